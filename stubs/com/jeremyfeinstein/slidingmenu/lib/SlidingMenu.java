// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), not served here.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A menu view lying behind an activity's content: showing the menu slides the content aside (to
 * the right for a LEFT menu, to the left for a RIGHT one) until only the behind offset of it is
 * left in view. With sliding enabled and TOUCHMODE_FULLSCREEN a fling over the content opens or
 * closes the menu; while the menu shows, a tap on the content still in view closes it.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final long ANIMATION_MILLIS = 250;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private View menu;
    private View secondaryMenu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private boolean slidingEnabled = true;
    private boolean menuShowing = false;
    private int behindOffset = 0;
    private float fadeDegree = 0f;
    private int shadowWidth = 0;
    private Drawable shadowDrawable;
    private Drawable secondaryShadowDrawable;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;
    private final GestureDetector gestureDetector;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                boolean towardsMenu = mode == LEFT ? velocityX > 0 : velocityX < 0;
                if (towardsMenu && !menuShowing) {
                    showMenu(true);
                    return true;
                }
                if (!towardsMenu && menuShowing) {
                    showContent(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Moves the activity's content into this view, over the menu, and puts this view in its place.
     * Call it after setContentView.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: the children of android.R.id.content are always moved, which is
        // what the library does for SLIDING_CONTENT only. For SLIDING_WINDOW the library moves the
        // decor view's content, title bar included.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            above.addView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        // Any int is accepted, and every value other than LEFT acts as RIGHT. The library throws
        // IllegalStateException for a mode other than LEFT, RIGHT or LEFT_RIGHT.
        this.mode = mode;
        placeMenus();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        // Only TOUCHMODE_FULLSCREEN turns on gestures here, and then only flings. In the library
        // the content follows a drag, and TOUCHMODE_MARGIN opens the menu from a drag at the edge.
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSecondaryShadowDrawable(Drawable drawable) {
        secondaryShadowDrawable = drawable;
        invalidate();
    }

    /**
     * How much of the content stays in view beside the open menu.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        placeMenus();
    }

    /**
     * How far (0 to 1) the menu is faded while it is covered.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(View view) {
        if (menu != null) {
            behind.removeView(menu);
        }
        menu = view;
        behind.addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeMenus();
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, behind, false));
    }

    /**
     * The menu on the side opposite to the main one; it is kept here but never slid into view.
     */
    public void setSecondaryMenu(View view) {
        if (secondaryMenu != null) {
            behind.removeView(secondaryMenu);
        }
        secondaryMenu = view;
        if (view != null) {
            view.setVisibility(GONE);
            behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        placeMenus();
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.onOpen();
        }
        slideTo(menuWidth() * (mode == LEFT ? 1 : -1), animate, () -> {
            if (openedListener != null) {
                openedListener.onOpened();
            }
        });
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        if (closeListener != null) {
            closeListener.onClose();
        }
        slideTo(0, animate, () -> {
            behind.setVisibility(INVISIBLE);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        });
    }

    private void slideTo(float translationX, boolean animate, Runnable endAction) {
        above.animate().cancel();
        behind.animate().cancel();
        float menuAlpha = translationX == 0 ? 1f - fadeDegree : 1f;
        if (animate) {
            behind.animate().alpha(menuAlpha).setDuration(ANIMATION_MILLIS).start();
            above.animate().translationX(translationX).setDuration(ANIMATION_MILLIS)
                    .setUpdateListener(animation -> invalidate())
                    .withEndAction(endAction).start();
        } else {
            behind.setAlpha(menuAlpha);
            above.setTranslationX(translationX);
            invalidate();
            endAction.run();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /**
     * Sizes the menu to leave the behind offset free and puts it on its side.
     */
    private void placeMenus() {
        if (menu != null) {
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.width = getWidth() > 0 ? menuWidth() : LayoutParams.MATCH_PARENT;
            params.gravity = (mode == LEFT ? Gravity.START : Gravity.END) | Gravity.TOP;
            menu.setLayoutParams(params);
        }
        if (secondaryMenu != null) {
            LayoutParams params = (LayoutParams) secondaryMenu.getLayoutParams();
            params.width = getWidth() > 0 ? menuWidth() : LayoutParams.MATCH_PARENT;
            params.gravity = (mode == LEFT ? Gravity.END : Gravity.START) | Gravity.TOP;
            secondaryMenu.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> {
            placeMenus();
            if (menuShowing) {
                above.setTranslationX(menuWidth() * (mode == LEFT ? 1 : -1));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (menuShowing && isOverContent(event)) {
            return true;
        }
        if (slidingEnabled && touchModeAbove == TOUCHMODE_FULLSCREEN) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuShowing && isOverContent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showContent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOverContent(MotionEvent event) {
        float left = above.getLeft() + above.getTranslationX();
        return event.getX() >= left && event.getX() < left + above.getWidth();
    }

    /**
     * Draws the shadow along the edge of the content that faces the menu.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable shadow = shadowDrawable != null ? shadowDrawable : secondaryShadowDrawable;
        if (shadow == null || shadowWidth <= 0 || above.getTranslationX() == 0) {
            return;
        }
        int edge = (int) (above.getLeft() + above.getTranslationX());
        if (mode == LEFT) {
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
        } else {
            edge += above.getWidth();
            shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
        }
        shadow.draw(canvas);
    }
}
