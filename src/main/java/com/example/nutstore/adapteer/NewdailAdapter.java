/*
 * Binds News items to trend_item1 rows, each of which holds two alternative layouts. When the
 * item's operator id equals the current user's id, the "you" layout is shown with the user's own
 * avatar. Otherwise the "my" layout is shown with the operator's avatar and the unfinish icon.
 * Each row's child views are looked up lazily through ViewWapper getters and cached there, and the
 * wrapper lives in the row's tag across recycling. The post time is reordered before display.
 */
package com.example.nutstore.adapteer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.entity.News;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class NewdailAdapter extends BaseAdapter {

	public Map<String, SoftReference<Bitmap>> imageCache;

	
	private Context context;
	private LayoutInflater inflater;
	private List<News> mList;
	private String userName;
	private String userid;
	private String refreshCount;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * No inflater is passed in; getView creates one from context when it first needs to inflate a
	 * row.
	 */
	public NewdailAdapter(Context context,List<News> mList,String userid) {
		this.context = context;
		this.mList = mList;
		this.userid=userid;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewWapper viewWapper = null;
		if (v == null) {
			// The inflater is obtained from context only on the path that creates a new row.
			inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.trend_item1, null);

			viewWapper = new ViewWapper(v);
			v.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) v.getTag();
		}
		News news = mList.get(position);
		// 获取子项布局对象
		LinearLayout trend_my_linear = viewWapper.getTrendMyLinear();
		LinearLayout trend_you_linear = viewWapper.getTrendYouLinear();
		// 属性布局内对象
		TextView trend_tv = viewWapper.getTrendTv();
		// 头像
		ImageView trend_iv = viewWapper.getTrendIv();
		// Clearing the avatar and installing a listener that does nothing means a recycled row
		// keeps neither the picture nor the click handling of the item it showed before.
		trend_iv.setImageDrawable(null);
		trend_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		TextView trend_tv_nameYou = viewWapper.getTrendTvNameYou();
		TextView trend_tv_reply = viewWapper.getTrendReply();
		TextView trend_tv_content = viewWapper.getTrendTvContent();
		TextView trend_tv1 = viewWapper.getTrendTvOne();
		// 头像
		ImageView trend_iv1 = viewWapper.getTrendIvOne();
		trend_iv1.setImageDrawable(null);
		trend_iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		TextView trend_tv_nameYou1 = viewWapper.getTrendTvNameYouOne();
		// The result is not used here; the call only caches the reply view inside the wrapper.
		viewWapper.getTrendReplyOne();
		TextView trend_tv_content1 = viewWapper.getTrendTvContentOne();
		// postTime must contain a space, and its first two space-separated parts are swapped.
		// Example: "A B" becomes "B A". A value with no space makes time[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] time=	news.getPostTime().split(" ");
		String time1=time[1]+" "+time[0];
		// getOpID must be non-null, since equals is called on it. Each branch sets both layouts'
		// visibility, because a recycled row may have shown the other one.
		if (news.getOpID().equals(userid)) {
			trend_my_linear.setVisibility(View.GONE);
			trend_you_linear.setVisibility(View.VISIBLE);
			trend_tv1.setText(time1);
			trend_tv_nameYou1.setText(news.getContent());
			trend_tv_content1.setText(news.getContent()+" ");
			// A local placeholder is set first. The asynchronous load that follows uses the
			// current user's id, which equals the item's operator id in this branch.
			trend_iv1.setImageResource(R.drawable.friend_head);
			imageLoader.displayImage("http://203.0.113.10:6081/upload/"
					+ userid + "/header/header48x48.jpg",
					trend_iv1, ImageConfig.getCircleConfig(), null);
		} else {
			trend_my_linear.setVisibility(View.VISIBLE);
			trend_you_linear.setVisibility(View.GONE);
			viewWapper.getIv_unfinish().setVisibility(View.VISIBLE);
			trend_tv.setText(time1);
			// In this branch the content view and reply label are hidden, and the content text is
			// shown through trend_tv_nameYou with a trailing space.
			trend_tv_content.setVisibility(View.GONE);
			Log.e("ssssss", news.getContent());
			trend_tv_content.setText(news.getContent());
			trend_tv_reply.setVisibility(View.GONE);
			trend_tv_nameYou.setText(news.getContent()+" ");
			imageLoader.displayImage("http://203.0.113.10:6081/upload/"
					+  news.getOpID() + "/header/header48x48.jpg",
					trend_iv, ImageConfig.getCircleConfig(), null);

		}
		

		return v;
	}

	/**
	 * Lazy holder: each getter calls findViewById on the row only the first time and returns the
	 * cached view afterwards, so a recycled row does no lookups.
	 */
	class ViewWapper {
		private View view;
		private LinearLayout trend_you_linear;
		private TextView trend_tv;
		// 头像
		private ImageView trend_iv;
		// 名字
		private TextView trend_tv_nameYou;
		// 回复关键字
		private TextView trend_tv_reply;
		// 对方动态内容
		private TextView trend_tv_content;
		private LinearLayout trend_my_linear;
		// 第一行的内容块
		private TextView trend_tv1;
		private ImageView trend_iv1;
		private TextView trend_tv_nameYou1;
		// 回复关键字
		private TextView trend_tv_reply1;
		private TextView trend_tv_content1;

		private ImageView iv_unfinish;

		/**
		 * Stores the inflated row; no lookups happen until a getter is first called.
		 */
		private ViewWapper(View view) {
			this.view = view;
		}

		private LinearLayout getTrendMyLinear() {
			if (trend_my_linear == null) {
				trend_my_linear = (LinearLayout) view
						.findViewById(R.id.trend_my_linear);
			}
			return trend_my_linear;
		}

		private LinearLayout getTrendYouLinear() {
			if (trend_you_linear == null) {
				trend_you_linear = (LinearLayout) view
						.findViewById(R.id.trend_you_linear);
			}
			return trend_you_linear;
		}

		private TextView getTrendTvOne() {
			if (trend_tv1 == null) {
				trend_tv1 = (TextView) view.findViewById(R.id.trend_tv1);
			}
			return trend_tv1;
		}

		private ImageView getTrendIvOne() {
			if (trend_iv1 == null) {
				trend_iv1 = (ImageView) view.findViewById(R.id.trend_iv1);
			}
			return trend_iv1;
		}

		private TextView getTrendTvNameYouOne() {
			if (trend_tv_nameYou1 == null) {
				trend_tv_nameYou1 = (TextView) view
						.findViewById(R.id.trend_tv_nameYou1);
			}
			return trend_tv_nameYou1;
		}

		private TextView getTrendReplyOne() {
			if (trend_tv_reply1 == null) {
				trend_tv_reply1 = (TextView) view
						.findViewById(R.id.trend_tv_reply1);
			}
			return trend_tv_reply1;
		}

		private TextView getTrendTvContentOne() {
			if (trend_tv_content1 == null) {
				trend_tv_content1 = (TextView) view
						.findViewById(R.id.trend_tv_content1);
			}
			return trend_tv_content1;
		}

		private TextView getTrendTv() {
			if (trend_tv == null) {
				trend_tv = (TextView) view.findViewById(R.id.trend_tv);
			}
			return trend_tv;
		}

		public ImageView getIv_unfinish() {
			if (iv_unfinish == null) {
				iv_unfinish = (ImageView) view.findViewById(R.id.iv_unfinish);
			}
			return iv_unfinish;
		}

		private ImageView getTrendIv() {
			if (trend_iv == null) {
				trend_iv = (ImageView) view.findViewById(R.id.trend_iv);
			}
			return trend_iv;
		}

		private TextView getTrendTvNameYou() {
			if (trend_tv_nameYou == null) {
				trend_tv_nameYou = (TextView) view
						.findViewById(R.id.trend_tv_nameYou);
			}
			return trend_tv_nameYou;
		}

		private TextView getTrendReply() {
			if (trend_tv_reply == null) {
				trend_tv_reply = (TextView) view
						.findViewById(R.id.trend_tv_reply);
			}
			return trend_tv_reply;
		}

		private TextView getTrendTvContent() {
			if (trend_tv_content == null) {
				trend_tv_content = (TextView) view
						.findViewById(R.id.trend_tv_content);
			}
			return trend_tv_content;
		}
	}

}
