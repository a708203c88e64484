/*
 * Dialog button listener that starts the account screen's newsletter task and then closes the
 * dialog.
 */
package com.galredex.myaccount;

import android.content.DialogInterface;

class SubscribeDialogClickListener implements android.content.DialogInterface.OnClickListener {

    /**
     * Must be assigned before a click, or onClick throws a NullPointerException.
     */
    AccountManageActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id){
        activity.new SubscribeTask().execute();
        dialog.cancel();
    }
}
