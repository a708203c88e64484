/*
 * Sends form-encoded POST requests to named services under one base address and returns the raw
 * response text. Each call builds and shuts down its own HTTP client, so calls share no connection
 * state, only the static URL fields.
 */
package com.galredex.api;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ApiClient {

    public static String baseUrl = "https://shop.example/";
    /**
     * Computed once when the class loads, so reassigning baseUrl later leaves this value
     * unchanged.
     */
    public static String mobileApiUrl = baseUrl + "mobileAPI/";
    public static String getHashUrl = baseUrl + "getHash.php";
    public static String reverseHashUrl = baseUrl + "reverseHash.php";

    public static String post(String serviceName,List<NameValuePair> nameValuePairs) {
    	
    	HttpClient  httpClient = new DefaultHttpClient();
    	HttpPost httpPost = new HttpPost( mobileApiUrl + serviceName);
    	HttpResponse response = null;
    	String jsonString = null;
    	try {
    		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    		response = httpClient.execute(httpPost);
    		jsonString = EntityUtils.toString(response.getEntity());	
    		
    	} catch (ClientProtocolException e) {
    	} catch (IOException e) {
    	}
    	httpClient.getConnectionManager().shutdown();
    	// Null is returned when encoding, sending or reading the body throws an IOException.
    	return jsonString;
    }
}
