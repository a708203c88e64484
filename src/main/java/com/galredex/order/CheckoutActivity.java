/*
 * Runs the checkout screen: it shows the shipping address from the Order passed in the intent,
 * fetches the cart totals from the server, optionally applies a coupon, then takes payment and
 * confirms the order. Control flows from onCreate to CartTotalsTask, which fills orderSummary and
 * cartJson. The confirm button then leads through startPayment and fetchPaymentHash to
 * PaymentHashTask, which opens the PayUmoney payment flow. The payment result arrives in
 * onActivityResult, whose OK dialog starts ConfirmOrderTask. The coupon and confirm tasks read
 * orderSummary, so they rely on CartTotalsTask having succeeded first.
 */
package com.galredex.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galredex.MainActivity;
import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiClient;
import com.galredex.api.ApiRequests;
import com.galredex.config.AppConfig;
import com.galredex.config.ServerEnvironment;
import com.galredex.database.LocalDataStore;
import com.galredex.model.CartItem;
import com.galredex.model.Customer;
import com.galredex.model.Order;
import com.galredex.model.Product;
import com.galredex.util.AppUtils;
import com.galredex.util.ResponseParser;
import com.google.android.gms.analytics.HitBuilders;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    private AppConfig paymentConfig;
    private CheckBox applyCouponCheck = null;
    private LinearLayout couponLayout = null;
    private TextView couponApplyButton = null;
    private EditText couponEdit = null, referralEdit, commentsEdit;
    /**
     * Shared by the three server tasks; the message set in populateViews is used only by
     * CartTotalsTask, while the coupon and confirm tasks overwrite it before showing the dialog.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Order read from the "CheckoutData" intent extra; GuestUserDetailsActivity stores the guest's
     * first name, email and mobile in its orderNumber, status and paymentMethod fields, which
     * startPayment reads back.
     */
    private Order checkoutData = null;
    /**
     * Summary parsed from the totals response, whose string fields carry display text: description
     * holds the total such as "Rs 500" and brandId is shown as the order id. Non-null only after
     * CartTotalsTask parses a response.
     */
    private Product orderSummary = null;
    private TextView confirmButton = null, shippingAddressText = null;
    private LinearLayout discountLayout;
    private TextView discountValue;
    /**
     * cartJson is set by CartTotalsTask and resent as orderSummary's sku by the coupon and confirm
     * requests; couponCode is captured when ApplyCouponTask starts; paymentDetails holds the
     * transaction details of a successful payment.
     */
    private String couponCode = "", cartJson = "", paymentDetails = "";
    /**
     * Built in startPayment and read again by PaymentHashTask, which attaches the merchant hash to
     * this same object before opening the payment flow.
     */
    private PayUmoneySdkInitializer.PaymentParam paymentRequest;
    /**
     * Becomes true only when the server accepts a coupon; ConfirmOrderTask resends couponCode as
     * productName only in that case.
     */
    private boolean couponApplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        SugamApplication.tracker.setScreenName("Cart Checkout Screen");

        paymentConfig = new AppConfig();
        setupActionBar();
        populateViews();
    }

    /**
     * Treats null, the empty string and the literal text "null" alike as missing, so a field that
     * holds the string "null" is left out of the address.
     */
    private boolean isPresent(String s){
        return  ((s != null) && (!s.equals("")) && (!s.equals("null")));
    }

    /**
     * Binds the views, shows the address built from the order and starts CartTotalsTask; it must
     * run after setContentView because every findViewById refers to activity_checkout.
     */
    private void populateViews(){
        //===========================Initialize Views============================
        checkoutData = (Order) getIntent().getSerializableExtra("CheckoutData");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Your order is confirming. Please wait.");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        referralEdit = (EditText) findViewById(R.id.et_referral);
        commentsEdit = (EditText) findViewById(R.id.et_comments);
        shippingAddressText = (TextView) findViewById(R.id.shipping_address_checkout);

        discountLayout = (LinearLayout) findViewById(R.id.discount_ll);
        discountValue = (TextView) findViewById(R.id.discount_value);

        couponEdit = (EditText) findViewById(R.id.enter_coupon_et);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        couponApplyButton = (TextView) findViewById(R.id.coupon_apply_btn);
        couponApplyButton.setOnClickListener(this);
        couponLayout = (LinearLayout) findViewById(R.id.enter_coupon_layout);
        applyCouponCheck = (CheckBox) findViewById(R.id.apply_coupon_check_btn);
        // Toggling the checkbox only shows or hides the coupon row; it neither clears couponEdit
        // nor undoes a coupon that was already applied.
        applyCouponCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    couponLayout.setVisibility(View.VISIBLE);
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            }
        });

        // With no order in the intent the address text stays as laid out, but CartTotalsTask still
        // starts below.
        if (checkoutData != null){
            // Falls back to the payment address when it is also used for shipping
            Customer customer = null;
            if (checkoutData.getCustomer() != null){
                customer = checkoutData.getCustomer();
            }else if (checkoutData.getBillingAddress() != null && checkoutData.isPaid()){
                customer = checkoutData.getBillingAddress();
            }
            // Email and phone always open the text and country plus token always close it;
            // optional parts are added only when isPresent passes. For example, a city of "X" with
            // no state gives "X " with no line break, because the newline comes only after the
            // state.
            if (customer != null) {
                String shipAddress = customer.getEmail() + " " + customer.getPhone()+ "\n";
                if (isPresent(customer.getCity()))
                    shipAddress += customer.getCity() + " ";
                if (isPresent(customer.getState()))
                    shipAddress += customer.getState() + "\n";
                if (isPresent(customer.getDateOfBirth()))
                    shipAddress += (customer.getDateOfBirth() + "\n");
                if (isPresent(customer.getStreet()))
                    shipAddress += customer.getStreet() + "\n";
                // The mobile number is printed beside the zip code, so with no zip the mobile is
                // left out as well.
                if (isPresent(customer.getZipCode())) {
                    if (isPresent(customer.getMobile()))
                        shipAddress += (customer.getZipCode() + " " + customer.getMobile() + "\n");
                    else
                        shipAddress += (customer.getZipCode() + "\n");
                }
                shipAddress += (customer.getCountry() + " " + customer.getToken());
                shippingAddressText.setText(shipAddress);
            }else{
                shippingAddressText.setText("Address not available.");
            }
        }

        // Passes an empty Void array; the raw AsyncTask hands that same array to doInBackground,
        // so the (Void[]) cast there succeeds.
        new CartTotalsTask().execute(new Void[0]);
    }


    /**
     * Reads the displayed total, fills the payment parameters from the order and the server
     * environment, then hands them to fetchPaymentHash; the payment flow opens only after the hash
     * comes back.
     */
    private void startPayment(){
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();
        payUmoneyConfig.setPayUmoneyActivityTitle("Payment");
        payUmoneyConfig.setColorPrimary("#000000");
        payUmoneyConfig.setColorPrimaryDark("#000000");
        payUmoneyConfig.setAccentColor("#59A724");

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        // The total text is cut after its first three characters, so "Rs 450.0" parses to 450.0;
        // if parsing fails the exception is only printed and the payment continues with an amount
        // of 0.
        double amount = 0;
        try {
            // The total is shown as "Rs <value>"
            amount = Double.parseDouble(((TextView) findViewById(R.id.total_basket_value)).getText().toString().substring(3));
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Current time in milliseconds, so each tap on confirm builds a new transaction id.
        String txnId = System.currentTimeMillis() + "";
        // The product name is taken from the first cart item, so the items list must not be empty
        // here.
        String phone = checkoutData.getPaymentMethod();
        String productName = ((CartItem) checkoutData.getItems().get(0)).getCouponCode();
        String firstName = checkoutData.getOrderNumber();
        String email = checkoutData.getStatus();
        // The success and failure URLs, key, merchant id and debug flag all come from the
        // application's environment, so switching environment also switches the merchant.
        ServerEnvironment environment = ((SugamApplication) getApplication()).getEnvironment();
        builder
                .setAmount(amount)
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(environment.getSuccessUrl())
                .setfUrl(environment.getFailureUrl())
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setUdf6("")
                .setUdf7("")
                .setUdf8("")
                .setUdf9("")
                .setUdf10("")
                .setIsDebug(environment.isDebug())
                .setKey(environment.getKey())
                .setMerchantId(environment.getMerchantId());

        // Any exception from build() or from starting the hash request is shown as a toast, and no
        // payment starts.
        try {
            paymentRequest = builder.build();
            fetchPaymentHash(paymentRequest);

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Produces one "key=value&" pair; the value is appended as it is, without URL encoding.
     */
    protected String formatParam(String key, String value){
        return key + "=" + value + "&";
    }

    /**
     * Requests the payment hash for the given parameters from the server.
     */
    public void fetchPaymentHash(final PayUmoneySdkInitializer.PaymentParam paymentParams){
        // Only these eleven fields go into the hash request, in this fixed order; note the SDK map
        // keys "productInfo" and "firstName" are sent as "productinfo" and "firstname". The result
        // looks like "key=K&amount=450.0&txnid=...&udf5=".
        HashMap<String, String> parameters = paymentParams.getParams();
        StringBuffer formattedBufferForHashCall = new StringBuffer();
        formattedBufferForHashCall.append(formatParam("key", parameters.get("key")));
        formattedBufferForHashCall.append(formatParam("amount", parameters.get("amount")));
        formattedBufferForHashCall.append(formatParam("txnid", parameters.get("txnid")));
        formattedBufferForHashCall.append(formatParam("email", parameters.get("email")));
        formattedBufferForHashCall.append(formatParam("productinfo", parameters.get("productInfo")));
        formattedBufferForHashCall.append(formatParam("firstname", parameters.get("firstName")));
        formattedBufferForHashCall.append(formatParam("udf1", parameters.get("udf1")));
        formattedBufferForHashCall.append(formatParam("udf2", parameters.get("udf2")));
        formattedBufferForHashCall.append(formatParam("udf3", parameters.get("udf3")));
        formattedBufferForHashCall.append(formatParam("udf4", parameters.get("udf4")));
        formattedBufferForHashCall.append(formatParam("udf5", parameters.get("udf5")));

        String stringValue = formattedBufferForHashCall.toString();

        // Every formatParam call ends in '&', so the last character is always stripped, leaving
        // for example "...&udf4=&udf5=".
        if(formattedBufferForHashCall.charAt(formattedBufferForHashCall.length() - 1) == '&'){
            stringValue = formattedBufferForHashCall.substring(0, formattedBufferForHashCall.length() -1).toString();
        }

        // The hash is fetched off the main thread; the flow continues in
        // PaymentHashTask.onHashReceived.
        new PaymentHashTask().execute(new String[]{stringValue});
    }

    public void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Checkout");
        actionBar.setIcon(R.drawable.ic_launcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow only finishes this screen, while the back key reopens the cart.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "request code "+requestCode+" resultcode "+resultCode);
        // Only a payment result with RESULT_OK and data is handled; a cancelled or other result is
        // just logged above.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && intent != null) {

            TransactionResponse transactionResponse = intent.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = intent.getParcelableExtra("result");

            // A response carrying PayU data is checked for SUCCESSFUL; an error result is only
            // logged with no message to the user, and when neither is present a toast asks the
            // user to retry.
            if(transactionResponse != null && (transactionResponse.getPayuResponse()!=null) ){
                if(transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)){
                    //Success Transaction
                    String payuResponse = transactionResponse.getPayuResponse();
                    final String transactionDetails = transactionResponse.getTransactionDetails();

                    // The order is confirmed only after the user taps OK on this non-cancelable
                    // dialog, which stores transactionDetails as paymentDetails for
                    // ConfirmOrderTask.
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("Payu's Data : " + payuResponse + "\n\n\n Merchant's Data: " + transactionDetails)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    paymentDetails = transactionDetails;
                                    new ConfirmOrderTask().execute(new Void[0]);
                                }
                            }).show();

                }else{
                    //Failure Transaction
                    AppUtils.showToast(this, "Payment unsuccessful. Please try again or choose different Payment option.");
                }

            } else if(resultModel != null && resultModel.getError() != null){
                Log.d(TAG, "Error response : "+ resultModel.getError().getTransactionResponse());
            } else{
                Log.d(TAG, "Both objects are null!");
                AppUtils.showToast(this, "Payment unsuccessful. Please try again or choose different Payment option.");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing ProductCartActivity, and
        // super.onBackPressed then finishes this screen.
        Intent intent = new Intent(getApplicationContext(), ProductCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                startPayment();
                break;
            case R.id.coupon_apply_btn:
                SugamApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Check Out")
                        .setAction("click")
                        .setLabel("Coupon Apply")
                        .build());

                // An empty field only shows a toast; otherwise the coupon is sent only when the
                // network is available.
                if (couponEdit.getText().toString().equalsIgnoreCase("")) {
                    AppUtils.showToast(getApplicationContext(), "Please enter coupon code");
                } else {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        new ApplyCouponTask().execute(new Void[0]);
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Network Failed! Please try later.");
                    }
                }
                break;
        }
    }

    /**
     * Posts the cart items and the order to the server and fills the totals views. A null
     * response, an unusable summary or an exception closes the screen, while a server "error" key
     * is only shown as a toast.
     */
    private class CartTotalsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        protected String fetchCartTotals(Void ...voids) {
            ApiRequests apiRequests = new ApiRequests();
            // cartJson is kept here because the coupon and confirm requests send it again.
            cartJson = apiRequests.toJsonString(checkoutData.getItems());
            return apiRequests.checkoutCustomer(getApplicationContext(), checkoutData, cartJson);
        }

        protected void showCartTotals(String response) {
            try {
                if (response != null) {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("error")) {
                        AppUtils.showToast(getApplicationContext(), obj.getString("error"));
                    } else {
                        ResponseParser responseParser = new ResponseParser();
                        orderSummary = responseParser.parseOrder(response);

                        // A summary with brandId 0 counts as a failure; brandId is later shown as
                        // the order id.
                        if (orderSummary != null && orderSummary.getBrandId() != 0) {
                            //Set Data
                            ((TextView) findViewById(R.id.sub_total_value)).setText(orderSummary.getProductName());
                            ((TextView) findViewById(R.id.igst_value)).setText(orderSummary.getCurrency());
                            ((TextView) findViewById(R.id.cgst_value)).setText(orderSummary.getColor());
                            ((TextView) findViewById(R.id.sgst_value)).setText(orderSummary.getSize());
                            ((TextView) findViewById(R.id.shipping_charge_value)).setText(orderSummary.getImageUrl());
                            ((TextView) findViewById(R.id.total_basket_value)).setText(orderSummary.getDescription());
                        } else {
                            AppUtils.showToast(getApplicationContext(), "Something wrong. Please try again.");
                            finish();
                        }
                    }
                } else {
                    AppUtils.showToast(getApplicationContext(), "Something wrong. Please try again.");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(getApplicationContext(), "Something wrong. Please try again.");
                finish();
            }

            // Still reached after finish(), since finish does not stop this method, so the dialog
            // never outlives the screen.
            progressDialog.dismiss();
            super.onPostExecute(response);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCartTotals((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showCartTotals((String) response);
        }
    }

    /**
     * Sends the entered code with the current summary for validation and, on success, lowers the
     * displayed total by the returned discount.
     */
    private class ApplyCouponTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Captured when Apply is tapped, so the background request and a later
            // ConfirmOrderTask both use the text as it was at that moment.
            couponCode = couponEdit.getText().toString();
            progressDialog.setMessage("Coupon applying. Please wait..");
            progressDialog.show();
            super.onPreExecute();
        }

        protected String applyCoupon(Void ...voids) {
            ApiRequests apiRequests = new ApiRequests();
            // The code and cart are written into orderSummary itself, so productName no longer
            // holds the subtotal text after this.
            orderSummary.setProductName(couponCode);
            orderSummary.setSku(cartJson);
            return apiRequests.validateCoupon(orderSummary);
        }

        protected void showCouponResult(String response) {
            try {
                if (response != null) {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("error")) {
                        AppUtils.showToast(getApplicationContext(), obj.getString("error"));
                    } else {
                        couponApplied = true;
                        // Computed from the server total in description rather than from the
                        // screen, so a second apply does not subtract twice. For example, "Rs 500"
                        // becomes 500.0, and a discount of 50 shows "Rs 450.0". The discount is
                        // read as a long, which drops any fraction.
                        float netTotal = Float.valueOf(orderSummary.getDescription().replace("Rs", "").trim());
                        // Without a "discount" key the coupon still counts as applied, but nothing
                        // on screen changes.
                        if (obj.has("discount")) {
                            netTotal -= obj.getLong("discount");
                            long discount = obj.getLong("discount");
                            discountLayout.setVisibility(View.VISIBLE);
                            discountValue.setText("Rs " + discount);
                            ((TextView) findViewById(R.id.total_basket_value)).setText("Rs " + netTotal);
                        }

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(couponEdit.getWindowToken(), 0);

                        AppUtils.showToast(getApplicationContext(), "Congratulations! Coupon applied successfully.");
                    }
                } else {
                    AppUtils.showToast(getApplicationContext(), "Something wrong. Please try again.");
                    finish();
                }
            } catch (Exception e) {
                // A parse failure here is only printed; the dialog is still dismissed and the
                // screen stays open.
                e.printStackTrace();
            }
            progressDialog.dismiss();
            super.onPostExecute(response);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return applyCoupon((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showCouponResult((String) response);
        }
    }

    /**
     * Sends the final order with the payment details. On success it shows the order id and, on OK,
     * clears local data and restarts MainActivity.
     */
    private class ConfirmOrderTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Confirming order. Please wait..");
            progressDialog.show();
            super.onPreExecute();
        }

        protected String confirmOrder(Void ...voids) {
            ApiRequests apiRequests = new ApiRequests();
            if (couponApplied) {
                orderSummary.setProductName(couponCode);
            }
            // The saved cart JSON is sent again as the sku on every confirmation, whether or not a
            // coupon was applied.
            orderSummary.setSku(cartJson);
            return apiRequests.checkoutConfirm(orderSummary, "", paymentDetails);
        }

        protected void showOrderResult(String response) {
            try {
                if (response != null) {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("error")) {
                        AppUtils.showToast(getApplicationContext(), obj.getString("error"));
                    } else if (obj.has("success")) {
                        String success = obj.getString("success");
                        new AlertDialog.Builder(CheckoutActivity.this)
                                .setTitle("Order Confirm!")
                                .setMessage("Order Id: " + orderSummary.getBrandId() +"\n"+ success)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LocalDataStore localDataStore = new LocalDataStore();
                                        // The local temporary bucket is cleared only after the
                                        // user acknowledges the confirmation dialog.
                                        localDataStore.clearTempBucket(getApplicationContext());

                                        SugamApplication.tracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Check Out")
                                                .setAction("click")
                                                .setLabel("Order Confirm")
                                                .build());

                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        intent.putExtra("Splash", true);
                                        // NEW_TASK | CLEAR_TASK makes MainActivity, with the
                                        // "Splash" extra, the root of a fresh task, and
                                        // finishAffinity closes the checkout activities still
                                        // open.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        startActivity(intent);
                                        ActivityCompat.finishAffinity(CheckoutActivity.this);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } else {
                    AppUtils.showToast(getApplicationContext(), "Something wrong. Please try again.");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(getApplicationContext(), "Something wrong. Please try again.");
                finish();
            }
            progressDialog.dismiss();
            super.onPostExecute(response);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return confirmOrder((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showOrderResult((String) response);
        }
    }

    /**
     * Posts the parameter string to ApiClient.getHashUrl and, if a "payment_hash" comes back,
     * attaches it to paymentRequest and starts the payment flow. It uses its own progress dialog,
     * not the shared one.
     */
    private class PaymentHashTask extends AsyncTask {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CheckoutActivity.this);
            dialog.setMessage("Please wait...");
            dialog.show();
        }
        protected String fetchHash(String ...data){
            String hash = "";
            try {
                URL url = new URL(ApiClient.getHashUrl);
                // This is urlencoded data. It needs to be encoded in bytes.
                byte[] buffer = data[0].getBytes("UTF-8");

                //initialise parameters for the request

                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                // The body is sent as form data, with Content-Length set to the byte length of its
                // UTF-8 encoding.
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length",
                        String.valueOf(buffer.length));
                connection.setDoOutput(true);
                connection.getOutputStream().write(buffer);
                connection.getOutputStream().close();

                //Get the response to the string

                InputStream responseInputStream = connection.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads the response in 1024-byte chunks, decoding each chunk separately with the
                // platform default charset.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }
                responseInputStream.close();
                connection.disconnect();

                //extract the hash from the response
                JSONObject response = new JSONObject(responseStringBuffer.toString());
                // Scans every key and keeps only the value of "payment_hash"; if that key is
                // missing, hash stays empty.
                Iterator<String> it = response.keys();
                while(it.hasNext()){
                    String key = it.next();
                    switch(key){
                        case "payment_hash":
                            hash = response.getString(key);
                            break;
                        default:
                            break;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return hash;
        }
        protected void onHashReceived(String hash){
            super.onPostExecute(hash);
            // An empty hash, from a failed request or a response without payment_hash, only shows
            // a toast, and no payment starts.
            dialog.dismiss();
            //check whether hash has been received or not ?
            if(!hash.isEmpty() && !hash.equals("")){
                paymentRequest.setMerchantHash(hash);
                // Invoke the following function to open the checkout page.
                if (AppConfig.unsetId != -1) {
                    // AppConfig.unsetId is passed as the theme when it is not -1, otherwise
                    // R.style.AppTheme_default; the outcome returns through onActivityResult.
                    PayUmoneyFlowManager.startPayUMoneyFlow(paymentRequest, CheckoutActivity.this,
                            AppConfig.unsetId, paymentConfig.isLoggedIn());
                } else {
                    PayUmoneyFlowManager.startPayUMoneyFlow(paymentRequest, CheckoutActivity.this,
                            R.style.AppTheme_default, paymentConfig.isLoggedIn());
                }
            } else{
                Toast.makeText(CheckoutActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected Object doInBackground(Object[] data) {
            return fetchHash((String[])data);
        }
        @Override
        protected void onPostExecute(Object hash){
            onHashReceived((String)hash);
        }
    }
}
