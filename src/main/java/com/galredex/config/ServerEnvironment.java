/*
 * Holds the payment settings as one enum constant: a key, a merchant id, success and failure
 * addresses, and a debug flag. The getters return the values fixed by the constructor.
 */
package com.galredex.config;

import com.galredex.api.ApiClient;

/**
 * Payment settings for the server the app talks to. No merchant key or id is held here.
 */
public enum ServerEnvironment {

    /**
     * Both addresses are joined to ApiClient.baseUrl once, when the enum is first initialised, so
     * a later change to baseUrl would not reach them.
     */
    PRODUCTION("", "", ApiClient.baseUrl + "payment/success", ApiClient.baseUrl + "payment/failure", false);

    private final String key;
    private final String merchantId;
    private final String successUrl;
    private final String failureUrl;
    private final boolean debug;

    ServerEnvironment(String key, String merchantId, String successUrl, String failureUrl, boolean debug) {
        this.key = key;
        this.merchantId = merchantId;
        this.successUrl = successUrl;
        this.failureUrl = failureUrl;
        this.debug = debug;
    }

    public String getKey() {
        return key;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    public boolean isDebug() {
        return debug;
    }
}
