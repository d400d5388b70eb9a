/*
 * Collects the filters for a paged member lookup and turns them into a map of string query
 * parameters. Callers set fields or use the setters, then call queryParameters. page and pageSize
 * are always sent, the boolean flags are always sent as "true" or "false", and text, group and id
 * filters are sent only when present. Changing the search or the id list resets paging to the
 * first page.
 */
package com.tordeno.android.golfer.entities;

import android.text.TextUtils;

import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LightMembersRequest {
    /**
     * Default page size, also used as the fallback when an override id list is null or empty.
     */
    private static final Integer PAGE_SIZE = 100;
    public Integer page = 1;
    public Integer pageSize = PAGE_SIZE;
    private String searchQuery;
    public Integer groupId;
    public ArrayList<Integer> groupIds;
    public boolean requireInDirectory = true; //default
    public boolean includeCurrentGolfer = false;
    private boolean requireShareFields = false;
    private boolean requireCustomFields = false; //default no
    private String filterInitial;
    private String customFieldsConfig;
    private ArrayList<Integer> overrideGolferIds;

    public LightMembersRequest() { }
    public LightMembersRequest(String searchQuery, Integer groupId) {
        this.searchQuery = searchQuery;
        this.groupId = groupId;
    }
    public LightMembersRequest(String searchQuery, ArrayList<Integer> groupIds) {
        this.searchQuery = searchQuery;
        this.groupIds = groupIds;
    }
    public LightMembersRequest(ArrayList<Integer> golferIds) { this.overrideGolferIds = golferIds; }

    /**
     * Builds a fresh map on each call, so field changes made between calls show up in the next
     * result.
     */
    public Map<String, String> queryParameters() {
        Map<String, String> parameters = new HashMap<>();

        parameters.put("page", page.toString());
        parameters.put("pageSize", pageSize.toString());
        if (Common.isStringValid(searchQuery)) { parameters.put("searchQuery", searchQuery); }
        // Zero or negative group ids mean no group filter, which is why setOverrideGolferIds
        // setting 0 drops this parameter.
        if (groupId != null && groupId > 0) { parameters.put("groupId", String.valueOf(groupId)); }
        // The list is joined with commas, so [3, 7] becomes "3,7".
        if (groupIds != null && groupIds.size() > 0) { parameters.put("groupIds", TextUtils.join(",", groupIds)); }
        // Same comma join as groupIds, built by hand: the separator is skipped after the last
        // item, so [5, 9, 12] gives "5,9,12".
        if (overrideGolferIds != null && overrideGolferIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < overrideGolferIds.size(); i++) {
                stringBuilder.append(overrideGolferIds.get(i).toString());
                if (i != overrideGolferIds.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            parameters.put("golferIds", stringBuilder.toString());
        }

        parameters.put("requireInDirectory", Boolean.toString(requireInDirectory));
        // The sent flag is the inverse of the field, so with the default false, "excludeGolfer" is
        // sent as "true".
        parameters.put("excludeGolfer", Boolean.toString(!includeCurrentGolfer));
        if (Common.isStringValid(filterInitial)) { parameters.put("initial", filterInitial); }
        parameters.put("requireShareFields", Boolean.toString(requireShareFields));
        parameters.put("requireCustomFields", Boolean.toString(requireCustomFields));
        if (Common.isStringValid(customFieldsConfig)) { parameters.put("customFields", customFieldsConfig); }

        return parameters;
    }

    /**
     * A new query starts again from page 1, so a page number advanced for the previous search is
     * not reused.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        this.page = 1;
    }

    /**
     * Switches the request to fetching specific golfers. pageSize becomes the list size so one
     * page holds them all (3 ids give pageSize 3), or 100 when the list is null or empty. The
     * search, the group id and the directory requirement are also reset.
     */
    public void setOverrideGolferIds(ArrayList<Integer> overrideGolferIds) {
        this.overrideGolferIds = overrideGolferIds;
        this.page = 1;
        this.pageSize = overrideGolferIds != null && overrideGolferIds.size() > 0 ? overrideGolferIds.size() : PAGE_SIZE;
        this.searchQuery = "";
        this.groupId = 0;
        this.requireInDirectory = false;
    }

    public void setFilterInitial(String filterInitial) {
        this.filterInitial = filterInitial;
    }

    public void setRequireShareFields(boolean requireShareFields) {
        this.requireShareFields = requireShareFields;
    }

    public void setRequireCustomFields(boolean requireCustomFields) {
        this.requireCustomFields = requireCustomFields;
    }

    public void setCustomFieldsConfig(String config) {
        this.customFieldsConfig = config;
    }
}
