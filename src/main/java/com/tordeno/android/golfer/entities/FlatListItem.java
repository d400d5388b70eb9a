/*
 * Wraps a data item for a flat list together with an identifier, a flag and a nesting depth;
 * constructors without an identifier set it to -1, and an unset bit or depth keeps false or 0.
 */
package com.tordeno.android.golfer.entities;

public class FlatListItem<T> {
    public FlatListItem(T data){
        super();

        // Defaults
        this.identifier = -1;
        this.data = data;
    }

    public FlatListItem(T data, boolean bit){
        this(data);
        this.bit = bit;
    }

    public FlatListItem(int identifier, T data){
        super();

        this.identifier = identifier;
        this.data = data;
    }

    public FlatListItem(int identifier, T data, boolean bit, int depth){
        this(identifier, data);
        this.bit = bit;
        this.depth = depth;
    }

    public T data;
    public int identifier;
    public boolean bit;
    public int depth;
}
