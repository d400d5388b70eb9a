/*
 * Walks the user through the amenity's booking paths one at a time in a dimmed, non-cancelable
 * dialog, drawing each path as a column of option buttons plus a Skip button when the path is
 * optional. currentPathIndex picks the path from the view model, selectedOptions maps each path
 * index to its chosen option id, and setupButtons redraws the buttons whenever the index moves.
 * Choosing or skipping on the last path hands the collected option ids to the listener, while the
 * back button steps to the previous path or, on the first one, calls the listener's onBackPressed.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityBookingPath;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.FragmentAmenitySearchPathsDialogBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class AmenitySearchPathsDialogFragment extends DialogFragment {

    public interface AmenitySearchPathsDialogFragmentListener {
        void searchPathOptionsSelected(AmenitySearchPathsDialogFragment fragment, ArrayList<Integer> values);
        void onBackPressed();
    }

    private FragmentAmenitySearchPathsDialogBinding binding;

    private AmenityViewModel viewModel;

    /**
     * Index into the amenity's bookingPaths, starting at 0; it also serves as the key into
     * selectedOptions.
     */
    private Integer currentPathIndex = 0;

    private AmenitySearchPathsDialogFragmentListener listener;

    /**
     * Keys are path indexes and values are the option ids chosen on those paths; skipped paths
     * have no entry.
     */
    private HashMap selectedOptions;

    public AmenitySearchPathsDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The listener is set directly rather than through arguments, so a recreated dialog ignores
     * option taps until setListener is called.
     */
    public static AmenitySearchPathsDialogFragment newInstance(AmenitySearchPathsDialogFragmentListener inputCallback) {
        AmenitySearchPathsDialogFragment fragment = new AmenitySearchPathsDialogFragment();
        fragment.setListener(inputCallback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);

        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);

        selectedOptions = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_amenity_search_paths_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.amenitySearchPathsNavBackImageButton.setOnClickListener((v) -> {
            goBack();
        });

        setupButtons();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            Window window = getDialog().getWindow();

            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // Dims the content behind the dialog to 0.9; with cancelable off, neither the back
                // key nor outside taps close it, leaving the nav back button as the way out.
                windowParams.dimAmount = 0.9f;
                windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(windowParams);
            }
            getDialog().setCancelable(false);
        }
    }

    private void setupButtons() {
        // bookingPaths must hold an entry at currentPathIndex; get throws when the list is empty
        // or the index is out of range.
        AmenityBookingPath path = viewModel.getAmenity().bookingPaths.get(currentPathIndex);

        binding.amenitySearchPathsTopTextView.setText(path.title);

        if (Common.isStringValid(path.hint)) {
            binding.amenitySearchPathsBottomTextView.setVisibility(View.VISIBLE);
            binding.amenitySearchPathsBottomTextView.setText(path.hint);
        } else {
            binding.amenitySearchPathsBottomTextView.setVisibility(View.GONE);
        }

        // Each option becomes a full-width button with a 50-pixel bottom margin, stacked in the
        // button container.
        for (AmenityBookingPath.Option option : path.options) {
            Button button = new Button(getContext());

            button.setText(option.title);
            button.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            button.setTextColor(getContext().getColorStateList(R.color.transparent_button_text_color_selector));
            button.setTextSize(18);
            button.setAllCaps(false);
            button.setBackground(getContext().getDrawable(R.drawable.transparent_rounded_border_button_selector));
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.bottomMargin = 50;
            button.setLayoutParams(buttonLayoutParams);
            button.setPadding(40, 45, 45, 40);

            button.setOnClickListener((view) -> {
                if (listener != null) {
                    // Picking an option overwrites any earlier choice stored for this path.
                    selectedOptions.put(currentPathIndex, option.id);

                    // With three paths, index 2 is the last because 3 == 2 + 1, so all collected
                    // ids go to the listener and the dialog stays open; otherwise the index
                    // advances, the old buttons are removed and the next path is drawn.
                    if (viewModel.getAmenity().bookingPaths.size() == currentPathIndex + 1) {
                        Collection values = selectedOptions.values();

                        ArrayList listValues = new ArrayList(values);

                        listener.searchPathOptionsSelected(AmenitySearchPathsDialogFragment.this, listValues);
                    } else {
                        currentPathIndex += 1;
                        binding.amenitySearchPathsButtonContainer.removeAllViews();
                        setupButtons();
                    }
                }
            });

            binding.amenitySearchPathsButtonContainer.addView(button);
        }

        // A child count of exactly 1 means no Skip button has been added yet, so at most one
        // exists; it stays across consecutive optional paths, and its handler reads
        // currentPathIndex at click time, so it always acts on the path currently shown.
        if (!path.required && binding.amenitySearchPathsNavContainer.getChildCount() == 1) {
            Button button = new Button(getContext());

            button.setText("Skip");
            button.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
            button.setTextColor(Color.WHITE);
            button.setTextSize(18);
            button.setAllCaps(false);
            button.setBackgroundColor(getContext().getColor(R.color.transparent));
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setGravity(Gravity.RIGHT);
            button.setPadding(30, 10, 10, 30);

            button.setOnClickListener((view) -> {
                if (listener != null) {

                    if (viewModel.getAmenity().bookingPaths.size() == currentPathIndex + 1) {
                        Collection values = selectedOptions.values();

                        ArrayList listValues = new ArrayList(values);

                        listener.searchPathOptionsSelected(AmenitySearchPathsDialogFragment.this, listValues);
                    } else {
                        // Skipping a path that is not the last drops any choice stored for it, so
                        // only answered paths are reported.
                        selectedOptions.remove(currentPathIndex);
                        currentPathIndex += 1;
                        binding.amenitySearchPathsButtonContainer.removeAllViews();
                        setupButtons();
                    }
                }
            });

            binding.amenitySearchPathsNavContainer.addView(button);
        } else if (path.required && binding.amenitySearchPathsNavContainer.getChildCount() > 1) {
            // On a required path the Skip button added at position 1 is removed so the user must
            // pick an option.
            binding.amenitySearchPathsNavContainer.removeViewAt(1);
        }
    }

    private void goBack() {
        if (currentPathIndex > 0) {
            // Going back discards the current path's choice but keeps the previous path's, which
            // is overwritten only if the user picks again.
            selectedOptions.remove(currentPathIndex);
            binding.amenitySearchPathsButtonContainer.removeAllViews();
            currentPathIndex -= 1;
            setupButtons();
        } else if (listener != null) {
            listener.onBackPressed();
        }
    }

    public void setListener(AmenitySearchPathsDialogFragmentListener listener) {
        this.listener = listener;
    }
}
