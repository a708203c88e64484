/*
 * Stand-in for the shop's mobile API server, for local runs and tests. The real server can't be
 * had, so this small JDK HTTP server on 127.0.0.1 answers what the app posts:
 *   POST /mobileAPI/<service>   form fields as ApiRequests sends them, JSON answers in the shapes
 *                               ResponseParser, LocalDataStore and the screens read
 *   POST /getHash.php           payment_hash, a SHA-512 over the posted payment fields
 *   GET  /images/<name>         a small solid-colour PNG made here, its colour taken from the name
 * The catalogue (categories, cities, banners, products, coupons, pricing rules, pre-owned items)
 * is the data file catalogue.json beside this class, read from the class path or, failing that,
 * from stubs/shop/catalogue.json under the working directory. Users, addresses, orders, feedback,
 * enquiries and newsletter subscriptions live in memory for the server's lifetime. Every answer is
 * computed from that data and the request. Errors come back as {"error": "..."}; an unknown
 * service answers 404. Run main() for a server on its own (port argument, or a free one).
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final JSONObject cat;
    private final Map<Integer, JSONObject> products = new TreeMap<>();   // catalogue entries; "stock" falls as orders confirm
    private final Map<Integer, String[]> subs = new HashMap<>();          // sub id -> {main id, main name, sub name}

    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> enquiries = new ArrayList<>();
    private final Set<String> subscribers = new LinkedHashSet<>();
    private final Map<String, Integer> placeIds = new HashMap<>();         // country / state name -> id
    private int nextCustomer = 1, nextAddress = 1, nextOrder = 1001, nextFeedback = 1, nextPlace = 5001;

    /** Thrown for a request the shop refuses; it becomes {"error": message}. */
    private static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private ShopServer(int port) throws IOException {
        try {
            cat = new JSONObject(readCatalogue());
            for (JSONObject c : each(cat.getJSONArray("categories")))
                for (JSONObject s : each(c.getJSONArray("subs")))
                    subs.put(s.getInt("id"), new String[] {"" + c.getInt("id"), c.getString("name"), s.getString("name")});
            for (JSONObject p : each(cat.getJSONArray("products"))) products.put(p.getInt("id"), p);
            for (JSONObject f : each(cat.getJSONArray("feedback")))
                feedback.add(o("fdId", "" + nextFeedback++, "fdUId", "0", "fdUserName", f.getString("user"), "fdDescription", f.getString("text")));
            JSONObject countries = cat.getJSONObject("countries"), zones = cat.getJSONObject("zones");
            for (Iterator<String> it = countries.keys(); it.hasNext(); ) { String k = it.next(); placeIds.put(k.toLowerCase(), countries.getInt(k)); }
            for (Iterator<String> it = zones.keys(); it.hasNext(); ) { String k = it.next(); placeIds.put(k.toLowerCase(), zones.getInt(k)); }
        } catch (Exception e) {
            throw new IOException("catalogue.json: " + e, e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free one). */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    /** The server's root, e.g. "http://127.0.0.1:40123/". */
    public String url() { return url; }
    /** What ApiClient.mobileApiUrl should be set to. */
    public String mobileApiUrl() { return url + "mobileAPI/"; }
    /** What ApiClient.getHashUrl should be set to. */
    public String hashUrl() { return url + "getHash.php"; }
    /** What ResponseParser.imageBaseUrl should be set to. */
    public String imageBaseUrl() { return url + "images/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop server stand-in at " + server.url());
    }

    private static String readCatalogue() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("catalogue.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs", "shop", "catalogue.json")), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                send(ex, 200, "image/png", png(name, name.startsWith("banner") ? 360 : 120, 120));
                return;
            }
            Map<String, String> form = form(ex);
            Object answer;
            if (path.equals("/getHash.php")) {
                answer = guarded(() -> paymentHash(form));
            } else if (path.startsWith("/mobileAPI/")) {
                String service = path.substring("/mobileAPI/".length());
                answer = guarded(() -> service(service, form));
            } else {
                answer = null;
            }
            int code = answer == null ? 404 : 200;
            if (answer == null) answer = o("error", "No such service: " + path);
            send(ex, code, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Service { Object call() throws Exception; }

    /** One request at a time; a refusal becomes {"error": ...}. */
    private synchronized Object guarded(Service s) throws Exception {
        try {
            return s.call();
        } catch (Refused r) {
            return o("error", r.getMessage());
        } catch (org.json.JSONException malformed) {
            return o("error", "Malformed request: " + malformed.getMessage());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The query string's and the url-encoded body's fields. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            fields.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // not encoded after all (getHash.php's fields are posted as they are)
        }
    }

    // ---------------------------------------------------------------- services

    /** The answer (a JSON object, or an array where the app reads one), or null for an unknown service. */
    private Object service(String name, Map<String, String> f) throws Exception {
        switch (name) {
            case "getSyncDetails": return syncDetails();
            case "getFeaturedProducts": return o("productList", list(city(f), p -> p.optBoolean("featured")));
            case "getRecommendedProducts": return o("productList", list(city(f), p -> p.optBoolean("recommended")));
            case "getSpecialProducts": return page(list(city(f), p -> p.optLong("special") > 0), num(f, "pageNum"));
            case "getProductList": return productList(f);
            case "searchProducts": return search(f);
            case "getRecentProducts": return recent(city(f));
            case "getLoginDetails": return login(f);
            case "createUser": return createUser(f);
            case "forgotPassword": return forgotPassword(f);
            case "changePassword": return changePassword(f);
            case "updateUserInfo": return updateUserInfo(f);
            case "addAddress": return saveAddress(f, false);
            case "updateAddress": return saveAddress(f, true);
            case "checkoutCust": return checkout(f);
            case "validateCoupon": return validateCoupon(f);
            case "checkoutCustConfirm": return confirm(f);
            case "getOrders": return orders(f);
            case "getFeedbackList": return feedbackList();
            case "submitFeedback": return submitFeedback(f);
            case "contactUs": return contact(f, true);
            case "letusCallYou": return contact(f, false);
            case "subscribeNewsletter": return subscribe(f);
            case "getPreowned": return preowned();
            default: return null;
        }
    }

    /** The app posts the device's current time as its last sync, so every answer sends both lists. */
    private JSONObject syncDetails() throws Exception {
        JSONArray banners = new JSONArray();
        for (JSONObject b : each(cat.getJSONArray("banners"))) {
            JSONArray images = new JSONArray();
            for (JSONObject i : each(b.getJSONArray("images")))
                images.put(o("link", url + "index.php?route=product/category&path=" + i.getString("path"),
                        "title", i.getString("title"), "image_url", image(i.getString("image"))));
            banners.put(o("banner_id", b.getString("id"), "name", b.getString("name"), "images", images));
        }
        JSONArray drawer = new JSONArray();
        for (JSONObject c : each(cat.getJSONArray("categories"))) {
            JSONArray children = new JSONArray();
            for (JSONObject s : each(c.getJSONArray("subs")))
                children.put(o("pSubCategoryId", s.getInt("id"), "pSubCategoryTitle", s.getString("name")));
            drawer.put(o("pCategoryId", c.getInt("id"), "pCategoryTitle", c.getString("name"), "pSubCategoryList", children));
        }
        return o("locations", cat.getJSONArray("locations"), "api_updated", o("banner", true, "category", true),
                "banners", banners, "category", drawer, "syncDateTime", now());
    }

    private JSONObject productList(Map<String, String> f) throws Exception {
        int main = num(f, "mainCategoryId"), sub = num(f, "subCategoryId");
        boolean wholeMain = sub == main || !subs.containsKey(sub);
        if (wholeMain ? subs.values().stream().noneMatch(s -> s[0].equals("" + main)) : !subs.get(sub)[0].equals("" + main))
            throw new Refused("No such category: " + main + "/" + sub);
        return page(list(city(f), p -> wholeMain ? mainOf(p) == main : p.getInt("sub") == sub), num(f, "pageNum"));
    }

    private JSONObject search(Map<String, String> f) throws Exception {
        String text = f.getOrDefault("searchTxt", "").trim().toLowerCase();
        if (text.isEmpty()) throw new Refused("Please enter a product name to search for.");
        JSONArray found = list(city(f), p -> p.getString("title").toLowerCase().contains(text));
        if (found.length() == 0) throw new Refused("No product matches \"" + f.get("searchTxt").trim() + "\".");
        return o("productList", found);
    }

    private JSONObject recent(String city) throws Exception {
        JSONArray categories = new JSONArray();
        for (JSONObject c : each(cat.getJSONArray("categories"))) {
            int main = c.getInt("id");
            JSONArray all = list(city, p -> mainOf(p) == main), newest = new JSONArray();
            for (int i = all.length() - 1; i >= 0 && newest.length() < cat.getInt("recentPerCategory"); i--) newest.put(all.get(i));
            if (newest.length() > 0) categories.put(o("categoryId", main, "categoryName", c.getString("name"), "products", newest));
        }
        return o("productList", categories);
    }

    private JSONObject page(JSONArray items, int pageNum) throws Exception {
        int size = cat.getInt("pageSize"), pages = (items.length() + size - 1) / size, from = (Math.max(pageNum, 1) - 1) * size;
        if (from >= items.length()) throw new Refused("No more products.");
        JSONArray slice = new JSONArray();
        for (int i = from; i < Math.min(from + size, items.length()); i++) slice.put(items.get(i));
        return o("productList", slice, "pageNum", Math.max(pageNum, 1), "totalPages", pages, "totalProducts", items.length());
    }

    /** The products sold in the city that pass the test, in id order, as the app's parser reads them. */
    private interface Test { boolean test(JSONObject product) throws Exception; }

    private JSONArray list(String city, Test test) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : products.values()) if (soldIn(p, city) && test.test(p)) out.put(productJson(p));
        return out;
    }

    private JSONObject productJson(JSONObject p) throws Exception {
        int id = p.getInt("id"), stock = p.getInt("stock");
        String[] sub = subs.get(p.getInt("sub"));
        long special = p.optLong("special");
        return o("product_id", id, "model", p.getString("model"), "title", p.getString("title"), "productType", sub[2],
                "quantity", stock, "productPrice", p.getLong("price"), "specialPrice", special > 0 ? "" + special : "",
                "stock_status", stock > 0 ? "In Stock" : "Out Of Stock", "productImages", new JSONArray().put(image("product-" + id)),
                "productDescription", p.getString("title") + " (model " + p.getString("model") + ") from our " + sub[2] + " range. Earns "
                        + p.optInt("reward") + " reward points.",
                "productShortDescription", sub[1] + " / " + sub[2], "reward", p.optInt("reward"),
                "shareUrl", url + "index.php?route=product/product&product_id=" + id,
                "mainCategoryId", mainOf(p), "subCategoryId", p.getInt("sub"));
    }

    private int mainOf(JSONObject p) throws Exception { return Integer.parseInt(subs.get(p.getInt("sub"))[0]); }

    private static boolean soldIn(JSONObject p, String city) throws Exception {
        if (!p.has("cities")) return true;
        for (int i = 0; i < p.getJSONArray("cities").length(); i++) if (p.getJSONArray("cities").getString(i).equalsIgnoreCase(city)) return true;
        return false;
    }

    /** The location field as the catalogue spells it; the app sends it lower- or upper-cased. */
    private String city(Map<String, String> f) throws Exception {
        String asked = f.getOrDefault("location", "").trim();
        JSONArray cities = cat.getJSONArray("locations");
        for (int i = 0; i < cities.length(); i++) if (cities.getString(i).equalsIgnoreCase(asked)) return cities.getString(i);
        throw new Refused("We do not deliver to \"" + asked + "\" yet.");
    }

    // ---------------------------------------------------------------- customers

    private JSONObject login(Map<String, String> f) throws Exception {
        JSONObject user = findUser(f.getOrDefault("id", ""));
        if (user == null || !user.getString("password").equals(f.getOrDefault("password", "")))
            throw new Refused("No match for E-Mail Address and/or Password.");
        return o("message", "Welcome back, " + user.getString("firstname") + "!", "userDetails", userDetails(user));
    }

    private JSONObject createUser(Map<String, String> f) throws Exception {
        String email = f.getOrDefault("email", "").trim(), userName = f.getOrDefault("username", "").trim();
        String password = f.getOrDefault("password", "");
        if (f.getOrDefault("firstname", "").trim().isEmpty()) throw new Refused("Please enter your name.");
        checkEmail(email, null);
        if (!userName.isEmpty() && findUser(userName) != null) throw new Refused("User name " + userName + " is already taken!");
        if (password.length() < 4 || password.length() > 25) throw new Refused("Password must be between 4 and 25 characters!");
        int id = nextCustomer++;
        JSONObject user = o("customerId", id, "firstname", f.get("firstname").trim(), "lastname", f.getOrDefault("lastname", "").trim(),
                "email", email, "mob", f.getOrDefault("mob", "").trim(), "username", userName, "password", password);
        users.put(id, user);
        return o("message", "Your account has been created.", "userDetails", userDetails(user));
    }

    private JSONObject forgotPassword(Map<String, String> f) throws Exception {
        JSONObject user = findUser(f.getOrDefault("id", ""));
        if (user == null) throw new Refused("The E-Mail Address was not found in our records, please try again!");
        return o("message", "A password reminder has been sent to " + user.getString("email") + ".");
    }

    private JSONObject changePassword(Map<String, String> f) throws Exception {
        JSONObject user = customer(num(f, "customer_id"));
        String fresh = f.getOrDefault("newPassword", "");
        if (!user.getString("password").equals(f.getOrDefault("oldPassword", ""))) throw new Refused("Your current password is not correct.");
        if (fresh.length() < 4 || fresh.length() > 25) throw new Refused("Password must be between 4 and 25 characters!");
        user.put("password", fresh);
        return o("message", "Success: your password has been changed.");
    }

    private JSONObject updateUserInfo(Map<String, String> f) throws Exception {
        JSONObject user = customer(num(f, "customerId"));
        String email = f.getOrDefault("email", "").trim();
        if (f.getOrDefault("firstname", "").trim().isEmpty()) throw new Refused("Please enter your name.");
        checkEmail(email, user);
        user.put("firstname", f.get("firstname").trim()).put("lastname", f.getOrDefault("lastname", "").trim())
                .put("email", email).put("mob", f.getOrDefault("mob", "").trim());
        return o("message", "Your account has been updated.", "userDetails", userDetails(user));
    }

    private void checkEmail(String email, JSONObject owner) throws Exception {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("E-Mail Address does not appear to be valid!");
        JSONObject holder = findUser(email);
        if (holder != null && holder != owner) throw new Refused("E-Mail Address is already registered!");
    }

    private JSONObject findUser(String id) throws Exception {
        String key = id.trim();
        if (key.isEmpty()) return null;
        for (JSONObject u : users.values())
            if (u.getString("email").equalsIgnoreCase(key) || u.getString("username").equalsIgnoreCase(key)) return u;
        return null;
    }

    private JSONObject customer(int id) {
        JSONObject user = users.get(id);
        if (user == null) throw new Refused("No customer with id " + id + ".");
        return user;
    }

    /** The profile as LocalDataStore.saveProfile reads it, with the addresses saveAddresses reads. */
    private JSONObject userDetails(JSONObject u) throws Exception {
        JSONArray own = new JSONArray();
        for (JSONObject a : addresses.values())
            if (a.getInt("customerId") == u.getInt("customerId"))
                own.put(o("address_id", a.getInt("addressId"), "customer_id", a.getInt("customerId"), "firstname", a.getString("firstName"),
                        "lastname", a.getString("lastName"), "company", a.getString("company"), "company_id", a.getString("companyId"),
                        "address_1", a.getString("address1"), "address_2", a.getString("address2"), "city", a.getString("city"),
                        "postcode", a.getString("postcode"), "zone_id", a.getString("state"), "country_id", a.getString("country")));
        return o("customerId", u.getInt("customerId"), "firstname", u.getString("firstname"), "lastname", u.getString("lastname"),
                "email", u.getString("email"), "mob", u.getString("mob"), "username", u.getString("username"), "address", own);
    }

    /** addAddress / updateAddress; customer 0 is a guest at checkout. */
    private JSONObject saveAddress(Map<String, String> f, boolean update) throws Exception {
        int customerId = num(f, "customerId");
        if (customerId != 0) customer(customerId);
        for (String required : new String[] {"firstName", "address1", "city", "country", "state"})
            if (f.getOrDefault(required, "").trim().isEmpty()) throw new Refused("Please enter " + required + ".");
        JSONObject address;
        if (update) {
            address = addresses.get(num(f, "addressId"));
            if (address == null || address.getInt("customerId") != customerId) throw new Refused("No such address: " + f.get("addressId"));
        } else {
            address = o("addressId", nextAddress, "customerId", customerId);
            addresses.put(nextAddress++, address);
        }
        for (String k : new String[] {"firstName", "lastName", "company", "companyId", "address1", "address2", "city", "postcode", "country", "state"})
            address.put(k, f.getOrDefault(k, "").trim());
        return o("status", "success", "message", update ? "Your address has been updated." : "Your address has been added.", "addressDetails", address);
    }

    // ---------------------------------------------------------------- orders

    private JSONObject checkout(Map<String, String> f) throws Exception {
        int customerId = num(f, "customer_id");
        if (customerId != 0) customer(customerId);
        JSONArray lines = priceLines(f.get("order_products"));
        int id = nextOrder++;
        for (int i = 0; i < lines.length(); i++) lines.getJSONObject(i).put("order_id", id);
        JSONObject order = o("order_id", id, "customer_id", customerId, "firstname", f.getOrDefault("firstname", ""),
                "lastname", f.getOrDefault("lastname", ""), "email", f.getOrDefault("email", ""), "telephone", f.getOrDefault("telephone", ""),
                "payment_country_id", placeId(f.get("payment_country")), "payment_zone_id", placeId(f.get("payment_state")),
                "shipping_country_id", placeId(f.get("shipping_country")), "shipping_zone_id", placeId(f.get("shipping_state")),
                "shipping_city", f.getOrDefault("shipping_city", ""), "payment_method", f.getOrDefault("payment_method", ""),
                "shipping_method", f.getOrDefault("shipping_method", ""), "order_status", "Pending", "date_added", now(), "productList", lines);
        putTotals(order, 0, null);
        orders.put(id, order);
        return order;
    }

    private JSONObject validateCoupon(Map<String, String> f) throws Exception {
        long subTotal = subTotal(priceLines(f.get("order_products")));
        JSONObject coupon = coupon(f.get("coupon_code"));
        if (coupon == null) throw new Refused("Coupon is either invalid, expired or reached its usage limit!");
        long discount = discount(coupon, subTotal);
        return o("discount", discount, "coupon", coupon.getString("code"), "sub_total", subTotal,
                "message", "Coupon " + coupon.getString("code") + " takes Rs " + discount + " off.");
    }

    private JSONObject confirm(Map<String, String> f) throws Exception {
        int id = num(f, "order_id");
        JSONObject order = orders.get(id);
        if (order == null) throw new Refused("No order #" + id + ".");
        if (order.getInt("customer_id") != num(f, "customer_id")) throw new Refused("Order #" + id + " belongs to another customer.");
        if (!order.getString("order_status").equals("Pending")) throw new Refused("Order #" + id + " is already confirmed.");
        JSONArray lines = order.getJSONArray("productList");
        for (JSONObject line : each(lines)) inStock(products.get(line.getInt("product_id")), line.getInt("quantity"));
        for (JSONObject line : each(lines)) {
            JSONObject p = products.get(line.getInt("product_id"));
            p.put("stock", p.getInt("stock") - line.getInt("quantity"));
        }
        JSONObject coupon = coupon(f.get("coupon_code")); // an unknown code (or none) is simply not applied
        long discount = 0;
        if (coupon != null) {
            try { discount = discount(coupon, subTotal(lines)); } catch (Refused tooSmall) { coupon = null; }
        }
        putTotals(order, discount, coupon == null ? null : coupon.getString("code"));
        order.put("order_status", "Processing").put("comment", f.getOrDefault("comment", "")).put("payment_ref", f.getOrDefault("ref", ""));
        return o("success", "Your order #" + id + " has been placed. Total to pay: Rs " + order.getLong("total") + ".",
                "order_id", id, "total", order.getLong("total"));
    }

    private JSONObject orders(Map<String, String> f) throws Exception {
        int customerId = num(f, "customer_id");
        if (customerId == 0) throw new Refused("Please log in to see your orders.");
        customer(customerId);
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values())
            if (order.getInt("customer_id") == customerId && !order.getString("order_status").equals("Pending")) list.put(order);
        return o("OrderList", list);
    }

    /** order_products as ApiRequests.toJsonString writes it: {"0":{"<product_id>":<quantity>},"1":{...}}. */
    private JSONArray priceLines(String orderProducts) throws Exception {
        JSONObject cart;
        try {
            cart = new JSONObject(orderProducts == null ? "" : orderProducts);
        } catch (Exception e) {
            throw new Refused("order_products is not a cart: " + orderProducts);
        }
        JSONArray lines = new JSONArray();
        List<String> slots = new ArrayList<>();
        for (Iterator<String> it = cart.keys(); it.hasNext(); ) slots.add(it.next());
        slots.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        for (String slot : slots) {
            JSONObject item = cart.getJSONObject(slot);
            for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                String pid = it.next();
                JSONObject p = pid.matches("\\d+") ? products.get(Integer.parseInt(pid)) : null;
                if (p == null) throw new Refused("Product " + pid + " is not in our catalogue.");
                int quantity = item.getInt(pid);
                inStock(p, quantity);
                long price = p.optLong("special") > 0 ? p.getLong("special") : p.getLong("price");
                lines.put(o("product_id", p.getInt("id"), "name", p.getString("title"), "model", p.getString("model"),
                        "quantity", quantity, "price", price, "total", price * quantity, "reward", p.optInt("reward") * quantity));
            }
        }
        if (lines.length() == 0) throw new Refused("Your cart is empty.");
        return lines;
    }

    private static void inStock(JSONObject p, int quantity) throws Exception {
        if (quantity < 1) throw new Refused("Quantity of " + p.getString("title") + " must be at least 1.");
        if (quantity > p.getInt("stock"))
            throw new Refused("Only " + p.getInt("stock") + " of " + p.getString("title") + " left in stock.");
    }

    private static long subTotal(JSONArray lines) throws Exception {
        long sum = 0;
        for (JSONObject line : each(lines)) sum += line.getLong("total");
        return sum;
    }

    /** The pricing rules, all from the catalogue's "pricing": taxes on the sub-total, flat shipping below a threshold. */
    private void putTotals(JSONObject order, long discount, String couponCode) throws Exception {
        JSONObject rules = cat.getJSONObject("pricing");
        long sub = subTotal(order.getJSONArray("productList"));
        long igst = Math.round(sub * rules.getDouble("igstPercent") / 100), cgst = Math.round(sub * rules.getDouble("cgstPercent") / 100);
        long sgst = Math.round(sub * rules.getDouble("sgstPercent") / 100);
        long shipping = sub >= rules.getLong("freeShippingFrom") ? 0 : rules.getLong("shippingCharge");
        long total = sub - discount + igst + cgst + sgst + shipping;
        JSONArray totals = new JSONArray().put(total("sub_total", "Sub-Total", sub));
        if (couponCode != null) totals.put(total("coupon", "Coupon (" + couponCode + ")", -discount));
        totals.put(total("igst", "IGST (" + rules.get("igstPercent") + "%)", igst)).put(total("cgst", "CGST (" + rules.get("cgstPercent") + "%)", cgst))
                .put(total("sgst", "SGST (" + rules.get("sgstPercent") + "%)", sgst)).put(total("shipping", "Shipping", shipping))
                .put(total("total", "Total", total));
        order.put("totals", totals).put("total", total);
        if (couponCode != null) order.put("coupon_code", couponCode);
    }

    private static JSONObject total(String code, String title, long value) throws Exception {
        return o("code", code, "title", title, "text", "Rs " + value, "value", value);
    }

    private JSONObject coupon(String code) throws Exception {
        for (JSONObject c : each(cat.getJSONArray("coupons"))) if (c.getString("code").equalsIgnoreCase(code == null ? "" : code.trim())) return c;
        return null;
    }

    private static long discount(JSONObject coupon, long subTotal) throws Exception {
        if (subTotal < coupon.optLong("minSubTotal"))
            throw new Refused("Coupon " + coupon.getString("code") + " needs a sub-total of at least Rs " + coupon.getLong("minSubTotal") + ".");
        return coupon.has("percent") ? Math.round(subTotal * coupon.getDouble("percent") / 100) : Math.min(coupon.getLong("amount"), subTotal);
    }

    /** A country or state as sent (its name, or already an id) -> its id; unknown names get new ids. */
    private int placeId(String name) {
        String key = name == null ? "" : name.trim().toLowerCase();
        if (key.matches("\\d+")) return Integer.parseInt(key);
        if (key.isEmpty()) return 0;
        return placeIds.computeIfAbsent(key, k -> nextPlace++);
    }

    // ---------------------------------------------------------------- the rest

    /** Newest first, as a bare array: ResponseParser.parseFeedbackList reads the whole answer as the list. */
    private JSONArray feedbackList() {
        JSONArray list = new JSONArray();
        for (int i = feedback.size() - 1; i >= 0; i--) list.put(feedback.get(i));
        return list;
    }

    private JSONObject submitFeedback(Map<String, String> f) throws Exception {
        String text = f.getOrDefault("fdDescription", "").trim();
        if (text.isEmpty()) throw new Refused("Please write your feedback.");
        int uid = num(f, "fdUId");
        String name = users.containsKey(uid) ? users.get(uid).getString("firstname") : "Guest";
        feedback.add(o("fdId", "" + nextFeedback++, "fdUId", "" + uid, "fdUserName", name, "fdDescription", text));
        return o("message", "Thank you for your feedback, " + name + "!");
    }

    private JSONObject contact(Map<String, String> f, boolean byMail) throws Exception {
        String name = f.getOrDefault("customer_name", "").trim();
        if (name.isEmpty()) throw new Refused("Please enter your name.");
        JSONObject enquiry = o("customer_name", name, "date_added", now());
        if (byMail) {
            String email = f.getOrDefault("email", "").trim(), text = f.getOrDefault("enquiry", "").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("E-Mail Address does not appear to be valid!");
            if (text.isEmpty()) throw new Refused("Please enter your enquiry.");
            enquiries.add(enquiry.put("email", email).put("enquiry", text));
            return o("message", "Thank you, " + name + ". Your enquiry has been sent; we will reply to " + email + ".");
        }
        String mob = f.getOrDefault("mob", "").replaceAll("[\\s-]", "");
        if (!mob.matches("\\+?\\d{10,13}")) throw new Refused("Mobile number should be 10 numbers.");
        enquiries.add(enquiry.put("mob", mob));
        return o("message", "Thank you, " + name + ". We will call you at " + mob + " shortly.");
    }

    private JSONObject subscribe(Map<String, String> f) throws Exception {
        String email = f.getOrDefault("emailId", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("Please give a valid e-mail address to subscribe.");
        boolean added = subscribers.add(email.toLowerCase());
        return o("message", added ? email + " is now subscribed to our newsletter." : email + " is already subscribed to our newsletter.");
    }

    private JSONObject preowned() throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : each(cat.getJSONArray("preowned")))
            list.put(o("id", p.getInt("id"), "title", p.getString("title"), "description", p.getString("description"),
                    "image", image("preowned-" + p.getInt("id")), "price", p.getLong("price")));
        return o("productList", list);
    }

    /** getHash.php: SHA-512 hex of key|txnid|amount|productinfo|firstname|email|udf1..udf5|||||| + the catalogue's salt. */
    private JSONObject paymentHash(Map<String, String> f) throws Exception {
        for (String required : new String[] {"txnid", "amount"})
            if (f.getOrDefault(required, "").isEmpty()) throw new Refused(required + " is required.");
        StringBuilder text = new StringBuilder();
        for (String k : new String[] {"key", "txnid", "amount", "productinfo", "firstname", "email", "udf1", "udf2", "udf3", "udf4", "udf5"})
            text.append(f.getOrDefault(k, "")).append('|');
        text.append("|||||").append(cat.getString("paymentSalt"));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return o("payment_hash", hex.toString(), "txnid", f.get("txnid"));
    }

    // ---------------------------------------------------------------- helpers

    private String image(String name) { return url + "images/" + name + ".png"; }

    /** A width x height PNG of one colour taken from the name. */
    static byte[] png(String name, int width, int height) throws IOException {
        int h = name.replaceFirst("\\.[a-zA-Z]+$", "").hashCode();
        byte[] rgb = {(byte) (60 + (h & 0x7f)), (byte) (60 + ((h >> 8) & 0x7f)), (byte) (60 + ((h >> 16) & 0x7f))};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * width]; // filter byte 0, then RGB triples
            for (int x = 0; x < width; x++) System.arraycopy(rgb, 0, row, 1 + 3 * x, 3);
            for (int y = 0; y < height; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        d.writeInt(width); d.writeInt(height); d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length); d.writeBytes(type); d.write(data); d.writeInt((int) crc.getValue());
    }

    private static int num(Map<String, String> f, String key) {
        String v = f.getOrDefault(key, "").trim();
        if (v.isEmpty()) return 0;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Refused(key + " must be a number, not \"" + v + "\".");
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static JSONObject o(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static List<JSONObject> each(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
