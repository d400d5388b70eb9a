/*
 * Reads one login setup from the app-wide injection dictionary, optionally narrowed to a nested
 * entry by an override key, and turns it into element selectors, URL regexes, UI text and a
 * JavaScript snippet for a web view. Callers test loaded URLs with isUrlLoginPage or
 * isUrlLoginProcess, then call generateJavascript. That method reads saved credentials from an
 * encrypted preferences store, or asks the caller to collect them, before building the script.
 * saveCredentials, invalidateCredentials and generateJavascript share that store and the same
 * override-prefixed keys, while mLastCredsInvalid records whether the last stored pair was
 * discarded.
 */
package com.tordeno.android.golfer.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login settings for a web view, read from the "PacesetterWebViewInjectionConfig" dictionary, plus
 * the script that fills and submits the login form. Only the logo, text, credential-invalid flag,
 * id selectors, URL regexes and override key cross a Parcel; names, paths, XPaths, events,
 * placeholders, user agent and popup list come back null after unparcelling.
 */
public class SSOConfiguration implements Parcelable {

    /**
     * Throws when the config is absent, and also through org.json's get methods when a required
     * entry is missing, such as "ui", its three text keys or "loginPageIndicators"; optional
     * sections are guarded with has(), so absent ones leave their fields null.
     */
    public SSOConfiguration(String overrideKey) throws Exception {
        JSONObject injectionConfig = ApplicationPS.getInstance().getDictionary("PacesetterWebViewInjectionConfig");
        // popupBypassStrings stays null when the config has no "bypassPopups" array;
        // shouldBypassPopup then bypasses only invalid input.
        if (injectionConfig != null && injectionConfig.has("bypassPopups")) {
            JSONArray array = injectionConfig.getJSONArray("bypassPopups");
            popupBypassStrings = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                popupBypassStrings[i] = array.optString(i);
            }
        }

        JSONObject ssoConfig = null;
        if (overrideKey != null && overrideKey.length() > 0) {
            // With an override key the nested object is required, since org.json's getJSONObject
            // throws rather than returning null when the key is absent. Without one, the key is
            // stored as "" so the credential keys get no prefix.
            ssoConfig = ApplicationPS.getInstance().getDictionary("PacesetterWebViewInjectionConfig").getJSONObject(overrideKey);
            this.mOverrideKey = overrideKey;
        } else {
            ssoConfig = ApplicationPS.getInstance().getDictionary("PacesetterWebViewInjectionConfig");
            this.mOverrideKey = "";
        }

        // Only the branch without an override can arrive here with null, when the dictionary
        // itself is absent.
        if (ssoConfig == null) {
            throw new Exception("SSO config was not found");
        }

        // Each selector kind (ids, names, paths, xPaths) is read independently; when several are
        // set for one text field or the reenter button, the helpers below use the first set in the
        // order id, name, path, XPath.
        if (ssoConfig.has("ids")) {
            JSONObject ids = ssoConfig.getJSONObject("ids");
            if (ids.has("usernameTextField")) {
                mUsernameTextFieldId = ids.getString("usernameTextField");
            }
            if (ids.has("passwordTextField")) {
                mPasswordTextFieldId = ids.getString("passwordTextField");
            }
            if (ids.has("actionButton")) {
                mActionButtonId = ids.getString("actionButton");
            }
            if (ids.has("form")) {
                mFormId = ids.getString("form");
            }
            if (ids.has("reenterButton")) {
                mReenterButtonId = ids.getString("reenterButton");
            }
        }

        if (ssoConfig.has("names")) {
            JSONObject names = ssoConfig.getJSONObject("names");
            if (names.has("usernameTextField")) {
                mUsernameTextFieldName = names.getString("usernameTextField");
            }
            if (names.has("passwordTextField")) {
                mPasswordTextFieldName = names.getString("passwordTextField");
            }
            if (names.has("actionButton")) {
                mActionButtonName = names.getString("actionButton");
            }
            if (names.has("form")) {
                mFormName = names.getString("form");
            }
            if (names.has("reenterButton")) {
                mReenterButtonName = names.getString("reenterButton");
            }
        }

