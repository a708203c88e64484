/*
 * Collects a guest's name, email, mobile and optional fax, checks the required fields, and passes
 * them on to AddAddressActivity inside the Order received from the previous screen. The values go
 * into Order fields named for other purposes: orderNumber, orderDate, status, paymentMethod and
 * shippingMethod. CheckoutActivity later reads orderNumber, status and paymentMethod back as the
 * first name, email and phone for payment.
 */
package com.galredex.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.address.AddAddressActivity;
import com.galredex.model.Order;
import com.galredex.util.AppUtils;

public class GuestUserDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText firstNameEdit, lastNameEdit, emailEdit, mobileEdit, faxEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_user_details);
        SugamApplication.tracker.setScreenName("Guest User Screen");
        setupViews();
    }

    private void setupViews() {
        setupActionBar();

        ((Button) findViewById(R.id.continue_btn)).setOnClickListener(this);

        firstNameEdit = (EditText) findViewById(R.id.et_fName);
        lastNameEdit = (EditText) findViewById(R.id.et_lName);
        emailEdit = (EditText) findViewById(R.id.et_email);
        mobileEdit = (EditText) findViewById(R.id.et_mob);
        faxEdit = (EditText) findViewById(R.id.et_fax);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Your Personal Details");
        actionBar.setIcon(R.drawable.ic_launcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Expects the intent to carry a "CheckoutData" Order. It forwards "IsCheckout" (false when
     * absent), and CLEAR_TOP reuses an AddAddressActivity already on the stack.
     */
    private void proceedToAddress() {
        Order checkoutData = (Order) getIntent().getSerializableExtra("CheckoutData");
        // Stores last name in orderDate and fax in shippingMethod, so later screens must read
        // these fields with the same mapping.
        checkoutData.setOrderNumber(firstNameEdit.getText().toString());
        checkoutData.setOrderDate(lastNameEdit.getText().toString());
        checkoutData.setStatus(emailEdit.getText().toString());
        checkoutData.setPaymentMethod(mobileEdit.getText().toString());
        checkoutData.setShippingMethod(faxEdit.getText().toString());

        Intent intent = new Intent(getApplicationContext(), AddAddressActivity.class);
        intent.putExtra("CheckoutData", checkoutData);
        intent.putExtra("IsCheckout", getIntent().getBooleanExtra("IsCheckout", false));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_btn:
                // Checks run in order and the first empty field shows its toast; fax is never
                // required, and moving on also needs a network connection.
                if (firstNameEdit.getText().toString().equalsIgnoreCase("")) {
                    AppUtils.showToast(getApplicationContext(), "Please enter first name");
                } else if (lastNameEdit.getText().toString().equalsIgnoreCase("")) {
                    AppUtils.showToast(getApplicationContext(), "Please enter last name");
                } else if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    AppUtils.showToast(getApplicationContext(), "Please enter email");
                } else if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                    AppUtils.showToast(getApplicationContext(), "Please enter mobile number");
                } else {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        proceedToAddress();
                    } else {
                        AppUtils.showToast(getApplicationContext(), "Network is not available. Please try later.");
                    }
                }
                break;
        }
    }
}
