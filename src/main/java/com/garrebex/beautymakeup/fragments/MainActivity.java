/*
 * Hosts the app's fragments and routes incoming work to them. An ACTION_SEND or ACTION_EDIT
 * intent, at launch or later, supplies an image Uri. That Uri is copied to a .jpg file, and
 * MakeupFrag opens with the copy's path. Any other launch shows MainFragment. handleAction stores
 * the action name first, so that when a permission request with code 101 or 102 is granted, the
 * same action runs again. Activity results with codes 201 and 202 also end in MakeupFrag, and back
 * presses are routed by which fragment is visible.
 */
package com.garrebex.beautymakeup.fragments;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.startmodule.ExitPageActivity;
import com.garrebex.beautymakeup.startmodule.StartFlags;

import helpers.EditorLauncher;
import helpers.ImageManager;
import helpers.PermissionChecker;

import base.FragmentHost;

/**
 * @MainActivity is the template for this application. The fragments will be embedded into this activity
 */
public class MainActivity extends FragmentHost {

	@BindView(R.id.toolbar) Toolbar toolbar;

	private EditorLauncher editorLauncher;
	private String action;
	/**
	 * pendingUri is set by handleUri and read whenever the intent-filter action runs, including
	 * the retry after a permission grant.
	 */
	private Uri pendingUri, pendingCameraUri;
	private ImageManager imageManager;


	/**
	 * Does nothing when name is null, so a failed copy or a cancelled result leaves the current
	 * screen in place.
	 */
	private void openMakeupWithImages(String name){
		if(name != null){
			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_IMAGES", name);
			replaceFragment(MakeupFrag.class.getName(), MainFragment.class.getName(), bundle);

		}
	}

	private void handleUri(Uri uri){
		this.pendingUri = uri;
		handleAction("ACTION_INTENT_FILTER");
	}

	/**
	 * Each branch acts only if the permissions are already held. Otherwise it returns, and the
	 * stored action lets onRequestPermissionsResult repeat it.
	 */
	public void handleAction(String action){
		this.action = action;

		if(action.equals("EDIT")){
			if(PermissionChecker.getInstance().hasPermissions(this)){
				editorLauncher.launch(this);
			}
		}
		else if(action.equals("ACTION_GALLERY_CREATIONS")){
			if(PermissionChecker.getInstance().hasPermissions(this)){
				replaceFragment(GalleryFragment.class.getName(), MainFragment.class.getName(), null);
			}

		}
		else if(action.equals("ACTION_INTENT_FILTER")){
			if(PermissionChecker.getInstance().hasPermissions(this)){

				if(imageManager == null){
					imageManager = ImageManager.getInstance();
				}
				String result = imageManager.copyToFile(this, pendingUri, ".jpg");
				openMakeupWithImages(result);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("ONACT=="+ requestCode);
		String result = null;

		// result stays null unless the result is OK for request code 201, or for 202 with a
		// pending camera Uri. A null result then makes openMakeupWithImages do nothing.
		if(requestCode == 201 && resultCode == RESULT_OK){
			System.out.println("ONACT=="+ 201);
			result = imageManager.getPathFromIntent(this, data);
		} else if(requestCode == 202 && resultCode == RESULT_OK){
			if(pendingCameraUri != null){
				System.out.println("ONACT=="+ 202);
				result = imageManager.copyToFile(this, pendingCameraUri, ".jpg");

			}
		}

		openMakeupWithImages(result);
	}
	@Override
	public void onBackPressed() {
		MakeupFrag makeupFrag = (MakeupFrag)getSupportFragmentManager().findFragmentByTag(MakeupFrag.class.getName());
		GalleryFragment galleryFrag = (GalleryFragment)getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());

		// The order matters: a pending exit wins, then a visible MakeupFrag, then a visible
		// gallery, and only then the default back behaviour.
		if(StartFlags.exitPending)
		{
			// Finishes this activity and starts ExitPageActivity with CLEAR_TOP in its place.
			finish();
			Intent i = new Intent(getApplicationContext(), ExitPageActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.out.println("BACK=="+ StartFlags.exitPending);
		}
		else if (makeupFrag != null && makeupFrag.isVisible()) {
			makeupFrag.goBack();
			// After an edit or send launch, MainFragment was never added, so it is created here
			// when leaving the makeup screen.
			MainFragment mainFrag = (MainFragment)getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
			if(mainFrag == null){
				replaceFragment(MainFragment.class.getName(), null, null);

				System.out.println("BACK=="+ 1);
			}
		}
		else if(galleryFrag != null && galleryFrag.isVisible()){
			// The gallery handles back itself: it clears a selection, or pops its own back-stack
			// entry.
			galleryFrag.clearSelection();
			System.out.println("BACK=="+ 3);
		}
		else {
			super.onBackPressed();


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);


		editorLauncher = EditorLauncher.getInstance();
		imageManager = ImageManager.getInstance();

		Intent intent = getIntent();
		// Calling onNewIntent here makes launch intents and later intents share one path.
		// MainFragment is shown only when no such intent arrived.
		if(intent != null && intent.getAction() != null && (intent.getAction().equals(Intent.ACTION_EDIT) || intent.getAction().equals(Intent.ACTION_SEND))){
			onNewIntent(intent);
		} else {
			replaceFragment(MainFragment.class.getName(), null, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(intent != null && intent.getAction() != null){
			if(intent.getAction().equals(Intent.ACTION_SEND)){

				// Only the first clip item is used. Any exception, such as a missing clip, is
				// printed and leaves the current screen unchanged.
				ClipData clip = intent.getClipData();
				try {
					if(clip.getItemCount() > 0){
						Uri resultUri = clip.getItemAt(0).getUri();
						handleUri(resultUri);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			} else if(intent.getAction().equals(Intent.ACTION_EDIT)){
				try {

					handleUri(intent.getData());
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first grant result is checked, and on success the last stored action is
		// replayed.
		if(requestCode == 101 || requestCode == 102){
			if(grantResults.length > 0){
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
					handleAction(action);
				}
			}
		}

	}


}