        if (ssoConfig.has("paths")) {
            JSONObject paths = ssoConfig.getJSONObject("paths");
            if (paths.has("usernameTextField")) {
                mUsernameTextFieldPath = paths.getString("usernameTextField");
            }
            if (paths.has("passwordTextField")) {
                mPasswordTextFieldPath = paths.getString("passwordTextField");
            }
            if (paths.has("actionButton")) {
                mActionButtonPath = paths.getString("actionButton");
            }
            if (paths.has("form")) {
                mFormPath = paths.getString("form");
            }
            if (paths.has("reenterButton")) {
                mReenterButtonPath = paths.getString("reenterButton");
            }
        }

        if (ssoConfig.has("xPaths")) {
            JSONObject paths = ssoConfig.getJSONObject("xPaths");
            if (paths.has("usernameTextField")) {
                mUsernameTextFieldXPath = paths.getString("usernameTextField");
            }
            if (paths.has("passwordTextField")) {
                mPasswordTextFieldXPath = paths.getString("passwordTextField");
            }
            if (paths.has("actionButton")) {
                mActionButtonXPath = paths.getString("actionButton");
            }
            if (paths.has("form")) {
                mFormXPath = paths.getString("form");
            }
            if (paths.has("reenterButton")) {
                mReenterButtonXPath = paths.getString("reenterButton");
            }
        }

        // An event name switches the matching value setter to setAttribute and adds a bubbling
        // dispatchEvent after it; without one the plain .value assignment is used.
        if (ssoConfig.has("events")) {
            JSONObject events = ssoConfig.getJSONObject("events");
            if (events.has("usernameTextField")) {
                mUsernameTextFieldEventName = events.getString("usernameTextField");
            }
            if (events.has("passwordTextField")) {
                mPasswordTextFieldEventName = events.getString("passwordTextField");
            }
        }

        // Only the "android" entry of customUserAgent is kept; getUserAgent returns null when it
        // is absent.
        if (ssoConfig.has("customUserAgent")) {
            JSONObject customUserAgent = ssoConfig.getJSONObject("customUserAgent");
            if (customUserAgent.has("android")) {
                mCustomUserAgent = customUserAgent.getString("android");
            }
        }

        JSONObject ui = ssoConfig.getJSONObject("ui");
        // Keeps only the text before the first dot, e.g. "club.logo.png" becomes "club".
        this.mLogoImageName = ui.getString("logoImageName");
        if (this.mLogoImageName != null) {
            if (this.mLogoImageName.contains(".")) {
                this.mLogoImageName = this.mLogoImageName.split("\\.")[0];
            }
        }
        this.mDisclaimerText = ui.getString("disclaimerText");
        this.mCredsInvalidText = ui.getString("credsInvalidText");

        // Joins the indicators into one alternation, e.g. ["login", "auth/sso"] gives
        // "(login|auth\/sso)". An empty array leaves the regex null, so isUrlLoginPage reports
        // false for every URL.
        JSONArray jArr = ssoConfig.getJSONArray("loginPageIndicators");
        String tempRegex = null;
        if (jArr != null && jArr.length() > 0) {
            tempRegex = "(";
            for (int i = 0; i < jArr.length(); i++) {
                String regex = jArr.getString(i);
                // quoteReplacement keeps the backslash literal in the replacement, so each "/"
                // becomes "\/", which the regex engine reads as a plain slash.
                String modifiedRegex = regex.replaceAll("/", Matcher.quoteReplacement("\\/"));
                tempRegex += modifiedRegex;
                if (i == jArr.length() - 1) {
                    tempRegex += ")";
                } else {
                    tempRegex += "|";
                }
            }
        }
        this.mLoginPageRegex = tempRegex;

