/*
 * Holds the Home tab's settings as a Gson-mapped tree of nested types and enums, whose
 * SerializedName keys match the JSON. tryFromConfig is the entry point. When a "HomeConfiguration"
 * dictionary exists, it deserializes the whole tree from it. Otherwise it builds a partial
 * configuration field by field from two older brand dictionaries and leaves the unset parts null.
 * Callers read the public fields directly, while getUserInformationExecutableAction turns the raw
 * userInformationAction value into an ExecutableAction on first use and caches it.
 */
package com.tordeno.android.golfer.home.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.ConfigurationUtilKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*** Configuration for the Home tab. */
public class HomeConfiguration {
  public enum AvatarImageMode {
    @SerializedName("none") NONE,
    @SerializedName("borderless") BORDERLESS,
    @SerializedName("bordered") BORDERED
  }

  public enum UsernameMode {
    @SerializedName("none") NONE,
    @SerializedName("firstName") FIRST_NAME,
    @SerializedName("fullName") FULL_NAME,
    @SerializedName("username") USERNAME
  }

  public enum GreetingMode {
    @SerializedName("none") NONE,
    @SerializedName("contextual") CONTEXTUAL,
    @SerializedName("custom") CUSTOM
  }

  public enum QuickActionMode {
    @SerializedName("none") NONE,
    @SerializedName("weather") WEATHER,
    @SerializedName("notifications") NOTIFICATIONS,
    @SerializedName("editnotifications") EDIT_NOTIFICATIONS
  }

  /**
   * Selects which Background fields are filled: COLOR uses hex, PANORAMICS uses files and
   * duration, VIDEO uses file and shouldRepeat, and PANORAMIC and STILL use file.
   */
  public enum BackgroundMode {
    @SerializedName("color") COLOR,
    @SerializedName("video") VIDEO,
    @SerializedName("panoramic") PANORAMIC,
    @SerializedName("panoramics") PANORAMICS,
    @SerializedName("still") STILL
  }

  public static class Background {
    @SerializedName("use") public BackgroundMode use;
    @SerializedName("hex") public String hex;
    @SerializedName("file") public String file;
    @SerializedName("files") public ArrayList<String> files;
    @SerializedName("duration") public double duration;
    @SerializedName("repeat") public boolean shouldRepeat;

    /**
     * For PANORAMICS the value is a comma-separated list, so "a.jpg,b.jpg" gives files ["a.jpg",
     * "b.jpg"] and leaves file null; entries are not trimmed, so "a.jpg, b.jpg" yields " b.jpg".
     * Any other mode keeps the whole string in file.
     */
    public Background(BackgroundMode use, String hexOrFile, int duration) {
      this.use = use;
      if (use == BackgroundMode.PANORAMICS) {
        this.files = new ArrayList<>(Arrays.asList(hexOrFile.split(",")));
      } else {
        this.file = hexOrFile;
      }

      this.duration = duration;
    }

    public Background(BackgroundMode use, String file, boolean shouldRepeat) {
      this.use = use;
      this.file = file;
      this.shouldRepeat = shouldRepeat;
    }

    /**
     * COLOR stores the value as hex; every other mode treats it as a file name, which is how
     * tryFromConfig builds the STILL background.
     */
    public Background(BackgroundMode use, String hexOrFile) {
      this.use = use;
      if (use == BackgroundMode.COLOR) {
        this.hex = hexOrFile;
      } else {
        this.file = hexOrFile;
      }
    }
  }

  public static class Logo {
    @SerializedName("file") public String file;
    @SerializedName("size") public int[] size;
    @SerializedName("yOffset") public double yOffset;

    public Logo(String file, int[] size, double yOffset) {
      this.file = file;
      this.size = size;
      this.yOffset = yOffset;
    }
  }

  public static class MenuButton {
    @SerializedName("enable") public boolean enable = true;
    @SerializedName("tintColor") public String tintColor;
    @SerializedName("background") public Background background;

    public MenuButton(String tintColor, Background background) {
      this.tintColor = tintColor;
      this.background = background;
    }

    /**
     * Shadows the outer Background type inside MenuButton, so code elsewhere in this file must
     * name it MenuButton.Background.
     */
    public static class Background {
      @SerializedName("color") public String color;
      @SerializedName("alpha") public Float alpha;

      public Background(String color, Float alpha) {
        this.color = color;
        this.alpha = alpha;
      }
    }
  }

  public static class QuickAction {
    /**
     * Gson runs this initializer through the implicit no-argument constructor, so a quickAction
     * object without "mode" stays NONE.
     */
    @SerializedName("mode") public QuickActionMode mode = QuickActionMode.NONE;
    @SerializedName("latitude") public double latitude;
    @SerializedName("longitude") public double longitude;
    @SerializedName("locationName") public String locationName;
    @SerializedName("units") public String unit;
  }

