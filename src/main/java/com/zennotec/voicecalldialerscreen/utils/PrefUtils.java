/*
 * Reads and writes the app's settings in the default shared preferences, with each accessor
 * looking up its key from a string resource and falling back to a fixed default when the key is
 * unset. Boolean options are stored as booleans, while the auto-call delay and search tolerance
 * are stored as strings and parsed into numbers on every read. Only the rate-dialog flag has a
 * setter, and it uses the same key as its getter.
 */
package com.zennotec.voicecalldialerscreen.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zennotec.voicecalldialerscreen.R;

public class PrefUtils {

    /**
     * Returns true if the "dial automatically" option is enabled, false if disabled.
     */
    public static boolean isAutoCallEnabled(final Context context) {
        final String key = context.getString(R.string.key_auto_call);
        boolean defaultState = false;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultState);
    }

    /**
     * Sets whether the rate dialog should be shown.
     */
    public static void setShowRateDialog(final Context context, boolean isEnable) {
        final String key = context.getString(R.string.key_show_rate_dialog);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later showRateDialog call sees the new value right away.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, isEnable).apply();
    }

    /**
     *  Return True if the rate dialog should be displayed.
     */
    public static boolean showRateDialog(final Context context) {
        final String key = context.getString(R.string.key_show_rate_dialog);
        // Defaults to true, so the dialog is shown until setShowRateDialog stores false.
        boolean defaultState = true;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultState);
    }

    public static boolean isShowingDialWindowBeforeCallEnabled(final Context context) {
        final String key = context.getString(R.string.key_show_dial_window_before_call);
        boolean defaultState = false;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultState);
    }

    public static boolean isAutoPickFirstContactEnabled(final Context context) {
        final String key = context.getString(R.string.key_auto_pick);
        // Unlike most toggles here, this one is on when never set.
        boolean defaultState = true;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultState);
    }

    public static int getDelayBeforeAutoCall(final Context context) {
        final String key = context.getString(R.string.key_time_before_call);
        String defaultValue = context.getString(R.string.default_auto_call_delay);
        String val = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
        // The value is stored as text, so a stored "3" yields 3; a non-integer string makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(val);
    }

    public static boolean isShowingOnlyOneContactResultEnabled(final Context context) {
        final String key = context.getString(R.string.key_one_contact);
        boolean defaultState = false;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultState);
    }

    public static double getSearchTolerance(final Context context) {
        final String key = context.getString(R.string.key_search_tolerance);
        String defaultValue = context.getString(R.string.default_search_tolerance);
        String val = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
        // A stored "0.5" yields 0.5; non-numeric text makes parseDouble throw
        // NumberFormatException.
        return Double.parseDouble(val);
    }
}
