/*
 * Mutable bean for one cart or order line: product and variant IDs, display text, size, colour and
 * brand options, quantity, discount and price. It implements Serializable and holds only
 * primitives and strings, so a whole instance can be written with Java serialization. Other model
 * classes reuse it: Category and Product keep lists of it, and Order holds its lines as CartItem
 * entries. Every setter stores its argument as given, with no range or null checks.
 */
package com.galredex.model;

import java.io.Serializable;

public class CartItem implements Serializable {
	
	/**
	 * Line number, coupon, notes and creation time stay at 0 or null until set.
	 */
	private int lineNumber = 0;
	private String couponCode = null;
	private String notes = null;
	private long createdAt = 0;

	
	private int productId;
	private int variantId;
	private String description;
	private String size = null;
	private String color = null;
	private String brand = null;
	/**
	 * A new item counts as one unit, and the discount starts at 0; setDiscountPercent accepts any
	 * int, so nothing keeps it within 0 to 100.
	 */
	private int quantity = 1;
	private int discountPercent = 0;
	/**
	 * Price and weight are whole longs rather than decimals, and their setters store any value,
	 * including negatives.
	 */
	private long price = 0;
	private long weight = 0;
	private String productName;
	private int maxQuantity;
	/**
	 * Sort order starts at 1, not 0.
	 */
	private int sortOrder = 1;
	private String title;

	public int getSortOrder() {
		return sortOrder;
	}
	public void setMaxQuantity(int value) {
		maxQuantity = value;
	}
	public void setWeight(long value) {
		weight = value;
	}
	public void setTitle(String value) {
		title = value;
	}
	public String getTitle() {
		return title;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setPrice(long price) {
		this.price = price;
	}
	public void setProductName(String productName){
		this.productName = productName;
	}

	public int getDiscountPercent() {
		return discountPercent;
	}

	public void setDiscountPercent(int discountPercent) {
		this.discountPercent = discountPercent;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public long getPrice() {
		return price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setColor(String color) {
		this.color = color;
	}



	public int getQuantity() {
		return quantity;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}



	public String getProductName() {
		return productName;
	}



	public void setVariantId(int variantId) {
		this.variantId = variantId;
	}



	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}



	public String getSize() {
		return size;
	}



	public void setNotes(String notes) {
		this.notes = notes;
	}


	public String getColor() {
		return color;
	}

    public void setDescription(String description) {
        this.description = description;
    }

	public String getBrand() {
		return brand;
	}

	public int getProductId() {
		return productId;
	}

	public int getVariantId() {
		return variantId;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getNotes() {
		return notes;
	}
    public String getDescription() {
        return description;
    }
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
	
	

}
