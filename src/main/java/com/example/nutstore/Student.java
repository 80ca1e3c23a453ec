/*
 * Friend picker for the stored class. It loads the friend list from the server into maps, lets the
 * user tick entries one by one or all at once, and returns the chosen ids to the caller. Each row
 * map keeps a checkedType of "1" for unticked and "2" for ticked. The list, the item click, the
 * select-all button and the confirm button all read or change that value in the shared mListAll,
 * and the adapter is refreshed after each change.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.adapteer.StudentAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.entity.Friend;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.SetTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Student extends BaseActivity implements
		android.view.View.OnClickListener {
	private View view;
	private RelativeLayout allsend;
	private TextView student_select, alltext;
	/**
	 * Shared with StudentAdapter; each map holds UserID, NiCheng, refreshCount, RoleType and
	 * checkedType.
	 */
	private List<Map<String, String>> mListAll;
	/**
	 * Rebuilt on each confirm as comma-joined values of the ticked rows.
	 */
	private String opUid = "";
	private String niCheng = "";
	private TextView student_sure;
	String classid;
	ListView listView;
	StudentAdapter adapter;
	List<Friend> list_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.student, null);
		setContentView(view);
		classid = DBSharedPreferences.getPreferences().init(Student.this)
				.GetResultString("classid", "");
		initview();
		// Runs after initview because the callback appends to mListAll and refreshes the adapter
		// that initview creates.
		getdata();
	}

	/**
	 * 初始化上面的导航栏
	 */
	private void initview() {
		new SetTopView(this, view, R.string.student, true);
		listView = (ListView) findViewById(R.id.student_lv);
		student_select = (TextView) findViewById(R.id.student_select);
		student_select.setOnClickListener(this);
		student_sure = (TextView) findViewById(R.id.student_sure);
		student_sure.setOnClickListener(this);
		mListAll = new ArrayList<Map<String, String>>();
		adapter = new StudentAdapter(mListAll, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Map<String, String> mMap = mListAll.get(position);
				// Flips the tapped row: "1" becomes "2" and any other value becomes "1".
				if ("1".equals(mMap.get("checkedType"))) {
					mMap.put("checkedType", "2");
				} else {
					mMap.put("checkedType", "1");
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	private void getdata() {
		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		try {
			parames.add(new BasicNameValuePair("classID", classid));
			String uid=DBSharedPreferences.getPreferences().init(Student.this).GetResultString("uid", "");
			parames.add(new BasicNameValuePair("uid",uid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request sends the stored classid and uid, both "" if they were never saved.
		new HttpUtil3().get("http://203.0.113.10:6080/api/getMyFriends", parames, new HttpUtil3.CallBack() {
			@Override
			public void onSuccess(String result) {
				Log.e("two", result);
				com.alibaba.fastjson.JSONObject object = JSONObject
						.parseObject(result);
				String str = object.getString("data");
				String state = object.getString("state");
				// An empty array or a state other than "1" leaves the list unchanged and shows
				// nothing.
				if (str.equals("[]") || !state.equals("1")) {
				} else {
					List<Friend> lists = JSON.parseArray(str, Friend.class);
					// Copies four fields per friend into a new map that starts unticked, and
					// appends it to the existing entries.
					for (int i = 0; i < lists.size(); i++) {
						Friend friend = new Friend();
						friend.setNickname(lists.get(i).getNickname());
						friend.setMsgCount(lists.get(i).getMsgCount());
						friend.setRoleType(lists.get(i).getRoleType());
						friend.setUid(lists.get(i).getUid());
						Map<String, String> map = new HashMap<String, String>();
						map.put("UserID",friend.getUid());
						map.put("NiCheng", friend.getNickname());
						map.put("refreshCount", friend.getMsgCount());
						map.put("RoleType", friend.getRoleType());
						map.put("checkedType", "1");
						mListAll.add(map);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(Student.this, "没有网络，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/**
		 * 点击全选按钮
		 */
		case R.id.student_select:
			// The button's current label decides the direction, and the label is swapped so the
			// next press does the reverse.
			if ("全选".equals(student_select.getText())) {
				student_select.setText("取消全选");
				for (Map<String, String> map : mListAll) {
					map.put("checkedType", "2");
				}
				adapter.notifyDataSetChanged();
			} else {
				student_select.setText("全选");
				for (Map<String, String> map : mListAll) {
					map.put("checkedType", "1");
				}
				adapter.notifyDataSetChanged();
			}
			break;

		// 收集选中的好友并返回结果
		case R.id.student_sure:
			// Cleared first so repeated confirms do not accumulate earlier selections.
			opUid = "";
			niCheng = "";
			for (Map<String, String> map : mListAll) {
				if ("2".equals(map.get("checkedType"))) {
					// Ticked uids 7 and 9 build "7,9,", and the trailing comma is removed below to
					// give "7,9".
					opUid += map.get("UserID") + ",";
					niCheng += map.get("NiCheng") + ",";
				}
			}
			if (opUid.length() > 0) {
				opUid = opUid.substring(0, opUid.length() - 1);
				niCheng = niCheng.substring(0, niCheng.length() - 1);
				Intent intent = new Intent();
				intent.putExtra("opUid", opUid);
				// Only opUid is put in the result, returned with code 8 before the screen closes.
				setResult(8, intent);
				this.finish();
			} else {
				// With nothing ticked, the screen stays open and shows a hint.
				Toast.makeText(Student.this, "请选择好友...", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
}
