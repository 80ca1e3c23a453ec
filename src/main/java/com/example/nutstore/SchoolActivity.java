/*
 * Shows a single school notice. The title bar is set at once from the "title" extra, while the
 * notice's title, date and body come from a GET request keyed by the "NoticeId" extra. The body
 * view shows a loading text until the callback replaces it with the content or with a failure
 * text. Both a failed request and an answer whose state is not 1 end in that same failure text.
 */
package com.example.nutstore;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.SetTopView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One notice: the title bar shows the "title" extra, the text is loaded from the server by the
 * "NoticeId" extra.
 */
public class SchoolActivity extends BaseActivity {

    /**
     * Title, time and content views are filled from the server's answer; the content view also
     * carries the loading and failure texts.
     */
    private TextView titleText;
    private TextView timeText;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_web);
        new SetTopView(this, getIntent().getStringExtra("title"));
        titleText = (TextView) findViewById(R.id.notice_title);
        timeText = (TextView) findViewById(R.id.notice_time);
        contentText = (TextView) findViewById(R.id.notice_text);
        // Placeholder shown until one of the callback methods replaces it.
        contentText.setText("正在加载...");
        getNoticeDetail(getIntent().getStringExtra("NoticeId"));
    }

    private void getNoticeDetail(String noticeId) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The id is sent as the single query parameter; it is null when the extra is missing.
        list.add(new BasicNameValuePair("NoticeId", noticeId));
        new HttpUtil3().get("http://203.0.113.10:6080/api/getNoticeDetail", list, new HttpUtil3.CallBack() {

            @Override
            public void onSuccess(String result) {
                // A null parse result, for example from an empty answer, falls through to the
                // failure text.
                JSONObject jsonObject = JSON.parseObject(result);
                // Only state 1 counts as success; fastjson's getIntValue gives 0 for a missing
                // "state", so such an answer shows the failure text.
                if (jsonObject != null && jsonObject.getIntValue("state") == 1) {
                    // When state is 1, the answer must carry a "data" object with title, postDate
                    // and content.
                    JSONObject data = jsonObject.getJSONObject("data");
                    titleText.setText(data.getString("title"));
                    timeText.setText(data.getString("postDate"));
                    contentText.setText(data.getString("content"));
                } else {
                    contentText.setText("加载失败");
                }
            }

            @Override
            public void onFailure() {
                // A failed transport gives the same text as a rejected answer.
                contentText.setText("加载失败");
            }
        });
    }
}
