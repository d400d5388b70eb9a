/*
 * A button that displays an ExecutableAction with brand styling and reports taps back to its host.
 * Only the constructor that takes an action styles the button and wires clicks. When the context
 * implements HomeButtonListener, that context becomes the listener and receives the button and its
 * action on each click. The other constructors, including the XML ones, leave a plain
 * AppCompatButton.
 */
package com.tordeno.android.golfer.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.MenuItem;

public class HomeButton extends AppCompatButton {
  public interface HomeButtonListener {
    void homeButtonClicked(HomeButton button, ExecutableAction executableAction);
  }

  private ExecutableAction executableAction;
  private HomeButtonListener listener;

  public HomeButton(Context context) {
    super(context);
  }

  public HomeButton(Context context, ExecutableAction executableAction) {
    super(context);

    this.executableAction = executableAction;

    // A null action skips both the listener lookup and the styling, leaving an unstyled button
    // with no click handler.
    if (executableAction != null) {
      if (context instanceof HomeButtonListener) {
        listener = (HomeButtonListener) context;
      }

      setupButton();
    }
  }

  public HomeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void setupButton() {
    if (executableAction != null) {
      this.setText(MenuItem.stripAttributes(this.executableAction.getTitle()));
      this.setTextColor(this.executableAction.getButtonTitleColor());
      this.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(20));
      this.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
      this.setAllCaps(false);
      // Removing the state list animator drops the default press elevation animation, so the
      // button stays flat.
      this.setStateListAnimator(null);
      this.setPadding(1, 1, 1, 1);

      // mutate gives this button its own drawable state, so tinting it with the action's colour
      // does not change other buttons that use the same resource.
      this.setBackground(
          ContextCompat.getDrawable(getContext(), R.drawable.home_button_background).mutate());
      DrawableCompat.setTint(
          this.getBackground(), this.executableAction.getButtonBackgroundColor());

      // The button spans the full width, and its height is 40 converted by Common.getDPFromInt.
      // The margins of 10 are raw pixels, and these params suit a LinearLayout parent.
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              Common.getDPFromInt(40, this.getContext()));

      params.topMargin = 10;
      params.bottomMargin = 10;
      this.setLayoutParams(params);

      // Without a listener no click handler is set, so taps do nothing.
      if (listener != null) {
        this.setOnClickListener(
            view -> listener.homeButtonClicked(HomeButton.this, executableAction));
      }
    }
  }
}