        // Optional, unlike loginPageIndicators; when absent, mLoginProcessRegex stays null and
        // isUrlLoginProcess returns false for any URL.
        if (ssoConfig.has("loginProcessIndicators")) {
            tempRegex = null;
            jArr = ssoConfig.getJSONArray("loginProcessIndicators");
            if (jArr != null && jArr.length() > 0) {
                tempRegex = "(";
                for (int i = 0; i < jArr.length(); i++) {
                    String regex = jArr.getString(i);
                    String modifiedRegex = regex.replaceAll("/", Matcher.quoteReplacement("\\/"));
                    tempRegex += modifiedRegex;
                    if (i == jArr.length() - 1) {
                        tempRegex += ")";
                    } else {
                        tempRegex += "|";
                    }
                }
            }
            this.mLoginProcessRegex = tempRegex;
        }

        if (ssoConfig.has("onDidLoad")) {
            this.mOnDidLoadJavascript = ssoConfig.getString("onDidLoad");
        }

        if (ssoConfig.has("placeholders")) {
            JSONObject placeholders = ssoConfig.getJSONObject("placeholders");
            if (placeholders.has("usernameTextField")) {
                this.mUsernameTextFieldPlaceholder = placeholders.getString("usernameTextField");
            }
            if (placeholders.has("passwordTextField")) {
                this.mPasswordTextFieldPlaceholder = placeholders.getString("passwordTextField");
            }
        }

        // Defaults apply both when placeholders are missing and when they are configured as empty
        // strings.
        if (this.mUsernameTextFieldPlaceholder == null || this.mUsernameTextFieldPlaceholder.length() == 0) {
            this.mUsernameTextFieldPlaceholder = "Username";
        }

