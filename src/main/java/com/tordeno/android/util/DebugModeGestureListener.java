/*
 * Touch listener that toggles debug mode after a press held for five seconds. Press-down starts a
 * 5000 ms countdown, release cancels it, and when the countdown finishes the toggle runs only if
 * the app context exists and allows debug mode.
 */
package com.tordeno.android.util;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.tordeno.android.application.ApplicationPS;

public class DebugModeGestureListener implements View.OnTouchListener
{
    private final CountDownTimer timer = new CountDownTimer(5000, 1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
        }

        @Override
        public void onFinish()
        {
            if((ApplicationPS.getInstance().getAppContext() != null) &&
                    ApplicationPS.getInstance().getAppContext().allowDebugMode)
            {
                Common.toggleDebugMode();
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            timer.start();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            timer.cancel();
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
