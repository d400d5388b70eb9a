package com.tordeno.android.golfer;

import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

/**
 * Shows the panorama image at the "vr_url" extra at full screen height; the user pans across it
 * by dragging. It starts in the middle of the image.
 */
public class VRPanoActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener {
    public static final String VR_URL_KEY = "vr_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_pano);

        ToolbarView toolbarView = findViewById(R.id.vr_pano_toolbar);
        toolbarView.setToolbarViewListener(this);

        String url = getIntent().getStringExtra(VR_URL_KEY);
        final HorizontalScrollView scrollView = findViewById(R.id.vr_pano_scroll);
        final ImageView imageView = findViewById(R.id.vr_pano_image);
        // A missing URL shows the message and stops before any progress is started.
        if (!Common.isStringValid(url)) {
            endProgressWithToast(this, "Sorry, this panorama is not available.");
            return;
        }

        startProgress("Loading...");
        Picasso.get().load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                endProgress();
                // Centre the view once the image has been laid out at its full width.
                scrollView.post(() -> scrollView.scrollTo((imageView.getWidth() - scrollView.getWidth()) / 2, 0));
            }

            @Override
            public void onError(Exception e) {
                endProgressWithToast(VRPanoActivity.this, "Sorry, something went wrong.");
            }
        });
    }

    @Override
    public void leftOptionClicked() {
        // The toolbar's left option acts as back.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
    }
}
