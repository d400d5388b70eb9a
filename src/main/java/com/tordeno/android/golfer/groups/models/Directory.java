/*
 * Holds a directory's members as two lists, raw and filtered.
 */
package com.tordeno.android.golfer.groups.models;

import java.util.List;

/**
 * A complete directory
 */
public class Directory {

    public List<DirectoryMember> raw;

    public List<DirectoryMember> filtered;
}
