/*
 * Reads and writes app data in the SQLite file placed by DatabaseHelper. Every method opens its
 * own read-write connection from DatabaseHelper.getDatabasePath and closes it before returning, so
 * no connection is shared between calls. Save methods select by a key (product_id, address_id or
 * customerId) and then update the match or insert a new row. WishListProduct keeps one row per
 * product, and its isFav and isCompare flags let the favourites and compare lists share that row.
 * Exceptions are caught and printed or dropped, so a failure gives an empty list, a default
 * object, false, or no change instead of an error.
 */
package com.galredex.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galredex.model.CartItem;
import com.galredex.model.Customer;
import com.galredex.model.Order;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalDataStore {

    /**
     * Updates the row whose address_id matches the one in item, or inserts item if none matches.
     * item must carry address_id. Any failure, including a missing database file, is printed and
     * the write is skipped.
     */
    private void upsertAddress(ContentValues item, Context context){

        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(context), null, SQLiteDatabase.OPEN_READWRITE);
            String query="SELECT * FROM AddressDetails where address_id = '"+item.getAsInteger("address_id")+"'";
            Cursor cur=db.rawQuery(query, null);

            int isCount = cur.getCount();

            if (isCount > 0)
            {
                db.update("AddressDetails", item, "address_id =?", new String[]{"" + item.getAsInteger("address_id")});
            }

            else
            {
                db.insert("AddressDetails", null, item);
            }

            db.close();
            cur.close();
            if(cur != null && !cur.isClosed()){
                cur.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the "address" field of a profile object, which holds either one address object or an
     * array of them. Each address is upserted through upsertAddress, with keys renamed: address_1
     * becomes address1, zone_id becomes state, and country_id becomes country.
     */
    private void saveAddresses(Context context, JSONObject obj){

        try{

            if(obj.has("address")){
                String addrsJson = obj.getString("address");
                // A value of 8 characters or fewer is skipped unparsed. For example, "[]" has 2
                // characters, so nothing is stored.
                if(addrsJson != null && addrsJson.length() > 8) {
                    // nextValue reads only the first JSON value to tell an object from an array.
                    // The string is then parsed again as that type.
                    Object addressParams = new JSONTokener(addrsJson).nextValue();

                    if (addressParams instanceof JSONObject) {
                        // obj is reused for the address object. The profile object is not read
                        // again after this point.
                        obj = new JSONObject(addrsJson);

                        ContentValues item = new ContentValues();
                        item.put("address_id", obj.getInt("address_id"));
                        item.put("customer_id", obj.getInt("customer_id"));
                        item.put("firstname", obj.getString("firstname"));
                        item.put("lastname", obj.getString("lastname"));
                        item.put("company", obj.getString("company"));
                        item.put("address1", obj.getString("address_1"));
                        item.put("address2", obj.getString("address_2"));
                        item.put("city", obj.getString("city"));
                        item.put("postcode", obj.getString("postcode"));
                        // zone_id and country_id are stored as text in the state and country
                        // columns.
                        item.put("state", obj.getString("zone_id"));
                        item.put("country", obj.getString("country_id"));

                        this.upsertAddress(item, context);
                    } else if (addressParams instanceof JSONArray) {
                        JSONArray jArray = new JSONArray(addrsJson);

                        for (int i = 0; i < jArray.length(); i++) {
                            // The try is per element. If one entry lacks a key, getInt or
                            // getString throws, that entry is skipped, and the remaining entries
                            // are still saved.
                            try{
                            obj = new JSONObject(jArray.getString(i));
                            ContentValues item = new ContentValues();
                            item.put("address_id", obj.getInt("address_id"));
                            item.put("customer_id", obj.getInt("customer_id"));
                            item.put("firstname", obj.getString("firstname"));
                            item.put("lastname", obj.getString("lastname"));
                            item.put("company", obj.getString("company"));
                            item.put("address1", obj.getString("address_1"));
                            item.put("address2", obj.getString("address_2"));
                            item.put("city", obj.getString("city"));
                            item.put("postcode", obj.getString("postcode"));
                            item.put("state", obj.getString("zone_id"));
                            item.put("country", obj.getString("country_id"));

                            this.upsertAddress(item, context);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The Order is created before the query, so the result is never null. Its fields keep their
     * defaults when no row matches or opening fails. If several rows match, each pass overwrites
     * the fields, leaving the last row's values.
     */
    public Order getProfile(Context ctx, int customerId){
        Order item = null;
        SQLiteDatabase db = null;
        item=new Order();
        try{
            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);
            String query="SELECT * FROM ProfileInfo where customerId ="+"'"+customerId+"'";

            Cursor cur=db.rawQuery(query, null);

            if(cur.moveToFirst()){
                do{
                    // Values are read by column position 0 to 4, so they depend on the column
                    // order of ProfileInfo in the asset file.
                    item.setOrderId(cur.getInt(0));
                    item.setOrderNumber(cur.getString(1));
                    item.setOrderDate(cur.getString(2));
                    item.setStatus(cur.getString(3));
                    item.setPaymentMethod(cur.getString(4));

                } while (cur.moveToNext());
            }

            if(cur != null && !cur.isClosed()){
                cur.close();
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(db != null){
                db.close();
            }
        }
        return  item;
    }

    /**
     * isFav true reads the favourites list and false reads the compare list. Each matching row
     * becomes a CartItem filled by column position. A product on both lists appears in both
     * results.
     */
    public ArrayList<CartItem> getWishList(Context ctx, boolean isFav){
        ArrayList<CartItem> itemsList = new ArrayList<CartItem>();

        SQLiteDatabase db = null;

        try{
            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);
            // This starting query is always replaced by one of the two branches below.
            String query="SELECT * FROM WishListProduct where isFav = 1";

            if(isFav){
                query="SELECT * FROM WishListProduct where isFav = 1";
            }else{
                query="SELECT * FROM WishListProduct where isCompare = 1";
            }

            Cursor cur=db.rawQuery(query, null);

            if(cur.moveToFirst()){
                do{
                    CartItem tempItem = new CartItem();
                    tempItem.setLineNumber(cur.getInt(0)); // product_id
                    tempItem.setColor(cur.getString(1)); // model
                    tempItem.setTitle(cur.getString(2)); // type
                    tempItem.setQuantity(cur.getInt(3)); // quantity
                    tempItem.setCreatedAt(cur.getLong(4)); // price
                    tempItem.setSize(cur.getString(5)); // stock status
                    tempItem.setProductName(cur.getString(6)); // product image
                    tempItem.setNotes(cur.getString(7)); // product description
                    tempItem.setBrand(cur.getString(8)); // product short description
                    tempItem.setCouponCode(cur.getString(9));// title
                    tempItem.setPrice(cur.getLong(10)); // Special Price
                    tempItem.setSortOrder(cur.getInt(12)); // reward
                    tempItem.setDiscountPercent(cur.getInt(12)); // reward
                    tempItem.setProductId(cur.getInt(15)); // maincategoryId
                    tempItem.setVariantId(cur.getInt(16)); // subCategoryId


                    itemsList.add(tempItem);
                    tempItem = null;
                } while (cur.moveToNext());
            }

            // If an exception occurs partway through, the items added so far are still returned.
            if(cur != null && !cur.isClosed()){
                cur.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(db != null){
                db.close();
            }
        }

        return itemsList;

    }

    /**
     * Removes productId from one list only. The other list's membership survives because the flag
     * is cleared instead of the row being deleted.
     */
    public void removeWishListProduct(int productId, Context ctx, boolean isFav){
        SQLiteDatabase db = null;

        try{
            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

            // A product on both lists shares one row, which keeps the other list's flag
            if(isFav){
                // The UPDATE must run before the delete. Example: a row with isFav=1 and
                // isCompare=1 becomes isFav=0, and the delete, which needs isFav=1, leaves it in
                // place. A row with isFav=1 and isCompare=0 is untouched by the UPDATE and then
                // deleted.
                db.execSQL("UPDATE WishListProduct SET isFav = 0 WHERE product_id = ? and isCompare = 1", new Object[]{productId});
                db.delete("WishListProduct", "product_id = " + productId +" and isFav = 1", null);
            }else{
                db.execSQL("UPDATE WishListProduct SET isCompare = 0 WHERE product_id = ? and isFav = 1", new Object[]{productId});
                db.delete("WishListProduct", "product_id = " + productId + " and isCompare = 1", null);
            }
        }catch(Exception e){
            e.printStackTrace();

        }finally{
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * Empties the compare list with the same two steps as removal, applied to all rows. It does
     * nothing unless the database file exists and is a regular file.
     */
    public void clearCompareList(Context ctx){
        SQLiteDatabase db = null;

        try{
            // getInstance guarantees the constructor has set the static databasePath that
            // checkDatabase reads.
            boolean isDbExist = DatabaseHelper.getInstance(ctx).checkDatabase();
            if(isDbExist){
                File database=new File(DatabaseHelper.getDatabasePath(ctx));
                if(database.exists()){
                    if(!database.isDirectory()){
                        db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);
                    }
                }
                if(db != null){
                    // Rows that are also favourites lose only their compare flag here. The delete
                    // that follows removes every row still marked for compare.
                    db.execSQL("UPDATE WishListProduct SET isCompare = 0 WHERE isFav = 1");
                    db.delete("WishListProduct", "isCompare = 1", null);
                }
            }
        }catch(Exception e){
            e.printStackTrace();

        }finally{
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * Upserts the item into TempBucketDetails, keyed on product_id taken from getLineNumber. An
     * update rewrites every listed column, including quantity.
     */
    public void saveTempBucketItem(Context ctx, CartItem data){
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

            String query = "SELECT * FROM TempBucketDetails where product_id = '" + data.getLineNumber() + "'";
            Cursor cursor = db.rawQuery(query, null);
            int rowCount = cursor.getCount();

            ContentValues item = new ContentValues();

            item.put("product_id", data.getLineNumber());
            item.put("title", data.getCouponCode());
            // productFeatures is always overwritten with an empty string. No CartItem value feeds
            // it.
            item.put("productFeatures", "");
            item.put("productImages", data.getProductName());
            item.put("productPrice", data.getCreatedAt());
            item.put("productType", data.getTitle());
            item.put("model", data.getColor());
            item.put("quantity", data.getQuantity());
            item.put("productDescription", data.getNotes());
            item.put("productShortDescription", data.getBrand());
            item.put("stock_status", data.getSize());
            item.put("specialPrice", data.getPrice());
            // reward is written from getSortOrder, and getTempBucket reads it back into sortOrder.
            item.put("reward", data.getSortOrder());
            item.put("mainCategoryId", data.getProductId());
            item.put("subCategoryId", data.getVariantId());

            if (rowCount > 0) {
                db.update("TempBucketDetails", item, "product_id =?", new String[]{"" + data.getLineNumber()});

            } else {
                db.insert("TempBucketDetails", null, item);
            }

            db.close();
            cursor.close();

            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same upsert as saveTempBucketItem, except the quantity column takes the quantity argument
     * instead of data.getQuantity().
     */
    public void saveTempBucketItemWithQuantity(Context ctx, CartItem data, String quantity){
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

            String query = "SELECT * FROM TempBucketDetails where product_id = '" + data.getLineNumber() + "'";
            Cursor cursor = db.rawQuery(query, null);
            int rowCount = cursor.getCount();

            ContentValues item = new ContentValues();

            item.put("product_id", data.getLineNumber());
            item.put("title", data.getCouponCode());
            item.put("productFeatures", "");
            item.put("productImages", data.getProductName());
            item.put("productPrice", data.getCreatedAt());
            item.put("productType", data.getTitle());
            item.put("model", data.getColor());
            item.put("quantity", quantity);
            item.put("productDescription", data.getNotes());
            item.put("productShortDescription", data.getBrand());
            item.put("stock_status", data.getSize());
            item.put("specialPrice", data.getPrice());
            item.put("reward", data.getSortOrder());
            item.put("mainCategoryId", data.getProductId());
            item.put("subCategoryId", data.getVariantId());

            if (rowCount > 0) {
                db.update("TempBucketDetails", item, "product_id =?", new String[]{"" + data.getLineNumber()});

            } else {
                db.insert("TempBucketDetails", null, item);
            }

            db.close();
            cursor.close();

            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts only the chosen flag into the row. On an update, the other list's flag is left as
     * stored, which is how one row serves both lists. Nothing is written when checkDatabase
     * reports no file.
     */
    public void saveWishListProduct(Context ctx, CartItem data, boolean isFav){
        try{
            boolean isDbExist = DatabaseHelper.getInstance(ctx).checkDatabase();

            if(isDbExist){
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

                String query = "SELECT * FROM WishListProduct where product_id = '" + data.getLineNumber() + "'";
                Cursor cursor = db.rawQuery(query, null);
                int rowCount = cursor.getCount();

                ContentValues item = new ContentValues();

                item.put("product_id", data.getLineNumber());
                item.put("title", data.getCouponCode());
                item.put("productFeatures", "");
                item.put("productImages", data.getProductName());
                item.put("productPrice", data.getCreatedAt());
                item.put("productType", data.getTitle());
                item.put("model", data.getColor());
                item.put("quantity", data.getQuantity());
                item.put("productDescription", data.getNotes());
                item.put("productShortDescription", data.getBrand());
                item.put("stock_status", data.getSize());
                item.put("specialPrice", data.getPrice());
                // Unlike the temp bucket, reward here comes from getDiscountPercent.
                item.put("reward", data.getDiscountPercent());
                item.put("mainCategoryId", data.getProductId());
                item.put("subCategoryId", data.getVariantId());

                if(isFav){
                    item.put("isFav", 1);
                }else{
                    item.put("isCompare", 1);
                }

                if (rowCount > 0) {
                    db.update("WishListProduct", item, "product_id =?", new String[]{"" + item.getAsInteger("product_id")});

                } else {
                    db.insert("WishListProduct", null, item);
                }

                db.close();
                cursor.close();

                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses an address in camelCase keys (addressId, firstName, address1 and so on) and upserts
     * it by address_id. The key is stored as a string and matched through a bound argument.
     */
    public void saveAddressFromJson(Context context, String addressParams){
        try{
            JSONObject obj = new JSONObject(addressParams);

            ContentValues item = new ContentValues();
            item.put("address_id", obj.getString("addressId"));
            // customerId wins if both keys are present. With neither key, customer_id is not
            // written, so an update keeps the stored value.
            if(obj.has("customerId")){
                item.put("customer_id", obj.getString("customerId"));
            }else if(obj.has("company_id")){
                item.put("customer_id", obj.getString("company_id"));
            }

            item.put("firstname", obj.getString("firstName"));
            item.put("lastname", obj.getString("lastName"));
            item.put("company", obj.getString("company"));
            // companyId is read with getString, so a missing key throws. Because the whole item is
            // built before the database is opened, that aborts the save before any write.
            item.put("company_id", obj.getString("companyId"));
            item.put("address1", obj.getString("address1"));
            item.put("address2", obj.getString("address2"));
            item.put("city", obj.getString("city"));
            item.put("postcode", obj.getString("postcode"));
            item.put("state", obj.getString("state"));
            item.put("country", obj.getString("country"));

            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(context), null, SQLiteDatabase.OPEN_READWRITE);
            String query="SELECT * FROM AddressDetails where address_id = ?";
            Cursor cur=db.rawQuery(query, new String[]{"" + item.getAsString("address_id")});

            int isCount = cur.getCount();

            if (isCount > 0)
            {
                db.update("AddressDetails", item, "address_id =?", new String[]{"" + item.getAsString("address_id")});
            }

            else
            {
                db.insert("AddressDetails", null, item);
            }

            db.close();
            cur.close();

            if(cur != null && !cur.isClosed()){
                cur.close();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks the user as logged in through SharedPreferences "MyPref". It then upserts the
     * ProfileInfo row for customerId and saves any embedded addresses.
     */
    public void saveProfile(Context mContext, String profile, String password){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            JSONObject obj = new JSONObject(profile);
            SharedPreferences pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = pref.edit();
            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(mContext), null, SQLiteDatabase.OPEN_READWRITE);

            // customerId must parse as an int. If it fails, nothing is committed, because the
            // editor is only committed further down.
            int customerId = obj.getInt("customerId");

            String query = "SELECT * FROM ProfileInfo where customerId ="+"'"+customerId+"'";
            cursor = db.rawQuery(query, null);
            int rowCount = cursor.getCount();

            edt.putInt("CustomerId", customerId);
            edt.putString("FirstName", obj.getString("firstname"));
            // A null password leaves any stored Password untouched, since no key is removed.
            if(password != null){
                edt.putString("Password", password);
            }

            edt.putString("Email", obj.getString("email"));

            // Set the status as login
            edt.putBoolean("isLogin", true);
            // Preferences are committed before any table write, so a later database failure does
            // not undo them.
            edt.commit();

            ContentValues item = new ContentValues();
            item.put("customerId", obj.getInt("customerId"));
            item.put("firstname", obj.getString("firstname"));
            // optString lets a missing lastname or mob pass. A missing firstname or email throws
            // and aborts the save.
            item.put("lastname", obj.optString("lastname"));
            item.put("email", obj.getString("email"));
            item.put("mob", obj.optString("mob"));

            // userName is preferred. username is only read when userName is absent.
            if(obj.has("userName")){
                item.put("userName", obj.getString("userName"));
            }else if(obj.has("username")){
                item.put("userName", obj.getString("username"));
            }

            if (rowCount > 0)
            {
                db.update("ProfileInfo", item, "customerId =?", new String[]{"" + item.getAsInteger("customerId")});
            }

            else
            {
                item.put("customerId", item.getAsInteger("customerId"));
                db.insert("ProfileInfo", null, item);
            }

            if(obj.has("address")) {
                // saveAddresses opens its own connections for each address while this method's
                // connection is still open.
                this.saveAddresses(mContext, obj);
            }

        }catch(Exception e){

            // Failures are only logged at verbose level. No caller is told.
            Log.v("Exception--+++",""+e);
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * Returns true when at least one row for productId has isFav = 1. Any failure gives false, for
     * example a NULL product_id making trim throw.
     */
    public boolean isFavorite(int productId, Context ctx){
        boolean isFav = false;

        SQLiteDatabase db = null;

        String product_id = null;
        String query = "SELECT product_id FROM WishListProduct where product_id = "+productId+" and isFav = 1";

        try{

            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cur = db.rawQuery(query, null);

            if (cur.moveToFirst()) {
                do {
                    product_id = cur.getString(0).trim();
                } while (cur.moveToNext());
            }

            if(product_id != null){
                isFav = true;
            }

            if(cur != null && !cur.isClosed()){
                cur.close();
            }

            // This early return still runs the finally block, which closes db.
            return isFav;

        }catch(Exception e){
            isFav = false;
        }finally{
            if(db != null){
                db.close();
            }
        }

        return isFav;
    }

    /**
     * Reads every temp bucket row into a CartItem by position, the same way as getWishList but
     * without discountPercent. Exceptions are dropped silently, leaving an empty or partial list.
     */
    public ArrayList<CartItem> getTempBucket(Context ctx){
        ArrayList<CartItem> itemsList = new ArrayList<CartItem>();

        SQLiteDatabase db = null;

        try{
            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);
            String query="SELECT * FROM TempBucketDetails";

            Cursor cur=db.rawQuery(query, null);

            if(cur.moveToFirst()){
                do{
                    CartItem tempItem = new CartItem();
                    tempItem.setLineNumber(cur.getInt(0)); // product_id
                    tempItem.setColor(cur.getString(1)); // model
                    tempItem.setTitle(cur.getString(2)); // type
                    tempItem.setQuantity(cur.getInt(3)); // quantity
                    tempItem.setCreatedAt(cur.getLong(4)); // price
                    tempItem.setSize(cur.getString(5)); // stock status
                    tempItem.setProductName(cur.getString(6)); // product image
                    tempItem.setNotes(cur.getString(7)); // product description
                    tempItem.setBrand(cur.getString(8)); // product short description
                    tempItem.setCouponCode(cur.getString(9));// title
                    tempItem.setPrice(cur.getLong(10)); // Special Price
                    tempItem.setSortOrder(cur.getInt(12)); // reward
                    tempItem.setProductId(cur.getInt(15)); // maincategoryId
                    tempItem.setVariantId(cur.getInt(16)); // subCategoryId

                    itemsList.add(tempItem);
                    tempItem = null;
                } while (cur.moveToNext());
            }

            if(cur != null && !cur.isClosed()){
                cur.close();
            }
        }catch(Exception e){
        }finally{
            if(db != null){
                db.close();
            }
        }

        return itemsList;
    }

    /**
     * Maps address rows for customerId into Customer objects by column positions 0 to 11, all read
     * as strings. Any failure returns what was collected so far.
     */
    public ArrayList<Customer> getAddresses(Context ctx, int customerId){
        ArrayList<Customer> itemsList = new ArrayList<Customer>();

        SQLiteDatabase db = null;

        try{
            db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);
            String query="SELECT * FROM AddressDetails where customer_id = '"+customerId+"'";

            Cursor cur=db.rawQuery(query, null);

            if(cur.moveToFirst()){
                do{
                    Customer item = new Customer();

                    item.setFirstName(cur.getString(0));
                    item.setLastName(cur.getString(1));
                    item.setEmail(cur.getString(2));
                    item.setPhone(cur.getString(3));
                    item.setDateOfBirth(cur.getString(4));
                    item.setStreet(cur.getString(5));
                    item.setCity(cur.getString(6));
                    item.setState(cur.getString(7));
                    item.setZipCode(cur.getString(8));
                    item.setMobile(cur.getString(9));
                    item.setCountry(cur.getString(10));
                    item.setToken(cur.getString(11));

                    itemsList.add(item);
                } while (cur.moveToNext());
            }

            if(cur != null && !cur.isClosed()){
                cur.close();
            }

        }catch(Exception e){
        }finally{
            if(db != null){
                db.close();
            }
        }

        return itemsList;
    }

    public void removeTempBucketItem(Context ctx, CartItem data) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

            // Removes every row whose product_id equals data.getLineNumber().
            db.execSQL("delete FROM TempBucketDetails where product_id = '" + data.getLineNumber() + "'");
            db.close();
            db = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAddress(Context ctx, String addressId) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

            // addressId is passed as a bound argument, so the match is on the text value.
            db.execSQL("delete FROM AddressDetails where address_id = ?", new Object[]{"" + addressId});
            db.close();
            db = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTempBucket(Context ctx){
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.getDatabasePath(ctx), null, SQLiteDatabase.OPEN_READWRITE);

            // Deletes all rows. The table itself stays.
            db.execSQL("delete FROM TempBucketDetails");
            db.close();
            db = null;

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
