// Stand-in for the PayUmoney SDK's PayUmoneyFlowManager: startPayUMoneyFlow opens the stand-in's own payment screen (PaymentActivity, declared in the manifest) for result with REQUEST_CODE_PAYMENT. Payments are unpaid (status FAILED) unless a test has called setTestPaymentSuccessful(true).
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    static boolean paymentSuccessful;

    /** Test hook: whether the payment screen answers SUCCESSFUL (true) or FAILED (false, the default). */
    public static void setTestPaymentSuccessful(boolean successful) {
        paymentSuccessful = successful;
    }

    /**
     * overrideResultScreen is ignored here; the SDK uses it to skip its own result screen.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam payment, Activity activity, int theme, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment.getParams());
        intent.putExtra(PaymentActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
