package com.tordeno.android.golfer.amenities.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.databinding.AmenityComponentEventSlotItemBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

@SuppressWarnings(Common.SUPPRESSED_STRING)
/**
 * Adapter used to configure an Amenity Component Slots View
 * for both the expanded and collapsed states.
 *
 * Uses the 'isExpanded' property to determine which layout and functionality can be used for this adapter.
 */
public class AmenityFocusedViewComponentsAdapter extends RecyclerView.Adapter<AmenityFocusedViewComponentsAdapter.ViewHolder> {
    private final int VIEW_TYPE_EXPANDED = 1;
    private final int VIEW_TYPE_COLLAPSED = 2;
    private final int VIEW_TYPE_EVENT = 3;

    private ArrayList<AmenityComponent.Slot> components;
    private boolean isExpanded;
    private final boolean showAttendeeFaces;
    private final String defaultParticipantsUrl;

    /** AmenityFocusedViewComponentsAdapterListener instance to handle events. */
    private final AmenityFocusedViewComponentsAdapterListener listener;

    /**
     * Create a new AmenityFocusedViewComponentsAdapter instance.
     *
     * @param components ArrayList of component slots.
     * @param isExpanded Display the expanded or collapsed view.
     * @param showAttendeeFaces     Display Attendee Face Images when a component is booked.
     * @param defaultParticipantsUrl Default attendee image to be used when a face image is not available.
     * @param listener AmenityFocusedViewComponentsAdapterListener instance to handle events.
     */
    public AmenityFocusedViewComponentsAdapter(ArrayList<AmenityComponent.Slot> components, boolean isExpanded, boolean showAttendeeFaces, String defaultParticipantsUrl, AmenityFocusedViewComponentsAdapterListener listener) {
        this.components = components;
        this.isExpanded = isExpanded;
        this.showAttendeeFaces = showAttendeeFaces;
        this.defaultParticipantsUrl = defaultParticipantsUrl;
        this.listener = listener;
    }

