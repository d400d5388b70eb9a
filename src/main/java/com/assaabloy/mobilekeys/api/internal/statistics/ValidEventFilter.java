package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.Collections;
import java.util.Set;

/** The analytics event names that the server wants reported. */
public class ValidEventFilter {
    private final Set<String> events;

    public ValidEventFilter(Set<String> events) {
        this.events = events;
    }

    public Set<String> getEvents() {
        // A null set reads as empty, so it then contains no event name; a non-null set is returned
        // uncopied.
        return events == null ? Collections.<String>emptySet() : events;
    }
}
