/*
 * Parses a pipe-separated configuration string into a launchable action: button background and
 * title colors, a title, a subtitle, an action name and trailing arguments. createFromArray builds
 * a tree of these from a JSON array whose first element is the action itself and whose remaining
 * elements become sub details. The launchAction overloads can first ask ConfigurationUtilKt
 * whether the feature is active and whether push or location permission must be requested, then
 * hand title, subtitle, action and arguments to LauncherFactory. Instances are Parcelable, with
 * every field, sub details included, written and read in one fixed order.
 */
package com.tordeno.android.golfer.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PermissionRequirement;

import java.util.ArrayList;

import org.json.JSONArray;

public class ExecutableAction implements Parcelable{
    private static final String TAG = ExecutableAction.class.getName();

    /**
     * Positions of each value in the split string; the part at index 5 and every later part also
     * feed the argument list.
     */
    private static final int BACKGROUND_COLOR_INDEX = 0;
    private static final int TITLE_COLOR_INDEX = 1;
    private static final int TITLE_INDEX = 2;
    private static final int SUBTITLE_INDEX = 3;
    private static final int ACTION_INDEX = 4;
    private static final int ACTION_DATA_INDEX = 5;

    private int mButtonBackgroundColor;
    private int mButtonTitleColor;
    private String mRawTitle; // Used to check with Configuration
    private String mTitle;
    private String mSubtitle;
    private String mAction;
    private String mActionData;
    private ArrayList<String> mArgs;
    /**
     * The split parts kept unmodified; isPermissioned reads the raw title back from slot 2.
     */
    private String[] mRawStringParts;
    private String iconName;
    private ArrayList<ExecutableAction> mSubDetails;


    /**
     * Builds an action directly without parsing, so both colors stay 0 and raw title, raw parts,
     * icon name and sub details stay null.
     */
    public ExecutableAction(String title, String subtitle, String action, String actionData, ArrayList<String> args){
        mTitle = title;
        mSubtitle = subtitle;
        mAction = action;
        mActionData = actionData;
        mArgs = args;
    }

    public ExecutableAction(String action) throws Exception {
        this(action, false);
    }

    /**
     * With ensureProperPrefix, "||" is prepended so the string starts at the title slot and both
     * color slots are empty. Example: "News|Latest|open|42" becomes "||News|Latest|open|42", split
     * into "", "", "News", "Latest", "open", "42"; the title is News, subtitle Latest, action
     * open, and args holds just 42.
     */
    public ExecutableAction(String action, boolean ensureProperPrefix) throws Exception {
        if (action == null || action.length() == 0) {
            throw new Exception("String is required");
        }

        int i = 0;
        String toParse = ensureProperPrefix ? String.format("||%s", action) : action;
        // Limit -1 keeps trailing empty parts, so "a|b|" yields three parts and slot positions
        // stay put when the last values are blank.
        String[] parts = toParse.split("\\|", -1);
        if(parts.length == 0) throw new Exception("Could not parse string (0 parts)");

        setRawStringParts(parts);
        ArrayList<String> args = new ArrayList<>();


        for(String a : parts){


            switch(i){
                case(BACKGROUND_COLOR_INDEX):
                case (TITLE_COLOR_INDEX): {
                    // Both color slots go through Common.getColorFromString, including the empty
                    // strings that a prefixed input puts there.
                    int color = Common.getColorFromString(a);
                    if(i == BACKGROUND_COLOR_INDEX) setButtonBackgroundColor(color);
                    else setButtonTitleColor(color);
                    break;
                }

                // The raw title keeps its attributes for configuration lookups, while the
                // displayed title has them stripped and the icon name is pulled from the same
                // text.
                case (TITLE_INDEX): {
                    setRawTitle(a);
                    setTitle(Common.stripAttributes(a));
                    iconName = Common.iconFromConfigString(a);

                    break;
                }

                case (SUBTITLE_INDEX): {
                    setSubtitle(a);
                    break;
                }

                case (ACTION_INDEX): {
                    setAction(a);
                    break;
                }

                case (ACTION_DATA_INDEX):
                    setActionData(a);
                    // the action data is also kept as the first argument

                default: {
                    args.add(a);
                    break;
                }   
            }

            i++;
        }
        
        // args is always set, and it is empty when the string has fewer than six parts.
        setArgs(args);
    }

