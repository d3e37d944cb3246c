/*
 * Shows a photo with virtual makeup and lets the user tune it, then saves the result and opens a
 * share screen. The photo is decoded, its face points are detected, and a mutable copy goes to
 * MakeupEngine along with default lip, blush, brow, lash, iris and shadow choices. Tabbed panels
 * of color lists and seek bars write into the engine's public fields. Each change runs on an
 * AsyncTask, either smoothing followed by a render, or just a render. The visible progress bar
 * marks that a task is running, and the entry points return while it is shown. Saving captures the
 * GPU view at the source bitmap's size, stores it in the gallery, and reveals a dialog whose
 * button leads through an interstitial ad to Share_Fragment.
 */
package com.garrebex.beautymakeup.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.algorithm.Makeup;
import com.cloudream.ishow.gpuimage.GPUImageView;
import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.Helpermodel.MakeupOption;
import com.garrebex.beautymakeup.Helpermodel.MakeupResourceCatalog;
import com.garrebex.beautymakeup.adapter.BlushLipAdapter;
import com.garrebex.beautymakeup.adapter.Color_Adapter;
import com.garrebex.beautymakeup.adapter.FilterAdapter;
import com.garrebex.beautymakeup.component.TouchImageView;
import com.garrebex.beautymakeup.startmodule.StartFlags;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

import decoration.RecyclerDivider;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import helpers.EditorLauncher;
import helpers.EffectManager;
import helpers.ImageManager;
import helpers.ItemSelectListener;

import engine.FilterLibrary;
import engine.MakeupEngine;

import base.FragmentHost;

