/*
 * The kinds a statement transaction line can take: item, payment or detail.
 */
package com.tordeno.android.golfer.api.enums.statements;

public enum StatementTransactionItemType {
    ITEM,
    PAYMENT,
    DETAIL
}
