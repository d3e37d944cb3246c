// Stand-in for the cloudream iShow GPUImageView (an OpenGL renderer, not served; GL does not run
// here): shows the image through a colour filter, fitted in the view, with android.graphics.
package com.cloudream.ishow.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GPUImageView extends View {
    private Bitmap image;
    private ColorFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    /** The filter the image is drawn through; null draws it as it is. */
    public void setFilter(ColorFilter colorFilter) {
        filter = colorFilter;
        invalidate();
    }

    /** The shown image through its filter at w x h, as a new mutable bitmap. */
    public Bitmap capture(int w, int h) throws InterruptedException {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(out), new RectF(0, 0, w, h));
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) return;
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        float w = image.getWidth() * scale, h = image.getHeight() * scale;
        draw(canvas, new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2));
    }

    private void draw(Canvas canvas, RectF dst) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(filter);
        canvas.drawBitmap(image, null, dst, paint);
    }
}
