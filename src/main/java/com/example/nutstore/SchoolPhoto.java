/*
 * Pages through a school's or a class's photo posts in an XListView, 10 at a time, and opens
 * ClassDail for a tapped post. onCreate reads the school, class and user ids, selects the school
 * album and loads its first page. getphoto(0) resets paging and empties the list before requesting
 * page 1, while getphoto(1), from load more, requests the next page unless an earlier short page
 * has set isLoad. Each accepted reply appends to list_post, which OneAdapter reads, advances page
 * or marks the end, and stops the list's refresh and load indicators through onLoad.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.adapteer.OneAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.entity.Posts;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 校园相册。
 * 
 */
public class SchoolPhoto extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	ImageView back;
	TextView schoolphoto;
	TextView classphoto;
	private LayoutInflater inflater;
	XListView listView;
	/**
	 * Next page to request; set to 1 on reset and raised only after a full page arrives.
	 */
	int page ;
	/**
	 * True once a reply returns fewer than size posts; getphoto then stops asking and shows a
	 * toast until the next reset.
	 */
	boolean isLoad;
	int size =10;
	OneAdapter adapter;
	LinearLayout refresh, ll_pb;
	String schoolid, classid, uid;
	private List<Posts> list_post;
	int type;//type = 1 校园相册 ，type=0 班级相册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getID();
		setContentView(R.layout.schoolphoto);
		NutApp.getDBcApplication().addActivity(this);
		uid = DBSharedPreferences.getPreferences().init(this)
				.GetResultString("uid", "");
		inflater = getLayoutInflater();
		type = 1;
		initview();
		getphoto(0);
	}

	private void getID() {
		schoolid = DBSharedPreferences.getPreferences().init(SchoolPhoto.this)
				.GetResultString("schoolid", "");
		classid = DBSharedPreferences.getPreferences().init(SchoolPhoto.this)
				.GetResultString("classid", "");
	}

	// 获取相册
	private void getphoto(final int code) {
		Log.e("schoolid",schoolid);
		Log.e("classid",classid);
		// Code 0 starts over: page 1, isLoad cleared and the list emptied, with the adapter told
		// at once so the old posts vanish before the reply arrives.
		if (code == 0) {
			isLoad = false;
			page = 1;
			list_post.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// After a reset isLoad is false, so a code 0 call always sends; only load more can reach
		// the toast branch.
		if (isLoad) {
			Toast.makeText(SchoolPhoto.this, "没有数据了",Toast.LENGTH_LONG).show();
			onLoad();
		}else{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			// Both ids go with every request, whichever album type is selected.
			list.add(new BasicNameValuePair("schoolID", schoolid));
			list.add(new BasicNameValuePair("classID", classid));
			list.add(new BasicNameValuePair("pageIndex", page+""));
			list.add(new BasicNameValuePair("type", type+""));
			list.add(new BasicNameValuePair("pageSize", size + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply counts only while its page and album are still the ones to fill and no other
		// reply has ended the album.
		final int asked = page, askedType = type;
		new HttpUtil3().get("http://203.0.113.10:6080/api/getSchoolPhotos", list, new HttpUtil3.CallBack() {

			@Override
			public void onFailure() {
				// A failed request stops the indicators and shows a failure toast; page and isLoad
				// stay as they were, so the next load more asks for the same page.
				onLoad();
				showToast("失败");
			}

			@Override
			public void onSuccess(String result) {
				Log.e("schoolphoto", result);
				JSONObject jsonObject = JSON.parseObject(result);
				if (jsonObject != null) {
					int code = jsonObject.getIntValue("state");
					if (code == 1 && asked == page && askedType == type && !isLoad) {
						String data = jsonObject.getString("data");
						List<Posts> posts = JSON.parseArray(data, Posts.class);
						for (int i = 0; i < posts.size(); i++) {
							Posts post = posts.get(i);
							Posts posts2 = new Posts();
							posts2.setMsgContent(post.getMsgContent());
							posts2.setNickname(post.getNickname());
							posts2.setPostTime(post.getPostTime());
							posts2.setUid(post.getUid());
							posts2.setFileUrls(post.getFileUrls());
							posts2.setGoods(post.getGoods());
							posts2.setComments(post.getComments());
							posts2.setMsgContentId(post.getMsgContentId());
							list_post.add(posts2);
						}

						// Traced with size 10: page 1 returns 10 posts, so page becomes 2; page 2
						// returns 4, so isLoad turns true and the next load more only shows the
						// toast. A last page of exactly 10 needs one more request returning fewer
						// to set isLoad.
						if (posts.size() < size) {
							isLoad = true;
						} else {
							page++;
						}

						// The adapter is created on the first accepted reply and reused
						// afterwards, since no code sets it back to null.
						if (adapter == null) {
							adapter = new OneAdapter(SchoolPhoto.this, list_post,
									inflater, uid);

							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
					// Runs for every parsed reply, accepted or not, so the pull indicators stop
					// once an object is parsed.
					onLoad();
				}
			}

		});

	}

	}
	private void initview() {
		list_post = new ArrayList<Posts>();

		back = (ImageView) findViewById(R.id.back_img);
		refresh = (LinearLayout) findViewById(R.id.ll_refresh);
		ll_pb = (LinearLayout) findViewById(R.id.ll_pb);
		schoolphoto = (TextView) findViewById(R.id.tv_school);
		classphoto = (TextView) findViewById(R.id.tv_classes);
		listView = (XListView) findViewById(R.id.xlistview);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		schoolphoto.setOnClickListener(this);
		classphoto.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// List positions run one ahead of list_post: position 1 opens the first post.
				int index = arg2 - 1;
				Intent intent = new Intent(SchoolPhoto.this, ClassDail.class);

				intent.putExtra("MsgContentId", list_post.get(index).getMsgContentId());
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;

		case R.id.tv_school:
			// type is set before getphoto(0), so both the request and the reply check use the
			// newly chosen album.
			type =1;
			schoolphoto.setBackgroundResource(R.drawable.photo_left_choose);
			schoolphoto.setTextColor(getResources().getColor(R.color.title_bg));
			classphoto.setBackgroundResource(R.drawable.photo_right);
			classphoto.setTextColor(getResources().getColor(R.color.white));
			getphoto(0);
			break;
		case R.id.tv_classes:
			type =0;
			schoolphoto.setBackgroundResource(R.drawable.photo_left);
			schoolphoto.setTextColor(getResources().getColor(R.color.white));
			classphoto.setBackgroundResource(R.drawable.photo_right_choose);
			classphoto
					.setTextColor(getResources().getColor(R.color.title_bg));
			getphoto(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(SchoolPhoto.this, ClassDail.class);
		intent.putExtra("MsgContentId", (list_post.get(arg2-1).getMsgContentId()));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// The refresh header is stopped right away; the reply calls onLoad again when it lands.
		getphoto(0);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		getphoto(1);
	}

	private void onLoad() {
		// Stops both the refresh header and the load more footer and labels the last refresh with
		// the current time, formatted on each call.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");

		String date = dateFormat.format(new Date());
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚" + date);
	}

}
