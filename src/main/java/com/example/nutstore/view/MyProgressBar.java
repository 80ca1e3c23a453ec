/*
 * Keeps a percentage string in step with the progress and centres it over the bar in onDraw.
 */
package com.example.nutstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws its percentage in the middle.
 */
public class MyProgressBar extends ProgressBar {

    /**
     * Starts as 0% so the first draw has text before any setProgress call.
     */
    private String text = "0%";
    private Paint paint;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(false);
        setMax(100);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF333333);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Integer percent of max: 37 of 150 gives 3700 / 150 = 24%. A max of 0 shows the raw value
        // instead of dividing by zero.
        text = (getMax() > 0 ? progress * 100 / getMax() : progress) + "%";
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the text until the constructor has created the paint.
        if (paint == null) {
            return;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Subtracting the centre of the text bounds, not half the text width, also corrects for
        // the glyphs' offset from the baseline, so the text is centred vertically as well.
        float x = getWidth() / 2f - rect.centerX();
        float y = getHeight() / 2f - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }
}
