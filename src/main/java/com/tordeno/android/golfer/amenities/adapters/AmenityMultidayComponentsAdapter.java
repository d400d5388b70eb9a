/*
 * Shows amenity components as cards, each built from the component and the first of its slots: an
 * image, a name, a linked-feature launcher, event or description text, and either attendee faces
 * or a booking action button. Booking choices live in a position-keyed map. Binding reads it to
 * colour and label the action button, and the button's click handler changes it and reports it to
 * the listener. When the first slot has an event, or at most one concurrent booking is allowed, a
 * click replaces the whole selection. Otherwise clicks toggle single entries. refresh swaps the
 * list and clears the selection, while refreshSelected swaps in a new map.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AmenityMultidayComponentsAdapter extends RecyclerView.Adapter<AmenityMultidayComponentsAdapter.ViewHolder> {

    /* Adapter stuff */
    private Context context;
    /**
     * Keys are adapter positions and values are the component at that position, so a selection
     * only means something for the list it was made against; refresh clears it for that reason.
     */
    private HashMap<Integer, AmenityComponent> selectedComponents = new HashMap<>();
    private ArrayList<AmenityComponent> components;
    private boolean facesEnabled;
    private String defaultParticipantUrl;
    private Listener listener;
    private int maxConcurrentBookings;

    public AmenityMultidayComponentsAdapter(ArrayList<AmenityComponent> components,
                                            boolean facesEnabled, String defaultParticipantUrl,
                                            int maxConcurrentBookings, Listener listener) {
        this.components = components;
        this.facesEnabled = facesEnabled;
        this.defaultParticipantUrl = defaultParticipantUrl;
        this.listener = listener;
        this.maxConcurrentBookings = maxConcurrentBookings;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder uses it for colours, strings and layout managers,
        // and binding always follows the creation of at least one holder.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.multiday_component_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Get the data model based on position
        AmenityComponent component = components.get(position);
        // Drives the grey colour and the add/remove label of the action button further down.
        boolean isComponentSelected = selectedComponents.containsKey(position);
        ArrayList<AmenityComponent.Slot> slots = component.slots;
        // Only the first slot is consulted for event data; a null or empty slot list gives no
        // event.
        AmenityComponent.Slot.Event event = ((slots != null && slots.size() > 0) ? slots.get(0).event : null);

        // Event image URL takes priority, followed by component image URL
        if (event != null && Common.isStringValid(event.imageUrl)) {
            holder.setupImageView(event.imageUrl);
        } else if (component.bannerImage != null && Common.isStringValid(component.bannerImage.toString())) {
            holder.setupImageView(component.bannerImage.toString());
        } else {
            // Holders are recycled, so this branch must undo what setupImageView did: hide the
            // image and turn the name back from white to black.
            holder.imageView.setVisibility(View.GONE);
            holder.nameTextView.setTextColor(Color.BLACK);
        }

        // Component name label
        holder.nameTextView.setText(component.name);

        // Event linked feature takes priority, followed by component linked feature
        if (event != null && event.getLinkedFeatureAction() != null) {
            holder.setupLauncherTextView(event.getLinkedFeatureAction());
        } else if (component.getLinkedFeatureAction() != null) {
            holder.setupLauncherTextView(component.getLinkedFeatureAction());
        } else {
            // Clearing the click listener as well keeps a recycled card from launching the
            // previous item's action.
            holder.launcherButton.setVisibility(View.GONE);
            holder.launcherButton.setOnClickListener(null);
        }

        // Event title and type
        if (event != null) {
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.eventTextViewsLinearLayout.setVisibility(View.VISIBLE);
            holder.eventTitleTextView.setText(event.title);
            holder.eventTypeTextView.setText(event.type.getEventTypeString());
        } else {
            holder.eventTextViewsLinearLayout.setVisibility(View.GONE);
            // The text is still set when hidden, so a recycled view never keeps an old
            // description.
            holder.descriptionTextView.setVisibility(Common.isStringValid(component.detail) ? View.VISIBLE : View.GONE);
            holder.descriptionTextView.setText(component.detail);
        }

        // Attendees or action button, depending on booking type
        if (component.slots != null && component.slots.size() > 0 && component.slots.get(0).attendees != null && component.slots.get(0).attendees.size() > 0) {
            // If face images are currently enabled, setup a recycler view for them
            // Else, show a non-clickable, gray "Booked" button (for booking component types)
            if (facesEnabled) {
                // Participants recycler view setup
                holder.actionButton.setVisibility(View.GONE);
                // The attendee list again reads only the first slot, matching the condition above;
                // a new adapter with a null listener is built on every bind.
                holder.attendeesRecyclerView.setVisibility(View.VISIBLE);
                holder.attendeesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                AmenityComponentSlotAttendeesAdapter componentAttendeesAdapter = new AmenityComponentSlotAttendeesAdapter(component.slots.get(0).attendees, position, component.slots.get(0).isBookingClosed(), facesEnabled, defaultParticipantUrl, null);
                holder.attendeesRecyclerView.setAdapter(componentAttendeesAdapter);
            } else {
                // Gray "booked" button setup
                holder.attendeesRecyclerView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                // Disabled grey "Booked" button; the else branch below re-enables the button,
                // which recycled holders need.
                holder.actionButton.setBackgroundColor(context.getColor(R.color.grey));
                holder.actionButton.setText("Booked");
                holder.actionButton.setEnabled(false);
            }
        } else {
            // Action button setup
            if (component.slots != null && component.slots.size() > 0 && component.slots.get(0).isBookingClosed()) {
                // Closed slots get a grey, disabled button whether or not they were selected
                // earlier.
                holder.actionButton.setBackgroundColor(context.getColor(R.color.grey));
                holder.actionButton.setText("Booking Closed");
                holder.actionButton.setEnabled(false);
            } else {
                // Selected cards turn grey, unselected ones take the brand section colour.
                holder.actionButton.setBackgroundColor(isComponentSelected ? context.getColor(R.color.grey) : BrandAttribute.brandSectionColor());
                holder.actionButton.setEnabled(true);
                // With one concurrent booking the label is always "Book". Otherwise it switches
                // between the a_remote_component_x string (selected) and a_add_component_x (not
                // selected), both formatted with the component name.
                if (maxConcurrentBookings == 1) {
                    holder.actionButton.setText("Book");
                } else {
                    holder.actionButton.setText(isComponentSelected ? context.getString(R.string.a_remote_component_x, component.name) : context.getString(R.string.a_add_component_x, component.name));
                }
            }
            // Set after both branches, so closed and open slots alike show the button and hide the
            // attendee list.
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.attendeesRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    // Custom ViewHolder class to hold each item
    public class ViewHolder extends RecyclerView.ViewHolder {
        /* Card/component stuff */
        public ImageView imageView;
        public CustomTextView nameTextView;
        public PSButton launcherButton;
        public CustomTextView descriptionTextView;

        /* Event stuff */
        public LinearLayout eventTextViewsLinearLayout;
        public CustomTextView eventTitleTextView;
        public CustomTextView eventTypeTextView;

        /* Attendees or book button stuff */
        public RecyclerView attendeesRecyclerView;

        public PSButton actionButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.component_image_view);
            nameTextView = itemView.findViewById(R.id.component_name);
            nameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 28);
            launcherButton = itemView.findViewById(R.id.component_launcher_text_view);
            descriptionTextView = itemView.findViewById(R.id.component_description_text_view);
            descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
            eventTextViewsLinearLayout = itemView.findViewById(R.id.component_event_textviews_linear_layout);
            eventTitleTextView = itemView.findViewById(R.id.component_event_title);
            eventTitleTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20);
            eventTypeTextView = itemView.findViewById(R.id.component_event_type);
            eventTypeTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 20);
            attendeesRecyclerView = itemView.findViewById(R.id.component_participants_recycler_view);

            actionButton = itemView.findViewById(R.id.component_action_button);
            actionButton.setOnClickListener(v -> {
                if (listener == null) return;
                // NO_POSITION is returned while the holder is detached or the adapter is updating;
                // the click is ignored then.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AmenityComponent component = components.get(position);
                // An event on the first slot forces single-booking behaviour even when
                // maxConcurrentBookings is above one.
                boolean isBookableWithEvent = (component.slots != null && component.slots.size() > 0 && component.slots.get(0).event != null);
                boolean isSingleBooking = (isBookableWithEvent || maxConcurrentBookings == 1);

                if (isSingleBooking) {
                    // Clearing before the put leaves exactly one entry. For example, with
                    // positions 0 and 2 chosen, a click on 3 leaves only {3}.
                    selectedComponents.clear();
                    selectedComponents.put(getAdapterPosition(), components.get(getAdapterPosition()));
                } else {
                    if (selectedComponents.containsKey(getAdapterPosition())) {
                        selectedComponents.remove(getAdapterPosition());
                    } else {
                        selectedComponents.put(getAdapterPosition(), components.get(getAdapterPosition()));
                    }
                    // Only the clicked card is rebound in toggle mode, so its colour and label
                    // follow the new state.
                    notifyItemChanged(getAdapterPosition());
                }
                // The map passed is the adapter's own instance, not a copy, and isSingleBooking
                // arrives as the listener's isRefresh flag.
                listener.selectedComponentsUpdated(selectedComponents, isSingleBooking);
            });
        }

        public void setupImageView(String eventImageUrl) {
            // Callers only pass valid URLs; an invalid one would leave the image visibility and
            // name colour as they were.
            if (!Common.isStringValid(eventImageUrl)) return;
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(eventImageUrl).into(imageView);
            // White text is used while an image is shown; onBindViewHolder resets it to black when
            // there is none.
            nameTextView.setTextColor(Color.WHITE);
        }

        public void setupLauncherTextView(ExecutableAction executableAction) {
            launcherButton.setText(executableAction.getTitle());
            launcherButton.setVisibility(View.VISIBLE);
            // The lambda captures this bind's action, so each rebind replaces it with the current
            // item's action.
            launcherButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.launcherActionSelected(executableAction);
                }
            });
        }
    }

    public interface Listener {
        void launcherActionSelected(ExecutableAction executableAction);
        /**
         * isRefresh is true when the selection was replaced rather than toggled.
         */
        void selectedComponentsUpdated(HashMap<Integer, AmenityComponent> selectedComponentMap, boolean isRefresh);
    }

    /**
     * Returns the live map, so changes made by the caller also change what binding and clicks see.
     */
    public HashMap<Integer, AmenityComponent> getSelectedComponents() {
        return selectedComponents;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshSelected(HashMap<Integer, AmenityComponent> newSelectedComponents) {
        // Later clicks change this new map; the full rebind updates every button to match it.
        selectedComponents = newSelectedComponents;
        notifyDataSetChanged();
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void refresh(ArrayList<AmenityComponent> updates) {
        components = updates;
        // Clears whichever map is current, including one that was installed through
        // refreshSelected.
        selectedComponents.clear();
        notifyDataSetChanged();
    }
}
