/*
 * Named category with an integer ID and a list of CartItem entries as its products; the list is
 * null until setProducts, and it is stored by reference, not copied.
 */
package com.galredex.model;

import java.util.ArrayList;

public class Category {
	private int categoryId;
	private ArrayList<CartItem> products = null;
	private String categoryName;

	public ArrayList<CartItem> getProducts() {
		return products;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public void setCategoryName(String value){
		this.categoryName = value;
	}

	public void setProducts(ArrayList<CartItem> productArray){
		this.products = productArray;
	}

	public String getCategoryName(){
		return categoryName;
	}
}
