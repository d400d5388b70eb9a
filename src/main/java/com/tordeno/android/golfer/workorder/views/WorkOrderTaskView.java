/*
 * Card showing one task line of a work order; a tap on the card and a tap on its remove icon are
 * each reported to a listener together with the view itself, so the owner can tell which task to
 * edit or delete. The task text is kept in a field and mirrored into the text view.
 */
package com.tordeno.android.golfer.workorder.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

public class WorkOrderTaskView extends CardView {
    private CustomTextView taskTV;

    public interface WorkOrderTaskViewListener {
        void onTaskClicked(WorkOrderTaskView taskView);
        void onRemoveTaskClicked(WorkOrderTaskView taskView);
    }

    private String task;

    private WorkOrderTaskViewListener listener;

    /**
     * Leaves task and listener null, so the text starts empty and both clicks do nothing.
     */
    public WorkOrderTaskView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WorkOrderTaskView(@NonNull Context context, String task, WorkOrderTaskViewListener listener) {
        super(context);

        // task must be assigned before initViews runs, because initViews copies it into the text
        // view.
        this.task = task;
        this.listener = listener;

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.work_order_task_view, this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTaskClicked(WorkOrderTaskView.this);
                }
            }
        });

        taskTV = findViewById(R.id.work_order_task_tv);
        taskTV.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18.f);
        taskTV.setText(task);

        ImageView removeIV = findViewById(R.id.work_order_remove_iv);
        removeIV.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRemoveTaskClicked(WorkOrderTaskView.this);
            }
        });
    }

    public String getTask() {
        return task;
    }

    /**
     * Depends on initViews having found taskTV; both constructors call it before returning.
     */
    public void setTask(String task) {
        this.task = task;
        taskTV.setText(task);
    }
}
