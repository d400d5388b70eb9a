package com.tordeno.android.golfer.conditions.model;

/**
 * One row of the conditions list. tileType picks the tile kind in ConditionsAdapter.
 */
public class Condition {

    public int conditionTypeId;
    public int conditionId;
    public String name;
    public String iconCode;
    public int ordinal;
    public String value;
    public String tileType; // "large" = note tile, anything else = regular condition tile

}
