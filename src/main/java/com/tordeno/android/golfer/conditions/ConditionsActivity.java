/*
 * Shows one type of course conditions, fetched from a web service and laid out in a two-column
 * grid. Callers start it through open, which puts the toolbar title and the condition type code
 * into the intent. onCreate reads them back, styles the toolbar and starts the load. The request
 * runs asynchronously through Retrofit, and its callback hides the progress dialog, then either
 * fills the list or shows a toast. A null type code skips the request and only logs.
 */
package com.tordeno.android.golfer.conditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.conditions.adapter.ConditionsAdapter;
import com.tordeno.android.golfer.conditions.model.Condition;
import com.tordeno.android.golfer.conditions.service.ConditionsService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConditionsActivity extends ProgressDialogActivity {

    private static final String TAG = ConditionsActivity.class.getCanonicalName();
    private static final String TITLE_KEY = "title";
    private static final String CONDITION_TYPE_KEY = "conditionTypeCode";

    /**
     * Both values travel as intent extras under the keys above; a null conditionTypeCode opens the
     * screen without making any request.
     */
    public static void open(Context context, String title, String conditionTypeCode) {
        Intent intent = new Intent(context, ConditionsActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CONDITION_TYPE_KEY, conditionTypeCode);
        context.startActivity(intent);
    }

    // <editor-fold desc="Activity Overrides">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupUI and setupList look up their views by id, or
        // findViewById would return null.
        setContentView(R.layout.activity_conditions);
        String title = getIntent().getStringExtra(TITLE_KEY);
        String conditionTypeCode = getIntent().getStringExtra(CONDITION_TYPE_KEY);
        setupUI(title);
        loadConditions(conditionTypeCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to Firebase Analytics on every resume, not only when the activity is
        // created.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Conditions", null);
    }

    // </editor-fold>

    // <editor-fold desc="UI Management">

    private void setupUI(String title) {
        Toolbar toolbar = findViewById(R.id.cc_toolbar);
        // Colours come from the shared application instance, so the toolbar matches the menu
        // section theme.
        toolbar.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        setSupportActionBar(toolbar);

        TextView titleView = findViewById(R.id.cc_toolbar_title);
        titleView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        titleView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        titleView.setText(title);

        ImageView backButtonImage = findViewById(R.id.cc_back_image);
        backButtonImage.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
    }

    /**
     * An empty list shows a toast instead of attaching an adapter, so the recycler view stays
     * blank.
     */
    private void setupList(ArrayList<Condition> data) {
        if (data.size() > 0) {
            RecyclerView recyclerView = findViewById(R.id.cc_recycler_view);
            // Declared final so the anonymous span lookup below can read it.
            final ConditionsAdapter adapter = new ConditionsAdapter(this, data);

            // Each item's span size is taken from its view type
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter's view type also serves as the span count out of 2, so a type of
                    // 2 fills a whole row and a type of 1 takes half of it.
                    return adapter.getItemViewType(position);
                }
            });
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "Sorry, no conditions was set for this course.", Toast.LENGTH_LONG).show();
        }
    }

    // </editor-fold>

    // <editor-fold desc="Loading Data From Service">

    private void loadConditions(String conditionTypeCode) {
        if (conditionTypeCode != null) {
            // The progress dialog started here is ended in both callback paths.
            startProgress("Loading conditions...");

            // Create retrofit connection and service
            final Retrofit retrofit = Common.getRetrofit(this);
            ConditionsService service = retrofit.create(ConditionsService.class);

            // The client id from Common and the condition type code are passed as the call's
            // arguments.
            Call<ArrayList<Condition>> call = service.get(Common.getClientID(this), conditionTypeCode);
            call.enqueue(new Callback<ArrayList<Condition>>() {
                @Override
                public void onResponse(Call<ArrayList<Condition>> call, Response<ArrayList<Condition>> response) {
                    endProgress();
                    // A null body counts as failure even with a successful status, while an empty
                    // list still reaches setupList, which shows its own no-conditions toast.
                    if (response.isSuccessful() && response.body() != null) {
                        ArrayList<Condition> data = response.body();
                        setupList(data);
                    } else {
                        Toast.makeText(ConditionsActivity.this, "Sorry, could not retrieve conditions at the moment.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Condition>> call, Throwable t) {
                    endProgress();
                    // Network errors and other thrown failures show the same message as an
                    // unsuccessful response.
                    Toast.makeText(ConditionsActivity.this, "Sorry, could not retrieve conditions at the moment.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.d(TAG, "conditionTypeCode was null");
        }
    }

    // </editor-fold>

    // <editor-fold desc="Events">

    public void onBackButtonClicked(View view) {
        // Public with a single View parameter, the signature Android requires for an onClick
        // handler named in XML; it closes the screen through the standard back behaviour.
        super.onBackPressed();
    }

    // </editor-fold>
}
