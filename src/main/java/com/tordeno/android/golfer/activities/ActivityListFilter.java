/*
 * Keeps the class and instructor choices for the session list as spinner indices. Index 0 means
 * "All", and index n maps to entry n-1 of the server's option lists. populateNames puts "All" in
 * front of the server names, so the display lists and this index mapping stay aligned. A valid
 * existing instructor code overrides any instructor choice.
 */
package com.tordeno.android.golfer.activities;

import com.tordeno.android.util.Common;

import java.util.ArrayList;

public class ActivityListFilter {
    private String                        existingInstructorCode;
    private ArrayList<String>             classNames;
    private ArrayList<String>             instructorNames;
    private int                           selectedClassIndex, selectedInstructorIndex;
    private ActivityListFilterOptions     listOptions;

    /**
     * Empty option lists let callers read sizes and names before the server options arrive.
     */
    public ActivityListFilter() {
        this.existingInstructorCode = "";
        this.selectedClassIndex     = 0;
        this.selectedInstructorIndex= 0;
        this.listOptions            = new ActivityListFilterOptions();
        this.listOptions.classes     = new ArrayList<>();
        this.listOptions.instructors = new ArrayList<>();
        populateNames();
    }

    /**
     * listOptions must have non-null classes and instructors lists, because populateNames iterates
     * both.
     */
    public ActivityListFilter(ActivityListFilterOptions listOptions, String existingInstructorCode) {
        this.selectedClassIndex      = 0;
        this.selectedInstructorIndex = 0;
        this.existingInstructorCode  = existingInstructorCode;
        this.listOptions             = listOptions;

        populateNames();
    }

    public int getSelectedClassIndex() {
        return selectedClassIndex;
    }

    public void setSelectedClassIndex(int selectedClassIndex) {
        this.selectedClassIndex = selectedClassIndex;
    }

    public int getSelectedInstructorIndex() {
        return selectedInstructorIndex;
    }

    public void setSelectedInstructorIndex(int selectedInstructorIndex) {
        this.selectedInstructorIndex = selectedInstructorIndex;
    }

    public String getExistingInstructorCode() {
        return existingInstructorCode;
    }

    public void setExistingInstructorCode(String existingInstructorCode) {
        this.existingInstructorCode = existingInstructorCode;
    }

    /**
     * Copies are returned, so spinner adapters can't change the stored names.
     */
    public ArrayList<String> getClassNames() {
        return new ArrayList<>(classNames);
    }

    public ArrayList<String> getInstructorNames() {
        return new ArrayList<>(instructorNames);
    }

    public ActivityListFilterOptions getListOptions(){
        return listOptions;
    }

    private void populateNames() {
        classNames      = new ArrayList<>();
        instructorNames = new ArrayList<>();

        classNames.add("All");
        instructorNames.add("All");

        for (ActivityListFilterOptionClass alfoc : listOptions.classes) {
            classNames.add(alfoc.name);
        }

        for (ActivityListFilterOptionInstructor alfoi : listOptions.instructors) {
           instructorNames.add(alfoi.name);
        }
    }

    public int getSelectedClassId() {
        // Example: index 0 gives -1, meaning no class filter; index 2 gives the id of
        // classes.get(1).
        return selectedClassIndex > 0 ? listOptions.classes.get(selectedClassIndex - 1).id : -1;
    }

    public String getSelectedInstructorCode() {
        final String instructorCode = existingInstructorCode;
        // A valid existing code is returned as is. Otherwise index 0 returns the existing value
        // unchanged, and index n returns the code of instructors.get(n-1).
        return !Common.isStringValid(instructorCode) && selectedInstructorIndex > 0 ? listOptions.instructors.get(selectedInstructorIndex - 1).code : instructorCode;
    }
}
