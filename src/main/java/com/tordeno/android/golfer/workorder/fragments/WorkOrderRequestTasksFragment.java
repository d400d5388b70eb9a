/*
 * Lets the user enter a work order title and build a list of task strings, then hands both to the
 * WorkOrderRequestViewModel shared with the activity. The title is capped at MAX_TITLE_LENGTH
 * characters and shows a live counter. Tasks are added and edited through TextFieldDialogFragment
 * and shown as WorkOrderTaskView rows in tasksContainer, which holds them until Continue is
 * pressed. Continue stays hidden until the title passes Common.isStringValid and at least one task
 * exists. Every title edit, task add and removal rechecks that rule.
 */
package com.tordeno.android.golfer.workorder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.TextFieldDialogFragment;
import com.tordeno.android.golfer.workorder.viewmodel.WorkOrderRequestViewModel;
import com.tordeno.android.golfer.workorder.views.WorkOrderTaskView;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This fragment also listens to the add-task dialog, so confirming that dialog reaches
 * onConfirmClicked below and appends a task.
 */
public class WorkOrderRequestTasksFragment extends Fragment implements TextFieldDialogFragment.TextFieldDialogFragmentListener {

    /**
     * Implemented by the host activity. onContinueClicked runs after the title and tasks are
     * stored in the view model.
     */
    public interface WorkOrderTaskFragmentListener {
        void onContinueClicked();
    }

    /**
     * Enforced by the title field's LengthFilter and shown as the counter's limit. For example, a
     * 4 character title formats the counter with 4 and 25.
     */
    private final int MAX_TITLE_LENGTH = 25;

    private Button continueButton;
    private EditTextField titleETF;
    private CustomTextView titleCountTV;
    /**
     * Holds only WorkOrderTaskView children, added by addTask. The Continue handler casts each
     * child to that type.
     */
    private LinearLayout tasksContainer;

    private WorkOrderTaskFragmentListener listener;

    private WorkOrderRequestViewModel viewModel;

