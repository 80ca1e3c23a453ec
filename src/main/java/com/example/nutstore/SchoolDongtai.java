/*
 * Publishes a class post made of a text and photos picked from the album, queued for upload
 * through PhotoBatch. The pick button starts the picker, and onActivityResult hands the picker
 * result to PhotoBatch. The send button collects uid, the current class and the typed text into
 * the fields given to send(). The uid and class id come from the stored preferences.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.util.SetTopView;
import com.king.photo.util.PhotoBatch;

import java.util.HashMap;

/**
 * Publishes a class post: a text and photos from the album, sent through the upload queue.
 */
public class SchoolDongtai extends BaseActivity {

    /**
     * The post's text; it is read only when send is pressed.
     */
    private EditText content;
    private PhotoBatch photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schooldongtai);
        new SetTopView(this, "发布动态");
        content = (EditText) findViewById(R.id.content_edit);
        photos = new PhotoBatch(this, (GridView) findViewById(R.id.noScrollgridview));
        findViewById(R.id.image_photo).setOnClickListener(this);
        findViewById(R.id.send_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.image_photo:
            photos.pick();
            break;
        case R.id.send_button:
            // One preferences handle serves both reads below.
            DBSharedPreferences prefs = DBSharedPreferences.getPreferences().init(this);
            HashMap<String, String> fields = new HashMap<String, String>();
            fields.put("uid", prefs.GetResultString("uid", ""));
            // "classid" holds the current class, which UserSharedPrefrerences sets to the
            // account's first class; it is "" when none is stored.
            fields.put("classId", prefs.GetResultString("classid", ""));
            // May be empty; no check is made here before sending.
            fields.put("msgContent", content.getText().toString());
            photos.send(fields);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is the only way PhotoBatch receives the picked photos.
        photos.onActivityResult(requestCode, resultCode, data);
    }
}
