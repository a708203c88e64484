/*
 * Callbacks for remove, quantity change and image tap on a list item.
 */
package com.galredex.listener;

public interface ResultListener {
    void onRemoveClicked(int position);
    void onQuantityUpdated(int position, String quantity);
    void onImageClicked(int position);
}
