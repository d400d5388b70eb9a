/*
 * Shows a menu of sections and items in a RecyclerView in one of three layout styles taken from
 * the configuration. Construction and refresh flatten the menu into flatListItems: the expanded
 * style lists every nested option with its depth, and the other styles list only the top-level
 * sections. In the collapsed style, tapping a section inserts its direct children after it and
 * pushes it on collapsedItemsStack, and removeCollapsedSections later pops open sections and
 * removes their rows. In the navigable style, tapping a section appends a list of its children to
 * selectedFlatListSections. The last of those lists, while one exists, replaces flatListItems as
 * the data source, and goToPreviousSection drops it. Item taps and section changes go to the
 * listener.
 */
package com.tordeno.android.golfer.menu.mainmenu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.databinding.MenuItemBinding;
import com.tordeno.android.golfer.entities.FlatListItem;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Replaced by refresh; its layoutStyle decides both how the menu is flattened and what a tap
     * does.
     */
    private MenuConfiguration menuConfiguration;
    private final MenuAdapterListener listener;
    /**
     * Base rows shown when no navigable level is open; in the collapsed style it grows and shrinks
     * as sections open and close.
     */
    private final ArrayList<FlatListItem<Menu.MenuOption>> flatListItems;
    /**
     * One list per navigable level opened; only the last one is displayed and counted.
     */
    private final ArrayList<ArrayList<FlatListItem<Menu.MenuOption>>> selectedFlatListSections;
    /**
     * Last section tapped in the collapsed style, set whether the tap opened or closed it.
     */
    private FlatListItem<Menu.MenuOption> currentCollapsedItem;
    /**
     * Open sections in the collapsed style; since opening first pops every entry at the same or
     * greater depth, depths strictly rise from bottom to top.
     */
    private final Stack<FlatListItem<Menu.MenuOption>> collapsedItemsStack;
    /**
     * Positions of rows last bound with a badge, so refreshBadges rebinds only those rows.
     */
    private final Set<Integer> notifierIndexes;
    /**
     * Starts white and is overwritten by each ViewHolder constructor from the configuration;
     * binding falls back to it when a font color fails to parse.
     */
    private int primaryColor = Color.WHITE;

    /**
     * Fields are set before createFlatList because it reads menuConfiguration.layoutStyle, so the
     * configuration must be non-null whenever the menu has sections.
     */
    public MenuAdapter(Menu menu, MenuConfiguration menuConfiguration, MenuAdapterListener listener) {
        super();
        this.flatListItems = new ArrayList<>();
        this.selectedFlatListSections = new ArrayList<>();
        this.collapsedItemsStack = new Stack<>();
        this.notifierIndexes = new HashSet<>();
        this.menuConfiguration = menuConfiguration;
        this.listener = listener;
        this.createFlatList(menu);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        MenuItemBinding binding = MenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The newest navigable level wins over the flat list, matching getItemCount.
        FlatListItem<Menu.MenuOption> flatListItem = this.selectedFlatListSections.size() > 0 ? this.selectedFlatListSections.get(this.selectedFlatListSections.size() - 1).get(position) : this.flatListItems.get(position);
        Menu.MenuOption menuItem = flatListItem.data;
        boolean isAdapterViewHolderVisible = false;
        boolean isSection = false;

        if (menuItem instanceof Menu.Section) {
            isSection = true;
            // A section with children shows its icon in every style but expanded; an empty section
            // shows it only in expanded. In the collapsed style, for example, a section with three
            // children gets an icon and an empty one does not, which the tap handler relies on.
            isAdapterViewHolderVisible = (menuItem.getSubItems() != null && menuItem.getSubItems().size() > 0) ? this.menuConfiguration.layoutStyle != MenuConfiguration.LayoutStyle.EXPANDED : this.menuConfiguration.layoutStyle == MenuConfiguration.LayoutStyle.EXPANDED;
        } else {
            // Plain items show the icon only in the expanded style.
            isAdapterViewHolderVisible = this.menuConfiguration.layoutStyle == MenuConfiguration.LayoutStyle.EXPANDED;
        }

        // Without badge configuration the ViewHolder has already hidden the badge, so it is left
        // alone here.
        if (this.menuConfiguration.badge != null) {
            boolean shouldShowBadge = menuItem.getNotifierTypes() != null && menuItem.getNotifierTypes().size() > 0 && ApplicationPS.sharedInstance.getAppContext() != null;
            if (shouldShowBadge) {
                int badgeCount = ApplicationPS.sharedInstance.getAppContext().getNotificationCount(menuItem.getNotifierTypes());
                // A zero count hides the badge but the position is still recorded, so a later
                // refreshBadges can reveal it.
                viewHolder.binding.menuItemBadgeCountTv.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
                viewHolder.binding.menuItemBadgeCountTv.setText(Common.getBadgeCountString(badgeCount));
                this.notifierIndexes.add(position);
            } else {
                this.notifierIndexes.remove(position);
                viewHolder.binding.menuItemBadgeCountTv.setVisibility(View.GONE);
            }
        }

        if (this.menuConfiguration.sectionFont != null && isSection) {
            if (Common.isStringValid(this.menuConfiguration.sectionFont.color)) {
                // Falls back to primaryColor when the configured string is not a parsable color.
                int color = this.primaryColor;
                try {
                    color = Common.getColorFromString(this.menuConfiguration.sectionFont.color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                viewHolder.binding.menuItemTitleTv.setTextColor(color);
            }
            if (this.menuConfiguration.sectionFont.style != null) {
                viewHolder.binding.menuItemTitleTv.setTypeface(BrandAttribute.brandTypeface(this.menuConfiguration.sectionFont.style));
            }
        }

        if (this.menuConfiguration.rowFont != null && !isSection) {
            if (Common.isStringValid(this.menuConfiguration.rowFont.color)) {
                // Same fallback as the section color: primaryColor is used if parsing throws.
                int color = this.primaryColor;
                try {
                    color = Common.getColorFromString(this.menuConfiguration.rowFont.color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                viewHolder.binding.menuItemTitleTv.setTextColor(color);
            }
            if (this.menuConfiguration.rowFont.style != null) {
                viewHolder.binding.menuItemTitleTv.setTypeface(BrandAttribute.brandTypeface(this.menuConfiguration.rowFont.style));
            }
        }

        // Uses the visibility worked out above; the collapsed tap handler reads it back to decide
        // whether a section can open.
        viewHolder.binding.menuItemIconIv.setVisibility(isAdapterViewHolderVisible ? View.VISIBLE : View.GONE);

        // Title configuration
        viewHolder.binding.menuItemTitleTv.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(flatListItem.depth > 0 ? 17.0f : 20.0f));
        // Title padding/depth
        viewHolder.binding.menuItemTitleTv.setPadding(flatListItem.depth * 50,0,0,0);
        // Subtitle padding/depth
        viewHolder.binding.menuItemSubtitleTv.setPadding(flatListItem.depth * 50,0,0,0);

        // With no layout style, neither text nor click listeners are set.
        if (this.menuConfiguration.layoutStyle != null) {
            viewHolder.binding.menuItemTitleTv.setText(menuItem.displayText());

            // Subtitle
            if (Common.isStringValid(menuItem.displaySubText())) {
                viewHolder.binding.menuItemSubtitleTv.setVisibility(View.VISIBLE);
                viewHolder.binding.menuItemSubtitleTv.setText(menuItem.displaySubText());
            } else {
                viewHolder.binding.menuItemSubtitleTv.setVisibility(View.GONE);
            }

            // Selection listeners
            switch (this.menuConfiguration.layoutStyle) {
                case EXPANDED:
                    if (isSection) {
                        // In the expanded style sections are plain headers, so any listener left
                        // from a recycled item row is cleared.
                        viewHolder.binding.getRoot().setOnClickListener(null);
                    } else {
                        viewHolder.binding.getRoot().setOnClickListener(v -> menuItemSelected((Menu.Item) menuItem));
                    }
                    break;
                case COLLAPSED:
                    if (isSection) {
                        // An open section (bit set and still on the stack) shows its icon turned
                        // 90 degrees.
                        if (flatListItem.bit && this.collapsedItemsStack.contains(flatListItem)) {
                            viewHolder.binding.menuItemIconIv.setRotation(90f);
                        } else {
                            viewHolder.binding.menuItemIconIv.setRotation(0f);
                        }
                    }
                    // Copied into an effectively final local so the lambda can capture it.
                    boolean finalIsSection = isSection;
                    viewHolder.binding.getRoot().setOnClickListener(v -> {
                        if (finalIsSection) {
                            Menu.Section section = (Menu.Section) menuItem;
                            // A hidden icon means the section has no children, so the tap does
                            // nothing.
                            if (viewHolder.binding.menuItemIconIv.getVisibility() != View.GONE) {
                                // Children go right after the section: a section with identifier 3
                                // gets its children at positions 4 onward.
                                final int nextIndex = flatListItem.identifier + 1;
                                flatListItem.bit = !flatListItem.bit; //Toggle value
                                if (flatListItem.bit) {
                                    // Remove
                                    this.removeCollapsedSections(flatListItem);
                                    // Expand
                                    ArrayList<FlatListItem<Menu.MenuOption>> newItems = new ArrayList<>();
                                    for (Menu.MenuOption menuOption : section.items) {
                                        // Child identifiers count up from nextIndex, so three
                                        // children of section 3 get 4, 5 and 6, at the section's
                                        // depth plus one.
                                        newItems.add(new FlatListItem<>(newItems.size() + nextIndex, menuOption, false, flatListItem.depth + 1));
                                    }
                                    this.flatListItems.addAll(nextIndex, newItems);
                                    // Pushed after the removal above, which keeps stack depths
                                    // rising.
                                    this.collapsedItemsStack.push(flatListItem);
                                    this.currentCollapsedItem = flatListItem;
                                    this.notifyItemRangeInserted(nextIndex, newItems.size());
                                } else {
                                    // Collapse
                                    this.currentCollapsedItem = flatListItem;
                                    // Pops back down to this section and removes its children
                                    // together with those of any deeper open sections.
                                    this.removeCollapsedSections(flatListItem);
                                }
                                viewHolder.binding.menuItemIconIv.animate().rotation(flatListItem.bit ? 90f : 0f).setInterpolator(new AccelerateDecelerateInterpolator());
                            }
                        } else {
                            menuItemSelected((Menu.Item) menuItem);
                        }
                    });
                    break;
                case NAVIGABLE:
                    boolean finalIsSection1 = isSection;
                    viewHolder.binding.getRoot().setOnClickListener(v -> {
                        if (finalIsSection1) {
                            // Navigable sections open a new level instead of expanding in place.
                            updateSelectedSections((Menu.Section) menuItem);
                        } else if (menuItem instanceof Menu.Item) {
                            menuItemSelected((Menu.Item) menuItem);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must count the same source onBindViewHolder reads from.
        return this.selectedFlatListSections.size() > 0 ? this.selectedFlatListSections.get(this.selectedFlatListSections.size() - 1).size() : this.flatListItems.size();
    }

    // Update

    public void refresh(MenuConfiguration menuConfiguration, Menu menu) {
        this.menuConfiguration = menuConfiguration;
        this.createFlatList(menu);
        // A full refresh rebuilds the list and clears the collapse stack, but keeps the navigation stack.
        this.collapsedItemsStack.clear();
        // Every position may have changed, so the whole list is rebound.
        this.notifyDataSetChanged();
    }

    // Helpers

    // Create complete list of flat items
    private void createFlatList(Menu menu) {
        // Cleared first so refresh rebuilds from scratch.
        this.flatListItems.clear();
        if (menu != null && menu.sections != null && menu.sections.size() > 0) {
            for (Menu.Section section : menu.sections) {

                // Identifier is the section's index at creation; in the collapsed style the third
                // section gets 2.
                FlatListItem<Menu.MenuOption> flatListItem = new FlatListItem<>(this.flatListItems.size(), section, false, 0);

                // Both branches add the section; only the expanded style also adds its whole
                // subtree.
                if (this.menuConfiguration.layoutStyle == MenuConfiguration.LayoutStyle.EXPANDED) {
                    this.flatListItems.add(flatListItem);
                    if (section.items != null && section.items.size() > 0) {
                        createExpandedFlatLists(section, flatListItem.depth + 1);
                    }
                } else {
                    this.flatListItems.add(flatListItem);
                }
            }
        }
    }

    /**
     * Depth-first, each section before its children. Example: section A holding item x and section
     * B with item y gives A at depth 0, x and B at depth 1, y at depth 2.
     */
    private void createExpandedFlatLists(Menu.Section section, int startDepth) {
        for (Menu.MenuOption menuOption : section.items) {
            if (menuOption instanceof Menu.Section) {
                this.flatListItems.add(new FlatListItem<>(this.flatListItems.size(), menuOption, false, startDepth));
                createExpandedFlatLists((Menu.Section) menuOption, startDepth + 1);
            } else {
                this.flatListItems.add(new FlatListItem<>(this.flatListItems.size(), menuOption, false, startDepth));
            }
        }
    }

    private void menuItemSelected(Menu.Item item) {
        if (this.listener != null) {
            this.listener.itemSelected(item);
        }
    }

    /**
     * Children get identifier -1; positions are not tracked in the navigable style.
     */
    private void updateSelectedSections(Menu.Section section) {
        ArrayList<FlatListItem<Menu.MenuOption>> newList = new ArrayList<>();
        for (Menu.MenuOption menuOption : section.items) {
            newList.add(new FlatListItem<>(-1, menuOption));
        }
        this.selectedFlatListSections.add(newList);
        this.notifyDataSetChanged();

        if (this.listener != null)
            this.listener.sectionSelected(section, this.hasPreviousSections());
    }

    /**
     * Pops open sections with depth at least the target's, resetting each and rebinding its row.
     * It sums their direct child counts and stops at the one of equal depth, deleting from the row
     * after it. Example: S0 (depth 0, position 2, three children) and S1 (depth 1, position 4, two
     * children) are open; closing S0 pops S1 (2) then S0 (5) and removes positions 3 through 7. If
     * no equal-depth entry is popped, startIndex stays -1 and no rows are removed.
     */
    private void removeCollapsedSections(FlatListItem<Menu.MenuOption> flatListItem) {
        int removeCount = 0;
        int startIndex = -1;
        while (!this.collapsedItemsStack.isEmpty() && flatListItem != null && this.collapsedItemsStack.peek().depth >= flatListItem.depth) {
            FlatListItem<Menu.MenuOption> topItem = this.collapsedItemsStack.pop();
            topItem.bit = false;
            this.notifyItemChanged(topItem.identifier);
            // Only direct children are counted, because deeper open sections are popped and
            // counted on their own.
            removeCount += topItem.data.getSubItems().size();
            if (topItem.depth == flatListItem.depth) {
                startIndex = topItem.identifier + 1;
                break;
            }
        }

        if (startIndex > -1 && removeCount > 0) {
            // Clearing the subList removes that range from flatListItems in place.
            this.flatListItems.subList(startIndex, startIndex + removeCount).clear();
            this.notifyItemRangeRemoved(startIndex, removeCount);
        }
    }

    /**
     * True while at least one navigable level is open.
     */
    public boolean hasPreviousSections() {
        return this.selectedFlatListSections.size() > 0;
    }

    /**
     * Drops one level; onMainMenu fires whenever the result is the root, including a call made
     * while already there.
     */
    public void goToPreviousSection() {
        if (this.selectedFlatListSections.size() > 0) {
            this.selectedFlatListSections.remove(this.selectedFlatListSections.size() - 1);
            this.notifyDataSetChanged();
        }
        if (this.selectedFlatListSections.size() == 0) {
            if (this.listener != null) {
                this.listener.onMainMenu();
            }
        }
    }

    public FlatListItem<Menu.MenuOption> getCurrentCollapsedItem() {
        return this.currentCollapsedItem;
    }

    // Badges

    public void refreshBadges() {
        // Rebind rows that show a badge so their counts update
        this.notifierIndexes.forEach(index -> this.notifyItemChanged(index));
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Generated binding for the row layout, reused on every bind.
         */
        MenuItemBinding binding;

        public ViewHolder(MenuItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Defaults set once per holder: bold title, regular subtitle, both in the current
            // primaryColor.
            this.binding.menuItemTitleTv.setTypeface(BrandAttribute.brandTypeface(FontType.BOLD));
            this.binding.menuItemTitleTv.setTextColor(primaryColor);
            this.binding.menuItemSubtitleTv.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
            this.binding.menuItemSubtitleTv.setTextColor(primaryColor);
            if (menuConfiguration != null) {
                if (Common.isStringValid(menuConfiguration.primaryColor)) {
                    try {
                        // Writes the adapter's shared primaryColor; if parsing throws, the
                        // previous value, white at first, is applied below.
                        primaryColor = Common.getColorFromString(menuConfiguration.primaryColor);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    this.binding.menuItemTitleTv.setTextColor(primaryColor);
                    this.binding.menuItemSubtitleTv.setTextColor(primaryColor);
                    ImageViewCompat.setImageTintList(this.binding.menuItemIconIv, ColorStateList.valueOf(primaryColor));
                }
                if (menuConfiguration.subtitleFont != null) {
                    if (Common.isStringValid(menuConfiguration.subtitleFont.color)) {
                        int color = primaryColor;
                        try {
                            color = Common.getColorFromString(menuConfiguration.subtitleFont.color);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        this.binding.menuItemSubtitleTv.setTextColor(color);
                    }
                    if (menuConfiguration.subtitleFont.style != null) {
                        this.binding.menuItemSubtitleTv.setTypeface(BrandAttribute.brandTypeface(menuConfiguration.subtitleFont.style));
                    }
                }
                if (menuConfiguration.badge != null) {
                    // Badge colors are applied only when both strings are valid; any parsing
                    // exception leaves the layout's own colors.
                    if (Common.isStringValid(menuConfiguration.badge.backgroundColor) && Common.isStringValid(menuConfiguration.badge.textColor)) {
                        try {
                            this.binding.menuItemBadgeCountTv.setTextColor(Common.getColorFromString(menuConfiguration.badge.textColor));
                            Common.updateDrawableBackgroundColor(this.binding.menuItemBadgeCountTv, Common.getColorFromString(menuConfiguration.badge.backgroundColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // No badge configuration hides the badge for good, since onBindViewHolder then
                    // never touches it.
                    this.binding.menuItemBadgeCountTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives item taps, navigable level changes and the return to the root level.
     */
    public interface MenuAdapterListener {
        void itemSelected(Menu.Item menuItem);

        void sectionSelected(Menu.Section section, boolean hasPreviousSections);

        void onMainMenu();
    }
}
