/*
 * Contract for a statements backend with three levels: accounts, statements looked up by id or
 * date, and the transaction lines of one statement. Each call returns a MutableLiveData holding a
 * Resource. fetchStatements uses a wildcard list so a provider can return its own Statement type,
 * such as the Aspen model.
 */
package com.tordeno.android.golfer.api.interfaces.statements;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.api.requests.StatementsRequest;
import com.tordeno.android.golfer.api.responses.StatementTransactionsResponse;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

public interface StatementsProvider {
    MutableLiveData<Resource<ArrayList<StatementsAccount>>> fetchAccounts(StatementsRequest.Accounts args);
    MutableLiveData<Resource<ArrayList<? extends Statement>>> fetchStatements(StatementsRequest.Statements args);
    MutableLiveData<Resource<StatementTransactionsResponse>> fetchStatementTransactions(StatementsRequest.TransactionItems args);
}
