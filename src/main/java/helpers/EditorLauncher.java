/*
 * A lazily created singleton that starts the system image picker, draws random ints and shares
 * saved image files. share offers a chooser of apps. The per-app methods first ask PackageManager
 * whether the target package is installed, then either send the image straight to it or show a
 * snackbar. Every send is an ACTION_SEND intent whose stream is a FileProvider content URI with
 * temporary read permission.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.FileProvider;

import com.garrebex.beautymakeup.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Random;

/**
 * Opens the photo picker for the editor and hands finished images to other apps.
 */
public class EditorLauncher {
    private static EditorLauncher instance;
    private Random random = new Random();

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static EditorLauncher getInstance() {
        if (instance == null) {
            instance = new EditorLauncher();
        }
        return instance;
    }

    /**
     * The picked photo comes back to the activity's onActivityResult with request code 201.
     */
    public void launch(Activity activity) {
        // ACTION_GET_CONTENT lets any app that provides images answer the request.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 201);
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Nothing to prepare: every share call is given its activity.
     */
    public void init(Activity activity) {
    }

    /**
     * A random number from min to max, both included.
     */
    public int nextInt(int min, int max) {
        // nextInt(3, 5) calls random.nextInt(3) and returns 3, 4 or 5. max must be at least min,
        // because Random.nextInt throws for a bound that is not positive.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Offers the image to every app that takes one, in a chooser. The view is not used.
     */
    public void share(Activity activity, String path, View view) {
        activity.startActivity(Intent.createChooser(shareIntent(activity, path), activity.getString(R.string.share_via)));
    }

    public void shareInstagram(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareFacebook(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareWhatsApp(Activity activity, String path, View view) {
        shareTo(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    /**
     * Sends the image to the app with that package; when it is not installed, a snackbar on view
     * says so.
     */
    private void shareTo(Activity activity, String path, View view, String packageName, String appName) {
        try {
            // Only whether the package exists matters: the returned info is discarded, and a
            // missing package shows up as the exception.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(view, activity.getString(R.string.app_not_installed, appName), Snackbar.LENGTH_LONG).show();
            return;
        }
        Intent intent = shareIntent(activity, path);
        // setPackage delivers the intent to that app alone, with no chooser.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    private Intent shareIntent(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The authority must match a FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, "com.garrebex.beautymakeup.fileprovider", new File(path)));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
