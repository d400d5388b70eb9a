/*
 * Gson-mapped model of one statement's transactions, holding a PDF wrapper with a base string and
 * a list of items. Each item adapts itself to StatementTransactionItem by passing its description
 * and value through and reporting fixed type, quantity and sub-item values.
 */
package com.tordeno.android.golfer.api.aspen.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.enums.statements.StatementTransactionItemType;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class AspenStatementTransactionsResponse {
    @SerializedName("statement_pdf")
    public AspenStatementTransactionPDF pdf;

    @SerializedName("transactions")
    public ArrayList<AspenStatementTransactionItem> transactions;

    public static class AspenStatementTransactionPDF {
        @SerializedName("statement_pdf_base")
        public String pdfBase;
    }

    public static class AspenStatementTransactionItem implements StatementTransactionItem {
        @SerializedName("description")
        String description;

        @SerializedName("date")
        String date;

        @SerializedName("value")
        BigDecimal value;

        @Override
        public String getName() {
            return description;
        }

        @Override
        public Date getDate() {
            // The raw date is parsed with the yyyy-MM-dd pattern on every call. A null result from
            // the helper falls back to the current time, so this getter never returns null.
            Date date = DateUtil.convertStringToDateTime(this.date, "yyyy-MM-dd", null);
            if (date == null) date = new Date();

            return date;
        }

        @Override
        public BigDecimal getTotal() {
            return value;
        }

        @Override
        public StatementTransactionItemType getType() {
            // These are fixed values, whatever the JSON holds: each item is a plain ITEM counted
            // once with zero sub-items.
            return StatementTransactionItemType.ITEM;
        }

        @Override
        public int getQuantity() {
            return 1;
        }

        @Override
        public int getSubItemCount() {
            return 0;
        }
    }
}
