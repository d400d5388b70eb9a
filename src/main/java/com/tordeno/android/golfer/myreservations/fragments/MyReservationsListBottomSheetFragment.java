/*
 * Presents the actions available for one reservation as a bottom sheet of text buttons.
 * newInstance stores the reservation in the arguments, and onCreate restores it. onViewCreated
 * titles the sheet with the reservation's first text and calls setupUI, which adds one button for
 * each recognised action. A tap dismisses the sheet and hands the reservation and the button's
 * action index to the listener. The listener is not kept in the arguments, so the host must call
 * setListener again after recreation, or taps are ignored.
 */
package com.tordeno.android.golfer.myreservations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

public class MyReservationsListBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String MY_RESERVATION_KEY = "reservation_key";
    private MyReservation myReservation;
    private CustomTextView titleTextView;
    private LinearLayout optionsLinearLayout;
    /**
     * The position passed back is the index into the reservation's actions list, not the button's
     * place on screen; the host can map it with MyReservation.getAction(position).
     */
    public interface MyReservationsListBottomSheetListener {
        void onOptionClicked(MyReservationsListBottomSheetFragment bottomSheetFragment, MyReservation myReservation,
                             int position);
    }
    private MyReservationsListBottomSheetListener listener;

    public static MyReservationsListBottomSheetFragment newInstance(MyReservation myReservation) {
        MyReservationsListBottomSheetFragment bottomSheetFragment =
                new MyReservationsListBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MY_RESERVATION_KEY, myReservation);
        bottomSheetFragment.setArguments(bundle);
        return bottomSheetFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.myReservation = getArguments().getParcelable(MY_RESERVATION_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_reservations_list_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleTextView = view.findViewById(R.id.mrl_bottom_sheet_title_text_view);
        this.titleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 16);
        this.titleTextView.setText(myReservation.firstText);
        this.optionsLinearLayout = view.findViewById(R.id.mrl_options_linear_layout);
        // setupUI needs optionsLinearLayout, which is why it runs only after the view lookups
        // above.
        setupUI();
    }

    private void setupUI() {
        // The loop walks every raw action index, so skipped entries leave gaps. For example, with
        // three actions where index 1 is UNKNOWN, only buttons with ids 0 and 2 are added.
        for (int i = 0; i < this.myReservation.actions.size(); i++) {
            MyReservationAction myReservationAction = this.myReservation.getAction(i);
            if (myReservationAction != MyReservationAction.UNKNOWN) {
                CustomTextView button = new CustomTextView(this.getContext());
                button.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 16);
                // The view id holds the action index so that onClick can report it. These ids are
                // not resource ids.
                button.setId(i);
                // The label depends on both the action and the reservation type, so the same
                // action can read differently for different reservation types.
                button.setText(myReservationAction.getDisplayString(this.myReservation.getType()));
                button.setOnClickListener(this);
                if (myReservationAction == MyReservationAction.CANCEL) {
                    //Set red text
                    button.setTextColor(this.getResources().getColor(R.color.errorred, null));
                } else {
                    //Set black text
                    button.setTextColor(this.getResources().getColor(R.color.black, null));
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A margin of 16 dp is converted to pixels for this context and applied on all
                // four sides of each button.
                int margin = Common.getDPFromInt(16, this.getContext());
                layoutParams.setMargins(margin, margin, margin, margin);
                button.setLayoutParams(layoutParams);
                optionsLinearLayout.addView(button);
            }
        }
    }

    public void setListener(MyReservationsListBottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, a tap does nothing and the sheet stays open.
        if (this.listener == null) {
            return;
        }
        // The sheet is dismissed before the callback runs, so the listener can open a new dialog
        // without this sheet still on screen.
        this.dismiss();
        this.listener.onOptionClicked(this, this.myReservation, v.getId());
    }
}
