/*
 * Shows a one-to-one message thread with another user and lets the user post to it. onCreate reads
 * the user's own uid and nickname from stored preferences and the other party's uid and display
 * name from the launching intent. It then builds the views and requests the thread history. The
 * history callback and each local send both append to the shared list_man. Whichever runs first
 * creates the NewdailAdapter, passing it the user's own uid, and later ones only notify it. A sent
 * message is shown at once and then posted; the server's reply only raises a toast.
 */
package com.example.nutstore;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.adapteer.NewdailAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.entity.News;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageDail extends BaseActivity implements
View.OnClickListener, XListView.IXListViewListener ,AdapterView.OnItemClickListener{
	private LinearLayout iv_back;
	TextView title,send;
	private XListView trend_xlistview;
	EditText edict;
	/**
	 * Backs the adapter and is appended in arrival order, so history that arrives after a local
	 * send lands below that sent message.
	 */
	private List<News> list_man ;
	private NewdailAdapter adapter ;
	Context context;
	String opUid;//此uid为对方的uid
	String uid;//此uid为自己的
	/**
	 * The other party's name from the intent, used as the screen title; nickname below is the
	 * user's own and is stamped on outgoing entries.
	 */
	String niCheng ;
	String nickname ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdeailctivity);
		uid = DBSharedPreferences.getPreferences().init(this).GetResultString("uid", "");
		opUid = getIntent().getStringExtra("opUid");
		niCheng = getIntent().getStringExtra("niCheng");
		nickname = DBSharedPreferences.getPreferences().init(this).GetResultString("nickname", "");
		NutApp.getDBcApplication().addActivity(this);
		// initView has to run before getMessage, because the history callback writes into list_man
		// and trend_xlistview, which initView creates.
		initView();
		getMessage();
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fasuo:
			sendone();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a local entry with the user's own uid as sender, shows it and scrolls to it, then
	 * posts the same text. The field is read twice, so clearing it must stay after sendMessage.
	 */
	private void sendone(){
		// Produces year, month and day joined by 年, 月 and 日, then two spaces, then 24-hour time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
			News news = new News();
			news.setOpID(uid);
			news.setContent(edict.getText().toString());
			news.setPostTime(date);
			news.setOpNickname(nickname);
			list_man.add(news);
			// the history may not have loaded yet, so the adapter can still be missing
			if (adapter == null) {
				adapter = new NewdailAdapter(context, list_man, uid);
				trend_xlistview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// size() - 1 is the index of the entry just appended.
			trend_xlistview.setSelection(list_man.size() - 1);
			sendMessage(edict.getText().toString());
			edict.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//隐藏键盘
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Sends uid, opUid, content and a fixed source tag as GET parameters. The local entry stays in
	 * the list whatever the outcome.
	 */
	private void sendMessage(String content) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("opUid", opUid));
			list.add(new BasicNameValuePair("content", content));
			list.add(new BasicNameValuePair("source", "andriod"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpUtil3().get("http://203.0.113.10:6080/api/sendMessage", list,
				new HttpUtil3.CallBack() {
					@Override
					public void onSuccess(String result) {
						Log.e("ssssss", result);
						JSONObject jsonObject = JSON.parseObject(result);
						if (jsonObject == null) {
						} else {
							// getIntValue gives 0 when state is absent, so a missing state is
							// treated as not successful.
							int state = jsonObject.getIntValue("state");
							if (state == 1) {
								String data = jsonObject.getString("desc");
								showToast(data);
							}
						}
					}
					@Override
					public void onFailure() {
						showToast("失败");
					}
				});
	}
	@Override
	protected void initView() {
		context = this;
		title = (TextView) findViewById(R.id.newdeail_title1);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		list_man = new ArrayList<News>();
		trend_xlistview = (XListView) findViewById(R.id.trends_xlistview1);
		edict = (EditText) findViewById(R.id.edict);
		send = (TextView) findViewById(R.id.fasuo);
		send.setOnClickListener(this);
		// A cache colour hint of 0 is transparent. Both pull gestures are disabled, so the
		// listener methods have nothing to react to.
		trend_xlistview.setCacheColorHint(0);
		trend_xlistview.setPullLoadEnable(false);
		trend_xlistview.setPullRefreshEnable(false);
		trend_xlistview.setXListViewListener(this);
		trend_xlistview.setOnItemClickListener(this);
		title.setText(niCheng);
	}
	/**
	 * Loads the whole thread for the uid and opUid pair. When state is 1, it parses data as a News
	 * array.
	 */
	private void getMessage() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("opUid", opUid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpUtil3().get("http://203.0.113.10:6080/api/getMessageDetail", list,
				new HttpUtil3.CallBack() {
					@Override
					public void onSuccess(String result) {
						JSONObject jsonObject = JSON.parseObject(result);
						if (jsonObject == null) {
						} else {
							int state = jsonObject.getIntValue("state");
							if (state == 1) {
								String data = jsonObject.getString("data");
								List<News> news = JSON.parseArray(data, News.class);
								// Copies only sender id, nickname, content and post time into new
								// entries.
								for (int i = 0; i < news.size(); i++) {
									News news2 = new News();
									news2.setOpID(news.get(i).getOpID());
									news2.setOpNickname(news.get(i).getOpNickname());
									news2.setContent(news.get(i).getContent());
									news2.setPostTime(news.get(i).getPostTime());
									list_man.add(news2);
								}
								// Only the first creation of the adapter scrolls to the last item.
								// If a send already created it, the history is only notified, with
								// no scroll.
								if (adapter == null) {
									adapter = new NewdailAdapter(context, list_man, uid);
									trend_xlistview.setAdapter(adapter);
									trend_xlistview.setSelection(list_man.size()-1);
								}else{
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
					@Override
					public void onFailure() {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
}
