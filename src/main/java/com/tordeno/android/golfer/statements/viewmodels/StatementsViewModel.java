/*
 * Picks a statements back end once, from the integration type given to the factory, and passes
 * every fetch through to it, returning the provider's LiveData of Resource results. When the type
 * is not recognised the provider is null, and each fetch returns null instead of a LiveData, so
 * callers must check for null. The item-details call runs only when the provider also implements
 * the details interface. The selected account is kept in currentAccount, so screens that share
 * this ViewModel see the same selection.
 */
package com.tordeno.android.golfer.statements.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.api.aspen.AspenRepository;
import com.tordeno.android.golfer.api.interfaces.statements.Statement;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsAccount;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsProvider;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsTransactionItemDetailsProvider;
import com.tordeno.android.golfer.api.requests.StatementsRequest;
import com.tordeno.android.golfer.api.resortsuite.ResortSuiteRepository;
import com.tordeno.android.golfer.api.responses.StatementTransactionsResponse;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

public class StatementsViewModel extends AndroidViewModel {

    /**
     * Null when the integration type matched neither case. It is final, so the back end cannot
     * change after construction.
     */
    private final StatementsProvider statementsProvider;

    public MutableLiveData<StatementsAccount> currentAccount = new MutableLiveData<>();

    /**
     * Private, so instances come only from getFactory. A switch on a null String throws
     * NullPointerException, so integrationType must not be null. Matching is exact and
     * case-sensitive: "Aspen", for example, falls through to default.
     */
    private StatementsViewModel(Application application, String integrationType) {
        super(application);

        switch (integrationType) {
            case "aspen":
                statementsProvider = new AspenRepository();
                break;
            case "resortsuite":
                statementsProvider = new ResortSuiteRepository();
                break;
            default:
                statementsProvider = null;
                break;
        }
    }

    /**
     * Captures both arguments for the constructor. create ignores modelClass and casts without a
     * check, so this factory must only be asked for a StatementsViewModel.
     */
    public static ViewModelProvider.Factory getFactory(final Application application, final String integrationType) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T)new StatementsViewModel(application, integrationType);
            }
        };
    }

    public MutableLiveData<Resource<ArrayList<StatementsAccount>>> fetchAccounts() {
        if (statementsProvider == null) {
            return null;
        }

        // Accounts take no request, so null is passed on to the provider.
        return statementsProvider.fetchAccounts(null);
    }

    public MutableLiveData<Resource<ArrayList<? extends Statement>>> fetchStatements(StatementsRequest.Statements request) {
        if (statementsProvider == null) {
            return null;
        }

        return statementsProvider.fetchStatements(request);
    }

    public MutableLiveData<Resource<StatementTransactionsResponse>> fetchStatementTransactions(StatementsRequest.TransactionItems request) {
        if (statementsProvider == null) {
            return null;
        }

        return statementsProvider.fetchStatementTransactions(request);
    }

    public <T> MutableLiveData<Resource<ArrayList<? extends StatementTransactionItem>>> fetchStatementsTransactionItemDetails(StatementsRequest.TransactionItemDetails<T> request) {
        // Checking the capability first keeps the cast below from throwing ClassCastException when
        // the provider has no item details.
        if (statementsProvider == null || this.canFetchTransactionItemDetails() == false) {
            return null;
        }

        return ((StatementsTransactionItemDetailsProvider)statementsProvider).fetchTransactionItemDetails(request);
    }

    public void updateCurrentAccount(StatementsAccount account) {
        // setValue must run on the main thread, and it notifies observers of currentAccount of the
        // new account.
        currentAccount.setValue(account);
    }

    public String getCurrentAccountId() {
        // Returns null when no account has been chosen yet.
        if (currentAccount.getValue() != null) {
            return currentAccount.getValue().getId();
        }
        return null;
    }


    public boolean canFetchTransactionItemDetails() {
        return (statementsProvider instanceof StatementsTransactionItemDetailsProvider);
    }

}
