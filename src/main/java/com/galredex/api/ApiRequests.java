/*
 * Wraps each shop service in one method that packs its arguments into named form fields and passes
 * them to ApiClient.post under a fixed service name. Numeric arguments become text by prefixing an
 * empty string. Every method returns the server's raw reply, or null when the post fails, and
 * leaves parsing to the caller. The instance holds no state, so the methods can be called in any
 * order. toJsonString is the one method that makes no request; it turns cart items into JSON text.
 */
package com.galredex.api;

import android.content.Context;

import com.galredex.model.Product;
import com.galredex.model.Order;
import com.galredex.model.CartItem;
import com.galredex.model.Customer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequests{

	/**
	 * Posts with no form fields at all, so the service receives an empty body.
	 */
	@SuppressWarnings("deprecation")
	public String getFeedbackList() {
		String serviceName = "getFeedbackList";
		// The constructor argument is only an initial capacity; adding more pairs than this simply
		// grows the list.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}
	
	@SuppressWarnings("deprecation")
	public String getOrders(int customerId) {
		String serviceName = "getOrders";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// customerId becomes decimal text, so 42 is sent as "42".
		nameValuePairs.add(new BasicNameValuePair("customer_id", "" +customerId));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Sends eleven fields. The zone argument goes out as state and postCode as postcode, so the
	 * server-side names differ from the parameter names here. String arguments are passed as
	 * given, null included.
	 */
	@SuppressWarnings("deprecation")
	public String addAddress(int customerId, String firstName,String lastName, String company, String companyId, String address1,String address2, String city, String postCode, String country,String zone) {
		String serviceName = "addAddress";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(12);
		nameValuePairs.add(new BasicNameValuePair("customerId", "" + customerId));
		nameValuePairs.add(new BasicNameValuePair("firstName", firstName));
		nameValuePairs.add(new BasicNameValuePair("lastName", lastName));
		nameValuePairs.add(new BasicNameValuePair("company", company));
		nameValuePairs.add(new BasicNameValuePair("companyId", companyId));
		nameValuePairs.add(new BasicNameValuePair("address1", address1));
		nameValuePairs.add(new BasicNameValuePair("address2", address2));
		nameValuePairs.add(new BasicNameValuePair("city", city));
		nameValuePairs.add(new BasicNameValuePair("postcode", postCode));
		nameValuePairs.add(new BasicNameValuePair("country", country));
		nameValuePairs.add(new BasicNameValuePair("state", zone));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Sends the same fields as addAddress plus addressId. The empty-string prefix leaves
	 * addressId's text unchanged, except that null becomes "null".
	 */
	@SuppressWarnings("deprecation")
	public String updateAddress(int customerId, String firstName,String lastName, String company, String companyId, String address1,String address2, String city, String postCode, String country,String zone, String addressId) {
		String serviceName = "updateAddress";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(12);
		nameValuePairs.add(new BasicNameValuePair("customerId", "" + customerId));
		nameValuePairs.add(new BasicNameValuePair("addressId", "" + addressId));
		nameValuePairs.add(new BasicNameValuePair("firstName", firstName));
		nameValuePairs.add(new BasicNameValuePair("lastName", lastName));
		nameValuePairs.add(new BasicNameValuePair("company", company));
		nameValuePairs.add(new BasicNameValuePair("companyId", companyId));
		nameValuePairs.add(new BasicNameValuePair("address1", address1));
		nameValuePairs.add(new BasicNameValuePair("address2", address2));
		nameValuePairs.add(new BasicNameValuePair("city", city));
		nameValuePairs.add(new BasicNameValuePair("postcode", postCode));
		nameValuePairs.add(new BasicNameValuePair("country", country));
		nameValuePairs.add(new BasicNameValuePair("state", zone));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Builds the full checkout form from an Order: customer fields, the product text, a billing
	 * block, a shipping block and fixed shipping and payment values. Returns null without any
	 * request when order is null. It also returns null when any step throws, because the exception
	 * is printed and jsonString is never assigned.
	 */
	@SuppressWarnings("deprecation")
	public String checkoutCustomer(Context context, Order order, String orderProducts){

		String  jsonString = null;

		try{
			if(order != null){
				String serviceName = "checkoutCust";
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(40);

				// Each form field is filled from the Order getter beside it, so changing a
				// getter's meaning changes what the server receives under that name.
				nameValuePairs.add(new BasicNameValuePair("customer_id", "" + order.getOrderId()));
				// customer_group_id is always sent as "1".
				nameValuePairs.add(new BasicNameValuePair("customer_group_id", "1"));
				nameValuePairs.add(new BasicNameValuePair("firstname", order.getOrderNumber()));
				nameValuePairs.add(new BasicNameValuePair("lastname", order.getOrderDate()));
				nameValuePairs.add(new BasicNameValuePair("telephone", order.getPaymentMethod()));
				// A null shipping method is sent as an empty fax value rather than passed through.
				if(order.getShippingMethod() != null){
					nameValuePairs.add(new BasicNameValuePair("fax", order.getShippingMethod()));}
				else{
					nameValuePairs.add(new BasicNameValuePair("fax", ""));}
				nameValuePairs.add(new BasicNameValuePair("email", order.getStatus()));
				nameValuePairs.add(new BasicNameValuePair("order_products", orderProducts));
				// If getBillingAddress returns null, the first getter call below throws, the catch
				// prints the exception, and the method returns null.
				Customer billingAddress = order.getBillingAddress();

				//billing address
				nameValuePairs.add(new BasicNameValuePair("payment_firstname", billingAddress.getEmail()));
				nameValuePairs.add(new BasicNameValuePair("payment_lastname", billingAddress.getPhone()));
				// Only the getters guarded by a null check fall back to an empty string; the
				// others pass their value straight into the pair.
				nameValuePairs.add(new BasicNameValuePair("payment_company", billingAddress.getDateOfBirth() != null ? billingAddress.getDateOfBirth() : ""));
				nameValuePairs.add(new BasicNameValuePair("payment_company_id", billingAddress.getStreet() != null ? billingAddress.getStreet() : ""));
				nameValuePairs.add(new BasicNameValuePair("payment_address_1", billingAddress.getCity()));
				nameValuePairs.add(new BasicNameValuePair("payment_address_2", billingAddress.getState() != null ? billingAddress.getState() : ""));
				nameValuePairs.add(new BasicNameValuePair("payment_postcode", billingAddress.getMobile() != null ? billingAddress.getMobile() : ""));
				nameValuePairs.add(new BasicNameValuePair("payment_city", billingAddress.getZipCode()));
				nameValuePairs.add(new BasicNameValuePair("payment_country", billingAddress.getToken()));
				nameValuePairs.add(new BasicNameValuePair("payment_state", billingAddress.getCountry()));


				// When the order reports paid, the shipping block repeats the billing address;
				// otherwise it comes from order.getCustomer(). Neither shipping block sends a
				// company_id field, unlike the billing block.
				if(order.isPaid()){
					Customer clientAddress = billingAddress;
					//billing address
					nameValuePairs.add(new BasicNameValuePair("shipping_firstname", clientAddress.getEmail()));
					nameValuePairs.add(new BasicNameValuePair("shipping_lastname", clientAddress.getPhone()));
					nameValuePairs.add(new BasicNameValuePair("shipping_company",clientAddress.getDateOfBirth() != null ? clientAddress.getDateOfBirth() : ""));
					nameValuePairs.add(new BasicNameValuePair("shipping_address_1", clientAddress.getCity()));
					nameValuePairs.add(new BasicNameValuePair("shipping_address_2", clientAddress.getState() != null ? clientAddress.getState() : ""));
					nameValuePairs.add(new BasicNameValuePair("shipping_postcode", clientAddress.getMobile() != null ? clientAddress.getMobile() : ""));
					nameValuePairs.add(new BasicNameValuePair("shipping_city", clientAddress.getZipCode()));
					nameValuePairs.add(new BasicNameValuePair("shipping_country", clientAddress.getToken()));
					nameValuePairs.add(new BasicNameValuePair("shipping_state", clientAddress.getCountry()));
				}
				else{
					Customer deliveryAddress = order.getCustomer();
					nameValuePairs.add(new BasicNameValuePair("shipping_firstname", deliveryAddress.getEmail()));
					nameValuePairs.add(new BasicNameValuePair("shipping_lastname", deliveryAddress.getPhone()));
					nameValuePairs.add(new BasicNameValuePair("shipping_company", deliveryAddress.getDateOfBirth() != null ? deliveryAddress.getDateOfBirth() : ""));
					nameValuePairs.add(new BasicNameValuePair("shipping_address_1", deliveryAddress.getCity()));
					nameValuePairs.add(new BasicNameValuePair("shipping_address_2", deliveryAddress.getState() != null ? deliveryAddress.getState() : ""));
					nameValuePairs.add(new BasicNameValuePair("shipping_postcode", deliveryAddress.getMobile() != null ? deliveryAddress.getMobile() : ""));
					nameValuePairs.add(new BasicNameValuePair("shipping_city", deliveryAddress.getZipCode()));
					nameValuePairs.add(new BasicNameValuePair("shipping_country", deliveryAddress.getToken()));
					nameValuePairs.add(new BasicNameValuePair("shipping_state", deliveryAddress.getCountry()));
				}
				// These shipping and payment values are constants, sent the same for every order
				// whatever its own payment or shipping method.
				nameValuePairs.add(new BasicNameValuePair("shipping","free.free" ));
				nameValuePairs.add(new BasicNameValuePair("shipping_method", "Free Shipping"));
				nameValuePairs.add(new BasicNameValuePair("shipping_code", "free.free"));
				nameValuePairs.add(new BasicNameValuePair("payment", "cod"));
				nameValuePairs.add(new BasicNameValuePair("payment_method", "Cash On Delivery"));
				nameValuePairs.add(new BasicNameValuePair("payment_code", "cod"));
				nameValuePairs.add(new BasicNameValuePair("order_comment", ""));

				// This return is the only path that yields a server reply; every other path falls
				// through to the null below.
				String responseString = ApiClient.post(serviceName, nameValuePairs);
				return responseString;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonString;	
	}

	/**
	 * Reads all coupon inputs from a Product: numeric getters become decimal text and
	 * getProductName supplies coupon_code. A null orderSummary throws a NullPointerException to
	 * the caller, since nothing here catches it.
	 */
	@SuppressWarnings("deprecation")
	public String validateCoupon(Product orderSummary){
		String serviceName = "validateCoupon";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
		nameValuePairs.add(new BasicNameValuePair("customer_id", "" + orderSummary.getMinOrder()));
		nameValuePairs.add(new BasicNameValuePair("order_products", orderSummary.getSku()));
		nameValuePairs.add(new BasicNameValuePair("shipping_zone_id","" + orderSummary.getCategoryId() ));
		nameValuePairs.add(new BasicNameValuePair("shipping_country_id","" +orderSummary.getStock() ));
		nameValuePairs.add(new BasicNameValuePair("payment_country_id","" + orderSummary.getMaxOrder()));
		nameValuePairs.add(new BasicNameValuePair("payment_zone_id", "" + orderSummary.getStepSize()));
		nameValuePairs.add(new BasicNameValuePair("coupon_code", orderSummary.getProductName()));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Confirms a checkout using getBrandId as order_id and getMinOrder as customer_id. Coupon and
	 * product text come from the same Product getters that validateCoupon uses. The caller's
	 * comment is added, and the payment reference goes out as ref.
	 */
	@SuppressWarnings("deprecation")
	public String checkoutConfirm( Product orderSummary, String comment,String paymentDetails){
		String serviceName = "checkoutCustConfirm";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

		nameValuePairs.add(new BasicNameValuePair("order_id", "" +orderSummary.getBrandId() ));
		nameValuePairs.add(new BasicNameValuePair("customer_id", "" +orderSummary.getMinOrder() ));
		nameValuePairs.add(new BasicNameValuePair("comment", comment));
		nameValuePairs.add(new BasicNameValuePair("coupon_code", orderSummary.getProductName()));
		nameValuePairs.add(new BasicNameValuePair("order_products", orderSummary.getSku()));
		nameValuePairs.add(new BasicNameValuePair("ref", paymentDetails));

		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Location is sent verbatim; the recommended, recent and featured product calls differ only in
	 * service name.
	 */
	public String getRecommendedProducts(String location){
		String serviceName = "getRecommendedProducts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("location",location));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * pageNum is sent as text with no range check, so 0 or a negative page reaches the server as
	 * "0" or "-1".
	 */
	public String getSpecialProducts(String location,int pageNum) {
		String serviceName = "getSpecialProducts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("location",location));
		nameValuePairs.add(new BasicNameValuePair("pageNum", ""+pageNum));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Both category ids and the page are sent as decimal text, and all four fields are always
	 * present, even when a caller passes 0.
	 */
	public String getProductList(String location,int mainCategoryId, int subCategoryId, int pageNum) {
		String serviceName = "getProductList";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("location",location));
		nameValuePairs.add(new BasicNameValuePair("mainCategoryId", "" +mainCategoryId));
		nameValuePairs.add(new BasicNameValuePair("subCategoryId", "" + subCategoryId));
		nameValuePairs.add(new BasicNameValuePair("pageNum", "" + pageNum));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * The email argument is sent under the name id, and both credentials travel as form fields in
	 * the request body.
	 */
	public String login(String email,String password) {
		String serviceName = "getLoginDetails";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(12);
		nameValuePairs.add(new BasicNameValuePair("id", email));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * userId is a String here and is sent unchanged as customer_id; both passwords go in the same
	 * request.
	 */
	public String changePassword(String userId, String newPassword,String oldPassword) {
		String serviceName = "changePassword";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair("customer_id", userId));
		nameValuePairs.add(new BasicNameValuePair("newPassword", newPassword));
		nameValuePairs.add(new BasicNameValuePair("oldPassword", oldPassword));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * lastname is always sent empty, so only the first name reaches the server; mobile is sent as
	 * mob.
	 */
	public String updateUserInfo(String firstName, String customerId, String email,String  mobile) {
		String serviceName = "updateUserInfo";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair("firstname", firstName));
		nameValuePairs.add(new BasicNameValuePair("lastname", ""));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("mob", mobile));
		nameValuePairs.add(new BasicNameValuePair("customerId", customerId));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * Creates an account from six fields; mobileNumber travels under mob, the same name
	 * updateUserInfo uses.
	 */
	public String createUser(String firstName, String lastName,String email, String userName, String password,String mobileNumber) {
		String serviceName = "createUser";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(12);
		nameValuePairs.add(new BasicNameValuePair("firstname", firstName));
		nameValuePairs.add(new BasicNameValuePair("lastname", lastName));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("username", userName));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		nameValuePairs.add(new BasicNameValuePair("mob", mobileNumber));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	/**
	 * customer_name is always sent, and the flag then picks the service and its extra fields:
	 * contactUs adds email and enquiry, letusCallYou adds mob. Arguments the chosen branch does
	 * not use are ignored.
	 */
	public String submitContactRequest(String userName , String email ,String message ,String mobile, boolean isContactForm) {
		String serviceName;
		String responseString = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair("customer_name", userName));
		if(isContactForm){
			serviceName = "contactUs";
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("enquiry", message));
			responseString = ApiClient.post(serviceName, nameValuePairs);
		}else{
			serviceName = "letusCallYou";
			nameValuePairs.add(new BasicNameValuePair("mob", mobile));
			responseString = ApiClient.post(serviceName, nameValuePairs);
		}
		return responseString;
	}

	/**
	 * Builds a JSON object keyed by list position, where each value is an object mapping the
	 * item's line number to its quantity. Items with line numbers 7 and 9 and numeric quantities 2
	 * and 1 give {"0":{"7":2},"1":{"9":1}}, and an empty list gives {}.
	 */
	public String toJsonString(ArrayList<CartItem> cartItems) {
		String jsonString = "";
		try {
			JSONObject jsonObject;
			JSONArray jsonArray = new JSONArray();

			for(int i = 0; i < cartItems.size(); i++){
				jsonObject = new JSONObject();	

				jsonObject.put(""+cartItems.get(i).getLineNumber(), cartItems.get(i).getQuantity());
				// The first entry gets no leading comma, so the joined text stays valid JSON.
				if(i ==0){
					jsonString += "\"" + i + "\":" + jsonObject.toString();	
				}else{
					jsonString += ",\"" + i + "\":" + jsonObject.toString();
				}				
			}

			// The braces are added only after the loop, once all entries are joined.
			jsonString = "{" + jsonString + "}";		

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null list, discards the partial text and returns an empty
			// string rather than "{}".
			jsonString = "";
		}
		return jsonString;
	}

	public String getPreowned() {
		String serviceName = "getPreowned";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Posts an empty field list, the same as getFeedbackList.
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	public String getSyncDetails(String syncDateTime) {
		String serviceName = "getSyncDetails";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// syncDateTime is passed as given under lastSyncDateAndTime, in whatever format the caller
		// supplies.
		nameValuePairs.add(new BasicNameValuePair("lastSyncDateAndTime",syncDateTime));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	public String submitFeedback(String feedback, int customerId) {
		String serviceName = "submitFeedback";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// The customer id goes out as fdUId and the text as fdDescription.
		nameValuePairs.add(new BasicNameValuePair("fdUId", "" + customerId));
		nameValuePairs.add(new BasicNameValuePair("fdDescription", feedback));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	public String searchProducts(String locationId ,String text) {
		String serviceName = "searchProducts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// The text argument becomes searchTxt and locationId becomes location.
		nameValuePairs.add(new BasicNameValuePair("searchTxt", text));
		nameValuePairs.add(new BasicNameValuePair("location", locationId));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	public String getRecentProducts(String location) {
		String serviceName = "getRecentProducts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("location",location));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}

	public String getFeaturedProducts(String locationId) {
		String serviceName = "getFeaturedProducts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("location",locationId));
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}
	public String subscribeNewsletter(String email) {
		String serviceName = "subscribeNewsletter";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// The address is sent under the name emailId.
		nameValuePairs.add(new BasicNameValuePair("emailId",email));		
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}
	
	public String forgotPassword(String id) {
		String serviceName = "forgotPassword";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// The empty-string prefix leaves id unchanged, except that a null id is sent as the text
		// "null".
		nameValuePairs.add(new BasicNameValuePair("id",""+ id));		
		String responseString = ApiClient.post(serviceName, nameValuePairs);
		return responseString;
	}
}
