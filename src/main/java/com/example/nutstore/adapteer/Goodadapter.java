/*
 * Adapts a list of image URL strings to grid cells inflated from gradview_good, each showing one
 * picture in the circular style from ImageConfig. Cell views are recycled through a Holders object
 * kept in the tag. The list and inflater are set only by the two-argument constructor; the
 * no-argument one leaves both unset.
 */
package com.example.nutstore.adapteer;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.nutstore.R;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class Goodadapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mGridList;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 构造方法
	 */
	public Goodadapter() {
	}

	/**
	 * 构造方法
	 * 
	 * @param mGridList
	 *            GridView的图片
	 * @param infor
	 *            LayoutInflater实例
	 */
	public Goodadapter(List<String> mGridList, LayoutInflater infor) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gradview_good,null);
			holders = new Holders(convertView);
			convertView.setTag(holders);
		} else {
			holders = (Holders) convertView.getTag();
		}

		// Loads only when the parent's child count equals position. Example: position 3 loads when
		// three cells are already attached. Other calls leave the cell's ImageView showing what it
		// had, which on a recycled cell is the previous picture.
		if (parent.getChildCount() == position) {
			imageLoader.displayImage(mGridList.get(position), holders.item,ImageConfig.getCircleConfig(), null);
		}
		return convertView;
	}

	/**
	 * Looks up the tzfatu ImageView once per inflated cell.
	 */
	private class Holders {
		ImageView item;

		public Holders(View v) {
			item = (ImageView) v.findViewById(R.id.tzfatu);
		}
	}
}
