/*
 * Process-wide setup: it sets the default font, installs multidex, starts the ads SDK and
 * configures the Universal Image Loader singleton. It then empties the memory and disk caches of
 * both image libraries, so each process start begins with no cached images. onLowMemory later
 * drops both memory caches again, along with the image loader's disk cache.
 */
package com.garrebex.beautymakeup;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * onCreate sets the default font before anything else runs and ends by starting preloadTask, which
 * is a field initializer and so is set before onCreate begins.
 */
public class MakeupGlobalApp extends Application {
    private ImageLoader imageLoader;

    /**
     * Defaults for every display call that passes no options of its own: black is shown for empty
     * URIs and failed loads, images are cached in memory and on disk, and EXIF orientation is
     * honored.
     */
    private DisplayImageOptions buildDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.color.black);
        builder.showImageOnFail(R.color.black);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        return builder.build();
    }

    /**
     * Must run before any ImageLoader use. It initializes the library singleton, and imageLoader
     * keeps that reference for onCreate and onLowMemory.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with files named by the MD5 hash of
        // the image URI; three threads load images in first-in, first-out order.
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.tasksProcessingOrder(QueueProcessingType.FIFO);
        builder.defaultDisplayImageOptions(buildDisplayOptions());
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf").setFontAttrId(R.attr.fontPath).build());
        MultiDex.install(this);
        AudienceNetworkAds.initialize(this);
        initImageLoader(getApplicationContext());
        // Cleared right after init, so images cached by an earlier run are dropped on every
        // launch.
        this.imageLoader.clearMemoryCache();
        this.imageLoader.clearDiskCache();
        Glide.get(this).clearMemory();
        // clearDiskCache runs on a new thread, after clearMemory has already run on the calling thread.
        new Thread(this.preloadTask).start();
    }

    Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            // Glide's disk clear may not run on the main thread, which is why it sits in this
            // Runnable; Glide's clearMemory in onCreate, by contrast, belongs on the main thread.
            Glide.get(MakeupGlobalApp.this).clearDiskCache();
        }
    };

    /**
     * Empties the memory caches of both libraries. Only the image loader's disk cache is cleared
     * here; Glide's disk cache is left as it is.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.imageLoader.clearMemoryCache();
        Glide.with(this).onLowMemory();
        this.imageLoader.clearDiskCache();
    }
}
