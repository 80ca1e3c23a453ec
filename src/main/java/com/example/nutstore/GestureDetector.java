/*
 * Touch-handler contract: takes motion events, accepts a gesture listener, reports scaling.
 */
package com.example.nutstore;

import android.view.MotionEvent;

public interface GestureDetector {
	public boolean onTouchEvent(MotionEvent event);

	public void setOnGestureListener(OnGestureListener listener);

	public boolean isScaling();
}