  public static class Greeting {
    @SerializedName("mode") public GreetingMode mode;
    @SerializedName("text") public String text;
    @SerializedName("morningText") public String morningText;
    @SerializedName("afternoonText") public String afternoonText;
    @SerializedName("eveningText") public String eveningText;

    public String greeting() {
      switch (mode) {
        case CUSTOM:
          // CUSTOM ignores the time-based texts and returns null when "text" is absent.
          return text;
        case CONTEXTUAL:
          // Uses the device's default time zone and 24-hour clock: hour 14 gives afternoonText, 19
          // gives eveningText and 9 gives morningText.
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(new Date());
          int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

          if (hourOfDay >= 12 && hourOfDay < 17) {
            return afternoonText;
          } else if (hourOfDay >= 17 && hourOfDay < 24) {
            return eveningText;
          } else { // Between midnight and noon.
            return morningText;
          }
        case NONE:
        default:
          return null;
      }
    }
  }

  public static class Carousel {
    public static class Item {
      public static class Background {
        @SerializedName("color") public String color;
        @SerializedName("alpha") public float alpha;
      }

      public static class Border {
        @SerializedName("color") public String color;
        @SerializedName("radius") public float radius;
        @SerializedName("width") public double width;
      }

      @SerializedName("fontColor") public String fontColor;
      @SerializedName("background") public Background background;
      @SerializedName("border") public Border border;
    }

    public static class Header {
      @SerializedName("icon") public String icon;
      @SerializedName("text") public String text;
    }

    @SerializedName("header") public Header header;
    @SerializedName("item") public Item item;
  }

  @SerializedName("avatarImageMode") public AvatarImageMode avatarImageMode;

  @SerializedName("usernameMode") public UsernameMode usernameMode;

  /**
   * Typed as Object because the JSON may hold either one action string or an array of them; Gson
   * maps a JSON array to an ArrayList, which getUserInformationExecutableAction checks for.
   */
  @SerializedName("userInformationAction") private Object userInformationAction;

  /**
   * transient keeps Gson from reading or writing this cache, which
   * getUserInformationExecutableAction fills lazily.
   */
  private transient ExecutableAction userInformationExecutableAction;

  @SerializedName("greeting") public Greeting greeting;

  @SerializedName("tintColor") public String tintColor;

  @SerializedName("highlightColor") public String highlightColor;

  @SerializedName("quickAction") public QuickAction quickAction;

  @SerializedName("menuButton") public MenuButton menuButton;

  @SerializedName("background") public Background background;

  @SerializedName("logo") public Logo logo;

  @SerializedName("showPromoItems") public boolean showPromoItems;

  @SerializedName("showFavorites") public boolean showFavorites;

  @SerializedName("carousel") public Carousel carousel;

  @SerializedName("topShadowHeightAdjustment") public double topShadowHeightAdjustment;

  /**
   * The carousel shows if at least one content source is on; both default to true through the
   * constructor.
   */
  public boolean isCarouselEnabled() {
    return showPromoItems || showFavorites;
  }

  /**
   * Gson uses this no-argument constructor, so showPromoItems and showFavorites stay true unless
   * the JSON sets them to false. The fallback path in tryFromConfig never changes them.
   */
  public HomeConfiguration() {
    this.showPromoItems = true;
    this.showFavorites = true;
  }

