/*
 * Binds the same map keys into the same friends_lv_item rows as StudentAdapter: nickname, avatar
 * by user id, and a count badge that hides at "0". The difference is that checkedType can also
 * hide the check mark. Child views are looked up once per inflated row and reused from its tag.
 */
package com.example.nutstore.adapteer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class TwoAdapter extends BaseAdapter {

	/**
	 * Each map must hold NiCheng, refreshCount, UserID and checkedType entries.
	 */
	private List<Map<String, String>> mListAll;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public TwoAdapter(List<Map<String, String>> mListAll,
			Context context) {
		this.mListAll = mListAll;
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		return mListAll.size();
	}

	@Override
	public Object getItem(int position) {
		return mListAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mHolder;
		if (convertView == null) {
			mHolder = new MyHolder();
			convertView = mInflater.inflate(R.layout.friends_lv_item, null);
			mHolder.nameTxt = (TextView) convertView
					.findViewById(R.id.student_item_tv_title);
			mHolder.num = (TextView) convertView.findViewById(R.id.student_magcount);
			mHolder.imageView=(ImageView) convertView.findViewById(R.id.student_item_iv);
			mHolder.student_item_checked=(ImageView) convertView.findViewById(R.id.student_item_checked);

			// The badge background is set only when a row is inflated, because it is the same for
			// every row.
			mHolder.num.setBackgroundResource(R.drawable.toolbar_bg_bmp);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}
		Map<String, String> mMap = mListAll.get(position);
		mHolder.nameTxt.setText(mMap.get("NiCheng"));
		// refreshCount must be present, since equals on a missing (null) value throws
		// NullPointerException. The text below is set either way, so recycled rows show the
		// current count.
		if(mMap.get("refreshCount").equals("0")){
			mHolder.num.setVisibility(View.GONE);
		}else{
			mHolder.num.setVisibility(View.VISIBLE);
		}
		mHolder.num.setText(mMap.get("refreshCount"));
		// The avatar path is built from the UserID value and loaded with the circle config.
		imageLoader.displayImage("http://203.0.113.10:6081/upload/"+mMap.get("UserID")+"/header/header48x48.jpg",
				mHolder.imageView, ImageConfig.getCircleConfig(),
				null);
		// checkedType "0" hides the check mark, "1" and "2" pick its image
		if("0".equals(mMap.get("checkedType"))){
			mHolder.student_item_checked.setVisibility(View.GONE);
		}else{
			mHolder.student_item_checked.setVisibility(View.VISIBLE);
			// Any value other than "0", "1" or "2" shows the mark with the image the recycled row
			// last had, or the layout's own image on a new row.
			if("1".equals(mMap.get("checkedType"))){
				mHolder.student_item_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_check1));
			}else if("2".equals(mMap.get("checkedType"))){
				mHolder.student_item_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_check2));
			}
		}
		
		return convertView;
	}

	static final class MyHolder {
		TextView nameTxt,num;
		ImageView imageView;
		ImageView student_item_checked;
	}
}
