package com.garrebex.beautymakeup;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import g0.e_2;

import r3.c_2;
import r3.d_2;

import s3.g_2;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Line 47 sets the default font before anything else runs. Line 54 starts preloadTask, which is a
 * field initializer and so is set before onCreate begins.
 */
public class MakeupGlobalApp extends Application {
    private d_2 imageLoader;

    private c_2 buildDisplayOptions() {
        c_2.b_2 builder = new c_2.b_2();
        builder.A(R.color.black);
        builder.z(R.color.black);
        builder.u(true);
        builder.v(true);
        builder.x(true);
        return builder.t();
    }

    public void initImageLoader(Context context) {
        r3.e_2.b_2 builder2 = new r3.e_2.b_2(context);
        builder2.A(3);
        builder2.v();
        builder2.w(new o3.c_2());
        // 52428800 is 50 × 1024 × 1024.
        builder2.x(52428800);
        builder2.z(g_2.FIFO);
        builder2.u(buildDisplayOptions());
        // Keeps the loader for onCreate and onLowMemory, which both dereference this field and
        // need this method to have run first.
        d_2 instance = d_2.h();
        this.imageLoader = instance;
        instance.i(builder2.t());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf").setFontAttrId(R.attr.fontPath).build());
        b0.a.l(this);
        AudienceNetworkAds.initialize(this);
        initImageLoader(getApplicationContext());
        this.imageLoader.c();
        this.imageLoader.b();
        e_2.j(this).i();
        // The h() call runs on a new thread, after i() has already run on the calling thread.
        new Thread(this.preloadTask).start();
    }

    Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            e_2.j(MakeupGlobalApp.this).h();
        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.imageLoader.c();
        e_2.s(this).u();
        this.imageLoader.b();
    }
}
