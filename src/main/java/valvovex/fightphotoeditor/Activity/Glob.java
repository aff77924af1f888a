package valvovex.fightphotoeditor.Activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared between the screens, and the stored preferences of the rate prompt.
 */
public class Glob {

    private static final String PACKAGE_NAME = "valvovex.fightphotoeditor";
    /**
     * Gives one private preferences file named after the package.
     */
    private static final String PREFS_NAME = PACKAGE_NAME + ".prefs";

    /** Path of the image the editor saved last; the share screen shows and sends it. */
    public static String _url;
    public static String app_name = "Fight Photo Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
    /** The rate dialog shows only while this is true. */
    public static boolean dialog = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A count never stored reads as 1, so the first visit brings the rate prompt. */
    public static int getPref(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        // apply writes to disk later, but the next read in this process already sees the value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        // A flag that was never stored reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
