/*
 * Pans a wide image back and forth and, when several images are given, cross-fades to a random one
 * at the end of each sweep. setupPano stores width, target offset and duration, sets the view
 * width and installs the image factory. startPano then builds an endlessly reversing translationX
 * animator from those fields. The view pauses itself when hidden, but resuming is left to the
 * caller through resumePano. The view tag holds the index of the image shown, which the repeat
 * listener compares against.
 */
package com.tordeno.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PanoImageView extends ImageSwitcher {

    private static final String TAG = PanoImageView.class.getName();

    /**
     * Width in pixels, applied to the layout and also used for the fallback duration.
     */
    private int width;
    /**
     * End value of translationX in pixels. The animation moves between the current translation and
     * this value.
     */
    private int offset;
    /**
     * In seconds. Fractions are dropped in startPano.
     */
    private double duration;
    private ObjectAnimator objectAnimator;
    private ArrayList<Integer> imageResourceIds;

    public PanoImageView(Context context) {
        super(context);
    }

    public PanoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Both INVISIBLE and GONE pause the animator, and it stays paused until resumePano is
        // called.
        if (visibility != VISIBLE) pausePano();
    }

    private void initImageView(int imageResourceId) {
        // ImageSwitcher holds the two views its factory makes, so the factory is set only while
        // none exist. Later calls keep the first factory and its initial image.
        if (getCurrentView() == null) {
            setFactory(() -> {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                ));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(imageResourceId);
                return imageView;
            });
        }

        // The fade animations turn each setImageResource in the repeat listener into a cross-fade.
        setInAnimation(getContext(), android.R.anim.fade_in);
        setOutAnimation(getContext(), android.R.anim.fade_out);
    }

    public void setupPano(int imageResourceId, int srcWidth, int initialPos, double duration) {
        this.width = srcWidth;
        this.offset = initialPos;
        this.duration = duration;

        // Resource ids are positive, so 0 or less means no image. Width and timing are still
        // stored in that case.
        if (imageResourceId > 0) {
            // Needs existing layout params, so the view must already be in a layout.
            getLayoutParams().width = this.width;

            initImageView(imageResourceId);

            requestLayout();
        } else {
            Log.d(TAG, "No valid image resources found. Make sure images are uploaded in the Android drawables");
        }
    }

    public void setupPano(ArrayList<String> imageResourceNames, int srcWidth, int initialPos, double duration) {
        this.width = srcWidth;
        this.offset = initialPos;
        this.duration = duration;

        if (imageResourceNames != null && imageResourceNames.size() > 0) {
            imageResourceIds = new ArrayList<>();

            for (String resourceName : imageResourceNames) {
                // Names that resolve to no resource are skipped, so the list may end up shorter
                // than the input or empty.
                int imageResourceId = Common.getImageResource(getContext(), resourceName.trim());

                if (imageResourceId > 0) imageResourceIds.add(imageResourceId);
            }

            if (imageResourceIds.size() > 0) {
                getLayoutParams().width = srcWidth;

                initImageView(imageResourceIds.get(0));

                // Tag 0 matches the first image given to the factory.
                setTag(0); // Save the image resource 0 as the default one used

                requestLayout(); // to force the parent layout to perform a new measure and layout pass
                return;
            }
        }

        Log.d(TAG, "No valid image resources found. Make sure images are uploaded in the Android drawables");
    }

    public void startPano() {
        // Animates from the current translationX to offset. With REVERSE and INFINITE repeats it
        // sweeps there and back without end. Each call builds a new animator and replaces the
        // field.
        objectAnimator = ObjectAnimator.ofFloat(PanoImageView.this, "translationX", offset);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Calculate Pano user-configured movement duration, falling back to 10 ms per pixel of width for a slow movement
        long durationInMills = TimeUnit.SECONDS.toSeconds(Double.valueOf(duration).longValue()) * 1000L;
        // TimeUnit.SECONDS.toSeconds leaves the value unchanged, so this is whole seconds times
        // 1000: 12.7 gives 12000 ms. A value of 0.5 truncates to 0 and uses the width fallback, so
        // 2000 px gives 20000 ms.
        objectAnimator.setDuration(durationInMills > 0 ? durationInMills : width * 10L);

        // If more than 1 image was selected, add a repeat listener to rotate the images for each pano movement repetition
        if (imageResourceIds != null && imageResourceIds.size() > 1) {
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);

                    // Pick a random image and switch to it only if it differs from the current one
                    int newIndex = new Random().nextInt(imageResourceIds.size());
                    // With n images the same index comes up once in n, which leaves that sweep on
                    // the current image.
                    if (newIndex != (int) getTag()) {
                        PanoImageView.this.setImageResource(imageResourceIds.get(newIndex));

                        // Update the image resource used
                        setTag(newIndex);
                    }
                }
            });
        }

        objectAnimator.start();
    }

    public void resumePano() {
        // Both resumePano and pausePano do nothing before startPano has run.
        if (objectAnimator != null) objectAnimator.resume();
    }

    public void pausePano() {
        if (objectAnimator != null) objectAnimator.pause();
    }

    public boolean isStarted() {
        // False before startPano has run.
        return objectAnimator != null && objectAnimator.isStarted();
    }

}
