/*
 * Wraps a result with a status of success, error or loading, plus optional data and message. The
 * static factories fill the fields for each status: only errors carry a message, and only the
 * four-argument loading factory can set pending, which is otherwise false.
 */
package com.tordeno.android.util;

import androidx.annotation.Nullable;

public class Resource<T> {
    public final Status status;
    public final T data;
    public final String message;
    /**
     * Set only through the four-argument constructor; every factory except loading(data, pending)
     * leaves it false.
     */
    public final boolean pending;

    public Resource(Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.pending = false;
    }

    public Resource(Status status, @Nullable T data, @Nullable String message, boolean pending) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.pending = pending;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public static <T> Resource<T> loading(@Nullable T data, boolean pending) {
        return new Resource<>(Status.LOADING, data, null, pending);
    }

    public enum Status { SUCCESS, ERROR, LOADING }
}
