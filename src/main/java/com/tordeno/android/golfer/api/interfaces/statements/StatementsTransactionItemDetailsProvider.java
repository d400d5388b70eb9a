/*
 * Generic contract for loading the detail lines behind one transaction. T is the provider's own
 * transaction item type, carried in the request and answered with a list of
 * StatementTransactionItem subtypes.
 */
package com.tordeno.android.golfer.api.interfaces.statements;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.api.requests.StatementsRequest;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

public interface StatementsTransactionItemDetailsProvider<T> {
    MutableLiveData<Resource<ArrayList<? extends StatementTransactionItem>>> fetchTransactionItemDetails(StatementsRequest.TransactionItemDetails<T> args);
}
