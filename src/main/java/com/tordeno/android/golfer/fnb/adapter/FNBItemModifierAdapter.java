/*
 * Renders one menu item's customization list as a RecyclerView of mixed rows, choosing each row's
 * layout from the runtime class of its element in mItems: String headers, FNBItemModifierOption
 * checkboxes, FNBItemModifier radio groups, and AdapterViewType comment or quantity rows.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, the ViewHolder
 * constructor finds only that layout's views, and onBindViewHolder fills them. User actions go out
 * through FNBModifierListener; no code here writes an option's selected flag, so a rebind shows
 * whatever the model holds. String rows also act as sticky headers through the
 * StickyHeaderListener methods.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBItemModifier;
import com.tordeno.android.golfer.fnb.models.FNBItemModifierOption;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.golfer.models.AdapterViewType;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.NumericStepperView;
import com.tordeno.android.widget.StickyHeaderItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FNBItemModifierAdapter extends RecyclerView.Adapter<FNBItemModifierAdapter.ViewHolder>
        implements StickyHeaderItemDecoration.StickyHeaderListener{


    //Listener for modifier, comment and quantity changes
    public interface FNBModifierListener {
        void onCommentAdded(String value);
        void onQuantityUpdated(int quantity);
        /**
         * Receives the row's adapter position and the negation of the checkbox's new state; the
         * returned value becomes the checkbox's final checked state.
         */
        boolean selectModifier(int position, boolean selected);
        /**
         * Receives the new selection state to apply: true when an unselected option is clicked,
         * false when a selected optional option is clicked again.
         */
        void onSingleModifierChecked(FNBItemModifier modifier, FNBItemModifierOption selectedOption, boolean selected);
    }

    //Comment and quantity Constants
    public static final int COMMENT = 3;
    /**
     * Public because they are compared with AdapterViewType.viewType, so rows built elsewhere must
     * use these values.
     */
    public static final int QUANTITY = 4;

    //My Constants
    private final int NO_VIEW = -1;
    /**
     * These share one view-type space with COMMENT and QUANTITY, so all five values must stay
     * distinct.
     */
    private final int SECTION_HEADER = 0;
    private final int MODIFIER = 1;
    private final int SINGLE_SELECT_MODIFIER = 2;


    //My Variables
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean mHidePrices;
    private boolean mViewOnly;
    private boolean mDisableCommentsOnItems;
    /**
     * Element classes decide the row type; anything that is not AdapterViewType,
     * FNBItemModifierOption or FNBItemModifier is bound as a String header.
     */
    private ArrayList<Object> mItems;
    private FNBModifierListener mListener;
    /**
     * Only the quantity row reads this, taking its starting value from mItem.quantity.
     */
    private FNBItem mItem;

    //My Utils
    private NumberFormat mNumberFormatter;

    /**
     * Inner rather than static so the constructor and stepper callbacks can read mContext,
     * mViewOnly and mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements NumericStepperView.NumericStepperListener{
        //Modifier_item
        CheckBox mCheckbox;
        View mDivider;

        //Section headers
        CustomTextView mSectionName;

        //comments option
        EditTextField mCommentEditText;
        View mCommentSpacer;

        //quantity
        NumericStepperView mNumericStepperView;

        //single select
        RadioGroup mRadioGroup;

        //This will tell us which layout is being inflated
        int mViewType;

        //ViewHolder Constructor
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;

            // Only the fields for this view type are assigned and the rest stay null, so
            // onBindViewHolder must switch on the same mViewType before touching any view.
            switch (viewType) {

                case QUANTITY:
                    NumericStepperView numericStepperView = itemView.findViewById(R.id.fnb_modifier_numeric_stepper);
                    mNumericStepperView = numericStepperView;
                    mNumericStepperView.setNumericStepperListener(this);
                    break;

                    //comments
                case COMMENT:
                    EditTextField editText = itemView.findViewById(R.id.fnb_modifier_comment_edittext);
                    mCommentEditText = editText;
                    View spacer = itemView.findViewById(R.id.fnb_modifier_comment_spacer);
                    mCommentSpacer = spacer;
                    break;

                    //Section Header
                case SECTION_HEADER:
                    CustomTextView section_name = itemView.findViewById(R.id.header_textview);
                    mSectionName = section_name;
                    mSectionName.setTextSizeMultiplier(ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_section_header_text_size));
                    mSectionName.enableAutoSize();
                    break;

                case SINGLE_SELECT_MODIFIER:
                    RadioGroup radioGroup = itemView.findViewById(R.id.fnb_modifier_groups);
                    mRadioGroup = radioGroup;
                    break;

                    //add item
                case MODIFIER:
                    //add the checkbox
                    CheckBox checkBox = itemView.findViewById(R.id.fnb_item_modifier_checkbox);
                    mCheckbox = checkBox;
                    // In view-only mode the box graphic is removed, leaving only the option text.
                    if (mViewOnly){
                        mCheckbox.setButtonDrawable(null);
                    }
                    //add the divider
                    View divider = itemView.findViewById(R.id.fnb_modifier_divider);
                    mDivider = divider;
                    break;

            }
        }


        /**
         * Both stepper buttons report the value from getValue, so the listener gets the resulting
         * quantity rather than a step of plus or minus one.
         */
        @Override
        public void onDecrementClicked(NumericStepperView numericStepperView) {
            if (mListener != null){
                mListener.onQuantityUpdated(numericStepperView.getValue());
            }
        }

        @Override
        public void onIncrementClicked(NumericStepperView numericStepperView) {
            if (mListener != null){
                mListener.onQuantityUpdated(numericStepperView.getValue());
            }
        }
    }

    /**
     * The menu's price, comment and view-only flags are copied once here, so later changes on the
     * menu do not reach this adapter.
     */
    public FNBItemModifierAdapter(Context context, ArrayList<Object> items, FNBMenu menu, FNBModifierListener listener, FNBItem item){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mItems = items;
        mHidePrices = menu.isHidePrices();
        mDisableCommentsOnItems = menu.disableItemLevelComments;
        mListener = listener;
        mNumberFormatter = menu.getCurrencyNumberFormatter();
        mViewOnly = menu.viewOnly;
        mItem = item;
    }


    @Override
    public FNBItemModifierAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Cases mirror the values returned by getItemViewType.
        switch (viewType) {

            case SINGLE_SELECT_MODIFIER:
                return new ViewHolder(mLayoutInflater.inflate(R.layout.fnb_modifier_single_select_group_item, parent, false), viewType);

            case QUANTITY:
                return new ViewHolder(mLayoutInflater.inflate(R.layout.fnb_modifier_numeric_stepper_item, parent, false), viewType);

            case COMMENT:
                return new ViewHolder(mLayoutInflater.inflate(R.layout.fnb_modifier_comment_item, parent, false), viewType);

            case SECTION_HEADER:
                return new ViewHolder(mLayoutInflater.inflate(R.layout.header_item, parent, false), viewType);

            case MODIFIER:
                return new ViewHolder(mLayoutInflater.inflate(R.layout.fnb_modifier_item, parent, false), viewType);

            default:
                // NO_VIEW rows reach this branch and get an empty holder. That happens for an
                // AdapterViewType with any other type, or for a COMMENT row when comments are
                // disabled.
                return new ViewHolder(new View(parent.getContext()), viewType);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //typeface and text size shared by the checkboxes and radio buttons
        Typeface mTypefaceLight = Typeface.create("sans-serif-light", Typeface.BOLD);
        // Base text size of 17 scaled by the app-wide font multiplier, applied to both checkbox
        // and radio rows.
        float size = ApplicationPS.sharedInstance.fontSizeWithMultiplier(17);


        switch (holder.mViewType){

            case SECTION_HEADER:
                holder.mSectionName.setText((String)mItems.get(position));

                break;
            case MODIFIER:
                //get the item
                final FNBItemModifierOption option = (FNBItemModifierOption)mItems.get(position);

                //add the item to the checkbox
                holder.mCheckbox.setOnCheckedChangeListener(null);
                // The old listener is removed just above so that restoring the stored state on a
                // recycled holder does not call the previous row's listener.
                holder.mCheckbox.setChecked(option.selected);
                // The lambda captures position at bind time. Example: a tap that checks the box
                // passes false; if the listener returns false, the box is set back to unchecked.
                holder.mCheckbox.setOnCheckedChangeListener((compoundButton, b) ->{
                    //try the modifier
                    boolean isAdded = mListener.selectModifier(position, !b);

                    //check to see if we are letting the checkbox change. If not, reject
                    if (isAdded){
                        holder.mCheckbox.setChecked(true);
                    }else{
                        holder.mCheckbox.setChecked(false);
                    }

                });
                holder.mCheckbox.setTextSize(size);
                holder.mCheckbox.setTypeface(mTypefaceLight);
                holder.mCheckbox.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                //add priceAdjustment
                if (mHidePrices){
                    holder.mCheckbox.setText(option.optionName);

                }else{
                    //check if we have a price adjustment
                    if (option.priceAdjustment > 0){
                        holder.mCheckbox.setText(String.format(mContext.getString(R.string.fnb_modifier_single_select_item), option.optionName, mNumberFormatter.format(option.priceAdjustment)));
                    }else{
                        holder.mCheckbox.setText(option.optionName);
                    }
                }

                //Hide the divider? if last in list
                if (option.isLastOption){
                    holder.mDivider.setVisibility(View.INVISIBLE);
                } else{
                    holder.mDivider.setVisibility(View.VISIBLE);
                }
                break;


            case SINGLE_SELECT_MODIFIER:
                //remove any and all radio buttons that may currently exist
                holder.mRadioGroup.removeAllViews();
                holder.mRadioGroup.clearCheck();
                final FNBItemModifier modifier = (FNBItemModifier)mItems.get(position);
                // Zero means no option is selected, since button ids start at 1.
                int checkedOptionIndex = 0;

                //loop through all options
                for (int i = 0; i < modifier.getModifierOptions().size(); i++){
                    //1-based index, used as the radio button id
                    int index = i + 1;

                    //get the modifier
                    final FNBItemModifierOption modifierOption = modifier.modifierOptions.get(i);

                    //let's create a radiobutton
                    RadioButton  radioButton = new RadioButton(mContext);
                    if (mViewOnly){
                        radioButton.setButtonDrawable(null);
                    }
                    // Ids 1..n are local to this group and are what check() uses below. Example:
                    // three options with the second selected give ids 1, 2, 3 and
                    // checkedOptionIndex 2; if several are selected, the last one wins.
                    radioButton.setId(index);
                    if (modifierOption.selected){
                        checkedOptionIndex = index;
                    }
                    radioButton.setTextSize(size);
                    radioButton.setTypeface(mTypefaceLight);
                    radioButton.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    //add priceAdjustment
                    if (!mHidePrices && modifierOption.priceAdjustment > 0){
                        radioButton.setText(String.format(mContext.getString(R.string.fnb_modifier_single_select_item), modifierOption.optionName, mNumberFormatter.format(modifierOption.priceAdjustment)));
                    }else if (modifierOption.priceAdjustment < 0){
                        radioButton.setText(String.format(mContext.getString(R.string.fnb_modifier_negative_single_select_item), modifierOption.optionName, mNumberFormatter.format(Math.abs(modifierOption.priceAdjustment))));
                    }else{
                        radioButton.setText(modifierOption.optionName);
                    }
                    // Button tint is white when disabled and black when enabled.
                    radioButton.setButtonTintList(new ColorStateList( new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}}, new int[] {Color.WHITE, Color.BLACK}));

                    // Clicking a selected option of a required modifier does nothing, so the group
                    // cannot be left empty; a selected optional option clears the group and
                    // reports false; an unselected option reports true.
                    radioButton.setOnClickListener(v -> {
                        if (modifierOption.selected){
                            if (modifier.isRequired){
                                return;
                            }else{
                                holder.mRadioGroup.clearCheck();
                            }
                        }
                        //notify the listener of the new selection state
                        mListener.onSingleModifierChecked(modifier, modifierOption, !modifierOption.selected);
                    });

                    //add the radio button to the view
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels; view-only rows, whose button drawable is removed, get
                    // a wider left margin of 25 instead of 15.
                    layoutParams.setMargins(mViewOnly ? 25 : 15, 20, 0, 20);
                    holder.mRadioGroup.addView(radioButton, layoutParams);

                    //add divider if not the last item
                    if (index != modifier.getModifierOptions().size()){
                        View divider = new View(mContext);
                        divider.setBackgroundColor(mContext.getColor(R.color.greylighter));
                        // Divider is 6 pixels high across the full width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 6);
                        params.setMargins(15,10,0,10);
                        holder.mRadioGroup.addView(divider, params);

                    }

                }
                // check() runs only when some option is selected, leaving the group empty
                // otherwise.
                if (checkedOptionIndex > 0){
                    holder.mRadioGroup.check(checkedOptionIndex);
                }
                break;

            case QUANTITY:
                // The value comes from mItem.quantity, not from the row's AdapterViewType.
                holder.mNumericStepperView.setInitialValue(mItem.quantity, 1);
                break;


                //add the listener
            case COMMENT:
                AdapterViewType comment = (AdapterViewType)mItems.get(position);
                // Stored text is restored only when Common.isStringValid accepts it.
                if(Common.isStringValid(comment.value)){
                    holder.mCommentEditText.setText(comment.value);
                }
                // Every text change reports the trimmed text, so "  no ice " reaches the listener
                // as "no ice".
                holder.mCommentEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        mListener.onCommentAdded(editable.toString().trim());
                    }
                });
                break;
        }

    }



    @Override
    public int getItemViewType(int position) {
        // In view-only mode AdapterViewType rows are shown as NO_VIEW.
        if (mItems.get(position) instanceof AdapterViewType){
            if (mViewOnly){
                return NO_VIEW;
            }
            AdapterViewType viewType = (AdapterViewType)mItems.get(position);

            // With item comments disabled the comment row falls through to NO_VIEW and gets an
            // empty holder.
            if (viewType.viewType == COMMENT && !mDisableCommentsOnItems){
                return COMMENT;
            }
            if (viewType.viewType == QUANTITY){
                return QUANTITY;
            }
            // Any other AdapterViewType value also becomes an empty row.
            return NO_VIEW;


        }else if (mItems.get(position) instanceof FNBItemModifierOption){
            return MODIFIER;
        }else if (mItems.get(position) instanceof FNBItemModifier){
            return SINGLE_SELECT_MODIFIER;
        }else{
            // Any other class lands here and onBindViewHolder casts it to String.
            return SECTION_HEADER;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Stays 0 when no header is found walking back, so position 0 is the fallback.
        int headerPosition = 0;
        int currentPosition = itemPosition;
        // Walks backward from itemPosition to the nearest header. Example: headers at 0 and 4,
        // item 6 checks 6, 5, then 4 and returns 4.
        do {
            if (this.isHeader(currentPosition)) {
                headerPosition = currentPosition;
                break;
            }
            currentPosition -= 1;
        } while (currentPosition >= 0);
        return headerPosition;

    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Same layout as SECTION_HEADER rows, so the pinned header matches the in-list header.
        return R.layout.header_item;

    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // The fallback position 0 may not hold a String, in which case the header view is left
        // unbound.
        if (mItems.get(headerPosition) instanceof String){
            String currentHeader = (String)mItems.get(headerPosition);
            CustomTextView sectionName = header.findViewById(R.id.header_textview);
            sectionName.setTextSizeMultiplier(ResourcesCompat.getFloat(mContext.getResources(), R.dimen.fnb_section_header_text_size));
            sectionName.enableAutoSize();

            sectionName.setText(currentHeader);
        }

    }

    @Override
    public boolean isHeader(int itemPosition) {
        // The final position never counts as a header. Example: with 10 items, position 9 returns
        // false even if it holds a String.
        if (itemPosition+1 == getItemCount()){
            return false;
        }else{
            return mItems.get(itemPosition) instanceof String;
        }
    }
}
