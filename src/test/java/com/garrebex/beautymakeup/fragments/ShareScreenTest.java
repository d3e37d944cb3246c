/*
 * Robolectric test that opens Share_Fragment inside SubActivity on a generated JPEG and taps each
 * button in turn. Each tap checks the intent the button starts, or its absence. The tap helper
 * clicks, advances the fake clock by a second so the delayed action runs, and returns the next
 * started intent or null. FileProvider's static root cache is cleared first because it survives
 * from earlier tests in the same process.
 */
package com.garrebex.beautymakeup.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garrebex.beautymakeup.R;

import engine.FacePhoto;

import helpers.ImageManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The share screen hands the result to the chooser or to one app, and goes home. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    private SubActivity activity;

    /** FileProvider's static cache holds an earlier test's folders. */
    static void forgetFileProviderRoots() throws Exception {
        // Reflection on the private static field sCache: if that field is renamed, this throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps; the press effect plays, then the action runs. */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // One second of fake time covers the press effect's delay before the action runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharesTheResult() throws Exception {
        forgetFileProviderRoots();
        File result = FacePhoto.save(new File(ImageManager.getInstance().getFolder(RuntimeEnvironment.getApplication()), "r.jpg"));
        Intent intent = new Intent(Share_Fragment.class.getName())
                .putExtras(Share_Fragment.newInstance(result.getPath(), result.getPath()));
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();

        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the chooser's EXTRA_INTENT and then that intent's stream URI.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garrebex.beautymakeup.fileprovider", uri.getAuthority());
        // Reading the URI through the content resolver and comparing bytes proves the provider
        // serves exactly the saved file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(result.toPath()), in.readAllBytes());
        }

        // The package is not installed, so no intent starts and a Snackbar shows the message
        // instead.
        assertNull(tap(R.id.shareInsta));
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Instagram is not installed", message.getText().toString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.whatsapp";
        // Installing a bare PackageInfo in the shadow package manager makes the package visible,
        // so this tap starts an intent aimed at that package.
        shadowOf(activity.getPackageManager()).installPackage(app);
        assertEquals("com.whatsapp", tap(R.id.sharewhatsapp).getPackage());

        assertEquals(MainActivity.class.getName(), tap(R.id.imgHome).getComponent().getClassName());
        // The home button both starts MainActivity and finishes this activity.
        assertTrue(activity.isFinishing());
    }
}
