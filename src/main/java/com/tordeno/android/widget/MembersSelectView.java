/*
 * A compound view that shows a title, a comma-separated list of chosen members and one action
 * button, and forwards the button's clicks to a listener. The host passes the chosen members in
 * through updateSelectedMembers, which rebuilds the id list, the visible names and the button
 * label together. The getters then return those same lists. The selection limit is only stored
 * here for the host to read back.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class MembersSelectView extends ConstraintLayout {

    public interface MembersSelectViewListener {
        void onActionButtonClicked();
    }

    private MembersSelectViewListener mListener;
    private CustomTextView titleTextView;
    private CustomTextView membersTextView;
    private PSButton actionButton;
    /**
     * Kept in step with mSelectedMembersIds by updateSelectedMembers, which puts one golfer id
     * string per member into that list, in the same order.
     */
    private ArrayList<LightMember> mMembersSelected = new ArrayList<>();
    private ArrayList<String> mSelectedMembersIds = new ArrayList<>();
    private int mSelectionLimit;

    /**
     * Inflates nothing, so the child view fields stay null. Only instances made with the
     * three-argument constructor can take updateSelectedMembers.
     */
    public MembersSelectView(Context context) {
        super(context);
    }

    public MembersSelectView(Context context, String title, int selectionLimit) {
        super(context);

        this.mSelectionLimit = selectionLimit;
        setupUI(title);
    }

    private void setupUI(String title) {
        inflate(getContext(), R.layout.view_members_select, this);

        titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17);
        if (Common.isStringValid(title)) {
            titleTextView.setText(title);
        }

        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onActionButtonClicked();
            }
        });

        membersTextView = findViewById(R.id.members_text_view);
        membersTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
        membersTextView.setVisibility(View.GONE);
    }

    public void setMembersSelectViewListener(MembersSelectViewListener listener) {
        this.mListener = listener;
    }

    public ArrayList<LightMember> getSelectedMembers() {
        return mMembersSelected;
    }

    public ArrayList<String> getSelectedMembersIds() {
        return mSelectedMembersIds;
    }

    public int getSelectionLimit() {
        return mSelectionLimit;
    }

    public void updateSelectedMembers(ArrayList<LightMember> selectedItems) {
        // Keeps a reference to the caller's list rather than a copy, so later changes the caller
        // makes to that list show through getSelectedMembers.
        this.mMembersSelected = selectedItems;
        mSelectedMembersIds.clear();

        if (mMembersSelected.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < mMembersSelected.size(); i++) {
                LightMember member = mMembersSelected.get(i);
                mSelectedMembersIds.add(member.golferId.toString());
                stringBuilder.append(member.fullName());
                // The separator goes only between names, so members A, B and C give "A, B, C" with
                // no trailing comma.
                if (i != mMembersSelected.size() - 1) {
                    stringBuilder.append(", ");
                }
            }

            membersTextView.setVisibility(View.VISIBLE);
            membersTextView.setText(stringBuilder.toString());
            // The button label follows the selection: "Update" when one or more members are
            // chosen, and "+ Add" when the list is empty.
            actionButton.setText("Update");
        } else {
            membersTextView.setText("");
            membersTextView.setVisibility(View.GONE);
            actionButton.setText("+ Add");
        }
    }
}
