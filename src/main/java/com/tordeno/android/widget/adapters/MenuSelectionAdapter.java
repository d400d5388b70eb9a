/*
 * Binds a list of MenuSelectionItem rows, each showing a name, an action button and an optional
 * background image loaded with Picasso. Row height is fixed when a holder is created, as an even
 * share of the list's measured height. Taps on a row and on its button reach the Listener as the
 * holder's current adapter position, and refreshItems swaps in a new list and rebinds only the
 * listed positions.
 */
package com.tordeno.android.widget.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.adapters.models.MenuSelectionItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuSelectionAdapter extends RecyclerView.Adapter<MenuSelectionAdapter.ViewHolder> {
    private final @NonNull Listener listener;
    /**
     * Holds the caller's list as passed; refreshItems replaces it.
     */
    private @NonNull ArrayList<? extends MenuSelectionItem> items;
    private final int maxItemOnScreen;
    /**
     * When false, binding never touches button visibility.
     */
    private boolean controlButtonVisibility;

    public MenuSelectionAdapter(final @NonNull ArrayList<? extends MenuSelectionItem> items, final int maxItemOnScreen, final boolean controlButtonVisibility, final @NonNull Listener listener) {
        this.items = items;
        this.controlButtonVisibility = controlButtonVisibility;
        this.listener = listener;
        // Capped at the current item count in onCreateViewHolder so a short list stretches its rows
        // to fill the height.
        this.maxItemOnScreen = maxItemOnScreen;
    }

    @Override
    public MenuSelectionAdapter.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        // With a 900 px tall parent, maxItemOnScreen 4 and 6 items, each row is 900 / 4 = 225 px;
        // with 2 items it is 450 px.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_selection_item, parent, false);
        // Each row takes an equal share of the list's height
        return new ViewHolder(v, parent.getMeasuredHeight() / Math.min(items.size(), maxItemOnScreen));
    }

    @Override
    public void onBindViewHolder(MenuSelectionAdapter.ViewHolder holder, int position) {
        final MenuSelectionItem listItem = items.get(position);

        holder.name.setText(listItem.getName());
        holder.button.setText(listItem.isSelected() ? listItem.selectedButtonTitle() : listItem.defaultButtonTitle());

        if (controlButtonVisibility)
            holder.button.setVisibility(listItem.showButton() ? View.VISIBLE : View.GONE);

        // Without a valid URL the image view is left as it was.
        if (Common.isStringValid(listItem.getBackgroundImageUrl())) {
            Picasso.get().load(listItem.getBackgroundImageUrl()).into(holder.backgroundImage);
        }
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public interface Listener {
        void onMenuItemClicked(int position);
        void onButtonClicked(int buttonPosition);
    }


    /**
     * Inner rather than static so the click handlers can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView name;
        ImageView backgroundImage;
        PSButton button;

        ViewHolder(final @NonNull View parent, final int elementHeight) {
            super(parent);
            parent.setOnClickListener(this);
            // Inflating with the parent gives the row layout params, whose height is overridden
            // here.
            parent.getLayoutParams().height = elementHeight;

            backgroundImage = parent.findViewById(R.id.menu_selection_iv);

            name = parent.findViewById(R.id.menu_selection_name_tv);
            name.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, ResourcesCompat.getFloat(parent.getContext().getResources(), R.dimen.fnb_menu_name_text_size));
            name.enableAutoSize();

            button = parent.findViewById(R.id.menu_selection_button);
            button.setOnClickListener(view -> {
                // Clicks while the holder has no adapter position, such as just after its item is
                // removed, are ignored.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onButtonClicked(getBindingAdapterPosition());
            });
        }


        @Override
        public void onClick(final @NonNull View v) {
            if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onMenuItemClicked(getBindingAdapterPosition());
            }
        }


    }

    /**
     * updatedIndexes are positions in newItems; only those rows are rebound, through change
     * notifications alone.
     */
    public void refreshItems(@NonNull final ArrayList<? extends MenuSelectionItem> newItems, @NonNull final ArrayList<Integer> updatedIndexes) {
        this.items = newItems;
        for (Integer index : updatedIndexes) {
            notifyItemChanged(index);
        }
    }
}
