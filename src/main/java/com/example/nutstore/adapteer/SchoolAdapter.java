/*
 * Binds each post's nickname, post time and message text into a school_item row. Child views are
 * cached in a ViewHolder stored in the row's tag so recycled rows skip the lookups.
 */
package com.example.nutstore.adapteer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.entity.Posts;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {
	List<Posts> list = null;
	private LayoutInflater mInflater;

	public SchoolAdapter(List<Posts> list, LayoutInflater mInflater) {
		super();
		this.list = list;
		this.mInflater = mInflater;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the list passed in. Changes to that list show after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. Recycled rows get them
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.school_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.username_txt);
			holder.time = (TextView) convertView.findViewById(R.id.post_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_text);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.image_photo);
			holder.zan = (ImageView) convertView
					.findViewById(R.id.dianzantupian);
			holder.gView = (GridView) convertView
					.findViewById(R.id.tiezi_gridview0);
			holder.zanView = convertView.findViewById(R.id.into);
			holder.pinglunView = convertView.findViewById(R.id.pinlun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the three text fields are set on each bind, so every other child view keeps
		// whatever state its recycled row had.
		final Posts post = list.get(position);
		holder.name.setText(post.getNickname());
		holder.time.setText(post.getPostTime());
		holder.content.setText(post.getMsgContent());
		return convertView;
	}

	/**
	 * References to a row's child views, kept in the row's tag.
	 */
	class ViewHolder {
		ImageView picture;
		TextView time;
		TextView name;
		TextView content;
		ImageView zan;
		ImageView share;
		ImageView collect;
		GridView gView;
		View zanView;
		View pinglunView;
	}


}