        if (this.mPasswordTextFieldPlaceholder == null || this.mPasswordTextFieldPlaceholder.length() == 0) {
            this.mPasswordTextFieldPlaceholder = "Password";
        }

    }

    /**
     * Input that Common.isStringValid rejects is bypassed at once, even when no bypass list
     * exists. Otherwise matching ignores case and works in either direction, so an entry "Save
     * password" matches both "save" and "Save password now".
     */
    public boolean shouldBypassPopup(String testString) {
        if (!Common.isStringValid(testString)) {
            return true;
        }
        testString = testString.toLowerCase();
        if (this.popupBypassStrings == null) {
            return false;
        }
        for (int i = 0; i < this.popupBypassStrings.length; i++) {
            String bypassString = this.popupBypassStrings[i].toLowerCase();
            if (bypassString.contains(testString) || testString.contains(bypassString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handed to collectCredentials; the receiver calls credentialsSet with the pair to inject.
     */
    public interface CollectCredentialsCallbacks {
        void credentialsSet(String username, String password);
    }

    /**
     * javascriptCreated receives the finished script, or null when the encrypted store cannot be
     * opened; collectCredentials is called instead only when no complete stored pair exists.
     */
    public interface GenerateJavascriptCallbacks {
        void javascriptCreated(String javascript);
        void collectCredentials(CollectCredentialsCallbacks callbacks);
    }

    /**
     * The collected pair is not written to the store here, so saveCredentials has to be called
     * separately for a later call to find it.
     */
    public void generateJavascript(Context pContext, GenerateJavascriptCallbacks callbacks) {
        SharedPreferences sharedPreferences = SSOConfiguration.getEncryptedSharedPreferences(pContext);
        if (sharedPreferences == null) {
            callbacks.javascriptCreated(null);
            return;
        }

        String username = sharedPreferences.getString(getSecureUsernameKey(), null);
        String password = sharedPreferences.getString(getSecurePasswordKey(), null);
        // Empty strings count as missing, so a pair with only one value stored still goes to
        // collectCredentials.
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            // The callbacks are held until credentialsSet runs, then cleared. Each completion
            // goes to the caller that made its request.
            this.mGenerateJavascriptCallbacks = callbacks;
            callbacks.collectCredentials(new CollectCredentialsCallbacks() {
                @Override
                public void credentialsSet(String username, String password) {
                    // Resetting the flag makes getLastCredsInvalid return false once fresh
                    // credentials replace a pair that invalidateCredentials discarded.
                    mLastCredsInvalid = false;
                    callbacks.javascriptCreated(javascript(username, password));
                    SSOConfiguration.this.mGenerateJavascriptCallbacks = null;
                }
            });
            return;
        }

        callbacks.javascriptCreated(javascript(username, password));
    }

    public Boolean isUrlLoginPage(String pURLString) {
        if (this.mLoginPageRegex == null) {
            return false;
        }
        // The pattern is recompiled on every call and matched with find(), so a hit anywhere in
        // the URL counts, e.g. "(login)" matches "/account/login?next=1".
        final Pattern pattern = Pattern.compile(this.mLoginPageRegex);
        final Matcher matcher = pattern.matcher(pURLString);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean isUrlLoginProcess(String pURLString) {
        if (this.mLoginProcessRegex == null) {
            return false;
        }
        // Same find-anywhere matching as isUrlLoginPage, against the optional process regex.
        final Pattern pattern = Pattern.compile(this.mLoginProcessRegex);
        final Matcher matcher = pattern.matcher(pURLString);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes both stored values with a synchronous commit and raises mLastCredsInvalid, so the
     * next generateJavascript call goes to collectCredentials. When the store cannot be opened,
     * nothing happens and the flag is not raised.
     */
    public void invalidateCredentials(Context pContext) {
        SharedPreferences sharedPreferences = SSOConfiguration.getEncryptedSharedPreferences(pContext);
        if (sharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(getSecureUsernameKey());
        editor.remove(getSecurePasswordKey());
        editor.commit();

        this.mLastCredsInvalid = true;
    }

    /**
     * Writes under the same override-prefixed keys that generateJavascript reads; a null or empty
     * value stored here still sends the next generateJavascript call to collectCredentials.
     */
    public void saveCredentials(Context pContext, String username, String password) {
        SharedPreferences sharedPreferences = SSOConfiguration.getEncryptedSharedPreferences(pContext);
        if (sharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getSecureUsernameKey(), username);
        editor.putString(getSecurePasswordKey(), password);
        editor.commit();
    }

    /**
     * Produces "null!=user&&null!=pass&&(setUser[,event],setPass[,event],action,true)[&&reenter];". The
     * field values are set and the form submitted only when both fields exist. If no selector is
     * configured, an empty expression is spliced in and the script is malformed.
     */
    private String javascript(String username, String password) {
        String userTextFieldJavascript = usernameTextFieldJavascript();
        String passwordTextFieldJavascript = passwordTextFieldJavascript();
        // Example with ids "u", "p" and action button id "b", and no events or reenter:
        // null!=document.getElementById("u")&&null!=document.getElementById("p")&&(document.getElementById("u").value="x",document.getElementById("p").value="y",document.getElementById("b").click(),true);
        // The trailing true keeps the comma expression truthy, since click() and submit() yield
        // undefined, so an appended reenter clause still runs.
        String jsString = String.format(
                "null!=%s&&null!=%s&&(%s%s,%s%s,%s,true)%s;",
                userTextFieldJavascript,
                passwordTextFieldJavascript,
                usernameTextFieldValueSetJavascript(username),
                this.mUsernameTextFieldEventName != null ? "," + userTextFieldJavascript + ".dispatchEvent(new Event('" + this.mUsernameTextFieldEventName + "', { bubbles: true }))" : "",
                passwordTextFieldValueSetJavascript(password),
                this.mPasswordTextFieldEventName != null ? "," + passwordTextFieldJavascript + ".dispatchEvent(new Event('" + this.mPasswordTextFieldEventName + "', { bubbles: true }))" : "",
                actionJavascript(),
                reenterJavascript()
        );
        return jsString;
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal.
    private static String escapeJavascriptString(String pValue) {
        if (pValue == null) {
            return null;
        }
        // Backslashes are replaced first; otherwise the backslashes inserted for quotes, \n and \r
        // would be doubled again.
        return pValue.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * getElementsByName(...)[0] yields undefined when nothing matches, which the loose null!=
     * check in javascript() also treats as a missing field.
     */
    private String usernameTextFieldJavascript() {
        if (this.mUsernameTextFieldId != null) {
            return "document.getElementById(\"" + this.mUsernameTextFieldId + "\")";
        }
        if (this.mUsernameTextFieldName != null) {
            return "document.getElementsByName(\"" + this.mUsernameTextFieldName + "\")[0]";
        }
        if (this.mUsernameTextFieldPath != null) {
            return documentSelectorForPath(this.mUsernameTextFieldPath);
        }
        if (this.mUsernameTextFieldXPath != null) {
            return documentSelectorForXPath(this.mUsernameTextFieldXPath);
        }
        return "";
    }

    /**
     * With an event name the value goes through setAttribute, and javascript() follows it with a
     * bubbling event; otherwise the .value property is assigned directly.
     */
    private String usernameTextFieldValueSetJavascript(String pValue) {
        if (this.mUsernameTextFieldEventName != null) {
            return usernameTextFieldJavascript() + ".setAttribute(\"value\", \"" + escapeJavascriptString(pValue) + "\")";
        } else {
            return usernameTextFieldJavascript() + ".value=\"" + escapeJavascriptString(pValue) + "\"";
        }
    }

    /**
     * Same priority and "" fallback as usernameTextFieldJavascript, for the password field.
     */
    private String passwordTextFieldJavascript() {
        if (this.mPasswordTextFieldId != null) {
            return "document.getElementById(\"" + this.mPasswordTextFieldId + "\")";
        }
        if (this.mPasswordTextFieldName != null) {
            return "document.getElementsByName(\"" + this.mPasswordTextFieldName + "\")[0]";
        }
        if (this.mPasswordTextFieldPath != null) {
            return documentSelectorForPath(this.mPasswordTextFieldPath);
        }
        if (this.mPasswordTextFieldXPath != null) {
            return documentSelectorForXPath(this.mPasswordTextFieldXPath);
        }
        return "";
    }

    private String passwordTextFieldValueSetJavascript(String pValue) {
        if (this.mPasswordTextFieldEventName != null) {
            return passwordTextFieldJavascript() + ".setAttribute(\"value\", \"" + escapeJavascriptString(pValue) + "\")";
        } else {
            return passwordTextFieldJavascript() + ".value=\"" + escapeJavascriptString(pValue) + "\"";
        }
    }

    /**
     * Picks the submit step in a fixed order: button id, form id, button name, form path, form
     * name, button path, button XPath; the first one set wins, else "".
     */
    private String actionJavascript() {
        if (this.mActionButtonId != null) {
            return "document.getElementById(\"" + this.mActionButtonId + "\").click()";
        }
        if (this.mFormId != null) {
            return "document.getElementById(\"" + this.mFormId + "\").submit()";
        }
        if (this.mActionButtonName != null) {
            return "document.getElementsByName(\"" + this.mActionButtonName + "\")[0].click()";
        }
        if (this.mFormPath != null) {
            return documentSelectorForPath(this.mFormPath) + ".submit()";
        }
        if (this.mFormName != null) {
            return "document.getElementsByName(\"" + this.mFormName + "\")[0].submit()";
        }
        if (this.mActionButtonPath != null) {
            return documentSelectorForPath(this.mActionButtonPath) + ".click()";
        }
        if (this.mActionButtonXPath != null) {
            return documentSelectorForXPath(this.mActionButtonXPath) + ".click()";
        }
        return "";
    }

    /**
     * The leading "&&" makes the reenter click run after the action, only when both fields
     * exist.
     */
    private String reenterJavascript() {
        // Returns "" when no reenter button is configured, so the script ends right after the
        // action group.
        if (this.mReenterButtonId != null) {
            return "&&document.getElementById(\"" + this.mReenterButtonId + "\").click()";
        }
        if (this.mReenterButtonName != null) {
            return "&&document.getElementsByName(\"" + this.mReenterButtonName + "\")[0].click()";
        }
        if (this.mReenterButtonPath != null) {
            return "&&" + documentSelectorForPath(this.mReenterButtonPath) + ".click()";
        }
        if (this.mReenterButtonXPath != null) {
            return "&&" + documentSelectorForXPath(this.mReenterButtonXPath) + ".click()";
        }
        return "";
    }

    // Builds a chained DOM lookup from a ">"-separated path; components starting with "." are class names,
    // components containing "," are query selectors, anything else is treated as an element id.
    private String documentSelectorForPath(String pPath) {
        // Example: "#login>.field" gives
        // document.getElementById("login").getElementsByClassName("field")[0]. Only the first kept
        // component gets the "document" prefix, and later ones chain onto it. Components of two
        // characters or fewer are skipped. For non-query components the first character is
        // dropped, whatever it is. A component reaches querySelectorAll only when it starts with
        // "." and contains ","; it is then passed whole, dot included, and indexed with [0].
        String result = "";
        String[] components = pPath.split(">");
        for (String component : components) {
            if (component.length() > 2) {
                Boolean isId = true;
                if (component.charAt(0) == '.') {
                    isId = false;
                }
                Boolean isQuery = false;
                if (component.contains(",")) {
                    isQuery = true;
                }
                result += (result.length() == 0 ? "document" : "") +
                        "." +
                        (isId ? "getElementById(\"" :
                                isQuery ? "querySelectorAll(\"" : "getElementsByClassName(\"")
                +
                        (!isQuery ? component.substring(1) : component)
                +
                        "\")";
                if (!isId) {
                    result += "[0]";
                }
            }
        }
        return result;
    }

    private String documentSelectorForXPath(String pXPath) {
        // The XPath is placed inside single quotes; FIRST_ORDERED_NODE_TYPE with singleNodeValue
        // yields the first match in document order, or null, which the null!= guard in
        // javascript() catches.
        return String.format("document.evaluate('%s', document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue", pXPath);
    }

    /**
     * Values from the required "ui" section; the logo name has its extension removed.
     */
    private String mLogoImageName;
    private String mDisclaimerText;
    private String mCredsInvalidText;
    /**
     * True after invalidateCredentials and false again after credentials are collected; it is
     * written to the Parcel, so it survives unparcelling.
     */
    private boolean mLastCredsInvalid;

    /**
     * Per element there is an id, name, ">"-separated path and XPath group; null means not
     * configured, and the helpers fall through to the next kind.
     */
    private String mUsernameTextFieldId;
    private String mPasswordTextFieldId;
    private String mActionButtonId;
    private String mFormId;
    private String mReenterButtonId;

    private String mUsernameTextFieldName;
    private String mPasswordTextFieldName;
    private String mActionButtonName;
    private String mFormName;
    private String mReenterButtonName;

    private String mUsernameTextFieldPath;
    private String mPasswordTextFieldPath;
    private String mActionButtonPath;
    private String mFormPath;
    private String mReenterButtonPath;

    private String mUsernameTextFieldXPath;
    private String mPasswordTextFieldXPath;
    private String mActionButtonXPath;
    private String mFormXPath;
    private String mReenterButtonXPath;

    /**
     * When set, the matching setter uses setAttribute and this event is dispatched with bubbles:
     * true.
     */
    private String mUsernameTextFieldEventName;
    private String mPasswordTextFieldEventName;

    /**
     * Alternations built from the indicator arrays with "/" escaped; null means no URL matches.
     */
    private String mLoginPageRegex;
    private String mLoginProcessRegex;

    private String mCustomUserAgent;

    /**
     * Compared without regard to case in shouldBypassPopup.
     */
    private String[] popupBypassStrings;

    /**
     * Raw script from "onDidLoad", returned unchanged by getOnDidLoadJavascript.
     */
    private String mOnDidLoadJavascript;

    private String mUsernameTextFieldPlaceholder;
    private String mPasswordTextFieldPlaceholder;

    /**
     * Prefix for both credential keys, so each override entry keeps its own stored pair; "" for
     * the top-level config.
     */
    private String mOverrideKey;

    private GenerateJavascriptCallbacks mGenerateJavascriptCallbacks;

    /**
     * Opens the "secure_prefs_sso_file_name" store with a master key that MasterKeys.getOrCreate
     * keeps in the Android Keystore. Keys are encrypted deterministically with AES256-SIV, so
     * lookups by name still work, and values with AES256-GCM. An IOException or
     * GeneralSecurityException yields null. Each caller in this class treats that as no store:
     * generateJavascript reports a null script, and the save and invalidate methods return without
     * acting.
     */
    public static SharedPreferences getEncryptedSharedPreferences(Context pContext) {
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            EncryptedSharedPreferences.PrefKeyEncryptionScheme prefKeyEncryptionScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV;
            EncryptedSharedPreferences.PrefValueEncryptionScheme prefValueEncryptionScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM;
            SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(
                    "secure_prefs_sso_file_name",
                    masterKeyAlias,
                    pContext,
                    prefKeyEncryptionScheme,
                    prefValueEncryptionScheme
            );
            return sharedPreferences;
        } catch (IOException e) {
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other; mGenerateJavascriptCallbacks is not carried either.
     */
    protected SSOConfiguration(Parcel in) {
        this.mLogoImageName = in.readString();
        this.mDisclaimerText = in.readString();
        this.mCredsInvalidText = in.readString();
        this.mLastCredsInvalid = in.readByte() != 0;

        this.mUsernameTextFieldId = in.readString();
        this.mPasswordTextFieldId = in.readString();
        this.mActionButtonId = in.readString();
        this.mFormId = in.readString();
        this.mReenterButtonId = in.readString();

        this.mLoginPageRegex = in.readString();
        this.mLoginProcessRegex = in.readString();
        this.mOverrideKey = in.readString();
    }

    public String getOnDidLoadJavascript() {
        return this.mOnDidLoadJavascript;
    }

    public String getLogoImageName() {
        return this.mLogoImageName;
    }

    public String getDisclaimerText() {
        return this.mDisclaimerText;
    }

    public String getCredsInvalidText() {
        return this.mCredsInvalidText;
    }

    /**
     * Reflects invalidateCredentials until the next completed credential collection.
     */
    public boolean getLastCredsInvalid() {
        return this.mLastCredsInvalid;
    }

    /**
     * E.g. override key "alt" gives "altsecure_prefs_sso_username"; with no override the key is
     * the bare suffix.
     */
    private String getSecureUsernameKey() {
        return this.mOverrideKey + "secure_prefs_sso_username";
    }

    private String getSecurePasswordKey() {
        return this.mOverrideKey + "secure_prefs_sso_password";
    }

    public String getUsernameTextFieldPlaceholder() {
        return this.mUsernameTextFieldPlaceholder;
    }

    public String getPasswordTextFieldPlaceholder() {
        return this.mPasswordTextFieldPlaceholder;
    }

    /**
     * Null unless customUserAgent has an "android" entry.
     */
    public String getUserAgent() {
        return this.mCustomUserAgent;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(this.mLogoImageName);
        dest.writeString(this.mDisclaimerText);
        dest.writeString(this.mCredsInvalidText);
        dest.writeByte((byte) (this.mLastCredsInvalid ? 1 : 0));

        dest.writeString(this.mUsernameTextFieldId);
        dest.writeString(this.mPasswordTextFieldId);
        dest.writeString(this.mActionButtonId);
        dest.writeString(this.mFormId);
        dest.writeString(this.mReenterButtonId);

        dest.writeString(this.mLoginPageRegex);
        dest.writeString(this.mLoginProcessRegex);
        dest.writeString(this.mOverrideKey);
    }

    /**
     * Required by the Parcelable contract; rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<SSOConfiguration> CREATOR = new Creator<SSOConfiguration>() {
        @Override
        public SSOConfiguration createFromParcel(Parcel in) {
            return new SSOConfiguration(in);
        }

        @Override
        public SSOConfiguration[] newArray(int size) {
            return new SSOConfiguration[size];
        }
    };
}
