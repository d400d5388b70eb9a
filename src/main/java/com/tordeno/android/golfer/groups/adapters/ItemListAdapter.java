/*
 * Shows a list of strings as tappable text rows, optionally sizing the rows so together they fill
 * the parent's height. Each holder forwards its clicks, with its current adapter position, to the
 * optional listener, and refresh swaps in a new list and rebinds all rows.
 */
package com.tordeno.android.golfer.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> listStrings;
    private ListItemClickListener listItemClickListener;
    private boolean shouldItemsFitParent;

    public ItemListAdapter(Context context, ArrayList<String> listStrings, ListItemClickListener listItemClickListener, boolean shouldItemsFitParent) {
        this.context = context;
        this.listStrings = listStrings;
        this.listItemClickListener = listItemClickListener;
        this.shouldItemsFitParent = shouldItemsFitParent;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_text_view_list_item, parent, false);
        // Row height is the parent's measured height split evenly, e.g. 600 px over 4 items gives
        // 150 px each; integer division drops the remainder, so 610 px still gives 152. The size
        // check keeps an empty list from dividing by zero, and the height is fixed from the list
        // size when the holder is created.
        if(shouldItemsFitParent && listStrings.size() != 0) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = parent.getMeasuredHeight() / listStrings.size();
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(listStrings.get(position));
    }

    @Override
    public int getItemCount() {
        return listStrings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView customTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            customTextView = itemView.findViewById(R.id.ctvli_custom_textview);
            customTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            // The holder is its own click handler, set once, so a rebind only changes the text.
            itemView.setOnClickListener(this);
        }

        public void bind(String string) {
            customTextView.setText(string);
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps are ignored.
            if(listItemClickListener == null)
                return;

            // getAdapterPosition is read at tap time and can be NO_POSITION (-1) while a layout is
            // pending or after the item was removed.
            listItemClickListener.onListItemClicked(view, getAdapterPosition());
        }
    }

    public interface ListItemClickListener {
        void onListItemClicked(View view, int position);
    }

    /**
     * The list is replaced, not copied, and every row rebinds; existing holders keep the row
     * heights computed for the earlier size.
     */
    public void refresh(ArrayList<String> listStrings) {
        this.listStrings = listStrings;
        notifyDataSetChanged();
    }
}
