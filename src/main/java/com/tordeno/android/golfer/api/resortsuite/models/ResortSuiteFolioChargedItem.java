/*
 * Represents one charge line within a folio item's "charge_details", reported as a DETAIL
 * statement row with no sub-items. Unlike ResortSuiteFolioItem, it does not implement Parcelable.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.enums.statements.StatementTransactionItemType;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.util.Date;

public class ResortSuiteFolioChargedItem implements StatementTransactionItem{

    @SerializedName("date")
    public String date;

    @SerializedName("item_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("quantity")
    public int quantity;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getDate() {
        // Parses the date as yyyy-MM-dd and falls back to the current time when the parse returns
        // null.
        Date date = DateUtil.convertStringToDateTime(this.date, "yyyy-MM-dd", null);
        return date != null ? date : new Date();
    }

    @Override
    public BigDecimal getTotal() {
        // Returns the price field as is, without multiplying by quantity, so price 5.00 with
        // quantity 3 still reports 5.00.
        return price;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public StatementTransactionItemType getType() {
        return  StatementTransactionItemType.DETAIL;
    }

    @Override
    public int getSubItemCount(){
        return 0;
    }
}
