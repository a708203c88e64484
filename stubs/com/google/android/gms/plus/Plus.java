// Stand-in for Google+'s Plus entry point: the API and scope names, and the People and Account APIs, which answer with the test account a test has set through setTestAccount (there is none by default).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

    /**
     * Plain strings here; the library's API and SCOPE_PLUS_LOGIN are Api and Scope objects.
     */
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private static Person testPerson;
    private static String testAccountName;

    /** Test hook: sign-in succeeds as this account from now on. */
    public static void setTestAccount(String name, String email, String id) {
        testPerson = new Person(name, id);
        testAccountName = email;
    }

    /** Test hook: back to no account (sign-in fails). */
    public static void clearTestAccount() {
        testPerson = null;
        testAccountName = null;
    }

    public static boolean hasTestAccount() {
        return testPerson != null;
    }

    public static class People {

        /** The signed-in person, or null when the client is not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? testPerson : null;
        }
    }

    public static class Account {

        /** The signed-in account's e-mail address, or null when the client is not connected. */
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? testAccountName : null;
        }
    }
}
