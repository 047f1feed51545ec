package com.zennotec.voicecalldialerscreen.Activity;

import android.os.Bundle;

import com.zennotec.voicecalldialerscreen.Fragment.SettingsFragment;
import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.base.BaseActivity;

/**
 * Shows SettingsFragment, a framework PreferenceFragment, so it goes through getFragmentManager().
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(getString(R.string.settings));

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
