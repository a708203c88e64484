// Stand-in for the PayUmoney SDK's PayUmoneyConfig, its look-and-feel configuration; the payment screen stand-in shows the title, the colours are only kept.
package com.payumoney.core;

public class PayUmoneyConfig {

    private static PayUmoneyConfig instance;

    private String title;
    private String primaryColor;
    private String primaryDarkColor;
    private String accentColor;

    /** The one configuration. */
    public static PayUmoneyConfig getInstance() {
        if (instance == null) {
            instance = new PayUmoneyConfig();
        }
        return instance;
    }

    /** The payment screen's title. */
    public void setPayUmoneyActivityTitle(String title) {
        this.title = title;
    }

    public void setColorPrimary(String color) {
        primaryColor = color;
    }

    public void setColorPrimaryDark(String color) {
        primaryDarkColor = color;
    }

    public void setAccentColor(String color) {
        accentColor = color;
    }

    public String getTitle() {
        return title;
    }
}
