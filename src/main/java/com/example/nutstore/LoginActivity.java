/*
 * Signs a user in from the account and password fields and routes them onward on success. The
 * button first checks that both fields are non-empty. login then sends the credentials, OS type
 * "2", the app version name and the JPush UDID prefixed with "@" through HttpUtil2. On state "1"
 * the response data becomes a User, which is inserted into Dbhelper when selectNoteById returns
 * false and saved to UserSharedPrefrerences; the screen then moves to AccountChanged or
 * MainActivity and finishes. On state "-4" wakeUp posts the stored uid and device token as JSON
 * through HttpUtil1, and any other state shows the server's desc text.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.example.nutstore.bean.Constants;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.UserSharedPrefrerences;
import com.example.nutstore.db.Dbhelper;
import com.example.nutstore.entity.User;
import com.example.nutstore.http.HttpUtil;
import com.example.nutstore.http.HttpUtil1;
import com.example.nutstore.http.HttpUtil2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    EditText zhanghao, passed;
    Button btn;
    /**
     * Read from the launching intent's "add" extra, defaulting to 0; 1 sends a successful login to
     * AccountChanged, any other value to MainActivity.
     */
    private int add;
    Dbhelper dbhelper;
    private String source = "0";
    /**
     * Set to "1" after a state "1" response and back to "0" after a state "-4" response.
     */
    private String isLogin = "0";//0未登录  1登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        zhanghao = (EditText) findViewById(R.id.login_zh_et);
        passed = (EditText) findViewById(R.id.login_password_et);
        add = getIntent().getIntExtra("add", 0);
        dbhelper = new Dbhelper(this);
        btn = (Button) findViewById(R.id.denlu);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields must hold at least one character; whitespace counts, since the text
                // is not trimmed.
                if (!zhanghao.getText().toString().equals("") && !passed.getText().toString().equals("")) {
                    login();
                } else {
                    showToast("密码不能为空");
                }
            }
        });

    }

    private void login() {
        Log.e("ssssssssss", Constants.getAppVersionName(this));
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        try {
            list.add(new BasicNameValuePair("userName", zhanghao.getText().toString()));
            list.add(new BasicNameValuePair("userPwd", passed.getText().toString()));
            list.add(new BasicNameValuePair("osType", "2"));
            list.add(new BasicNameValuePair("version", Constants.getAppVersionName(this)));
            // The device token is the JPush UDID with an "@" prefix, the same form wakeUp sends.
            list.add(new BasicNameValuePair("keyDeviceToken", "@" + JPushInterface.getUdid(getApplicationContext())));
            Log.e("2222222", "@" + JPushInterface.getUdid(getApplicationContext()));

            new HttpUtil2().get("http://203.0.113.10:6080/api/userLogin", list, new HttpUtil.CallBack() {

                @Override
                public void onSuccess(String result) {
                    Log.e("login", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // Both keys are required: a missing state or data throws JSONException,
                        // which the catch below turns into a toast.
                        String state = object.getString("state");
                        String data = object.getString("data");
                        if (state.equals("1")) {
                            // data is read as a string and parsed again, so it must hold JSON
                            // object text for the success branch.
                            JSONObject dataObject = new JSONObject(data);
                            String uid = dataObject.getString("uid");
                            String nickname = dataObject.getString("nickname");
                            String roleType = dataObject.getString("roleType");
                            String schoolId = dataObject.getString("schoolId");
                            String schoolName = dataObject.getString("schoolName");
                            JSONArray logopic = dataObject.getJSONArray("scrollPic");
                            JSONArray classlist = dataObject.getJSONArray("myClass");
                            // The scrollPic and myClass arrays are kept on the User as their JSON
                            // text rather than as parsed lists.
                            String schoollogo = logopic.toString();
                            String banji = classlist.toString();
                            isLogin = "1";

                            User user = new User();
                            user.setAccount(zhanghao.getText().toString());
                            user.setPassword(passed.getText().toString());
                            user.setUid(uid);
                            user.setSchoolID(schoolId);
                            user.setSchoolName(schoolName);
                            user.setNickname(nickname);
                            user.setLogopiclist(schoollogo);
                            user.setClasslist(banji);
                            // roleType arrives as text and must parse as an integer here.
                            user.setRoleType(Integer.valueOf(roleType));
                            // A true result from selectNoteById leaves the stored row as it is;
                            // only a false result inserts the user.
                            if (dbhelper.selectNoteById(user)) {
                                Log.e("454444", "55555");
                            } else {
                                dbhelper.insert(user);
                            }
                            // Runs on both branches above, so after any successful login the
                            // preferences hold that login's user.
                            UserSharedPrefrerences.setShardPreferences(LoginActivity.this, user);

                            if (add == 1) {
                                Intent it = new Intent(LoginActivity.this, AccountChanged.class);
                                startActivity(it);
                            } else {
                                Intent activityIntent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(activityIntent);
                                // isFirstLogin is cleared only on the MainActivity path, not when
                                // add is 1.
                                DBSharedPreferences.getPreferences().init(LoginActivity.this).SaveResultBoolean("isFirstLogin", false);


                            }
                            // Finishing removes the login screen from the back stack, so Back from
                            // the next screen does not return here.
                            finish();

                        } else if (state.equals("-4")) {
                            // State "-4" triggers the wake-up call instead of showing an error
                            // message.
                            wakeUp();
                            isLogin = "0";
                            Log.e("33333", "2222");
                        } else {
                            // Any other state shows the server's desc text; a missing desc throws
                            // and ends in the failure toast.
                            showToast(object.getString("desc"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("失败");
                    }


                }

                @Override
                public void onFailure() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a JSON body from the uid saved in DBSharedPreferences (empty string when none) and
     * the "@"-prefixed UDID, then sends it as text through HttpUtil1; the reply is only logged.
     */
    private void wakeUp() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", DBSharedPreferences.getPreferences().init(this).GetResultString("uid", ""));
            obj.put("keyDeviceToken", "@" + JPushInterface.getUdid(getApplicationContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        new HttpUtil1().get("http://203.0.113.10:6080/api/wakeUP", obj.toString(), new HttpUtil1.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("33333", result);

            }

            @Override
            public void onFailure() {

            }
        });
    }

}
