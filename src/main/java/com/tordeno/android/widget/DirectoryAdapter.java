/*
 * Sections are rebuilt from the adapter's current rows on every call, not cached, so each lookup
 * walks the rows from the start.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter over directory rows sorted by their "section" (the first letter of the last
 * name), which it offers to the fast scroller as sections. Filtering is SimpleAdapter's own.
 */
public class DirectoryAdapter extends SimpleAdapter implements SectionIndexer {

    private static final String SECTION_KEY = "section";

    public DirectoryAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    private String getSection(int position) {
        // A row without a section gets "", which forms a section of its own.
        Object section = ((Map<?, ?>) getItem(position)).get(SECTION_KEY);
        return section != null ? section.toString() : "";
    }

    @Override
    public Object[] getSections() {
        // Sections keep the order they first appear in; rows sectioned A, A, B, D give A, B, D.
        ArrayList<String> sections = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            String section = getSection(i);
            if (!sections.contains(section)) {
                sections.add(section);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Object[] sections = getSections();
        if (sections.length == 0) {
            return 0;
        }
        // An index past the end is clamped: 5 among A, B, D picks D, and the first D row is
        // returned.
        Object section = sections[Math.max(0, Math.min(sectionIndex, sections.length - 1))];
        for (int i = 0; i < getCount(); i++) {
            if (getSection(i).equals(section)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside the rows map to the first section.
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        String section = getSection(position);
        Object[] sections = getSections();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(section)) {
                return i;
            }
        }
        return 0;
    }
}
