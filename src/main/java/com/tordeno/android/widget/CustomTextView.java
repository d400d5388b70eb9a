package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.FontType;

/**
 * A text view in the club's font (PacesetterCustomFontDetails) whose sizes are scaled by the
 * configured font size multiplier.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Uses the club's font when one is configured; otherwise the layout's typeface stays.
     */
    private void init() {
        // Layout previews, or a missing ApplicationPS.sharedInstance, leave the layout's typeface
        // in place.
        if (isInEditMode() || ApplicationPS.sharedInstance == null) {
            return;
        }
        // A bold typeface from the layout picks the club's bold font; anything else gets the
        // regular one.
        boolean bold = getTypeface() != null && getTypeface().isBold();
        Typeface typeface = ApplicationPS.sharedInstance.getCustomFont(bold ? FontType.BOLD : FontType.REGULAR);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Sets the club's font of the given type and the size (sp) times the multiplier.
     */
    public void setTextSizeMultiplierWithCustomFont(FontType fontType, float size) {
        // Needs ApplicationPS.sharedInstance to be set; unlike init, this does not check for null.
        ApplicationPS.sharedInstance.setTextWithCustomFont(this, fontType, size);
    }

    /**
     * Sets the size (sp) times the configured multiplier, 10 at least.
     */
    public void setTextSizeMultiplier(float size) {
        setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(size));
    }

    /**
     * Sets the club's font of the given type and the size (sp), times the multiplier only when
     * useMultiplier is set.
     */
    public void setCustomFont(FontType fontType, float size, boolean useMultiplier) {
        setTypeface(ApplicationPS.sharedInstance.getCustomFont(fontType));
        setTextSize(useMultiplier ? ApplicationPS.sharedInstance.fontSizeWithMultiplier(size) : size);
    }

    /**
     * Colours the text in the club's section colour, as a branded bordered PSButton.
     */
    public void setBrandTextColor() {
        setTextColor(BrandAttribute.brandSectionColor());
    }

    /**
     * Lets the text shrink, down to 10sp, to fit the view; it never grows past its current size.
     */
    public void enableAutoSize() {
        // getTextSize is in pixels, so both bounds are pixels. For example, at density 2 with font
        // scale 1, 10sp is 20 px. With the current size at or below that, auto-size stays off.
        int maxSize = (int) getTextSize();
        int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        if (maxSize > minSize) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }
}
