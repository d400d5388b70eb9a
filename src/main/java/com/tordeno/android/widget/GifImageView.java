package com.tordeno.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 *  Loads a GIF animation from a raw resource or URI input stream.
 *  Draws the animation.
 *  Use to show GIFs
 */

public class GifImageView extends View {

    private Movie mMovie;
    private long mStart;
    private int mHeight;
    private int mWidth;
    private Context mContext;
    private InputStream mInputStream;
    String  TAG = "GIFimgView";

    private float pivotX;
    private float pivotY;
    private float scaleMe;
    private float scaleWidth;
    private float scaleHeight;

    /**
     * Creates a new movie view.
     *
     * @param context The view's context.
     */

    public GifImageView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Creates a new movie view.
     *
     * @param context The view's context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     * will be applied (beyond what is included in the theme). This may either
     * be an attribute resource, whose value will be retrieved from the current
     * theme, or an explicit style resource.
     */
    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Reads attribute index 1 directly, so the XML tag must have at least two attributes.
        if(attrs.getAttributeName(1).equals("background")){
            // Drops the leading character of the resource reference and parses the rest as a
            // resource id.
            setGifImageResource(Integer.parseInt(attrs.getAttributeValue(1).substring(1)));
        }
    }

    //constructor called from XML inflate.
    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Helper init that decodes the movie and computes the scale to the display size
    private void init() {
        setFocusable(true);
        Movie movie;

            // Decodes the whole stream at once; a null result leaves no movie to draw.
            movie = Movie.decodeStream(mInputStream);


        mMovie = movie;
        if (mMovie == null) {
            Log.e(TAG, "Could not decode movie");
            return;
        }
        mWidth = mMovie.width();
        mHeight = mMovie.height();
        Log.d(TAG, "mWidth: " + mWidth + ", mHeight: " + mHeight );

        DisplayMetrics displaymetrics = new DisplayMetrics();

        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int dispH = displaymetrics.heightPixels;
        Log.d(TAG, "dispH: " + dispH );
        int dispW = displaymetrics.widthPixels;
        Log.d(TAG, "dispW: " + dispW );
        scaleWidth = (float) dispW / mWidth;
        scaleHeight = (float) dispH / mHeight;
        //Use the larger scale so the screen is fully covered
        if(scaleHeight > scaleWidth){
            scaleMe = scaleHeight;
        }else{
            scaleMe = scaleWidth;
        }
        Log.d(TAG, "scaleW: "+  scaleWidth + ", scaleH: " + scaleHeight);
        Log.d(TAG, "scaleMe: "+  scaleMe );
        // A negative half of the leftover space roughly centers the scaled movie on the screen.
        pivotX = -(dispW - (mWidth * scaleMe)) / 2;
        pivotY = -(dispH - (mHeight * scaleMe)) / 2;
        Log.d(TAG, "pivotX: "+  pivotX + ", pivotY: " + pivotY);


        requestLayout();
    }


    @Override
    protected void onDraw( Canvas canvas) {
        // Fill the background with black
        canvas.drawColor(Color.BLACK);
        super.onDraw(canvas);


        // The scale and pivot come from init, so they are zero until a source has been loaded.
        canvas.scale(scaleMe, scaleMe,pivotX ,pivotY);



        long now = SystemClock.uptimeMillis();
        if (mStart == 0) { // first time
            mStart = now;
        }
        if (mMovie != null) {
            int duration = mMovie.duration();
            if (duration == 0) {
                // Zero-length GIFs get a one-second loop so the modulo never divides by zero.
                duration = 1000;
            }
            int relTime = (int)((now - mStart) % duration);
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 0, 0);
            // Invalidating on every draw keeps the animation running.
            invalidate();
        }
    }
    public void setGifImageResource(int id) {
        mInputStream = mContext.getResources().openRawResource(id);
        init();
    }

    public void setGifImageUri(Uri uri) {
        try {
            mInputStream = mContext.getContentResolver().openInputStream(uri);
            init();
        } catch (FileNotFoundException e) {
            Log.e("GIfImageView", "File not found");
        }
    }



}
