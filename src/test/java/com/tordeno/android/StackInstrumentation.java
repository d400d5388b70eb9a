package com.tordeno.android;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Robolectric records screens started one by one, not a stack started at once (TaskStackBuilder,
 * as the app's launcher does for pushes and groups): this records the stack's top screen, the one
 * the member sees, so that next() and settle() reach it.
 */
@Implements(Instrumentation.class)
public class StackInstrumentation extends ShadowInstrumentation {
    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target, Intent[] intents, Bundle options, int userId) {
        // Only the last intent, the top of the stack, is started; the screens below it never are,
        // so next() returns the screen the member sees.
        execStartActivity(who, contextThread, token, target, intents[intents.length - 1], -1, options);
        // The started activities are not checked here, so 0 is returned whatever happens.
        return 0;
    }
}
