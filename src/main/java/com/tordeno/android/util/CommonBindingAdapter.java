/*
 * Static helpers that put data onto views: images through Picasso, formatted timestamps,
 * visibility, DateGraphicView dates and top padding.
 */
package com.tordeno.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeno.android.widget.DateGraphicView;
import com.squareup.picasso.Picasso;

public class CommonBindingAdapter {

    public static void loadImage(ImageView imageView, String imageUrl, int placeholderResId, int errorResId) {
        if(Common.isStringValid(imageUrl)) {
            // Placeholder and error images are used only when both ids are positive; otherwise
            // Picasso loads the URL with neither.
            if(placeholderResId > 0 && errorResId > 0) {
                Picasso.get().load(imageUrl)
                        .placeholder(placeholderResId)
                        .error(errorResId)
                        .into(imageView);
            } else {
                Picasso.get().load(imageUrl).into(imageView);
            }
        } else if(placeholderResId > 0) {
            imageView.setImageResource(placeholderResId);
        }
    }

    public static void formatDate(TextView textView, int timestamp, String format) {
        // An invalid format leaves the text untouched; a null result from DateUtil clears it.
        if(Common.isStringValid(format)) {
            String formattedString = DateUtil.convertTimestampToString(timestamp, format, null);
            textView.setText((formattedString == null) ? "" : formattedString);
        }
    }

    public static void isVisible(View view, boolean isVisible) {
        // GONE frees the view's space in layout, while isInvisible below hides it with INVISIBLE
        // and keeps its space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static void isInvisible(View view, boolean isInvisible) {
        view.setVisibility(isInvisible ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * Sets the date shown by a DateGraphicView from a timestamp.
     */
    public static void setDateGraphicTimeStamp(DateGraphicView dateGraphicView, int timestamp) {
        dateGraphicView.setDateFromTimestamp(timestamp);
    }

    public static void addTopPadding(View v, boolean addPadding, int paddingFactor) {
        int topPad = 0;
        if(addPadding) {
            topPad = Common.convertIntToDp(paddingFactor, v.getContext());
        }
        // Left, right and bottom padding are reset to zero; without addPadding the top is zero
        // too.
        v.setPadding(0, topPad, 0, 0);
    }
}
