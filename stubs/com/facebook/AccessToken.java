// Stand-in for the Facebook SDK's AccessToken: here it carries the test account it was issued for.
package com.facebook;

public class AccessToken {

    final String name;
    final String email;
    final String userId;

    public AccessToken(String name, String email, String userId) {
        this.name = name;
        this.email = email;
        this.userId = userId;
    }
}
