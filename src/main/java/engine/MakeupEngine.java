/*
 * Holds one photo and its 68 face points and produces a made-up copy in two stages. setSmoothness
 * builds a skin-smoothed bitmap from the input. render then draws lips, blush, brows, lashes,
 * irises and eye shadow onto a copy of the latest smoothed bitmap, using the public fields as
 * settings. The input itself is never written to; smoothed starts out as the input. Every region
 * is placed by bounding boxes and polygons over ranges of points, so the points must be in the
 * photo's pixel coordinates.
 */
package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cloudream.ishow.algorithm.Makeup;

/**
 * Puts makeup on a face photo. The face points are in Feature's 68-point order (jaw 0-16, brows
 * 17-26, nose 27-35, eyes 36-47, outer lips 48-59, inner lips 60-67). Colours are ARGB; the
 * brow, lash, iris and shadow items are drawable resource ids, drawn for the image-left eye and
 * mirrored for the other one. 0 (null for the shadow arrays) means the item is not worn.
 */
public class MakeupEngine {
    /**
     * These fields are read only inside render, so a change shows after the next render call.
     */
    public int lipColor, lipAlpha, blushColor, browColor, browBaseColor, lashColor, lashBaseColor, irisColor;
    public float blushIntensity, browIntensity, lashIntensity, shadowIntensity;
    public Makeup.BlushShape blushSource;
    /**
     * The two arrays run in parallel: shadowColors[i] tints shadowDrawables[i]. The loop runs over
     * shadowDrawables' length, so shadowColors needs at least that many entries.
     */
    public int[] shadowColors, shadowDrawables;
    public boolean autoBeautify;
    /** Whether the brows, lashes and eye shadow fit in the photo; they are drawn only then. */
    public boolean makeupApplied;

    private final Context context;
    private final Bitmap input;
    private final PointF[] p;
    private Bitmap smoothed, result;

    public MakeupEngine(Context context, Bitmap input, PointF[] facePoints) {
        this.context = context;
        this.input = input;
        this.p = facePoints;
        smoothed = input;
        // The union of both brows (17-26) and both eyes (36-47) is then grown on every side by a
        // quarter of the first eye's width.
        RectF zone = bounds(17, 10);
        zone.union(bounds(36, 12));
        float eyeWidth = bounds(36, 6).width();
        zone.inset(-eyeWidth / 4, -eyeWidth / 4);
        // For example, an eye 40 px wide grows a zone of 100..300 x 80..160 to 90..310 x 70..170.
        // The photo must then be at least 310 x 170 for brows, lashes and shadow to be drawn.
        makeupApplied = eyeWidth >= 8 && new RectF(0, 0, input.getWidth(), input.getHeight()).contains(zone);
    }

    /**
     * Smooths the skin inside the face oval: each skin-coloured pixel moves towards its blurred
     * value by value / 300 (at most all the way), less where it differs from the blur (edges),
     * fading out at the oval's rim. autoBeautify makes it 1.6 times stronger and lightens the skin.
     */
    public void setSmoothness(float value) {
        // While this runs, up to three int arrays of w*h pixels exist at the same time.
        int w = input.getWidth(), h = input.getHeight();
        int[] px = new int[w * h];
        input.getPixels(px, 0, w, 0, 0, w, h);
        // Jaw points 0-16 give the left, right and bottom edges. The top is raised above brow
        // point 19 by 0.4 of the brow-to-chin height: with p19.y 200 and p8.y 450, the top becomes
        // 100.
        RectF face = bounds(0, 17);
        face.top = p[19].y - 0.4f * (p[8].y - p[19].y);
        // The blur radius scales with face width: a face 300 px wide gives radius 5, and the
        // minimum is 1.
        int r = Math.max(1, Math.round(face.width() / 60));
        // A horizontal pass followed by a vertical pass averages each pixel over a square (2r+1) x
        // (2r+1) box.
        int[] blur = blur(blur(px, w, h, r, true), w, h, r, false);
        // For example, value 150 gives 0.5, or 0.8 with autoBeautify. From 300 upwards, or about
        // 188 with autoBeautify, the strength is capped at 1.
        float strength = Math.min(1f, value / 300f * (autoBeautify ? 1.6f : 1f));
        float light = autoBeautify ? 0.12f : 0f;
        // Only the face box, clipped to the image, is visited; the box's edges are truncated to
        // whole pixels.
        for (int y = Math.max(0, (int) face.top); y < Math.min(h, face.bottom); y++) {
            for (int x = Math.max(0, (int) face.left); x < Math.min(w, face.right); x++) {
                // dx and dy run from -1 to 1 across the box, so dx²+dy² < 1 describes the ellipse
                // inscribed in the box.
                float dx = (x - face.centerX()) / face.width() * 2, dy = (y - face.centerY()) / face.height() * 2;
                // rim is 1 while dx²+dy² is at most 0.8, then falls to 0 at the ellipse's edge; at
                // 0.9 it is 0.5.
                float rim = Math.min(1f, (1 - dx * dx - dy * dy) * 5);
                int i = y * w + x, c = px[i], b = blur[i];
                // A pixel whose luma differs from its blurred value by 40 or more gets k ≤ 0 and
                // is left alone. A difference of 20 halves k.
                float k = strength * rim * (1 - Math.abs(luma(b) - luma(c)) / 40f);
                // Outside the ellipse rim is negative. Pixels that fail the skin test are skipped
                // too.
                if (rim <= 0 || !isSkin(c) || k <= 0) continue;
                int[] ch = {Color.red(c), Color.green(c), Color.blue(c)}, bc = {Color.red(b), Color.green(b), Color.blue(b)};
                for (int j = 0; j < 3; j++) {
                    // Moves each channel a fraction k of the way towards its blurred value.
                    float v = ch[j] + k * (bc[j] - ch[j]);
                    // Lightening moves the channel towards 255 by light times rim. With
                    // autoBeautify at rim 1, a channel value of 100 becomes 100 + 155 × 0.12 =
                    // 118.6, which rounds to 119.
                    ch[j] = Math.round(v + (255 - v) * light * rim);
                }
                // Alpha is taken from the source pixel, not from the blur's opaque alpha.
                px[i] = Color.argb(Color.alpha(c), ch[0], ch[1], ch[2]);
            }
        }
        // Each call starts again from input, so calls do not add up; only the last value counts.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        smoothed = out;
    }

