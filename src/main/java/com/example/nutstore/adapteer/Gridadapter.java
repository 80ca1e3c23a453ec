/*
 * Adapts a list of image URL strings to grid cells inflated from gradview_tiezi, loading each URL
 * into an ImageView with gridViewoptions. Those options set placeholders for loading, empty and
 * failed images, RGB_565 bitmaps, disk-only caching and power-of-two downsampling. Cell views are
 * recycled through a Holders object in the view tag. The inflater and list are set only by the
 * two-argument constructor.
 */
package com.example.nutstore.adapteer;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.nutstore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class Gridadapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mGridList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 构造方法
	 */
	public Gridadapter() {
	}

	/**
	 * 构造方法
	 * 
	 * @param mGridList
	 *            GridView的图片
	 * @param infor
	 *            LayoutInflater实例
	 */
	public Gridadapter(List<String> mGridList, LayoutInflater infor) {
		super();
		this.mGridList = mGridList;
		mInflater = infor;
	}

	@Override
	public int getCount() {
		return mGridList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	DisplayImageOptions gridViewoptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_stub)
	.showImageForEmptyUri(R.drawable.ic_empty)
	// 设置图片Uri为空或是错误的时候显示的图片
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
	.cacheOnDisc(true).considerExifParams(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holders holders;
		// A new cell is inflated and its ImageView lookup is stored in the tag, so recycled cells
		// skip both steps.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gradview_tiezi,null);
			holders = new Holders(convertView);
			convertView.setTag(holders);
		} else {
			holders = (Holders) convertView.getTag();
		}

		// The image load is skipped unless the parent's child count equals position. Example:
		// position 0 loads only while the grid has no children yet. When the load is skipped, a
		// recycled cell keeps its previous picture.
		if (parent.getChildCount() == position) {
			imageLoader.displayImage(mGridList.get(position), holders.item,gridViewoptions, null);
		}
		return convertView;
	}

	private class Holders {
		ImageView item;

		public Holders(View v) {
			item = (ImageView) v.findViewById(R.id.tzfatu);
		}
	}
}
