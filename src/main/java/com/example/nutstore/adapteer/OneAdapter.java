/*
 * Binds a list of posts into tz_item rows: author avatar, nickname, time, text, like and comment
 * counts, and the post's pictures. A post with one picture shows it in a single ImageView, and a
 * post with more shows them in a nested grid. Row views are recycled through a ViewHolder kept in
 * each view's tag, so every bind resets the fields it uses. Tapping a picture opens
 * ImagePagerActivity at that picture, and tapping the comment area opens ClassDail for the post.
 * Tapping the like area sends a "good" comment through getzan, which updates the post's count and
 * the row when the server answers with state 1.
 */
package com.example.nutstore.adapteer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.ClassDail;
import com.example.nutstore.ImagePagerActivity;
import com.example.nutstore.R;
import com.example.nutstore.entity.Post_picture;
import com.example.nutstore.entity.Posts;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OneAdapter extends BaseAdapter {
	/**
	 * Backing posts. The comment and like click handlers read from this list by position at click
	 * time, so it must still hold the same posts at the same indexes when a row is tapped.
	 */
	List<Posts> list = null;
	Activity context;
	/**
	 * Current user's id. It is sent with each like and passed to ClassDail.
	 */
	String uid;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	/**
	 * Options for grid cell images: a stub while loading, placeholders for an empty URI and for
	 * failure, disk caching only, and power-of-two downsampling. RGB_565 uses 2 bytes per pixel
	 * instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions gridViewoptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			// resource or drawable
			.showImageForEmptyUri(R.drawable.ic_empty)
			// resource or drawable
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(R.drawable.ic_error)
			// resource or drawable
			.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

	public OneAdapter(Activity context, List<Posts> list,
			LayoutInflater mInflater, String uid) {
		super();
		this.context = context;
		this.list = list;
		this.mInflater = mInflater;
		this.uid = uid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. They are stored in the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tz_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.username_txt);
			holder.time = (TextView) convertView.findViewById(R.id.post_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_text);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.post_head);
			holder.zan = (ImageView) convertView
					.findViewById(R.id.dianzantupian);
			holder.gView = (GridView) convertView
					.findViewById(R.id.tiezi_gridview1);
			holder.zanView = convertView.findViewById(R.id.into2);
			holder.pinglunView = convertView.findViewById(R.id.pinlun2);
			holder.zannum=(TextView) convertView.findViewById(R.id.zan_num);
			holder.pinlunnum=(TextView) convertView.findViewById(R.id.pinlun_action_comment2);
			holder.dan=(ImageView)convertView.findViewById(R.id.class_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Posts post = list.get(position);
		holder.name.setText(post.getNickname());
		holder.time.setText(post.getPostTime());
		holder.content.setText(post.getMsgContent());
		holder.zannum.setText(post.getGoods());
		// The like icon is reset to the unliked image on every bind, so the liked icon set by
		// getzan does not survive rebinding or recycling.
		holder.zan.setImageResource(R.drawable.home_praise);
		holder.pinlunnum.setText(post.getComments());
		// The avatar path is built from the author's uid and loaded with the circle config from
		// ImageConfig.
		imageLoader.displayImage("http://203.0.113.10:6081/upload/"
				+ post.getUid() + "/header/header48x48.jpg",
				holder.picture, ImageConfig.getCircleConfig(), null);
		// These are parallel lists: each picture URL and its id share an index, so
		// ImagePagerActivity receives them in matching order.
		final ArrayList<String> gridList = new ArrayList<String>();
		final ArrayList<String> idList = new ArrayList<String>();
		for (int i = 0; i < post.getFileUrls().size(); i++) {
			Post_picture post_picture = post.getFileUrls().get(i);
			gridList.add("http://203.0.113.10:6081/upload/"
					+ post_picture.getUrl());
			idList.add(post_picture.getId());
		}
		// No pictures hides both views, one picture goes to the single ImageView, and two or more
		// go to the grid. For example, three pictures give a three-cell grid, and tapping cell 2
		// opens the pager at index 2.
		if (!gridList.isEmpty()) {
			if (gridList.size() == 1) {
				holder.gView.setVisibility(View.GONE);
				holder.dan.setVisibility(View.VISIBLE);
				imageLoader.displayImage(gridList.get(0), holder.dan,
						ImageConfig.getDefaultConfig(), null);
				holder.dan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0, gridList, idList);
					}
				});
			} else {
				holder.gView.setVisibility(View.VISIBLE);
				holder.dan.setVisibility(View.GONE);
				// A new grid adapter is built for each bind; the field holds only the one created
				// last.
				gridadapter = new Gridadapter(gridList);
				holder.gView.setAdapter(gridadapter);
				holder.gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here position is the tapped grid cell, which shadows the row position.
						imageBrower(position, gridList, idList);
					}
				});
			}
		} else {
			holder.gView.setVisibility(View.GONE);
			holder.dan.setVisibility(View.GONE);
		}
		// The comment listener reads the row position back from this tag when clicked.
		holder.pinglunView.setTag(position);
		// A new like listener is made on each bind and captures this row's holder and position.
		holder.zanView.setOnClickListener(new MyClickListener(holder,
				position));
		holder.pinglunView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int poz = (Integer) v.getTag();
				Intent intent = new Intent(context, ClassDail.class);
				intent.putExtra("MsgContentId", list.get(poz)
						.getMsgContentId());
				intent.putExtra("uid", uid);
				intent.putExtra("openid", list.get(poz).getUid());
				context.startActivity(intent);
			}
		});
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
		TextView zannum;
		TextView pinlunnum;
		ImageView dan;
		
	}

	/**
	 * Replaced each time a row with several pictures is bound.
	 */
	public Gridadapter gridadapter;

	//主题帖显示图片
	class Gridadapter extends BaseAdapter {
		/**
		 * Full picture URLs of one post. The no-arg constructor leaves this null, and getCount
		 * then throws NullPointerException.
		 */
		private List<String> mGridList;
		public Gridadapter() {
		}
		public Gridadapter(List<String> mGridList) {
			this.mGridList = mGridList;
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
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holders holders = null;
			// A grid cell is inflated once and its Holders is kept in the tag for reuse.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.gradview_tiezi, null);
				holders = new Holders(convertView);
				convertView.setTag(holders);
			} else {
				holders = (Holders) convertView.getTag();
			}

			// load the image only when this cell is the next child being laid out
			if (parent.getChildCount() == position) {
				imageLoader.displayImage(mGridList.get(position), holders.item,
						gridViewoptions, null);
			}
			return convertView;
		}
	}

	/**
	 * Holds the single image view of a grid cell.
	 */
	private class Holders {
		ImageView item;
		public Holders(View v) {
			item = (ImageView) v.findViewById(R.id.tzfatu);
		}
	}

	// 点赞监听事件
	class MyClickListener implements View.OnClickListener {
		/**
		 * Row position and holder captured at bind time. onClick looks up the post by this
		 * position.
		 */
		int position;
		ViewHolder holder;

		public MyClickListener(ViewHolder viewHolder, int p) {
			holder = viewHolder;
			position = p;
		}

		@Override
		public void onClick(View view) {
			// Passes the post author's uid as opUid, the current user's uid, the post id, and the
			// post itself so getzan can update its count.
			getzan(list.get(position).getUid(), uid, list.get(position)
					.getMsgContentId(), holder,
					list.get(position));

		}
	}

	/**
	 * Sends a like as a "good" comment on the post. State 1 stores the count plus one in the post,
	 * e.g. "7" becomes "8", and shows it with the liked icon. State 2 shows the server's desc.
	 * Other states and failures change nothing. The post's goods must be a decimal integer
	 * string, or parseInt throws NumberFormatException.
	 */
	private void getzan(String openid, String uid, String msgContentId,
			final ViewHolder holder, final Posts post) {
		Log.e("11111111111111", openid);
		Log.e("22222222222", uid);
		Log.e("33333333333", msgContentId);
		// Request parameters for the like. This local list shadows the posts field inside getzan.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("opUid", openid));
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("content", "good"));
			list.add(new BasicNameValuePair("msgContentId", msgContentId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil3 https = new HttpUtil3();
		// The request is a GET through HttpUtil3, and all handling of the result happens in this
		// callback.
		https.get("http://203.0.113.10:6080/api/sendComment",
				list, new HttpUtil3.CallBack() {
					@Override
					public void onSuccess(String result) {
						Log.e("222222", result);
						JSONObject jsonObject = JSON.parseObject(result);
						if (jsonObject != null) {
							// fastjson's getIntValue returns 0 when state is absent, and 0 matches
							// neither branch.
							int code = jsonObject.getIntValue("state");
							String desc = jsonObject.getString("desc");
							if (code == 1) {
								post.setGoods(Integer.parseInt(post.getGoods())+1+"");
								holder.zan.setImageResource(R.drawable.home_praise2);
								holder.zannum.setText(post.getGoods());
							} else if (code == 2) {
								Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}
	
	//跳转Activity ImagePagerActivity
	private void imageBrower(int position, ArrayList<String> imageUrls,
			ArrayList<String> imageID) {
		// Sends the whole picture list and the tapped index. URLs and ids go as String arrays in
		// the same order.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("imglist",
				imageUrls.toArray(new String[imageUrls.size()]));
		intent.putExtra("imagepoz", position);
		intent.putExtra("imgId",
				imageID.toArray(new String[imageID.size()]));
		context.startActivity(intent);
	}
}
