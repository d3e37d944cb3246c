/*
 * Tests of the two ways a photo reaches the editor: the picker started from the editor entry, and
 * a shared, edited or sent image. tap clicks a view and then runs the looper. editorOpened checks
 * that the editor received a copy with the same bytes under a different path. The permission test
 * shows a denial starting nothing and a later grant rerunning the pick.
 */
package com.garrebex.beautymakeup.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.StartApp;

import engine.FacePhoto;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A picked or shared photo is copied to a file and the editor opens on it. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    private final File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.jpg");

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps; the looper runs, re-enabling ButterKnife's debounced clicks. */
    static void tap(Activity activity, int id) {
        // Running the main looper after the click re-enables debounced clicks for the next tap.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the editor opened, on a copy of the photo. */
    private boolean editorOpened(MainActivity activity) throws Exception {
        // Pending fragment transactions are run first, so a committed editor can be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        MakeupFrag editor = (MakeupFrag) activity.getSupportFragmentManager().findFragmentByTag(MakeupFrag.class.getName());
        if (editor == null) return false;
        String copy = editor.getArguments().getString("SELECTED_IMAGES");
        // The editor gets a path to a copy, never the original file.
        assertNotEquals(photo.getPath(), copy);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(copy).toPath()));
        return true;
    }

    @Test
    public void editorButtonPicksAPhoto() throws Exception {
        // Permissions are granted up front, so the tap goes straight to the picker.
        StartApp.prepareHost();
        FacePhoto.save(photo);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        tap(activity, R.id.linear_editor);
        // The picker is started for result with request code 201.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editorOpened(activity));
        // Only RESULT_OK with a data URI opens the editor.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(editorOpened(activity));
    }

    @Test
    public void deniedPermissionOpensNothingAndAGrantRerunsTheAction() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Without prepareHost, the permission is missing, so the tap requests it.
        tap(activity, R.id.linear_editor);
        // Robolectric records the permission request as an activity started for result, carrying
        // request code 101.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Only READ_MEDIA_IMAGES is asked for, so this test runs on API 33 or higher.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked);

        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The grant has to be real before reporting GRANTED, because the rerun action checks the
        // permission again and then opens the picker with 201.
        StartApp.prepareHost();
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(201, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void sharedPhotoOpensTheEditorAndNoClipOpensNothing() throws Exception {
        StartApp.prepareHost();
        FacePhoto.save(photo);
        // An ACTION_SEND without a clip opens neither the editor nor the home fragment.
        MainActivity activity = start(new Intent(Intent.ACTION_SEND));
        assertFalse(editorOpened(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()));

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        assertTrue(editorOpened(start(send)));
        // An ACTION_EDIT that carries the URI as its data also opens the editor.
        assertTrue(editorOpened(start(new Intent(Intent.ACTION_EDIT, Uri.fromFile(photo)))));
    }
}
