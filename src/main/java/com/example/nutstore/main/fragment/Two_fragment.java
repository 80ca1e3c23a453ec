/*
 * Lists the user's friends, fetched for the stored class id and uid, and lets the user message one
 * friend or, in group mode, several chosen friends. Each row is a string map whose checkedType
 * decides what a tap does, and the rows are redrawn after each change. "0" means normal mode,
 * where a tap opens MessageDail for that friend; "1" and "2" mean unselected and selected in group
 * mode. The group toggle, visible only for roleType 2, switches all rows between "0" and "1", and
 * select-all switches them between "1" and "2". Confirm joins the selected ids and names and opens
 * MyFriendsSendMsgActivity.
 */
package com.example.nutstore.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.MessageDail;
import com.example.nutstore.MyFriendsSendMsgActivity;
import com.example.nutstore.R;
import com.example.nutstore.adapteer.TwoAdapter;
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

public class Two_fragment extends Fragment implements View.OnClickListener {

	View view;
	TwoAdapter adapter;
	ListView listView;
	String classid;
	/**
	 * roleType is read from preferences with default 0; only the value 2 makes the group-message
	 * bar visible.
	 */
	int roleType;

	/**
	 * clickCount grows with every row tap and every group toggle; onResume resets and refetches
	 * only once it is nonzero, so the first resume does not repeat the fetch made in onCreateView.
	 */
	int clickCount;

	private RelativeLayout allsend;
	private TextView alltext;
	private LinearLayout student_bottom;
	private TextView student_select;
	private TextView student_sure;
	
	private String opUid = "";
	private String niCheng="";
	
