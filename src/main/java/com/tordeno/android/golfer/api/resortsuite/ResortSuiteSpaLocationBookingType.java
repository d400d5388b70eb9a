package com.tordeno.android.golfer.api.resortsuite;

public enum ResortSuiteSpaLocationBookingType {

    CLASS("Class"),
    SERVICE("Service"),
    UNKNOWN("Unknown");

    private String typeString;

    ResortSuiteSpaLocationBookingType(String typeString) {
        this.typeString = typeString;
    }

    public String stringValue() {
        return typeString;
    }

    /**
     * Matching ignores case, so "class" yields CLASS, and null or any unmatched string yields
     * UNKNOWN.
     */
    public static ResortSuiteSpaLocationBookingType valueFromString(String stringValue){
        for(ResortSuiteSpaLocationBookingType statementTypeEnumValue : values()) {
            if(statementTypeEnumValue.stringValue().equalsIgnoreCase(stringValue)){
                return statementTypeEnumValue;
            }
        }
        return UNKNOWN;
    }
}
