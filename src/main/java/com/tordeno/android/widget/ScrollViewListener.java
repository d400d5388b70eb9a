/*
 * Callback that reports an ObservableScrollView's new and previous scroll offsets.
 */
package com.tordeno.android.widget;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
