/*
 * Argument holders for StatementsProvider and StatementsTransactionItemDetailsProvider, one nested
 * class per call.
 */
package com.tordeno.android.golfer.api.requests;

import java.util.Date;

public class StatementsRequest {
    /**
     * fetchAccounts takes this type, yet it holds no fields at all.
     */
    public static class Accounts { }

    public static class Statements {
        public String id;
        public Date date;

        /**
         * Each constructor sets only one of id or date and leaves the other null, so a request
         * carries either an id or a date.
         */
        public Statements(String id) {
            this.id = id;
        }

        public Statements(Date date) {
            this.date = date;
        }
    }

    public static class TransactionItems {
        public String id;
        public Date date;

        /**
         * Unlike Statements, both id and date are set together here.
         */
        public TransactionItems(String id, Date date) {
            this.id = id;
            this.date = date;
        }
    }

    /**
     * Wraps one provider-specific transaction item of type T whose details are requested.
     */
    public static class TransactionItemDetails<T> {
        public T transactionItem;

        public TransactionItemDetails(T transactionItem) {
            this.transactionItem = transactionItem;
        }
    }
}
