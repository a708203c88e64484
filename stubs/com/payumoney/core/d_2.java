// Stand-in for the PayUmoney SDK's payment request (d_2.a) and its builder (d_2.a.a_2), under the obfuscated names the sources use: the payment's fields as a map of strings.
package com.payumoney.core;

import java.util.HashMap;

public class d_2 {

    public static class a {

        private final HashMap<String, String> params;

        a(HashMap<String, String> params) {
            this.params = params;
        }

        /** The payment's fields. */
        public HashMap<String, String> a() {
            return params;
        }

        /** Sets the hash the merchant's server computed. */
        public void a(String hash) {
            params.put("hash", hash);
        }

        public static class a_2 {

            private final HashMap<String, String> params = new HashMap<String, String>();

            private a_2 set(String key, String value) {
                params.put(key, value);
                return this;
            }

            public a_2 a(double amount) {
                return set("amount", String.valueOf(amount));
            }

            public a_2 c(String txnId) {
                return set("txnid", txnId);
            }

            public a_2 d(String successUrl) {
                return set("surl", successUrl);
            }

            public a_2 e(String failureUrl) {
                return set("furl", failureUrl);
            }

            public a_2 f(String productInfo) {
                return set("productInfo", productInfo);
            }

            public a_2 g(String firstName) {
                return set("firstName", firstName);
            }

            public a_2 h(String email) {
                return set("email", email);
            }

            public a_2 i(String phone) {
                return set("phone", phone);
            }

            public a_2 j(String udf1) {
                return set("udf1", udf1);
            }

            public a_2 k(String udf2) {
                return set("udf2", udf2);
            }

            public a_2 l(String udf3) {
                return set("udf3", udf3);
            }

            public a_2 m(String udf4) {
                return set("udf4", udf4);
            }

            public a_2 n(String udf5) {
                return set("udf5", udf5);
            }

            public a_2 o(String udf6) {
                return set("udf6", udf6);
            }

            public a_2 p(String udf7) {
                return set("udf7", udf7);
            }

            public a_2 q(String udf8) {
                return set("udf8", udf8);
            }

            public a_2 r(String udf9) {
                return set("udf9", udf9);
            }

            public a_2 s(String udf10) {
                return set("udf10", udf10);
            }

            public a_2 a(boolean debug) {
                return set("debug", String.valueOf(debug));
            }

            public a_2 a(String key) {
                return set("key", key);
            }

            public a_2 b(String merchantId) {
                return set("merchantId", merchantId);
            }

            /** build */
            public a a() {
                return new a(new HashMap<String, String>(params));
            }
        }
    }
}
