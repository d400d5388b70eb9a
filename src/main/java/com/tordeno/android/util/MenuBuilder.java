/*
 * Builds the side menu from JSON menu definitions held in the application dictionaries.
 * getMenuSections picks one menu definition from an ordered list of candidate keys and filters its
 * sections and items by view permission. getMenuContentView turns those sections into styled
 * header and item TextViews inside a scrolling layout, and makeMenu attaches that view to a new or
 * existing SlidingMenu. Taps go through ButtonListener, which either opens a submenu dialog or
 * calls handleButton. handleButton checks that the item is active and its launch requirements are
 * met before running the launcher LauncherFactory creates.
 */
package com.tordeno.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.NotificationTextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuBuilder {
    // Debugging
    static final String TAG = "MenuBuilder";


    /**
     * Uses organization override 0, which getMenuSections treats as no override.
     */
    public static SlidingMenu makeMenu(Context context, String menuName, SlidingMenu sMenu) {
        return makeMenu(context, menuName, 0, sMenu);
    }

    /**
     * The menu content is rebuilt on every call. Only a null sMenu gets a fresh SlidingMenu with
     * the shared configuration, so a passed-in menu keeps whatever mode and offsets it already
     * has.
     */
    public static SlidingMenu makeMenu(Context context, String menuName, int organization_override, SlidingMenu sMenu) {
        SlidingMenu menu;

        if (sMenu == null) {
            // configure the SlidingMenu
            menu = new SlidingMenu(context);
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            menu.setShadowWidthRes(R.dimen.shadow_width);
            menu.setShadowDrawable(R.drawable.shadow);
            menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            menu.setFadeDegree(0.35f);
            // Sliding starts disabled, so touches will not open the menu until a caller enables
            // it.
            menu.setSlidingEnabled(false);
        } else {
            menu = sMenu;
        }
        menu.setMenu(getMenuContentView(context, menuName, organization_override));

        return menu;
    }




    /**
     * Reads the unread notification count once, so the star marker reflects the value at build
     * time; a later change only shows up after another call.
     */
    public static View getMenuContentView(Context context, String menuName, int organization_override) {
        ArrayList<MenuSection> sections = getMenuSections(context, menuName, organization_override);

        SharedPreferences sharedPreferences = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        final int unreadNotifications = sharedPreferences.getInt("unreadNotifications", 0);

        Log.d(TAG, "Started building menu");

        Typeface customTypeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);

        JSONObject jsonCustomFonts = ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");

        // Fallback colors, used when the custom font dictionary is missing or its menu entry can't
        // be read.
        int menuSectionColor = 0xBBCCCCCC;
        int menuSectionFontColor = 0xFF888888;
        int menuBackgroundColor = 0xFFDDDDDD;
        int menuCellColor = Color.argb(0,0,0,0);
        int menuFontColor = 0xFFFFFFFF;

        // The five colors are read in order, so if one key is missing the JSONException leaves the
        // earlier ones updated and the later ones at their fallbacks.
        if (jsonCustomFonts != null) {
            try {
                JSONObject jsonMenuDetails = jsonCustomFonts.getJSONObject("menu");
                if (jsonMenuDetails != null) {
                    menuSectionColor = Common.getColorFromString(jsonMenuDetails.getString("menusectioncolor"), true);
                    menuSectionFontColor = Common.getColorFromString(jsonMenuDetails.getString("menusectionfontcolor"), true);
                    menuBackgroundColor = Common.getColorFromString(jsonMenuDetails.getString("menubackgroundcolor"), true);
                    menuCellColor = Common.getColorFromString(jsonMenuDetails.getString("menucellcolor"));
                    menuFontColor = Common.getColorFromString(jsonMenuDetails.getString("menufontcolor"), true);
                }

            } catch (JSONException e) {
                Log.d(TAG, "CustomFonts Exception");
                e.printStackTrace();
            }
        }

        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(menuBackgroundColor);
        // The layered background is multiplied by the background color, and its second layer gets
        // its alpha from MenuBGAlpha. That value must be a plain integer in Drawable's 0 to 255
        // alpha range; otherwise Integer.parseInt throws NumberFormatException out of this method.
        LayerDrawable bg = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.centered_image);
        if (bg != null) {
            bg.setColorFilter(menuBackgroundColor, PorterDuff.Mode.MULTIPLY);
            int alpha = Integer.parseInt(ApplicationPS.getInstance().getStringJ("MenuBGAlpha", R.string.menu_bg_alpha));
            bg.getDrawable(1).setAlpha(alpha);
            container.setBackground(bg);
        }

        // Nesting is container, then scrollView, then a vertical subcontainer holding every header
        // and item row in order.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout subcontainer = new LinearLayout(context);
        subcontainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        subcontainer.setOrientation(LinearLayout.VERTICAL);

        Log.d(TAG, "Created layouts");
        for (int s = 0; s < sections.size(); s++) {

            MenuSection section = sections.get(s);
            // Each section becomes a bold header row indented by three spaces, followed by its
            // item rows.
            TextView header = new TextView(context);
            header.setBackgroundColor(menuSectionColor);
            header.setText(String.format ("   %s", section.getTitle()));
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setTextAppearance(android.R.style.TextAppearance_Large);
            header.setTypeface(customTypeface, Typeface.BOLD);
            header.setTextColor(menuSectionFontColor);
            subcontainer.addView(header);

            Log.d(TAG, "added header " + header.getText());

            for (MenuItem item : section.getItems()) {
                ButtonListener buttonListener;
                // A submenu item gets a listener bound to its submenu section, which opens a
                // choice dialog instead of launching directly.
                if (item.getIsSubmenu()){
                    buttonListener = new ButtonListener(context, item.getSubmenu());
                } else {
                    buttonListener = new ButtonListener(context, item);
                }
                TextView button = new TextView(context);
                button.setText(String.format ("    %s", item.getTitle()));
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setTextAppearance(android.R.style.TextAppearance_Medium);
                button.setBackgroundColor(menuCellColor);

                button.setTypeface(customTypeface);
                button.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(21));
                button.setTextColor(menuFontColor);

                TextView subtext = null;

                // Padding is 10 dp converted to pixels; with density 2.0 this gives 20 px.
                final float scale = context.getResources().getDisplayMetrics().density;
                int padding = (int) (10 * scale);

                // Items whose action contains notifications are rebuilt as a NotificationTextView.
                // Because that replaces the view object, every text, layout, color, font and size
                // setting is applied again. getAction must not return null here.
                if (item.getAction().contains("notifications")){
                    final NotificationTextView btn = new NotificationTextView(context, item.getTitle());
                    button = btn;
                    button.setText(String.format ("    %s", item.getTitle()));
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    button.setTextAppearance(android.R.style.TextAppearance_Medium);
                    button.setBackgroundColor(menuCellColor);

                    button.setTypeface(customTypeface);
                    button.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(21));
                    button.setTextColor(menuFontColor);

                    // The star is the last character, so the color span covers only it. For the
                    // title Alerts the text is four spaces, Alerts, two spaces and the star:
                    // length 13, so the span runs from index 12 to 13.
                    if (unreadNotifications > 0) {
                        String text = "    " + item.getTitle() + "  ✶";

                        Spannable spannable = new SpannableString(text);
                        int indexOfStar = text.length() - 1;
                        spannable.setSpan(new ForegroundColorSpan(0xFFFF0000), indexOfStar,
                                indexOfStar+1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        button.setText(spannable, TextView.BufferType.SPANNABLE);
                    }
                }

                // With a subtitle, the button's bottom padding shrinks to a quarter and the
                // subtext gets no top padding and a doubled left inset, so both rows read as one
                // cell. At 20 px padding that is 5 px below the title and 40 px left of the
                // subtitle.
                if (!item.getSubtitle().contentEquals("")) {
                    button.setPadding(padding,padding,padding,(padding/4));
                    subtext = new TextView(context);
                    subtext.setText(String.format("      %s", item.getSubtitle()));
                    subtext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    subtext.setTextAppearance(android.R.style.TextAppearance_Small);
                    subtext.setBackgroundColor(menuCellColor);

                    subtext.setTypeface(customTypeface);
                    subtext.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(16));
                    subtext.setTextColor(menuFontColor);
                    subtext.setPadding(padding*2,0,padding,padding);
                } else {
                    button.setPadding(padding,padding,padding,padding);
                }


                button.setOnClickListener(buttonListener);
                subcontainer.addView(button);

                Log.d(TAG, "added item " + item.getTitle());

                if (subtext != null) {
                    // The subtext copies the button's tag and shares its listener, so a tap on
                    // either row does the same thing.
                    subtext.setTag(button.getTag());
                    subtext.setOnClickListener(buttonListener);

                    subcontainer.addView(subtext);
                    Log.d(TAG, "added subtext");
                }

            }

        }

        scrollView.addView(subcontainer);

        container.addView(scrollView);
        return container;
    }

    /**
     * Exactly one of menuItem and submenu is set, chosen by the constructor used; onClick branches
     * on whether submenu is null.
     */
    public static class ButtonListener implements View.OnClickListener {
        MenuItem menuItem;
        MenuSection submenu;
        Context context;

        public ButtonListener(Context context, MenuItem item) {
            this.context = context;
            this.menuItem = item;
        }

        public ButtonListener(Context context, MenuSection submenu) {
            this.context = context;
            this.submenu = submenu;
        }

        @Override
        public void onClick(final View view) {
            // Submenu launch requirements are checked before the dialog appears; if they are not
            // met, nothing happens.
            if (this.submenu != null) {
                Common.processViewRequirements(this.context, this.submenu.getLaunchRequirements(), new Common.RequirementsMetListener() {
                    @Override
                    public void onRequirementsMet() {
                        Log.d(TAG, "submenu clicked");
                        ArrayList<CharSequence> items = new ArrayList<>(submenu.getItems().length);
                        for (MenuItem i: submenu.getItems()) {
                            items.add(i.getTitle());
                        }
                        // Dialog entries follow the order of submenu.getItems(), so the tapped
                        // index selects the same item by position.
                        CharSequence itemsA[] = items.toArray(new CharSequence[submenu.getItems().length]);
                        String submenuTitle = submenu.getTitle();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(submenuTitle);

                        builder.setItems(itemsA, (dialog, which) -> {
                            MenuItem item = submenu.getItems()[which];
                            // The title becomes the submenu title, a dash and the item title, for
                            // example Golf - Tee Times.
                            String title = String.format("%s - %s", submenu.getTitle(), item.getTitle());
                            handleButton(context, item, view, title);
                        });
                        builder.setCancelable(true);

                        builder.show();
                    }

                    @Override
                    public void onRequirementsNotMet() {
                    }
                });

            } else {
                handleButton(this.context, this.menuItem, view);
            }
        }
    }

    /**
     * Public entry point that passes the item's own title.
     */
    public static void handleButton(final Context context, final MenuItem menuItem, final View view) {
        handleButton(context, menuItem, view, menuItem.getTitle());
    }

    private static void handleButton(final Context context, final MenuItem menuItem, final View view, String title) {
        // An empty action makes the item inert: it shows no dialog and launches nothing.
        if (menuItem.getAction().contentEquals("")) {
            return;
        }

        // Is the MenuItem disabled
        if (!Common.isMenuItemActive(menuItem.getRawTitle())) {
            // Warn the user via the appropriate dialog and stop
            Common.showFeatureUnavailableDialog(context);
            return;
        }

        // The launcher is created and run only after all launch requirements pass; when they
        // don't, this callback does nothing.
        Common.processViewRequirements(context, menuItem.getLaunchRequirements(), new Common.RequirementsMetListener() {
            @Override
            public void onRequirementsMet() {
                LauncherFactory.CreateLauncher(context, view, false, menuItem).run();
            }

            @Override
            public void onRequirementsNotMet() {
            }
        });
    }

    /**
     * Returns the sections of the first candidate key whose array is present and non-empty. An
     * empty list comes back when no key matches or the dictionary is missing, since the lookup on
     * a null dictionary throws inside the caught block.
     */
    private static ArrayList<MenuSection> getMenuSections(Context context, String menuName, int organization_override) {
        ArrayList<MenuSection> output = new ArrayList<MenuSection>();

        final boolean enableMenuPermissions = ApplicationPS.getInstance().getBool("PacesetterEnableMenuPermissions");



        String[] filteredGroups = Common.getFilteredGroups(context);

        // Only the exact name round selects the round menu dictionary; any other name uses the
        // main menu.
        String dd = menuName.equals("round") ? "PacesetterRoundMenuDetails" : "PacesetterMainMenuDetails";

        JSONObject jsonMenuDetails = ApplicationPS.getInstance().getDictionary(dd);
        ArrayList<String> possibleKeys = new ArrayList<String>();

        // Candidate keys go from most to least specific. With override 42 and filtered groups gold
        // and staff, the order is 42_gold, 42_staff, 42, gold, staff, default.
        if (organization_override != 0) {
            for (String group : filteredGroups) {
                possibleKeys.add(String.format ("%s_%s", organization_override, group));
            }
            possibleKeys.add(String.format ("%s", organization_override));
            possibleKeys.addAll(Arrays.asList(filteredGroups));
            possibleKeys.add("default");
        } else if (!enableMenuPermissions) {
            possibleKeys.addAll(Arrays.asList(filteredGroups));
            possibleKeys.add("default");
        } else {
            // With menu permissions on, exactly one key is tried. It is alternate when a stored
            // organization code exists and differs from the current one, and primary otherwise,
            // including when either code is null.
            SecurePreferences securePreferences = new SecurePreferences(context, "secure-preferences", "YOUR_PREFERENCES_PASSWORD", true);
            String prevOrg = securePreferences.getString("organization_code");

            String currentOrg = ApplicationPS.getInstance().currentOrganizationCode;

            if ((prevOrg != null) && (currentOrg != null) && !currentOrg.equals(prevOrg)) {
                possibleKeys.add("alternate");
            } else {
                possibleKeys.add("primary");
            }
        }

        for(String key: possibleKeys) {
            try {
                JSONArray menuPart = jsonMenuDetails.optJSONArray(key);

                // Absent or empty arrays fall through to the next candidate key.
                if (menuPart == null || menuPart.length() == 0) {
                    continue;
                }

                // looping through All sections
                for (int s = 0; s < menuPart.length(); s++) {
                    // Each section is a JSON array whose element 0 is the title and whose
                    // remaining elements are item strings parsed by MenuItem.
                    JSONArray menuSectionJSON = menuPart.getJSONArray(s);
                    MenuSection menuSection = MenuSection.WithTitle(menuSectionJSON.getString(0));

                    // Section permission is enforced only when menu permissions are enabled, but
                    // item permission is checked in every mode.
                    if (enableMenuPermissions && !menuSection.hasViewPermission()) {
                        continue;
                    }

                    ArrayList<MenuItem> temp_items = new ArrayList<MenuItem>();

                    for (int i = 1; i < menuSectionJSON.length(); i++) {
                        String str = menuSectionJSON.optString(i);
                        if (str != null) {
                            MenuItem item = new MenuItem(str);
                            if (item.hasViewPermission()){
                                temp_items.add(item);
                            }

                        }
                    }
                    // The filtered items are set on the section, and a section left with no
                    // visible items is still added.
                    menuSection = menuSection.WithItems(temp_items.toArray(new MenuItem[temp_items.size()]));

                    output.add(menuSection);
                }
                // Stops after the first key that produced a menu, even if every section in it was
                // filtered out.
                break;
            } catch (Exception e) {
                // A failure anywhere in a key's parsing moves on to the next key, but sections
                // already added from that key stay in the output.
                e.toString();
            }
        }

        return output;
    }
}
