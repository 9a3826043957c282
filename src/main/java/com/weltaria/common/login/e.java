/*
 * Holds the nested class a, whose two private string fields a and b are read by the methods of the
 * same names.
 */
package com.weltaria.common.login;

public class e {

    /**
     * The login request; its field names are the request's JSON keys.
     */
    public static class a {
        // the app's id at the sign-in service
        private String a;
        // the scope asked for
        private String b;

        public String a() {
            return a;
        }

        public String b() {
            return b;
        }
    }
}