    // Inflate the layout matching the given view type.
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;
        if(viewType == VIEW_TYPE_EXPANDED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.amenity_focus_component_adapter_item, parent, false);
            holder = new ViewHolder(view);
        } else if(viewType == VIEW_TYPE_EVENT) {
            holder = new ViewHolder(AmenityComponentEventSlotItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text_layout, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Bind this adapter to the correct data based on the current position of itself.
     *
     * @param holder The ViewHolder being bound to the adapter.
     * @param position The position of the holder being bound to the adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AmenityComponent.Slot model = components.get(position);

        // Check if this component slot is expanded or collapsed.
        if(isExpanded) {
            // This branch must match getItemViewType, because bindEvent uses eventBinding, which
            // is set only on holders built for VIEW_TYPE_EVENT.
            if(model.event != null) {
                holder.bindEvent(model,position);
            } else {
                holder.componentNameTextView.setText(model.componentName);

                // A slot with any attendees counts as booked. It shows faces, or else a gray
                // "Booked" label, and the click handler ignores it.
                if(model.attendees.size() > 0) {
                    holder.linkedFeatureButton.setVisibility(View.GONE); // Hide the linked feature button if booked already.
                    if(showAttendeeFaces) {
                        // Passing false hides the action button with INVISIBLE rather than GONE,
                        // so it still takes up its space next to the faces.
                        toggleVisibility(holder,false);
                        ComponentAttendeesAdapter componentAttendeesAdapter = new ComponentAttendeesAdapter(model.attendees);
                        holder.attendeesRecyclerView.setAdapter(componentAttendeesAdapter);
                        holder.attendeesRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        toggleVisibility(holder,true);

                        holder.componentActionButton.setTextColor(Color.WHITE);
                        // The gray tint replaces any brand tint left by an earlier bind, because
                        // holders are recycled.
                        holder.componentActionButton.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(),R.color.gray_400)); // Force gray here.

                        holder.componentActionButton.setText("Booked");
                    }
                } else {
                    String buttonLabel;

                    toggleVisibility(holder,true);

                    if (model.isBookingClosed()) {
                        holder.componentActionButton.setTextColor(Color.WHITE);
                        holder.componentActionButton.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.gray_400)); // Force gray here.
                        buttonLabel = "Booking Closed";
                    } else {
                        holder.componentActionButton.setBackgroundTintList(Common.getCustomBackgroundTintList());
                        holder.componentActionButton.setTextColor(BrandAttribute.brandFontColor());
                        buttonLabel = "Book";
                    }

                    holder.componentActionButton.setText(buttonLabel);

                    // If the config cannot be parsed, the exception is logged and the button is
                    // hidden, so one bad slot does not break the list.
                    if (Common.isStringValid(model.linkedFeatureConfig)) {
                        try {
                            ExecutableAction linkedFeatureAction = new ExecutableAction(model.linkedFeatureConfig, true);

                            holder.linkedFeatureButton.setVisibility(View.VISIBLE);
                            holder.linkedFeatureButton.setText(linkedFeatureAction.getTitle());
                            // The lambda captures the action parsed for this bind. A later rebind
                            // replaces the listener, so a recycled holder never fires an old
                            // slot's action.
                            holder.linkedFeatureButton.setOnClickListener(v -> listener.handleAction(linkedFeatureAction));
                        } catch (Exception e) {
                            Log.d("amenity_focus_view", "onBindViewHolder:" + e);
                            holder.linkedFeatureButton.setVisibility(View.GONE);
                        }
                    } else {
                        // The button is hidden on every path that shows no linked feature, so a
                        // recycled holder never keeps another slot's button.
                        holder.linkedFeatureButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            String componentSlotName = model.componentName;

            if(model.event != null) {
                componentSlotName = String.format("%s - %s", model.componentName, model.event.title);
            }

            holder.collapsedComponentNameTextView.setText(componentSlotName);

            // This matches the click guard: the slot is gray when selecting it would do nothing.
            if(model.isBookingClosed() || (model.attendees.size() > 0)) {
                holder.collapsedCardView.setCardBackgroundColor(Color.GRAY); // Booked or closed items should be GRAY
            } else {
                holder.collapsedCardView.setCardBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Get the current item count for the adapter.
     *
     * @return Total number of items for this adapter.
     */
    @Override
    public int getItemCount() {
        return components.size();
    }

    /**
     * Get the view type for the adapter.
     *
     * @param position Item position to be displayed.
     * @return View type based on the position.
     */
    @Override
    public int getItemViewType(int position) {
        // Event slots get their own type only while expanded. In the collapsed state they share
        // the card layout and only show the event title in the label.
        if(isExpanded) {
            if(components.get(position).event != null) {
                return VIEW_TYPE_EVENT;
            }

            return VIEW_TYPE_EXPANDED;
        }

        return VIEW_TYPE_COLLAPSED;
    }

    /**
     * Custom ViewHolder class to manage the state of this adapter's values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView containerCardView;
        CustomTextView componentNameTextView;
        RecyclerView attendeesRecyclerView;
        Button componentActionButton;
        Button linkedFeatureButton;

        CardView collapsedCardView;
        CustomTextView collapsedComponentNameTextView;

        private AmenityComponentEventSlotItemBinding eventBinding;

        /**
         * Create a new instance of ViewHolder.
         * @param itemView view to be used to bind data.
         */
        @SuppressWarnings(Common.SUPPRESSED_CONSTANT)
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The ViewHolder reads the adapter's current isExpanded, so this branch must agree
            // with the view type chosen in getItemViewType. Collapsed layouts lack the expanded
            // ids, and the reverse is also true, so a mismatch leaves these fields null.
            if(isExpanded) {
                containerCardView = itemView.findViewById(R.id.amenity_focus_component_card_view);
                componentNameTextView = itemView.findViewById(R.id.amenity_focus_component_name_tv);
                componentNameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
                attendeesRecyclerView = itemView.findViewById(R.id.amenity_focus_component_attendees_rv);

                componentActionButton = itemView.findViewById(R.id.amenity_focus_component_action_button);
                componentActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model is looked up at click time by binding position, so the click
                        // follows the item that is bound now and not the one captured at creation.
                        int bindingPosition = getBindingAdapterPosition();
                        if(bindingPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AmenityComponent.Slot model = components.get(bindingPosition);

                        // Closed or booked slots are ignored, and so are clicks when no listener
                        // was supplied.
                        if(!model.isBookingClosed() && model.attendees.size() == 0 && listener != null) {
                            listener.timeSlotSelected(model);
                        }
                    }
                });

                // Style the linked feature button with the brand colors.
                linkedFeatureButton = itemView.findViewById(R.id.amenity_focus_component_linked_feature_button);
                linkedFeatureButton.setBackgroundTintList(Common.getCustomBackgroundTintList());
                linkedFeatureButton.setTextColor(BrandAttribute.brandFontColor());
                // This assumes the button background in the layout is a GradientDrawable. Any
                // other drawable throws ClassCastException here.
                GradientDrawable drawable = (GradientDrawable) linkedFeatureButton.getBackground();
                drawable.setStroke(3, ApplicationPS.sharedInstance.getMenuSectionColor());

            } else {
                collapsedCardView = itemView.findViewById(R.id.card_label_cv);
                collapsedComponentNameTextView = itemView.findViewById(R.id.card_label_tv);
                collapsedComponentNameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

                collapsedComponentNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int bindingPosition = getBindingAdapterPosition();
                        if(bindingPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AmenityComponent.Slot model = components.get(bindingPosition);

                        if(!model.isBookingClosed() && model.attendees.size() == 0 && listener != null) {
                            listener.timeSlotSelected(model);
                        }
                    }
                });
            }
        }

        /**
         * Event holders come only from this constructor, and only when expanded with a non-null
         * event. The other layout fields stay null, so onBindViewHolder must call bindEvent for
         * them and nothing else.
         */
        public ViewHolder(AmenityComponentEventSlotItemBinding binding) {
            super(binding.getRoot());

            eventBinding = binding;
            eventBinding.setListener(listener);
            eventBinding.amenityComponentSlotEventAttendeesRecyclerView.setLayoutManager(
                    new LinearLayoutManager(binding.getRoot().getContext(),
                            LinearLayoutManager.HORIZONTAL, false));

            eventBinding.setShowComponentName(true);
        }

        public void bindEvent(AmenityComponent.Slot slot, int slotPosition) {
            eventBinding.setSlot(slot);
            eventBinding.setEvent(slot.event);
            eventBinding.executePendingBindings();

            // A new attendees adapter is made on each bind, so a recycled holder shows only this
            // slot's attendees. The last argument is null, so that inner adapter gets no listener.
            AmenityComponentSlotAttendeesAdapter adapter = new AmenityComponentSlotAttendeesAdapter(
                    slot.attendees,
                    slotPosition,
                    slot.isBookingClosed(),
                    showAttendeeFaces,
                    defaultParticipantsUrl,
                    null);

            eventBinding.amenityComponentSlotEventAttendeesRecyclerView.setAdapter(adapter);

            String text = "";
            // When both the slot and its event have a linked feature, the label becomes "Other"
            // and a click offers both through a bottom sheet. Otherwise the label is the text
            // before the first "|" of whichever config exists. For example, "Menu|x" gives "Menu".
            if(Common.isStringValid(slot.linkedFeatureConfig) && Common.isStringValid(slot.event.linkedFeatureConfig)) {
                text = "Other";
            } else if(Common.isStringValid(slot.linkedFeatureConfig)) {
                text = slot.linkedFeatureConfig.split("\\|")[0];
            } else if(Common.isStringValid(slot.event.linkedFeatureConfig)) {
                text = slot.event.linkedFeatureConfig.split("\\|")[0];
            }
            eventBinding.setLinkedFeatureOverrideText(text);

            eventBinding.amenityComponentSlotEventLinkedFeatureButton.setOnClickListener(btn -> {
                if(Common.isStringValid(slot.linkedFeatureConfig) && Common.isStringValid(slot.event.linkedFeatureConfig)) {
                    ExecutableAction eventAction;
                    ExecutableAction slotAction;
                    // If either config fails to parse, nothing is shown. The sheet appears only
                    // with both actions, the event action first.
                    try {
                        eventAction = new ExecutableAction(slot.event.linkedFeatureConfig, true);
                        slotAction = new ExecutableAction(slot.linkedFeatureConfig, true);
                    } catch (Exception e) {
                        return;
                    }

                    ArrayList<ExecutableAction> actions = new ArrayList<>();
                    actions.add(eventAction);
                    actions.add(slotAction);
                    listener.showBottomSheet(actions);
                } else if(Common.isStringValid(slot.linkedFeatureConfig)) {
                    try {
                        ExecutableAction action = new ExecutableAction(slot.linkedFeatureConfig, true);
                        listener.handleAction(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(Common.isStringValid(slot.event.linkedFeatureConfig)) {
                    try {
                        ExecutableAction action = new ExecutableAction(slot.event.linkedFeatureConfig, true);
                        listener.handleAction(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Toggle the button or recycler view using the following rules:
     *
     * 1. Show the button if no children are booked to be displayed.
     * 2. Show the recycler view if there are children booked to be displayed.
     *
     * @param holder View holder bound to this adapter.
     * @param showActionButton whether or not to show the action button.
     */
    private void toggleVisibility(ViewHolder holder, boolean showActionButton) {
        if(showActionButton) {
            holder.componentActionButton.setVisibility(View.VISIBLE);
            holder.attendeesRecyclerView.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the button's layout space, while GONE would let the rows around it
            // shift.
            holder.componentActionButton.setVisibility(View.INVISIBLE);
            holder.attendeesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the current view state for the adapter.
     *
     * @param expand Show either the expanded or collapsed state for this adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateExpanded(boolean expand) {
        isExpanded = expand;
        // A full refresh is needed because every item's view type changes when the state flips, so
        // new holders get inflated.
        notifyDataSetChanged();
    }

    /**
     * Interface used to handle event callbacks for an AmenityFocusedViewComponentsAdapter.
     */
    public interface AmenityFocusedViewComponentsAdapterListener extends AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener {
        void handleAction(ExecutableAction action);

        void showBottomSheet(ArrayList<ExecutableAction> actions);
    }
}
