/*
 * Lists a school's notices in an XListView and opens SchoolActivity for the tapped one. onCreate
 * reads the stored school id; then initview creates list_t and its NoticeAdapter before getnotice
 * asks the server for notices. The reply's entries are appended to list_t, which the adapter
 * reads. Pull to refresh and load more are switched off, so the list holds what one request
 * returns.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.adapteer.NoticeAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.entity.Notice;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.SetTopView;
import com.example.nutstore.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SchoolNotice extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	XListView listView;
	NoticeAdapter adapter;
	List<Notice> list_t;
	String schoolid;
	/**
	 * Only read for pageIndex; nothing here changes it, so each request asks for page 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolid = DBSharedPreferences.getPreferences().init(this)
				.GetResultString("schoolid", "");
		setContentView(R.layout.school_notice);
		inflater = getLayoutInflater();
		NutApp.getDBcApplication().addActivity(this);
		initview();
		getnotice();
	}

	/**
	 * 获得通知
	 */
	private void getnotice() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("schoolId", schoolid));
			list.add(new BasicNameValuePair("noticeType", 1 + ""));
			list.add(new BasicNameValuePair("pageIndex", page + ""));
			// noticeType 1 with a page size of 100 fetches up to 100 notices in one request.
			list.add(new BasicNameValuePair("pageSize", 100 + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpUtil3().get("http://203.0.113.10:6080/api/getNotice", list, new HttpUtil3.CallBack() {

			@Override
			public void onFailure() {

			}

			@Override
			public void onSuccess(String result) {
				Log.e("22222", result);
				JSONObject jsonObject = JSON.parseObject(result);
				if (jsonObject != null) {
					int code = jsonObject.getIntValue("state");
					// Only state 1 appends entries; getIntValue gives 0 when state is missing.
					if (code == 1) {
						String data = jsonObject.getString("data");
						List<Notice> posts = JSON.parseArray(data,
								Notice.class);
						for (int i = 0; i < posts.size(); i++) {
							// Copies only title, postDate and noticeId into each new Notice.
							Notice notice = new Notice();
							notice.setTitle(posts.get(i).getTitle());
							notice.setPostDate(posts.get(i).getPostDate());
							notice.setNoticeId(posts.get(i).getNoticeId());
							list_t.add(notice);
						}
						// initview assigns adapter before getnotice runs and nothing resets it, so
						// this reply takes the notifyDataSetChanged branch.
						if (adapter == null) {
							adapter = new NoticeAdapter(list_t, inflater);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	private void initview() {
		list_t = new ArrayList<Notice>();
		new SetTopView(this, "通知中心");

		listView = (XListView) findViewById(R.id.notice_listview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		adapter = new NoticeAdapter(list_t, getLayoutInflater());
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 列表第一项为头部，数据下标需减一
		Intent it = new Intent(this, SchoolActivity.class);
		// Position 1, the first notice, maps to list_t index 0.
		it.putExtra("NoticeId", list_t.get(arg2 - 1).getNoticeId());
		it.putExtra("title", list_t.get(arg2 - 1).getTitle());
		startActivity(it);
	}
}
