/*
 * Draws a fixed synthetic face with Canvas at a known size and positions, then adds per-pixel
 * noise from a fixed seed, so every call yields identical pixels. The public FACE, eye and mouth
 * constants let tests place their regions, and save writes the same image as a JPEG.
 */
package engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** A synthetic 300 x 400 face photo: skin-toned oval, dark eyes and brows, red lips, grainy. */
public class FacePhoto {
    /**
     * In pixels of the 300 × 400 bitmap that make creates.
     */
    public static final RectF FACE = new RectF(70, 80, 230, 290);
    public static final PointF LEFT_EYE = new PointF(118, 172), RIGHT_EYE = new PointF(182, 172), MOUTH = new PointF(150, 240);

    public static Bitmap make() {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF3C5AA0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE1AF91);
        canvas.drawOval(FACE, paint);
        paint.setColor(0xFF231919);
        for (PointF eye : new PointF[]{LEFT_EYE, RIGHT_EYE}) {
            canvas.drawOval(eye.x - 13, eye.y - 7, eye.x + 13, eye.y + 7, paint);
            // Brow bars sit at y 143–148, a fixed band above the eyes at y 172.
            canvas.drawRect(eye.x - 24, 143, eye.x + 22, 148, paint);
        }
        paint.setColor(0xFFBE2D41);
        canvas.drawOval(MOUTH.x - 24, MOUTH.y - 10, MOUTH.x + 24, MOUTH.y + 10, paint);
        int[] px = new int[300 * 400];
        bitmap.getPixels(px, 0, 300, 0, 0, 300, 400);
        // Seed 1 makes the grain the same on every call, so two make() results match pixel for
        // pixel.
        Random random = new Random(1);
        for (int i = 0; i < px.length; i++) {
            // Each pixel gets one offset in -10..10, added to all three channels; channel clamps
            // the result to 0..255, so 250 + 8 gives 255.
            int grain = random.nextInt(21) - 10;
            // channel keeps only the low 8 bits of each shifted value, and alpha is forced to
            // opaque.
            px[i] = 0xFF000000 | channel(px[i] >> 16, grain) << 16 | channel(px[i] >> 8, grain) << 8 | channel(px[i], grain);
        }
        bitmap.setPixels(px, 0, 300, 0, 0, 300, 400);
        return bitmap;
    }

    /** Writes the photo as a JPEG file. */
    public static File save(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 is lossy, so the file's pixels can differ slightly from make()'s.
            make().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static int channel(int c, int grain) {
        return Math.max(0, Math.min(255, (c & 255) + grain));
    }
}
