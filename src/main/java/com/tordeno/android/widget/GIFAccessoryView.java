package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 *  Loads a GIF animation from a raw resource or URI input stream.
 *  Draws the animation.
 *  Use to show GIFs
 */

public class GIFAccessoryView extends View {

    private Movie mMovie;
    private long mStart;
    private int mHeight;
    private int mWidth;
    private Context mContext;
    private InputStream mInputStream;
    String  TAG = "GIFAccyView";

    private float pivotX;
    private float pivotY;
    private float scaleWidth;
    private float scaleHeight;
    private float scaleMe;

    /**
     * Creates a new movie view.
     *
     * @param context The view's context.
     */

    public GIFAccessoryView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Creates a new movie view.
     *
     * @param context The view's context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public GIFAccessoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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
    public GIFAccessoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Searches every attribute for "background"; attrs must not be null.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if(attrs.getAttributeName(i).equals("background")){
                // Drops the leading character of the resource reference, such as "@123", and parses
                // the rest as a resource id.
                setGifImageResource(Integer.parseInt(attrs.getAttributeValue(i).substring(1)));
            }
        }
    }


    /*
     *  Helper init function called to initialise the view for a particular source
     */
    private void init() {
        setFocusable(true);
        Movie movie;

            // Decodes the whole stream at once; the stream is kept in the field and is not closed
            // here.
            movie = Movie.decodeStream(mInputStream);


        mMovie = movie;
        // A null result from decodeStream leaves no movie; onDraw then draws nothing.
        if (mMovie == null) {
            Log.e(TAG, "Could not decode GIF");
            return;
        }
        mWidth = mMovie.width();
        mHeight = mMovie.height();
        Log.d(TAG, "mWidth: " + mWidth + ", mHeight: " + mHeight );

        requestLayout();
    }


    @Override
    protected void onDraw( Canvas canvas) {
        // Until a source is set, mWidth and mHeight are 0 and the scales below divide by zero.
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        int accyH = this.getHeight();
        Log.d(TAG, "GIFAccyHeight: " + accyH );
        int accyW  = this.getWidth();
        Log.d(TAG, "GIFAccyWidth: " + accyW );
        scaleWidth = (float) accyW / mWidth;
        scaleHeight = (float) accyH / mHeight;
        //Use the larger scale so the view is fully covered
        if(scaleHeight > scaleWidth){
            scaleMe = scaleHeight;
        }else{
            scaleMe = scaleWidth;
        }
        Log.d(TAG, "scaleW: "+  scaleWidth + ", scaleH: " + scaleHeight);
        Log.d(TAG, "scaleMe: "+  scaleMe );
        // Lines the scaled movie up against the right edge and centers it vertically around the
        // scale pivot.
        pivotX = accyW - (mWidth * scaleMe) ;
        pivotY = -(accyH - (mHeight * scaleMe)) / 2;
        Log.d(TAG, "pivotX: "+  pivotX + ", pivotY: " + pivotY);


        canvas.scale(scaleMe, scaleMe,pivotX ,pivotY);
        long now = SystemClock.uptimeMillis();
        // The first drawn frame fixes the animation start time; later frames play relative to it.
        if (mStart == 0) { // first time
            mStart = now;
        }
        if (mMovie != null) {
            int duration = mMovie.duration();
            if (duration == 0) {
                // Zero-length GIFs get a one-second loop so the modulo below never divides by
                // zero.
                duration = 1000;
            }
            int relTime = (int)((now - mStart) % duration);
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 0, 0);
            // Invalidating on every draw keeps the animation running for as long as the view is
            // visible.
            invalidate();
        }
    }
    /**
     * Replaces the current movie; the previous stream is not closed.
     */
    public void setGifImageResource(int id) {
        mInputStream = mContext.getResources().openRawResource(id);
        init();
    }

    public void setGifImageUri(Uri uri) {
        try {
            mInputStream = mContext.getContentResolver().openInputStream(uri);
            init();
        } catch (FileNotFoundException e) {
            // A missing URI only logs, and whatever movie was loaded before stays on screen.
            Log.e("GIFAccyView", "File not found");
        }
    }



}