  /** Attempts to initialize the configuration from the brand config dictionaries. */
  public static HomeConfiguration tryFromConfig() {
    Gson gson = new Gson();

    // A present HomeConfiguration dictionary wins outright: the legacy dictionaries below are not
    // consulted, and missing keys become null, zero or the constructor defaults.
    JSONObject config = ApplicationPS.getInstance().getDictionary("HomeConfiguration");

    if (config != null) {
      return gson.fromJson(config.toString(), HomeConfiguration.class);
    } else {
      HomeConfiguration homeConfiguration = new HomeConfiguration();

      // Without it, the menu colours come from the brand font details. A missing key throws
      // JSONException and stops this block, but fields assigned before the failure are kept: for
      // example, menuButton is set and tintColor is left null when "menu" is absent.
      JSONObject brandDetails =
          ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");

      if (brandDetails != null) {
        try {
          JSONObject showMenu = brandDetails.getJSONObject("showmenu");
          String menuBackgroundColor = showMenu.getString("showmenubkgd");
          String menuTintColor = showMenu.getString("showmenutint");

          // An invalid background colour leaves the menu button with no background. A valid one is
          // fully opaque (alpha 1).
          MenuButton.Background background =
              Common.isStringValid(menuBackgroundColor)
                  ? new MenuButton.Background(menuBackgroundColor, 1f)
                  : null;

          homeConfiguration.menuButton = new MenuButton(menuTintColor, background);

          JSONObject menu = brandDetails.getJSONObject("menu");
          homeConfiguration.tintColor = menu.getString("menusectionfontcolor");
          homeConfiguration.highlightColor = menu.getString("menusectioncolor");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      JSONObject backgroundConfig =
          ApplicationPS.getInstance().getDictionary("PacesetterBackgroundConfig");

      if (backgroundConfig != null) {
        try {
          // Maps the "use" string to an index. An unrecognised value keeps -1 and falls to the
          // colour default below; a missing "use" key reaches the same default through the catch.
          String use = backgroundConfig.getString("use");
          int backgroundIndex = -1;
          switch (use) {
            case "panoramic":
              backgroundIndex = 0;
              break;
            case "panoramics":
              backgroundIndex = 1;
              break;
            case "video":
              backgroundIndex = 2;
              break;
            case "still":
              backgroundIndex = 3;
              break;
          }

          switch (backgroundIndex) {
            case 0:
              // Panoramic modes read their image value from the key named by use itself, so use
              // "panoramics" reads the "panoramics" key; duration is 0.
              homeConfiguration.background =
                  new Background(BackgroundMode.PANORAMIC, backgroundConfig.getString(use), 0);
              break;
            case 1:
              homeConfiguration.background =
                  new Background(BackgroundMode.PANORAMICS, backgroundConfig.getString(use), 0);
              break;
            case 2:
              // Video reads its file from "video2", not "video", and its repeat flag from
              // "repeat"; if either is missing, control lands in the catch.
              homeConfiguration.background =
                  new Background(
                      BackgroundMode.VIDEO,
                      backgroundConfig.getString("video2"),
                      backgroundConfig.getBoolean("repeat"));
              break;
            case 3:
              homeConfiguration.background =
                  new Background(BackgroundMode.STILL, backgroundConfig.getString(use));
              break;
            default:
              homeConfiguration.background = new Background(BackgroundMode.COLOR, "#d3d3d3");
              break;
          }
        } catch (JSONException e) {
          // Any read failure above still leaves a solid colour background, so background is set
          // whenever this dictionary exists.
          homeConfiguration.background = new Background(BackgroundMode.COLOR, "#d3d3d3");
          e.printStackTrace();
        }

        try {
          // Expects width|height|yOffset|file, so "120|40|8.5|logo.png" gives size [120, 40],
          // yOffset 8.5 and file logo.png. Any other number of parts leaves logo null without an
          // error.
          String[] logoData = backgroundConfig.getString("logo").split("\\|");
          if (logoData.length == 4) {
            // A non-numeric width, height or offset throws NumberFormatException, which is caught
            // below and leaves logo null.
            int widthConstraint = Integer.parseInt(logoData[0]);
            int heightConstraint = Integer.parseInt(logoData[1]);
            int[] size = new int[] {widthConstraint, heightConstraint};
            double yOffset = Double.parseDouble(logoData[2]);
            homeConfiguration.logo = new Logo(logoData[3], size, yOffset);
          }
        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }

        // The carousel gets fixed border defaults (radius 5, width 1.0) only when the background
        // dictionary exists; its colours, header and item background stay null.
        homeConfiguration.carousel = new Carousel();
        homeConfiguration.carousel.item = new Carousel.Item();
        homeConfiguration.carousel.item.border = new Carousel.Item.Border();
        homeConfiguration.carousel.item.border.radius = 5;
        homeConfiguration.carousel.item.border.width = 1.0;
      }

      return homeConfiguration;
    }
  }

  public ExecutableAction getUserInformationExecutableAction(Context context) {
    // Returns the cached action if one was built earlier. A null result is not cached, so an empty
    // or failing configuration is re-evaluated on every call.
    if (userInformationExecutableAction != null) {
      return userInformationExecutableAction;
    }

    try {
      if (userInformationAction != null) {
        // A non-empty string becomes a single action built with true; an empty string falls
        // through to return null.
        if (userInformationAction instanceof String
            && Common.isStringValid((String) userInformationAction)) {
          userInformationExecutableAction =
              new ExecutableAction((String) userInformationAction, true);

          return userInformationExecutableAction;
        } else if (userInformationAction instanceof ArrayList) {
          ArrayList<String> actions = (ArrayList<String>) userInformationAction;
          JSONArray actionsJSONArray = new JSONArray();

          // Keeps only the entries that ConfigurationUtilKt.canBeViewed accepts, so hidden actions
          // are dropped before the count below.
          for (String action : actions) {
            if (ConfigurationUtilKt.canBeViewed(action)) {
              actionsJSONArray.put(action);
            }
          }

          // If there's only one item in the list, just use that as the action.
          if (actionsJSONArray.length() == 1) {
            userInformationExecutableAction =
                new ExecutableAction(actionsJSONArray.getString(0), false);
          } else {
            // Zero or several remaining entries go to ExecutableAction.createFromArray, also with
            // false.
            userInformationExecutableAction =
                ExecutableAction.createFromArray(actionsJSONArray, false);
          }

          return userInformationExecutableAction;
        }
      }
    } catch (Exception e) {
      // Any exception, including a ClassCastException from non-string array elements, is logged
      // and yields null.
      e.printStackTrace();
    }

    return null;
  }
}
