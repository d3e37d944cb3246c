// Stand-in for com.xw.repo's BubbleSeekBar (slider library, not served): a plain slider from 0 to
// max (100) with a track and a thumb; dragging sets the progress from the touch's x.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This stub shows no bubble and reads no custom XML attributes, so the range stays 0 to max 100.
 * In the library, the layout can set min, max and colours, and a bubble shows the value over the
 * thumb.
 */
public class BubbleSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 8 * getResources().getDisplayMetrics().density;
    private int max = 100;
    private float progress;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(radius / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public int getMax() {
        return max;
    }

    public void setProgress(float value) {
        progress = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener l) {
        listener = l;
    }

    /**
     * onProgressChanged while the thumb moves, getProgressOnActionUp when it is let go,
     * getProgressOnFinally once it has settled (right after that).
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgress((event.getX() - radius) / (getWidth() - 2 * radius) * max);
                if (listener != null) listener.onProgressChanged(this, getProgress(), progress);
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, end = getWidth() - radius;
        float x = radius + (end - radius) * progress / max;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, end, y, paint);
        paint.setColor(0xFFFF4081);
        canvas.drawLine(radius, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
    }
}
