/*
 * Keeps the images picked from the system picker, shows them in a grid, and hands them off for
 * sending. The constructor makes this object the grid's adapter, and pick opens the picker. The
 * host activity must pass its result to onActivityResult, which appends the returned Uris and
 * refreshes the grid. send first adds a queue row, then writes every picked image into one zip
 * named after that row's id. Only after the zip is written does it start UploadingPic with the
 * context, the id and the fields, and then finish the screen.
 */
package com.king.photo.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.nutstore.bean.Constants;
import com.example.nutstore.db.Dbhelper;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The photos a screen picks from the album, shown in its grid, and their sending: they are zipped
 * to Constants.saveImgTempZipPath + queue id + ".zip", queued in New_Queue_table1 and uploaded by
 * UploadingPic.
 */
public class PhotoBatch extends BaseAdapter {

	/**
	 * Request code of the picker; onActivityResult returns early on any other code, so a host can
	 * pass all its results through here.
	 */
	public static final int REQUEST_PICK = 101;

	private Activity activity;
	/**
	 * Keeps pick order and duplicates: a position here is the grid position, and position i is
	 * written as zip entry (i + 1).jpg.
	 */
	private List<Uri> photos = new ArrayList<Uri>();

	/**
	 * Registering itself on the grid here means the grid starts empty and grows as results arrive.
	 */
	public PhotoBatch(Activity activity, GridView grid) {
		this.activity = activity;
		grid.setAdapter(this);
	}

	/** Opens the album; each pick adds to the photos already chosen. */
	public void pick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// With this extra a picker may return several images as ClipData; a picker that ignores it
		// returns one Uri through getData, and both are handled below.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	/** To be called from the activity's onActivityResult. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// ClipData is checked before getData because a multiple pick arrives there; earlier picks
		// are never cleared, so each result adds to them.
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				photos.add(clip.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			photos.add(data.getData());
		}
		notifyDataSetChanged();
	}

	/**
	 * Queues the photos with the fields (uid, classId, msgContent), zips them under the queue id,
	 * starts the upload and closes the screen. Without photos it only shows a toast.
	 */
	public void send(HashMap<String, String> fields) {
		if (photos.isEmpty()) {
			Toast.makeText(activity, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// The application context is given to Dbhelper and UploadingPic because the activity
		// finishes a few lines below.
		Context context = activity.getApplicationContext();
		// The returned id names the zip: for id 7 the file is Constants.saveImgTempZipPath +
		// "7.zip", and the same id goes to UploadingPic.
		int id = new Dbhelper(context).addQueue(fields.get("uid"), fields.get("classId"),
				fields.get("msgContent"));
		try {
			// The zip is written on the calling thread, so the file is complete before the upload
			// task starts.
			zip(new File(Constants.saveImgTempZipPath + id + ".zip"));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		new UploadingPic().execute(context, id, fields);
		Toast.makeText(activity, "正在上传...", Toast.LENGTH_SHORT).show();
		// Finishing drops the picked list with the screen; the zip and queue row remain.
		activity.finish();
	}

	/**
	 * Copies each picked image in list order into its own entry, whatever its real format, after
	 * creating the parent directories; the finally block closes the zip even when a read throws.
	 */
	private void zip(File file) throws IOException {
		file.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		// One 8 KB buffer is reused for every image; only the n bytes of each read are written.
		byte[] buf = new byte[8192];
		try {
			for (int i = 0; i < photos.size(); i++) {
				out.putNextEntry(new ZipEntry((i + 1) + ".jpg"));
				// The content resolver opens both content and file Uris, so picker results and
				// plain file Uris go through the same path.
				InputStream in = activity.getContentResolver().openInputStream(photos.get(i));
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	public int getCount() {
		// The grid's cell count follows the picked list, so the notifyDataSetChanged after each
		// pick shows new cells.
		return photos.size();
	}

	public Object getItem(int position) {
		return photos.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids; they are not stable across changes to the list.
		return position;
	}

	/**
	 * Reuses the recycled cell as an ImageView or builds one of 80 dp height, e.g. 80 × 2.0
	 * density = 160 px, filling the column width and cropped to fill. ImageLoader then loads the
	 * picked Uri into it with the default config.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(photos.get(position).toString(), imageView,
				ImageConfig.getDefaultConfig(), null);
		return imageView;
	}
}
