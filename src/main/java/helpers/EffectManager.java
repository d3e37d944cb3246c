/*
 * A lazily created singleton for view animations. activate and deactivate show and hide a panel.
 * runAction plays a press animation, keeps the shared locked flag set while it runs, and calls the
 * listener only once the animation has ended.
 */
package helpers;

import android.view.View;

/**
 * Small view effects: showing and hiding the editor's section panels, and the press effect of the
 * share buttons.
 */
public class EffectManager {
    private static EffectManager instance;
    /**
     * True while a press effect plays; callers ignore taps meanwhile.
     */
    public boolean locked;

    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    /**
     * Shows the panel with a short fade in. The second argument is not used (callers pass null).
     */
    public void activate(View view, Object unused) {
        view.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 first, so the fade always starts from invisible, even if the view
        // was already shown.
        view.setAlpha(0);
        view.animate().alpha(1).setDuration(150);
    }

    /**
     * Hides the panel. The second argument is not used (callers pass null).
     */
    public void deactivate(View view, Object unused) {
        // The view disappears at once, with no animation, and stops taking layout space.
        view.setVisibility(View.GONE);
    }

    /**
     * Shrinks the view a little and back (150 ms in all), then calls the listener with it.
     */
    public void runAction(final View view, final ItemSelectListener listener) {
        // This is one flag shared by every view, because the manager is a singleton.
        locked = true;
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(75).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The listener runs on the UI thread after both halves of the animation, and after
                // locked has been cleared.
                view.animate().scaleX(1).scaleY(1).setDuration(75).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        locked = false;
                        listener.onItemSelected(view);
                    }
                });
            }
        });
    }
}
