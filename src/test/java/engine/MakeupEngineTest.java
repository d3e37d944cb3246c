/*
 * Robolectric tests of MakeupEngine on FacePhoto, with face points detected once for each test
 * instance. Each test builds an engine on a mutable copy of the photo, sets its public option
 * fields, and calls render or setSmoothness. It then compares getResult with the untouched photo
 * pixel by pixel. change sums channel differences, while mean and spread measure the green
 * channel's level and evenness. Regions come from the 68 point indices through box.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.algorithm.Makeup;
import com.garrebex.beautymakeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MakeupEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap photo = FacePhoto.make();
    /**
     * The indices used below assume all 68 points; an empty result would make points[...] throw.
     */
    private final PointF[] points = Feature.detectFacePoints(context, photo, null);

    @Test
    public void nothingChosenLeavesThePhoto() {
        // With no option set, render must leave every pixel as it was.
        MakeupEngine engine = engine(points);
        engine.render();
        assertTrue(engine.getResult().sameAs(photo));
    }

    @Test
    public void eachItemChangesOnlyItsRegionAndMoreWhenStronger() {
        // The outer lip ring, points 48–59, grown by 4 px; alpha 80 is then raised to 200.
        checkItem(box(48, 12, 4), e -> {
            e.lipColor = 0xFF2040FF;
            e.lipAlpha = 80;
        }, e -> e.lipAlpha = 200);
        // The cheek region runs from jaw point 2 to jaw point 14 across, and from the height of
        // the eye centres down to lower-lip point 57.
        RectF cheeks = new RectF(points[2].x, box(36, 6, 0).centerY(), points[14].x, points[57].y);
        checkItem(cheeks, e -> {
            e.blushSource = Makeup.BlushShape.DISK;
            e.blushColor = 0xFFFF2060;
            e.blushIntensity = 0.05f;
        }, e -> e.blushIntensity = 0.2f);
        RectF eyes = box(17, 10, 0);
        eyes.union(box(36, 12, 0));
        // Brows 17–26 joined with eyes 36–47, then grown by 20 px on every side.
        eyes.inset(-20, -20);
        checkItem(eyes, e -> {
            e.browColor = R.drawable.eye_brow_00;
            e.browBaseColor = 0xFF000000;
            e.browIntensity = 0.3f;
        }, e -> e.browIntensity = 1);
        checkItem(eyes, e -> {
            e.lashColor = R.drawable.e_lash_00;
            e.lashBaseColor = 0xFF000000;
            e.lashIntensity = 0.3f;
        }, e -> e.lashIntensity = 1);
        checkItem(eyes, e -> {
            e.shadowDrawables = new int[]{R.drawable.e_shadow_001, R.drawable.e_shadow_002, R.drawable.e_shadow_003};
            e.shadowColors = new int[]{0xFF8020A0, 0xFF402080, 0xFFC060C0};
            e.shadowIntensity = 0.3f;
        }, e -> e.shadowIntensity = 1);
        RectF irises = box(36, 12, 1);
        // A null stronger checks only that the change stays inside the region.
        checkItem(irises, e -> e.irisColor = R.drawable.eye_1, null);
    }

    @Test
    public void eyeItemsNeedTheEyesInThePhoto() {
        assertTrue(engine(points).makeupApplied);
        PointF[] raised = new PointF[68];
        // Every point moves up by points[36].y, which puts the left eye's corner at y 0 and the
        // eyes and brows at or above the top edge.
        for (int i = 0; i < 68; i++) raised[i] = new PointF(points[i].x, points[i].y - points[36].y);
        MakeupEngine engine = engine(raised);
        engine.browColor = R.drawable.eye_brow_00;
        engine.browBaseColor = 0xFF000000;
        engine.browIntensity = 1;
        engine.render();
        assertFalse(engine.makeupApplied);
        assertTrue(engine.getResult().sameAs(photo));
    }

    @Test
    public void smoothingEvensTheSkinOnlyAndAutoBeautifyLightens() {
        MakeupEngine engine = engine(points);
        engine.setSmoothness(150);
        // cheek lies inside the face oval, between eye height and the mouth; corner lies outside
        // the oval, which starts at x 70, so smoothing must not touch it.
        RectF cheek = new RectF(130, 190, 170, 215), corner = new RectF(0, 0, 50, 50);
        // The green channel's spread must drop to below 70% of the photo's.
        assertTrue(spread(engine.getResult(), cheek) < 0.7f * spread(photo, cheek));
        assertEquals(0, change(engine.getResult(), corner));
        float plain = mean(engine.getResult(), cheek);
        engine.autoBeautify = true;
        engine.setSmoothness(150);
        // With autoBeautify on, the same smoothing must raise the mean green level by more than 5.
        assertTrue(mean(engine.getResult(), cheek) > plain + 5);
    }

    private MakeupEngine engine(PointF[] facePoints) {
        // A mutable copy, so each engine starts from its own pixels and photo stays the reference
        // for every comparison.
        return new MakeupEngine(context, photo.copy(Bitmap.Config.ARGB_8888, true), facePoints);
    }

    /** Rendered with choose, the photo changes inside area only; with stronger too, by more. */
    private void checkItem(RectF area, Consumer<MakeupEngine> choose, Consumer<MakeupEngine> stronger) {
        MakeupEngine engine = engine(points);
        choose.accept(engine);
        engine.render();
        long inside = change(engine.getResult(), area);
        assertTrue(inside > 0);
        // Equal to the total over the whole image, which means nothing changed outside the area.
        assertEquals(change(engine.getResult(), null), inside);
        if (stronger == null) return;
        stronger.accept(engine);
        engine.render();
        // Renders again on the same engine with the stronger setting.
        assertTrue(change(engine.getResult(), area) > inside);
    }

    /** Bounds of n face points from from, grown by grow px. */
    private RectF box(int from, int n, float grow) {
        // Starts as a zero-size rect at the first point; starting from an empty RectF would pull
        // the origin into the union.
        RectF r = new RectF(points[from].x, points[from].y, points[from].x, points[from].y);
        for (int i = from; i < from + n; i++) r.union(points[i].x, points[i].y);
        r.inset(-grow, -grow);
        return r;
    }

    /** Summed channel differences to the photo inside area (everywhere when null). */
    private long change(Bitmap result, RectF area) {
        long sum = 0;
        for (int y = 0; y < photo.getHeight(); y++)
            for (int x = 0; x < photo.getWidth(); x++) {
                // RectF.contains counts left and top as inside but right and bottom as outside.
                if (area != null && !area.contains(x, y)) continue;
                int a = photo.getPixel(x, y), b = result.getPixel(x, y);
                sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        return sum;
    }

    private static float mean(Bitmap bitmap, RectF area) {
        float sum = 0;
        // The casts truncate the left and top edges. For whole-number rects the divisor equals the
        // pixel count, so cheek gives 40 × 25 = 1000.
        for (int y = (int) area.top; y < area.bottom; y++)
            for (int x = (int) area.left; x < area.right; x++) sum += Color.green(bitmap.getPixel(x, y));
        return sum / (area.width() * area.height());
    }

    /** Mean absolute deviation of the green channel inside area. */
    private static float spread(Bitmap bitmap, RectF area) {
        // Mean absolute deviation from the mean green level.
        float mean = mean(bitmap, area), sum = 0;
        for (int y = (int) area.top; y < area.bottom; y++)
            for (int x = (int) area.left; x < area.right; x++) sum += Math.abs(Color.green(bitmap.getPixel(x, y)) - mean);
        return sum / (area.width() * area.height());
    }
}
