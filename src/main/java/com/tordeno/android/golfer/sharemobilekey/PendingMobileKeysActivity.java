/*
 * Lists the member's pending mobile key shares in a RecyclerView and lets each one be resent or
 * withdrawn. The list is fetched again on every onResume, so it is current after returning from
 * the share screen. Tapping a row opens a dialog. Resend starts ShareMobileKeyActivity with the
 * share as JSON, and cancel deletes the share on the server, then reloads. mShares is the single
 * list that both the load callback and the adapter read.
 */
package com.tordeno.android.golfer.sharemobilekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyGuest;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's mobile key shares that no guest has taken up yet; each can be sent again or
 * withdrawn.
 */
public class PendingMobileKeysActivity extends ProgressDialogActivity {

    /**
     * The list is final and filled in place, so the adapter keeps reading the same list object
     * across reloads.
     */
    private final ArrayList<ShareMobileKeyGuest> mShares = new ArrayList<>();
    private SharesAdapter mAdapter;
    private TextView mEmptyTextView;
    private ShareMobileKeyService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_mobile_keys);
        setTitle(getString(R.string.smk_pending_title));

        mService = Common.getRetrofit(this).create(ShareMobileKeyService.class);
        mEmptyTextView = findViewById(R.id.smk_pending_empty_textview);

        RecyclerView recyclerView = findViewById(R.id.smk_pending_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SharesAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first show, since onResume follows onCreate.
        loadShares();
    }

    private void loadShares() {
        startProgress("Loading...");
        mService.getPendingShares(Common.getMemberID(this)).enqueue(new Callback<ArrayList<ShareMobileKeyGuest>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ShareMobileKeyGuest>> call, @NonNull Response<ArrayList<ShareMobileKeyGuest>> response) {
                endProgress();
                // The list is cleared before the check, so an unsuccessful response, or one with
                // no body, empties the list and shows the empty text.
                mShares.clear();
                if (response.isSuccessful() && response.body() != null) {
                    mShares.addAll(response.body());
                }
                // The adapter is notified after every load, even an empty one, so stale rows are
                // removed.
                mAdapter.notifyDataSetChanged();
                mEmptyTextView.setVisibility(mShares.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ShareMobileKeyGuest>> call, @NonNull Throwable t) {
                endProgress();
                // A network failure keeps the previous list; the empty text shows only if that
                // list was already empty.
                mEmptyTextView.setVisibility(mShares.isEmpty() ? View.VISIBLE : View.GONE);
                Toast.makeText(PendingMobileKeysActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void onShareClicked(ShareMobileKeyGuest share) {
        // The positive button resends and the negative button cancels; the title is the first and
        // last name joined by a space.
        Common.showAlertDialog(this, String.format("%s %s", share.firstName, share.lastName), share.contact,
                getString(R.string.smk_pending_resend), getString(R.string.smk_pending_cancel_share),
                () -> {
                    Intent intent = new Intent(this, ShareMobileKeyActivity.class);
                    // A view model built with null arguments keeps its defaults. The resend screen
                    // therefore allows one guest and one further invitation, and its custom field
                    // has no options, so it stays hidden.
                    intent.putExtra(ShareMobileKeyActivity.VIEW_MODEL_KEY, new ShareMobileKeyViewModel(this, null));
                    // The share's fields, id included, travel as JSON under GUEST_KEY and fill the
                    // first guest entry on that screen.
                    intent.putExtra(ShareMobileKeyActivity.GUEST_KEY, new Gson().toJson(share));
                    startActivity(intent);
                },
                () -> cancelShare(share), null);
    }

    private void cancelShare(ShareMobileKeyGuest share) {
        startProgress("Cancelling...");
        mService.cancelShare(Common.getMemberID(this), share.shareId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                endProgress();
                // The list reloads on any HTTP response, error codes included, so it shows what
                // the server now holds.
                loadShares();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(PendingMobileKeysActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    class SharesAdapter extends RecyclerView.Adapter<SharesAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_mobile_key_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The listener captures this share object rather than the position, so a tap acts on
            // the share that was bound to the row.
            ShareMobileKeyGuest share = mShares.get(position);
            holder.name.setText(String.format("%s %s", share.firstName, share.lastName));
            holder.contact.setText(share.contact);
            holder.itemView.setOnClickListener(v -> onShareClicked(share));
        }

        @Override
        public int getItemCount() {
            return mShares.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView contact;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.smk_pending_name_textview);
                contact = itemView.findViewById(R.id.smk_pending_contact_textview);
            }
        }
    }
}
