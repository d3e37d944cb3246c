/*
 * Tests of the home screen's rate button, of back leading to the exit page, and of the app's
 * low-memory handling. Each test gets a new, fully set-up MainActivity, because JUnit creates a
 * new instance for every test.
 */
package com.garrebex.beautymakeup.fragments;

import static com.garrebex.beautymakeup.fragments.PickPhotoTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.startmodule.ExitPageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rate, the exit page, low memory. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void rateOpensTheStoreElseTheWebPage() {
        tap(activity, R.id.linear_rate);
        // With no check on activities, the store intent counts as started.
        assertEquals(Uri.parse("market://details?id=com.garrebex.beautymakeup"), shadowOf(activity).getNextStartedActivity().getData());

        // After this, starting an intent that nothing resolves throws. The store URI fails, and
        // only the web URI is registered, so the activity has to fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garrebex.beautymakeup"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        tap(activity, R.id.linear_rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backOnTheHomeScreenOpensTheExitPageWhichBackCloses() {
        // Back on the home screen finishes MainActivity and starts ExitPageActivity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitPageActivity.class.getName(), exit.getComponent().getClassName());

        // The exit page is built from the very intent MainActivity sent.
        ExitPageActivity page = Robolectric.buildActivity(ExitPageActivity.class, exit).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void lowMemoryClearsTheImageCaches() {
        // Puts an entry into the image loader's memory cache so the effect of low memory can be
        // seen.
        ImageLoader.getInstance().getMemoryCache().put("file:///x.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        RuntimeEnvironment.getApplication().onLowMemory();
        // The application's onLowMemory must empty that cache.
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }
}
