/*
 * Connects a WebView page to native code: the page calls canvasRequest with a JSON string, which
 * Gson maps to a CanvasResponse and passes to the listener given at construction. Malformed JSON
 * is logged and dropped.
 */
package com.tordeno.android.golfer.amenities;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class AmenityJavascriptInterface {

    private final String TAG = AmenityJavascriptInterface.class.getCanonicalName();

    public interface AmenityJavascriptInterfaceListener {
        void javascriptResponseReceived(CanvasResponse response);
    }

    /**
     * Either field stays null when the JSON leaves it out.
     */
    public static class CanvasResponse {
        @SerializedName("action")
        public CanvasResponseAction action;

        @SerializedName("identifier")
        public String identifier;
    }

    /**
     * The SerializedName strings are the values the page sends in "action"; Gson turns an
     * unmatched string into a null action.
     */
    public enum CanvasResponseAction {
        @SerializedName("componentTapped")  COMPONENT_TAPPED,
        @SerializedName("golferSignature") GOLFER_SIGNATURE,
        @SerializedName("componentClosed") COMPONENT_CLOSED,
        @SerializedName("canvasReady") CANVAS_READY
    }

    private Context context;
    private Gson gson;
    private AmenityJavascriptInterfaceListener listener;

    public AmenityJavascriptInterface(Context c, AmenityJavascriptInterfaceListener l) {
        context = c;
        listener = l;

        gson = new Gson();
    }

    @JavascriptInterface
    public void canvasRequest(String request) {
        try {
            // Gson returns null for empty input, so the check below skips the listener in that
            // case.
            CanvasResponse canvasResponse = gson.fromJson(request, CanvasResponse.class);

            if (listener != null && canvasResponse != null) {
                listener.javascriptResponseReceived(canvasResponse);
            }
        } catch (JsonSyntaxException ex) {
            Log.e(TAG, ex.getLocalizedMessage());
        }

    }

}
