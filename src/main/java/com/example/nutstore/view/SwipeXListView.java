package com.example.nutstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the account screen; only its listener interface is used by the code.
 */
public class SwipeXListView extends ListView {

    public SwipeXListView(Context context) {
        super(context);
    }

    public SwipeXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
