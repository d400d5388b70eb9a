/*
 * Styles a MaterialButton in one pass, setting its shape, elevation, background, stroke, text and
 * icon colors from custom XML attributes or from field defaults. Both constructors end in setupUI,
 * so every styling choice is made once, at construction, from the fields read there. Changing a
 * field later has no visible effect unless setupUI runs again. Colors left unset stay 0 and are
 * replaced by defaults that depend on the button type and on whether brand colors are used.
 * disable toggles the enabled state and recolors the icon.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

public class PSButton extends MaterialButton {

    /**
     * Values of the psButtonType attribute. Any other value falls into the transparent branch of
     * setupUI.
     */
    private static final int TYPE_BORDERED = 0;
    private static final int TYPE_FILLED = 1;
    private static final int TYPE_TRANSPARENT = 2;
    private static final int TYPE_ICON = 3;

    /**
     * Values of psButtonShape. Anything other than the pill value gets rounded corners.
     */
    private static final int SHAPE_TYPE_ROUNDED_CORNERS = 0;
    private static final int SHAPE_TYPE_PILL = 1;

    /**
     * True only matters for the code-only constructor. The XML constructor overwrites it with
     * false when psButtonBranded is absent.
     */
    private boolean branded = true;
    private int type = TYPE_BORDERED;
    private int shapeType = SHAPE_TYPE_ROUNDED_CORNERS;
    private boolean isFlat;
    private boolean enableAutoTextSize;
    private boolean addPadding;
    /**
     * These colors start at 0, which setupUI and setButtonTextColor read as not set. A color
     * attribute that resolves to fully transparent black is therefore also replaced by the
     * default.
     */
    private int textColor;
    private int backgroundColor;
    private int strokeColor;

    public PSButton(Context context) {
        super(context);

        setupUI();
    }

    public PSButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads with no default style attribute or resource, so only values given in the layout or
        // its style are seen. The array is recycled in the finally block even if a read throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PSButton, 0, 0);

        try {
            branded = ta.getBoolean(R.styleable.PSButton_psButtonBranded, false);

            type = ta.getInteger(R.styleable.PSButton_psButtonType, TYPE_BORDERED);

            shapeType = ta.getInteger(R.styleable.PSButton_psButtonShape, SHAPE_TYPE_ROUNDED_CORNERS);

            isFlat = ta.getBoolean(R.styleable.PSButton_psButtonFlat, false);

            enableAutoTextSize = ta.getBoolean(R.styleable.PSButton_psAutoTextSize, false);

            addPadding = ta.getBoolean(R.styleable.PSButton_psAddPadding, false);

            if (ta.hasValue(R.styleable.PSButton_psButtonTextColor)) {
                // The color state list is reduced to its default color, so per-state colors such
                // as pressed or disabled are dropped.
                textColor = ta.getColorStateList(R.styleable.PSButton_psButtonTextColor).getDefaultColor();
            }

            if (ta.hasValue(R.styleable.PSButton_psButtonBackgroundColor)) {
                backgroundColor = ta.getColorStateList(R.styleable.PSButton_psButtonBackgroundColor).getDefaultColor();
            }

            if (ta.hasValue(R.styleable.PSButton_psButtonStrokeColor)) {
                strokeColor = ta.getColorStateList(R.styleable.PSButton_psButtonStrokeColor).getDefaultColor();
            }

            // Styling runs only after every field above is read, since setupUI depends on all of
            // them.
            setupUI();

        } finally {
            ta.recycle();
        }
    }

    private void setupUI() {
        if (shapeType == SHAPE_TYPE_PILL){
            ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel();
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setAllCornerSizes(ShapeAppearanceModel.PILL)
                    .build();
            setShapeAppearanceModel(shapeAppearanceModel);

        } else{
            // The radius is in pixels, so its visual size varies with screen density.
            setCornerRadius(16);
        }

        // Padding is in raw pixels (15 left and right, 10 top and bottom) and replaces any padding
        // from the layout.
        if (addPadding) {
            // Add padding if needed
            setPadding(15, 10, 15, 10);
        }

        if (isFlat) {
            // Remove default button elevation
            setStateListAnimator(null);
        }

        // Filled buttons get a background color. Bordered buttons get a background plus a 3 px
        // stroke. Transparent, icon and unknown types get no background, a light ripple and no
        // elevation, whatever isFlat says.
        switch (type) {
            case TYPE_FILLED:
                // Add the default background color if none is set
                int backgroundColorLocal = backgroundColor;
                if (backgroundColorLocal == 0) {
                    // Branded filled buttons use the brand section color as background, paired
                    // with brand font color text in setButtonTextColor. Unbranded, they give a
                    // black button with white text.
                    backgroundColorLocal = branded ? BrandAttribute.brandSectionColor() : Color.BLACK;
                }
                setBackgroundColor(backgroundColorLocal);
                break;
            case TYPE_BORDERED:
                // Set background color. If none set, use the default one.
                int bordereBackgroundColorLocal = backgroundColor;
                if (bordereBackgroundColorLocal == 0) {
                    // Bordered buttons invert the filled scheme: the branded background is the
                    // brand font color, and the text falls to the brand section color.
                    bordereBackgroundColorLocal = branded ? BrandAttribute.brandFontColor() : Color.WHITE;
                }
                setBackgroundColor(bordereBackgroundColorLocal);

                // Get overrided stroke color, and add the default one if not set
                int strokeColorLocal = strokeColor;
                ColorStateList strokeColorStateList;
                if (strokeColorLocal != 0) {
                    // An explicit stroke color wins over branding. Without one, branded buttons
                    // use Common's custom tint list and others a black one.
                    strokeColorStateList = Common.getBackgroundTintList(strokeColorLocal);
                } else {
                    strokeColorStateList = branded ? Common.getCustomBackgroundTintList() : Common.getBackgroundTintList(Color.BLACK);
                }

                // Apply the stroke color tint
                setStrokeColor(strokeColorStateList);
                // The stroke width is in pixels.
                setStrokeWidth(3);
                break;
            case TYPE_TRANSPARENT:
            case TYPE_ICON:
            default:
                // Set empty background
                setBackgroundColor(Color.TRANSPARENT);
                // Set ripple effect color to a light transparent one
                setRippleColor(Common.getBackgroundTintList(ContextCompat.getColor(getContext(), R.color.transparent_light)));
                // Clearing the state list animator and the elevation removes the shadow that would
                // otherwise show under a transparent background.
                setStateListAnimator(null);
                setElevation(0f);
        }

        // Set default button text color based on type and if branded or not
        setButtonTextColor(type);

        // Set default font type
        setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));

        // Disable all-caps text
        setAllCaps(false);

        // Check auto size text feature
        if (enableAutoTextSize) {
            // The auto-size range runs from 10 up to the current text size in steps of 1, with
            // unit 2 being TypedValue.COMPLEX_UNIT_SP, so text can only shrink below its set size.
            // For example, 42 px at scaled density 3 gives a maximum of 14 sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, getIntTextSize(), 1, 2);
        }

        // Set default icon tint colors
        if (getIcon() != null) {
            // Only an icon present at construction is tinted here.
            setIconTint(branded ? Common.getCustomBackgroundTintList() : Common.getBackgroundTintList(Color.BLACK));
        }
    }

    // Set default button text color based on type, and branded or not
    private void setButtonTextColor(int type) {
        // Filled buttons default to white or brand font color text. Every other type defaults to
        // grey or brand section color.
        if (type == TYPE_FILLED) {
            // If no text color was overridden, apply the default one
            int textColorLocal = textColor;
            if (textColorLocal == 0) {
                textColorLocal = branded ? BrandAttribute.brandFontColor() : Color.WHITE;
            }

            setTextColor(textColorLocal);
        } else {
            // If no text color was overridden, apply the default one
            int textColorLocal = textColor;
            if (textColorLocal == 0) {
                textColorLocal = branded ? BrandAttribute.brandSectionColor() : ContextCompat.getColor(getContext(), R.color.grey);
            }
            setTextColor(textColorLocal);
        }
    }

    // Convert text size from pixels to an int scaled size
    public int getIntTextSize() {
        // Dividing the pixel text size by the scaled density gives sp, truncated toward zero: 40
        // px at 3.0 gives 13.
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (this.getTextSize() / scaledDensity);
    }

    public void disable(boolean disable) {
        // Disabled icons turn light grey and enabled ones black, replacing any branded tint set in
        // setupUI.
        if (getIcon() != null) setIconTint(Common.getBackgroundTintList(disable ? Color.LTGRAY : Color.BLACK));
        this.setEnabled(!disable);
    }
}
