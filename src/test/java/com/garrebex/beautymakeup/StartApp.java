/*
 * Starts the real app under Robolectric and saves a screenshot of it. The helpers here are shared
 * by the other tests. prepareHost supplies media info and grants photo permissions, run drives the
 * main looper for a set time, and screenshot renders the window to a file. The start test builds
 * either a launcher intent or an ACTION_SEND intent, runs the looper, then takes a screenshot.
 */
package com.garrebex.beautymakeup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.garrebex.beautymakeup.fragments.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start, with Robolectric as its host: creates the real MakeupGlobalApp and starts the
 * launcher activity as Android would - with no photo the home screen; with -Dphoto=PATH,
 * MainActivity receives ACTION_SEND of that image, which opens the makeup editor. It lets the main
 * looper run, then writes the window as a PNG and prints where.
 * Run: mvn test -Dtest=StartApp [-Dphoto=/path/to/face.jpg]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h740dp-xhdpi")
public class StartApp {

    /** The host's part: media the app plays, and the storage permission a user grants. */
    public static void prepareHost() {
        // Every media source reports a 300 ms duration and a preparation delay of 0, so playback
        // in the app can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Both permissions are granted, so the permission check passes whichever of the two the
        // SDK level selects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Runs the main looper while background tasks finish, for about the given time. */
    public static void run(long millis) throws InterruptedException {
        // Works in 50 ms steps: 8000 ms gives 160 rounds of idling the main looper and then
        // sleeping. The sleeps let real background threads finish and post their results.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is made absolute so that the printed location is complete.
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        prepareHost();
        // The empty default means no photo was given, and the launcher intent is used.
        String photo = System.getProperty("photo", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (!photo.isEmpty()) {
            Uri uri = Uri.fromFile(new File(photo).getAbsoluteFile());
            intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
            // The URI is also placed in ClipData, which the activity reads for a shared image. An
            // ACTION_SEND with no clip opens nothing.
            intent.setClipData(ClipData.newRawUri("", uri));
        }
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The wait can be overridden with -Dwait=millis.
        run(Long.getLong("wait", 8000));
        System.out.println("Screen written to " + screenshot(activity, photo.isEmpty() ? "home" : "editor"));
    }
}
