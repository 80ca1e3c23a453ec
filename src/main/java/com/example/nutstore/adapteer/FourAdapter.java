/*
 * Lists a user's photo posts, one row per Mine_photo with its post time and pictures. For each row
 * the picture entries become two parallel lists, full image URLs and picture ids, and the row
 * picks a layout by count. No pictures hides both picture views, one shows a single ImageView, and
 * more shows a nested GridView backed by the inner Gridadapter. Tapping any picture starts
 * ImagePagerActivity with both lists and the tapped index. The inner adapter reuses this class's
 * inflater and gridViewoptions.
 */
package com.example.nutstore.adapteer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.ImagePagerActivity;
import com.example.nutstore.R;
import com.example.nutstore.entity.Mine_photo;
import com.example.nutstore.entity.Post_picture;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FourAdapter extends BaseAdapter {

	List<Mine_photo> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	/**
	 * Used to build and start the image pager intent, so it must be a context that can start
	 * activities.
	 */
	Context context;

	/**
	 * Holds the grid adapter of the most recently bound multi-picture row; each such bind replaces
	 * it with a new one.
	 */
	Gridadapter gridadapter;
	public FourAdapter(List<Mine_photo> list, LayoutInflater mInflater,Context context) {
		this.list = list;
		this.mInflater = mInflater;
		this.context=context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	
	/**
	 * Options for the multi-picture grid: stub, empty and error placeholders, RGB_565 bitmaps,
	 * disk cache only with no memory cache, EXIF orientation applied and power-of-two
	 * downsampling.
	 */
	DisplayImageOptions gridViewoptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_stub)
	.showImageForEmptyUri(R.drawable.ic_empty)
	// 设置图片Uri为空或是错误的时候显示的图片
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
	.cacheOnDisc(true).considerExifParams(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mine_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.mine_time);
			holder.chbox = (ImageView) convertView.findViewById(R.id.left_imageview);
			holder.iamge = (ImageView) convertView.findViewById(R.id.photo_image);
			holder.gView=(GridView) convertView.findViewById(R.id.mine_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mine_photo photo = list.get(position);
		holder.time.setText(photo.getPostTime());
		// New lists are made on each bind and captured by the click listeners below, so each
		// listener keeps the pictures of the row it was bound for even after the view is recycled.
		final ArrayList<String> gridList=new ArrayList<String>();
		final ArrayList<String> idList=new ArrayList<String>();
		// Keeps the two lists in step: entry i of idList is the id of the picture whose URL is
		// entry i of gridList.
		for(int i=0;i<photo.getFileUrls().size();i++){
			Post_picture pic=photo.getFileUrls().get(i);
			gridList.add("http://203.0.113.10:6081/upload/"+pic.getUrl());
			idList.add(pic.getId());
		}
		
		// With no pictures both views are hidden, since a recycled row may still show another post's.
		if (gridList.isEmpty()) {
			holder.gView.setVisibility(View.GONE);
			holder.iamge.setVisibility(View.GONE);
		} else if(gridList.size()==1){
			holder.gView.setVisibility(View.GONE);
			holder.iamge.setVisibility(View.VISIBLE);
			imageLoader.displayImage(gridList.get(0),holder.iamge,ImageConfig.getDefaultConfig(),null);
			holder.iamge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imageBrower(0, gridList,idList);
				}
			});
			
		}else{
			// Two or more pictures get a new Gridadapter on each bind, and the cell's grid
			// position is passed straight to the pager. Example: tapping the third cell opens the
			// pager at index 2.
			holder.gView.setVisibility(View.VISIBLE);
			holder.iamge.setVisibility(View.GONE);
			gridadapter = new Gridadapter(gridList);
			holder.gView.setAdapter(gridadapter);
			holder.gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, gridList,idList);
						
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Passes the URL and id lists as String arrays under imglist and imgId, with the start index
	 * under imagepoz. These three keys are what the pager activity receives.
	 */
	private void imageBrower(int position, ArrayList<String> imageUrls,ArrayList<String> imageID) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("imglist", imageUrls.toArray(new String[imageUrls.size()]));
		intent.putExtra("imagepoz", position);
		intent.putExtra("imgId", imageID.toArray(new String[imageID.size()]));
		context.startActivity(intent);
	}
	
	class ViewHolder {
		ImageView iamge;
		TextView time;
		ImageView chbox;
		GridView gView;

	}

	/**
	 * Inner grid adapter for one post's picture URLs. It borrows the outer mInflater and
	 * gridViewoptions, so it exists only through a FourAdapter instance. Only the list constructor
	 * sets mGridList.
	 */
	class Gridadapter extends BaseAdapter {
		private List<String> mGridList;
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
		 */
		public Gridadapter(List<String> mGridList) {
			super();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holders holders;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gradview_photo,null);
				holders = new Holders(convertView);
				convertView.setTag(holders);
			} else {
				holders = (Holders) convertView.getTag();
			}

			// The image is requested only when the parent currently holds exactly position
			// children, that is when this cell is about to become the next child. Example:
			// position 2 loads when two cells are already attached. Other calls leave whatever the
			// holder's ImageView already shows.
			if (parent.getChildCount() == position) {
				imageLoader.displayImage(mGridList.get(position), holders.item,gridViewoptions, null);
			}
			return convertView;
		}
	}

	/**
	 * Caches the one ImageView of a grid cell; Gridadapter keeps it in the cell's tag.
	 */
	private class Holders {
		ImageView item;

		public Holders(View v) {
			item = (ImageView) v.findViewById(R.id.tzfatu);
		}
	}
	
}