    /** Draws the chosen items, in this order, on a copy of the smoothed photo. */
    public void render() {
        // render draws on a copy, so the smoothed bitmap is unchanged and each render starts again
        // from it.
        Bitmap out = smoothed.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        if (lipColor != 0) {
            // Even-odd filling of the outer lip polygon together with the inner one leaves the
            // mouth opening uncoloured.
            Path lips = path(48, 12);
            lips.addPath(path(60, 8));
            lips.setFillType(Path.FillType.EVEN_ODD);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(lipColor);
            // Setting alpha after the colour replaces lipColor's own alpha with lipAlpha, which
            // runs from 0 to 255.
            paint.setAlpha(lipAlpha);
            // The edge softness is a tenth of the lips' height, at least 1 px; for example, lips
            // 30 px tall get a 3 px blur.
            paint.setMaskFilter(new BlurMaskFilter(Math.max(1f, bounds(48, 12).height() / 10), BlurMaskFilter.Blur.NORMAL));
            canvas.drawPath(lips, paint);
        }
        // Only the DISK shape is drawn here; any other blushSource draws no blush.
        if (blushColor != 0 && blushSource == Makeup.BlushShape.DISK) {
            // Intensity 0..0.2 gives 0..60 % opacity at the disc's centre, fading to none at its rim.
            int alpha = (int) (255 * Math.min(1f, blushIntensity * 3));
            for (int side = 0; side < 2; side++) {
                RectF eye = bounds(36 + 6 * side, 6);
                // The cheek centre lies two thirds of the way from jaw point 2 (point 14 for the
                // other side) towards the eye centre, and vertically two thirds of the way from
                // the eye centre down to the height of nose point 30. For example, eye centre
                // (100, 200), p2.x 40 and p30.y 290 give (80, 260).
                float cx = (2 * eye.centerX() + p[2 + 12 * side].x) / 3, cy = (eye.centerY() + 2 * p[30].y) / 3;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The colour fades from blushColor at the computed alpha in the centre to the same
                // colour at alpha 0 on the rim.
                paint.setShader(new RadialGradient(cx, cy, 0.7f * eye.width(), (blushColor & 0xFFFFFF) | alpha << 24,
                        blushColor & 0xFFFFFF, Shader.TileMode.CLAMP));
                canvas.drawCircle(cx, cy, 0.7f * eye.width(), paint);
            }
        }
        for (int side = 0; side < 2; side++) {
            // Side 0 uses brow points 17-21 and eye points 36-41; side 1 uses brow points 22-26
            // and eye points 42-47.
            RectF brow = bounds(17 + 5 * side, 5), eye = bounds(36 + 6 * side, 6);
            float ew = eye.width();
            if (browColor != 0 && makeupApplied) {
                // The brow box is grown vertically by 12 % of its width on each side, giving the
                // drawable more height than the points span.
                brow.inset(0, -0.12f * brow.width());
                draw(canvas, browColor, browBaseColor, browIntensity, brow, side == 1);
            }
            if (lashColor != 0 && makeupApplied) {
                // For an eye 40 px wide whose top is at 200, the box runs from 4 px left of the
                // eye to 4 px right of it, and from y 184 to 204.
                RectF box = new RectF(eye.left - 0.1f * ew, eye.top - 0.4f * ew, eye.right + 0.1f * ew, eye.top + 0.1f * ew);
                draw(canvas, lashColor, lashBaseColor, lashIntensity, box, side == 1);
            }
            if (irisColor != 0) {
                // A square 0.44 eye widths across, centred on the eye. It is drawn with the
                // drawable's own colours at full intensity and never mirrored.
                RectF iris = new RectF(eye.centerX(), eye.centerY(), eye.centerX(), eye.centerY());
                iris.inset(-0.22f * ew, -0.22f * ew);
                // save and restore confine the eye clip to this iris only.
                canvas.save();
                canvas.clipPath(path(36 + 6 * side, 6));
                draw(canvas, irisColor, 0, 1f, iris, false);
                canvas.restore();
            }
            if (shadowColors != null && makeupApplied) {
                // The shadow box spans from the brow's lowest point down to the eye's centre line,
                // and is widened by 20 % of the eye's width on each side; each layer is drawn over
                // the one before it.
                float top = bounds(17 + 5 * side, 5).bottom;
                RectF box = new RectF(eye.left - 0.2f * ew, top, eye.right + 0.2f * ew, eye.centerY());
                for (int i = 0; i < shadowDrawables.length; i++)
                    draw(canvas, shadowDrawables[i], shadowColors[i], shadowIntensity, box, side == 1);
            }
        }
        result = out;
    }

