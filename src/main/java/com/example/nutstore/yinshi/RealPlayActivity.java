/*
 * Plays one live camera feed. onCreate sets up the title bar and the surface, then getCameraList
 * fetches the camera list for the stored uid and hands the first entry to play. A failed fetch or
 * parse ends in a message in tipText, not an error screen. The activity itself listens for clicks
 * on the back image, and both that click and the back key go through back, which stops any running
 * stream before finishing.
 */
package com.example.nutstore.yinshi;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.BaseActivity;
import com.example.nutstore.R;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.entity.Movie;
import com.example.nutstore.http.HttpUtil3;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Live video of the class: loads the user's camera list and plays the first camera. Back stops
 * the play and returns RESULT_OK, which brings the main screen back to its home tab.
 */
public class RealPlayActivity extends BaseActivity {

    private SurfaceView surfaceView;
    private TextView tipText;
    private EZMediaPlayer mediaPlayer;
    /**
     * Bound to the main thread's looper and handed to the player in play.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realplay_page);
        ((TextView) findViewById(R.id.title_text)).setText("班级视频");
        View back = findViewById(R.id.back_img);
        back.setVisibility(View.VISIBLE);
        // Passing this requires BaseActivity to be a View.OnClickListener; onClick below overrides
        // that method.
        back.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.realplay_sv);
        tipText = (TextView) findViewById(R.id.realplay_tip_tv);
        tipText.setText("正在加载...");
        getCameraList();
    }

    private void getCameraList() {
        // The uid is empty when none is stored, and the request is still sent with it.
        String uid = DBSharedPreferences.getPreferences().init(this).GetResultString("uid", "");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", uid));
        new HttpUtil3().get("http://203.0.113.10:6080/api/getCameraList", list, new HttpUtil3.CallBack() {

            @Override
            public void onSuccess(String result) {
                // HttpUtil posts this callback to the main thread, so it can update tipText
                // directly.
                JSONObject jsonObject = JSON.parseObject(result);
                // A null parse result or any state other than 1 counts as failure; getIntValue
                // reads a missing state as 0.
                if (jsonObject == null || jsonObject.getIntValue("state") != 1) {
                    tipText.setText("加载失败");
                    return;
                }
                List<Movie> movies = JSON.parseArray(jsonObject.getString("data"), Movie.class);
                if (movies == null || movies.isEmpty()) {
                    tipText.setText("没有摄像头");
                    return;
                }
                // Only the first camera plays; any others are ignored.
                play(movies.get(0));
            }

            @Override
            public void onFailure() {
                tipText.setText("加载失败");
            }
        });
    }

    private void play(Movie movie) {
        // The reply can arrive after the user has left, so no player is started for an activity
        // that is finishing.
        if (isFinishing()) {
            return;
        }
        EZMPParameter parameter = new EZMPParameter();
        parameter.mCameraId = movie.getCameraId();
        mediaPlayer = new EZMediaPlayer(this, parameter, getApplication());
        mediaPlayer.setSurfaceHolder(surfaceView.getHolder());
        mediaPlayer.setHandler(handler);
        // The boolean from startRealPlay picks the tip: the camera name on true, the failure hint
        // on false.
        if (mediaPlayer.startRealPlay(null)) {
            tipText.setText(movie.getCameraName());
        } else {
            tipText.setText("播放失败");
        }
    }

    private void back() {
        if (mediaPlayer != null) {
            // Stops the stream before finishing so it does not keep running after the screen
            // closes. Setting the field to null makes a second back skip this step.
            mediaPlayer.stopRealPlay();
            mediaPlayer = null;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default so the back key also stops the stream and sets the result.
        back();
    }
}
