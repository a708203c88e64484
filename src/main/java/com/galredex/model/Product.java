/*
 * Catalogue product: product, brand and category IDs, a SKU, display text, image URL, thumbnail
 * and image list, colour and size, price and currency, stock and ordering limits. The price is
 * held as a string, unlike CartItem, which keeps a long price, so any numeric conversion happens
 * outside this class. The images are carried as a list of CartItem objects rather than a dedicated
 * image type. Fields start at Java defaults (0 or null), and every setter stores its argument
 * without checks.
 */
package com.galredex.model;

import java.util.ArrayList;

public class Product {
	/**
	 * No relation among minOrder, maxOrder and stepSize is enforced; each setter accepts any int,
	 * including a step of 0 or a minimum above the maximum.
	 */
	private int minOrder;
	private int maxOrder;
	private String price;
	private int stock;
	private String sku;
	private int categoryId;
	private String brandName;
	private int brandId;
	private int productId;
	private String productName;
	private String imageUrl;
	private String description;
	private int stepSize;
	private String thumbnail;
	private String color;
	private String size;
	/**
	 * Stored by reference, and null until setImages.
	 */
	private ArrayList<CartItem> images;
	private int pageIndex;
	/**
	 * A free string paired with the string price; no code or symbol format is checked.
	 */
	private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setImages(ArrayList<CartItem> images) {
		this.images = images;
	}
	
	public String getColor() {
		return color;
	}
	public void setMinOrder(int minOrder){
		this.minOrder = minOrder;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	public String getSize() {
		return size;
	}
	public void setMaxOrder(int maxOrder) {
		this.maxOrder = maxOrder;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setStepSize(int stepSize){
		this.stepSize = stepSize;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getPrice() {
		return price;
	}
	public void setStock(int stock){
		this.stock = stock;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public int getPageIndex(){
		return pageIndex;
	}
	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

    public void setSku(String sku){
        this.sku = sku;
    }
    public String getSku(){
        return sku;
    }
    public void setBrandId(int brandId){
		this.brandId = brandId;
	}
	
	public void setBrandName(String brandName){
		this.brandName = brandName;
	}
	
	public String getBrandName(){
		return brandName;
	}
	public void setProductId(int productId){
		this.productId = productId;
	}
	
	public void setProductName(String productName){
		this.productName = productName;
	}
	
	public int getMinOrder(){
		return minOrder;
	}
	public void setImageUrl(String url){
		this.imageUrl = url;
	}
	
	public int getMaxOrder(){
		return maxOrder;
	}
	public void setDescription(String desc){
		this.description = desc;
	}
	
	public int getStepSize(){
		return stepSize;
	}
	public int getStock(){
		return stock;
	}
	public int getCategoryId(){
		return categoryId;
	}
	public int getBrandId(){
		return brandId;
	}
	public int getProductId(){
		return productId;
	}
	public String getProductName(){
		return productName;
	}
	public String getImageUrl(){
		return imageUrl;
	}
	public String getDescription(){
		return description;
	}

	
	
}
