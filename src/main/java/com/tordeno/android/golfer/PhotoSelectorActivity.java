/*
 * Lets the user take a camera photo or pick a gallery image, then returns the path of an upright,
 * downsampled, center-cropped JPEG. open passes the options as JSON and starts the activity for a
 * result under PHOTO_SELECTOR_REQUEST. Each onResume shows the source chooser, and the chosen
 * source reports back to onActivityResult under request code 0 for the camera or 1 for the
 * gallery. That method decodes the image with a sample size, applies the EXIF rotation, crops it
 * to the target size and overwrites the same file. It finishes with RESULT_OK and filePath, with
 * RESULT_CANCELED when there is no file, or with RESULT_PHOTO_ERROR when writing fails.
 */
package com.tordeno.android.golfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.tordeno.android.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSelectorActivity extends AppCompatActivity {
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell a failed write from
     * a cancel.
     */
    public static final int RESULT_PHOTO_ERROR = -2;
    /**
     * Set before the camera starts, because the camera result is read back from this path and not
     * from the returned intent.
     */
    private String mCurrentPhotoFilePath;
    private PhotoSelectorOptions options;

    /**
     * Null options fall back to 1200 x 1600; the caller receives the answer in onActivityResult
     * under PHOTO_SELECTOR_REQUEST.
     */
    public static void open(Activity context, PhotoSelectorOptions options){
        if (options == null) {
            options = new PhotoSelectorOptions();
            options.targetWidth = 1200;
            options.targetHeight = 1600;
        }

        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("options", new Gson().toJson(options));
        context.startActivityForResult(intent, PHOTO_SELECTOR_REQUEST);
    }

    public static final int PHOTO_SELECTOR_REQUEST = 0x13;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        this.options = new Gson().fromJson(getIntent().getExtras().getString("options"), PhotoSelectorOptions.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (getActionBar() != null) {
            getActionBar().hide();
        }



    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle extras = getIntent().getExtras();
        // Parsed again on every resume, so the clamping onActivityResult applies to the options
        // never carries into a later pass.
        this.options = new Gson().fromJson(extras.getString("options"), PhotoSelectorOptions.class);
        final PhotoSelectorActivity self = this;

        final CharSequence[] items = { "Take a Photo", "Choose a Picture" };
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setTitle("Pick an Action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    String[] permissions = new String[]{android.Manifest.permission.CAMERA};
                    // With the permission granted, a new image file is created and its path kept
                    // before the camera opens; if the file cannot be created, the error is only
                    // logged.
                    if (self.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            File photoFile = Common.createImageFile(PhotoSelectorActivity.this);
                            mCurrentPhotoFilePath = photoFile.getAbsolutePath();
                            Common.launchCamera(PhotoSelectorActivity.this, photoFile, 0).run();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (self.shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(self, permissions, 100);
                    } else {
                        ActivityCompat.requestPermissions(self, permissions, 100);
                        Toast.makeText(self, "You must enable the Camera permission for this app in settings to use this feature.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Gallery picks come back under request code 1 as a content URI.
                    final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(galleryIntent, 1);
                }
            }
        });
        // Dismissing the chooser ends the activity with RESULT_CANCELED.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhotoSelectorActivity.this.setResult(RESULT_CANCELED);
                self.finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Stays null for a non-OK result, an unknown request code or a copy failure, and the check
        // below then ends the activity as cancelled.
        File photoFile = null;
        switch (requestCode){
            case 0://camera result
                if(resultCode == Activity.RESULT_OK){
                    if(Common.isStringValid(mCurrentPhotoFilePath)){
                        photoFile = new File(mCurrentPhotoFilePath);
                    }

                }
                break;
            case 1://gallery result

                if(resultCode == RESULT_OK){
                    try {
                        if (data.getData() != null) {
                            photoFile = Common.createImageFile(this);
                            // The picked content is copied into a new app image file, so the steps
                            // below can work on a file path and overwrite it.
                            Common.saveToFile(this, photoFile, data.getData());
                        }
                    } catch (IOException e) {
                        photoFile = null;
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        if(photoFile == null){
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // This first pass reads only the image size, without allocating pixels.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bitmapOptions);
        int bWidth = bitmapOptions.outWidth;
        int bHeight = bitmapOptions.outHeight;

        // Targets larger than the image shrink to its size, so small images are never scaled up.
        if(this.options.targetHeight > bHeight){
            this.options.targetHeight = bHeight;
        }

        if(this.options.targetWidth > bWidth){
            this.options.targetWidth = bWidth;
        }

        // Integer ratio of image to target on the tighter side: a 3000 x 4000 image with 1200 x
        // 1600 targets gives min(2, 2) = 2, while 4000 x 3000 gives min(3, 1) = 1.
        int scaleFactor = Math.min(bWidth/this.options.targetWidth, bHeight/this.options.targetHeight);

        // Decode the image file into a Bitmap sized down to fit our target dimensions
        bitmapOptions.inJustDecodeBounds = false;
        // A sample size of 2 decodes 3000 x 4000 as 1500 x 2000; the decoder rounds other values
        // down to a power of two.
        bitmapOptions.inSampleSize = scaleFactor;
        bitmapOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bitmapOptions);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the three rotation tags map to an angle; any other value, such as a flip, leaves
        // the bitmap unrotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int rotationAngle = 0;
        switch(orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotationAngle = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
        }

        if(rotationAngle != 0){
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);

            // Rotation comes after sampling, so a 90 or 270 degree turn swaps width and height
            // before the crop.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        int targetHeight = bitmap.getHeight();
        int targetWidth = bitmap.getWidth();
        // Targets are clamped again to the rotated bitmap so the crop rectangle stays inside it.
        this.options.targetHeight = Math.min(this.options.targetHeight, targetHeight);
        this.options.targetWidth = Math.min(this.options.targetWidth, targetWidth);

        // Center crop: with a 1500 x 2000 bitmap and 1200 x 1600 targets, the crop starts at x
        // 150, y 200 and is 1200 x 1600.
        Bitmap editedBitmap = Bitmap.createBitmap(bitmap,
                Math.abs(targetWidth - this.options.targetWidth)/2,
                Math.abs(targetHeight - this.options.targetHeight)/2,
                this.options.targetWidth,
                this.options.targetHeight);

        FileOutputStream out = null;
        try {
            // The cropped image is written as JPEG at quality 50 over the source file; for gallery
            // picks that file is the copy made above.
            out = new FileOutputStream(photoFile);
            editedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

            Intent result = new Intent();
            result.putExtra("filePath", photoFile.getAbsolutePath());
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            // Any failure while writing reports RESULT_PHOTO_ERROR and no path.
            setResult(RESULT_PHOTO_ERROR);
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every path that reaches this point finishes here, delivering whichever result was set.
        finish();
    }

    /**
     * Looks up the MediaStore DATA column for a content URI and returns the first row's value; the
     * cursor is closed in finally even when the lookup throws.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
