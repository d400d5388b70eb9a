/*
 * Maps Android layout resource ids and view tags to concrete ViewDataBinding classes for 28
 * layouts, and maps numeric binding-variable ids to their names. getDataBinder first turns an
 * R.layout id into a small private number through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on
 * that number and checks the root view's tag against the one expected tag string before building
 * the matching binding. getLayoutId goes the other way, from a tag string to the R.layout id,
 * through InnerLayoutIdLookup, while convertBrIdToString reads names from InnerBrLookup. All
 * tables are static, filled once in static initializers and only read afterwards, so the
 * constants, both layout tables and the switch must name the same 28 layouts.
 */
package com.tordeno.android.golfer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.databinding.ActivityAmenityBindingImpl;
import com.tordeno.android.golfer.databinding.ActivityHomeBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentEventSlotItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotAttendeeItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityConfirmationFooterItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityConfirmationHeaderViewBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityConfirmationParticipantsItemBindingImpl;
import com.tordeno.android.golfer.databinding.AmenityFilterPickerItemBindingImpl;
import com.tordeno.android.golfer.databinding.DateSelectionViewBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityComponentSlotReviewBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityComponentSlotsBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityConfirmationBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenityFilterBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentAmenitySearchPathsDialogBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditBindingImpl;
import com.tordeno.android.golfer.databinding.FragmentGuestRegistrationAddEditVisitBindingImpl;
import com.tordeno.android.golfer.databinding.GenericMessageItemBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationAddGuestItemBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationFilterViewBindingImpl;
import com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBindingImpl;
import com.tordeno.android.golfer.databinding.HomeScreenPromoItemBindingImpl;
import com.tordeno.android.golfer.databinding.HomeTopContentBindingImpl;
import com.tordeno.android.golfer.databinding.MemberAtLocationListItemBindingImpl;
import com.tordeno.android.golfer.databinding.NewsfeedFilterViewBindingImpl;
import com.tordeno.android.golfer.databinding.PhotoAlbumItemBindingImpl;
import com.tordeno.android.golfer.databinding.ShadowTitleItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and answers its lookups for this
 * application's layouts; it holds no instance state, so any number of instances behave
 * identically. To add a layout, a maintainer must add a constant, an INTERNAL_LAYOUT_ID_LOOKUP
 * entry, a switch case with its tag check and an InnerLayoutIdLookup entry, or one of the lookup
 * directions will miss it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers run from 1 to 28 with none at 0, because SparseIntArray.get returns 0
   * for a missing key and getDataBinder treats 0 as "layout not handled here"; a constant of 0
   * would make its layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYAMENITY = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_AMENITYBOTTOMSHEETTOPBAR = 3;

  private static final int LAYOUT_AMENITYCOMPONENTEVENTSLOTITEM = 4;

  private static final int LAYOUT_AMENITYCOMPONENTSLOTATTENDEEITEM = 5;

  private static final int LAYOUT_AMENITYCOMPONENTSLOTITEM = 6;

  private static final int LAYOUT_AMENITYCONFIRMATIONFOOTERITEM = 7;

  private static final int LAYOUT_AMENITYCONFIRMATIONHEADERVIEW = 8;

  private static final int LAYOUT_AMENITYCONFIRMATIONPARTICIPANTSITEM = 9;

  private static final int LAYOUT_AMENITYFILTERPICKERITEM = 10;

  private static final int LAYOUT_DATESELECTIONVIEW = 11;

  private static final int LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTREVIEW = 12;

  private static final int LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTS = 13;

  private static final int LAYOUT_FRAGMENTAMENITYCONFIRMATION = 14;

  private static final int LAYOUT_FRAGMENTAMENITYFILTER = 15;

  private static final int LAYOUT_FRAGMENTAMENITYSEARCHPATHSDIALOG = 16;

  private static final int LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDIT = 17;

  private static final int LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDITVISIT = 18;

  private static final int LAYOUT_GENERICMESSAGEITEM = 19;

  private static final int LAYOUT_GUESTREGISTRATIONADDGUESTITEM = 20;

  private static final int LAYOUT_GUESTREGISTRATIONFILTERVIEW = 21;

  private static final int LAYOUT_GUESTREGISTRATIONGUESTITEM = 22;

  private static final int LAYOUT_HOMESCREENPROMOITEM = 23;

  private static final int LAYOUT_HOMETOPCONTENT = 24;

  private static final int LAYOUT_MEMBERATLOCATIONLISTITEM = 25;

  private static final int LAYOUT_NEWSFEEDFILTERVIEW = 26;

  private static final int LAYOUT_PHOTOALBUMITEM = 27;

  private static final int LAYOUT_SHADOWTITLEITEM = 28;

  /**
   * Translates R.layout resource ids, whose values are large and not contiguous, into the compact
   * 1..28 numbers the switch in getDataBinder uses; the capacity of 28 matches the number of
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each R.layout id appears once as a key, so a later put for the same id would silently
    // replace the earlier mapping rather than add a second one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_amenity, LAYOUT_ACTIVITYAMENITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_bottom_sheet_top_bar, LAYOUT_AMENITYBOTTOMSHEETTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_component_event_slot_item, LAYOUT_AMENITYCOMPONENTEVENTSLOTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_component_slot_attendee_item, LAYOUT_AMENITYCOMPONENTSLOTATTENDEEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_component_slot_item, LAYOUT_AMENITYCOMPONENTSLOTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_confirmation_footer_item, LAYOUT_AMENITYCONFIRMATIONFOOTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_confirmation_header_view, LAYOUT_AMENITYCONFIRMATIONHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_confirmation_participants_item, LAYOUT_AMENITYCONFIRMATIONPARTICIPANTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amenity_filter_picker_item, LAYOUT_AMENITYFILTERPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_selection_view, LAYOUT_DATESELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_component_slot_review, LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_component_slots, LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_confirmation, LAYOUT_FRAGMENTAMENITYCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_filter, LAYOUT_FRAGMENTAMENITYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amenity_search_paths_dialog, LAYOUT_FRAGMENTAMENITYSEARCHPATHSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guest_registration_add_edit, LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guest_registration_add_edit_visit, LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDITVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.generic_message_item, LAYOUT_GENERICMESSAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_registration_add_guest_item, LAYOUT_GUESTREGISTRATIONADDGUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_registration_filter_view, LAYOUT_GUESTREGISTRATIONFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_registration_guest_item, LAYOUT_GUESTREGISTRATIONGUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_screen_promo_item, LAYOUT_HOMESCREENPROMOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_top_content, LAYOUT_HOMETOPCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.member_at_location_list_item, LAYOUT_MEMBERATLOCATIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.newsfeed_filter_view, LAYOUT_NEWSFEEDFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_album_item, LAYOUT_PHOTOALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shadow_title_item, LAYOUT_SHADOWTITLEITEM);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId, returning null when layoutId
   * is not one of the 28 layouts listed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 from SparseIntArray.get, which fails the check below and falls
    // through to return null without ever reading the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a known layout reaches the tag checks, so views from layouts not handled here are never
    // required to carry a tag.
    if(localizedLayoutId > 0) {
      // The root view's tag is the expected layout tag string; a known layout whose view has no
      // tag is treated as an error rather than as "not handled", and the RuntimeException stops
      // inflation of that binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with equals, so a tag that differs in
      // any character, including its suffix, is rejected with an IllegalArgumentException that
      // names the layout and shows the tag actually received.
      switch(localizedLayoutId) {
        // Calling equals on the string literal rather than on the tag means a non-string tag is
        // simply unequal and leads to the IllegalArgumentException, instead of a
        // ClassCastException.
        case  LAYOUT_ACTIVITYAMENITY: {
          if ("layout/activity_amenity_0".equals(tag)) {
            return new ActivityAmenityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_amenity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYBOTTOMSHEETTOPBAR: {
          if ("layout/amenity_bottom_sheet_top_bar_0".equals(tag)) {
            return new AmenityBottomSheetTopBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_bottom_sheet_top_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCOMPONENTEVENTSLOTITEM: {
          if ("layout/amenity_component_event_slot_item_0".equals(tag)) {
            return new AmenityComponentEventSlotItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_component_event_slot_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCOMPONENTSLOTATTENDEEITEM: {
          if ("layout/amenity_component_slot_attendee_item_0".equals(tag)) {
            return new AmenityComponentSlotAttendeeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_component_slot_attendee_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCOMPONENTSLOTITEM: {
          if ("layout/amenity_component_slot_item_0".equals(tag)) {
            return new AmenityComponentSlotItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_component_slot_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCONFIRMATIONFOOTERITEM: {
          if ("layout/amenity_confirmation_footer_item_0".equals(tag)) {
            return new AmenityConfirmationFooterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_confirmation_footer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCONFIRMATIONHEADERVIEW: {
          if ("layout/amenity_confirmation_header_view_0".equals(tag)) {
            return new AmenityConfirmationHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_confirmation_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYCONFIRMATIONPARTICIPANTSITEM: {
          if ("layout/amenity_confirmation_participants_item_0".equals(tag)) {
            return new AmenityConfirmationParticipantsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_confirmation_participants_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AMENITYFILTERPICKERITEM: {
          if ("layout/amenity_filter_picker_item_0".equals(tag)) {
            return new AmenityFilterPickerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amenity_filter_picker_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DATESELECTIONVIEW: {
          if ("layout/date_selection_view_0".equals(tag)) {
            return new DateSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTREVIEW: {
          if ("layout/fragment_amenity_component_slot_review_0".equals(tag)) {
            return new FragmentAmenityComponentSlotReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_component_slot_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYCOMPONENTSLOTS: {
          if ("layout/fragment_amenity_component_slots_0".equals(tag)) {
            return new FragmentAmenityComponentSlotsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_component_slots is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYCONFIRMATION: {
          if ("layout/fragment_amenity_confirmation_0".equals(tag)) {
            return new FragmentAmenityConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYFILTER: {
          if ("layout/fragment_amenity_filter_0".equals(tag)) {
            return new FragmentAmenityFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMENITYSEARCHPATHSDIALOG: {
          if ("layout/fragment_amenity_search_paths_dialog_0".equals(tag)) {
            return new FragmentAmenitySearchPathsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amenity_search_paths_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDIT: {
          if ("layout/fragment_guest_registration_add_edit_0".equals(tag)) {
            return new FragmentGuestRegistrationAddEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_registration_add_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUESTREGISTRATIONADDEDITVISIT: {
          if ("layout/fragment_guest_registration_add_edit_visit_0".equals(tag)) {
            return new FragmentGuestRegistrationAddEditVisitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_registration_add_edit_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICMESSAGEITEM: {
          if ("layout/generic_message_item_0".equals(tag)) {
            return new GenericMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_message_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTREGISTRATIONADDGUESTITEM: {
          if ("layout/guest_registration_add_guest_item_0".equals(tag)) {
            return new GuestRegistrationAddGuestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_registration_add_guest_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTREGISTRATIONFILTERVIEW: {
          if ("layout/guest_registration_filter_view_0".equals(tag)) {
            return new GuestRegistrationFilterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_registration_filter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTREGISTRATIONGUESTITEM: {
          if ("layout/guest_registration_guest_item_0".equals(tag)) {
            return new GuestRegistrationGuestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_registration_guest_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESCREENPROMOITEM: {
          if ("layout/home_screen_promo_item_0".equals(tag)) {
            return new HomeScreenPromoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_screen_promo_item is invalid. Received: " + tag);
        }
        // For example, layoutId R.layout.home_top_content maps to 24, this case is chosen, and a
        // tag of "layout/home_top_content_0" yields a HomeTopContentBindingImpl, while a tag of
        // "layout/activity_home_0" throws with "The tag for home_top_content is invalid".
        case  LAYOUT_HOMETOPCONTENT: {
          if ("layout/home_top_content_0".equals(tag)) {
            return new HomeTopContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_top_content is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERATLOCATIONLISTITEM: {
          if ("layout/member_at_location_list_item_0".equals(tag)) {
            return new MemberAtLocationListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for member_at_location_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSFEEDFILTERVIEW: {
          if ("layout/newsfeed_filter_view_0".equals(tag)) {
            return new NewsfeedFilterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for newsfeed_filter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOALBUMITEM: {
          if ("layout/photo_album_item_0".equals(tag)) {
            return new PhotoAlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for photo_album_item is invalid. Received: " + tag);
        }
        // Last case, number 28; since every number from 1 to 28 has a case that either returns or
        // throws, a known layout never leaves the switch.
        case  LAYOUT_SHADOWTITLEITEM: {
          if ("layout/shadow_title_item_0".equals(tag)) {
            return new ShadowTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shadow_title_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not found in INTERNAL_LAYOUT_ID_LOOKUP, since every case
    // above returns or throws.
    return null;
  }

  /**
   * Form used when a layout has several root views; null or empty input returns null before any
   * lookup is made.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view form, so a layoutId outside the 28 listed layouts
    // skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and a known layout with an untagged first view
      // throws the same RuntimeException as the single-view form.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this form returns null for all 28 known layouts
    // as well as for unknown ones.
    return null;
  }

  /**
   * Reverse lookup from a view tag to its R.layout id, returning 0 when the tag is null or not one
   * of the 28 tags listed in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup so that a null tag gives 0 without touching
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here is what first initializes that nested class and fills its
    // map; until getLayoutId is called with a non-null tag, the map is not built.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag gives a null Integer, which is turned into 0 here rather than unboxed, so
    // unknown tags never cause a NullPointerException; for example "layout/photo_album_item_0"
    // returns R.layout.photo_album_item.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id in 0..75, or null for any other id, because
   * SparseArray.get returns null for an absent key and the value is passed through unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here initializes InnerBrLookup and fills its 76 entries; for example, id 71
    // returns "viewModel" and id 0 returns "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers whose layouts and variables this application also depends on, so
   * lookups not answered here can be answered by them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly one element, matching the single mapper added below; a fresh list and a
    // fresh mapper are created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name,
    // DataBinderMapperImpl, as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table in its own nested class so the table is built only when
   * convertBrIdToString first reads it, under the class-initialization rules of the Java language.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 76 matches the ids 0 through 75 put below, one entry per id with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Id 0 is named "_all", while every other id from 1 to 75 carries the name of a single
      // binding variable, listed in alphabetical order.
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
      // Ids 71 and 72 are separate entries whose names differ only in letter case, "viewModel" and
      // "viewmodel", so they must not be merged or looked up case-insensitively.
      sKeys.put(71, "viewModel");
      sKeys.put(72, "viewmodel");
      sKeys.put(73, "visit");
      sKeys.put(74, "visitEndsAt");
      sKeys.put(75, "visitStartsAt");
    }
  }

  /**
   * Holds the tag-to-layout table in a nested class so the map is built only on first use by
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder's switch accepts, and values are the
     * R.layout ids that INTERNAL_LAYOUT_ID_LOOKUP takes as keys, so the two tables are inverses
     * through the tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each tag is the layout's name wrapped as "layout/<name>_0", the same literal that the
      // matching switch case compares against; changing one without the other would make
      // getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/activity_amenity_0", R.layout.activity_amenity);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/amenity_bottom_sheet_top_bar_0", R.layout.amenity_bottom_sheet_top_bar);
      sKeys.put("layout/amenity_component_event_slot_item_0", R.layout.amenity_component_event_slot_item);
      sKeys.put("layout/amenity_component_slot_attendee_item_0", R.layout.amenity_component_slot_attendee_item);
      sKeys.put("layout/amenity_component_slot_item_0", R.layout.amenity_component_slot_item);
      sKeys.put("layout/amenity_confirmation_footer_item_0", R.layout.amenity_confirmation_footer_item);
      sKeys.put("layout/amenity_confirmation_header_view_0", R.layout.amenity_confirmation_header_view);
      sKeys.put("layout/amenity_confirmation_participants_item_0", R.layout.amenity_confirmation_participants_item);
      sKeys.put("layout/amenity_filter_picker_item_0", R.layout.amenity_filter_picker_item);
      sKeys.put("layout/date_selection_view_0", R.layout.date_selection_view);
      sKeys.put("layout/fragment_amenity_component_slot_review_0", R.layout.fragment_amenity_component_slot_review);
      sKeys.put("layout/fragment_amenity_component_slots_0", R.layout.fragment_amenity_component_slots);
      sKeys.put("layout/fragment_amenity_confirmation_0", R.layout.fragment_amenity_confirmation);
      sKeys.put("layout/fragment_amenity_filter_0", R.layout.fragment_amenity_filter);
      sKeys.put("layout/fragment_amenity_search_paths_dialog_0", R.layout.fragment_amenity_search_paths_dialog);
      sKeys.put("layout/fragment_guest_registration_add_edit_0", R.layout.fragment_guest_registration_add_edit);
      sKeys.put("layout/fragment_guest_registration_add_edit_visit_0", R.layout.fragment_guest_registration_add_edit_visit);
      sKeys.put("layout/generic_message_item_0", R.layout.generic_message_item);
      sKeys.put("layout/guest_registration_add_guest_item_0", R.layout.guest_registration_add_guest_item);
      sKeys.put("layout/guest_registration_filter_view_0", R.layout.guest_registration_filter_view);
      sKeys.put("layout/guest_registration_guest_item_0", R.layout.guest_registration_guest_item);
      sKeys.put("layout/home_screen_promo_item_0", R.layout.home_screen_promo_item);
      sKeys.put("layout/home_top_content_0", R.layout.home_top_content);
      sKeys.put("layout/member_at_location_list_item_0", R.layout.member_at_location_list_item);
      sKeys.put("layout/newsfeed_filter_view_0", R.layout.newsfeed_filter_view);
      sKeys.put("layout/photo_album_item_0", R.layout.photo_album_item);
      sKeys.put("layout/shadow_title_item_0", R.layout.shadow_title_item);
    }
  }
}
