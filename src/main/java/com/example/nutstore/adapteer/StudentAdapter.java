/*
 * Shows users, each given as a map of strings, in friends_lv_item rows. Each row has a nickname,
 * an avatar loaded from a path built on the user id, a count badge and a check mark. Child views
 * are looked up once per inflated row and reused from its tag.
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

public class StudentAdapter extends BaseAdapter {

	/**
	 * Each map must hold NiCheng, refreshCount, UserID and checkedType entries.
	 */
	private List<Map<String, String>> mListAll;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public StudentAdapter(List<Map<String, String>> mListAll,
			Context context) {
		this.mListAll = mListAll;
		// The inflater is taken from the context, and the context is kept to load the check mark
		// drawables.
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
		// A refreshCount of "0" hides the badge, and any other value shows it. refreshCount must
		// be present, since equals on a missing (null) value throws NullPointerException.
		if(mMap.get("refreshCount").equals("0")){
			mHolder.num.setVisibility(View.GONE);
		}else{
			mHolder.num.setVisibility(View.VISIBLE);
		}
		// The text is set even when the badge is hidden, so a recycled row never keeps an older
		// count.
		mHolder.num.setText(mMap.get("refreshCount"));
		imageLoader.displayImage("http://203.0.113.10:6081/upload/"+mMap.get("UserID")+"/header/header48x48.jpg",
				mHolder.imageView, ImageConfig.getCircleConfig(),
				null);
		// The check mark is always shown. "2" shows it checked; any other value shows the layout's
		// unchecked image, whatever the recycled view had.
		mHolder.student_item_checked.setVisibility(View.VISIBLE);
		if("2".equals(mMap.get("checkedType"))){
			mHolder.student_item_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_check2));
		}else{
			mHolder.student_item_checked.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_check1));
		}
		
		return convertView;
	}

	/**
	 * References to a row's child views, kept in the row's tag.
	 */
	static final class MyHolder {
		TextView nameTxt,num;
		ImageView imageView;
		ImageView student_item_checked;
	}
}
