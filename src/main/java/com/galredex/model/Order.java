/*
 * Serializable order record that ties an ID, an order number, a date, payment and shipping
 * methods, a status and a paid flag to a Customer, a separate billing Customer and a list of
 * CartItem lines. Each setter stores its argument by reference, so the list and Customer objects
 * are shared with the caller. Because the class is Serializable, the Customer and CartItem types
 * it holds implement Serializable as well.
 */
package com.galredex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
	
	private String orderDate;
	
	private boolean paid;
	private String paymentMethod;
	private String shippingMethod;
	private String status;
	
	private Customer customer;
	
	private Customer billingAddress;
	
	/**
	 * Null until setItems; getItems returns this same list, so callers must handle null for an
	 * order whose items were never set.
	 */
	private ArrayList<CartItem> items = null;
	private int orderId;
	private String orderNumber;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setItems(ArrayList<CartItem> items) {
		this.items = items;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean isPaid() {
		return paid;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setBillingAddress(Customer billingAddress) {
		this.billingAddress = billingAddress;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public ArrayList<CartItem> getItems() {
		return items;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Customer getBillingAddress() {
		return billingAddress;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getStatus() {
		return status;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public String getShippingMethod() {
		return shippingMethod;
	}


}
