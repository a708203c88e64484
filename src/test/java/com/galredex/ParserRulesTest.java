/*
 * Runs ResponseParser on hand-written JSON and checks the model objects it returns. Each result is
 * read back as getter values joined by spaces, with rows joined by semicolons. The inputs use
 * unquoted keys and single quotes, so the parser must accept lenient JSON. Each expected string
 * follows the getter the parser stores a source key in: a product title is read through
 * getCouponCode, a banner image URL through getFullName and a feedback user name through
 * getZipCode.
 */
package com.galredex;

import static org.junit.Assert.*;

import com.galredex.model.*;
import com.galredex.util.*;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest extends ShopTestBase {

    private final ResponseParser parser = new ResponseParser();

    /**
     * Maps each element with row and joins with semicolons, so an empty list gives an empty
     * string.
     */
    private static <T> String rows(List<T> list, Function<T, String> row) {
        return list.stream().map(row).collect(Collectors.joining(";"));
    }

    private static String item(CartItem c) {
        // Product id, title, original price, charged price and first image. With no special price
        // the original price is 0 and the charged price is productPrice. With a special price, 599
        // becomes the original price and 499 the charged one.
        return c.getLineNumber() + " " + c.getCouponCode() + " " + c.getPrice() + " " + c.getCreatedAt() + " " + c.getProductName();
    }

    @Test
    public void productListShapesAndFallbacks() {
        // A single object instead of an array is read as one product. With no title, the model M1
        // fills the title.
        assertEquals("1 M1 0 250 null", rows(parser.parseProductList(
                "{productList:{product_id:1,model:'M1',productPrice:250,stock_status:'In'}}"), ParserRulesTest::item));
        // A specialPrice of 'null' or blank counts as none. productImages may be an array, whose
        // first entry is used, or an object, kept as its JSON text. The entry without product_id
        // is dropped.
        List<CartItem> list = parser.parseProductList("{productList:["
                + "{product_id:2,model:'M2',title:'Phone',productType:'n',quantity:5,specialPrice:499,productPrice:599,stock_status:'In',productImages:['a.png','b.png']},"
                + "{product_id:3,model:'M3',productType:'n',quantity:1,specialPrice:'null',productPrice:300,stock_status:'In',productImages:{main:'c.png'}},"
                + "{product_id:4,model:'M4',productType:'n',quantity:1,specialPrice:' ',productPrice:200,stock_status:'In'},"
                + "{model:'bad',productPrice:1,stock_status:'In'}]}");
        assertEquals("2 Phone 599 499 a.png;3 M3 0 300 {\"main\":\"c.png\"};4 M4 0 200 null", rows(list, ParserRulesTest::item));
        assertEquals(5, list.get(0).getDiscountPercent());
        // Unparsable text, and a lone object without product_id, both give an empty list rather
        // than an exception.
        assertTrue(parser.parseProductList("not json").isEmpty());
        assertTrue(parser.parseProductList("{productList:{model:'bad',productPrice:1,stock_status:'In'}}").isEmpty());

        // Summaries read id, title, image and price. Parsing stops at 902, which lacks fields, so
        // 903 is not returned even though it is complete.
        assertEquals("901 Desk 0 4500 d.png", rows(parser.parseProductSummaries("{productList:["
                + "{id:901,title:'Desk',description:'Oak',image:'d.png',price:4500},{id:902,title:'no price'},"
                + "{id:903,title:'Lamp',description:'x',image:'l.png',price:1}]}"), ParserRulesTest::item));
    }

    @Test
    public void bannersFallBackOnlyWhenNothingParsed() {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // With nothing stored, the three bundled banners come back as imageBaseUrl plus
        // data/BANNERS/ plus the file name, with spaces percent-encoded.
        String base = ResponseParser.imageBaseUrl + "data/BANNERS/";
        assertEquals(base + "9plus9banner.jpg;" + base + "banner%20payment%20method.png;" + base + "grocery-products-900x300.jpg",
                rows(parser.parseBanners(prefs), Session::getFullName));
        // Once stored home data yields a banner, the bundled fallback is not used. link, title and
        // image_url land in getUserId, getToken and getFullName, and the entry with only a link is
        // dropped.
        prefs.saveHomeData("[{link:'cat/11',title:'Phones',image_url:'p.png'},{link:'x'}]", null, null);
        assertEquals("cat/11 Phones p.png", rows(parser.parseBanners(prefs), s -> s.getUserId() + " " + s.getToken() + " " + s.getFullName()));
    }

    @Test
    public void feedbackPaymentOptionsAndDates() {
        assertTrue(parser.parseFeedbackList(null).isEmpty());
        // The user name is read through getZipCode and the description through getPhone. A missing
        // description stays null, and a single object works as a one-item list.
        Function<Contact, String> fb = c -> c.getZipCode() + ":" + c.getPhone();
        assertEquals("Asha:Nice", rows(parser.parseFeedbackList("{fdId:'1',fdUId:'2',fdUserName:'Asha',fdDescription:'Nice'}"), fb));
        assertEquals("Asha:Nice;Ravi:null", rows(parser.parseFeedbackList(
                "[{fdId:'1',fdUId:'2',fdUserName:'Asha',fdDescription:'Nice'},{fdId:'3',fdUId:'0',fdUserName:'Ravi'}]"), fb));

        // Each entry is upper-cased with its commas removed, so 'cash, card' becomes CASH CARD.
        // Text that is not an array gives null.
        assertArrayEquals(new String[] {"CASH CARD", "UPI"}, parser.parseUpperCaseArray("['cash, card','upi']"));
        assertNull(parser.parseUpperCaseArray("oops"));

        // Input must be a date-time such as 2024-03-05 10:00:00 and comes out as 05 Mar, 2024. Any
        // other shape gives an empty string.
        assertEquals("05 Mar, 2024", AppUtils.formatDate("2024-03-05 10:00:00"));
        assertEquals("", AppUtils.formatDate("05/03/2024"));
    }

    @Test
    public void orderTotalsByCodeAndOrderListStopsAtBadOrder() {
        String head = "customer_id:7,payment_country_id:99,payment_zone_id:1480,shipping_country_id:98,shipping_zone_id:1481,total:1200,order_id:1001,";
        // Totals are picked by their code into separate getters: sub total 1000, shipping 0, total
        // 1200, igst 90, cgst 45, sgst 46. The upper-case SUB_TOTAL code is still matched, and the
        // coupon entry appears in none of the getters read here.
        Product o = parser.parseOrder("{" + head + "totals:[{code:'SUB_TOTAL',text:'1000'},{code:'shipping',text:'0'},{code:'igst',text:'90'},"
                + "{code:'cgst',text:'45'},{code:'sgst',text:'46'},{code:'coupon',text:'-10'},{code:'total',text:'1200'}]}");
        assertEquals("1000 0 1200 90 45 46 1200 1001 7 99 1480 98 1481", String.join(" ", o.getProductName(), o.getImageUrl(), o.getDescription(),
                o.getCurrency(), o.getColor(), o.getSize(), "" + o.getProductId(), "" + o.getBrandId(), "" + o.getMinOrder(),
                "" + o.getMaxOrder(), "" + o.getStepSize(), "" + o.getStock(), "" + o.getCategoryId()));
        // An order without customer, location or totals fields still parses, but getBrandId reads
        // 0 and getDescription stays null.
        Product none = parser.parseOrder("{order_id:5,total:3}");
        assertEquals(0, none.getBrandId());
        assertNull(none.getDescription());

        // Three entries give only two rows: the full order 1001 and one row of defaults. Reading
        // therefore stops once an incomplete entry is reached.
        List<Product> orders = parser.parseOrderList("[{" + head + "date_added:'2024-03-05',order_status:'Pending',totals:[{code:'total',text:'1200'},{code:'igst',text:'9'}],"
                + "productList:[{product_id:1,order_id:1001,name:'A',model:'m',quantity:2,price:600,reward:0}]},{order_id:1002},{customer_id:8,total:1}]");
        // Each row is read as order id, total, date, status, getPageIndex and currency. Currency
        // stays null here even though the totals hold an igst entry.
        assertEquals("1001 1200 2024-03-05 Pending 1 null;0 null null null 0 null",
                rows(orders, p -> p.getBrandId() + " " + p.getDescription() + " " + p.getPrice() + " " + p.getThumbnail() + " " + p.getPageIndex() + " " + p.getCurrency()));
    }
}
