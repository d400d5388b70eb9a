/*
 * Parses one menu entry string into a title with optional subtitle, action and arguments, or into
 * a titled submenu of nested entries. A plain entry is pipe-delimited, while an entry that still
 * contains "[" once its attribute tags are removed is read as a JSON array of title followed by
 * child entries. The title keeps its tags: stripAttributes removes them for display, and
 * getLaunchRequirements reads the "[r:...]" tag.
 */
package com.tordeno.android.util;

import android.text.TextUtils;

import com.tordeno.android.golfer.entities.ExecutableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuItem
{
    /**
     * Field 0 is the raw title, 1 the subtitle, 2 the action and 3 onward the arguments; a submenu
     * holds only its title here.
     */
    private String[] data;
    private boolean isSubMenu;
    private MenuSection subMenu;

    public MenuItem(String pipeDelimitedItemData) throws JSONException
    {
        // Tags are stripped first so the "[" of a tag such as "[r:push]" does not make a plain
        // entry look like JSON; the unstripped string is still what gets split or parsed.
        String cleanData = stripAttributes(pipeDelimitedItemData);
        if (!cleanData.contains("[")){
            isSubMenu = false;
            // Limit -1 keeps trailing empty fields, so "Home||open|" yields four fields: an empty
            // subtitle and one empty argument.
            data = pipeDelimitedItemData.split("\\|", -1);
        } else {
            JSONArray jsonArray = new JSONArray(pipeDelimitedItemData);
            data = new String[1];
            data[0] = jsonArray.getString(0);

            // Element 0 is the title, so an array of n elements gives n-1 children, each parsed by
            // this same constructor.
            MenuItem[] subMenuItems = new MenuItem[jsonArray.length() - 1];
            for (int i = 1; i < jsonArray.length(); i++) {
                subMenuItems[i - 1] = new MenuItem(jsonArray.getString(i));
            }
            isSubMenu = true;
            subMenu = MenuSection.WithTitle(jsonArray.getString(0)).WithItems(subMenuItems);
        }
    }

    public static MenuItem CreateFromExecutableAction(ExecutableAction forAction) throws JSONException
    {
        // Drops the first two raw parts and rejoins the rest with pipes so they parse as a plain
        // entry.
        String[] items = Arrays.copyOfRange(forAction.getRawStringParts(), 2, forAction.getRawStringParts().length);
        return new MenuItem(TextUtils.join("|", items));
    }

    public boolean hasViewPermission()
    {
        return Common.isMenuItemActive(data[0]) && Common.hasViewPermission(data[0]);
    }

    public String getRawTitle() {
        return data[0];
    }

    public String getTitle()
    {
        return stripAttributes(data[0]);
    }

    public String getSubtitle()
        {return data.length > 1 ? data[1] : "";}

    public String getAction()
        {return data.length > 2 ? data[2] : "";}

    public String[] getArgs()
    {
        if (data.length > 3) {
            return Arrays.copyOfRange(data, 3, data.length);
        }
        return new String[0];
    }

    public boolean getIsSubmenu() {
        return isSubMenu;
    }

    public MenuSection getSubmenu() {
        return subMenu;
    }

    public EnumSet<LaunchRequirements> getLaunchRequirements()
    {
        return getLaunchRequirements(data[0]);
    }

    public static EnumSet<LaunchRequirements> getLaunchRequirements(String forString)
    {
        // Only the first "[r:...]" tag is read; its contents split on "+", keys match
        // case-sensitively, unknown keys are skipped and repeats dropped, so
        // "[r:push+location+notifications]" yields PushNotifications and LocationServices.
        Pattern pattern = Pattern.compile("\\[r:(.*?)]");
        Matcher matcher = pattern.matcher(forString);

        final Map<String, LaunchRequirements> mapping = new HashMap<String, LaunchRequirements>(){{
            put("notifications", LaunchRequirements.PushNotifications);
            put("push", LaunchRequirements.PushNotifications);
            put("pushnotifications", LaunchRequirements.PushNotifications);
            put("location", LaunchRequirements.LocationServices);
            put("locationservices", LaunchRequirements.LocationServices);
        }};

        ArrayList<LaunchRequirements> results = new ArrayList<>();

        LaunchRequirements[] emptyRequirementsArray = new LaunchRequirements[0];
        if (matcher.find()) {
            String requirements = matcher.group(1);
            String[] requirementItems = requirements.split("\\+");
            for (String key : requirementItems) {
                if (mapping.containsKey(key)) {
                    LaunchRequirements requirement = mapping.get(key);
                    if (!results.contains(requirement)) {
                        results.add(requirement);
                    }
                }
            }

            if (results.size() < 1) {
                return EnumSet.noneOf(LaunchRequirements.class);
            }

            // EnumSet.of takes one explicit element plus varargs, hence the first result is split
            // off.
            LaunchRequirements first = results.remove(0);
            return EnumSet.of(first, results.toArray(emptyRequirementsArray));
        }

        return EnumSet.noneOf(LaunchRequirements.class);
    }

    public static String stripAttributes(String forString)
    {
        // Removes each tag lettered r, v, a, d or i up to its first closing bracket, so
        // "Scores[v:pro]" becomes "Scores".
        return forString.replaceAll("\\[[rvadi]:(.*?)]", "");
    }

    public enum LaunchRequirements {
        PushNotifications,
        LocationServices;
    }
}