	List<Friend> list_friend;
	/**
	 * One map per friend, with the keys UserID, NiCheng, refreshCount, RoleType and checkedType;
	 * the adapter holds this same list, so it is cleared and refilled in place and never
	 * reassigned after initview.
	 */
	private List<Map<String, String>> mListAll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.two_fragment, null);
		new SetTopView(getActivity(), view, R.string.two, false);
		classid = DBSharedPreferences.getPreferences().init(getActivity())
				.GetResultString("classid", "");
		roleType = DBSharedPreferences.getPreferences().init(getActivity())
				.GetResultInt("roleType", 0);
		Log.e("sssss", roleType + "");
		// initview creates mListAll and the adapter, which getdata clears and notifies, so it must
		// run before getdata.
		initview();

		getdata();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (clickCount != 0) {
			alltext.setText("给所有人发送消息");
			student_bottom.setVisibility(View.GONE);
			// Coming back puts every row back to "0" and hides the bottom bar, then refetches so
			// the rows and their refreshCount values are reloaded.
			for (Map<String, String> map : mListAll) {
				map.put("checkedType", "0");
			}
			adapter.notifyDataSetChanged();
			getdata();
		}
	}

	private void getdata() {
		// The list is emptied and redrawn before the request, so old rows disappear even when the
		// request fails or returns no friends.
		mListAll.clear();
		adapter.notifyDataSetChanged();
		/* 传递GET参数 */
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("classID", classid));
			String uid = DBSharedPreferences.getPreferences()
					.init(getActivity()).GetResultString("uid", "");
			list.add(new BasicNameValuePair("uid", uid));
		} catch (Exception e) {
			e.printStackTrace();

		}

		new HttpUtil3().get("http://203.0.113.1:6080/api/getMyFriends", list,
				new HttpUtil3.CallBack() {
					@Override
					public void onSuccess(String result) {
						Log.e("two", result);
						JSONObject receiveObj = JSONObject.parseObject(result);
						String str = receiveObj.getString("data");
						String state = receiveObj.getString("state");

						// A data value of "[]" or a state other than "1" leaves the list empty.
						if (!str.equals("[]")) {
							if (state.equals("1")) {
								List<Friend> lists = JSON.parseArray(str,
										Friend.class);
								// The list is cleared again just before filling, so when two
								// responses overlap the list holds only the rows of the later one
								// instead of both.
								mListAll.clear();
								for (int i = 0; i < lists.size(); i++) {
									Friend friend = new Friend();
									friend.setNickname(lists.get(i)
											.getNickname());
									friend.setMsgCount(lists.get(i)
											.getMsgCount());
									friend.setRoleType(lists.get(i)
											.getRoleType());
									friend.setUid(lists.get(i).getUid());
									Map<String, String> map = new HashMap<String, String>();
									map.put("UserID", friend.getUid());
									map.put("NiCheng", friend.getNickname());
									map.put("refreshCount", friend.getMsgCount());
									map.put("RoleType", friend.getRoleType());
									// Every new row starts as "0", the normal tap-to-message
									// state.
									map.put("checkedType", "0");
									mListAll.add(map);
								}

								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(getActivity(), "没有网络，请检查网络设置", Toast.LENGTH_SHORT).show();
					}
				});

	}

	private void initview() {
		student_bottom = (LinearLayout) view.findViewById(R.id.student_bottom);
		alltext = (TextView) view.findViewById(R.id.alltext);
		allsend = (RelativeLayout) view.findViewById(R.id.title_1);
		listView = (ListView) view.findViewById(R.id.student_lv);
		if (roleType == 2) {
			allsend.setVisibility(View.VISIBLE);
		} else {
			allsend.setVisibility(View.GONE);
		}
		allsend.setOnClickListener(this);
		student_select = (TextView) view.findViewById(R.id.student_select);
		student_select.setOnClickListener(this);
		student_sure = (TextView) view.findViewById(R.id.student_sure);
		student_sure.setOnClickListener(this);

		mListAll = new ArrayList<Map<String, String>>();

		adapter = new TwoAdapter(mListAll, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Map<String, String> mMap = mListAll.get(position);
				clickCount++;
				if ("0".equals(mMap.get("checkedType"))) {
					opUid = mMap.get("UserID");
					niCheng=mMap.get("NiCheng");
					Intent intent2 = new Intent(getActivity(),
							MessageDail.class);
					intent2.putExtra("type", "0");
					intent2.putExtra("opUid", opUid);
					intent2.putExtra("niCheng", niCheng);
					startActivity(intent2);
				} else {
					// In group mode a tap toggles the row: "1" becomes "2", and any other value,
					// "2" included, becomes "1".
					if ("1".equals(mMap.get("checkedType"))) {
						mMap.put("checkedType", "2");
					} else {
						mMap.put("checkedType", "1");
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_select:
			// The button's label also serves as its state: when it reads 全选, every row becomes
			// selected "2" and the label flips; otherwise every row goes back to "1".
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
		case R.id.student_sure:
			opUid = "";
			niCheng="";
			// Worked case: selected rows with UserID 7 and 9, in list order, build "7,9," and the
			// trailing comma is cut off to give "7,9"; the names are joined the same way.
			for (Map<String, String> map : mListAll) {
				if ("2".equals(map.get("checkedType"))) {
					opUid += map.get("UserID") + ",";
					niCheng += map.get("NiCheng") + ",";
				}
			}
			// An empty id string means nothing is selected, so a toast is shown and no screen
			// opens.
			if (opUid.length() > 0) {
				opUid = opUid.substring(0, opUid.length() - 1);
				niCheng = niCheng.substring(0, niCheng.length() - 1);
				Intent intent2 = new Intent(getActivity(),
						MyFriendsSendMsgActivity.class);
				intent2.putExtra("type", "0");
				intent2.putExtra("opUid", opUid);
				intent2.putExtra("niCheng", niCheng);
				getActivity().startActivity(intent2);
			} else {
				Toast.makeText(getActivity(), "请选择好友...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_1:
			clickCount++;
			// The header text also serves as the mode flag: entering group mode sets every row to
			// "1", resets the select label to 全选 and slides the bottom bar in.
			if ("给所有人发送消息".equals(alltext.getText().toString())) {
				alltext.setText("取消群发消息");
				student_select.setText("全选");
				for (Map<String, String> map : mListAll) {
					map.put("checkedType", "1");
				}
				student_bottom.setVisibility(View.VISIBLE);
				student_bottom.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.activity_in2));
				adapter.notifyDataSetChanged();
			} else {
				alltext.setText("给所有人发送消息");
				student_bottom.setVisibility(View.GONE);
				for (Map<String, String> map : mListAll) {
					map.put("checkedType", "0");
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown, roleType and classid are re-read so the bar's visibility and the request
		// follow the current stored values, and then the list is refetched.
		if (!hidden) {
			roleType = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultInt("roleType", 0);
			classid = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("classid", "");
			if (roleType == 2) {
				allsend.setVisibility(View.VISIBLE);
			} else {
				allsend.setVisibility(View.GONE);
			}
			getdata();
		}
	}

}
