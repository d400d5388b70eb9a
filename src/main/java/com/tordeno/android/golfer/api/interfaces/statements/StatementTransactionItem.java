/*
 * Common view of one statement transaction line: its name, date, total, type, quantity and number
 * of sub-items. The Aspen transaction item implements it from JSON fields.
 */
package com.tordeno.android.golfer.api.interfaces.statements;

import com.tordeno.android.golfer.api.enums.statements.StatementTransactionItemType;

import java.math.BigDecimal;
import java.util.Date;

public interface StatementTransactionItem {
    String getName();
    Date getDate();
    BigDecimal getTotal();
    StatementTransactionItemType getType();
    int getQuantity();
    int getSubItemCount();
}
