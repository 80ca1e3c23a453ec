/*
 * Shows a school's menu for one of five weeks in an image grid, with five tab labels and a bar
 * that slides under the selected tab. onCreate reads the stored school id, then initView builds
 * the empty list, wires the tabs and selects the first one, which also requests week 1;
 * setImageParam then sizes the bar. A tab tap runs imgTrans to slide the bar from curTxt to the
 * tapped label, then setTxtColor, which highlights it, stores its week number and calls getfood.
 * getfood empties lists, asks the server for that school and week, and fills lists from the reply;
 * Gridadapter draws straight from the same lists, so each change is followed by
 * notifyDataSetChanged.
 */
package com.example.nutstore;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.entity.Food;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.SetTopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SchoolFood extends BaseActivity {
	GridView gridView;
	Gridadapter gridadapter;
	/**
	 * Dishes for the selected week, shared by getfood, which refills it, and Gridadapter, which
	 * reads it on every getView; created in initView.
	 */
	List<Food> lists;
	private TextView txtHead;
	private TextView txtScience;
	private TextView txtFinance;
	private TextView txtSport;
	private TextView txtSport2;
	/**
	 * Tab the bar currently sits under; imgTrans reads it as the start of each slide and then
	 * moves it to the tapped tab.
	 */
	private TextView curTxt;
	private ImageView img_trans_bar;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	String schoolid;
	/**
	 * Selected week, 1 to 5 from the five tabs; setTxtColor writes it before each getfood, so the
	 * reply check against it passes for the newest request.
	 */
	int week = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolfood);
		new SetTopView(this, "校园食谱");
		NutApp.getDBcApplication().addActivity(this);
		// An empty string is used when no school id is stored, and it is sent to the server as is.
		schoolid = DBSharedPreferences.getPreferences().init(this).GetResultString("schoolid", "");
		
		// initView must run first: it finds img_trans_bar, which setImageParam resizes, and its
		// selection of the first tab sends the week 1 request.
		initView();
		
		setImageParam();
	}
	
	private void getfood(final int week){
		// Clears before the request; only the first reply for the week still shown fills it, so
		// dishes from an earlier week or a repeated tap never mix in. lists must already exist,
		// which initView ensures.
		lists.clear();
		// Request parameters; the week travels as its decimal text, so week 3 becomes "3".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("schoolId", schoolid));
			list.add(new BasicNameValuePair("week", week+""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply comes back through CallBack; onFailure does nothing, so a failed request
		// leaves the grid empty after the clear above.
		new HttpUtil3().get("http://203.0.113.10:6080/api/getSchoolRecipe", list,
				new HttpUtil3.CallBack() {

					@Override
					public void onSuccess(String result) {
						Log.e("6666666666", result);
						// A null parse result is skipped, leaving the grid unchanged.
						JSONObject jsonObject = JSON.parseObject(result);
						if (jsonObject != null) {
							// getIntValue gives 0 when state is absent, which is not the accepted
							// value.
							int code = jsonObject.getIntValue("state");
							// Only state 1 fills the grid; any other state, a failed request, or a
							// late reply, leaves the list as it was.
							if (code == 1 && week == SchoolFood.this.week && lists.isEmpty()) {
								String data = jsonObject.getString("data");
								List<Food> posts = JSON.parseArray(data, Food.class);
								for (int i = 0; i < posts.size(); i++) {
								
									// Each dish is copied into a fresh Food holding just id, name,
									// picUrl and summary; other parsed fields are not carried into
									// lists.
									Food food = new Food();
									food.setId(posts.get(i).getId());
									food.setName(posts.get(i).getName());
									food.setPicUrl(posts.get(i).getPicUrl());
									food.setSummary(posts.get(i).getSummary());
									lists.add(food);
								}
								// Without this the grid keeps the old row count from getCount.
								gridadapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure() {
						
					}
				});
		
	}
	
	@Override
	protected void initView() {
		// Created before any tab is selected, since setTxtColor below reaches getfood, which
		// clears this list.
		lists = new ArrayList<Food>();
		
		txtHead = (TextView) findViewById(R.id.txtHead);
		txtScience = (TextView) findViewById(R.id.txtScience);
		txtFinance = (TextView) findViewById(R.id.txtFinance);
		txtSport = (TextView) findViewById(R.id.txtSport);
		txtSport2 = (TextView) findViewById(R.id.txtSport2);
		
		img_trans_bar = (ImageView) findViewById(R.id.img_trans_bar);

		txtHead.setOnClickListener(this);
		txtScience.setOnClickListener(this);
		txtFinance.setOnClickListener(this);
		txtSport.setOnClickListener(this);
		txtSport2.setOnClickListener(this);

		// Starting curTxt at the first tab lets the first slide begin there; setTxtColor then
		// highlights it and sends the week 1 request.
		curTxt = txtHead;
		setTxtColor(txtHead);
		
		gridView = (GridView) findViewById(R.id.food_ge);
		gridadapter = new Gridadapter();
		gridView.setAdapter(gridadapter);
		
	}

	/**
	 * 设置动画条的初始化大小和初始化位置
	 */
	@SuppressWarnings("deprecation")
	private void setImageParam() {
		int disWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Bar width is three quarters of a quarter of the display width, with integer division
		// first: for 1080 pixels, 1080 / 4 = 270, times 0.75 = 202.5, cast to 202.
		int imgWidth = (int) (disWidth / 4 * 0.75);
		// 设置动画条的大小
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) img_trans_bar
				.getLayoutParams();
		params.width = imgWidth;
		img_trans_bar.setLayoutParams(params);

		// 设置动画条的初始化位置--需要与第一个Textview居中对齐
		TranslateAnimation move = new TranslateAnimation(0, (disWidth / 5 - imgWidth) / 2, 0, 0);
		// The start offset centres the bar in the first fifth of the display: with the numbers
		// above, (1080 / 5 - 202) / 2 = (216 - 202) / 2 = 7. fillAfter keeps the bar at that
		// offset once the 100 ms move ends.
		move.setDuration(100);
		move.setFillAfter(true);
		img_trans_bar.startAnimation(move);
	}
	
	/**
	 * 根据点击的文本不同，设置TextView字体颜色不同
	 * 
	 * @param endTxt
	 */
	private void setTxtColor(TextView endTxt) {
		// Each case paints the chosen tab deepcook and the other four deepwhite, then sets week to
		// that tab's number, first tab 1 through fifth 5, before getfood. Picking the tab already
		// shown still clears and reloads that week.
		switch (endTxt.getId()) {
		case R.id.txtHead:
			txtHead.setTextColor(getResources().getColor(R.color.deepcook));
			txtScience.setTextColor(getResources().getColor(R.color.deepwhite));
			txtFinance.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport2.setTextColor(getResources().getColor(R.color.deepwhite));
			week = 1;
			getfood(week);
			break;

		case R.id.txtScience:
			txtScience.setTextColor(getResources().getColor(R.color.deepcook));
			txtHead.setTextColor(getResources().getColor(R.color.deepwhite));
			txtFinance.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport2.setTextColor(getResources().getColor(R.color.deepwhite));
			week = 2;
			getfood(week);
			break;

		case R.id.txtFinance:
			txtFinance.setTextColor(getResources().getColor(R.color.deepcook));
			txtScience.setTextColor(getResources().getColor(R.color.deepwhite));
			txtHead.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport2.setTextColor(getResources().getColor(R.color.deepwhite));
			week = 3;
			getfood(week);
			break;
		case R.id.txtSport:
			txtSport.setTextColor(getResources().getColor(R.color.deepcook));
			txtScience.setTextColor(getResources().getColor(R.color.deepwhite));
			txtFinance.setTextColor(getResources().getColor(R.color.deepwhite));
			txtHead.setTextColor(getResources().getColor(R.color.deepwhite));
			txtSport2.setTextColor(getResources().getColor(R.color.deepwhite));
			week = 4;
			getfood(week);
			break;
		case R.id.txtSport2:
			txtSport2.setTextColor(getResources().getColor(R.color.deepcook));
			txtSport.setTextColor(getResources().getColor(R.color.deepwhite));
			txtScience.setTextColor(getResources().getColor(R.color.deepwhite));
			txtFinance.setTextColor(getResources().getColor(R.color.deepwhite));
			txtHead.setTextColor(getResources().getColor(R.color.deepwhite));
			week = 5;
			getfood(week);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// 先判断是否为不同的TextView点击
		switch (v.getId()) {
		// imgTrans runs before setTxtColor for each tab; it reads curTxt as the slide start and
		// only then points it at the tapped tab.
		case R.id.txtHead:
			imgTrans(txtHead);
			setTxtColor(txtHead);
			break;

		case R.id.txtScience:
			imgTrans(txtScience);
			setTxtColor(txtScience);
			break;

		case R.id.txtFinance:
			imgTrans(txtFinance);
			setTxtColor(txtFinance);
			break;

		case R.id.txtSport:
			imgTrans(txtSport);
			setTxtColor(txtSport);
			break;

		case R.id.txtSport2:
			imgTrans(txtSport2);
			setTxtColor(txtSport2);
			break;
		default:
			break;
		}
	}

	/**
	 * 低部动画条的动画效果移动
	 * 
	 * @param endTxt
	 * 	 */
	private void imgTrans(TextView endTxt) {
		// 获取位置
		int startMid = curTxt.getLeft() + curTxt.getWidth() / 2;
		// Positions come from each tab's left edge and width and the bar's width: a tab at left 0
		// and 216 wide has its middle at 108, so a 202 wide bar starts at 7; the next tab, at left
		// 216, gives a middle of 324 and an end of 223.
		int startLeft = startMid - img_trans_bar.getWidth() / 2;

		int endMid = endTxt.getLeft() + endTxt.getWidth() / 2;
		int endLeft = endMid - img_trans_bar.getWidth() / 2;

		TranslateAnimation move = new TranslateAnimation(startLeft, endLeft, 0,
				0);
		// fillAfter keeps the bar at endLeft after the 300 ms slide, which is where the next
		// slide, computed from the new curTxt, begins.
		move.setDuration(300);
		move.setFillAfter(true);
		img_trans_bar.startAnimation(move);
		// 对当前截至文本位置重新定义
		curTxt = endTxt;
		
		}
	
	/**
	 * Grid adapter over lists: one cell per dish, item id equal to position, and getItem returning
	 * the Food at that index.
	 */
	class Gridadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return lists.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int arg0, View contview, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when
			// a cell is first inflated.
			if(contview == null){
				contview = getLayoutInflater().inflate(R.layout.food_item, null);
				holder = new ViewHolder();
				holder.pic = (ImageView) contview.findViewById(R.id.food_imag);
				holder.name = (TextView) contview.findViewById(R.id.food_name);
				contview.setTag(holder);
			}else{
				holder = (ViewHolder) contview.getTag();
			}
			Food food = lists.get(arg0);
			holder.name.setText(food.getName());
			// The image address is a fixed upload prefix followed by the dish's picUrl;
			// imageLoader fetches it into the cell using gridViewoptions.
			imageLoader.displayImage("http://203.0.113.10:6081/upload/" + food.getPicUrl(), holder.pic, gridViewoptions, null);
			return contview;
		}
		
	}
	
	/**
	 * Holds a cell's image and name views between getView calls.
	 */
	class ViewHolder{
		ImageView pic;
		TextView name;
	}
	
	/**
	 * Built as a field initializer when the activity object is constructed, before any getView
	 * uses it. Shows ic_stub while loading and ic_error on failure, caches on disc but not in
	 * memory, decodes as RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888, honours EXIF
	 * orientation and downsamples by powers of two.
	 */
	DisplayImageOptions gridViewoptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
			.cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

}
