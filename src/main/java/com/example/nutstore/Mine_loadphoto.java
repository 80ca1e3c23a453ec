/*
 * Lets the user pick album photos into a grid and queue them for upload with an empty message
 * text. PhotoBatch owns the grid and the selection. pick() starts the picker, the picker's result
 * must be forwarded from onActivityResult, and send() receives the form fields. The uid comes from
 * the stored preferences.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.util.SetTopView;
import com.king.photo.util.PhotoBatch;

import java.util.HashMap;

/**
 * Uploads photos from the album to "my photos" through the upload queue.
 */
public class Mine_loadphoto extends BaseActivity {

    private PhotoBatch photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_loadphoto);
        new SetTopView(this, "上传照片");
        photos = new PhotoBatch(this, (GridView) findViewById(R.id.noScrollgridview));
        // The activity itself handles both clicks in onClick.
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
            HashMap<String, String> fields = new HashMap<String, String>();
            // Falls back to "" when no user is stored.
            fields.put("uid", DBSharedPreferences.getPreferences().init(this).GetResultString("uid", ""));
            // The key is sent with an empty value.
            fields.put("msgContent", "");
            photos.send(fields);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoBatch receives the picker result only through this forwarding.
        photos.onActivityResult(requestCode, resultCode, data);
    }
}
