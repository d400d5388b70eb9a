/*
 * An account whose statements can be fetched, identified only by a string id.
 */
package com.tordeno.android.golfer.api.interfaces.statements;

public interface StatementsAccount {
    String getId();
}
