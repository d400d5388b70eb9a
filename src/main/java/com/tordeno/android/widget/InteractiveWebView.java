/*
 * A WebView that hands a map from native code to the loaded page as a handleEvent CustomEvent
 * dispatched on window, with the map as the event's detail. The Java map is wrapped under the key
 * "detail" and serialised by Gson into the event's options object.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class InteractiveWebView extends WebView {

    public InteractiveWebView(Context context) {
        super(context);
    }

    public InteractiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleRequest(Map<String, Object> request) {

        Map<String, Object> detail = new HashMap<>();
        detail.put("detail", request);

        Gson gson = new GsonBuilder().create();

        // For a request {"a":1} this runs window.dispatchEvent(new CustomEvent('handleEvent',
        // {"detail":{"a":1}})). post queues the call on the view's UI thread, so handleRequest may
        // be called from another thread.
        post(() -> { evaluateJavascript(String.format("window.dispatchEvent(new CustomEvent('handleEvent', %s))", gson.toJson(detail)), null); });
    }
}
