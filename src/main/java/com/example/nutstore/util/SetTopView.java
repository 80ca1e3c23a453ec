package com.example.nutstore.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.R;

/**
 * Fills the included title bar: its title, and a back image that finishes the activity.
 */
public class SetTopView {

    /**
     * Title bar found on the activity; back is shown.
     */
    public SetTopView(Activity activity, String title) {
        TextView titleText = (TextView) activity.findViewById(R.id.title_text);
        ImageView back = (ImageView) activity.findViewById(R.id.back_img);
        titleText.setText(title);
        setBack(activity, back, true);
    }

    /**
     * Title bar found in root; back is shown only when showBack is true.
     */
    public SetTopView(Activity activity, View root, int titleResId, boolean showBack) {
        TextView titleText = (TextView) root.findViewById(R.id.title_text);
        ImageView back = (ImageView) root.findViewById(R.id.back_img);
        titleText.setText(titleResId);
        setBack(activity, back, showBack);
    }

    private void setBack(final Activity activity, ImageView back, boolean showBack) {
        if (showBack) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
    }
}
