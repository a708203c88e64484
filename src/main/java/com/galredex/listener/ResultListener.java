package com.galredex.listener;

public interface ResultListener {
    void onCodeReceived(int resultCode);
    void onMessageReceived(int resultCode, String resultMessage);
    void onCancelled(int resultCode);
}
