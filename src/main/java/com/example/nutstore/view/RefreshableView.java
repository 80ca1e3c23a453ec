/*
 * A LinearLayout subclass that adds no behaviour: each of the three constructors passes straight
 * to the matching super constructor, so it lays out exactly as a LinearLayout.
 */
package com.example.nutstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container kept only as a field type by the feed.
 */
public class RefreshableView extends LinearLayout {

    public RefreshableView(Context context) {
        super(context);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
