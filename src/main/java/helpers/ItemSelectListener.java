/*
 * Callback interface through which a chosen item is handed back to a listener.
 */
package helpers;

/**
 * Called with the chosen item (a list option, or the view whose press effect has ended).
 */
public interface ItemSelectListener {
    void onItemSelected(Object item);
}
