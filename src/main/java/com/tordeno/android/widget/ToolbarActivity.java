/*
 * Hooks the layout's toolbar view in as the activity's support action bar, applies background and
 * item colors and an optional title, and wires a left image button and a right text view to a
 * ToolbarListener. setupToolbar stores the listener and item color that the two item setup methods
 * later read, so it must run before them. All views are found by id in the current content view,
 * so the layout holding these ids must be set first.
 */
package com.tordeno.android.widget;

import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;

public class ToolbarActivity extends ProgressDialogActivity {
  private static final String TAG = ToolbarActivity.class.getName();

  /**
   * Callbacks run when the left button or the right text item is tapped.
   */
  public interface ToolbarListener {
    void onLeftItemClicked();
    void onRightItemClicked();
  }

  private Toolbar mToolbar;
  private ToolbarListener mToolbarListener;
  private int mToolbarItemColor;
  private TextView mToolbarTitle;

  public ImageButton toolbarLeftButtonItem;
  public TextView toolbarRightTextItem;

  public void setupToolbar(String title, int backgroundColor, int toolbarItemColor, boolean showLeftButton, boolean showRightTextView, ToolbarListener listener) {
    // Stored first because both item setup methods read these fields, and without a listener they
    // only log and leave the items unwired.
    mToolbarListener = listener;
    mToolbarItemColor = toolbarItemColor;

    // findViewById returns null if the content view lacks this id, and the next line would then
    // throw.
    mToolbar = findViewById(R.id.toolbar);
    mToolbar.setBackgroundColor(backgroundColor);

    // A null title leaves the layout's own title text, color and typeface as they are.
    if (title != null) {
      TextView toolbarTitle = findViewById(R.id.toolbar_title);
      toolbarTitle.setText(title);
      toolbarTitle.setTextColor(mToolbarItemColor);
      toolbarTitle.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
    }

    setSupportActionBar(mToolbar);

    if (showLeftButton) setupToolbarLeftItem();
    // Passing null keeps the right item's text from the layout and only attaches its click
    // handler.
    if (showRightTextView) setupToolbarRightItem(null);
  }

  /**
   * Public so it can also be called after setupToolbar. It tints the button with the color stored
   * there.
   */
  public void setupToolbarLeftItem() {
    if (mToolbarListener != null) {
      toolbarLeftButtonItem = findViewById(R.id.toolbar_left_button);
      if (toolbarLeftButtonItem != null) {
        toolbarLeftButtonItem.setOnClickListener(view -> mToolbarListener.onLeftItemClicked());
        toolbarLeftButtonItem.setColorFilter(mToolbarItemColor);
      } else {
        Log.d(TAG,"Set left ImageButton item id as toolbar_left_button in your xml");
      }
    } else {
      Log.d(TAG,"Cannot set left item when ToolbarListener is null");
    }
  }

  /**
   * A null title keeps the current text. The item color from setupToolbar is not applied to this
   * text view.
   */
  public void setupToolbarRightItem(String title) {
    if (mToolbarListener != null) {
      toolbarRightTextItem = findViewById(R.id.toolbar_right_item);
      if (toolbarRightTextItem != null) {
        if (title != null) toolbarRightTextItem.setText(title);
        toolbarRightTextItem.setOnClickListener(view -> mToolbarListener.onRightItemClicked());
      } else {
        Log.d(TAG,"Set right TextView item id as toolbar_right_item in your xml");
      }
    } else {
      Log.d(TAG,"Cannot set right item when ToolbarListener is null");
    }
  }
}
