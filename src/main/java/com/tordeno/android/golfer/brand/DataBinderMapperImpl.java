/*
 * Gives this module's lookups between layouts, binding classes and property ids for Android data
 * binding. This module has no layouts of its own: the layout table is empty, so the binder methods
 * always return null and getLayoutId returns 0. Real bindings come from the two mappers listed in
 * collectDependencies, which the data binding library asks as well. convertBrIdToString turns an
 * id from BR back into its name.
 */
package com.tordeno.android.golfer.brand;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * A SparseIntArray returns 0 for a missing key. Because this table is empty, every lookup gives
   * 0 and the tag checks below are never reached.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layouts that this module handles must carry a root tag, and a view without one is rejected
    // before any binding is built.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returning null lets the data binding library try the dependency mappers instead.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array has no first view to inspect, so null is returned before views[0]
    // is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // A result of 0 means the layout is not one of this module's, as with any id at present.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated like an unknown one, returning 0 rather than passing null to the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a missing Integer. With an empty map, every tag gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray returns null for ids it does not hold, so 72 gives "viewmodel" but 76 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This mapper handles layouts from the golfer package, which this brand package builds on.
    result.add(new com.tordeno.android.golfer.DataBinderMapperImpl());
    return result;
  }

  /**
   * The id-to-name table sits in a nested class, so the JVM builds it only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 76 covers ids 0 to 75 from BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "access");
      sKeys.put(2, "addGuestTitle");
      sKeys.put(3, "album");
      sKeys.put(4, "amenityLogoUrl");
      sKeys.put(5, "appContext");
      sKeys.put(6, "appContextResourceLiveData");
      sKeys.put(7, "attendee");
      sKeys.put(8, "booked");
      sKeys.put(9, "bookingClosed");
      sKeys.put(10, "bottomHeader");
      sKeys.put(11, "clickListener");
      sKeys.put(12, "company");
      sKeys.put(13, "companyEnabled");
      sKeys.put(14, "companyName");
      sKeys.put(15, "companyTitle");
      sKeys.put(16, "configName");
      sKeys.put(17, "date");
      sKeys.put(18, "dateFormat");
      sKeys.put(19, "defaultParticipantUrl");
      sKeys.put(20, "detail");
      sKeys.put(21, "editGuestTitle");
      sKeys.put(22, "enableCharging");
      sKeys.put(23, "enablePass");
      sKeys.put(24, "endDate");
      sKeys.put(25, "endDateEnabled");
      sKeys.put(26, "endsAt");
      sKeys.put(27, "endsAtCalendar");
      sKeys.put(28, "event");
      sKeys.put(29, "filter");
      sKeys.put(30, "firstName");
      sKeys.put(31, "footerContent");
      sKeys.put(32, "footerTitle");
      sKeys.put(33, "fragment");
      sKeys.put(34, "guest");
      sKeys.put(35, "guestName");
      sKeys.put(36, "headerName");
      sKeys.put(37, "homeConfiguration");
      sKeys.put(38, "index");
      sKeys.put(39, "lastName");
      sKeys.put(40, "linkedFeatureOverrideText");
      sKeys.put(41, "listener");
      sKeys.put(42, "loading");
      sKeys.put(43, "member");
      sKeys.put(44, "memberCount");
      sKeys.put(45, "menu");
      sKeys.put(46, "message");
      sKeys.put(47, "mode");
      sKeys.put(48, "parent");
      sKeys.put(49, "participant");
      sKeys.put(50, "permanent");
      sKeys.put(51, "permanentEnabled");
      sKeys.put(52, "personTitle");
      sKeys.put(53, "previewBackgroundImagePath");
      sKeys.put(54, "price");
      sKeys.put(55, "promoItem");
      sKeys.put(56, "request");
      sKeys.put(57, "showComponentName");
      sKeys.put(58, "showNext");
      sKeys.put(59, "showPassInfo");
      sKeys.put(60, "showPrevious");
      sKeys.put(61, "showTitleProgressBar");
      sKeys.put(62, "slot");
      sKeys.put(63, "startDate");
      sKeys.put(64, "startsAt");
      sKeys.put(65, "startsAtCalendar");
      sKeys.put(66, "startsAtTimestamp");
      sKeys.put(67, "style");
      sKeys.put(68, "title");
      sKeys.put(69, "topHeader");
      sKeys.put(70, "totalPromoItems");
      sKeys.put(71, "viewModel");
      sKeys.put(72, "viewmodel");
      sKeys.put(73, "visit");
      sKeys.put(74, "visitEndsAt");
      sKeys.put(75, "visitStartsAt");
    }
  }

  /**
   * The map is empty, so getLayoutId finds no tag here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
