/*
 * Callbacks for edit, select and remove actions on a list item.
 */
package com.galredex.listener;

public interface ItemActionListener {
    void onEditClicked(int position);
    void onSelectClicked(int position);
    void onRemoveClicked(int position);
}
