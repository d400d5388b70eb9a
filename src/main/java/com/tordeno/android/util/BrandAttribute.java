/*
 * Static shortcuts that fetch the brand typeface and menu section colours from the shared
 * ApplicationPS instance, so callers need no reference to it.
 */
package com.tordeno.android.util;

import android.graphics.Typeface;

import com.tordeno.android.application.ApplicationPS;

public class BrandAttribute {
    public static Typeface brandTypeface(FontType fontType){
        return ApplicationPS.sharedInstance.getCustomFont(fontType);
    }

    public static int brandSectionColor(){
        return ApplicationPS.sharedInstance.getMenuSectionColor();
    }

    public static int brandFontColor(){
        return ApplicationPS.sharedInstance.getMenuSectionFontColor();
    }
}