    /**
     * A null or empty array throws before the try block; a later failure on the first element is
     * logged and null is returned instead. Each remaining element becomes a sub detail: a nested
     * array recurses with the same flag, a string gets the "||" prefix unless byPassZeroBased is
     * set, other types are skipped, and a failing element is logged and dropped without affecting
     * its siblings. Sub details are set only when at least one of them parsed.
     */
    public static ExecutableAction createFromArray(JSONArray params, boolean byPassZeroBased) throws Exception {
        if(params == null || params.length() == 0) throw new Exception("Array is required");

        try {
            ExecutableAction rlt = new ExecutableAction(params.getString(0), !byPassZeroBased);

            if(params.length() > 1){
                // also has sub details
                ArrayList<ExecutableAction> subDetails = new ArrayList<>();

                for (int i = 1; i < params.length(); i++) {
                    try {
                        ExecutableAction sub = null;
                
                        if (params.get(i) instanceof JSONArray) {
                            sub = createFromArray(params.getJSONArray(i), byPassZeroBased);
                        } else if (params.get(i) instanceof String) {
                            String x = String.format("%s%s", byPassZeroBased ? "" : "||", params.getString(i));
                            sub = new ExecutableAction(x);
                        }

                        if (sub != null) {
                            subDetails.add(sub);
                        }
                    }catch (Exception e1){
                        Log.d(TAG, "Failed to parse sub home detail: " + e1.getMessage());
                    }
                    
                }
        
                if(subDetails.size() > 0) {
                    rlt.setSubDetails(subDetails);
                }
            }
            
            return  rlt;
        }catch (Exception e){
            Log.d(TAG, "Failed to home detail: " + e.getMessage());
        }

        return null;
    }

