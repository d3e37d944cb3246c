/*
 * Full-screen pager over a list of gallery photos passed in the fragment arguments, with share and
 * delete actions for the photo on screen. onCreate reads the start index and the list, and
 * onViewCreated builds the adapter once, attaches it and a page listener, and picks a page
 * transition effect. The page listener keeps currentPosition in step with the pager and refreshes
 * the "n/total" counter. Share and delete both act on the photo at that index. Tapping a page
 * slides the top and bottom toolbars out or back in.
 */
package com.garrebex.beautymakeup.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.beautymakeup.Helpermodel.Gallerymodule;
import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.adapter.GalleryPagerAdapter;
import com.garrebex.beautymakeup.startmodule.StartFlags;

import decoration.RecyclerDivider;

import java.io.File;
import java.util.ArrayList;

import helpers.EditorLauncher;
import helpers.ImageManager;
import base.FragmentHost;

public class PhotoViewFragment extends Fragment {

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.toolbarBottom)
    View toolbarBottom;

    @BindView(R.id.txtPhotoPos)
    TextView txtPhotoPos;

    /**
     * Built once per fragment instance in onViewCreated and reused when the view is recreated;
     * onDestroyView only detaches it from the pager.
     */
    private GalleryPagerAdapter adapter;
    private EditorLauncher shareHelper;

    private ArrayList<Gallerymodule> photos;
    /**
     * Index of the shown photo; written by the page listener and onViewCreated, read by the
     * counter, share and delete.
     */
    private int currentPosition;
    /**
     * Set in onViewCreated; 1, 2 and 3 select an effect in EffectPageTransformer, and any other
     * value leaves pages untouched.
     */
    private int transitionMode;
    private int startPosition;
    /**
     * Reused buffer for the counter text, cleared and refilled on each update.
     */
    private StringBuffer positionText;

    /**
     * Both the scroll and the selection callbacks update the index, so the counter follows the
     * page during a drag, not only once it settles.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            updatePositionText();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updatePositionText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Builds a one-based counter: with currentPosition 0 and five photos it shows 1/5. Needs
     * positionText from onCreate and the bound txtPhotoPos.
     */
    private void updatePositionText() {
        if (positionText.length()> 0) positionText.delete(0, positionText.length());
        positionText.append(currentPosition +1);
        positionText.append("/");
        positionText.append(photos.size());
        txtPhotoPos.setText(new String(positionText));
    }

    /**
     * Asks for confirmation first; Cancel only closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete));
        builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion order: evict the cached image, drop the entry from the list, tell the
                // pager's adapter the data changed, then delete the file through the content
                // resolver.
                Gallerymodule galleryModule = photos.get(currentPosition);
                ImageManager.getInstance().removeFromCache(galleryModule.getPath());
                photos.remove(galleryModule);
                mPager.getAdapter().notifyDataSetChanged();
                ImageManager.getInstance().deleteFile(getActivity().getContentResolver(),
                        new File(galleryModule.getPath()));
            }
        });
        builder.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareHelper.init(getActivity());
        // Runs on every view creation, so the effect can differ each time the view is rebuilt.
        transitionMode = shareHelper.nextInt(1, 3);

        if (adapter == null) {
            adapter = new GalleryPagerAdapter(getActivity(), photos, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A translation of 0 means the bars are showing, so the top bar moves up and
                    // the bottom bar moves down by their own heights; otherwise both animate back
                    // to 0.
                    if (toolbar.getTranslationY() == 0) {
                        toolbar.animate().translationY(-toolbar.getHeight());
                        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
                    } else {
                        toolbar.animate().translationY(0);
                        toolbarBottom.animate().translationY(0);
                    }
                }
            });
        }

        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        // Jumps to the requested photo without a smooth scroll; currentPosition is then set
        // directly so share and delete target that photo before any page callback arrives.
        mPager.setCurrentItem(startPosition, false);
        mPager.setPageTransformer(false, new EffectPageTransformer());
        currentPosition = startPosition;
        RecyclerDivider.applyToPager(mPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold "pos" and "list"; a missing bundle fails here.
        startPosition = getArguments().getInt("pos");
        photos = getArguments().getParcelableArrayList("list");
        shareHelper = EditorLauncher.getInstance();
        positionText = new StringBuffer();
    }

    /**
     * Requires the host activity to be a FragmentHost. Hides its action bar and clears
     * StartFlags.shouldShowStart after binding the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FragmentHost) getActivity()).getSupportActionBar().hide();
        View rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ButterKnife.bind(this, rootView);
        StartFlags.shouldShowStart = false;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the pager once the view is gone; the adapter field is kept for
        // the next view.
        mPager.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Receives clicks from the back, share and delete buttons wired by
     * PhotoViewFragment_ViewBinding.
     */
    @OnClick
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.btnShare:
                // Shares the file path of the photo at currentPosition.
                shareHelper.share(getActivity(), photos.get(currentPosition).getPath(), null);
                break;
            case R.id.btnDelete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Fades and moves pages by their offset: position 0 is centred, and -1 and 1 are one full page
     * away.
     */
    public class EffectPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            switch (transitionMode) {
                case 1:
                    // Within [-1, 1] alpha is 1 minus the distance from the centre, so 0.4 gives
                    // 0.6; outside that range the page is hidden.
                    if (position < -1 || position > 1) view.setAlpha(0);
                    else if (position <= 0 || position <=1) view.setAlpha(position <= 0? 1+position : 1-position);
                    else if (position == 0) view.setAlpha(1);
                    break;

                case 2:
                    // Alpha fades with distance and the content scrolls by the same fraction of
                    // the page width; at position -0.5 alpha is 0.5 and scrollX is minus half the
                    // width.
                    view.setAlpha(1 - Math.abs(position));
                    if (position < 0)
                        view.setScrollX(-(int) (view.getWidth() * -position));
                    else if (position > 0) view.setScrollX((int) (view.getWidth() * position));
                    else view.setScrollX(0);
                    break;

                case 3:
                    // Pages a full width or more away sit at their offset and are hidden. In
                    // between, translation is the negated fraction of the width, so at 0.25
                    // translationX is -0.25 width and alpha is 0.75.
                    if (position <= -1 || position >= 1) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(0);
                    } else if (position == 0) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(1);
                    } else {
                        view.setTranslationX(view.getWidth() * -position);
                        view.setAlpha(1 - Math.abs(position));
                    }
                    break;
            }
        }
    }
}
