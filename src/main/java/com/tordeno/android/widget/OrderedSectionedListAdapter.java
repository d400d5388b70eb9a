/*
 * A list adapter that groups items into sections keyed by string, kept in key order by TreeMaps,
 * and flattens them into one position space where each section's header row comes before its
 * items. The first filter run snapshots the data into mUnfilteredData. From then on, adds go to
 * that snapshot and the last constraint is rerun so the shown map is rebuilt. The mutators and
 * performFiltering share the adapter's monitor, and publishResults swaps the result map into
 * mData.
 */
package com.tordeno.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

/**
 * @param <T> the type of the object added in the adapter. It needs to implement at least FilterableElement.
 */
public class OrderedSectionedListAdapter<T extends FilterableElement> extends BaseAdapter implements android.widget.Filterable {

    private TreeMap<String, List<T>> mData = new TreeMap<>();
    /**
     * Null until the first filter run, which makes it a copy of the mData map whose lists are the
     * same objects. After a filter with an empty constraint, mData becomes this very map object.
     */
    private TreeMap<String, List<T>> mUnfilteredData = null;
    private GenericFilter mFilter;
    /**
     * Constraint of the latest filter run, reused by addItems and append to refresh what is shown.
     */
    private CharSequence lastConstraint;

    public synchronized void addItems(String key, List<T> items)
    {
        if (mUnfilteredData != null)
        {
            // put replaces any list already under this key rather than merging with it.
            mUnfilteredData.put(key, items);
            // Runs the last filter again, so the shown data takes in the new items.
            mFilter.filter(lastConstraint);
        }
        else
        {
            mData.put(key, items);
        }
    }

    public synchronized void append(String key, T item)
    {
        if (mUnfilteredData != null)
        {
            if (!mUnfilteredData.containsKey(key))
                mUnfilteredData.put(key, new ArrayList<T>());

            mUnfilteredData.get(key).add(item);
            mFilter.filter(lastConstraint);
        }
        else
        {
            if (!mData.containsKey(key))
                mData.put(key, new ArrayList<T>());

            mData.get(key).add(item);
        }
    }

    public synchronized void clear()
    {
        mData.clear();
        if (mUnfilteredData != null)
            mUnfilteredData.clear();
    }

    public synchronized void remove(T item)
    {
        removeInternal(item, mData);
        if (mUnfilteredData != null)
            removeInternal(item, mUnfilteredData);
    }

    /**
     * Matches by identity (==), not equals, and stops after the first section that held the item.
     * That section is dropped if it is left empty. Example: with sections A=[x] and B=[y],
     * removing x empties A, so A is removed and B is never visited.
     */
    private void removeInternal(T item, TreeMap<String, List<T>> data)
    {
        String sectionToRemove = null;
        for (String section : data.keySet())
        {
            List<T> elementsToRemove = data.get(section);

            T elementToRemove = null;
            for (T e : elementsToRemove)
                if (e == item)
                    elementToRemove = e;

            if (elementToRemove != null)
                elementsToRemove.remove(elementToRemove);

            if (elementsToRemove.isEmpty())
                sectionToRemove = section;

            if (elementToRemove != null)
                break;
        }

        if (sectionToRemove != null)
            data.remove(sectionToRemove);
    }

    /**
     * Walks the sections, adding one header row per section plus its item count. Position p is a
     * header when p equals the items before it plus the headers before it. With sections of 2 and
     * 3 items, the headers sit at 0 and 3 and the items at 1-2 and 4-6.
     */
    public boolean isHeader(int position)
    {
        Iterator<List<T>> iterator = mData.values().iterator();
        int total = 0;
        int countHeaders = 0;

        do
        {
            if (total + countHeaders == position)
                return true;

            total += iterator.next().size();
            countHeaders++;

            if (total + countHeaders > position)
                return false;
        } while (iterator.hasNext());

        return false;
    }

    public int getCount()
    {
        return getCountInternal(mData);
    }

    private int getUnfilteredCount()
    {
        return getCountInternal(mUnfilteredData);
    }

    private int getCountInternal(TreeMap<String, List<T>> data)
    {
        if (data == null)
            return 0;

        int count = 0;
        for (List<T> items : data.values())
            count += items.size();

        // Adds one row per section for its header, so sections of 2 and 3 items count as 7.
        count += data.keySet().size();
        return count;
    }

    /**
     * Returns the section key String for a header row and the T item otherwise, using the same
     * layout as isHeader. In the 2-and-3 example, position 4 has sectionStart 4 and gives item 0
     * of the second section.
     */
    public Object getItem(int position)
    {
        Iterator<List<T>> iterator = mData.values().iterator();
        int total = 0;
        int countHeaders = 0;

        do
        {
            if (total + countHeaders == position)
                return Objects.requireNonNull(mData.keySet().toArray())[countHeaders];

            countHeaders++;
            List<T> items = iterator.next();
            int sectionStart = total + countHeaders;
            if (position < sectionStart + items.size())
                return items.get(position - sectionStart);

            total += items.size();
        } while (iterator.hasNext());

        return null;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new GenericFilter();

        return mFilter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    private class GenericFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            synchronized (OrderedSectionedListAdapter.this)
            {
            // Later runs always filter from this snapshot, never from the already narrowed mData.
            if (mUnfilteredData == null)
                mUnfilteredData = new TreeMap<String, List<T>>(mData);

            lastConstraint = constraint;

            if (constraint == null || constraint.length() == 0)
            {
                // An empty constraint publishes the snapshot itself, with the count including
                // header rows.
                filterResults.values = mUnfilteredData;
                filterResults.count = getUnfilteredCount();
            }
            else
            {
                TreeMap<String, List<T>> filteredData = new TreeMap<>();
                int count = 0;

                for (String key : mUnfilteredData.keySet())
                {
                    List<T> values = mUnfilteredData.get(key);

                    for (T value : values)
                    {
                        // Sections with no match are left out entirely, so their headers disappear
                        // too. The count here counts items only, not headers.
                        Boolean isFiltered = value.matches(constraint);
                        if (isFiltered)
                        {
                            if (!filteredData.containsKey(key))
                                filteredData.put(key, new ArrayList<T>());

                            filteredData.get(key).add(value);
                            count++;
                        }
                    }
                }

                filterResults.values = filteredData;
                filterResults.count = count;
            }
            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData = (TreeMap<String, List<T>>)results.values;

            // A zero count, as when nothing matches, invalidates the data set instead of notifying
            // a change.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }
}