    public static WorkOrderRequestTasksFragment newInstance() {
        return new WorkOrderRequestTasksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(WorkOrderRequestViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_order_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomTextView titleTV = (CustomTextView) view.findViewById(R.id.work_order_request_title_header_tv);
        titleTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(getResources(), R.dimen.default_edit_text_header_text_size));

        titleCountTV = (CustomTextView) view.findViewById(R.id.work_order_request_title_count_tv);
        titleCountTV.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
        // Starts the counter at zero. This must come after titleCountTV is assigned above, since
        // updateTitleCount writes to it.
        updateTitleCount(0);

        titleETF = (EditTextField) view.findViewById(R.id.work_order_request_title_et);
        titleETF.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // The filter cuts typed or pasted text at 25 characters, so the counter never exceeds the
        // limit.
        titleETF.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_TITLE_LENGTH) });
        titleETF.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the length from the field rather than the callback arguments.
                // requireNonNull throws if the field ever returns null text. The Continue state is
                // rechecked on every keystroke.
                updateTitleCount(Objects.requireNonNull(titleETF.getText()).toString().length());
                updateContinueButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        tasksContainer = (LinearLayout) view.findViewById(R.id.work_order_request_task_container);

        CustomTextView addTaskTV = (CustomTextView) view.findViewById(R.id.work_order_request_add_task_tv);
        addTaskTV.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);

        CardView addTaskContainer = (CardView) view.findViewById(R.id.work_order_request_add_task_container);
        // Hides the keyboard, then opens the add dialog with this fragment as listener. The result
        // comes back through onConfirmClicked or onCancelClicked.
        addTaskContainer.setOnClickListener(view1 -> {
            dismissKeyboard();
            TextFieldDialogFragment dialog = new TextFieldDialogFragment();
            dialog.setupDialog("Add Task", "", "Cancel", "Add", WorkOrderRequestTasksFragment.this);
            dialog.show(getChildFragmentManager(), "taskdialog");
        });

        continueButton = (Button) view.findViewById(R.id.work_order_request_continue_button);
        continueButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        continueButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        continueButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        // Tasks are collected in container order, so the stored list matches the screen. Nothing
        // is stored while no listener is attached.
        continueButton.setOnClickListener(view12 -> {
            dismissKeyboard();
            if (listener != null) {
                ArrayList<String> tasks = new ArrayList<>();
                for (int i = 0; i < tasksContainer.getChildCount(); i++) {
                    tasks.add(((WorkOrderTaskView)tasksContainer.getChildAt(i)).getTask());
                }
                viewModel.updateWorkOrderTasks(titleETF.getText().toString(), tasks);
                listener.onContinueClicked();
            }
        });
        // Hidden until updateContinueButtonVisibility finds both a valid title and at least one
        // task.
        continueButton.setVisibility(View.GONE);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach with a
        // RuntimeException.
        if (context instanceof WorkOrderTaskFragmentListener) {
            listener = (WorkOrderTaskFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Formats the counter from the current length and the limit via the
     * work_order_reuest_title_count string resource.
     */
    private void updateTitleCount (int count) {
        titleCountTV.setText(getString(R.string.work_order_reuest_title_count, count, MAX_TITLE_LENGTH));
    }

    /**
     * Wraps the text in a WorkOrderTaskView whose own listener handles editing and removing that
     * row. It then appends the row and rechecks Continue, since a first task can make the button
     * visible.
     */
    private void addTask (String task) {
        final WorkOrderTaskView taskView = new WorkOrderTaskView(getContext(), task,
                new WorkOrderTaskView.WorkOrderTaskViewListener() {
                    @Override
                    public void onTaskClicked(final WorkOrderTaskView view) {
                        final TextFieldDialogFragment workOrderTaskDialogFragment = new TextFieldDialogFragment();
                        workOrderTaskDialogFragment.setupDialog("Add Task", view.getTask(), "Cancel", "Add",
                                new TextFieldDialogFragment.TextFieldDialogFragmentListener() {
                                    @Override
                                    public void onConfirmClicked(TextFieldDialogFragment dialogFragment, String text) {
                                        view.setTask(text);
                                        dialogFragment.dismiss();
                                    }

                                    @Override
                                    public void onCancelClicked(TextFieldDialogFragment dialogFragment) {
                                        workOrderTaskDialogFragment.dismiss();
                                    }

                                });
                        workOrderTaskDialogFragment.show(getChildFragmentManager(), "taskdialog");
                    }

                    @Override
                    public void onRemoveTaskClicked(WorkOrderTaskView view) {
                        // Removing the last task hides Continue again through the recheck.
                        tasksContainer.removeView(view);
                        updateContinueButtonVisibility();
                    }
                });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tasksContainer.getLayoutParams();
        // Margins are in pixels: 5 on the left and right, 20 on the top and bottom.
        params.setMargins (5, 20, 5, 20);
        taskView.setLayoutParams(params);
        tasksContainer.addView(taskView);
        updateContinueButtonVisibility();
    }

    /**
     * Both conditions are needed. For example, a title with zero tasks, or three tasks with an
     * empty title, keeps the button gone.
     */
    private void updateContinueButtonVisibility() {
        if (Common.isStringValid(titleETF.getText().toString()) && tasksContainer.getChildCount() > 0) {
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the title field's focus and asks Common to hide the keyboard for it. It runs before
     * the add dialog opens and before Continue proceeds.
     */
    private void dismissKeyboard () {
        titleETF.clearFocus();
        Common.dismissKeyboard(getContext(), titleETF);
    }

    @Override
    public void onConfirmClicked(TextFieldDialogFragment dialogFragment, String text) {
        addTask(text);
        dialogFragment.dismiss();
    }

    @Override
    public void onCancelClicked(TextFieldDialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

}