    /**
     * Treats the string as starting at the title slot; if construction throws, the stack trace is
     * printed and null is returned.
     */
    public static ExecutableAction actionWithMenuConfigString(String menuConfigString) {
        try {
            return new ExecutableAction(String.format("||%s", menuConfigString));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new list holding only the sub details whose raw title
     * ConfigurationUtilKt.canBeViewed accepts; it is empty, not null, when there are none.
     */
    public ArrayList<ExecutableAction> getPermissionedSubDetails()
    {
        ArrayList<ExecutableAction> rlt = new ArrayList<>();
        if (mSubDetails != null && mSubDetails.size() > 0) {
            for (ExecutableAction sub : mSubDetails) {
                if (ConfigurationUtilKt.canBeViewed(sub.getRawTitle())) {
                    rlt.add(sub);
                }
            }
        }

        return rlt;
    }
    
    public void launchAction(Context context, View button, boolean finish){
        launchAction(context, button, finish, false);
    }

    /**
     * Runs the launcher at once with the parsed title, subtitle, action and arguments; a null or
     * empty argument list is passed as null rather than as an empty array.
     */
    public void launchAction(Context context, View button, boolean finish, boolean newStack){
        LauncherFactory.CreateLauncher(
                context,
                button,
                finish,
                getTitle(),
                getSubtitle(),
                getAction(),
                getArgs() != null && getArgs().size() > 0 ? getArgs().toArray(new String[0]) : null,
                newStack
        ).run();
    }

    public void launchAction(Context context, View button, boolean finish, boolean checkActive, boolean checkPermission){
        launchAction(context, button, finish, checkActive, checkPermission, false);
    }

    /**
     * The active check runs first and shows the feature-unavailable dialog in place of launching;
     * only after it passes can a permission prompt replace the launch. Both checks use the raw
     * title as the configuration key.
     */
    public void launchAction(
            Context context,
            View button,
            boolean finish,
            boolean checkActive,
            boolean checkPermission,
            boolean newStack
    ){
        // Let's actually check if we can continue it first
        if(checkActive && !ConfigurationUtilKt.isActive(this.getRawTitle())) {
            Common.showFeatureUnavailableDialog(context);
            return;
        }

        if(checkPermission && askingPermissionRequest(context))
            return;

        // OK then we can continue
        launchAction(context, button, finish, newStack);
    }

    /**
     * True when ConfigurationUtilKt reports any permission requirement for the raw title, whatever
     * its kind, while askingPermissionRequest reacts only to push and location.
     */
    public boolean permissionRequestNeeded(Context context) {
        return ConfigurationUtilKt.getNeededPermissionRequirements(context, getRawTitle(), false).size() > 0;
    }

    public int getButtonBackgroundColor() {
        return mButtonBackgroundColor;
    }

    public void setButtonBackgroundColor(int mButtonBackgroundColor) {
        this.mButtonBackgroundColor = mButtonBackgroundColor;
    }

    public int getButtonTitleColor() {
        return mButtonTitleColor;
    }

    public void setButtonTitleColor(int mButtonTitleColor) {
        this.mButtonTitleColor = mButtonTitleColor;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getRawTitle() {
        return mRawTitle;
    }

    public void setRawTitle(String mRawTitle) {
        this.mRawTitle = mRawTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    public void setActionData(String mActionData) {
        this.mActionData = mActionData;
    }

    public ArrayList<String> getArgs() {
        return mArgs;
    }

    public void setArgs(ArrayList<String> mArgs) {
        this.mArgs = mArgs;
    }

    public ArrayList<ExecutableAction> getSubDetails() {
        return mSubDetails;
    }

    public void setSubDetails(ArrayList<ExecutableAction> mSubDetails) {
        this.mSubDetails = mSubDetails;
    }

    public String[] getRawStringParts() {
        return mRawStringParts;
    }

    public void setRawStringParts(String[] mRawStringParts) {
        this.mRawStringParts = mRawStringParts;
    }

    public String getIconName(){
        return iconName;
    }
    
    /**
     * True for strings of at most two parts, which have no title slot; otherwise the raw part at
     * TITLE_INDEX decides through canBeViewed.
     */
    public boolean isPermissioned() {
        boolean rlt = true;
        if (getRawStringParts().length > 2) {
            rlt = ConfigurationUtilKt.canBeViewed(getRawStringParts()[2]);
        }

        return rlt;
    }

    /**
     * Starts a clientprompt action for the first push or location requirement found and returns
     * true so the caller stops. Requirements of other kinds are passed over, so if only those
     * exist it returns false and the action launches.
     */
    private boolean askingPermissionRequest(Context context) {
        boolean askingPermission = false;

        final String code = getRawTitle();
        ArrayList<PermissionRequirement> needed = ConfigurationUtilKt.getNeededPermissionRequirements(context, code, false);
        if(needed.size() > 0){
            for (PermissionRequirement need : needed){
                if(need == PermissionRequirement.PUSH){
                    askingPermission = true;
                    LauncherFactory.CreateLauncher(context, null, false, null, null, "clientprompt", new String[]{ "push_required" }).run();
                    break;

                }else if(need == PermissionRequirement.LOCATION){
                    askingPermission = true;
                    LauncherFactory.CreateLauncher(context, null, false, null, null, "clientprompt", new String[]{ "location_required" }).run();
                    break;
                }
            }
        }

        return askingPermission;
    }

    /**
     * Field order must mirror writeToParcel exactly; sub details are rebuilt recursively through
     * CREATOR.
     */
    protected ExecutableAction(Parcel in) {
        mButtonBackgroundColor = in.readInt();
        mButtonTitleColor = in.readInt();
        mRawTitle = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mAction = in.readString();
        mActionData = in.readString();
        mArgs = in.createStringArrayList();
        mRawStringParts = in.createStringArray();
        iconName = in.readString();
        mSubDetails = in.createTypedArrayList(ExecutableAction.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mButtonBackgroundColor);
        dest.writeInt(mButtonTitleColor);
        dest.writeString(mRawTitle);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mAction);
        dest.writeString(mActionData);
        dest.writeStringList(mArgs);
        dest.writeStringArray(mRawStringParts);
        dest.writeString(iconName);
        dest.writeTypedList(mSubDetails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExecutableAction> CREATOR = new Creator<ExecutableAction>() {
        @Override
        public ExecutableAction createFromParcel(Parcel in) {
            return new ExecutableAction(in);
        }

        @Override
        public ExecutableAction[] newArray(int size) {
            return new ExecutableAction[size];
        }
    };
}
