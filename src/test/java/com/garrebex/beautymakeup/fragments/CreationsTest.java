/*
 * Tests of the creations gallery and the full-screen pager on files written into the app's
 * creations folder. Each test writes its files first, then opens the gallery from the home screen
 * and finds the fragments by their class-name tags. Selection mode is checked through the action
 * bar, which shows only while items are selected.
 */
package com.garrebex.beautymakeup.fragments;

import static com.garrebex.beautymakeup.fragments.PickPhotoTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.StartApp;
import com.garrebex.beautymakeup.adapter.Image_gallery_Adapter;

import engine.FacePhoto;

import helpers.ImageManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My creations (newest first, select, delete) and the photo pager. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private final File folder = ImageManager.getInstance().getFolder(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    /**
     * Taps the creations entry on the home screen and gives the looper 500 ms to load the folder.
     * It then finds the gallery by its class-name tag.
     */
    private GalleryFragment openGallery() throws Exception {
        StartApp.prepareHost();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, R.id.linear_creation);
        StartApp.run(500);
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
    }

    private File[] twoCreations() throws Exception {
        File older = FacePhoto.save(new File(folder, "a.jpg"));
        // Moving the file's date back one minute makes the order by modification time certain: b
        // is newer than a.
        older.setLastModified(older.lastModified() - 60000);
        // The files come back newest first, so index 0 matches adapter position 0.
        return new File[]{FacePhoto.save(new File(folder, "b.jpg")), older};
    }

    private View cell(GalleryFragment gallery, int position) {
        return gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cont);
    }

    @Test
    public void creationsNewestFirstSelectAndDelete() throws Exception {
        File[] files = twoCreations();
        GalleryFragment gallery = openGallery();
        Image_gallery_Adapter adapter = (Image_gallery_Adapter) gallery.recyclerView.getAdapter();
        assertEquals(files[0].getPath(), adapter.items.get(0).getPath());
        // With nothing selected, the action bar stays hidden.
        assertFalse(activity.getSupportActionBar().isShowing());

        // A long press on the older cell starts selection mode.
        cell(gallery, 1).performLongClick();
        StartApp.run(100);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete));
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // The delete only happens once the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertEquals(1, adapter.getItemCount());
        // Once the selection is gone after the delete, the action bar hides again.
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void emptyFolderShowsTheEmptyText() throws Exception {
        GalleryFragment gallery = openGallery();
        // No files are written here, so the empty text shows in place of the list.
        assertEquals(View.VISIBLE, gallery.txtEmpty.getVisibility());
        assertEquals(View.GONE, gallery.recyclerView.getVisibility());
    }

    @Test
    public void pagerSharesAndDeletesThePhotoShown() throws Exception {
        // Called before the share tap.
        ShareScreenTest.forgetFileProviderRoots();
        File[] files = twoCreations();
        GalleryFragment gallery = openGallery();
        // A plain click on position 1 opens the pager on that photo, the second of two.
        cell(gallery, 1).performClick();
        StartApp.run(100);
        PhotoViewFragment pager = (PhotoViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoViewFragment.class.getName());
        assertEquals("2/2", pager.txtPhotoPos.getText().toString());
        // Changing the page updates the counter, with positions shown from 1.
        pager.mPager.setCurrentItem(0);
        assertEquals("1/2", pager.txtPhotoPos.getText().toString());

        tap(activity, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, R.id.btnDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        // Page 0 holds files[0], the newest file, so that is the one the delete removes.
        assertFalse(files[0].exists());
        assertEquals(1, pager.mPager.getAdapter().getCount());

        // Back removes the pager fragment and leaves the gallery showing.
        tap(activity, R.id.btnBack);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.class.getName()));
        assertTrue(gallery.isVisible());
    }
}
