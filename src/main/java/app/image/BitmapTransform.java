package app.image;

import android.graphics.Bitmap;

/**
 * Interface for transforming a bitmap.
 */
public interface BitmapTransform {

    /**
     * Returns the transformation of the given image.
     *
     * @param original source of transformation.
     * @return transformed image.
     */
    Bitmap transform(Bitmap original);

}
