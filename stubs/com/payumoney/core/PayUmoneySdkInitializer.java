// Stand-in for the PayUmoney SDK's payment request (PayUmoneySdkInitializer.PaymentParam) and its builder: the payment's fields as a map of strings.
package com.payumoney.core;

import java.util.HashMap;

public class PayUmoneySdkInitializer {

    public static class PaymentParam {

        private final HashMap<String, String> params;

        PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        /** The payment's fields. */
        public HashMap<String, String> getParams() {
            return params;
        }

        /** Sets the hash the merchant's server computed. */
        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        public static class Builder {

            private final HashMap<String, String> params = new HashMap<String, String>();

            private Builder set(String key, String value) {
                params.put(key, value);
                return this;
            }

            public Builder setAmount(double amount) {
                return set("amount", String.valueOf(amount));
            }

            public Builder setTxnId(String txnId) {
                return set("txnid", txnId);
            }

            public Builder setsUrl(String successUrl) {
                return set("surl", successUrl);
            }

            public Builder setfUrl(String failureUrl) {
                return set("furl", failureUrl);
            }

            public Builder setProductName(String productInfo) {
                return set("productInfo", productInfo);
            }

            public Builder setFirstName(String firstName) {
                return set("firstName", firstName);
            }

            public Builder setEmail(String email) {
                return set("email", email);
            }

            public Builder setPhone(String phone) {
                return set("phone", phone);
            }

            public Builder setUdf1(String udf1) {
                return set("udf1", udf1);
            }

            public Builder setUdf2(String udf2) {
                return set("udf2", udf2);
            }

            public Builder setUdf3(String udf3) {
                return set("udf3", udf3);
            }

            public Builder setUdf4(String udf4) {
                return set("udf4", udf4);
            }

            public Builder setUdf5(String udf5) {
                return set("udf5", udf5);
            }

            public Builder setUdf6(String udf6) {
                return set("udf6", udf6);
            }

            public Builder setUdf7(String udf7) {
                return set("udf7", udf7);
            }

            public Builder setUdf8(String udf8) {
                return set("udf8", udf8);
            }

            public Builder setUdf9(String udf9) {
                return set("udf9", udf9);
            }

            public Builder setUdf10(String udf10) {
                return set("udf10", udf10);
            }

            public Builder setIsDebug(boolean debug) {
                return set("debug", String.valueOf(debug));
            }

            public Builder setKey(String key) {
                return set("key", key);
            }

            public Builder setMerchantId(String merchantId) {
                return set("merchantId", merchantId);
            }

            public PaymentParam build() {
                return new PaymentParam(new HashMap<String, String>(params));
            }
        }
    }
}
