/*
 * Builds a custom Toolbar by inflating a content layout with a title and a left and right option,
 * where each option shows either a text view or an icon. The two-argument constructor reads XML
 * attributes, or takes colors from ApplicationPS when useBrandAttrs is set, before calling
 * initView. initView caches the found views, and later setters work on those cached views. The
 * option type chosen at that point decides which view of each pair the enable, disable and
 * visibility methods change. Clicks go through onLeftOptionClicked and onRightOptionClicked to a
 * listener that can be set at any time after construction.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

public class ToolbarView extends Toolbar {
    private final String TAG = ToolbarView.class.getName();

    /**
     * These are the accepted values for the option type attributes. With any other value, a shown
     * option keeps its layout visibility and gets no click handler.
     */
    public static final int OPTION_TEXT_TYPE = 0;
    public static final int OPTION_ICON_TYPE = 1;

    public interface ToolbarViewListener {
        void leftOptionClicked();
        void rightOptionClicked();
    }

    /**
     * When true, colors come from ApplicationPS, the XML color attributes are ignored, and custom
     * fonts are applied to the title and the right text option.
     */
    private boolean mUseBrandAttrs;

    /**
     * These defaults stay in effect for the one-argument constructor, which reads no attributes.
     */
    private int mBackgroundColor = Color.BLACK;
    private int mTitleTextColor = Color.WHITE;
    private String mTitle;

    private boolean mShowLeftOption;
    private int mLeftOptionType;
    private int mLeftIconResource;
    private String mLeftOptionText;

    private boolean mShowRightOption;
    private int mRightOptionType;
    private int mRightIconResource;
    private String mRightOptionText;

    private int mOptionColor = Color.WHITE;

    private TextView mTitleTextView;

    private TextView mLeftTextOptionTextView;
    private ImageView mLeftIconOptionImageView;

    private TextView mRightTextOptionTextView;
    private ImageView mRightIconOptionImageView;

    private ToolbarViewListener mListener;

    /**
     * With no attributes, both options stay hidden because the show flags default to false.
     */
    public ToolbarView(Context context) {
        super(context);
        initView();
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The finally block recycles the TypedArray even if initView throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Toolbar, 0, 0);
        try {
            mTitle = a.getString(R.styleable.Toolbar_toolbarTitle);

            mShowLeftOption = a.getBoolean(R.styleable.Toolbar_showLeftOption, false);
            mLeftOptionType = a.getInteger(R.styleable.Toolbar_leftOptionType, OPTION_TEXT_TYPE);
            mLeftOptionText = a.getString(R.styleable.Toolbar_leftOptionText);
            // These default drawables are used when the icon attribute is absent.
            mLeftIconResource = a.getResourceId(R.styleable.Toolbar_leftOptionIcon, R.drawable.icons8_left_96);

            mShowRightOption = a.getBoolean(R.styleable.Toolbar_showRightOption, false);
            mRightOptionType = a.getInteger(R.styleable.Toolbar_rightOptionType, OPTION_TEXT_TYPE);
            mRightOptionText = a.getString(R.styleable.Toolbar_rightOptionText);
            mRightIconResource = a.getResourceId(R.styleable.Toolbar_rightOptionIcon, R.drawable.large_plus_40_2x);

            mUseBrandAttrs = a.getBoolean(R.styleable.Toolbar_useBrandAttrs, false);
            if (mUseBrandAttrs) {
                mBackgroundColor = ApplicationPS.sharedInstance.getMenuSectionColor();
                mTitleTextColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();
                mOptionColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();
            } else {
                mBackgroundColor = a.getInteger(R.styleable.Toolbar_toolbarBackgroundColor, Color.BLACK);
                mTitleTextColor = a.getInteger(R.styleable.Toolbar_toolbarTitleColor, Color.WHITE);
                mOptionColor = a.getInteger(R.styleable.Toolbar_optionColor, Color.WHITE);
            }

            // This runs last because initView reads every field set above.
            initView();
        } finally {
            a.recycle();
        }
    }

    private void initView() {
      View contentView;
      // Clearing the Toolbar's default content insets lets the inflated content span the full
      // width.
      setContentInsetsAbsolute(0, 0);
      // The view is inflated with attachToRoot false and added explicitly by addView below.
      contentView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_content, this, false) ;
      contentView.setBackgroundColor(mBackgroundColor);

       mTitleTextView = contentView.findViewById(R.id.toolbar_title);
       mTitleTextView.setTextColor(mTitleTextColor);
       // A null or empty title keeps the layout's own title text.
       if (mTitle != null && mTitle.length() > 0) mTitleTextView.setText(mTitle);
       if (mUseBrandAttrs) {
           mTitleTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
       }

       setupLeftOption(contentView);
       setupRightOption(contentView);

       addView(contentView);

       invalidate();
       requestLayout();
    }

    /**
     * For example, when the option is shown with type OPTION_ICON_TYPE (1), the text view is set
     * to GONE, and the icon is tinted with mOptionColor, made clickable, given its resource and
     * made visible.
     */
    private void setupLeftOption(View contentView) {
        mLeftTextOptionTextView = contentView.findViewById(R.id.toolbar_item_left_text);
        mLeftIconOptionImageView = contentView.findViewById(R.id.toolbar_item_left_icon);

        if (mShowLeftOption) {
            if (mLeftOptionType == OPTION_TEXT_TYPE) {
                mLeftIconOptionImageView.setVisibility(View.GONE);
                mLeftTextOptionTextView.setTextColor(mOptionColor);
                mLeftTextOptionTextView.setText(mLeftOptionText);
                mLeftTextOptionTextView.setOnClickListener(view -> {
                    onLeftOptionClicked();
                });
                mLeftTextOptionTextView.setVisibility(View.VISIBLE);
            } else if (mLeftOptionType == OPTION_ICON_TYPE) {
                mLeftTextOptionTextView.setVisibility(GONE);
                mLeftIconOptionImageView.setColorFilter(mOptionColor);
                mLeftIconOptionImageView.setOnClickListener(view -> {
                    onLeftOptionClicked();
                });
                mLeftIconOptionImageView.setImageResource(mLeftIconResource);
                mLeftIconOptionImageView.setVisibility(View.VISIBLE);
            }
        } else {
            mLeftTextOptionTextView.setVisibility(View.GONE);
            mLeftIconOptionImageView.setVisibility(View.GONE);
        }
    }

    private void setupRightOption(View contentView) {
        mRightTextOptionTextView = contentView.findViewById(R.id.toolbar_item_right_text);
        mRightIconOptionImageView = contentView.findViewById(R.id.toolbar_item_right_icon);

        if (mShowRightOption) {
            if (mRightOptionType == OPTION_TEXT_TYPE) {
                mRightIconOptionImageView.setVisibility(View.GONE);
                // Only the right text option gets the MEDIUM font. The left text keeps the
                // layout's typeface.
                if (mUseBrandAttrs) {
                    mRightTextOptionTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
                }
                mRightTextOptionTextView.setTextColor(mOptionColor);
                mRightTextOptionTextView.setText(mRightOptionText);
                mRightTextOptionTextView.setOnClickListener(view -> {
                    onRightOptionClicked();
                });
                mRightTextOptionTextView.setVisibility(View.VISIBLE);
            } else if (mRightOptionType == OPTION_ICON_TYPE) {
                mRightTextOptionTextView.setVisibility(GONE);
                mRightIconOptionImageView.setColorFilter(mOptionColor);
                mRightIconOptionImageView.setOnClickListener(view -> {
                    onRightOptionClicked();
                });
                mRightIconOptionImageView.setImageResource(mRightIconResource);
                mRightIconOptionImageView.setVisibility(View.VISIBLE);
            }
        } else {
            mRightTextOptionTextView.setVisibility(View.GONE);
            mRightIconOptionImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The click lambdas call this when tapped, so a listener set after construction still receives
     * clicks. With no listener, the tap is only logged.
     */
    private void onLeftOptionClicked() {
        if (mListener != null) {
            mListener.leftOptionClicked();
        } else {
            Log.d(TAG, "Listener is null");
        }
    }

    private void onRightOptionClicked() {
        if (mListener != null) {
            mListener.rightOptionClicked();
        } else {
            Log.d(TAG, "Listener is null");
        }
    }

    /**
     * Null is ignored, but an empty string is accepted here, whereas the constructor path skips an
     * empty title.
     */
    public void setToolbarTitle(String title) {
        if (title != null) {
            mTitle = title;
            mTitleTextView.setText(title);
            invalidate();
            requestLayout();
        } else {
            Log.d(TAG, "Cannot update toolbar title since title was null.");
        }
    }

    /**
     * Only the text and the stored type change, so later enable, disable and visibility calls
     * target the text view. Neither view's visibility is changed here.
     */
    public void setRightOptionText(String optionText) {
        if (Common.isStringValid(optionText)) {
            mRightOptionText = optionText;
            mRightTextOptionTextView.setText(mRightOptionText);
            mRightOptionType = OPTION_TEXT_TYPE;
            invalidate();
            requestLayout();
        } else {
            Log.d(TAG, "Cannot update right option text since text was null.");
        }
    }

    /**
     * Removes the option's click handler. If disableImageAlpha is true, the option is dimmed to
     * 150 of 255 for icons or 0.5 for text. Otherwise it becomes fully transparent. Any type other
     * than OPTION_ICON_TYPE is handled as text.
     */
    public void disableOption(boolean left, boolean disableImageAlpha) {
        if (left) {
            if (mLeftOptionType == OPTION_ICON_TYPE) {
                mLeftIconOptionImageView.setOnClickListener(null);
                mLeftIconOptionImageView.setImageAlpha(disableImageAlpha ? 150 : 0);
            } else {
                mLeftTextOptionTextView.setOnClickListener(null);
                mLeftTextOptionTextView.setAlpha(disableImageAlpha ? 0.5f : 0f);
            }
        } else {
            if (mRightOptionType == OPTION_ICON_TYPE) {
                mRightIconOptionImageView.setOnClickListener(null);
                mRightIconOptionImageView.setImageAlpha(disableImageAlpha ? 150 : 0);
            } else {
                mRightTextOptionTextView.setOnClickListener(null);
                mRightTextOptionTextView.setAlpha(disableImageAlpha ? 0.5f : 0f);
            }
        }
    }

    /**
     * Undoes disableOption by restoring full opacity (255 for icons, 1f for text) and reattaching
     * the handler that forwards clicks to the listener.
     */
    public void enableOption(boolean left, boolean enable) {
        if (left) {
            if (mLeftOptionType == OPTION_ICON_TYPE) {
                mLeftIconOptionImageView.setImageAlpha(255);
                mLeftIconOptionImageView.setOnClickListener(view -> onLeftOptionClicked());
            } else {
                mLeftTextOptionTextView.setAlpha(1f);
                mLeftTextOptionTextView.setOnClickListener(view -> onLeftOptionClicked());
            }
        } else {
            if (mRightOptionType == OPTION_ICON_TYPE) {
                mRightIconOptionImageView.setImageAlpha(255);
                mRightIconOptionImageView.setOnClickListener(view -> onRightOptionClicked());
            } else {
                mRightTextOptionTextView.setAlpha(1f);
                mRightTextOptionTextView.setOnClickListener(view -> onRightOptionClicked());
            }
        }
    }

    /**
     * Returns the text shown in the inflated title view, not the title held by the Toolbar
     * superclass.
     */
    @Override
    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public void setToolbarViewListener(ToolbarViewListener listener) {
        mListener = listener;
    }

    /**
     * Accepts a View visibility constant and applies it to whichever right view matches the
     * current type, with any type other than OPTION_ICON_TYPE treated as text.
     */
    public void setRightOptionVisibility(int visibility) {
        if (mRightOptionType == OPTION_TEXT_TYPE) {
            mRightTextOptionTextView.setVisibility(visibility);
        } else {
            mRightIconOptionImageView.setVisibility(visibility);
        }
    }
}
