/*
 * Result screen after editing: shows the edited image next to the original, offers share buttons
 * and a home button, and loads a native banner ad. newInstance only builds the argument Bundle
 * with the two paths, and onCreate reads them and sets StartFlags. onCreateView hides the host's
 * bars, inflates, binds and starts the ad load, and onViewCreated loads both images with Glide.
 * Button clicks are dropped while EffectManager is locked; otherwise EffectManager drives the
 * action callback. The ad object is created in onCreateView and destroyed in onDestroy.
 */
package com.garrebex.beautymakeup.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.startmodule.StartFlags;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import decoration.RecyclerDivider;

import java.util.ArrayList;
import java.util.List;

import helpers.EditorLauncher;
import helpers.EffectManager;
import helpers.ItemSelectListener;
import base.FragmentHost;

public class Share_Fragment extends Fragment {

    @BindView(R.id.bottomlayout)
    HorizontalScrollView bottomlayout;

    /**
     * Outer ad slot, hidden when loading fails and shown when an ad arrives.
     */
    LinearLayout adSlot;
    private LinearLayout adView;
    private NativeAdLayout adContainer;
    private NativeBannerAd nativeBannerAd;
    /**
     * Kept from onCreateView because loadAd and renderAd find the ad containers through it.
     */
    private View rootView;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.imageViewOld)
    ImageView imageViewOld;

    @BindView(R.id.imgHome)
    ImageView imgHome;

    private String url, oldUrl;
    private EditorLauncher shareHelper;
    private EffectManager actionHelper;

    /**
     * Unregisters the ad from any earlier views and inflates the banner layout into its container.
     * It then adds the ad-choices icon, fills the text fields from the ad, and registers the
     * layout with the icon view and two clickable children.
     */
    private void renderAd(NativeBannerAd notiveBannerAd) {
        notiveBannerAd.unregisterView();
        adContainer = rootView.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        adContainer.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), notiveBannerAd, adContainer);
        adOptionsView.setIconColor(Color.WHITE);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(notiveBannerAd.getAdCallToAction());
        // The button keeps its place in the layout but is invisible when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(
                notiveBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(notiveBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(notiveBannerAd.getAdSocialContext());
        sponsoredLabel.setText(notiveBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        notiveBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    /**
     * Must run after rootView is set, because the containers are found through it. The load is
     * asynchronous, and the listener decides what is shown.
     */
    private void loadAd() {
        adSlot = rootView.findViewById(R.id.native_ad_container);
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) { adSlot.setVisibility(View.GONE); }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for an ad that is no longer the current one, such as one
                // replaced by a later loadAd or already cleared.
                if (nativeBannerAd == null || nativeBannerAd != ad) return;
                adSlot.setVisibility(View.VISIBLE);
                renderAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onMediaDownloaded(Ad ad) {}
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Returns the arguments Bundle, not a fragment, and the caller attaches it; the keys match
     * those read in onCreate.
     */
    public static Bundle newInstance(String cropPath, String oldPath) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putString("url", cropPath);
            fragmentArgs.putString("url_old", oldPath);
            return fragmentArgs;
        }

        private void handleShareAction(View v) {
            // The id switch runs only if EffectManager calls back; the captured v's id decides the
            // action.
            actionHelper.runAction(v, new ItemSelectListener() {
                @Override
                public void onItemSelected(Object item) {
                    switch (v.getId()) {

                        case R.id.share: {
                            shareHelper.share(getActivity(), url,null);
                        } break;

                        case R.id.shareInsta: {
                            shareHelper.shareInstagram(getActivity(), url, bottomlayout);
                        } break;

                        case R.id.shareFacebook: {
                            shareHelper.shareFacebook(getActivity(), url, bottomlayout);
                        } break;

                        case R.id.sharewhatsapp:{
                            shareHelper.shareWhatsApp(getActivity(), url, bottomlayout);
                        }break;

                        // The home image goes through the same path as the share buttons.
                        case R.id.imgHome:{
                            returnToMain();
                        }break;
                    }
                }
             });
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            RecyclerDivider.applyToScrollView(bottomlayout);

            Glide.with(getActivity()).load(url).into(imageView);

            // A digits-only oldUrl is loaded by Glide as an integer resource id, anything else as
            // a path or URL string.
            if(TextUtils.isDigitsOnly(oldUrl))
                Glide.with(getActivity()).load(Integer.parseInt(oldUrl)).into(imageViewOld);
            else
                Glide.with(getActivity()).load(oldUrl).into(imageViewOld);

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            url = getArguments().getString("url");
            oldUrl = getArguments().getString("url_old");
            shareHelper = EditorLauncher.getInstance();
            actionHelper = EffectManager.getInstance();
            // Static flags: marks that the share screen was reached and that the start flow should
            // not show.
            StartFlags.shouldShowStart = false;
            StartFlags.fromShare = true;

        }

        /**
         * Requires a FragmentHost host and hides its action bar, toolbar and back button before
         * inflating. Starts the ad load only after rootView exists.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            ((FragmentHost)getActivity()).getSupportActionBar().hide();
            ((FragmentHost)getActivity()).setToolbarVisible(false);
            ((FragmentHost)getActivity()).setBackButtonVisible(false);

            rootView = inflater.inflate(R.layout.fragment_album, container, false);
            ButterKnife.bind(this, rootView);
            loadAd();
            return rootView;
        }

        @Override
        public void onDestroy() {
            // Releases the ad created in loadAd; it is null if the view was never created.
            if (nativeBannerAd != null)
                nativeBannerAd.destroy();

            super.onDestroy();
        }

        @OnClick
        protected void onClick(View v) {
            // Clicks are dropped while EffectManager is locked.
            if (actionHelper.locked) return;
            handleShareAction(v);
        }


    /**
     * Finishes this activity, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP. If
     * MainActivity is already in the task, the activities above it are cleared and it comes to the
     * front.
     */
    public void returnToMain(){
        getActivity().finish();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }
}
