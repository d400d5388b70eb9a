/*
 * Shows a list of WorkOrder items as RecyclerView rows with a status badge, a title, a date and a
 * details section that can be expanded. ViewHolder looks up and styles each row view once, using
 * theme colors from ApplicationPS. onBindViewHolder then sets the text, tints the badge by status
 * and hides empty sections. Tapping a row flips the model's collapsed flag, so the expanded state
 * lives in the WorkOrder objects themselves. refresh swaps in a new list and redraws every row.
 */
package com.tordeno.android.golfer.workorder.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.workorder.model.WorkOrder;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class WorkOrdersAdapter extends RecyclerView.Adapter<WorkOrdersAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must match what the adapter was last notified about.
     */
    private ArrayList<WorkOrder> workOrders;
    /**
     * Set in onCreateViewHolder and used by onBindViewHolder. This works because RecyclerView
     * creates a holder before it binds any.
     */
    private Context context;

    /**
     * Sizes passed to setTextSizeMultiplierWithCustomFont: 17 for the number and status badges, 21
     * for the title and section headers, 18 for body text.
     */
    private final static int TOP_DETAIL_FONT_SIZE = 17;
    private final static int HEADER_FONT_SIZE = 21;
    private final static int DETAIL_FONT_SIZE = 18;

    /**
     * Does the per-row setup that never changes per item: view lookups, fonts, colors and fixed
     * header labels. Binding then only has to set text, tint and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextView workOrderNumberTV;
        CustomTextView statusTV;
        CustomTextView titleTV;
        CustomTextView statusDateTimeTV;
        CustomTextView statusUpdateHeaderTV;
        CustomTextView statusNotesTV;
        CustomTextView descriptionHeaderTV;
        CustomTextView descriptionTV;

        ConstraintLayout detailsContainer;

        public ViewHolder(View view) {
            super(view);

            workOrderNumberTV = view.findViewById(R.id.work_order_item_number_text_view);
            workOrderNumberTV.setTextSizeMultiplierWithCustomFont(FontType.BOLD, TOP_DETAIL_FONT_SIZE);
            // The number badge takes the menu section colors. Its background is mutated before the
            // tint so the color filter stays on this view's own drawable and is not shared with
            // other views built from the same drawable.
            workOrderNumberTV.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
            ((GradientDrawable) workOrderNumberTV.getBackground()).mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ApplicationPS.sharedInstance.getMenuSectionColor(), BlendModeCompat.SRC_ATOP));

            statusTV = view.findViewById(R.id.work_order_item_status_text_view);
            statusTV.setTextSizeMultiplierWithCustomFont(FontType.BOLD, TOP_DETAIL_FONT_SIZE);
            ((GradientDrawable) workOrderNumberTV.getBackground()).mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ApplicationPS.sharedInstance.getMenuSectionColor(), BlendModeCompat.SRC_ATOP));

            titleTV = view.findViewById(R.id.work_order_item_title_text_view);
            titleTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, HEADER_FONT_SIZE);

            statusDateTimeTV = view.findViewById(R.id.work_order_item_status_date_time);
            statusDateTimeTV.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, DETAIL_FONT_SIZE);

            statusUpdateHeaderTV = view.findViewById(R.id.work_order_status_update_header);
            statusUpdateHeaderTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, HEADER_FONT_SIZE);
            // The header label is the same for every item, so it is set once here rather than on
            // each bind.
            statusUpdateHeaderTV.setText("Status Update");

            statusNotesTV = view.findViewById(R.id.work_order_item_status_notes);
            statusNotesTV.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, DETAIL_FONT_SIZE);

            descriptionHeaderTV = view.findViewById(R.id.work_order_item_description_header);
            descriptionHeaderTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, HEADER_FONT_SIZE);
            descriptionHeaderTV.setText("Description");

            descriptionTV = view.findViewById(R.id.work_order_item_description);
            descriptionTV.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, DETAIL_FONT_SIZE);

            detailsContainer = view.findViewById(R.id.work_order_details_container);

        }

    }

    public WorkOrdersAdapter(ArrayList<WorkOrder> workOrders) {
        this.workOrders = workOrders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captures the context that onBindViewHolder needs for colors and string resources.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.work_orders_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WorkOrder workOrder = workOrders.get(position);

        holder.workOrderNumberTV.setText(workOrder.number);
        // The badge background is mutated and then tinted with the resource from getStatusColor.
        // For example, COMPLETED resolves R.color.activity_list_signed_up through context.getColor
        // and is applied with SRC_ATOP, so the drawable's shape is kept.
        holder.statusTV.setText(workOrder.getStatusString());
        ((GradientDrawable) holder.statusTV.getBackground()).mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(context.getColor(getStatusColor(workOrder.status)), BlendModeCompat.SRC_ATOP));
        holder.titleTV.setText(workOrder.title);
        // Formats lastStatusUpdateDate into the work_orders_item_status_date_time string resource.
        holder.statusDateTimeTV.setText(context.getString(R.string.work_orders_item_status_date_time, workOrder.lastStatusUpdateDate));

        // Details are visible when collapsed is true and gone when it is false. The click handler
        // uses the same rule, so a rebind and a tap agree.
        holder.detailsContainer.setVisibility(workOrder.collapsed ? View.VISIBLE : View.GONE);
        // Each optional section hides its header and body together when Common.isStringValid
        // rejects the text. The text is still set, so a recycled row never shows an earlier item's
        // notes.
        holder.statusUpdateHeaderTV.setVisibility(Common.isStringValid(workOrder.statusNotes) ? View.VISIBLE : View.GONE);
        holder.statusNotesTV.setVisibility(Common.isStringValid(workOrder.statusNotes) ? View.VISIBLE : View.GONE);
        holder.statusNotesTV.setText(workOrder.statusNotes);
        holder.descriptionHeaderTV.setVisibility(Common.isStringValid(workOrder.details) ? View.VISIBLE : View.GONE);
        holder.descriptionTV.setVisibility(Common.isStringValid(workOrder.details) ? View.VISIBLE : View.GONE);
        holder.descriptionTV.setText(workOrder.details);

        // Each bind replaces the listener, so the lambda always captures this position's
        // workOrder. The toggle is written back into the model, so it survives scrolling. Only
        // this row's container is updated; the adapter is not notified.
        holder
                .itemView
                .setOnClickListener(view -> {
                    workOrder.collapsed = !workOrder.collapsed;
                    holder.detailsContainer.setVisibility(workOrder.collapsed ? View.VISIBLE : View.GONE);
                });

    }

    @Override
    public int getItemCount() {
        return workOrders.size();
    }

    /**
     * Returns a color resource id, not a color value; the caller resolves it with
     * context.getColor. PENDING and ON_HOLD share gray_400. REJECTED falls through to CANCELED's
     * errorred. Any other value gets greylight. A null status throws NullPointerException at the
     * switch.
     */
    private int getStatusColor(WorkOrder.Status status) {
        switch (status) {
            case PENDING:
                return R.color.gray_400;
            case IN_PROGRESS:
                return R.color.activity_list_wait_list;
            case COMPLETED:
                return R.color.activity_list_signed_up;
            case ON_HOLD:
                return R.color.gray_400;
            case REJECTED:
            case CANCELED:
                return R.color.errorred;
            default:
                return R.color.greylight;
        }
    }

    /**
     * Replaces the list reference and redraws all rows with notifyDataSetChanged; no per-item
     * changes are computed.
     */
    public void refresh (ArrayList<WorkOrder> workOrders) {
        this.workOrders = workOrders;
        notifyDataSetChanged();
    }

}
