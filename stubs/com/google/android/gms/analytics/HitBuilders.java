// Stand-in for Google Analytics' HitBuilders; EventBuilder builds an event as a map with the keys category, action and label.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        /**
         * Plain keys here; the library uses its own parameter keys and hit type.
         */
        private final Map<String, String> event = new LinkedHashMap<String, String>();

        public EventBuilder setCategory(String category) {
            event.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            event.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            event.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return event;
        }
    }
}
