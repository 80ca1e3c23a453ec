/*
 * Uploads the zip archive for one queue entry in the background, then updates the local SQLite
 * queue table from the server's JSON reply. doInBackground takes a Context, a queue id and a field
 * map, in that order, and stores the database and id in fields that onPostExecute later uses on
 * the UI thread. A reply with state 1 deletes the row and the zip, any other reply sets sendState
 * "3", and a null result leaves the row as it was.
 */
package com.king.photo.util;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.example.nutstore.bean.Constants;
import com.example.nutstore.db.Dbhelper;
import com.example.nutstore.util.SystemOut;
import com.example.nutstore.util.UploadUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 手机拍摄照片上传服务器
 *
 *
 */
public class UploadingPic extends AsyncTask<Object, Object, String> {

	private SQLiteDatabase sql;
	private int queueId = 0;
	private HashMap<String, String> fields;
	private Context context;

	@Override
	protected String doInBackground(Object... params) {

		String result = null;
		try {
			context = (Context) params[0];
			sql = new Dbhelper(context).getWritableDatabase();
			// Parsed from toString, so an Integer or a numeric String both work; id 42 gives the
			// file name 42.zip.
			queueId = Integer.parseInt(params[1].toString());
			fields = (HashMap<String, String>) params[2];
			// Writes into the caller's own map, replacing any value already under this key.
			fields.put("uploadFileExtName", "zip");

			result = UploadUtil.upload("http://203.0.113.10:6080/api/uploadPhoto", "uploadFile",Constants.saveImgTempZipPath+queueId + ".zip", fields);
			
			Log.e("sssss", result);
			SystemOut.println("result " + result);
			Log.e("wwwwww", result);

		} catch (Exception e) {
			// failures are silently ignored
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (null != result) {
			try {
				JSONObject json = new JSONObject(result);
				int state = json.getInt("state");
				if (state == 1) {
					// 更新数據
					sql.execSQL("delete from New_Queue_table1 where LocateID =?",
							new String[] { String.valueOf(queueId) });
					File zipFile = new File(Constants.saveImgTempZipPath + queueId + ".zip");
					if (zipFile.exists()) {
						zipFile.delete();
					}
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				// A reply that is not JSON, or whose "state" is not 1, marks the row sendState "3".
				e.printStackTrace();
				sql.execSQL("update New_Queue_table1 set sendState=? where LocateID =?",
						new String[] { "3", String.valueOf(queueId) });
			}
		}
	}

	private static void sendBroad(Context context) {
		Intent intent = new Intent();
		intent.setAction("MyReceiver_Action_refresh");
		context.sendBroadcast(intent);
	}
}
