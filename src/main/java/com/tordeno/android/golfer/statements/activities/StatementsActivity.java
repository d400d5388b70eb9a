/*
 * Shows a member's statements from the chosen integration through StatementsViewModel. Accounts
 * are fetched first, the first one becomes the current account, and then its statements load into
 * a billing-period list. Tapping a period fetches that statement's transactions and shows them
 * over the list in a RecyclerView built in code; back hides them again. Whatever the provider,
 * statements and transactions are converted through JSON into the resort suite models the adapters
 * read. Every fetch goes through handleLoading, which keeps the progress dialog in step with the
 * LiveData status.
 */
package com.tordeno.android.golfer.statements.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.golfer.api.enums.statements.StatementTransactionItemType;
import com.tordeno.android.golfer.api.interfaces.statements.Statement;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsAccount;
import com.tordeno.android.golfer.api.requests.StatementsRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingPeriods;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingStatement;
import com.tordeno.android.golfer.api.responses.StatementTransactionsResponse;
import com.tordeno.android.golfer.databinding.ActivityResortSuiteStatementsBinding;
import com.tordeno.android.golfer.resortsuite.adapters.ResortSuiteBillingStatementAdapter;
import com.tordeno.android.golfer.resortsuite.adapters.ResortSuiteStatementBillingPeriodAdapter;
import com.tordeno.android.golfer.statements.viewmodels.StatementsViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the member's statements from the integration named by "integration_key" (aspen or
 * resortsuite): the first account's statements by month, then, in the statement container, the
 * items and payments of the tapped one.
 */
