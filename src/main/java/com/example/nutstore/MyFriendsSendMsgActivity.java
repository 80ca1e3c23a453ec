/*
 * Screen for writing a text message to a friend and posting it to the server. onCreate reads the
 * sender id from preferences and the recipient, nickname, type and map from the intent, then init
 * wires up the views. Tapping send checks the text, shows a progress dialog and, for type "0",
 * calls sendMessage, whose HTTP callbacks close the dialog and either finish the screen or report
 * failure.
 */
package com.example.nutstore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.http.HttpUtil3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFriendsSendMsgActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout settings_back,btn_xunfei;
	private TextView top_send,title_msg;
	private EditText send_text;
	
	private LinearLayout sets_pwd_root;
	
	private Map<String, String> mMap;
	
	private String uid = "",opUid = "",niCheng = "";

	private String msg = "",type = "0";
	
	private String keyType = "",keyUid = "",keyOpUid = "",keyTitle="",keyContent="",keyDataId="",keySource = "Android",keyGrade = "",keyNumRe = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend_sendmsg_activity);
		
		// The sender id defaults to empty when none was saved; the other values come from the
		// launching intent.
		uid = DBSharedPreferences.getPreferences().init(this).GetResultString("uid", "");
		type = getIntent().getStringExtra("type");
		opUid = getIntent().getStringExtra("opUid");
		niCheng = getIntent().getStringExtra("niCheng");
		mMap = (Map<String, String>) getIntent().getSerializableExtra("mMap");
		
		init();
	}

	private void init(){
		settings_back = (LinearLayout)findViewById(R.id.settings_back);
		settings_back.setOnClickListener(this);
		top_send = (TextView)findViewById(R.id.top_send);
		top_send.setOnClickListener(this);
		
		btn_xunfei = (LinearLayout)findViewById(R.id.btn_xunfei);
		btn_xunfei.setOnClickListener(this);

		send_text = (EditText)findViewById(R.id.send_text);
		
		sets_pwd_root = (LinearLayout)findViewById(R.id.sets_pwd_root);
		// Slides the root layout in as the screen opens.
		sets_pwd_root.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		
		title_msg = (TextView)findViewById(R.id.title_msg);
		// several comma-separated nicknames mean a group message
		if(niCheng.contains(",")){
			title_msg.setText("群发消息");
		}else{
			title_msg.setText(niCheng);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.settings_back:
			finish();
			break;
			
		case R.id.top_send:
			msg = send_text.getText().toString();
			// Whitespace-only text counts as empty, so nothing is sent and the screen stays open.
			if("".equals(msg.trim())){
				Toast.makeText(MyFriendsSendMsgActivity.this, "消息不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			createDialog("提交中...");
			// Only type "0" issues a request; the callbacks in sendMessage are what dismiss the
			// dialog shown above.
			if("0".equals(type)){
				sendMessage(msg);
			}
			break;
			
		}
	}
	
	/**
	 * Sends the sender id, recipient id, text and a fixed source tag as GET parameters, then
	 * handles the reply on the callback.
	 */
	private void sendMessage(String content){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			nameValuePairs.add(new BasicNameValuePair("uid", uid));

			nameValuePairs.add(new BasicNameValuePair("opUid", opUid));
			nameValuePairs.add(new BasicNameValuePair("content", content));
			nameValuePairs.add(new BasicNameValuePair("source", "andriod"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new HttpUtil3().get("http://203.0.113.10:6080/api/sendMessage", nameValuePairs, new HttpUtil3.CallBack(){
            @Override
            public void onSuccess(String result) {
            	Log.e("555555", result);
            	// The dialog is closed before parsing, so it goes away whatever the response body
            	// holds.
            	disDialog();
            	JSONObject json = JSON.parseObject(result);
				if (json != null) {
					int state = json.getIntValue("state");
					// Only state 1 shows the server's desc text and closes the screen; any other
					// state or a null parse result leaves the user in the editor with their text.
					if (state == 1) {
						String data = json.getString("desc");
						showToast(data);
						finish();
					}
				}
            }
            @Override
            public void onFailure(){
            	// On a network failure the screen stays open, so the same text can be sent again.
            	disDialog();
            	showToast("失败");
            }

		});		
	}
}
