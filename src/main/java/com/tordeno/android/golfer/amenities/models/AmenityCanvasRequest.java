/*
 * Builds a command for the canvas view as a plain map: an action name plus an optional data map
 * whose keys come from the DataKey enum.
 */
package com.tordeno.android.golfer.amenities.models;

import java.util.HashMap;
import java.util.Map;

public class AmenityCanvasRequest {
    private Action action;
    private Map<DataKey, Object> data;

    public AmenityCanvasRequest(Action action, Map<DataKey, Object> data) {
        this.action = action;
        this.data = data;
    }

    /**
     * Returns a map with action set to action.value and, when data is not null, a data map whose
     * keys are each DataKey's string key. With null data the data entry is left out entirely. For
     * example, SET_ZOOM_LEVEL with ZOOM_LEVEL=2 gives action setZoomLevel and data {zoomLevel: 2}.
     * The action must be non-null, or reading its value throws.
     */
    public Map<String, Object> requestDataString() {
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, Object> internalData = new HashMap<String, Object>();
        if (data != null) {
            for (Map.Entry<DataKey, Object> entry : data.entrySet()) {
                internalData.put(entry.getKey().key, entry.getValue());
            }
            result.put("data", internalData);
        }
        result.put("action", action.value);
        return result;
    }

    public enum Action {
        ZOOM_IN("zoomIn"),
        ZOOM_OUT("zoomOut"),
        SET_ZOOM_LEVEL("setZoomLevel"),
        SCROLL_TO_COMPONENT("scrollToComponent"),
        SHOW_BOOKINGS("showBookings");

        public final String value;

        Action(String value) {
            this.value = value;
        }
    }

    public enum DataKey {
        COMPONENT_ID("componentId"),
        BOOKINGS("bookings"),
        ZOOM_LEVEL("zoomLevel"),
        TIMESTAMP("timestamp");

        public final String key;

        DataKey(String key) {
            this.key = key;
        }
    }
}
