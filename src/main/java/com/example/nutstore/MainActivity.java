/*
 * Runs the main tabbed screen and an in-app update check. Four tab buttons set position, and then
 * setSelection hides every fragment already created and shows the chosen one in
 * fragment_container, creating and adding it on first visit. setTabs then marks only the matching
 * button selected, and these two always run in that order. The home_imags button opens
 * RealPlayActivity for a result, and an OK result returns to the first tab. At start-up updateApp
 * asks the server for the latest version; when the names differ and the user agrees, DownAsyncTask
 * writes the APK to a fixed sdcard path under a progress dialog and installApk then opens it.
 */
package com.example.nutstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nutstore.bean.NutApp;
import com.example.nutstore.http.HttpUtil;
import com.example.nutstore.http.HttpUtil2;
import com.example.nutstore.main.fragment.Five_fragment;
import com.example.nutstore.main.fragment.Four_fragment;
import com.example.nutstore.main.fragment.One_fragment;
import com.example.nutstore.main.fragment.Three_fragment;
import com.example.nutstore.main.fragment.Two_fragment;
import com.example.nutstore.view.MyProgressBar;
import com.example.nutstore.yinshi.RealPlayActivity;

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

public class MainActivity extends FragmentActivity {

    private One_fragment one_fragment;
    private Two_fragment two_fragment;
    private Three_fragment three_fragment;
    private Four_fragment four_fragment;
    private Five_fragment five_fragment;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    private int currentTabIndex;// 当前fragment的index

    private Button[] mTabs;
    FragmentTransaction transaction;
    /**
     * Set from the version response in updateApp and read by DownAsyncTask, so it holds the URL
     * the user agreed to download.
     */
    private String download_url = "";// 下载路径
    /**
     * Set true by the progress dialog's cancel button and checked after each written chunk in
     * DownAsyncTask's copy loop.
     */
    private boolean interceptFlag;// 用户取消下载

    /**
     * Request code that marks results coming back from RealPlayActivity in onActivityResult.
     */
    private static final int REQ_PLAY = 1;

    public static int index = 0;
    TextView top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // firstCreate is a field initialised to true, so this branch runs on every new instance
        // and gives setSelection a manager to use.
        if (firstCreate) {
            fragmentManager = getSupportFragmentManager();
            firstCreate = false;
        }
        // On re-creation, popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole
        // back stack before the tabs are rebuilt.
        if (savedInstanceState != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // initview must run before setTabs, which indexes into mTabs.
        initview();// 初始化底部按钮
        updateApp();// 更新APP

        // position starts at 0 on each new instance, so the first tab's fragment is shown at
        // start.
        setSelection();
        setTabs();
    }