public class StatementsActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
        ResortSuiteStatementBillingPeriodAdapter.ResortSuiteStatementBillingPeriodListener {

    private ActivityResortSuiteStatementsBinding binding;
    private StatementsViewModel viewModel;
    /**
     * The list starts empty so the period adapter can be built before data arrives. Later it holds
     * the last non-empty list, whose order matches the adapter's positions.
     */
    private ArrayList<? extends Statement> statements = new ArrayList<>();
    private ResortSuiteStatementBillingPeriodAdapter statementsAdapter;
    private RecyclerView statementRecyclerView;
    /**
     * The title comes from the intent, or is "Statements" when absent, and is restored when the
     * transaction view closes.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityResortSuiteStatementsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        title = Common.isStringValid(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "Statements";
        binding.resortSuiteToolbar.setToolbarTitle(title);
        binding.resortSuiteToolbar.setToolbarViewListener(this);

        statementsAdapter = new ResortSuiteStatementBillingPeriodAdapter(this, toBillingPeriods(statements), this);
        binding.resortSuiteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.resortSuiteRecyclerView.setAdapter(statementsAdapter);

        // The transaction list lives in this hidden container and gets a new adapter for each
        // tapped statement.
        statementRecyclerView = new RecyclerView(this);
        statementRecyclerView.setBackgroundColor(Color.WHITE);
        statementRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.statementFragmentContainer.addView(statementRecyclerView);
        binding.statementFragmentContainer.setVisibility(View.GONE);

        String integration = getIntent().getStringExtra("integration_key");
        // A missing integration key is passed as an empty string rather than null.
        viewModel = new ViewModelProvider(this, StatementsViewModel.getFactory(getApplication(), integration != null ? integration : "")).get(StatementsViewModel.class);

        MutableLiveData<Resource<ArrayList<StatementsAccount>>> accounts = viewModel.fetchAccounts();
        // On null, no observer is attached; only the message is shown and nothing else loads.
        if (accounts == null) {
            showEmpty("Statements are not available.");
            return;
        }
        accounts.observe(this, resource -> {
            if (handleLoading(resource)) return;
            if (resource.status == Resource.Status.SUCCESS) {
                // Statements are listed for the first account; a provider without accounts lists
                // them with no account id.
                StatementsAccount account = resource.data != null && resource.data.size() > 0 ? resource.data.get(0) : null;
                viewModel.updateCurrentAccount(account);
                loadStatements();
            } else {
                // Any non-success status shows the resource's message in place of the list.
                showEmpty(resource.message);
            }
        });
    }

    private void loadStatements() {
        // The request carries the current account id, which the accounts observer has just set.
        viewModel.fetchStatements(new StatementsRequest.Statements(viewModel.getCurrentAccountId())).observe(this, resource -> {
            if (handleLoading(resource)) return;
            // An empty success shows the message like an error, and the earlier list stays in
            // place.
            if (resource.status == Resource.Status.SUCCESS && resource.data != null && resource.data.size() > 0) {
                statements = resource.data;
                statementsAdapter.refresh(toBillingPeriods(statements));
                binding.resortSuiteStatementEmptyTextView.setVisibility(View.GONE);
            } else {
                showEmpty(resource.message);
            }
        });
    }

    @Override
    public void onBillingPeriodClicked(View view, int position) {
        // Positions come from toBillingPeriods, which keeps the statements' order, so they index
        // statements directly; out-of-range taps are ignored.
        if (position < 0 || position >= statements.size()) return;
        Statement statement = statements.get(position);
        // Transactions are requested by account id and the statement's date.
        viewModel.fetchStatementTransactions(new StatementsRequest.TransactionItems(viewModel.getCurrentAccountId(), statement.getDate())).observe(this, resource -> {
            if (handleLoading(resource)) return;
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                statementRecyclerView.setAdapter(new ResortSuiteBillingStatementAdapter(this, toBillingStatement(resource.data)));
                binding.statementFragmentContainer.setVisibility(View.VISIBLE);
                // The toolbar shows the statement's month and year while its transactions are
                // open.
                binding.resortSuiteToolbar.setToolbarTitle(formatDate(statement.getDate(), "MMMM, yyyy"));
            } else {
                Common.showAlertDialog(this, null, resource.message, "OK", null, null);
            }
        });
    }

    /**
     * Shows the progress dialog while a resource loads; true while it is still loading.
     */
    private boolean handleLoading(Resource<?> resource) {
        // Any status other than LOADING closes the dialog, so both success and error end it.
        if (resource.status == Resource.Status.LOADING) {
            startProgress("Loading...");
            return true;
        }
        endProgress();
        return false;
    }

    private void showEmpty(String message) {
        binding.resortSuiteStatementEmptyTextView.setText(message);
        binding.resortSuiteStatementEmptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The statement adapters read the resort suite models, so any provider's statements are
     * carried over into them by their bill date and total.
     */
    private ResortSuiteBillingPeriods toBillingPeriods(ArrayList<? extends Statement> statements) {
        // Each statement becomes an object with bill_date (formatted yyyy-MM-dd) and charges under
        // "billing_periods", and Gson maps the result onto the resort suite model. A null date is
        // written as JSON null.
        JsonArray periods = new JsonArray();
        for (Statement statement : statements) {
            JsonObject period = new JsonObject();
            period.addProperty("bill_date", formatDate(statement.getDate(), "yyyy-MM-dd"));
            period.addProperty("charges", statement.getTotal());
            periods.add(period);
        }
        JsonObject json = new JsonObject();
        json.add("billing_periods", periods);
        return new Gson().fromJson(json, ResortSuiteBillingPeriods.class);
    }

    private ResortSuiteBillingStatement toBillingStatement(StatementTransactionsResponse response) {
        JsonArray items = new JsonArray();
        JsonArray payments = new JsonArray();
        ArrayList<StatementTransactionItem> all = new ArrayList<>();
        // Items come first and payments second, and either list may be missing.
        if (response.items != null) all.addAll(response.items);
        if (response.payments != null) all.addAll(response.payments);

        for (StatementTransactionItem item : all) {
            JsonObject json = new JsonObject();
            // Entries are sorted by their own type, not by the list they came from, so a
            // payment-typed entry among the items still lands in folio_payments.
            if (item.getType() == StatementTransactionItemType.PAYMENT) {
                // Payments carry the date and time with no separator (yyyy-MM-ddHHmmss), while
                // items carry the date only.
                json.addProperty("date", formatDate(item.getDate(), "yyyy-MM-ddHHmmss"));
                json.addProperty("label", item.getName());
                json.addProperty("amount", item.getTotal());
                payments.add(json);
            } else {
                json.addProperty("date", formatDate(item.getDate(), "yyyy-MM-dd"));
                json.addProperty("name", item.getName());
                json.addProperty("quantity", item.getQuantity());
                json.addProperty("total_price", item.getTotal());
                items.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.add("folio_items", items);
        json.add("folio_payments", payments);
        return new Gson().fromJson(json, ResortSuiteBillingStatement.class);
    }

    private static String formatDate(Date date, String format) {
        // Null dates stay null instead of reaching DateUtil.
        return date != null ? DateUtil.convertDateToString(date, format, null) : null;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open transaction view and restores the list title; only from the
        // list does it leave the screen.
        if (binding.statementFragmentContainer.getVisibility() == View.VISIBLE) {
            binding.statementFragmentContainer.setVisibility(View.GONE);
            binding.resortSuiteToolbar.setToolbarTitle(title);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void leftOptionClicked() {
        // The toolbar's left button behaves like back.
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
    }
}
