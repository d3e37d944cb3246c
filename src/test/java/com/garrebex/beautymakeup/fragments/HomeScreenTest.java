/*
 * Checks that a plain start reaches the home screen. This covers the app class from the manifest,
 * the image loader being set up, the home fragment and its entries, the hidden action bar and the
 * exit flag being armed.
 */
package com.garrebex.beautymakeup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrebex.beautymakeup.MakeupGlobalApp;
import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.StartApp;
import com.garrebex.beautymakeup.startmodule.StartFlags;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts through MakeupGlobalApp and MainActivity to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startsToHomeScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for 300 ms so that posted start-up work completes.
        StartApp.run(300);

        // Robolectric creates the application class declared in the manifest, so this confirms
        // MakeupGlobalApp is that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MakeupGlobalApp);
        assertTrue(ImageLoader.getInstance().isInited());
        // The home fragment is found by its class-name tag.
        MainFragment home = (MainFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getName());
        assertNotNull(home);
        assertTrue(home.isVisible());
        View root = home.getView();
        assertEquals(activity.getString(R.string.app_name), ((TextView) root.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(root.findViewById(R.id.linear_editor).isShown());
        assertTrue(root.findViewById(R.id.linear_creation).isShown());
        assertTrue(root.findViewById(R.id.linear_rate).isShown());
        assertNotNull(root.findViewById(R.id.listAppList));
        assertFalse(activity.getSupportActionBar().isShowing());
        // The home screen arms the exit page for back.
        assertTrue(StartFlags.exitPending);
    }
}
