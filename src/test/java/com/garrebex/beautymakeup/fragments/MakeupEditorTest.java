/*
 * Tests of the makeup editor on a shared photo. share starts MainActivity with an ACTION_SEND that
 * holds only ClipData and gives detection three seconds. The editor test compares pixels of the
 * shown and saved images against the original using summed RGB differences. It covers compare, the
 * no-lipstick option, the mono filter and saving. A uniform blue JPEG has no face, so a toast is
 * shown and the editor never opens.
 */
package com.garrebex.beautymakeup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.StartApp;

import engine.FacePhoto;

import helpers.ImageManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The editor makes up a shared face photo; OK saves the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h740dp-xhdpi")
public class MakeupEditorTest {
    /**
     * The photo is written into app storage so that Uri.fromFile can point to it.
     */
    private final File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.jpg");

    private static MainActivity share(File file) throws Exception {
        StartApp.prepareHost();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        StartApp.run(3000);
        return activity;
    }

    private static MakeupFrag editor(MainActivity activity) {
        return (MakeupFrag) activity.getSupportFragmentManager().findFragmentByTag(MakeupFrag.class.getName());
    }

    /** Summed channel differences of two pixels. */
    private static int change(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    @Test
    public void editorMakesUpTheFaceAndOkSavesIt() throws Exception {
        MakeupFrag editor = editor(share(FacePhoto.save(photo)));
        assertTrue(editor.isVisible());
        assertEquals(View.GONE, editor.progressBar.getVisibility());
        assertEquals(View.VISIBLE, editor.viewSparkleEffect.getVisibility());
        // The editor shows eight tool tabs.
        assertEquals(8, editor.tlMainBottom.getTabCount());
        Bitmap original = BitmapFactory.decodeFile(photo.getPath()), shown = editor.ivInstafilter.capture(300, 400);
        int lips = (int) FacePhoto.MOUTH.x, lipsY = (int) FacePhoto.MOUTH.y;
        // The makeup must change the mouth pixel by more than 20.
        assertTrue(change(original.getPixel(lips, lipsY), shown.getPixel(lips, lipsY)) > 20);
        // The (10,10) corner is background, which should stay almost unchanged.
        assertTrue(change(original.getPixel(10, 10), shown.getPixel(10, 10)) < 3);

        // Holding compare shows the original over the result; letting go hides it.
        editor.imgCompare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, editor.ivImage.getVisibility());
        assertTrue(((BitmapDrawable) editor.ivImage.getDrawable()).getBitmap().sameAs(original));
        editor.imgCompare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, editor.ivImage.getVisibility());

        // Lipstick option 0 is none: the lips come back, their slider hides.
        editor.tlMainBottom.getTabAt(2).select();
        StartApp.run(300);
        editor.recLipstick.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartApp.run(2000);
        assertEquals(View.GONE, editor.seekLipstick.getVisibility());
        shown = editor.ivInstafilter.capture(300, 400);
        // With lipstick set to none, the mouth pixel returns close to the original.
        assertTrue(change(original.getPixel(lips, lipsY), shown.getPixel(lips, lipsY)) < 20);

        // The mono filter greys the shown image, and the saved one.
        editor.tlMainBottom.getTabAt(1).select();
        StartApp.run(300);
        editor.recFilters.findViewHolderForAdapterPosition(3).itemView.performClick();
        editor.getActivity().findViewById(R.id.fabOK).performClick();
        StartApp.run(2000);
        // The folder is expected to hold exactly one image, the saved result.
        File[] saved = ImageManager.getInstance().getFolder(editor.getActivity()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), editor.resultPath);
        Bitmap result = BitmapFactory.decodeFile(editor.resultPath);
        // The result keeps the 300×400 size of the source.
        assertEquals(300, result.getWidth());
        assertEquals(400, result.getHeight());
        int cheek = result.getPixel(150, 200);
        // In the result, skin red is within 6 of blue, which is greyscale rather than a warm skin
        // tone.
        assertTrue(Color.red(cheek) - Color.blue(cheek) < 6);
        assertTrue(editor.finalDialog.isShowing());
    }

    @Test
    public void noFaceShowsAToastAndGoesBack() throws Exception {
        // A uniform blue JPEG with no face in it.
        Bitmap blue = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF2050C0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        MainActivity activity = share(photo);
        assertEquals(activity.getString(R.string.no_face_detected), ShadowToast.getTextOfLatestToast());
        assertNull(editor(activity));
    }
}
