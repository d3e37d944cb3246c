/*
 * Drives the home screen, which has three buttons, a grid of promoted apps and a Facebook Audience
 * Network native ad that replaces a small banner once it loads. onCreateView inflates the layout,
 * binds the buttons, prepares the app grid, starts a five-second refresh loop and requests the ad.
 * The promoted apps live in three static lists shared by every instance. onResume either shows the
 * in-memory main list, fetches fresh entries with FetchAppsTask, or, when offline, falls back to
 * JSON copies saved in default shared preferences. The refresh loop reshuffles the list when
 * online or reloads the saved copy when offline, and onDestroy stops it.
 */
package com.garrebex.beautymakeup.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.startmodule.ApiClient;
import com.garrebex.beautymakeup.startmodule.AppItem;
import com.garrebex.beautymakeup.startmodule.AppListAdapter;
import com.garrebex.beautymakeup.startmodule.StartFlags;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {

    /**
     * These lists are static, so they outlive one fragment instance. FetchAppsTask fills them, and
     * onResume reuses mainApps whenever it is non-empty instead of fetching again.
     */
    public static ArrayList<AppItem> mainApps = new ArrayList<>();
    public static ArrayList<AppItem> footerApps = new ArrayList<>();
    public static ArrayList<AppItem> backApps = new ArrayList<>();
    /**
     * Keys under which saveApps stores each list as JSON in default shared preferences and
     * loadApps reads it back.
     */
    public static String mainListKey = "applistmain";
    public static String footerListKey = "applistfooter";
    public static String backListKey = "applistback";
    /**
     * Display width in pixels, recorded in initNativeAd and used by bindNativeAd to scale the
     * call-to-action button.
     */
    static int screenWidth;
    /**
     * Working copy of the saved main list, replaced each time refreshApps reloads from preferences
     * while offline.
     */
    ArrayList<AppItem> tempApps = new ArrayList<>();
    @BindView(R.id.linear_editor)
    LinearLayout btnCollage;
    @BindView(R.id.linear_creation)
    LinearLayout btnMyDocs;
    @BindView(R.id.linear_rate)
    LinearLayout btnRate;
    /**
     * Bound to the looper of the thread that constructs the fragment; it carries the refresh loop
     * posted by scheduleRefresh.
     */
    Handler handler = new Handler();
    ScrollView scrollView;
    View rootView;
    NativeAdLayout nativeAdContainer;
    LinearLayout fbNativeLayout;
    private LinearLayout adUnitView;
    LinearLayout adChoicesContainer;
    private NativeAd nativeAd;
    private GridView appGrid;
    private AppListAdapter appAdapter;
    private LinearLayout bannerLayout;

    /**
     * The creations and editor buttons hand an action string to the host MainActivity, and the
     * rate button opens the store listing for this package. Clicks from any other view id are
     * ignored.
     */
    private void handleClick(View view) {
        MainActivity mainActivity;
        String action;
        switch (view.getId()) {
            case R.id.linear_creation:
                mainActivity = (MainActivity) getActivity();
                action = "ACTION_GALLERY_CREATIONS";
                break;
            case R.id.linear_editor:
                mainActivity = (MainActivity) getActivity();
                action = "EDIT";
                break;
            case R.id.linear_rate:
                // The market scheme targets the store app. If no activity handles it, the catch
                // below opens the same listing over http.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                // Returns here so only the creations and editor cases reach handleAction, which
                // needs both mainActivity and action assigned.
                return;
            default:
                return;
        }
        // The host must be a MainActivity, or the casts above throw ClassCastException.
        mainActivity.handleAction(action);
    }

    /**
     * Finds the banner, grid and scroll views, and wires item clicks. initNativeAd and
     * onCreateView rely on bannerLayout and scrollView being set here first.
     */
    private void initAppList() {
        this.bannerLayout = this.rootView.findViewById(R.id.imgSmallBanner);
        this.appGrid = this.rootView.findViewById(R.id.listAppList);
        this.scrollView = this.rootView.findViewById(R.id.scrollView);
        // Shuffles the static lists in place, so their order changes each time a view is created.
        Collections.shuffle(mainApps);
        Collections.shuffle(footerApps);
        Collections.shuffle(backApps);
        // This adapter wraps the static mainApps list itself, so items that FetchAppsTask adds
        // later appear once showAppAdapter attaches it. No adapter is set on the grid here.
        this.appAdapter = new AppListAdapter(getActivity(), mainApps, true);
        new AppListAdapter(getActivity(), footerApps, false);
        this.appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    // Opens the tapped item's link. Any failure, such as an unparsable link or no
                    // app able to open it, is swallowed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((AppItem) adapterView.getItemAtPosition(i)).getAppLink())));
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Inflates the ad unit into its container, creates the native ad from the fb_native placement
     * string, and starts loading. The views are filled only when the ad arrives.
     */
    private void initNativeAd() {
        this.fbNativeLayout = this.rootView.findViewById(R.id.linFBNative);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.nativeAdContainer = this.rootView.findViewById(R.id.native_ad_container);
        this.adUnitView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.native_ad_unit, this.nativeAdContainer, false);
        this.nativeAdContainer.addView(this.adUnitView);
        this.nativeAd = new NativeAd(getActivity(), getString(R.string.fb_native));
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Acts only for the current ad and an inflated unit. It clears any earlier view
                // registration before bindNativeAd registers again, then shows the ad layout in
                // place of the banner.
                if (MainFragment.this.nativeAd != null && MainFragment.this.nativeAd == ad && MainFragment.this.adUnitView != null) {
                    MainFragment.this.nativeAd.unregisterView();
                    MainFragment.this.fbNativeLayout.setVisibility(View.VISIBLE);
                    MainFragment.this.bannerLayout.setVisibility(View.GONE);
                    MainFragment.this.bindNativeAd(MainFragment.this.nativeAd, MainFragment.this.adUnitView);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Loading is asynchronous. Errors are dropped by the empty onError, which leaves the
        // banner visible.
        this.nativeAd.loadAd();
    }

    /**
     * True only when an active network exists and is connected or connecting. It returns false
     * when there is no active network or when a NullPointerException occurs, for example from a
     * null activity.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the JSON string stored under key and lets Gson turn it into a list of AppItem. A
     * missing key yields a null string, which Gson maps to null, so callers must check for null. A
     * NullPointerException also returns null.
     */
    public static ArrayList<AppItem> loadApps(Context context, String key) {
        try {
            return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null), new TypeToken<ArrayList<AppItem>>() {
            }.getType());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called every five seconds by scheduleRefresh. When online, it reshuffles mainApps in place
     * and notifies the existing adapter. When offline, it swaps in a fresh adapter over a shuffled
     * copy of the saved main list, and changes nothing if nothing is saved.
     */
    private void refreshApps() {
        if (isNetworkAvailable(getActivity())) {
            Collections.shuffle(mainApps);
            this.appAdapter.notifyDataSetChanged();
            return;
        }
        this.tempApps.clear();
        if (loadApps(getActivity(), mainListKey) != null) {
            this.tempApps = loadApps(getActivity(), mainListKey);
            Collections.shuffle(this.tempApps);
            this.appAdapter = new AppListAdapter(getActivity(), this.tempApps, true);
            this.appGrid.setAdapter(this.appAdapter);
        }
    }

    /**
     * Copies the ad's texts into the unit's views and adds the ad-choices control. It then
     * registers the icon, media and button as the clickable areas and tags each view with its
     * native component role.
     */
    public void bindNativeAd(NativeAd ad, View view) {
        view.setVisibility(View.VISIBLE);
        AdIconView adIconView = view.findViewById(R.id.native_ad_icon);
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView bodyView = view.findViewById(R.id.native_ad_body);
        MediaView mediaView = view.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
        this.adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        // Clears the container before adding, so repeated binds leave a single options view.
        if (this.adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(getActivity(), ad, this.nativeAdContainer);
            adOptionsView.setIconColor(Color.WHITE);
            this.adChoicesContainer.removeAllViews();
            this.adChoicesContainer.addView(adOptionsView, 0);
        }
        mediaView.setListener(new MediaViewListener() {
            @Override
            public void onComplete(MediaView mediaView) {
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
            }

            @Override
            public void onPause(MediaView mediaView) {
            }

            @Override
            public void onPlay(MediaView mediaView) {
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float f) {
            }
        });
        TextView socialContextView = view.findViewById(R.id.native_ad_social_context);
        Button button = view.findViewById(R.id.native_ad_call_to_action);
        // Sizes scale from an 850x110 button on a 1080-pixel-wide screen. On a 720-pixel screen,
        // the width is 720*850/1080 = 566 and the height is 720*110/1080 = 73. Multiplying before
        // dividing keeps integer precision.
        button.getLayoutParams().width = (screenWidth * 850) / 1080;
        button.getLayoutParams().height = (screenWidth * 110) / 1080;
        socialContextView.setText(ad.getAdSocialContext());
        button.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        button.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(ad.getAdvertiserName());
        bodyView.setText(ad.getAdBodyText());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(adIconView);
        clickableViews.add(mediaView);
        clickableViews.add(button);
        // The whole unit is registered for impressions, but only the views in clickableViews
        // respond to taps.
        ad.registerViewForInteraction(view, mediaView, adIconView, clickableViews);
        NativeAdBase.NativeComponentTag.tagView(adIconView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(titleView, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(bodyView, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(socialContextView, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(button, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 201 and 202 are only logged.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            System.out.println("ONACT==201");
        } else if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            System.out.println("ONACT==202");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Inflated without attaching, since the fragment manager adds the returned view to
        // viewGroup.
        this.rootView = layoutInflater.inflate(R.layout.main_page_layout, viewGroup, false);
        // Must follow inflation, because it fills btnCollage, btnMyDocs and btnRate and attaches
        // their click listeners through MainFragment_ViewBinding.
        ButterKnife.bind(this, this.rootView);
        StartFlags.exitPending = true;
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "textFont11.TTF");
        TextView titleView = this.rootView.findViewById(R.id.txtTitle);
        titleView.setTypeface(typeface);
        // initAppList must run before the scroll call, which uses the scrollView it assigns, and
        // before initNativeAd, whose load callback hides bannerLayout.
        initAppList();
        this.scrollView.smoothScrollTo(0, 0);
        scheduleRefresh();
        initNativeAd();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the native ad and stops the refresh loop before passing to the superclass. No
        // ad is released when none was created.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.linear_editor, R.id.linear_creation, R.id.linear_rate})
    void onClick(View view) {
        handleClick(view);
    }

    /**
     * Serializes the whole list to JSON under key. commit writes synchronously on the calling
     * thread. A NullPointerException, for example from a null context, is logged and the save is
     * skipped.
     */
    void saveApps(Context context, String key, ArrayList<AppItem> apps) {
        try {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString(key, new Gson().toJson(apps));
            edit.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the current adapter. After initAppList that adapter wraps the static mainApps, so
     * the grid shows whatever the list holds at that moment.
     */
    void showAppAdapter() {
        this.appGrid.setAdapter(this.appAdapter);
    }

    /**
     * Online with a non-empty mainApps, it shows the existing list. Online with an empty list, it
     * fetches anew. Offline, it loads the saved main list only when one exists with at least one
     * item.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable(getActivity())) {
            // The second check repeats the network test. In practice an empty mainApps while
            // online leads to a fetch.
            if (mainApps.size() > 0 || !isNetworkAvailable(getActivity())) {
                showAppAdapter();
            } else {
                new FetchAppsTask().execute(new String[0]);
            }
        } else {
            try {
                if (loadApps(getActivity(), mainListKey) != null && loadApps(getActivity(), mainListKey).size() > 0) {
                    loadSavedApps();
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Builds a new main adapter from the saved main list and attaches it. Any exception, including
     * a missing list, leaves the grid unchanged.
     */
    void loadSavedApps() {
        try {
            this.appAdapter = new AppListAdapter(getActivity(), loadApps(getActivity(), mainListKey), true);
            new AppListAdapter(getActivity(), loadApps(getActivity(), footerListKey), false);
            this.appGrid.setAdapter(this.appAdapter);
        } catch (Exception unused) {
        }
    }

    /**
     * The first refresh runs 5 seconds after this call. Each run posts itself again, so it repeats
     * every 5 seconds. A loop left from an earlier view is removed first.
     */
    public void scheduleRefresh() {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainFragment.this.refreshApps();
                MainFragment.this.handler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    /**
     * Clears the three static lists on the main thread, requests the promo_apps.php endpoint
     * through ApiClient, sorts each returned entry into a list, and afterwards attaches the main
     * adapter and scrolls to the top.
     */
    private class FetchAppsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strArr) {
            // The callback fills AppItem fields from each entry of the "details" array. A
            // JSONException, including a missing field, stops parsing at that entry, and earlier
            // entries stay.
            ApiClient.request("", "promo_apps.php", false, new ApiClient.Callback() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onResponse(int code, String body) {
                    System.out.println("Response-" + body);
                    System.out.println("Code-" + code);
                    try {
                        JSONArray details = new JSONObject(body).getJSONArray("details");
                        for (int i = 0; i < details.length(); i++) {
                            AppItem item = new AppItem();
                            JSONObject entry = details.getJSONObject(i);
                            String name = entry.getString("apps_name");
                            String link = entry.getString("app_links");
                            String icon = entry.getString("app_icon");
                            String accountLink = entry.getString("acc_link");
                            System.out.println("photo_name -" + name);
                            System.out.println("photo_link -" + link);
                            System.out.println("photo_icon -" + icon);
                            item.setAppIcon(icon);
                            item.setAppLink(link);
                            item.setAppName(name);
                            item.setAccountLink(accountLink);
                            // The first 6 entries go to mainApps. The next 9 go to footerApps,
                            // because the else-if branch is reached only with mainApps full and so
                            // reduces to footerApps.size() >= 9. Entries from the 16th on go to
                            // backApps. For example, 20 entries split into 6, 9 and 5.
                            if (mainApps.size() < 6) {
                                mainApps.add(item);
                                // The full list is saved again after every addition, so
                                // preferences always hold the list as grown so far.
                                saveApps(getActivity(), mainListKey, mainApps);
                            } else if (mainApps.size() < 6 || footerApps.size() >= 9) {
                                backApps.add(item);
                                saveApps(getActivity(), backListKey, backApps);
                                Collections.shuffle(backApps);
                            } else {
                                footerApps.add(item);
                                saveApps(getActivity(), footerListKey, footerApps);
                                Collections.shuffle(footerApps);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Reattaches the adapter so the grid reflects the refilled mainApps.
            showAppAdapter();
            scrollView.smoothScrollTo(0, 0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing here runs before the request, so a fetch never appends to the previous
            // contents.
            mainApps.clear();
            footerApps.clear();
            backApps.clear();
        }
    }
}
