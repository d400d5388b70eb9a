/*
 * Public class in the brand package that declares no fields or methods.
 */
package com.tordeno.android.golfer.brand;

public class DataBindingTriggerClass {
}
