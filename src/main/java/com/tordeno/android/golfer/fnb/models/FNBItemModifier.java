/*
 * Describes one modifier group on a food-and-beverage item, mapped from JSON by Gson, with its
 * choices and the subset the user has picked. Raw option strings in optionValues are parsed lazily
 * by getModifierOptions into option objects, and toggleSelectionOfOptionAtIndex keeps each
 * option's selected flag and the selectedModifierOptions list in step. getSelectedTotal sums the
 * picked options' price adjustments. Both the copy constructor and parceling carry the selections
 * along, but only the copy links them back to the copied option objects.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FNBItemModifier implements Parcelable {
    @SerializedName("selectionsTotal")
    public BigDecimal selectedTotal = BigDecimal.ZERO;
    @SerializedName("name")
    public String itemName;
    @SerializedName("values")
    public ArrayList<String> optionValues;
    @SerializedName("required")
    public boolean isRequired;
    @SerializedName("allowMultiple")
    public boolean allowMultiSelect;
    @SerializedName("limit")
    public int limit;
    @SerializedName("selections")
    public ArrayList<FNBItemModifierOption> selectedModifierOptions;
    /**
     * Transient, so Gson skips it; writeToParcel leaves it out too.
     */
    public transient int headerPosition = 0;
    /**
     * Filled only by getModifierOptions or the copy constructor, never by Gson or the parcel
     * constructor.
     */
    public transient ArrayList<FNBItemModifierOption> modifierOptions;

    /**
     * Reads fields in exactly the order writeToParcel writes them; the two must change together.
     */
    protected FNBItemModifier(Parcel in) {
        itemName = in.readString();
        optionValues = in.createStringArrayList();
        isRequired = in.readByte() != 0;
        allowMultiSelect = in.readByte() != 0;
        limit = in.readInt();
        selectedModifierOptions = in.createTypedArrayList(FNBItemModifierOption.CREATOR);
    }

    /**
     * Makes a fresh copy of each option, then points each selection at the copy at the same index.
     * indexOf falls back to equals, which FNBItemModifierOption leaves as identity, so a selection
     * that is not one of the source's option objects gets its own standalone copy.
     */
    public FNBItemModifier(FNBItemModifier modifier) {
        itemName = modifier.itemName;
        optionValues = modifier.optionValues;
        isRequired = modifier.isRequired;
        allowMultiSelect = modifier.allowMultiSelect;
        limit = modifier.limit;
        if (modifier.getModifierOptions() != null) {
            modifierOptions = new ArrayList<>();
            for (FNBItemModifierOption option : modifier.getModifierOptions()) {
                modifierOptions.add(new FNBItemModifierOption(option));
            }
        }
        if (modifier.selectedModifierOptions != null) {
            selectedModifierOptions = new ArrayList<>();
            for (FNBItemModifierOption option : modifier.selectedModifierOptions) {
                int sourceIndex = modifierOptions == null ? -1 : modifier.getModifierOptions().indexOf(option);
                selectedModifierOptions.add(sourceIndex >= 0 ? modifierOptions.get(sourceIndex) : new FNBItemModifierOption(option));
            }
        }

    }

    public static final Creator<FNBItemModifier> CREATOR = new Creator<FNBItemModifier>() {
        @Override
        public FNBItemModifier createFromParcel(Parcel in) {
            return new FNBItemModifier(in);
        }

        @Override
        public FNBItemModifier[] newArray(int size) {
            return new FNBItemModifier[size];
        }
    };

    /**
     * Parses only on first use and caches the result, so later calls return the same objects whose
     * selected flags the toggle method changes. For "Cheese|1.5" the option is named Cheese with a
     * 1.5 adjustment; for "Plain" the adjustment is 0.
     */
    public ArrayList<FNBItemModifierOption> getModifierOptions() {
        if (modifierOptions == null) {
            ArrayList<FNBItemModifierOption> modifierOptions = new ArrayList<>();
            // Each value has the form "name" or "name|priceAdjustment"
            for (String value : optionValues) {
                String[] temp = value.split("\\|");
                FNBItemModifierOption modifierOption = new FNBItemModifierOption();
                modifierOption.optionName = temp[0];
                if (temp.length > 1) {
                    modifierOption.priceAdjustment = Double.valueOf(temp[1]);
                } else {
                    modifierOption.priceAdjustment = 0d;
                }
                modifierOptions.add(modifierOption);
            }
            this.modifierOptions = modifierOptions;
        }
        return modifierOptions;
    }

    public ArrayList<FNBItemModifierOption> getSelectedModifierOptions() {
        if (selectedModifierOptions == null)
            selectedModifierOptions = new ArrayList<>();
        return selectedModifierOptions;
    }

    public void addModifier(FNBItemModifierOption modifierOption) {
        modifierOption.selected = true;
        getSelectedModifierOptions().add(modifierOption);
    }

    /**
     * BigDecimal.valueOf goes through the double's string form, so adjustments 0.5 and 1.25 add up
     * to exactly 1.75. An empty selection gives zero.
     */
    public BigDecimal getSelectedTotal() {
        selectedTotal = BigDecimal.ZERO;
        for (FNBItemModifierOption options : getSelectedModifierOptions()) {
            selectedTotal = selectedTotal.add(BigDecimal.valueOf(options.priceAdjustment));
        }
        return selectedTotal;
    }

    /**
     * Removes only the first option whose name matches without regard to case. The immediate
     * return avoids going on with the for-each after changing the list, which would throw
     * ConcurrentModificationException.
     */
    public void removeSelectedModifierOption(String name) {
        for (FNBItemModifierOption option : getSelectedModifierOptions()) {
            if (option.optionName.equalsIgnoreCase(name)) {
                selectedModifierOptions.remove(option);
                return;
            }
        }
    }

    /**
     * An index past the end is ignored. The first getModifierOptions call fills modifierOptions
     * before the field is used directly below.
     */
    public void toggleSelectionOfOptionAtIndex(int index) {
        if (index >= getModifierOptions().size()) {
            return;
        }

        boolean targetNewSwitchState = !getModifierOptions().get(index).selected;

        if (allowMultiSelect) {
            modifierOptions.get(index).selected = targetNewSwitchState;
            // Removing before any re-add means an option is never listed twice, and a re-selected
            // option moves to the end of the list.
            getSelectedModifierOptions().remove(modifierOptions.get(index));

            if (targetNewSwitchState) {
                selectedModifierOptions.add(modifierOptions.get(index));
            }
        } else {
            // Single choice: the chosen index always ends up as the only selection, even if it was
            // already on. Example: with options A, B and C and B picked, toggling index 2 leaves
            // only C picked.
            for (int i = 0; i < modifierOptions.size(); i++) {
                FNBItemModifierOption option = modifierOptions.get(i);
                option.selected = (i == index);
                getSelectedModifierOptions().remove(option);

                if (option.selected) {
                    selectedModifierOptions.add(option);
                }
            }
        }


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeStringList(optionValues);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeByte((byte) (allowMultiSelect ? 1 : 0));
        dest.writeInt(limit);
        dest.writeTypedList(selectedModifierOptions);
    }
}
