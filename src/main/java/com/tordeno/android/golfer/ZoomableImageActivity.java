/*
 * Shows one image in a zoomable view under a toolbar, loading it with Picasso from a URL extra or,
 * failing that, a File extra. The left toolbar option goes back. The right option loads the same
 * source again as a bitmap and offers it through a share chooser.
 */
package com.tordeno.android.golfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class ZoomableImageActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener {
    public static final String IMAGE_URL_KEY = "image_url_key";
    public static final String IMAGE_FILE_KEY = "image_file_key";

    private String mImageUrl;
    private File mImageFile;
    /**
     * Keeps a strong reference to the share Target because Picasso holds targets weakly; an
     * anonymous Target without it could be collected before its callback runs.
     */
    private Target mShareTarget;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoomable_image);
        mImageUrl = getIntent().getStringExtra(IMAGE_URL_KEY);
        // Null when the extra is absent; it is used only if the URL extra is not a valid string.
        mImageFile = (File) getIntent().getSerializableExtra(IMAGE_FILE_KEY);

        setupUI();
    }

    private void setupUI() {
        final ToolbarView toolbarView = findViewById(R.id.zoomable_toolbar);
        toolbarView.setToolbarViewListener(this);
        toolbarView.setToolbarTitle("View Image");

        final ImageView imageView = findViewById(R.id.zoomable_image_view);
        // A valid URL takes priority over the file; if neither is set, the image view stays empty.
        if(Common.isStringValid(mImageUrl))
            Picasso.get().load(mImageUrl).into(imageView);
        else if(mImageFile != null)
            Picasso.get().load(mImageFile).into(imageView);
    }

    @Override
    public void leftOptionClicked() {
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        startProgress("Loading...");

        // Load the bitmap from the url, or else the file, and share the image
        (Common.isStringValid(mImageUrl) ? Picasso.get().load(mImageUrl) : Picasso.get().load(mImageFile)).into(mShareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                endProgress();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The bitmap becomes a local URI through Common.getLocalBitmapUri and is attached
                // as EXTRA_STREAM with a generic image type.
                share.putExtra(Intent.EXTRA_STREAM, Common.getLocalBitmapUri(ZoomableImageActivity.this, bitmap));
                startActivity(Intent.createChooser(share, "Share Image"));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On a load failure, progress ends and a toast appears; nothing is shared.
                endProgressWithToast(ZoomableImageActivity.this, "Sorry, something went wrong.");

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }
}
