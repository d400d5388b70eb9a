/*
 * Holds a statement's transaction items and its payments, each a list of some
 * StatementTransactionItem subtype, along with a pdf string.
 */
package com.tordeno.android.golfer.api.responses;

import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;

import java.util.ArrayList;

public class StatementTransactionsResponse {
    public ArrayList<? extends StatementTransactionItem> items;
    public ArrayList<? extends StatementTransactionItem> payments;
    public String pdf;
}
