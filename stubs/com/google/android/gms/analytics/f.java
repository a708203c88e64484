// Stand-in for Google Analytics' HitBuilders, under the obfuscated names the sources use; f.a builds an event as a map with the keys category, action and label.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {

    public static class a {

        private final Map<String, String> event = new LinkedHashMap<String, String>();

        public a a(String category) {
            event.put("category", category);
            return this;
        }

        public a b(String action) {
            event.put("action", action);
            return this;
        }

        public a c(String label) {
            event.put("label", label);
            return this;
        }

        /** build */
        public Map<String, String> a() {
            return event;
        }
    }
}
