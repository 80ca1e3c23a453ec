/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent, opening at a given
 * index, with a counter of the form "3/5". onCreate reads the URL array, sets an adapter that
 * builds one ImageView per page and loads it through the shared ImageLoader, and then selects the
 * start page. The counter is updated in two ways: by the page-change listener, and by one explicit
 * call after the start page is set. The urls array is read by both the adapter and the counter, so
 * the "imglist" extra is required.
 */
package com.example.nutstore;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages through the pictures of the "imglist" extra, starting at "imagepoz"; the indicator shows
 * "n/total".
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Set once in onCreate and used only there.
     */
    private ViewPager pager;
    private TextView indicator;
    /**
     * Read by getCount, instantiateItem and showIndicator; its length is the page count and the
     * counter's total.
     */
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        urls = getIntent().getStringArrayExtra("imglist");
        // Zero-based index of the first page to show; 0 when the extra is absent.
        int position = getIntent().getIntExtra("imagepoz", 0);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        // The adapter is set before setCurrentItem, because ViewPager limits the requested item to
        // the adapter's count.
        pager.setAdapter(new ImagePagerAdapter());
        // Keeps the counter in step with every page the user swipes to.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                showIndicator(arg0);
            }
        });
        // ViewPager clamps an out-of-range start index to 0..count-1, so an index of 9 with 5 URLs
        // opens the last page.
        pager.setCurrentItem(position);
        // Setting the counter here covers start page 0, where no page change happens and the
        // listener is not called; it also uses the clamped index rather than the raw extra.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // The position is zero-based, so page 2 of 5 URLs shows "3/5".
        indicator.setText((position + 1) + "/" + urls.length);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image arrives asynchronously into the view; no listener is passed, so failures
            // are not reported here.
            ImageLoader.getInstance().displayImage(urls[position], imageView,
                    ImageConfig.getDefaultConfig(), null);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The returned view is the key later passed to isViewFromObject and destroyItem.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView created in instantiateItem; removing it lets pages that
            // leave the offscreen range be dropped.
            container.removeView((View) object);
        }
    }
}
