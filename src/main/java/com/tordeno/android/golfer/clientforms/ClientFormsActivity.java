/*
 * Screen for a client form. It loads the form layout, finds the header image and the container,
 * reads the form code, subject and unavailable message from the launching intent, and shows the
 * subject as the title. It then builds a ClientFormService from the Retrofit instance supplied by
 * Common.
 */
package com.tordeno.android.golfer.clientforms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

public class ClientFormsActivity extends Activity {

    private ImageView mHeaderImageView;
    private LinearLayout mMasterLinearLayout;

    private String TAG = "ClientFormsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_form);

        // Both ids must exist in activity_client_form, or findViewById returns null.
        mHeaderImageView = findViewById(R.id.imageView);
        mMasterLinearLayout = findViewById(R.id.masterLinearLayout);

        // getExtras() returns null when the intent carries no extras, and that would throw here.
        // Callers must put formCode, subject and unavailableMessage into the intent.
        String formCode = getIntent().getExtras().getString("formCode");
        String subject = getIntent().getExtras().getString("subject");
        String message = getIntent().getExtras().getString("unavailableMessage");

        this.setTitle(subject);

        // Retrofit's create returns a proxy that turns each interface method into an HTTP call.
        ClientFormService service = Common.getRetrofit(this).create(ClientFormService.class);
    }


}
