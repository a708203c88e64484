package com.galredex.listener;

public interface ItemActionListener {
    void onItemAdded(int addedQuantity);
    void onItemRemoved(int removedItemQuantity);
    void onItemUpdated(int updatedItemQuantity);
}
