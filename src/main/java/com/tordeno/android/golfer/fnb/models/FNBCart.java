package com.tordeno.android.golfer.fnb.models;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the cart's items and the money totals derived from them; the totals only change when
 * updateCartCalculations runs, so callers must rerun it after editing items or gratuityPercentage.
 */
public class FNBCart
{
    public Date preOrderDate;
    public Date preOrderTime;
    public String deliveryTimeSelection;
    public String deliverySelection;
    public String deliveryDaySelection;
    public Boolean deliverToLocation = false;

    public FNBMenu menu;
    public ArrayList<FNBItem> items = new ArrayList<>();         //Items in Cart

    //Calculated values.
    public BigDecimal subtotal = BigDecimal.ZERO;
    public BigDecimal totalServiceCharge = BigDecimal.ZERO;
    public BigDecimal serviceCharge1 = BigDecimal.ZERO;
    public BigDecimal serviceCharge2 = BigDecimal.ZERO;
    public BigDecimal tax = BigDecimal.ZERO;
    public BigDecimal gratuity = BigDecimal.ZERO;
    public BigDecimal gratuityPercentage = BigDecimal.ZERO;
    public Boolean customGratuitySelected = false;
    public Boolean declinedGratuity = false;
    public BigDecimal total = BigDecimal.ZERO;

    private static final String CHARGE_TYPE_NONE = "1";
    private static final String CHARGE_TYPE_PERCENTAGE = "2";
    private static final String CHARGE_TYPE_FIXED = "3";

    public int roundId = 0;
    public String comments;

    public ArrayList<FNBGroupDiscounts> discounts;

    public void updateCartCalculations()
    {
        //Calculate Subtotal
        //  This should be every item in the menu multiplied by quantity, including item selections in modifiers.

        //Setup local vars
        BigDecimal chargeDueForTax = BigDecimal.ZERO;
        subtotal = BigDecimal.ZERO;
        BigDecimal deductedDiscountAmount = BigDecimal.ZERO;

        //Loop through items
        for (FNBItem item : items)
        {
            // Each item contributes (base price + selected modifier totals) x quantity, so
            // modifier selections are already inside the subtotal.
            subtotal = subtotal.add(item.getTotalPriceAdjustment());
        }

        if (discounts != null && discounts.size() > 0)
        {
            for (FNBGroupDiscounts discount : discounts)
            {
                // Every discount is taken as a share of the same pre-discount subtotal, so two 10%
                // groups on a 50.00 subtotal deduct 5.00 + 5.00 = 10.00.
                deductedDiscountAmount = deductedDiscountAmount.add(discount.getCalculatedDiscount(subtotal));
            }
        }

        //Calculate Service Charge only if should
        if (!menu.serviceChargeTypeId.equalsIgnoreCase(CHARGE_TYPE_NONE))
        {
            //Check to see the service charge type
            //Calculate based on type

            //Charge as a percentage
            if (menu.serviceChargeTypeId.equalsIgnoreCase(CHARGE_TYPE_PERCENTAGE))
            {
                // Percentage charges apply to the subtotal before discounts; a "10" charge on
                // 20.00 gives 20.00 x 0.10000 = 2.0000000.
                serviceCharge1 = subtotal.multiply(convertToPercentage(menu.serviceCharge));
            }
            else if (menu.serviceChargeTypeId.equalsIgnoreCase(CHARGE_TYPE_FIXED))
            {
                // A fixed charge is parsed straight from the menu string and is not scaled by item
                // count.
                serviceCharge1 = new BigDecimal(menu.serviceCharge);
            }

            //Check to see if we should use service charge in tax
            if (menu.includeServiceChargeInTax) {
                // Only charges flagged for tax are added to the tax base; the others still reach
                // the total.
                chargeDueForTax = chargeDueForTax.add(serviceCharge1);
            }
        }

        //Calculate 2nd Service Charge only if should be charged
        if (!menu.serviceChargeType2Id.equalsIgnoreCase(CHARGE_TYPE_NONE))
        {
            //Check to see the service charge type
            //Calculate based on type

            //Charge as a percentage
            if (menu.serviceChargeType2Id.equalsIgnoreCase(CHARGE_TYPE_PERCENTAGE))
            {
                serviceCharge2 = subtotal.multiply(convertToPercentage(menu.serviceCharge2));
            }
            else if (menu.serviceChargeType2Id.equalsIgnoreCase(CHARGE_TYPE_FIXED))
            {
                serviceCharge2 = new BigDecimal(menu.serviceCharge2);
            }

            //Check to see if we should use service charge in tax
            if (menu.includeServiceCharge2InTax)
            {
                chargeDueForTax = chargeDueForTax.add(serviceCharge2);
            }
        }

        //Total Service Charge
        totalServiceCharge = serviceCharge1.add(serviceCharge2);

        //Calculate Tax only if should
        if (menu.getTax().compareTo(BigDecimal.ZERO) == 1) {
            // Tax is levied on subtotal plus the flagged charges, before discounts, and is left
            // unrounded; at 8% on 25.00 it is 2.0000000.
            tax = subtotal.add(chargeDueForTax).multiply(convertToPercentage(menu.tax));
        }

        //Gratuity
        gratuity = subtotal.multiply(gratuityPercentage).setScale(2, RoundingMode.HALF_EVEN);

        //Calculate Grand Total
        total = subtotal.add(totalServiceCharge)
                .add(tax).add(gratuity).subtract(deductedDiscountAmount);
    }

    public Integer itemCount()
    {
        return items != null ? items.size() : 0;
    }

    /**
     * Converts a percentage given in non-percentage form to a fraction.  So pass in 8 to represent 8%
     *
     * @param percentage percentage value, e.g. "8"
     * @return the percentage as a fraction, e.g. 0.08
     */
    private BigDecimal convertToPercentage(String percentage)
    {
        // Keeps five decimal places, so "8.25" becomes 0.08250 and a string that isn't a number
        // throws NumberFormatException.
        return new BigDecimal(percentage).divide(new BigDecimal(100), 5, RoundingMode.HALF_EVEN);
    }

    /**
     * Replaces the whole discount list and recalculates at once, so the totals reflect the new
     * groups straight away.
     */
    public void updateGroupDiscounts(ArrayList<FNBGroupDiscounts> groupDiscounts)
    {
        discounts = groupDiscounts;
        updateCartCalculations();
    }

    public FNBCart()
    {
        //Setup default values
        this.deliverToLocation = false;
        this.items = new ArrayList<FNBItem>();
        //Calculated
        this.subtotal = BigDecimal.ZERO;
        this.totalServiceCharge = BigDecimal.ZERO;
        this.serviceCharge1 = BigDecimal.ZERO;
        this.serviceCharge2 = BigDecimal.ZERO;
        this.tax = BigDecimal.ZERO;
        this.gratuity = BigDecimal.ZERO;
        this.gratuityPercentage = BigDecimal.ZERO;
        this.customGratuitySelected = false;
        this.declinedGratuity = false;
        this.total = BigDecimal.ZERO;

        this.roundId = 0;
    }
}
