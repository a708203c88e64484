// Stand-in for the PayUmoney SDK's payment screen: shows the payment's fields and a Pay button (id android.R.id.button1). Pay finishes with RESULT_OK and a TransactionResponse under INTENT_EXTRA_TRANSACTION_RESPONSE: FAILED unless a test has called PayUmoneyFlowManager.setTestPaymentSuccessful(true). No money moves. Back finishes with RESULT_CANCELED.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.entity.TransactionResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    static final String EXTRA_PAYMENT = "payment";
    static final String EXTRA_THEME = "theme";

    private HashMap<String, String> payment;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, -1);
        if (theme != -1 && theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        payment = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        if (PayUmoneyConfig.getInstance().getTitle() != null) {
            setTitle(PayUmoneyConfig.getInstance().getTitle());
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView details = new TextView(this);
        details.setText("Transaction " + payment.get("txnid") + "\n" + payment.get("productInfo")
                + "\n" + payment.get("firstName") + " " + payment.get("email") + "\nAmount Rs " + payment.get("amount"));
        layout.addView(details);
        Button pay = new Button(this);
        pay.setId(android.R.id.button1);
        pay.setText("Pay Rs " + payment.get("amount"));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        layout.addView(pay);
        setContentView(layout);
    }

    /**
     * Success depends only on PayUmoneyFlowManager.paymentSuccessful; the amount, key and merchant
     * hash are never checked here, whereas PayU's gateway rejects a request whose hash does not
     * match the one it computes.
     */
    private void pay() {
        boolean successful = PayUmoneyFlowManager.paymentSuccessful;
        String status = successful ? "success" : "failure";
        JSONObject payuResponse = new JSONObject();
        JSONObject details = new JSONObject();
        try {
            for (Map.Entry<String, String> field : payment.entrySet()) {
                if (!field.getKey().equals("hash")) {
                    payuResponse.put(field.getKey(), field.getValue());
                }
            }
            payuResponse.put("status", status);
            details.put("txnid", payment.get("txnid"));
            details.put("amount", payment.get("amount"));
            details.put("productInfo", payment.get("productInfo"));
            details.put("status", status);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        TransactionResponse response = new TransactionResponse(
                successful ? TransactionResponse.TransactionStatus.SUCCESSFUL : TransactionResponse.TransactionStatus.FAILED,
                payuResponse.toString(), details.toString());
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        finish();
    }
}
