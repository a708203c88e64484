// Stand-in for the PayUmoney SDK's look-and-feel configuration, under the obfuscated name the sources use; the payment screen stand-in shows the title, the colours are only kept.
package com.payumoney.core;

public class a_2 {

    private static a_2 instance;

    private String title;
    private String primaryColor;
    private String primaryDarkColor;
    private String accentColor;

    /** The one configuration. */
    public static a_2 b() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** The payment screen's title. */
    public void e(String title) {
        this.title = title;
    }

    public void b(String color) {
        primaryColor = color;
    }

    public void a(String color) {
        primaryDarkColor = color;
    }

    public void d(String color) {
        accentColor = color;
    }

    public String getTitle() {
        return title;
    }
}
