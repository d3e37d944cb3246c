/*
 * Hosts fragments in one activity. Each fragment is created from its class name by the fragment
 * manager's factory, given its arguments and placed in R.id.container with the class name as its
 * tag, which is how onOptionsItemSelected finds the gallery again. replaceFragment swaps out what
 * is shown, pushFragment layers on top of it, and showFragment starts a SubActivity instead. The
 * selectionMode flag ties the toolbar and the menu together: setSelectionMode stores it, shows or
 * hides the bar and invalidates the menu, so that onCreateOptionsMenu rebuilds the menu with or
 * without the delete item.
 */
package base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.fragments.GalleryFragment;
import com.garrebex.beautymakeup.fragments.SubActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's activities: shows fragments by class name in R.id.container and runs the
 * toolbar (Calligraphy fonts, up arrow, the gallery's delete action).
 */
public class FragmentHost extends AppCompatActivity {
    /**
     * Read by onCreateOptionsMenu and changed only through setSelectionMode, which also forces the
     * menu to be rebuilt.
     */
    private boolean selectionMode;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before super attaches it gives every view this activity inflates
        // the Calligraphy font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The fragment of class name with args, tagged with its name.
     */
    private Fragment newFragment(String name, Bundle args) {
        // name must be the full class name of a Fragment subclass that the default factory can
        // build, which means a public no-argument constructor.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        // args may be null; the fragment then has no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts fragment name in the container in place of the shown one; back returns to that one
     * when from is not null.
     */
    public void replaceFragment(String name, String from, Bundle args) {
        // replace removes every fragment in the container, including those layered on with
        // pushFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newFragment(name, args), name);
        // When from is null the change is not put on the back stack, so back cannot undo it.
        // Otherwise from becomes the name of the back stack entry.
        if (from != null) {
            transaction.addToBackStack(from);
        }
        transaction.commit();
    }

    /**
     * Adds fragment name over the shown one; back removes it.
     */
    public void pushFragment(String name, String from, Bundle args) {
        // Unlike replaceFragment, the current fragment stays underneath. The back stack entry is
        // always added, even when from is null.
        getSupportFragmentManager().beginTransaction().add(R.id.container, newFragment(name, args), name)
                .addToBackStack(from).commit();
    }

    /**
     * Opens fragment name in a SubActivity of its own.
     */
    public void showFragment(String name, Bundle args) {
        // The fragment's class name travels as the intent action, and args as the extras.
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(name);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    /**
     * Same as replaceFragment, with the action string used as the fragment class name.
     */
    public void startAction(String action, String from, Bundle extras) {
        replaceFragment(action, from, extras);
    }

    public void setToolbarVisible(boolean visible) {
        if (visible) {
            // Requires the theme to provide a support action bar; the same holds for
            // setBackButtonVisible.
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    public void setBackButtonVisible(boolean visible) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    public void setNavigationVisible(boolean visible) {
        setBackButtonVisible(visible);
    }

    /**
     * With a selection the toolbar shows the delete action; without one the toolbar is hidden.
     */
    public void setSelectionMode(boolean on) {
        selectionMode = on;
        setToolbarVisible(on);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the delete item exists only while
        // selectionMode is true.
        if (selectionMode) {
            menu.add(Menu.NONE, R.id.action_delete, Menu.NONE, R.string.delete)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true lets the menu be shown even when it has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The gallery is looked up by its class-name tag. It must be in this activity's fragment
        // manager when delete is pressed.
        if (item.getItemId() == R.id.action_delete) {
            ((GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName())).deleteSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The up arrow goes back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Up acts exactly like back: it pops an entry added by replaceFragment or pushFragment, or
        // finishes the activity when none is left.
        onBackPressed();
        return true;
    }
}
