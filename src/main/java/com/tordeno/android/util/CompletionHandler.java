/*
 * Callback interface with one method, handle(), which takes no arguments and returns nothing.
 */
package com.tordeno.android.util;

public interface CompletionHandler
{
	public void handle();
}