    /**
     * super is not called, so no view or fragment state is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 获取服务端最新版本 判断是否更新
     */
    private void updateApp() {
        // Only a state of 1 leads anywhere; an empty result, another state or any exception ends
        // without a prompt.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("osType", "2"));
        new HttpUtil2().get("http://203.0.113.10:6080/api/getVersion", list, new HttpUtil.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 1) {
                        PackageManager pm = getPackageManager();
                        PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
                                PackageManager.GET_CONFIGURATIONS);

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject == null) {
                            return;
                        }
                        // Android's getString returns the text "null" for a JSON null, which is
                        // why that string is rejected next along with the empty one.
                        download_url = dataObject.getString("downloadUrl");
                        if (TextUtils.isEmpty(download_url)
                                || download_url.equals("null")) {
                            Toast.makeText(MainActivity.this,
                                    R.string.down_apk_url_wrong, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String versionName = pinfo.versionName;
                        // The installed versionName is compared by string equality with the
                        // server's versionCode: "1.2" against "1.2" returns quietly, while "1.2"
                        // against "1.3", or any other difference, opens the prompt.
                        if (versionName.equals(dataObject
                                .getString("versionCode"))) {
                            // 当前已经是最新版本
                            return;
                        }
                        // 有新版 下载
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MainActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("有新版本，是否更新?");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {// 添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {// 确定按钮的响应事件
                                        final View view = LayoutInflater.from(
                                                MainActivity.this).inflate(
                                                R.layout.dialog_progress, null);
                                        final Dialog dialogDown = new Dialog(
                                                MainActivity.this,
                                                R.style.dialog_none_login);
                                        // The download starts before the dialog is built and
                                        // shown; the task touches the progress bar only from
                                        // onProgressUpdate, on the main thread.
                                        final DownAsyncTask downAsyncTask = new DownAsyncTask(
                                                dialogDown, view);
                                        downAsyncTask.execute();
                                        Window win = dialogDown.getWindow();
                                        WindowManager.LayoutParams params = win
                                                .getAttributes();
                                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                        win.setGravity(Gravity.CENTER);
                                        // The dialog window wraps its content, sits centred and is
                                        // drawn at 80% opacity, and touches outside it do not
                                        // close it.
                                        params.alpha = 0.8f;
                                        win.setAttributes(params);
                                        dialogDown
                                                .setCanceledOnTouchOutside(false);
                                        dialogDown.setContentView(view);
                                        dialogDown.show();
                                        view.findViewById(R.id.none_canel)
                                                .setOnClickListener(
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                // Setting the flag stops the copy loop after its
                                                                // current chunk; cancel(true) also interrupts the
                                                                // task, and a cancelled AsyncTask skips
                                                                // onPostExecute, so no install follows.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initview() {
        // Registers the activity with the NutApp application object before looking up the buttons.
        NutApp.getDBcApplication().addActivity(this);
        mTabs = new Button[5];
        mTabs[0] = (Button) findViewById(R.id.btn_message);
        mTabs[1] = (Button) findViewById(R.id.btn_messages);
        mTabs[2] = (Button) findViewById(R.id.btn_contract);
        mTabs[3] = (Button) findViewById(R.id.btn_set);
        // The fifth button starts RealPlayActivity and is never toggled by setTabs.
        mTabs[4] = (Button) findViewById(R.id.home_imags);
        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
    }

    /**
     * Creates all five fragments, fills the fragments array and adds only the first to the
     * container, shown, with the first tab selected.
     */
    private void initTab() {
        one_fragment = new One_fragment();
        two_fragment = new Two_fragment();
        three_fragment = new Three_fragment();
        four_fragment = new Four_fragment();
        five_fragment = new Five_fragment();

        fragments = new Fragment[]{one_fragment, two_fragment, three_fragment,
                four_fragment, five_fragment};

        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, one_fragment)
                .show(one_fragment).commit();
        mTabs[0].setSelected(true);

    }

    /**
     * Maps a button id to position 0 to 3 and refreshes the fragment and then the buttons;
     * home_imags leaves position unchanged and launches RealPlayActivity with REQ_PLAY.
     */
    public void onTabSelect(View view) {
        switch (view.getId()) {
            case R.id.btn_message:
                position = 0;
                setSelection();
                setTabs();
                break;
            case R.id.btn_messages:
                position = 1;
                setSelection();
                setTabs();
                break;
            case R.id.home_imags:
                Intent it = new Intent(MainActivity.this, RealPlayActivity.class);
                startActivityForResult(it, REQ_PLAY);
                break;
            case R.id.btn_contract:
                position = 2;
                setSelection();
                setTabs();
                break;
            case R.id.btn_set:
                position = 3;
                setSelection();
                setTabs();
                break;
        }
    }

    private void setSelection() {
        // Each call builds and commits its own transaction. For example, starting at 0 with
        // nothing created adds one_fragment; picking 2 hides it and adds three_fragment; going
        // back to 0 hides both and shows the existing one_fragment, so a hidden fragment keeps its
        // views between visits.
        transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        // A position outside 0 to 3 adds or shows nothing, leaving every created fragment hidden.
        switch (position) {
            case 0:
                if (one_fragment == null) {
                    one_fragment = new One_fragment();
                    transaction.add(R.id.fragment_container, one_fragment);
                } else {
                    transaction.show(one_fragment);
                }
                break;
            case 1:
                if (two_fragment == null) {
                    two_fragment = new Two_fragment();
                    transaction.add(R.id.fragment_container, two_fragment);
                } else {
                    transaction.show(two_fragment);
                }
                break;

            case 2:
                if (three_fragment == null) {
                    three_fragment = new Three_fragment();
                    transaction.add(R.id.fragment_container, three_fragment);
                } else {
                    transaction.show(three_fragment);
                }
                break;
            case 3:
                if (four_fragment == null) {
                    four_fragment = new Four_fragment();
                    transaction.add(R.id.fragment_container, four_fragment);
                } else {
                    transaction.show(four_fragment);
                }
                break;
        }
        transaction.commit();
    }

    private void setTabs() {
        // Exactly one of the first four buttons ends selected; any other position clears all four.
        switch (position) {
            case 0:
                mTabs[0].setSelected(true);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);
                break;
            case 1:
                mTabs[0].setSelected(false);
                mTabs[1].setSelected(true);

                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);
                break;
            case 2:
                mTabs[0].setSelected(false);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(true);
                mTabs[3].setSelected(false);
                break;

            case 3:
                mTabs[0].setSelected(false);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(true);
                break;
            default:
                mTabs[0].setSelected(false);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);
                break;
        }

    }

    /**
     * Only fragments already created are hidden; the null checks skip tabs never visited.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (one_fragment != null) // 隐藏没有被选中的fragment
        {
            transaction.hide(one_fragment);
        }
        if (two_fragment != null) {
            transaction.hide(two_fragment);
        }
        if (three_fragment != null) {
            transaction.hide(three_fragment);
        }
        if (four_fragment != null) {
            transaction.hide(four_fragment);
        }
    }

    /**
     * These field initialisers run at construction, before onCreate reads them.
     */
    private boolean firstCreate = true;
    /**
     * Current tab, 0 to 3; written by onTabSelect and onActivityResult and read by setSelection
     * and setTabs.
     */
    private int position = 0;

    /**
     * 监听手指触摸范围
     *
     * @param listener
     */
    public void registerTouchListener(MyTouchListener listener) {
        // The list is a plain ArrayList, so a listener added twice is held twice, and
        // unRegisterListener removes one occurrence per call.
        listeners.add(listener);
    }

    public void unRegisterListener(MyTouchListener listener) {
        listeners.remove(listener);
    }

    public ArrayList<MyTouchListener> listeners = new ArrayList<MyTouchListener>();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 用于事件传递
     */
    public interface MyTouchListener {
        public boolean onTouchEvent(MotionEvent event);
    }

    // 安装新版本
    private void installApk() {
        // Reads the same fixed path that DownAsyncTask writes; if the file is absent, nothing
        // happens.
        File apkfile = new File("/sdcard/NutStore/updatedemo/Baobei.apk");
        if (apkfile.exists()) { // 设置安装的意图
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            MainActivity.this.startActivity(intent);
        }
    }

    /**
     * 下载最新版本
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
                // 取得inputStream，并进行读取
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                conn.connect();
                // Content length in bytes, used as the denominator for the percentage.
                int length = conn.getContentLength();

                InputStream is = conn.getInputStream();
                // 建立一个文件夹
                File file = new File("/sdcard/NutStore/updatedemo/");
                if (!file.exists())
                    file.mkdirs();
                String apkFile = "/sdcard/NutStore/updatedemo/Baobei.apk";
                File ApkFile = new File(apkFile);
                // The directory is created on demand, and opening without append truncates any
                // earlier Baobei.apk before the new bytes are written.
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    // Each pass reads up to 1024 bytes; read returns -1 at end of stream, which
                    // ends the loop through the numread check.
                    int numread = is.read(buf);
                    count += numread;
                    // 进度
                    int progress = (int) (((float) count / length) * 100);
                    if (numread <= 0) {
                        break;
                    }
                    fos.write(buf, 0, numread);
                    // 更新进度
                    publishProgress(progress);
                } while (!interceptFlag);// 点击取消就停止下载
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return 1;
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }
            // A cancel during the copy still returns 1, so a partial file is not installed.
            return interceptFlag ? 1 : 0;
        }

        // 更新进度
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage published by doInBackground.
            progressBar.setProgress(values[0]);
        }

        /**
         * 下载完毕后
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is closed on every finish that reaches here, success or failure.
            dialogDown.dismiss();
            if (result != 1) {
                installApk();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must pass: a result from another request or a non-OK return leaves the
        // current tab unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_PLAY) {
            position = 0;
            setSelection();
            setTabs();
        }

    }
}
