/*
 * Base for the app's screens. It removes the window title, gives one shared click listener that
 * subclasses override, and offers helpers for a title-bar right icon, short toasts, and one
 * loading dialog that is held in a field and can be dismissed later.
 */
package com.example.nutstore;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity的基类
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set. Calling it ahead of
        // super.onCreate puts it before the setContentView that subclasses call afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Call only after setContentView. The layout must contain a title view holding right_img, and
     * taps on that icon go to onClick.
     */
    protected void initRightView(int res) {
        ImageView view = (ImageView) findViewById(R.id.title).findViewById(R.id.right_img);
        view.setImageResource(res);
        view.setOnClickListener(this);
    }

    protected void initView() {
    }

    //显示加载条
    public void createDialog(String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_base, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // Each call replaces the field, so disDialog only dismisses the dialog created most
        // recently.
        dialog = new Dialog(this, R.style.dialog_mass);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
    }


    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    //取消加载条
    public void disDialog() {
        // Returns early when the activity is finishing, so no dismiss is attempted while the
        // screen is shutting down.
        if (isFinishing()) {
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