public class MakeupFrag extends Fragment {
    @BindView(R.id.frameMain)
    FrameLayout flMain;
    @BindView(R.id.imgMainImage)
    TouchImageView ivImage;
    @BindView(R.id.fabCompare)
    View imgCompare;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.gpuImageFilter)
    GPUImageView ivInstafilter;
    @BindView(R.id.recLipstick)
    RecyclerView recLipstick;
    @BindView(R.id.recBlush)
    RecyclerView recBlush;
    @BindView(R.id.recEyeBrow)
    RecyclerView recEyeBrow;
    @BindView(R.id.recEyeLash)
    RecyclerView recEyeLash;
    @BindView(R.id.recIris)
    RecyclerView recIris;
    @BindView(R.id.recEyeShadow)
    RecyclerView recEyeShadow;
    @BindView(R.id.recFilters)
    RecyclerView recFilters;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.seekLipstick)
    BubbleSeekBar seekLipstick;
    @BindView(R.id.seekEyeBrow)
    BubbleSeekBar seekEyeBrow;
    @BindView(R.id.seekEyeLash)
    BubbleSeekBar seekEyeLash;
    @BindView(R.id.seekEyeShadow)
    BubbleSeekBar seekEyeShadow;
    @BindView(R.id.seekBlush)
    BubbleSeekBar seekBlush;
    @BindView(R.id.seekSmooth)
    BubbleSeekBar seekSmooth;
    @BindView(R.id.autoBeutifie)
    LinearLayout beautyAuto;
    @BindView(R.id.tlMainBottom)
    TabLayout tlMainBottom;
    @BindView(R.id.viewSparkleEffect)
    View viewSparkleEffect;
    /**
     * Read from the "SELECTED_IMAGES" argument. It holds either a string of digits, parsed as a
     * drawable resource id, or a file path. It is also passed to Feature.detectFacePoints and to
     * Share_Fragment.
     */
    private String imagePath;
    /**
     * Measured size of the main frame, recorded by fitViewToImage's one-shot layout listener.
     */
    private Point viewSize;
    private MakeupEngine makeupEngine;
    /**
     * The unmodified decoded photo. The engine works on a copy, so this one stays available for
     * the compare button and fixes the export capture size.
     */
    private Bitmap sourceBitmap;
    private MakeupResourceCatalog makeupConfigs;
    private ImageManager imageSaver;
    /**
     * Face landmarks from Feature.detectFacePoints. An empty array stops setup and leaves the
     * screen.
     */
    private PointF[] facePoints;
    /**
     * The panel now shown. activateSection reads it to deactivate the previous panel before
     * switching; it is null until the first switch.
     */
    private Section currentSection;
    private FilterAdapter filterAdapter;
    private BlushLipAdapter lipAdapter;
    private BlushLipAdapter blushAdapter;
    private Color_Adapter browAdapter;
    private Color_Adapter lashAdapter;
    private Color_Adapter irisAdapter;
    private Color_Adapter shadowAdapter;
    /**
     * Each task field holds the latest task of its kind so a new request or onDestroy can cancel
     * it. A cancelled AsyncTask does not get onPostExecute.
     */
    private AsyncTask<Void, Void, String> exportTask;
    private AsyncTask<Void, Void, Void> smoothTask;
    private AsyncTask<Void, Void, Void> makeupTask;
    private InterstitialAd interstitialAd;
    CardView shareCard;
    LinearLayout resultLayout, loadingLayout;
    Dialog finalDialog;
    /**
     * Path of the last export, or null. A preview export (compress true) sets it back to null, and
     * a null value stops the share screen from opening.
     */
    public String resultPath;
    private AdView bannerAd;

    /**
     * Starts smoothing and then a render. The progress-bar check stops a second pipeline from
     * starting while one runs.
     */
    private void applySmooth() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // The bar's progress is scaled by ten, so the default 15 set in onViewCreated gives a
        // smoothness of 150.
        final float smoothValue = seekSmooth.getProgress() * 10.0F;
        if (smoothTask != null)
            smoothTask.cancel(true);
        // This runs on THREAD_POOL_EXECUTOR, so it can run in parallel with other AsyncTasks. The
        // progress-bar guard and the disabled seek bars are what keep edits apart while it runs.
        smoothTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                makeupEngine.setSmoothness(smoothValue);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress bar is made visible synchronously inside executeOnExecutor, so any
                // guarded call made just after this returns at once.
                progressBar.setVisibility(View.VISIBLE);
                seekSmooth.setEnabled(false);
                seekLipstick.setEnabled(false);
                seekBlush.setEnabled(false);
                seekEyeBrow.setEnabled(false);
                seekEyeLash.setEnabled(false);
                seekEyeShadow.setEnabled(false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Returns if the fragment is no longer attached, so views of a detached fragment
                // are not touched after the background work ends.
                if (getActivity() == null) return;
                // The bar must be hidden before applyMakeup below, or that method would return at
                // its own guard and the smoothed image would never be rendered.
                progressBar.setVisibility(View.GONE);
                seekSmooth.setEnabled(true);
                seekLipstick.setEnabled(true);
                seekBlush.setEnabled(true);
                seekEyeBrow.setEnabled(true);
                seekEyeLash.setEnabled(true);
                seekEyeShadow.setEnabled(true);
                applyMakeup();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Renders the makeup on the main thread's schedule: the seek values are copied into the engine
     * on the main thread, the render runs in the background, and the result is shown on the GPU
     * view when it returns.
     */
    private void applyMakeup() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (makeupTask != null)
            makeupTask.cancel(true);
        makeupTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                makeupEngine.render();
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The seek values are read here, on the main thread, before doInBackground starts,
                // so the render sees one consistent set. Lip alpha is progress plus 80, so the
                // default 70 becomes 150.
                makeupEngine.lipAlpha = seekLipstick.getProgress() + 80;
                // Blush is scaled to one fifth of the other ratios. With a max of 100, the default
                // 60 gives 60 / 500 = 0.12, while the brow default of 60 gives 0.6.
                makeupEngine.blushIntensity = seekBlush.getProgress() / (5 * (float) seekBlush.getMax());
                makeupEngine.browIntensity = seekEyeBrow.getProgress() / (float) seekEyeBrow.getMax();
                makeupEngine.lashIntensity = seekEyeLash.getProgress() / (float) seekEyeLash.getMax();
                makeupEngine.shadowIntensity = seekEyeShadow.getProgress() / (float) seekEyeShadow.getMax();
                progressBar.setVisibility(View.VISIBLE);
                seekSmooth.setEnabled(false);
                seekLipstick.setEnabled(false);
                seekBlush.setEnabled(false);
                seekEyeBrow.setEnabled(false);
                seekEyeLash.setEnabled(false);
                seekEyeShadow.setEnabled(false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                // Shows the new engine result. Any filter chosen in the filter panel stays on the
                // GPU view and is applied over it.
                ivInstafilter.setImage(makeupEngine.getResult());
                seekSmooth.setEnabled(true);
                seekLipstick.setEnabled(true);
                seekBlush.setEnabled(true);
                seekEyeBrow.setEnabled(true);
                seekEyeLash.setEnabled(true);
                seekEyeShadow.setEnabled(true);
                // The sparkle view is made visible here and never hidden in this class. So this
                // block runs only after the first render completes for a given view.
                if (viewSparkleEffect.getVisibility() != View.VISIBLE) {

                    viewSparkleEffect.setVisibility(View.VISIBLE);
                    // Posted so the animation starts after the view, now visible, has been laid
                    // out. The background must be an AnimationDrawable or the cast throws.
                    viewSparkleEffect.post(new Runnable() {
                        @Override
                        public void run() {
                            AnimationDrawable frameAnimation = (AnimationDrawable) viewSparkleEffect.getBackground();
                            // start() on a running AnimationDrawable does not restart it, so a
                            // running animation is stopped first to replay from the first frame.
                            if (frameAnimation.isRunning()) {
                                frameAnimation.stop();
                            }
                            frameAnimation.start();
                            MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.star);
                            // Released once the sound has played.
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                }
                            });
                            player.start();
                        }
                    });
                    // A preview export with compress true. It captures the GPU view but saves
                    // nothing, so resultPath is set to null and the dialog stays hidden.
                    exportAndShow(true);
                    // When the engine reports no makeup applied, the first tab is selected and the
                    // eye-detail tabs are removed. They go from the highest index down (7, 6, 5),
                    // so each earlier removal leaves the next index still valid.
                    if (!makeupEngine.makeupApplied) {
                        tlMainBottom.getTabAt(0).select();
                        tlMainBottom.removeTabAt(Section.EYE_SHADOW.ordinal());
                        tlMainBottom.removeTabAt(Section.EYElASH.ordinal());
                        tlMainBottom.removeTabAt(Section.BROWS.ordinal());
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Captures the GPU view at the source bitmap's full size, not the on-screen size. Only when
     * compress is false does it save the capture and register it with the gallery. The capture is
     * recycled in either case, and null is returned for a preview or when the capture is
     * interrupted.
     */
    private String exportImage(boolean compress) {
        try {
            System.out.println("start:" + System.currentTimeMillis());
            Bitmap bitmap = ivInstafilter.capture(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            System.out.println("complete: " + System.currentTimeMillis());
            String path = null;
            if (!compress) {
                path = imageSaver.saveBitmap(bitmap, ImageManager.getInstance().getFolder(getActivity()).toString());
                imageSaver.addToGallery(getActivity(), path);
            }
            bitmap.recycle();
            return path;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs exportImage off the main thread. A preview (compress true) skips the busy check and
     * changes no controls before it starts. A save (compress false) opens the loading dialog and
     * locks the seek bars.
     */
    private void exportAndShow(final boolean compress) {
        if (!compress && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // A preview can start while another export runs. Cancelling that export here means its
        // onPostExecute never runs.
        if (exportTask != null)
            exportTask.cancel(true);
        exportTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return exportImage(compress);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!compress) {
                    // finalDialog, resultLayout and loadingLayout are created in
                    // setupResultDialog. That runs at the end of onViewCreated, on the main
                    // thread, before any task callback posted there can run.
                    finalDialog.show();
                    resultLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    seekSmooth.setEnabled(false);
                    seekLipstick.setEnabled(false);
                    seekBlush.setEnabled(false);
                    seekEyeBrow.setEnabled(false);
                    seekEyeLash.setEnabled(false);
                    seekEyeShadow.setEnabled(false);
                }
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (getActivity() == null) return;
                // The dialog swaps from loading to result in both modes. After a preview the
                // dialog is not showing, so only resultPath and the seek bars change visibly.
                resultPath = path;
                resultLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                seekSmooth.setEnabled(true);
                seekLipstick.setEnabled(true);
                seekBlush.setEnabled(true);
                seekEyeBrow.setEnabled(true);
                seekEyeLash.setEnabled(true);
                seekEyeShadow.setEnabled(true);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Tints the icon (child 0) and the label (child 1) of the auto-beautify button with the accent
     * color when it is on and the theme color when it is off. It then reruns smoothing and
     * rendering, which takes effect only if no task is running.
     */
    private void updateAutoToggle() {
        int color = ContextCompat.getColor(getActivity(),
                makeupEngine.autoBeautify ? R.color.colorAccent : R.color.themeColor);
        ((ImageView) beautyAuto.getChildAt(0)).setColorFilter(color);
        ((TextView) beautyAuto.getChildAt(1)).setTextColor(color);
        applySmooth();
    }

    /**
     * Loads the interstitial ad and builds the result dialog. Both the ad's dismissal and the
     * dialog button lead to Share_Fragment, and both need a non-null resultPath.
     */
    private void setupResultDialog() {
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_interestial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Fires when the user closes the ad shown from the dialog button. The share screen
                // opens after the ad, not instead of it.
                if (resultPath != null) {
                    ((FragmentHost) getActivity()).showFragment(Share_Fragment.class.getName(), Share_Fragment.newInstance(resultPath, imagePath));
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        finalDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// must be on top of setContentView
        // Not cancelable, so back and outside taps do not close it. The share button below is its
        // only dismissal in this class.
        finalDialog.setCancelable(false);
        finalDialog.setContentView(R.layout.final_dialog);
        shareCard = finalDialog.findViewById(R.id.btnView);
        resultLayout = finalDialog.findViewById(R.id.linTop);
        loadingLayout = finalDialog.findViewById(R.id.linBottom);
        // Share_Fragment opens directly when no ad is loaded or the ad is invalidated. Otherwise
        // it opens once the ad is dismissed. In all cases a null resultPath opens
        // nothing.
        shareCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finalDialog.dismiss();
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                        if (resultPath != null)
                            ((FragmentHost) getActivity()).showFragment(Share_Fragment.class.getName(),
                                    Share_Fragment.newInstance(resultPath, imagePath));
                    } else {
                        interstitialAd.show();
                    }
                } else {
                    if (resultPath != null)
                        ((FragmentHost) getActivity()).showFragment(Share_Fragment.class.getName(),
                                Share_Fragment.newInstance(resultPath, imagePath));
                }
            }
        });
    }

    /**
     * Reaches the icon by position: the tab layout's first child is the tab strip, its child at
     * index is the tab view, and that view's child 0 must be an ImageView. It is tinted accent
     * when selected and white otherwise.
     */
    private void setTabIconColor(boolean selected, int index) {
        if (selected)
            ((ImageView) ((ViewGroup) ((ViewGroup) tlMainBottom.getChildAt(0)).getChildAt(index)).getChildAt(0))
                    .setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        else
            ((ImageView) ((ViewGroup) ((ViewGroup) tlMainBottom.getChildAt(0)).getChildAt(index)).getChildAt(0))
                    .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
    }

    /**
     * Uses the same path as setTabIconColor but takes child 1, which must be the TextView label.
     * It creates a new Typeface from the Calligraphy font path on each call.
     */
    private void setTabFont(int index) {
        ((TextView) ((ViewGroup) ((ViewGroup) tlMainBottom.getChildAt(0)).getChildAt(index)).getChildAt(1))
                .setTypeface(Typeface.createFromAsset(getResources().getAssets(), CalligraphyConfig.get().getFontPath()));
    }

    /**
     * Maps a section to its panel. Beautify uses the smoothing seek bar itself, and every other
     * section uses a color list. All eight constants have a case, so the default branch returns
     * without a switch only if a constant is added.
     */
    private void showSection(Section target) {
        View sectionList;
        switch (target) {
            case BEAUTYFI:
                sectionList = seekSmooth;
                break;
            case FILTERS:
                sectionList = recFilters;
                break;
            case LIPSTICK:
                sectionList = recLipstick;
                break;
            case EYElASH:
                sectionList = recEyeLash;
                break;
            case BLUSHES:
                sectionList = recBlush;
                break;
            case BROWS:
                sectionList = recEyeBrow;
                break;
            case EYE_SHADOW:
                sectionList = recEyeShadow;
                break;
            case IRIS:
                sectionList = recIris;
                break;
            default:
                return;
        }
        activateSection(sectionList, target);
    }

    /**
     * Resizes the target once, after its first layout, to the largest size with the photo's aspect
     * ratio that fits. Any height left over goes to the bottom toolbar.
     */
    private void fitViewToImage(final View target) {
        if (target == null) return;
        final ViewTreeObserver vto = target.getViewTreeObserver();
        if (!vto.isAlive()) return;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself first. setLayoutParams below triggers another
                    // layout pass, and a listener still attached would run again on each one.
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                viewSize = new Point(target.getWidth(), target.getHeight());
                // sourceBitmap must be decoded before this layout pass. onViewCreated decodes it
                // synchronously before returning, which comes before the first layout.
                Point imageViewSize = computeFitSize(new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()), viewSize);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                params.width = imageViewSize.x;
                params.height = imageViewSize.y;
                target.setLayoutParams(params);
                // getHeight still returns the height before the setLayoutParams call above,
                // because no new layout has run yet. For a 1080x1600 frame and a 1000x750 photo
                // the image takes 1080x810, leaving 790 spare.
                if (target.getHeight() > imageViewSize.y) {
                    // The toolbar grows by the spare height but is capped at a third of the frame.
                    // With a 200px toolbar in the example, 990 is not below 533, so the toolbar
                    // becomes 533.
                    if (bottomToolbar.getHeight() + target.getHeight() - imageViewSize.y < target.getHeight() / 3) {
                        bottomToolbar.getLayoutParams().height = bottomToolbar.getHeight() + target.getHeight() - imageViewSize.y;
                    } else {
                        bottomToolbar.getLayoutParams().height = target.getHeight() / 3;
                    }
                    bottomToolbar.setLayoutParams(bottomToolbar.getLayoutParams());
                }
            }
        });
    }

    /**
     * Deactivates the previous panel through EffectManager, records the new section, hides all
     * five intensity bars, and then shows the one for the new section. A bar is shown only when
     * that feature has a color, or for shadow, when shadow colors are set. Beautify, filters and
     * iris show none of them.
     */
    private void activateSection(View target, Section source) {
        if (currentSection != null) {
            if (currentSection == Section.BEAUTYFI) {
                EffectManager.getInstance().deactivate(seekSmooth, null);
            } else if (currentSection == Section.LIPSTICK) {
                EffectManager.getInstance().deactivate(recLipstick, null);
            } else if (currentSection == Section.BLUSHES) {
                EffectManager.getInstance().deactivate(recBlush, null);
            } else if (currentSection == Section.BROWS) {
                EffectManager.getInstance().deactivate(recEyeBrow, null);
            } else if (currentSection == Section.EYElASH) {
                EffectManager.getInstance().deactivate(recEyeLash, null);
            } else if (currentSection == Section.IRIS) {
                EffectManager.getInstance().deactivate(recIris, null);
            } else if (currentSection == Section.EYE_SHADOW) {
                EffectManager.getInstance().deactivate(recEyeShadow, null);
            } else if (currentSection == Section.FILTERS) {
                EffectManager.getInstance().deactivate(recFilters, null);
            }
        }
        currentSection = source;
        seekLipstick.setVisibility(View.GONE);
        seekBlush.setVisibility(View.GONE);
        seekEyeBrow.setVisibility(View.GONE);
        seekEyeLash.setVisibility(View.GONE);
        seekEyeShadow.setVisibility(View.GONE);
        if (source == Section.LIPSTICK && makeupEngine.lipColor != 0) {
            seekLipstick.setVisibility(View.VISIBLE);
        } else if (source == Section.BLUSHES && makeupEngine.blushColor != 0) {
            seekBlush.setVisibility(View.VISIBLE);
        } else if (source == Section.BROWS && makeupEngine.browColor != 0) {
            seekEyeBrow.setVisibility(View.VISIBLE);
        } else if (source == Section.EYElASH && makeupEngine.lashColor != 0) {
            seekEyeLash.setVisibility(View.VISIBLE);
        } else if (source == Section.EYE_SHADOW && makeupEngine.shadowColors != null) {
            seekEyeShadow.setVisibility(View.VISIBLE);
        }
        if (target != null) {
            if (target.getVisibility() != View.VISIBLE)
                target.setVisibility(View.VISIBLE);
            // The panel is made visible before EffectManager activates it, in case the effect
            // expects a shown view.
            EffectManager.getInstance().activate(target, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener only reads sourceBitmap during the first layout pass. The synchronous
        // decode below runs before that pass.
        fitViewToImage(flMain);
        // Holding the compare button overlays the original photo on the TouchImageView, and
        // releasing it hides the overlay and loads the engine result. Other touch actions are
        // consumed and change nothing.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgCompare.setActivated(false);
                    ivImage.setVisibility(View.GONE);
                    ivImage.setImageBitmap(makeupEngine.getResult());
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imgCompare.setActivated(true);
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageBitmap(sourceBitmap);

                } else return true;
                return true;
            }
        });
        // A digits-only path is a drawable resource id. Any other path is decoded from file with
        // 1000 passed as both size bounds.
        if (TextUtils.isDigitsOnly(imagePath))
            sourceBitmap = imageSaver.decodeResource(getResources(), Integer.parseInt(imagePath));
        else
            sourceBitmap = imageSaver.decodeSampled(imagePath, 1000, 1000);
        // Detection and the engine use a mutable copy, so sourceBitmap stays the unedited original
        // for comparison and sizing.
        Bitmap input = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        facePoints = Feature.detectFacePoints(getActivity(), input, imagePath);
        if (facePoints.length <= 0) {
            Toast.makeText(getActivity(), R.string.no_face_detected, Toast.LENGTH_LONG).show();
            // The back press is posted so it runs after onViewCreated has returned, not while the
            // view is still being set up. The early return then skips all of the setup below.
            ivInstafilter.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
            return;
        }
        // The engine and the adapters are kept across view recreation while this fragment instance
        // lives. Their defaults are therefore set only the first time.
        if (makeupEngine == null)
            makeupEngine = new MakeupEngine(getActivity(), input, facePoints);

        ivInstafilter.setImage(makeupEngine.getResult());

        recFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (filterAdapter == null) {
            // Choosing a filter changes only the GPU view's filter. It does not touch the engine,
            // so no render task runs.
            filterAdapter = new FilterAdapter(getActivity(), progressBar, FilterLibrary.getFilters(), new FilterAdapter.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(FilterLibrary.Filter filter, int position) {
                    ivInstafilter.setFilter(FilterLibrary.createFilter(getActivity(), position));
                }
            });
        }
        recFilters.setAdapter(filterAdapter);

        recLipstick.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (lipAdapter == null) {
            // The default lip color is option 1, the same index passed to the adapter just after.
            // Each options array must therefore have at least two entries.
            makeupEngine.lipColor = makeupConfigs.getLipOptions()[1].resourceId;
            lipAdapter = new BlushLipAdapter(getActivity(), progressBar, 1, makeupConfigs.getLipOptions(), new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    MakeupOption option = (MakeupOption) object;
                    // The choice is stored before applyMakeup. If a task is running and the call
                    // returns early, the new color is still used by the next render.
                    makeupEngine.lipColor = option.resourceId;
                    applyMakeup();
                    // A choice whose resourceId is 0 hides the intensity bar, matching the nonzero
                    // check in activateSection.
                    seekLipstick.setVisibility(makeupEngine.lipColor == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        recLipstick.setAdapter(lipAdapter);

        recBlush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (blushAdapter == null) {
            // Blush starts with the disk shape. Nothing in this class changes it later.
            makeupEngine.blushSource = Makeup.BlushShape.DISK;
            makeupEngine.blushColor = makeupConfigs.getBlushOptions()[1].resourceId;
            blushAdapter = new BlushLipAdapter(getActivity(), progressBar, 1, makeupConfigs.getBlushOptions(), new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    MakeupOption option = (MakeupOption) object;
                    makeupEngine.blushColor = option.resourceId;
                    applyMakeup();
                    seekBlush.setVisibility(makeupEngine.blushColor == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        recBlush.setAdapter(blushAdapter);

        recEyeBrow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (browAdapter == null) {
            makeupEngine.browColor = makeupConfigs.getBrowOptions()[1].resourceId;
            // 0xFF000000 is opaque black in ARGB, used as the base color for brows here and for
            // lashes below.
            makeupEngine.browBaseColor = 0xFF000000;
            browAdapter = new Color_Adapter(getActivity(), progressBar, 1, makeupConfigs.getBrowOptions(), new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    MakeupOption option = (MakeupOption) object;
                    makeupEngine.browColor = option.resourceId;
                    applyMakeup();
                    seekEyeBrow.setVisibility(makeupEngine.browColor == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        recEyeBrow.setAdapter(browAdapter);

        recEyeLash.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (lashAdapter == null) {
            makeupEngine.lashColor = makeupConfigs.getLashOptions()[1].resourceId;
            makeupEngine.lashBaseColor = 0xFF000000;
            lashAdapter = new Color_Adapter(getActivity(), progressBar, 1, makeupConfigs.getLashOptions(), new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    MakeupOption option = (MakeupOption) object;
                    makeupEngine.lashColor = option.resourceId;
                    applyMakeup();
                    seekEyeLash.setVisibility(makeupEngine.lashColor == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        recEyeLash.setAdapter(lashAdapter);

        recIris.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (irisAdapter == null) {
            makeupEngine.irisColor = makeupConfigs.getEyeOptions()[1].resourceId;
            irisAdapter = new Color_Adapter(getActivity(), progressBar, 1, makeupConfigs.getEyeOptions(), new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    MakeupOption option = (MakeupOption) object;
                    // Unlike lips, blush, brows and lashes, the iris and shadow choices do not
                    // toggle an intensity bar.
                    makeupEngine.irisColor = option.resourceId;
                    applyMakeup();
                }
            });
        }
        recIris.setAdapter(irisAdapter);

        recEyeShadow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (shadowAdapter == null) {
            // Shadow is described by a colors array and a drawable array, both taken from option
            // 1. A null shadowColors keeps the shadow bar hidden in activateSection.
            makeupEngine.shadowColors = makeupConfigs.getEyeShadowOptions()[1].colors;
            makeupEngine.shadowDrawables = makeupConfigs.getEyeShadowOptions()[1].drawableIds;
            shadowAdapter = new Color_Adapter(getActivity(), progressBar, 1, makeupConfigs.getEyeShadowOptions(), new ItemSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    MakeupOption option = (MakeupOption) object;
                    makeupEngine.shadowColors = option.colors;
                    makeupEngine.shadowDrawables = option.drawableIds;
                    applyMakeup();
                }
            });
        }
        recEyeShadow.setAdapter(shadowAdapter);

        // A divider of size 1 is attached to each of the seven lists. This runs on every view
        // creation, not only the first.
        RecyclerDivider.attach(recFilters, 1);
        RecyclerDivider.attach(recLipstick, 1);
        RecyclerDivider.attach(recBlush, 1);
        RecyclerDivider.attach(recEyeBrow, 1);
        RecyclerDivider.attach(recEyeLash, 1);
        RecyclerDivider.attach(recIris, 1);
        RecyclerDivider.attach(recEyeShadow, 1);

        // The defaults are set before the listeners are attached, so they cannot trigger
        // renders. The single applySmooth after them produces the first result.
        seekLipstick.setProgress(70);
        seekBlush.setProgress(60);
        seekEyeBrow.setProgress(60);
        seekEyeLash.setProgress(70);
        seekEyeShadow.setProgress(70);
        seekSmooth.setProgress(15.0F);

        // Each bar gets its own SeekListener, which renders only when the finger lifts, not while
        // dragging.
        seekSmooth.setOnProgressChangedListener(new SeekListener(seekSmooth));
        seekLipstick.setOnProgressChangedListener(new SeekListener(seekLipstick));
        seekBlush.setOnProgressChangedListener(new SeekListener(seekBlush));
        seekEyeBrow.setOnProgressChangedListener(new SeekListener(seekEyeBrow));
        seekEyeLash.setOnProgressChangedListener(new SeekListener(seekEyeLash));
        seekEyeShadow.setOnProgressChangedListener(new SeekListener(seekEyeShadow));
        applySmooth();
        // Tab selection drives the panel and icon tint. Unselecting only restores the white tint,
        // and reselecting does nothing.
        tlMainBottom.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabIconColor(false, tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The value from tab.getPosition() indexes Section.values() directly. Tab order must
                // therefore match enum order, and an index above 7 throws
                // ArrayIndexOutOfBoundsException.
                showSection(Section.values()[tab.getPosition()]);
                setTabIconColor(true, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Highlights the first tab to match the BEAUTYFI panel shown below. The font is reapplied
        // to every tab label.
        for (int i = 0; i < tlMainBottom.getTabCount(); i++) {
            if (i == 0)
                setTabIconColor(true, i);
            else
                setTabIconColor(false, i);
            setTabFont(i);
        }
        // currentSection is null on the first call, so nothing is deactivated. The seek bars are
        // hidden and the smoothing bar is activated.
        showSection(Section.BEAUTYFI);
        // applySmooth here finds the progress bar already visible, because onPreExecute of the
        // task started above ran synchronously inside executeOnExecutor. So this call returns at
        // its guard and no second smoothing pass is queued.
        updateAutoToggle();
        // Runs last, after the first task has started. Its views exist before that task's
        // onPostExecute can run, because both run on the main thread.
        setupResultDialog();
    }

    /**
     * Fits a source aspect ratio inside a view, filling the width if the height allows and the
     * height otherwise, with both values truncated to ints. A 1000x750 source in a 600x400 view:
     * 600 / 1.333 = 450 > 400, so the result is 533x400.
     */
    public Point computeFitSize(Point source, Point view) {
        float sourceAspect = (float) source.x / source.y;
        float width, height;
        if (view.x / sourceAspect <= view.y) {
            width = view.x;
            height = width / sourceAspect;
        } else {
            height = view.y;
            width = height * sourceAspect;
        }
        return new Point((int) width, (int) height);
    }

    public void goBack() {
        // Pops the fragment back stack directly, without going through the activity's back
        // handling.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. The fragment expects to be created with the image
        // argument already set.
        imagePath = getArguments().getString("SELECTED_IMAGES");
        imageSaver = ImageManager.getInstance();
        EditorLauncher.getInstance().init(getActivity());
        makeupConfigs = MakeupResourceCatalog.getInstance(getResources());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FragmentHost) getActivity()).getSupportActionBar().hide();
        View root = inflater.inflate(R.layout.fragment_beautymakeup, container, false);
        ButterKnife.bind(this, root);
        // Clears the shared start flag each time this view is created.
        StartFlags.exitPending = false;
        bannerAd = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // The banner is added to its container only once an ad has loaded, so the container holds
        // nothing until then.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                LinearLayout bannerContainer = root.findViewById(R.id.banner_container);
                bannerContainer.addView(bannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        bannerAd.loadAd();
        return root;
    }

    /**
     * Destroys both ads and cancels any running task. Cancelled tasks skip onPostExecute, and
     * those callbacks also return early once the fragment is detached.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (exportTask != null)
            exportTask.cancel(true);
        if (smoothTask != null)
            smoothTask.cancel(true);
        if (makeupTask != null)
            makeupTask.cancel(true);
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabGoBack:
                getActivity().onBackPressed();
                break;
            case R.id.fabOK:
                // The save waits while a render or smoothing task is running, so it never captures
                // a half-finished result.
                if (progressBar.getVisibility() == View.VISIBLE) return;
                exportAndShow(false);
                break;
            case R.id.autoBeutifie:
                if (progressBar.getVisibility() == View.VISIBLE) return;
                // The flag is flipped before updateAutoToggle so that the tint and the smoothing
                // pass both use the new value.
                makeupEngine.autoBeautify = !makeupEngine.autoBeautify;
                updateAutoToggle();
                break;
        }
    }

    /**
     * The ordinals are used as tab indices by applyMakeup and onTabSelected, so reordering these
     * constants changes which panel each tab opens.
     */
    private enum Section {
        BEAUTYFI,
        FILTERS,
        LIPSTICK,
        BLUSHES,
        IRIS,
        BROWS,
        EYElASH,
        EYE_SHADOW
    }

    /**
     * Only getProgressOnActionUp starts work. The other two are no-ops.
     */
    private class SeekListener implements BubbleSeekBar.OnProgressChangedListener {
        /**
         * The bar this listener was made for. It is compared by reference with the bound fields,
         * and the bar passed to the callbacks is not used.
         */
        private BubbleSeekBar seekBar;

        public SeekListener(BubbleSeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            // Smoothing starts the full smoothing-then-render chain. The five intensity bars need
            // only a render, since their values are read in applyMakeup's onPreExecute.
            if (seekBar == seekSmooth) {
                applySmooth();
            } else if (seekBar == seekLipstick || seekBar == seekBlush || seekBar == seekEyeBrow || seekBar == seekEyeLash || seekBar == seekEyeShadow) {
                applyMakeup();
            }
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }
    }
}
