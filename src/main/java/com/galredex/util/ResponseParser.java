/*
 * Turns JSON text from the server into the app's model objects: CartItem for products, Category,
 * Contact for feedback, Product for orders and Session for banners. Home data takes two steps:
 * saveHomeData pulls banner, category and location JSON into a PrefsStore, and parseBanners later
 * reads the banner text back from it. Every public method catches and logs all exceptions and
 * returns what it had built before the failure. That is an empty or partial list, a partly filled
 * object, or null from parseUpperCaseArray. Nested arrays are often reparsed from their string
 * form instead of being read as JSON values.
 */
package com.galredex.util;

import android.content.Context;

import com.galredex.model.CartItem;
import com.galredex.model.Category;
import com.galredex.model.Contact;
import com.galredex.model.Product;
import com.galredex.model.Session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseParser {
    /**
     * Prefix for the fallback banner image paths built in parseBanners.
     */
    public static String imageBaseUrl = "http://www.demo.store.example/image/";

    /**
     * Maps one product object onto a CartItem using the setters as named. product_id, model and
     * stock_status are required, and so is productPrice on every path. A missing key or a bad
     * number makes the whole item null, so callers must check for null. title falls back to model.
     */
    private CartItem parseProduct(JSONObject jsonObject) {
        CartItem rowItem;
        try {
            rowItem = new CartItem();
            rowItem.setLineNumber(jsonObject.getInt("product_id"));
            rowItem.setColor(jsonObject.getString("model"));
            if (jsonObject.has("title")) {
                rowItem.setCouponCode(jsonObject.getString("title"));
            } else {
                rowItem.setCouponCode(jsonObject.getString("model"));
            }

            // When productType is present, quantity and specialPrice are required as well.
            if (jsonObject.has("productType")) {
                String value = jsonObject.getString("productType");
                rowItem.setTitle(value);
                rowItem.setDiscountPercent(jsonObject.getInt("quantity"));
                // Android's getString turns a JSON null into the text "null", which is why that
                // text is checked. With a special price, productPrice goes to setPrice and the
                // special price, parsed as a whole number, goes to setCreatedAt, so a value such
                // as "12.50" makes the item null. Without one, productPrice goes to setCreatedAt.
                if (jsonObject.getString("specialPrice") != null && !jsonObject.getString("specialPrice").trim().equalsIgnoreCase("null") && !jsonObject.getString("specialPrice").trim().equalsIgnoreCase("")) {
                    rowItem.setPrice(jsonObject.getLong("productPrice"));
                    rowItem.setCreatedAt(Long.parseLong(jsonObject.getString("specialPrice")));
                } else {
                    rowItem.setCreatedAt(jsonObject.getLong("productPrice"));
                }
            } else {
                rowItem.setCreatedAt(jsonObject.getLong("productPrice"));
            }

            if (jsonObject.has("productDescription")) {
                rowItem.setNotes(jsonObject.getString("productDescription"));
            }
            if (jsonObject.has("productShortDescription")) {
                rowItem.setBrand(jsonObject.getString("productShortDescription"));
            }

            rowItem.setSize(jsonObject.getString("stock_status"));
            if (jsonObject.has("shareUrl")) {
                rowItem.setDescription(jsonObject.getString("shareUrl"));
            }
            // If productImages is an object, its JSON text is stored. If it is an array, only the
            // first entry is kept, and an empty array throws and makes the item null.
            if (jsonObject.has("productImages")) {
                String product_images = jsonObject.getString("productImages");
                Object json = new JSONTokener(product_images).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObj = new JSONObject(product_images);
                    rowItem.setProductName(jsonObj.toString());
                } else if (json instanceof JSONArray) {
                    JSONArray images = new JSONArray(product_images);
                    rowItem.setProductName(images.getString(0));
                }
            }
            if (jsonObject.has("mainCategoryId")) {
                rowItem.setProductId(jsonObject.getInt("mainCategoryId"));
            }
            if (jsonObject.has("subCategoryId")) {
                rowItem.setVariantId(jsonObject.getInt("subCategoryId"));
            }
            if (jsonObject.has("reward")) {
                rowItem.setSortOrder(jsonObject.getInt("reward"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rowItem = null;
        }
        return rowItem;
    }


    /**
     * Unlike parseProduct this never returns null. On a missing key the Contact keeps the fields
     * set before the failure and is still returned.
     */
    private Contact parseFeedback(JSONObject rowItem) {
        Contact feedback = new Contact();
        try {
            feedback.setStreet(rowItem.getString("fdId"));
            feedback.setCity(rowItem.getString("fdUId"));
            feedback.setZipCode(rowItem.getString("fdUserName"));
            feedback.setPhone(rowItem.getString("fdDescription"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedback;
    }

    /**
     * Reads the banner JSON cached by saveHomeData, where each entry needs link, title and
     * image_url. A missing or malformed cached value leaves the list empty, while a failure
     * partway keeps the banners already parsed.
     */
    public ArrayList<Session> parseBanners(PrefsStore homeData) {
        ArrayList<Session> banners = new ArrayList<>();
        JSONObject jsonObject;
        try {
            JSONArray mainArray = new JSONArray(homeData.getBanner());
            for (int i = 0; i < mainArray.length(); i++) {
                jsonObject = new JSONObject(mainArray.getString(i));
                Session banner = new Session();
                banner.setUserId(jsonObject.getString("link"));
                banner.setToken(jsonObject.getString("title"));
                banner.setFullName(jsonObject.getString("image_url"));
                banners.add(banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (banners == null)
            banners = new ArrayList<>();
        // Only an empty result gets the three built-in banners. They carry just an image URL built
        // from imageBaseUrl, and link and title stay unset.
        if (banners != null && banners.size() == 0) {
            for (int i = 0; i < 3; i++) {
                Session banner = new Session();
                if (i == 0) {
                    banner.setFullName(imageBaseUrl + "data/BANNERS/9plus9banner.jpg");
                } else if (i == 1) {
                    banner.setFullName(imageBaseUrl + "data/BANNERS/banner%20payment%20method.png");

                } else if (i == 2) {
                    banner.setFullName(imageBaseUrl + "data/BANNERS/grocery-products-900x300.jpg");

                }
                banners.add(banner);
            }
        }

        return banners;
    }

    /**
     * productList may be a single object or an array. Entries that fail to parse are
     * skipped.
     */
    public ArrayList<CartItem> parseProductList(String response) {
        // A response without a productList key, or text that is not a JSON object, gives an empty
        // list.
        ArrayList<CartItem> rows = new ArrayList<>();
        JSONObject jsonObject;
        CartItem rowItem;

        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("productList")) {


                String productList = jsonObject.getString("productList");
                Object json = new JSONTokener(productList).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObj = new JSONObject(productList);
                    rowItem = parseProduct(jsonObj);
                    if (rowItem != null)
                        rows.add(rowItem);
                } else if (json instanceof JSONArray) {
                    JSONArray products = new JSONArray(productList);
                    for (int j = 0; j < products.length(); j++) {
                        rowItem = parseProduct(products.getJSONObject(j));
                        if (rowItem != null)
                            rows.add(rowItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }


    /**
     * locations is read whenever it is present, but nothing is saved unless api_updated exists.
     * Inside api_updated, banner must be a boolean, and when it is true the images value of the
     * first banners entry whose banner_id is "1" is kept. PrefsStore ignores strings left empty,
     * so those cached values keep their earlier content.
     */
    public void saveHomeData(String result, PrefsStore homeData, Context context) {
        String banner = "";
        String categoryList = "";
        String locations = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.has("locations")) {
                locations = jsonObject.getString("locations");
            }
            // Any exception from here on, such as a missing banner flag or banners array, skips
            // the save completely.
            if (jsonObject.has("api_updated")) {
                JSONObject updates = new JSONObject(jsonObject.getString("api_updated"));
                if (updates.getBoolean("banner")) {
                    JSONArray mainArray = new JSONArray(jsonObject.getString("banners"));
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject bannerObject = new JSONObject(mainArray.getString(i));
                        if (bannerObject.has("banner_id")) {
                            if (bannerObject.getString("banner_id").equals("1")) {
                                banner = bannerObject.getString("images");
                                break;
                            }
                        }
                    }
                }
                if (jsonObject.has("category")) {
                    categoryList = jsonObject.getString("category");
                }
                homeData.saveHomeData(banner, categoryList, locations);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each array entry loses its commas and is upper-cased in the default locale, so "cash, on
     * delivery" becomes "CASH ON DELIVERY". Input that is not a JSON array returns null, not an
     * empty array.
     */
    public String[] parseUpperCaseArray(String result) {
        String[] local = null;
        JSONArray payOptions;
        try {
            payOptions = new JSONArray(result);
            local = new String[payOptions.length()];
            for (int k = 0; k < payOptions.length(); k++) {
                local[k] = payOptions.getString(k).replace(",", "").toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return local;
    }


    /**
     * Each productList entry needs categoryId and categoryName, and entries without a products key
     * are dropped. Products go through parseProduct and are added even when it returns null, so a
     * category's list can hold null entries. A failure stops parsing but keeps the categories
     * already added.
     */
    public ArrayList<Category> parseCategories(String result) {

        ArrayList<Category> rows = new ArrayList<>();
        JSONObject jsonObject;
        Category category;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.has("productList")) {
                String productList = jsonObject.getString("productList");
                JSONArray mainArray = new JSONArray(productList);
                for (int i = 0; i < mainArray.length(); i++) {
                    category = new Category();
                    jsonObject = new JSONObject(mainArray.getString(i));
                    category.setCategoryId(jsonObject.getInt("categoryId"));
                    category.setCategoryName(jsonObject.getString("categoryName"));
                    if (jsonObject.has("products")) {
                        JSONArray products = new JSONArray(jsonObject.getString("products"));
                        CartItem rowItem = null;
                        ArrayList<CartItem> rowItems = new ArrayList<>();
                        for (int j = 0; j < products.length(); j++) {
                            rowItem = parseProduct(products.getJSONObject(j));
                            rowItems.add(rowItem);
                        }
                        category.setProducts(rowItems);
                        rows.add(category);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * A null response gives an empty list. A single object becomes a one-element list, and an
     * array is parsed entry by entry.
     */
    public ArrayList<Contact> parseFeedbackList(String response) {
        ArrayList<Contact> rows = new ArrayList<>();
        if (response != null) {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObj = new JSONObject(response);
                    rows.add(parseFeedback(jsonObj));
                } else if (json instanceof JSONArray) {
                    JSONArray mainArray = new JSONArray(response);
                    for (int i = 0; i < mainArray.length(); i++) {
                        rows.add(parseFeedback(mainArray.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /**
     * Always returns a Product. Fields are filled only when customer_id is present, and then the
     * four country and zone ids must also be integers.
     */
    public Product parseOrder(String response) {
        Product orderSummary;
        JSONObject jsonObject;
        orderSummary = new Product();
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("customer_id")) {
                orderSummary.setMinOrder(jsonObject.getInt("customer_id")); //customerId
                orderSummary.setMaxOrder(jsonObject.getInt("payment_country_id"));
                orderSummary.setStepSize(jsonObject.getInt("payment_zone_id"));
                orderSummary.setStock(jsonObject.getInt("shipping_country_id")); //shipping
                orderSummary.setCategoryId(jsonObject.getInt("shipping_zone_id")); //shipping
                // Each totals entry is matched on its code, ignoring case, and its display text
                // goes to the setter paired with that code. Unknown codes are skipped, and a
                // repeated code overwrites the earlier text.
                if (jsonObject.has("totals")) {
                    JSONArray totals = new JSONArray(jsonObject.getString("totals"));
                    for (int j = 0; j < totals.length(); j++) {
                        JSONObject jsonObject1 = new JSONObject(totals.getString(j));
                        if (jsonObject1.getString("code").equalsIgnoreCase("sub_total")) {
                            orderSummary.setProductName(jsonObject1.getString("text")); //sub_total
                        } else if (jsonObject1.getString("code").equalsIgnoreCase("shipping")) {
                            orderSummary.setImageUrl(jsonObject1.getString("text"));//shipping
                        } else if (jsonObject1.getString("code").equalsIgnoreCase("total")) {
                            orderSummary.setDescription(jsonObject1.getString("text")); //grand total
                        } else if (jsonObject1.getString("code").equalsIgnoreCase("igst")) {
                            orderSummary.setCurrency(jsonObject1.getString("text"));
                        } else if (jsonObject1.getString("code").equalsIgnoreCase("cgst")) {
                            orderSummary.setColor(jsonObject1.getString("text"));
                        } else if (jsonObject1.getString("code").equalsIgnoreCase("sgst")) {
                            orderSummary.setSize(jsonObject1.getString("text"));
                        }
                    }
                }
                // These are read after the totals, so a failure inside totals leaves the order
                // total and order id unset.
                orderSummary.setProductId(jsonObject.getInt("total"));
                orderSummary.setBrandId(jsonObject.getInt("order_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderSummary;
    }

    /**
     * Each array element becomes one Product, and an element without customer_id is still added,
     * empty. Only the sub_total, shipping and total codes are read here. An exception stops the
     * loop, dropping the current order and all later ones but keeping earlier ones.
     */
    public ArrayList<Product> parseOrderList(String response) {
        ArrayList<Product> rows = new ArrayList<>();
        Product product;
        JSONObject jsonObject;
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                product = new Product();
                jsonObject = new JSONObject(jsonArray.getString(i));
                if (jsonObject.has("customer_id")) {
                    product.setMinOrder(jsonObject.getInt("customer_id")); //customerId
                    product.setMaxOrder(jsonObject.getInt("payment_country_id"));
                    product.setStepSize(jsonObject.getInt("payment_zone_id"));
                    product.setStock(jsonObject.getInt("shipping_country_id")); //shipping
                    product.setCategoryId(jsonObject.getInt("shipping_zone_id")); //shipping
                    if (jsonObject.has("totals")) {
                        JSONArray totals = new JSONArray(jsonObject.getString("totals"));
                        for (int j = 0; j < totals.length(); j++) {
                            JSONObject jsonObject1 = new JSONObject(totals.getString(j));
                            if (jsonObject1.getString("code").equalsIgnoreCase("sub_total")) {
                                product.setProductName(jsonObject1.getString("text")); //sub_total
                            } else if (jsonObject1.getString("code").equalsIgnoreCase("shipping")) {
                                product.setImageUrl(jsonObject1.getString("text"));//shipping
                            } else if (jsonObject1.getString("code").equalsIgnoreCase("total")) {
                                product.setDescription(jsonObject1.getString("text")); //grand total
                            }
                        }
                    }
                    product.setProductId(jsonObject.getInt("total"));
                    product.setBrandId(jsonObject.getInt("order_id"));
                    if (jsonObject.has("date_added")) {
                        product.setPrice(jsonObject.getString("date_added"));
                    }
                    if (jsonObject.has("order_status")) {
                        product.setThumbnail(jsonObject.getString("order_status"));
                    }
                    if (jsonObject.has("productList")) {
                        JSONArray mainArray = new JSONArray(jsonObject.getString("productList"));
                        ArrayList<CartItem> rowItems = new ArrayList<>();
                        CartItem rowItem;
                        // Each line item needs product_id, order_id, name, model, quantity, price
                        // and reward, and price is stored through both setCreatedAt and setWeight.
                        for (int k = 0; k < mainArray.length(); k++) {
                            JSONObject jsonObject1 = new JSONObject(mainArray.getString(k));
                            rowItem = new CartItem();
                            rowItem.setLineNumber(jsonObject1.getInt("product_id"));
                            rowItem.setMaxQuantity(jsonObject1.getInt("order_id"));
                            rowItem.setCouponCode(jsonObject1.getString("name"));
                            rowItem.setColor(jsonObject1.getString("model"));

                            rowItem.setQuantity(jsonObject1.getInt("quantity"));
                            rowItem.setCreatedAt(jsonObject1.getLong("price"));
                            rowItem.setWeight(jsonObject1.getLong("price"));
                            rowItem.setSortOrder(jsonObject1.getInt("reward"));
                            rowItems.add(rowItem);
                        }
                        if (rowItems != null) {
                            product.setImages(rowItems);
                            // The page index records how many line items the order has.
                            product.setPageIndex(rowItems.size());
                        }
                    }
                }
                rows.add(product);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rows;
    }

    /**
     * Reads a flat product format into CartItem directly, without parseProduct. id, title,
     * description, image and price are all required, and a missing key in any entry ends parsing
     * while keeping earlier entries.
     */
    public ArrayList<CartItem> parseProductSummaries(String response) {
        ArrayList<CartItem> rows = new ArrayList<>();
        JSONObject jsonObject;
        CartItem rowItem;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("productList")) {
                String productList = jsonObject.getString("productList");
                JSONArray jsonArray = new JSONArray(productList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = new JSONObject(jsonArray.getString(i));
                    rowItem = new CartItem();
                    rowItem.setLineNumber(jsonObject.getInt("id"));
                    rowItem.setCouponCode(jsonObject.getString("title"));
                    rowItem.setNotes(jsonObject.getString("description"));
                    rowItem.setProductName(jsonObject.getString("image"));
                    rowItem.setCreatedAt(jsonObject.getLong("price"));
                    rows.add(rowItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }
}
