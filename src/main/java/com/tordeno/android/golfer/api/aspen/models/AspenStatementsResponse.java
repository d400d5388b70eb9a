/*
 * Gson-mapped list of statements, each adapted to the Statement interface. Its date is parsed from
 * month-and-year text and its total is passed through.
 */
package com.tordeno.android.golfer.api.aspen.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.interfaces.statements.Statement;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class AspenStatementsResponse {
    @SerializedName("statements")
    public ArrayList<AspenStatement> statements;

    public static class AspenStatement implements Statement {
        @SerializedName("date")
        public String date;

        @SerializedName("total")
        public BigDecimal total;

        @Override
        public Date getDate() {
            // The pattern expects a full month name, a comma, then the year. A null parse result
            // falls back to the current time.
            Date date = DateUtil.convertStringToDateTime(this.date, "MMMMM, yyyy", null);
            if (date == null) date = new Date();

            return date;
        }

        @Override
        public BigDecimal getTotal() {
            return total;
        }

        @Override
        public String getId() {
            // This source supplies no statement id, so the getter always returns null.
            return null;
        }
    }
}
