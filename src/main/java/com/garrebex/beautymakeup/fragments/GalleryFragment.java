/*
 * Shows the image files in the app's image directory as a three-column staggered grid, newest
 * first. onViewCreated starts a background thread running loadImagesTask. That task lists the
 * directory and builds a Gallerymodule for each file in the shared galleryItems list. It sorts the
 * list and posts updateUiTask to the UI thread, where refreshView shows either the grid or the
 * empty text. The adapter reports taps and selection changes through itemListener, which opens
 * PhotoViewFragment or toggles the host's selection mode. MainActivity's back handling calls
 * clearSelection, which clears a selection if there is one and otherwise leaves the gallery.
 */
package com.garrebex.beautymakeup.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrebex.beautymakeup.Helpermodel.Gallerymodule;
import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.adapter.Image_gallery_Adapter;
import com.garrebex.beautymakeup.startmodule.StartFlags;
import com.wang.avi.AVLoadingIndicatorView;

import decoration.RecyclerDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import helpers.GalleryItemListener;
import helpers.ImageManager;
import helpers.StorageDirectories;

import base.FragmentHost;

/**
 * @GalleryFragment is the frontend for the Gallery
 */
public class GalleryFragment extends Fragment {
	@BindView(R.id.progressBar) AVLoadingIndicatorView progressBar;
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.txtEmpty) TextView txtEmpty;
	private ArrayList<Gallerymodule> galleryItems;
	private Image_gallery_Adapter adapter;

	/**
	 * Runs off the UI thread. The list is cleared rather than replaced on a repeat run, so it
	 * stays the same object that refreshView hands to the adapter.
	 */
	private Runnable loadImagesTask = new Runnable() {
		@Override
		public void run() {

			String path = StorageDirectories.getInstance().getImageDirectory(getActivity());

			final File folder = new File(path);
			final File[] files = folder.listFiles();
			if(galleryItems == null){
				galleryItems = new ArrayList<Gallerymodule>();
			} else {
				galleryItems.clear();
			}
			// Each item's id is its index in the listFiles order, not its place after the date
			// sort below.
			for(int i = 0; i < files.length; i++){
				String name = files[i].toString();
				long dateAdded = files[i].lastModified();
				// small decode, only used to read the image size
				Bitmap bitmap = ImageManager.getInstance().decodeThumbnail(name, 10, 10);
				galleryItems.add(new Gallerymodule(i, dateAdded, name,bitmap.getWidth(),bitmap.getHeight()));
				bitmap.recycle();
			}

			// Sorting happens before the UI is told, so the grid never shows the unsorted order.
			Collections.sort(galleryItems, new DateComparator());
			// The fragment may have been detached while the thread ran; in that case no UI update
			// is posted.
			if(getActivity() != null){
				getActivity().runOnUiThread(updateUiTask);
			}
		}
	};

	// newest first
	private class DateComparator implements Comparator<Gallerymodule> {

		@Override
		public int compare(Gallerymodule obj1, Gallerymodule obj2) {

			// Returns the sign instead of (int) diff, so a large long difference cannot wrap. For
			// example, dates 2000 and 1000 give diff 1000, which returns -1 and puts the newer
			// item first.
			long diff = obj1.getDateAdded() -  obj2.getDateAdded() ;
			if(diff > 0){
				return -1;
			}
			else if(diff < 0){
				return 1;
			}
			else{
				return 0;
			}
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		ButterKnife.bind(this, view);

		// Cleared so that a back press while the gallery is shown skips MainActivity's exit
		// branch.
		StartFlags.exitPending = false;

		((MainActivity)getActivity()).getSupportActionBar().hide();
		((MainActivity)getActivity()).setNavigationVisible(false);
		((MainActivity)getActivity()).setSelectionMode(false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Three vertical columns. The gap strategy lets items move between columns when their
		// heights differ.
		StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		recyclerView.setLayoutManager(mLayoutManager);
		RecyclerDivider.apply(recyclerView, 0);

		// The spinner stays visible until updateUiTask hides it after loading.
		progressBar.setVisibility(View.VISIBLE);

		new Thread(loadImagesTask).start();
	}

	/**
	 * Touches views, so it must run on the UI thread; loadImagesTask posts it with runOnUiThread.
	 */
	private Runnable updateUiTask = new Runnable() {
		@Override
		public void run() {

			progressBar.setVisibility(View.GONE);
			refreshView();
		}
	};



	private GalleryItemListener itemListener = new GalleryItemListener() {
		@Override
		public void onSelectionChanged(Object data) {
			Gallerymodule item = (Gallerymodule)data;

			// Selection mode is on whenever at least one item is selected; a null selection set
			// counts as none.
			if(adapter.selectedItems == null || adapter.selectedItems.size() == 0){
				((MainActivity)getActivity()).setSelectionMode(false);
			} else {
				((MainActivity)getActivity()).setSelectionMode(true);
			}
		}

		@Override
		public void onItemClick(Object data) {
			Gallerymodule item = (Gallerymodule)data;

			Bundle bundle = new Bundle();
			// The index is found by path in the sorted list, and the whole list is passed along,
			// so the photo view can start at the tapped image.
			bundle.putInt("pos", indexOfItem(item));

			bundle.putParcelableArrayList("list", galleryItems);
			((FragmentHost)getActivity()).pushFragment(PhotoViewFragment.class.getName(), GalleryFragment.class.getName(), bundle);
		}
	};

	public void clearSelection(){
		// With a selection, this resets each item's flag, empties the set and redraws, then turns
		// selection mode off through itemListener. With no selection, it pops the back stack
		// instead.
		if(adapter != null && adapter.selectedItems != null && adapter.selectedItems.size() != 0){
			for(Gallerymodule item: adapter.selectedItems){
				item.selected = false;
			}
			adapter.selectedItems.clear();
			adapter.notifyDataSetChanged();
			// Passing null is fine because onSelectionChanged reads only the adapter's selection,
			// not its argument.
			itemListener.onSelectionChanged(null);
		} else {
			getFragmentManager().popBackStack();
		}
	}

	public void deleteSelected(){
		showDeleteDialog();
	}

	/**
	 * Nothing is deleted until OK is pressed; Cancel has no listener and only closes the dialog.
	 */
	private void showDeleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.do_you_want_to_delete));
		builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for(Gallerymodule item: adapter.selectedItems){
					// For each selected item, this drops the cached image, removes the grid entry
					// and then deletes the file through the content resolver.
					ImageManager.getInstance().removeFromCache(item.getPath());
					galleryItems.remove(item);
					adapter.notifyDataSetChanged();
					ImageManager.getInstance().deleteFile(getActivity().getContentResolver(), new File(item.getPath()));
				}

				// Cleared only after the loop, so the set is not changed while it is being
				// iterated.
				adapter.selectedItems.clear();
				itemListener.onSelectionChanged(null);
			}
		});
		builder.show();
	}

	/**
	 * Matches by path rather than by reference. If nothing matches it returns 0, so the viewer
	 * opens at the first photo.
	 */
	private int indexOfItem(Gallerymodule item){
		for(int i = 0; i < galleryItems.size(); i++){
			if(galleryItems.get(i).getPath().equals(item.getPath())){
				return i;
			}
		}
		return 0;
	}


	private void refreshView(){
		// A null or empty list shows the empty text. Otherwise the adapter is created once,
		// attached on the first call, and only notified on later calls.
		if(galleryItems != null && galleryItems.size() > 0){
			txtEmpty.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			if(adapter == null){
				adapter = new Image_gallery_Adapter(getActivity(), galleryItems, itemListener, true);
			}
			if(recyclerView.getAdapter() == null){
				recyclerView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			txtEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}


}
