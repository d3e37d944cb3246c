/*
 * Gives the path of the folder where the app keeps its own saved images. It builds the path under
 * the app's external pictures directory and makes sure the folder exists.
 */
package helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The one place that names the creations folder.
 */
public class StorageDirectories {
    private static StorageDirectories instance;

    public static StorageDirectories getInstance() {
        if (instance == null) {
            instance = new StorageDirectories();
        }
        return instance;
    }

    /**
     * The app's pictures folder + "/MyCreations", created when missing.
     */
    public String getImageDirectory(Context context) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCreations");
        // mkdirs also creates any missing parent folders, and does nothing when the folder is
        // already there.
        folder.mkdirs();
        return folder.getPath();
    }
}
