/*
 * Shows the signed-in user's profile tab: nickname, class name, a round avatar and a paged list of
 * the user's photos loaded from a web API. Identity is read from DBSharedPreferences on creation,
 * when resumed with reloadReason not equal to 1, and each time the fragment is shown again; each
 * of these paths refreshes the labels, restarts the list at page 1 and downloads the avatar again.
 * Tapping the avatar opens a bottom popup to pick a camera or album image. The image is cropped to
 * 150x150, re-saved as JPEG, uploaded as the new avatar, and then the avatar is downloaded again.
 */
package com.example.nutstore.main.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.Mine_loadphoto;
import com.example.nutstore.R;
import com.example.nutstore.SchoolNotice;
import com.example.nutstore.Set_up;
import com.example.nutstore.adapteer.FourAdapter;
import com.example.nutstore.bean.Constants;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.entity.Mine_photo;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.ImageUtils;
import com.example.nutstore.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Serves as the click listener for the header icons, the pull-to-refresh and load-more listener
 * for the XListView, and its item-click listener.
 */
public class Four_fragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	View view;
	List<Mine_photo> list_photo;
	FourAdapter adapter;
	ImageView  head;
	ImageView notice;
	private Bitmap bitmap;
	ImageView set;
	TextView nameText;
	TextView classnameText;
	ImageView upload;
	XListView listView;
	/**
	 * Index of the last page requested; it is raised before each request, so the first request
	 * asks for page 1.
	 */
	int page = 0;
	/**
	 * Page size used to detect the last page; the request itself sends the literal "10".
	 */
	int size = 10;
	String uid;
	String name;
	String classname;
	/**
	 * Set once a page returns fewer than size items; while true, load-more only shows a toast and
	 * stops the spinners.
	 */
	boolean isLoad;
	/**
	 * Shared across instances; any value other than 1 makes onResume reload everything, 3 also
	 * refreshes the class label first, and a successful list response resets it to 1.
	 */
	public static int reloadReason = 1;
	private static final String TAG = "Four_fragment";
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences are read before initview because initview writes name and classname into the
		// labels and builds the avatar URL from uid.
		view = inflater.inflate(R.layout.four_fragment, null);
		uid = DBSharedPreferences.getPreferences().init(getActivity())
				.GetResultString("uid", "");
		name = DBSharedPreferences.getPreferences().init(getActivity())
				.GetResultString("nickname", "");
		classname = DBSharedPreferences.getPreferences().init(getActivity())
				.GetResultString("classname", "");
		// initview must run before getload, which clears list_photo and notifies the adapter that
		// initview creates.
		initview();
		getload(0);
		return view;

	}

	@Override
	public void onResume() {

		super.onResume();
		// With reloadReason still 1 a resume does nothing, so returning from other screens does
		// not refetch.
		if (reloadReason != 1) {
		    if(reloadReason==3){
		        
		        // The class name is read here and read again just below, so both reads give the
		        // same preference value.
		        classname = DBSharedPreferences.getPreferences().init(getActivity())
		                .GetResultString("classname", "");
		        
		        classnameText.setText(classname);
		    }
			uid = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("uid", "");
			name = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("nickname", "");
			classname = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("classname", "");
			nameText.setText(name);
			classnameText.setText(classname);
			getload(0);
			new HeadTask().execute("http://203.0.113.10:6081/upload/" + uid
					+ "/header/header48x48.jpg");
		}
	}

	/**
	 * isAdd 0 restarts from page 1 and empties the list; any other value appends the next page.
	 * Example: after two full pages, page is 2; load-more sends pageIndex 3, and a reply of 4
	 * items sets isLoad so later load-more requests are not sent.
	 */
	private void getload(int isAdd) {
		if (isAdd == 0) {
			isLoad = false;
			page = 0;
			list_photo.clear();
			adapter.notifyDataSetChanged();
		}
		if (isLoad) {
			Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
			onLoad();
		} else {
			// Incremented before the request and rolled back in onFailure, so a failed page is
			// asked for again on the next attempt.
			page++;
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			try {
				list.add(new BasicNameValuePair("uid", uid));
				Log.e(TAG, "uid:" + uid);
				list.add(new BasicNameValuePair("pageIndex", page + ""));
				list.add(new BasicNameValuePair("pageSize", "10"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			new HttpUtil3().get("http://203.0.113.10:6080/api/getMyPhotos", list,
					new HttpUtil3.CallBack() {
						public void onSuccess(String result) {
							Log.e(TAG, result);
							// A null parse result skips all handling, including the onLoad call
							// that stops the refresh spinners.
							JSONObject jsonObject = JSON.parseObject(result);
							if (jsonObject != null) {
								int code = jsonObject.getIntValue("state");
								if (code == 1) {
									String data = jsonObject.getString("data");
									List<Mine_photo> posts = JSON.parseArray(
											data, Mine_photo.class);
									// 与另一次刷新重叠时，后到的第一页替换而不是追加
									if (isAdd == 0) {
										list_photo.clear();
									}
									// Only fileUrls and postTime are copied into fresh Mine_photo
									// objects; other parsed fields are dropped.
									for (int i = 0; i < posts.size(); i++) {
									    Mine_photo photo=new Mine_photo();
									    photo.setFileUrls(posts
												.get(i).getFileUrls());
									    photo.setPostTime(
									    posts
												.get(i).getPostTime());
										list_photo.add(photo);
									}
									if (posts.size() < size) {
										isLoad = true;
									}
									// When the adapter already exists, onLoad runs only in this
									// branch, so the pull indicators stop only after the list is
									// notified.
									if (adapter == null) {
										adapter = new FourAdapter(list_photo,
												getActivity()
														.getLayoutInflater(),
												getActivity());
										listView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
										onLoad();
									}

								} else if (code == 0) {
									Toast.makeText(getActivity(), "没有数据",
											Toast.LENGTH_LONG).show();
									onLoad();

								}

							}
							// Runs for any state value, and even when parsing gave null, so a
							// pending resume reload is cleared once the server answers.
							reloadReason = 1;
						}

						@Override
						public void onFailure() {
							// Undoes the increment so the same page number is requested next time;
							// isLoad is left unchanged.
							page--;
							Toast.makeText(getActivity(), "没有网络，请检查网络设置", Toast.LENGTH_SHORT).show();
							onLoad();
						}
					});

		}
	}

	private void initview() {

		// Created here so the adapter below and later getload calls all share this one list
		// instance.
		list_photo = new ArrayList<Mine_photo>();
		nameText = (TextView) view.findViewById(R.id.four_name);
		classnameText = (TextView) view.findViewById(R.id.four_class);
		nameText.setText(name);
		classnameText.setText(classname);
		notice = (ImageView) view.findViewById(R.id.notice);
		set = (ImageView) view.findViewById(R.id.mine_set);
		head = (ImageView) view.findViewById(R.id.mine_head);
		upload = (ImageView) view.findViewById(R.id.upload);
		listView = (XListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Both pull directions are enabled; pulling down calls onRefresh and pulling up calls
		// onLoadMore.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		set.setOnClickListener(this);
		head.setOnClickListener(this);
	    notice.setOnClickListener(this);
		upload.setOnClickListener(this);
		adapter = new FourAdapter( list_photo,
				getActivity().getLayoutInflater(), getActivity());
		listView.setAdapter(adapter);
		// The avatar comes from a fixed per-user path on the upload host; an empty uid still
		// builds a URL, and a failed download leaves the image unchanged.
		new HeadTask().execute("http://203.0.113.10:6081/upload/" + uid
				+ "/header/header48x48.jpg");

	}

	private PopupWindow moreMenuPopup;

	// 显示底部Dialog方法
	private void dialogShow() {
		// Each call inflates a new content view and popup and replaces moreMenuPopup, which
		// MyClickClass dismisses after any button.
		final View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pictureorigin, null);
		moreMenuPopup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置Popup打开和关闭PopupWindow动画
		moreMenuPopup.setAnimationStyle(R.style.AnimationTranslate);
		// Outside-touchable plus focusable lets a touch outside the popup close it without
		// choosing.
		moreMenuPopup.setOutsideTouchable(true);
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.showAtLocation(
				(View) view.findViewById(R.id.sets_info_root),
				Gravity.BOTTOM, 0, 0);
		moreMenuPopup.update();
		// The listener wires itself to the three buttons in its constructor, so the instance needs
		// no reference kept here.
		new MyClickClass(contentView);
	}

	/**
	 * 描述：点击事件
	 */
	class MyClickClass implements View.OnClickListener {
		private Button dialog_button_photo;
		private Button dialog_button_album;
		private Button dialog_button_cancel;

		/**
		 * Looks up the three buttons in the popup content and registers this object on each.
		 */
		public MyClickClass(View view) {
			dialog_button_photo = (Button) view
					.findViewById(R.id.dialog_button_photo);
			dialog_button_photo.setOnClickListener(this);
			dialog_button_album = (Button) view
					.findViewById(R.id.dialog_button_album);
			dialog_button_album.setOnClickListener(this);
			dialog_button_cancel = (Button) view
					.findViewById(R.id.dialog_button_cancel);
			dialog_button_cancel.setOnClickListener(this);
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_button_photo:
				// Marks the image as a camera capture so the temp.jpg file is deleted after
				// cropping.
				isRealImg = true;
				/**
				 * 使用照相机拍照,获取图片
				 */
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"temp.jpg")));
				// 以"temp.jpg" 在SDCard上创建图片，并写入临时数据
				startActivityForResult(intent, REQUEST_CAMERA_CODE);
				break;
			case R.id.dialog_button_album:
				// Album images are not deleted after cropping because realPath then points at the
				// user's own file.
				isRealImg = false;
				// 从相册里获取图片
				Intent innerIntent = new Intent(
						Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
				innerIntent.setType("image/*"); // 查看类型
				startActivityForResult(innerIntent, REQUEST_ALBUM_CODE);
				break;
			case R.id.dialog_button_cancel:

				break;
			}
			// Runs after every button, including cancel, so the popup always closes on a choice.
			moreMenuPopup.dismiss();
		}
	}

	// 指定相机和相册调用的标记
	private static final int REQUEST_CAMERA_CODE = 1;
	/**
	 * The crop step uses this code for both sources, so camera and album images finish in the same
	 * branch.
	 */
	private static final int REQUEST_ALBUM_CODE = 2;
	private static final int REQUEST_SAVE_CODE = 3;

	@Override
	public void onClick(View v) {
		// 点击事件
		Intent intent = null;
		switch (v.getId()) {
		// Only the avatar opens the image-source popup; the other icons start separate activities.
		case R.id.mine_head:
			dialogShow();
			break;
		case R.id.notice:
			intent=new Intent(getActivity(),SchoolNotice.class);
			startActivity(intent);
			
			break;
		case R.id.mine_set:
			intent=new Intent(getActivity(),Set_up.class);
			startActivity(intent);
			
			
			break;
		case R.id.upload:
			intent = new Intent(getActivity(), Mine_loadphoto.class);
			startActivity(intent);
			break;
		
		}
	}

	/** 判断是不是真实图片，拍照时不是真实 */
	private boolean isRealImg;
	/**
	 * Path of the source image; for camera shots it is the file deleted once the crop result
	 * arrives.
	 */
	private String realPath;
	/**
	 * 剪裁后的图片路径
	 */
	private String clipPath = "";

	/**
	 * onActivityResult 剪裁返回图片
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three-step chain: camera or album result, then the crop activity, then saving and
		// uploading under REQUEST_SAVE_CODE.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA_CODE) {
			if (resultCode == getActivity().RESULT_OK) {
				
				// The camera wrote to this same external-storage temp.jpg named in the capture
				// intent.
				File picture = new File(Environment
						.getExternalStorageDirectory()
						+ "/temp.jpg");
				realPath = picture.getAbsolutePath();
				Uri uri = Uri.fromFile(picture);

				// 剪裁拍摄的图片
				Intent intents = new Intent("com.android.camera.action.CROP");
				intents.setDataAndType(uri, "image/*");
				intents.putExtra("crop", "true");
				intents.putExtra("aspectX", 10);
				intents.putExtra("aspectY", 10);
				intents.putExtra("outputX", 150);
				intents.putExtra("outputY", 150);
				// return-data asks the crop activity to return the bitmap in the "data" extra,
				// which the save branch reads.
				intents.putExtra("return-data", true);
				startActivityForResult(intents, REQUEST_SAVE_CODE);
			}
		} else if (requestCode == REQUEST_ALBUM_CODE) {
			// 在相册里面选择好相片之后调回到现在的这个activity中
			if (resultCode == getActivity().RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null && !uri.equals("")) {
					// Resolved through the media store before cropping; a content URI outside it
					// can fail inside getPath.
					realPath = getPath(data.getData());
					Intent intent2 = new Intent("com.android.camera.action.CROP");
					intent2.setDataAndType(uri, "image/*");
					intent2.putExtra("crop", "true");
					intent2.putExtra("noFaceDetection", true);
					// A 1:1 ratio like the camera path's 10:10, with the same 150x150 output size.
					intent2.putExtra("aspectX", 1);
					intent2.putExtra("aspectY", 1);
					intent2.putExtra("outputX", 150);
					intent2.putExtra("outputY", 150);
					intent2.putExtra("return-data", true);
					startActivityForResult(intent2, REQUEST_SAVE_CODE);
				} else {
					realPath = "";
				}
			}
		} else if (requestCode == REQUEST_SAVE_CODE) {
			if (resultCode == getActivity().RESULT_OK) {
				Bundle extras = data.getExtras();
				// Stored in the field that HeadTask also writes; the local bitmap declared further
				// down shadows this field.
				bitmap = (Bitmap) extras.getParcelable("data");

				// 1. 保存剪裁图片到本地
				String imageNamePng = System.currentTimeMillis()
						+ ((int) (Math.random() * 10000)) + ".jpg";
				// Constants.saveImgTempPath is joined to file names with no separator added here.
				File f = new File(Constants.saveImgTempPath);
				// 判断目录是否存在，不存在则创建
				if (!f.exists()) {
					f.mkdirs();
				}
				// 将Bitmap转换为byte[]数组
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Quality 100 writes a first, near-lossless copy that is read back below and
				// compressed again.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				byte[] array = out.toByteArray();

				// 将图片写入到指定路径
				File ff = new File(Constants.saveImgTempPath + imageNamePng);
				try (FileOutputStream outStream = new FileOutputStream(ff)) {
					outStream.write(array);
					outStream.flush();// 将数据写入到文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 如果isRealImg为true，说明是拍照的，则需要删除本地SDCard目录下的对应照片，不为true，则不删除SDCard的临时图片
				if (isRealImg) {
					File file = new File(realPath);
					if (file.exists()) {
						file.delete();
					}
				}

				// 将临时文件重新压缩为jpeg图片
				String imageName = System.currentTimeMillis()
						+ ((int) (Math.random() * 10000)) + ".jpg";
				// A failed write above makes this decode return null, which stops the flow before
				// an empty file is uploaded.
				Bitmap bitmap = BitmapFactory.decodeFile(Constants.saveImgTempPath
						+ imageNamePng);
				// 剪裁图片没有保存成功，不能上传
				if (bitmap == null) {
					Toast.makeText(getActivity(), "上传头像失败...", Toast.LENGTH_SHORT).show();
					return;
				}
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				// Re-encoded at quality 95; this second file is the one uploaded, and its path is
				// kept in clipPath.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, byteOut);
				byte[] byteArray = byteOut.toByteArray();

				// 将图片写入到指定路径
				File fJpeg = new File(Constants.saveImgTempPath + imageName);
				clipPath = fJpeg.getAbsolutePath();
				try (FileOutputStream outStreamJpeg = new FileOutputStream(fJpeg)) {
					outStreamJpeg.write(byteArray);
					outStreamJpeg.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 删除临时文件
				File file = new File(Constants.saveImgTempPath + imageNamePng);
				if (file.exists()) {
					file.delete();
				}
				// 将最后得到的文件直接上传到服务器即可
				uploadHeadPhoto();
			}
		}
	}

	/**
	 * 获取图片的本地路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
		// Asks the media store for the DATA column of the URI and returns the first row's value.
		String[] proj = {MediaStore.Images.Media.DATA};
		// managedQuery ties the cursor's lifetime to the activity; a null cursor or an empty
		// result would fail on the lines below.
		Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		// A pull-down restarts the list at page 1.
		getload(0);

	}

	@Override
	public void onLoadMore() {
		// A pull-up appends the next page unless isLoad says the last page was reached.
		getload(1);
	}
	/**
	 * 上传头像
	 */
	private void uploadHeadPhoto(){
		// Multipart request carrying the uid and the cropped JPEG stored at clipPath.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		
		try {
			// Fails with FileNotFoundException if the 95-quality file was not written, and then
			// nothing is sent.
			params.put("uploadFile", new File(clipPath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			Toast.makeText(getActivity(), "上传头像失败...", Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://203.0.113.10:6080/api/uploadHeadPhoto", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.e("four", "uploadHeadPhoto:" + new String(responseBody));
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(new String(responseBody));
					// Only state 1 counts as success; on other states the temporary file is kept
					// and only a toast is shown.
					int state = jsonObject.getInt("state");
					if (state == 1) {
						// 删除临时头像文件
						File sourceFile = new File(clipPath);
						if (sourceFile.exists()) {
							sourceFile.delete();
						}
						// Downloads the avatar again from the same fixed path so the new picture
						// appears.
						new HeadTask().execute("http://203.0.113.10:6081/upload/" + uid
								+ "/header/header48x48.jpg");
						Toast.makeText(getActivity(), "上传头像成功...", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "上传头像失败...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure also removes the cropped file, so a retry needs a new
				// pick and crop.
				new File(clipPath).delete();
				Toast.makeText(getActivity(), "上传头像失败...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 在后台线程下载头像，在主线程显示；没有图片时头像不变
	 */
	class HeadTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... imgUrl) {
			// Runs off the main thread; only the first URL passed to execute is used.
			return getBitmapFromNetwork(imgUrl[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Replaces the shared bitmap field even with null; the view is updated only for a
			// non-null result.
			bitmap = result;
			if (bitmap != null) {
				// Passes 200 to ImageUtils.getRoundedCornerBitmap for the round avatar look.
				head.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, 200));
			}
		}
	}

	/**
	 * 网络下载图片
	 * 
	 * @param imgUrl
	 *            图片地址
	 */
	public Bitmap getBitmapFromNetwork(String imgUrl) {
		// Stays null on a bad URL, an I/O error such as the 8-second timeouts, or data that does
		// not decode as an image.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8 * 1000);
			conn.setReadTimeout(8 * 1000);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void onLoad() {
		// Stops both pull indicators, whichever one is active, and labels the last refresh with
		// the current local time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚" + date);
	}
	/**
	 * 
	 * 当隐藏状态改变时触发
	 * @param hidden
	 *            为false时说明fragment重新显示，刷新数据
	 */

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Coming back into view rereads identity, labels, page 1 and the avatar, much like a
		// resume with reloadReason not equal to 1.
		if (!hidden) {
			Log.e("34333", "进来了");
			uid = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("uid", "");
			name = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("nickname", "");
			classname = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("classname", "");
			nameText.setText(name);
			classnameText.setText(classname);
			getload(0);
			new HeadTask().execute("http://203.0.113.10:6081/upload/" + uid
					+ "/header/header48x48.jpg");
		}
	}
}
