/*
 * A bottom sheet that shows an optional title and subtitle above a vertical list of tappable text
 * rows, one row per action. The Builder collects the actions, texts and a listener and passes them
 * to newInstance, which stores everything except the listener in the fragment arguments. onCreate
 * reads the arguments back, and onViewCreated builds the rows. A row's click goes to its action's
 * own Listener if it has one, and otherwise to the dialog listener with the action's integer tag.
 * Only the title, icon and tag of an action are written to a parcel, not its Listener.
 */
package com.tordeno.android.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class PSBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Bundle keys for the arguments written by newInstance and read back in onCreate.
     */
    private static final String ACTIONS_KEY = "actions_key";
    private static final String TITLE_KEY = "title_key";
    private static final String SUBTITLE_KEY = "subtitle_key";

    private ArrayList<PSBottomSheetAction> actions = new ArrayList<>();
    private String title;
    private String subtitle;
    private PSBottomSheetDialogListener listener;
    private LinearLayout actionContainer;
    private CustomTextView titleTextView;
    private CustomTextView subtitleTextView;
    private View dividerView;

    public static class PSBottomSheetAction implements Parcelable {

        public interface Listener {
            void doSomething(PSBottomSheetDialogFragment fragment);
        }

        String title;
        Integer iconResourceId;
        /**
         * The Listener constructor leaves this at 0, which still passes the > -1 check in
         * addAction, but the action's own listener is tried first.
         */
        int listenerTagId;
        Listener listener;

        /**
         * A tag of -1 or below, or a missing dialog listener, leaves the row without a click
         * handler.
         */
        public PSBottomSheetAction(String title, Integer iconResourceId, int listenerTagId) {
            this.title = title;
            this.iconResourceId = iconResourceId;
            this.listenerTagId = listenerTagId;
        }

        public PSBottomSheetAction(String title, Integer iconResourceId, Listener listener) {
            this.title = title;
            this.iconResourceId = iconResourceId;
            this.listener = listener;
        }

        protected PSBottomSheetAction(Parcel in) {
            title = in.readString();
            // A flag byte before the icon id marks null, so reading must follow writeToParcel's
            // order: title, flag, the optional int, then the tag.
            if (in.readByte() == 0) {
                iconResourceId = null;
            } else {
                iconResourceId = in.readInt();
            }
            listenerTagId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            if (iconResourceId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(iconResourceId);
            }
            dest.writeInt(listenerTagId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<PSBottomSheetAction> CREATOR = new Parcelable.Creator<PSBottomSheetAction>() {
            @Override
            public PSBottomSheetAction createFromParcel(Parcel in) {
                return new PSBottomSheetAction(in);
            }

            @Override
            public PSBottomSheetAction[] newArray(int size) {
                return new PSBottomSheetAction[size];
            }
        };
    }

    /**
     * Each add method returns the builder for chaining. Nothing is created until show.
     */
    public static class Builder {

        private FragmentActivity activity;
        private ArrayList<PSBottomSheetAction> bottomSheetActions = new ArrayList<>();
        private PSBottomSheetDialogListener listener;
        private String title;
        private String subtitle;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public PSBottomSheetDialogFragment.Builder addAction(PSBottomSheetAction action) {
            bottomSheetActions.add(action);
            return this;
        }

        public PSBottomSheetDialogFragment.Builder addListener(PSBottomSheetDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public PSBottomSheetDialogFragment.Builder addTitle(String title) {
            this.title = title;
            return this;
        }

        public PSBottomSheetDialogFragment.Builder addSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public void show() {
            FragmentTransaction fragmentTransaction  = activity.getSupportFragmentManager().beginTransaction();
            PSBottomSheetDialogFragment bottomSheetDialog = PSBottomSheetDialogFragment.newInstance(bottomSheetActions, title, subtitle);
            // The listener is set on the instance after newInstance because it is not stored in
            // the arguments.
            bottomSheetDialog.setListener(listener);
            bottomSheetDialog.show(fragmentTransaction, "bottom_sheet_gr");
        }
    }

    public static PSBottomSheetDialogFragment newInstance(ArrayList<PSBottomSheetAction> actions, String title, String subtitle) {
        PSBottomSheetDialogFragment fragment = new PSBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ACTIONS_KEY, actions);
        args.putString(TITLE_KEY, title);
        args.putString(SUBTITLE_KEY, subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Replaces the default empty list. It can be null if the arguments hold no list, and
            // addActions allows for that.
            actions = arguments.getParcelableArrayList(ACTIONS_KEY);
            title = arguments.getString(TITLE_KEY);
            subtitle = arguments.getString(SUBTITLE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_bottom_sheet_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionContainer = view.findViewById(R.id.ps_bottom_sheet_container);

        titleTextView = view.findViewById(R.id.ps_bottom_sheet_title);
        if (Common.isStringValid(title)) {
            titleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 22);
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        subtitleTextView = view.findViewById(R.id.ps_bottom_sheet_subtitle);
        if (Common.isStringValid(subtitle)) {
            subtitleTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
            subtitleTextView.setText(subtitle);
        } else {
            subtitleTextView.setVisibility(View.GONE);
        }

        // The divider between the header and the rows is hidden only when both texts are missing.
        if (!Common.isStringValid(title) && !Common.isStringValid(subtitle)) {
            dividerView = view.findViewById(R.id.ps_bottom_sheet_title_divider);
            dividerView.setVisibility(View.GONE);
        }

        addActions();
    }

    private void addActions() {
        if (actions != null && actions.size() > 0) {
            for (PSBottomSheetAction action : actions) {
                addAction(action);
            }
        }
    }

    private void addAction(PSBottomSheetAction action) {
        boolean isFirst = actionContainer.getChildCount() == 0;
        // Row position comes from the container's child count, so rows must be added in list order
        // into an initially empty container. With three actions, the first row gets 60 px top
        // padding, the last gets 60 px bottom padding, and the other edges get 45.
        boolean isLast = actionContainer.getChildCount() == (actions.size() - 1);

        CustomTextView textView = new CustomTextView(getContext());
        textView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18);
        textView.setText(action.title);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(60,
                isFirst ? 60 : 45,
                60,
                isLast ? 60 : 45);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Icons are placed on the left side, and null or non-positive ids are skipped.
        if (action.iconResourceId != null &&  action.iconResourceId > 0) {
            textView.setCompoundDrawablePadding(60);
            textView.setCompoundDrawablesWithIntrinsicBounds(action.iconResourceId, 0, 0, 0);
        }

        if ((action.listenerTagId > -1 && listener != null) || action.listener != null) {
            textView.setOnClickListener(view -> {
                // A per-action Listener takes priority over the dialog listener and tag.
                if (action.listener != null) {
                    action.listener.doSomething(this);
                } else {
                    listener.onActionClicked(this, action.listenerTagId);
                }
            });
        }

        actionContainer.addView(textView);
    }

    public interface PSBottomSheetDialogListener {
        void onActionClicked(PSBottomSheetDialogFragment dialogFragment, int listenerTagId);
    }

    public void setListener(PSBottomSheetDialogListener listener) {
        this.listener = listener;
    }
}
