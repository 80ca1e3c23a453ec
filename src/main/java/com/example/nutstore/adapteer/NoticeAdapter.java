/*
 * Builds one row per Notice, showing its title and date. It keeps a reference to the caller's list
 * rather than a copy, so items appended by the caller appear after notifyDataSetChanged. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.example.nutstore.adapteer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.entity.Notice;

import java.util.List;

/**
 * Notice rows: title and date. It reads the caller's list, so appends show after
 * notifyDataSetChanged.
 */
public class NoticeAdapter extends BaseAdapter {

	/**
	 * This is the caller's list, not a copy; getCount and getView read it directly.
	 */
	private List<Notice> list;
	private LayoutInflater mInflater;

	public NoticeAdapter(List<Notice> list, LayoutInflater inflater) {
		this.list = list;
		this.mInflater = inflater;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when items are inserted ahead of
		// others.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two views are looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notice_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.time = (TextView) convertView.findViewById(R.id.notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The Notice is read anew on each bind, so a recycled row always shows its current
		// position's data.
		Notice notice = list.get(position);
		holder.title.setText(notice.getTitle());
		holder.time.setText(notice.getPostDate());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
	}
}