    public Bitmap getResult() {
        // Before any render this returns the smoothed bitmap, which is the input itself if
        // setSmoothness was never called.
        return result == null ? smoothed : result;
    }

    /** Draws drawable res into box at intensity (0..1), tinted with tint (0: its own colours). */
    private void draw(Canvas canvas, int res, int tint, float intensity, RectF box, boolean mirror) {
        // mutate gives this drawable its own state, so the tint and alpha set here do not carry
        // over to other uses of the same resource.
        Drawable d = ContextCompat.getDrawable(context, res).mutate();
        // SRC_IN keeps the drawable's alpha and replaces its colour with tint.
        if (tint != 0) d.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        // The alpha is truncated: an intensity of 0.5 gives 127.
        d.setAlpha((int) (255 * intensity));
        d.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
        canvas.save();
        // Mirroring around the box's vertical centre line flips the drawable left to right while
        // keeping it inside the same box.
        if (mirror) canvas.scale(-1, 1, box.centerX(), 0);
        d.draw(canvas);
        canvas.restore();
    }

    private RectF bounds(int from, int n) {
        // Starts as a zero-size rectangle at point from and grows to cover points from through
        // from+n-1.
        RectF r = new RectF(p[from].x, p[from].y, p[from].x, p[from].y);
        for (int i = from + 1; i < from + n; i++) r.union(p[i].x, p[i].y);
        return r;
    }

    private Path path(int from, int n) {
        Path path = new Path();
        path.moveTo(p[from].x, p[from].y);
        for (int i = from + 1; i < from + n; i++) path.lineTo(p[i].x, p[i].y);
        // Closing joins the last point back to the first.
        path.close();
        return path;
    }

    /** Box blur of radius r along the rows (or the columns), edges repeated; alpha set opaque. */
    private static int[] blur(int[] px, int w, int h, int r, boolean rows) {
        int[] out = new int[px.length];
        // The row pass steps 1 pixel along each line, with lines w pixels apart; the column pass
        // swaps the two.
        int lines = rows ? h : w, len = rows ? w : h, step = rows ? 1 : w, next = rows ? w : 1;
        for (int l = 0; l < lines; l++) {
            int base = l * next;
            int[] sum = new int[3];
            // Fills the window for k = 0. Indices from -r to r are clamped, so positions before
            // the line's start count as copies of its first pixel.
            for (int k = -r; k <= r; k++) add(sum, px[base + Math.max(0, Math.min(len - 1, k)) * step], 1);
            for (int k = 0; k < len; k++) {
                int n = 2 * r + 1;
                // Each channel is the integer average of the 2r+1 values, truncated.
                out[base + k * step] = Color.rgb(sum[0] / n, sum[1] / n, sum[2] / n);
                // Slides the window along by adding the pixel at k+r+1 and dropping the one at
                // k-r, both clamped. With r 1 and len 5 at k 4, index 4 (clamped from 6) is added
                // and index 3 dropped.
                add(sum, px[base + Math.min(len - 1, k + r + 1) * step], 1);
                add(sum, px[base + Math.max(0, k - r) * step], -1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * Color.red(c);
        sum[1] += sign * Color.green(c);
        sum[2] += sign * Color.blue(c);
    }

    /**
     * Luma on a 0 to 255 scale, using the weights of the standard RGB-to-YCbCr conversion.
     */
    private static float luma(int c) {
        return 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
    }

    /** Chai and Ngan's YCbCr skin rule. */
    private static boolean isSkin(int c) {
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        // Cb and Cr are computed with the 128 offset; a pixel counts as skin only when both fall
        // inside the fixed ranges.
        float cb = 128 - 0.1687f * r - 0.3313f * g + 0.5f * b, cr = 128 + 0.5f * r - 0.4187f * g - 0.0813f * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
