/*
 * Changes the user's password: the typed current password must equal the one stored in
 * preferences, and the new and confirm fields must match before the request is sent. The request
 * carries only uid and the new password; on state 1 the new password replaces the stored one and
 * the cached field, so a second change on this screen checks against it. A failed check shows a
 * toast and sends nothing.
 */
package com.example.nutstore;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.http.HttpUtil3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPwdActivity extends BaseActivity {
	TextView context,titlename;
	EditText newPwdEdit,oldPwdEdit,confirmPwdEdit;
	String uid,token,password;
	Button button;
	RelativeLayout titlelayout;
	private ProgressDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		NutApp.getDBcApplication().addActivity(this);
		
		uid=DBSharedPreferences.getPreferences().init(this).GetResultString("uid", "");
		// Cached copy of the stored password, used for the current-password check in the button
		// handler.
		password=DBSharedPreferences.getPreferences().init(this).GetResultString("password", "");
		
		newPwdEdit = (EditText) findViewById(R.id.forget_pwd_new_et);
		oldPwdEdit = (EditText) findViewById(R.id.forget_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.forget_pwd_old_et);
		button = (Button) findViewById(R.id.forget_pwd_send_btn);
		titlelayout = (RelativeLayout) findViewById(R.id.title);
		TextView title = (TextView) titlelayout.findViewById(R.id.title_text);
		ImageView back = (ImageView) titlelayout.findViewById(R.id.back_img);
		back.setOnClickListener(this);
		title.setText("修改密码");
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: current password first, then whether the two new entries
				// match; only when both pass is a request made.
				if(oldPwdEdit.getText().toString().equals(password)){
					if(newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())){
						
					updatePassword(newPwdEdit.getText().toString());
					}else{
						Toast.makeText(ForgetPwdActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ForgetPwdActivity.this, "原密码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
				
	}
	private void updatePassword(String newPwd){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("newPwd", newPwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new HttpUtil3().get("http://203.0.113.10:6080/api/updatePwd", list, new HttpUtil3.CallBack() {

			@Override
			public void onSuccess(String str) {
				
				JSONObject jsonObject = JSON.parseObject(str);
				if (jsonObject != null) {
					int code = jsonObject.getIntValue("state");
					if(code==1){
					String data=jsonObject.getString("data");
					showToast(data);
					// Updating the field and preferences together keeps later checks and later
					// launches in step with the server.
					password=newPwd;
					DBSharedPreferences.getPreferences().init(ForgetPwdActivity.this).SaveResultString("password", newPwd);
						  }else{
					// Any state other than 1 shows the server's desc text.
					showToast(jsonObject.getString("desc"));
						  }
				}
				
			}

			@Override
			public void onFailure() {
				showToast("失败");
			}
		});
	}
	/**
	 * Only the back image is registered with this listener, so this runs on back taps and closes
	 * the screen.
	 */
	public void onClick(View view) {
		super.onClick(view);
		finish(); 
	}
}
