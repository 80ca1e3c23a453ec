/*
 * Settings screen: it opens related screens, clears a local cache folder, logs out, checks a
 * server for a newer app version and toggles the data connection. Row clicks go to one onClick
 * that switches on the view id, and the checkbox goes to onCheckedChanged. The update check
 * fetches JSON and stores the download link in download_url. It compares the installed versionName
 * with the server's versionCode, asks the user, then runs DownAsyncTask to stream the APK to a
 * fixed external-storage path. The cancel button and the download loop share interceptFlag. When
 * the download finishes uncancelled, the package installer is launched on the saved file.
 */
package com.example.nutstore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nutstore.bean.AppUtils;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.bean.UserSharedPrefrerences;
import com.example.nutstore.entity.User;
import com.example.nutstore.http.HttpUtil;
import com.example.nutstore.http.HttpUtil2;
import com.example.nutstore.util.SetTopView;
import com.example.nutstore.view.AlertDialog;
import com.example.nutstore.view.MyProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Set_up extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	View view;
	Button button;
	/**
	 * Each row is wired to this activity in initview and told apart in onClick by its view id.
	 */
	RelativeLayout account, classd, update_passed, cleand, gengxin, about;
	TextView clean_num;
	CheckBox ok;
	/**
	 * Built from the external storage root plus a "nutstore" folder when the class loads, and
	 * shared through the static fileDir below, which the clean branch deletes.
	 */
	public static final String CACHES_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "nutstore";
	public static File fileDir = new File(CACHES_PATH);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.set_up, null);
		setContentView(view);
		// Registers this activity with the application object, whose exit() is called on logout.
		NutApp.getDBcApplication().addActivity(this);
		initview();
    
  }
	/**
	 * 初始化主页面，上面的功能键导航Intent
	 */
	private void initview() {
		new SetTopView(Set_up.this, view, R.string.four, true);
		account = (RelativeLayout) findViewById(R.id.user_zhanghao);
		classd = (RelativeLayout) findViewById(R.id.user_class);
		update_passed = (RelativeLayout) findViewById(R.id.user_passed);
		cleand = (RelativeLayout) findViewById(R.id.user_clean);
		clean_num = (TextView) findViewById(R.id.num);
		gengxin = (RelativeLayout) findViewById(R.id.user_updates);
    about = (RelativeLayout) findViewById(R.id.user_about);
		ok = (CheckBox) findViewById(R.id.sex_choice);
		// Passing this routes checkbox changes to onCheckedChanged at the end of the class.
		ok.setOnCheckedChangeListener(this);
		button = (Button) findViewById(R.id.tuichu);
		// The activity itself handles clicks through its overridden onClick, so every row below
		// shares one dispatcher.
		button.setOnClickListener(this);
		account.setOnClickListener(this);
		classd.setOnClickListener(this);
		update_passed.setOnClickListener(this);
		cleand.setOnClickListener(this);
		gengxin.setOnClickListener(this);
    about.setOnClickListener(this);
		// The size comes from NutApp.fileDir and is formatted to one decimal, so a return of 12.34
		// shows as "12.3M".
		String sur = String.format("%.1f", NutApp.getDirSize(NutApp.fileDir));
		clean_num.setText(sur + "M");

	}

	/**
	 * 按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle its own views first; the switch below only reacts to this
		// screen's ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_zhanghao:
			Intent it = new Intent(Set_up.this, AccountChanged.class);
			startActivity(it);
			break;
		case R.id.user_class:
			Intent it3 = new Intent(Set_up.this, ClassChanged.class);
			startActivity(it3);
			break;
		case R.id.user_passed:
			Intent it2 = new Intent(Set_up.this, ForgetPwdActivity.class);
			startActivity(it2);
			break;
		case R.id.user_clean:
			// Deletes recursively, then resets the label to 0.0M directly rather than measuring
			// the folder again.
			NutApp.RecursionDeleteFile(new File(fileDir.getPath()));
			showToast("清理完毕！");
			clean_num.setText("0.0M");
			break;
		case R.id.user_updates:
			updateApp();
			break;
    case R.id.user_about: {
		Intent intent = new Intent(Set_up.this, AboutActivity.class);
		startActivity(intent);
	}
	break;
		case R.id.tuichu:
			// 退出当前账号
			AlertDialog alertDialog = new AlertDialog(this);
			alertDialog
					.builder()
					.setTitle("提示")
					.setMsg("确定退出此账号吗？")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 清理所有SharePrefrerence的的值
							User user = new User();
							// Saving a new, empty User overwrites the stored login fields, and
							// isFirstLogin is set back to true.
							UserSharedPrefrerences.setShardPreferences(
									Set_up.this, user);
							DBSharedPreferences.getPreferences()
									.init(Set_up.this)
									.SaveResultBoolean("isFirstLogin", true);
							// LoginActivity is started before exit() so a screen is already queued
							// when the registered activities are finished.
							Intent intent = new Intent(Set_up.this,
									LoginActivity.class);
							startActivity(intent);
							NutApp.getDBcApplication().exit();
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					}).show();
			break;
		}
	}

	/**
	 * Set by updateApp's callback and later read on DownAsyncTask's background thread; while it is
	 * still empty, doInBackground returns 1 without downloading.
	 */
	private String download_url = "";

	private void updateApp() {
		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		// osType "2" is the only query parameter sent to the version endpoint.
		parames.add(new BasicNameValuePair("osType", "2"));
		new HttpUtil2().get("http://203.0.113.10:6080/api/getVersion", parames, new HttpUtil.CallBack() {

			@Override
			public void onSuccess(String result) {
				Log.e("update", result);
				// An empty reply does nothing, with no message to the user.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Only state 1 carries version data; any other state shows the up-to-date
						// toast, and parse or package-lookup exceptions show the failure toast
						// from the catch.
						if (jsonObject.getInt("state") == 1) {
							PackageManager pm = Set_up.this
									.getPackageManager();
							PackageInfo pinfo = pm.getPackageInfo(
									Set_up.this.getPackageName(),
									PackageManager.GET_CONFIGURATIONS);
							JSONObject dataObject = jsonObject
									.getJSONObject("data");
							if (dataObject != null) {
								download_url = dataObject
										.getString("downloadUrl");

								// getString on a JSON null yields the text "null", so both the
								// empty and the "null" link cases show the bad-URL message.
								if (TextUtils.isEmpty(download_url)
										|| download_url.equals("null")) {
									Toast.makeText(Set_up.this,
											R.string.down_apk_url_wrong,
											Toast.LENGTH_SHORT).show();
								} else {
									String versionName = pinfo.versionName;// 获取本地Code
									// Plain string inequality, not a numeric order, so any
									// difference, even a lower server value, offers the update.
									if (!versionName.equals(dataObject
											.getString("versionCode"))) {// 如果数据返回的Code与本地的Code不相同则进行下面
										android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
												Set_up.this);
										builder.setTitle("提示");
										builder.setMessage("有新版本，是否更新?");
										builder.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														View view = LayoutInflater
																.from(Set_up.this)
																.inflate(
																		R.layout.dialog_progress,
																		null);
														final Dialog dialogDown = new Dialog(
																Set_up.this,
																R.style.dialog_none_login);
														final DownAsyncTask downAsyncTask = new DownAsyncTask(
																dialogDown, view);
														// Reset before execute so a cancel from an earlier
														// download does not stop this one at its first
														// chunk.
														interceptFlag = false;
														downAsyncTask
																.execute();
														
														// The dialog is sized, made translucent and shown
														// after the task starts; progress updates arrive on
														// the UI thread, so the bar is drawn by then.
														Window win = dialogDown
																.getWindow();
														WindowManager.LayoutParams params = win
																.getAttributes();
														params.height = WindowManager.LayoutParams.WRAP_CONTENT;
														params.width = WindowManager.LayoutParams.WRAP_CONTENT;
														win.setGravity(Gravity.CENTER);
														params.alpha = 0.8f;
														win.setAttributes(params);
														dialogDown
																.setCanceledOnTouchOutside(false);
														dialogDown
																.setContentView(view);
														dialogDown.show();
														
														view.findViewById(
																R.id.none_canel)
																.setOnClickListener(
																		new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				// Setting the flag stops the read loop after its
																				// current chunk, and cancel(true) makes AsyncTask
																				// skip onPostExecute, so the installer is not
																				// started.
																				interceptFlag = true;
																				dialogDown
																						.dismiss();
																				downAsyncTask
																						.cancel(true);
																			}
																		});
														
													}
												});
										builder.setNegativeButton("取消", null);
										builder.create().show();
									}
								}
							}
						} else {
							showToast("已是最新版本");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("失败");
					}

				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Written on the UI thread and polled by the download loop on the worker thread.
	 */
	private boolean interceptFlag;

	/**
	 * Downloads the APK behind a progress dialog; the Integer result is 0 on success and 1 on an
	 * empty URL, an I/O error or a cancel.
	 */
	class DownAsyncTask extends AsyncTask<Void, Integer, Integer> {
		private Dialog dialogDown;
		private MyProgressBar progressBar;

		private DownAsyncTask(Dialog dialogDown, View view) {
			this.dialogDown = dialogDown;
			progressBar = (MyProgressBar) view.findViewById(R.id.progress);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				if (TextUtils.isEmpty(download_url)) {
					return 1;
				}
				URL url = new URL(download_url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// The folder is created if missing, and each download overwrites the same
				// Baobei.apk file.
				File file = new File("/sdcard/NutStore/updatedemo/");
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = "/sdcard/NutStore/updatedemo/Baobei.apk";
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads up to 1024 bytes per pass; read returns -1 at end of stream, which breaks
				// out before writing, and the cancel flag is checked after each chunk.
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent of the reported content length: 512 of 2048 bytes gives
					// (512/2048)*100 = 25.
					int progress = (int) (((float) count / length) * 100);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
					publishProgress(progress);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return 1;
			}
			// A cancel that lands after the loop still reports 1, so a partly written file is not
			// installed.
			if (interceptFlag) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dialogDown.dismiss();
			File apkfile = new File("/sdcard/NutStore/updatedemo/Baobei.apk");
			if (result != 1 && apkfile.exists()) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}

	/**
	 * CheckBox逻辑处理,是否开启数据链接
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		// The checkbox's new state is passed straight to AppUtils.setDataConnectionState.
		switch (arg0.getId()) {
		case R.id.sex_choice:
			if (arg1) {
				AppUtils.setDataConnectionState(this, true);
			} else {
				AppUtils.setDataConnectionState(this, false);
			}
			break;
		}

	}

}
