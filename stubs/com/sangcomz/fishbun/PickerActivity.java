// Stand-in for the FishBun image picker library (com.sangcomz.fishbun), not served here.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Opens the system's image picker and hands the picked images back, at most MAX_COUNT of them,
 * as an ArrayList of Uri under FishBun.INTENT_PATH. Cancelling picks nothing.
 */
public class PickerActivity extends Activity {
    /**
     * Relays one system chooser pick back as FishBun's result; none of FishBun's own album screens
     * appear.
     */
    static final String MAX_COUNT = "fishbun_max_count";
    static final String TITLE = "fishbun_title";
    private static final int PICK_REQUEST_CODE = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(MAX_COUNT, 1);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra(TITLE)), PICK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> picked = new ArrayList<>();
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // Picks beyond maxCount are dropped without notice, unlike FishBun's album, which
                // refuses them.
                for (int i = 0; i < clipData.getItemCount() && picked.size() < maxCount; i++) {
                    picked.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, picked));
        }
        finish();
    }
}
