/*
 * Dialog that lets the user pick a class and an instructor for the session list, using spinners
 * built from an ActivityListFilter. Each spinner writes its position straight into that shared
 * filter object. Apply hands the same object to the listener and then closes; Cancel only closes.
 * A spinner is hidden when it would offer at most "All" plus one option, and the instructor
 * spinner is also hidden when a valid existing instructor code is fixed.
 */
package com.tordeno.android.golfer.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

public class ActivityListFilterDialogFragment
        extends DialogFragment
        implements View.OnClickListener {
  private CustomTextView                filterTitleTextView, classTitleTextView, instructorTitleTextView;
  private LinearLayout                  classSpinnerLinearLayout, instructorSpinnerLinearLayout;
  private Spinner                       classSpinner, instructorSpinner;
  private PSButton cancelButton, applyButton;
  private ActivityListFilterDialogFragmentListener listener;
  private ActivityListFilter            filter;

  /**
   * The host receives the same filter object the spinners changed.
   */
  public interface ActivityListFilterDialogFragmentListener {
    void onApplyClicked(ActivityListFilterDialogFragment dialogFragment, ActivityListFilter filter);
  }

  /**
   * A dialog recreated by the framework uses the no-argument constructor and has neither listener
   * nor filter, so it closes itself; the filter is opened again from the toolbar.
   */
  public ActivityListFilterDialogFragment() {
  }

  /**
   * The listener and filter are kept only as fields, so they are lost when the framework recreates
   * the dialog.
   */
  public ActivityListFilterDialogFragment(ActivityListFilterDialogFragmentListener listener, ActivityListFilter filter) {
    this.listener = listener;
    this.filter   = filter;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The dialog is shown without a title bar, using the app's alert dialog theme.
    setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The views are only looked up here; they are configured in onViewCreated once a filter is
    // known to exist.
    View v = inflater.inflate(R.layout.fragment_my_activities_list_filter, container, false);
    filterTitleTextView            = (CustomTextView) v.findViewById(R.id.mal_filter_title);
    classTitleTextView             = (CustomTextView) v.findViewById(R.id.mal_class_title);
    classSpinnerLinearLayout       = (LinearLayout) v.findViewById(R.id.mal_class_spinner_linearlayout);
    classSpinner                   = (Spinner) v.findViewById(R.id.mal_class_spinner);
    instructorTitleTextView        = (CustomTextView) v.findViewById(R.id.mal_instructor_title);
    instructorSpinnerLinearLayout  = (LinearLayout) v.findViewById(R.id.mal_instructor_spinner_linear_layout);
    instructorSpinner              = (Spinner) v.findViewById(R.id.mal_instructor_spinner);
    cancelButton                   = (PSButton) v.findViewById(R.id.mal_cancel_button);
    applyButton                    = (PSButton) v.findViewById(R.id.mal_apply_button);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (filter == null) {
      dismiss();
      return;
    }
    setupUI();
  }

  private void setupUI() {
    // The title uses size 20 and the spinner labels size 14, in the medium custom font.
    filterTitleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20.f);
    setUpClassFilterViews();
    setUpInstructorFilterViews();
    cancelButton.setOnClickListener(this);
    applyButton.setOnClickListener(this);
  }

  private void setUpClassFilterViews() {
    if(this.shouldHideClassFilter()) {
      classTitleTextView.setVisibility(View.GONE);
      classSpinnerLinearLayout.setVisibility(View.GONE);
    } else {
      classTitleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 14.f);
      // The names start with "All", so spinner positions line up with the filter's index rule.
      ArrayAdapter<String> classSpinnerAdapter = new ArrayAdapter<>(
              this.getContext(),  android.R.layout.simple_spinner_dropdown_item, filter.getClassNames());
      classSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      classSpinner.setAdapter(classSpinnerAdapter);
      classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // The position is stored in the shared filter at once, before Apply or Cancel is
          // pressed.
          filter.setSelectedClassIndex(position);
        }

        @Override public void onNothingSelected(AdapterView<?> parent) { }
      });
      // Restores the previous choice, so reopening the dialog shows the last selection.
      classSpinner.setSelection(filter.getSelectedClassIndex());
    }
  }

  private void setUpInstructorFilterViews() {
    if(this.shouldHideInstructorFilter()) {
      instructorTitleTextView.setVisibility(View.GONE);
      instructorSpinnerLinearLayout.setVisibility(View.GONE);
    } else {
      instructorTitleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 14.f);
      ArrayAdapter<String> classSpinnerAdapter = new ArrayAdapter<>(
              this.getContext(), android.R.layout.simple_spinner_dropdown_item, filter.getInstructorNames());
      classSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      // The instructor spinner is built the same way as the class one, from the instructor names
      // with "All" first.
      instructorSpinner.setAdapter(classSpinnerAdapter);
      instructorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          filter.setSelectedInstructorIndex(position);
        }

        @Override public void onNothingSelected(AdapterView<?> parent) { }
      });
      instructorSpinner.setSelection(filter.getSelectedInstructorIndex());
    }
  }

  private boolean shouldHideClassFilter() {
      // With one class the spinner would hold only "All" and that class, so it is hidden.
      return filter.getListOptions().classes.size() <= 1;
  }

  private boolean shouldHideInstructorFilter() {
      // A valid existing instructor code is always sent by getSelectedInstructorCode, so picking
      // an instructor here would have no effect.
      return filter.getListOptions().instructors.size() <= 1 ||
              Common.isStringValid(filter.getExistingInstructorCode());
  }

  @Override
  public void onClick(View view) {
      // Apply notifies the listener only if one exists, as it doesn't after recreation; both
      // buttons then dismiss the dialog.
      if(view.getId() == applyButton.getId()){
          if(listener != null){
              listener.onApplyClicked(this, filter);
          }
      }
      dismiss();
  }
}
