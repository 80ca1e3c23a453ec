/*
 * Binds Pinlun comment records to rows showing the commenter's nickname, post time, comment text
 * and a circular avatar loaded from the upload server by the commenter's uid. Row views are
 * recycled through a ViewHolder stored in the view tag, so each bind overwrites all four fields.
 */
package com.example.nutstore.adapteer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.entity.Pinlun;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

	List<Pinlun> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;


	public ClassAdapter(List<Pinlun> list, LayoutInflater mInflater) {
		this.list = list;
		this.mInflater = mInflater;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The four child views are inflated and looked up only for new rows; recycled rows supply
		// them through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.class_name);
			holder.time = (TextView) convertView.findViewById(R.id.class_time);
			holder.content = (TextView) convertView.findViewById(R.id.class_context);
			holder.head = (ImageView) convertView.findViewById(R.id.head1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Pinlun comment = list.get(position);
		holder.name.setText(comment.getNickname());
		
		holder.time.setText(comment.getPostTime());
		holder.content.setText(comment.getComment());
		// The avatar folder comes from getCommentUid rather than the nickname, so two commenters
		// with the same nickname still get their own pictures. The display is asynchronous and
		// uses the shared circle config from ImageConfig.
		imageLoader.displayImage("http://203.0.113.10:6081/upload/" + comment.getCommentUid()+ "/header/header48x48.jpg",holder.head,ImageConfig.getCircleConfig(),null);
		
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
		ImageView head;
		    }
	
}
