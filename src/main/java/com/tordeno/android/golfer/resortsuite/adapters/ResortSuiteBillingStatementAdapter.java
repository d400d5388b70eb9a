/*
 * Flattens one billing statement into a single list for a RecyclerView and draws three kinds of
 * rows: section titles, folio items and folio payments. The list is an "Items" title followed by
 * the folio items, then a "Payments" title followed by the payments, and a section is left out
 * when its source list is null or empty. getItemViewType picks the row kind from the runtime class
 * of each entry, and onCreateViewHolder inflates the matching layout. ViewHolder then looks up
 * only that layout's text views, so onBindViewHolder may touch only the fields that belong to the
 * same view type.
 */
package com.tordeno.android.golfer.resortsuite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingStatement;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteFolioItem;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteFolioPayment;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResortSuiteBillingStatementAdapter extends RecyclerView.Adapter<ResortSuiteBillingStatementAdapter.ViewHolder> {

	private Context context;
	private ResortSuiteBillingStatement statement;
	/**
	 * Holds mixed entries: String entries are section titles, ResortSuiteFolioItem entries are
	 * item rows, and any other object is drawn as a payment. It stays null when the statement is
	 * null, and getItemCount turns that into zero rows.
	 */
	private ArrayList<Object> items;
	private final int VIEW_TYPE_SECTION = 0, VIEW_TYPE_ITEM = 1, VIEW_TYPE_PAYMENT = 2;

	public ResortSuiteBillingStatementAdapter(Context context, ResortSuiteBillingStatement statement) {
		this.context = context;
		this.statement = statement;
		convertToFlatList();
	}

	private void convertToFlatList() {
		if (statement == null) {
			return;
		}

		// The list is built in a local variable and assigned in one step at the end. With both
		// source lists empty, items becomes an empty list rather than null.
		ArrayList<Object> temp = new ArrayList<>();
		if (statement.folioItems != null && statement.folioItems.size() > 0) {
			temp.add("Items");
			temp.addAll(statement.folioItems);
		}

		if (statement.folioPayments != null && statement.folioPayments.size() > 0) {
			temp.add("Payments");
			temp.addAll(statement.folioPayments);
		}
		items = temp;
	}

	@Override
	public ResortSuiteBillingStatementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Any view type other than section or item falls through to the payment layout.
		if (viewType == VIEW_TYPE_SECTION) {
			View parentView = inflater.inflate(R.layout.borderless_section_header, parent, false);
			return new ViewHolder(parentView, viewType);
		} else if (viewType == VIEW_TYPE_ITEM) {
			View parentView = inflater.inflate(R.layout.resort_suite_folio_item, parent, false);
			return new ViewHolder(parentView, viewType);
		} else {
			View parentView = inflater.inflate(R.layout.resort_suite_folio_payment, parent, false);
			return new ViewHolder(parentView, viewType);
		}
	}

	@Override
	public void onBindViewHolder(ResortSuiteBillingStatementAdapter.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == VIEW_TYPE_SECTION) {
			viewHolder.sectionTitle.setText((String) items.get(position));
		} else if (getItemViewType(position) == VIEW_TYPE_ITEM) {
			ResortSuiteFolioItem item = (ResortSuiteFolioItem) items.get(position);
			viewHolder.quantityTextView.setText(String.valueOf(item.quantity));
			viewHolder.nameTextView.setText(item.name);
			viewHolder.dateTextView.setText(Common.convertDateFormat("yyyy-MM-dd", "E, MMMM d", item.date));

			// The pattern groups thousands and always prints two decimals, so 1234.5 becomes
			// "1,234.50". Because no integer digit is required, 0.5 becomes ".50".
			DecimalFormat df = new DecimalFormat("#,###.00");
			viewHolder.priceTextView.setText(String.format("$%s", df.format(item.totalPrice)));
		} else if (getItemViewType(position) == VIEW_TYPE_PAYMENT) {
			ResortSuiteFolioPayment payment = (ResortSuiteFolioPayment) items.get(position);
			viewHolder.labelTextView.setText(payment.label);
			viewHolder.paymentDateTextView.setText(Common.convertDateFormat("yyyy-MM-ddHHmmss", "E, MMM d @ h:mm a", payment.date));

			DecimalFormat df = new DecimalFormat("#,###.00");
			// The sign is taken from the float value and the digits from abs(), so the minus sign
			// lands before the dollar sign: -12.5 prints "-$12.50" and 12.5 prints "$12.50".
			viewHolder.amountTextView.setText(String.format("%s$%s", payment.amount.floatValue() < 0 ? "-" : "", df.format(payment.amount.abs())));
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Any entry that is neither a String nor a ResortSuiteFolioItem is reported as a payment
		// row.
		Object o = items.get(position);
		if (o instanceof String) {
			return VIEW_TYPE_SECTION;
		} else {
			if (o instanceof ResortSuiteFolioItem) {
				return VIEW_TYPE_ITEM;
			} else {
				return VIEW_TYPE_PAYMENT;
			}
		}
	}

	/**
	 * Only the group of views that belongs to the holder's viewType is looked up. The other fields
	 * stay null for the holder's whole life.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		CustomTextView quantityTextView, nameTextView, dateTextView, priceTextView;
		CustomTextView labelTextView, paymentDateTextView, amountTextView;
		CustomTextView sectionTitle;

		public ViewHolder(View parent, int viewType) {
			super(parent);

			if (viewType == VIEW_TYPE_SECTION) {
				sectionTitle = parent.findViewById(R.id.borderless_section_header_textview);
				// Section titles take their size multiplier from a float dimension resource, while
				// the item and payment rows use fixed numbers.
				sectionTitle.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(parent.getResources(), R.dimen.section_header_text_size));

			} else if (viewType == VIEW_TYPE_ITEM) {
				quantityTextView = parent.findViewById(R.id.resort_suite_folio_item_quantity_tv);
				quantityTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 15);

				nameTextView = parent.findViewById(R.id.resort_suite_folio_item_name_tv);
				nameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

				dateTextView = parent.findViewById(R.id.resort_suite_folio_item_date_tv);
				dateTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);

				priceTextView = parent.findViewById(R.id.resort_suite_folio_item_price_tv);
				priceTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);

			} else if (viewType == VIEW_TYPE_PAYMENT) {
				labelTextView = parent.findViewById(R.id.resort_suite_folio_payment_label_tv);
				labelTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

				paymentDateTextView = parent.findViewById(R.id.resort_suite_folio_payment_date_tv);
				paymentDateTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);

				amountTextView = parent.findViewById(R.id.resort_suite_folio_payment_amount_tv);
				amountTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);
			}
		}
	}
}
