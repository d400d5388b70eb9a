// Stand-in for the FishBun image picker library (com.sangcomz.fishbun), not served here.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

/**
 * The picker's settings. The picking itself is the system's image picker, opened by
 * PickerActivity, with the "all" title as its title; the picker draws its own bar, so the bar
 * colours and the image adapter are kept here unused.
 */
public class FishBunCreator {
    private final Activity activity;
    private final Fragment fragment;
    private ImageAdapter imageAdapter;
    private int maxCount = 10;
    private int requestCode = 27;
    private int actionBarColor;
    private int statusBarColor;
    private boolean isStatusBarLight;
    private int actionBarTitleColor;
    private String allViewTitle;

    FishBunCreator(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public FishBunCreator setImageAdapter(ImageAdapter imageAdapter) {
        this.imageAdapter = imageAdapter;
        return this;
    }

    /**
     * At most this many images come back; less than 1 counts as 1.
     */
    public FishBunCreator setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.isStatusBarLight = isStatusBarLight;
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int actionBarTitleColor) {
        this.actionBarTitleColor = actionBarTitleColor;
        return this;
    }

    public FishBunCreator setAllViewTitle(String allViewTitle) {
        this.allViewTitle = allViewTitle;
        return this;
    }

    public FishBunCreator setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void startAlbum() {
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, PickerActivity.class);
        intent.putExtra(PickerActivity.MAX_COUNT, maxCount);
        intent.putExtra(PickerActivity.TITLE, allViewTitle);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
