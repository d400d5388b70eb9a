/*
 * Binds a list of ExecutableAction items into the rows of the menu bottom sheet's RecyclerView,
 * showing each action's title, an icon looked up by name among the drawable resources, and an
 * optional notification badge. Row styling and the click listener are set once per ViewHolder,
 * while onBindViewHolder refills the data each time a holder is reused. A tap on a row maps the
 * holder's current adapter position back to its action and passes it to the
 * MenuBottomSheetAdapterListener given at construction.
 */
package com.tordeno.android.golfer.menu.menubottomsheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.MenuBottomSheetItemBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class MenuBottomSheetAdapter extends RecyclerView.Adapter<MenuBottomSheetAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the rows and getItemCount follow the list the caller
     * passed in.
     */
    private final ArrayList<ExecutableAction> executableActions;
    private final MenuBottomSheetAdapterListener listener;
    /**
     * May be null, in which case badges stay hidden and no badge colors are parsed.
     */
    private final TabBarConfiguration.Badge badgeConfig;

    public interface MenuBottomSheetAdapterListener {
        void menuBottomSheetItemSelected(ExecutableAction action);
    }

    public MenuBottomSheetAdapter(
            ArrayList<ExecutableAction> actions,
            MenuBottomSheetAdapterListener listener,
            TabBarConfiguration.Badge badgeConfig) {
        this.executableActions = actions;
        this.listener = listener;
        this.badgeConfig = badgeConfig;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(MenuBottomSheetItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExecutableAction executableAction = executableActions.get(position);
        Context context = ApplicationPS.sharedInstance;

        // Set icon
        if (Common.isStringValid(executableAction.getIconName()) && context != null) {
            int identifier = context.getResources().getIdentifier(
                    executableAction.getIconName(), "drawable", context.getPackageName());
            int resource = identifier > 0 ? identifier : R.drawable.mdtp_ic_chevron_right_black_24dp;
            holder.binding.menuBsIv.setImageResource(resource);
        } else {
            holder.binding.menuBsIv.setImageResource(R.drawable.mdtp_ic_chevron_right_black_24dp);
        }

        // Set badge count
        if (ApplicationPS.getInstance().getAppContext() != null && badgeConfig != null) {
            BadgeNotifierType badgeNotifierType = BadgeNotifierType.valueFromString(executableAction.getAction());
            if (badgeNotifierType != BadgeNotifierType.NOT_SUPPORTED) {
                int badgeCount = ApplicationPS.getInstance().getAppContext().getNotificationCount(badgeNotifierType);
                if (badgeCount > 0) {
                    holder.binding.menuBsBadgeCountTv.setVisibility(View.VISIBLE);
                    holder.binding.menuBsBadgeCountTv.setText(Common.getBadgeCountString(badgeCount));
                } else {
                    holder.binding.menuBsBadgeCountTv.setVisibility(View.GONE);
                }
            } else {
                holder.binding.menuBsBadgeCountTv.setVisibility(View.GONE);
            }
        } else {
            holder.binding.menuBsBadgeCountTv.setVisibility(View.GONE);
        }

        holder.binding.menuBsTv.setText(executableAction.getTitle());
    }

    @Override
    public int getItemCount() {
        return executableActions.size();
    }

    /**
     * This is an inner class rather than a static one, so it can read the adapter's badgeConfig,
     * listener and action list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MenuBottomSheetItemBinding binding;

        public ViewHolder(MenuBottomSheetItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.menuBsTv.setBrandTextColor();
            this.binding.menuBsTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);
            if (badgeConfig != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a malformed badge color fails here when the holder is created.
                this.binding.menuBsBadgeCountTv.setTextColor(Color.parseColor(badgeConfig.textColor));
                Common.updateDrawableBackgroundColor(this.binding.menuBsBadgeCountTv, Color.parseColor(badgeConfig.backgroundColor));
            } else {
                this.binding.menuBsBadgeCountTv.setVisibility(View.GONE);
            }

            // Tints every icon with the brand font color, including the chevron fallback.
            ImageViewCompat.setImageTintList(
                    this.binding.menuBsIv,
                    ColorStateList.valueOf(BrandAttribute.brandFontColor()));

            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or before
            // layout, so taps in that window are ignored instead of indexing the list with -1.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // FLAG_IGNORE_GLOBAL_SETTING makes the haptic tick play even when the system
                // touch-feedback setting is off.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                listener.menuBottomSheetItemSelected(executableActions.get(getAdapterPosition()));
            }
        }
    }
}
