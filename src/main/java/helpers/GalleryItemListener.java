/*
 * Items are passed as Object, so implementations must cast them to their own item type.
 */
package helpers;

/**
 * Gallery grid callbacks: a tap on an item, and a change of the selection (long press).
 */
public interface GalleryItemListener {
    void onItemClick(Object item);

    void onSelectionChanged(Object item);
}
