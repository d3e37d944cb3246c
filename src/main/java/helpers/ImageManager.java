package helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files of the app: copies of picked photos, decoding, saved creations and their removal.
 */
public class ImageManager {
    private static ImageManager instance;

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Copies the content at uri into a new file in the app's cache folder. Returns its path, or
     * null when the content cannot be read or written.
     */
    public String copyToFile(Context context, Uri uri, String ext) {
        // The name is built from the current time in milliseconds, with ext appended exactly as
        // given.
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ext);
        try {
            // A null stream or any failure while reading or writing lands in the catch, which
            // removes the partly written file and returns null.
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies up to 8 KB per read until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    /**
     * The photo picker's answer: the picked image copied to a file.
     */
    public String getPathFromIntent(Context context, Intent data) {
        // The copy always gets a .jpg name, whatever the type of the picked content.
        return copyToFile(context, data.getData(), ".jpg");
    }

    /**
     * The URI under which the image loader knows a file.
     */
    public String toImageUri(String path) {
        // This string is the loader's cache key, so the same mapping must be used for loading and
        // for removeFromCache.
        return "file://" + path;
    }

    /**
     * Decoded at the largest power-of-two reduction that stays at least w x h.
     */
    public Bitmap decodeThumbnail(String path, int w, int h) {
        return decode(path, w, h, true);
    }

    public Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    /**
     * Decoded at the smallest power-of-two reduction that fits in w x h.
     */
    public Bitmap decodeSampled(String path, int w, int h) {
        return decode(path, w, h, false);
    }

    private Bitmap decode(String path, int w, int h, boolean atLeast) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode only fills in the image size; it allocates no pixels and returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000 x 3000 image and a 1000 x 1000 target, the at-least rule gives 2 (4 would
        // give 1000 x 750), and the fit rule gives 4.
        while (atLeast ? options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h
                : options.outWidth / sample > w || options.outHeight / sample > h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a new JPEG (quality 95) named by the time into folder. Returns its
     * path, or null when it cannot be written.
     */
    public String saveBitmap(Bitmap bitmap, String folder) {
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has the media scanner add the file to the media store.
     */
    public void addToGallery(Context context, String path) {
        // The scan runs asynchronously and no callback is given, so this returns before the file
        // is in the media store.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    public File getFolder(Context context) {
        // The path comes from StorageDirectories; this method does not check whether the folder
        // exists.
        return new File(StorageDirectories.getInstance().getImageDirectory(context));
    }

    /**
     * Drops the file's image from the image loader's memory and disk caches.
     */
    public void removeFromCache(String path) {
        String uri = toImageUri(path);
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }

    /**
     * Deletes the file and its media store row, if it has one.
     */
    public void deleteFile(ContentResolver resolver, File file) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches the row whose DATA column is exactly the file's path.
        Cursor cursor = resolver.query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null);
        // When no row matches, only the file itself is deleted.
        if (cursor.moveToFirst()) {
            resolver.delete(ContentUris.withAppendedId(images, cursor.getLong(0)), null, null);
        }
        cursor.close();
        // The file is deleted after its row, whether or not a row was found; the result of delete
        // is ignored.
        file.delete();
    }
}
