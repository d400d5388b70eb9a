/*
 * Plain holder pairing an icon resource name with label text.
 */
package com.tordeno.android.golfer.home.models;

public class HomeQuickAction {
	public String iconResourceName;
	public String text;
}
