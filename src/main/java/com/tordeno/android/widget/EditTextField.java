/*
 * An edit text that can switch to masked or phone input and to one of two looks, and that drops
 * focus or hides the soft keyboard on back, search, the search action and detaching. setType and
 * setStyle only change the view for their non-DEFAULT values, so choosing DEFAULT later keeps
 * whatever an earlier call applied. Keyboard hiding goes through Common.dismissKeyboard.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

public class EditTextField extends AppCompatEditText {

    private Type type;
    private Style style;

    public enum Type {
        DEFAULT,
        PASSWORD,
        PHONE
    }

    public enum Style {
        DEFAULT,
        BOX,
        BLACK_WHITE
    }

    public EditTextField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * PASSWORD only masks the displayed text and leaves the input type as it was. A null type
     * throws when the switch reads it.
     */
    public void setType(Type fieldType) {
        type = fieldType;
        
        switch (type) {
            case PASSWORD:
                setTransformationMethod(new PasswordTransformationMethod());
                break;
            case PHONE:
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    public void setStyle(Style fieldStyle) {
        style = fieldStyle;

        switch (style) {
            case BOX:
                setTextColor(Color.BLACK);
                // Each call loads a new drawable from the view's context, so fields do not share
                // one background instance.
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edittext_rectangle_border_background));
                break;
            case BLACK_WHITE:
                setTextColor(Color.WHITE);
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.transparent_rounded_border_button_selector));
                break;
        }
    }

    public void dismissKeyboard() {
        Common.dismissKeyboard(getContext(), this);
    }

    // Clears focus when the back or search key is pressed before the IME handles it.
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) ||
            (keyCode == KeyEvent.KEYCODE_SEARCH)) {
            EditTextField.this.clearFocus();
        }
        // Returning false lets the IME and the view still handle the key after focus has been
        // cleared.
        return false;
    }

    // Dismisses the keyboard when the search action is triggered.
    public void onEditorAction(int actionCode) {
        // The normal editor action handling runs first, and only the search action then also hides
        // the keyboard.
        super.onEditorAction(actionCode);
        switch(actionCode) {
            case EditorInfo.IME_ACTION_SEARCH:
                Common.dismissKeyboard(getContext(), this);
                break;

            default:
                break;
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The keyboard is hidden only if the view was still shown when it was detached.
        if(this.isShown()) {
            Common.dismissKeyboard(getContext(), this);
        }
    }
}
