/*
 * Minimal statement view: an id, a date and a total amount.
 */
package com.tordeno.android.golfer.api.interfaces.statements;

import java.math.BigDecimal;
import java.util.Date;

public interface Statement {
    String getId();
    Date getDate();
    BigDecimal getTotal();
}
