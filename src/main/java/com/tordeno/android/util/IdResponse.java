/*
 * Extends ApiResponse with one public integer id field.
 */
package com.tordeno.android.util;

public class IdResponse extends ApiResponse {
    public int id;
}
