/*
 * Flattens named sections into one list for a BaseAdapter, where each section takes one header row
 * followed by its items. Sections live in a HashMap, so their order is the map's iteration order,
 * which need not match insertion order. getCount, isHeader and getItem walk keySet and values in
 * that shared order to map a flat position to a header or an item. In the examples below, sections
 * A with 2 items and B with 3 give 7 rows, with headers at 0 and 3.
 */
package com.tordeno.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SectionedListAdapter<T> extends BaseAdapter {
    private HashMap<String, List<T>> mData = new HashMap<>();

    /** Adds a new section to the adapter */
    public void addItems(@NonNull String section, List<T> items){
        // Replaces any list already stored under the same section name.
        mData.put(section, items);
    }

    public void append(@NonNull String section, @NonNull T item){
        if (!mData.containsKey(section)) {
            // The list is created on the first append to a new section, so append never needs
            // addItems first.
            mData.put(section, new ArrayList<>());
        }
        mData.get(section).add(item);
    }

    public void clear() {
        mData.clear();
    }

    public void remove(@NonNull T item) {
        removeInternal(item, mData);
    }

    /**
     * Items are matched by identity (==), not equals, and only the first section holding the item
     * is changed. The map entry is removed after the loop because removing it while iterating
     * keySet would throw ConcurrentModificationException. When the section becomes empty, its
     * entry, and so its header row, goes away.
     */
    private void removeInternal(@NonNull T item, @NonNull HashMap<String,List<T>> dataList) {
        String sectionToRemove = null;
        for (String section : dataList.keySet()) {
            List<T> items = dataList.get(section);
            T itemToRemove = null;
            for (T i : items) {
                if (i == item) {
                    itemToRemove = i;
                }
            }

            if (itemToRemove != null) items.remove(itemToRemove);

            if (items.isEmpty()) {
                sectionToRemove = section;
            }

            if (itemToRemove != null) {
                break;
            }
        }

        if (sectionToRemove != null) {
            dataList.remove(sectionToRemove);
        }
    }

    public boolean isHeader(int position) {
        // runningPosition counts headers passed and delta counts items passed, so the next header
        // sits at their sum. With A(2) and B(3), position 3 misses the first check, delta becomes
        // 2 and runningPosition 1, then 1 + 2 == 3 returns true. Position 1 returns false once the
        // sum 3 passes it.
        int runningPosition = 0;
        int delta = 0;
        Iterator<List<T>> iterator = mData.values().iterator();
        do {
            if (runningPosition + delta == position) return true;
            delta += iterator.next().size();
            runningPosition++;
            if (runningPosition+delta > position) return false;
        } while (iterator.hasNext());
        return false;
    }

    @Override
    public int getCount() {
        return getCountInternal(mData);
    }

    private int getCountInternal(HashMap<String, List<T>> dataList){
        if (dataList == null) return 0;
        int result = 0;
        for(List<?> list : dataList.values()){
            result += list.size();
        }
        // One extra row per section for its header: A(2) and B(3) give 5 + 2 = 7.
        result += dataList.keySet().size();
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Here the roles swap: runningPosition sums the items passed and delta counts the headers
        // passed, which is also the index of the current section's key. With A(2) and B(3),
        // position 0 returns key A. Position 4 skips A (runningPosition 2, delta 1), then delta
        // becomes 2 and 4 < 2 + 2 + 3 returns B.get(0).
        int runningPosition = 0;
        int delta = 0;
        Iterator<List<T>> iterator = mData.values().iterator();
        do {
            if (runningPosition + delta == position) return Objects.requireNonNull(mData.keySet().toArray())[delta];
            List<T> items = iterator.next();
            delta++;
            if (position < runningPosition + delta + items.size()) return items.get(position - runningPosition - delta);
            runningPosition += items.size();
        } while (iterator.hasNext());
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
