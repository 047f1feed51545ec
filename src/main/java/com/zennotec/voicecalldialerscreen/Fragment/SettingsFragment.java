/*
 * Loads the app's preferences from an XML resource and keeps two list-preference summaries in step
 * with the stored values: the delay before an automatic call and the search tolerance. onCreate
 * fills both summaries once. While the fragment is resumed, a shared-preference listener rebuilds
 * both after any change. Each summary comes from a template string into which a value and a label
 * are substituted.
 */
package com.zennotec.voicecalldialerscreen.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private ListPreference delayBeforeCallPref;
    private String delayBeforeCallValue;
    private ListPreference searchTolerancePref;
    private String searchToleranceValue;

    /**
     * Only "0.5", "0.6" and "0.7" map to the low, normal and high labels; any other value returns
     * an empty string, which leaves a blank value in the summary.
     */
    private String mapToleranceValueToSummary(String value){
        String result = "";

        switch (value){
            case "0.5":
                result = getActivity().getString(R.string.low_tolerance);
                break;

            case "0.6":
                result = getActivity().getString(R.string.normal_tolerance);
                break;

            case "0.7":
                result = getActivity().getString(R.string.high_tolerance);
                break;
        }

        return result;
    }

    private void replaceDelayBeforeCall() {
        // The delay summary shows the raw number read through PrefUtils.
        delayBeforeCallValue = String.valueOf(PrefUtils.getDelayBeforeAutoCall(getActivity()));
        replaceStringPrefs(delayBeforeCallPref, delayBeforeCallValue, getString(R.string.delay));
    }

    private void replaceSearchTolerance() {
        searchToleranceValue = String.valueOf(PrefUtils.getSearchTolerance(getActivity()));
        replaceStringPrefs(searchTolerancePref, mapToleranceValueToSummary(searchToleranceValue), getString(R.string.tolerance));
    }

    private void replaceStringPrefs(Preference preference , String value , String marker){
        // Every "$" in the template becomes the value first, and then every occurrence of the
        // value string resource becomes the marker. Because of this order, a value containing that
        // resource text would be rewritten as well.
        String summary = getString(R.string.current_value).replace("$" , value);
        summary = summary.replace(getString(R.string.value) , marker);
        preference.setSummary(summary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.settings);

        // The casts rely on these keys naming ListPreference entries in the settings XML.
        delayBeforeCallPref = (ListPreference) findPreference(getString(R.string.key_time_before_call));
        searchTolerancePref = (ListPreference) findPreference(getString(R.string.key_search_tolerance));

        replaceDelayBeforeCall();
        replaceSearchTolerance();
    }

    @Override
    public void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with the unregister in onPause, so summaries are only rebuilt while the fragment
        // is resumed.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // key is ignored: both summaries are rebuilt after any preference change.
        replaceDelayBeforeCall();
        replaceSearchTolerance();
    }
}
