package com.zennotec.voicecalldialerscreen.Activity;

import android.os.Bundle;
import android.os.Handler;

import com.zennotec.voicecalldialerscreen.Fragment.CallingFragment;
import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.base.BaseActivity;
import com.zennotec.voicecalldialerscreen.base.BaseFragment;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.sms.IntentManager;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

/**
 * Hosts CallingFragment for the contact under KEY_CONTACT. With auto call on it counts the delay
 * from the settings down, a second at a time, and then calls; OK calls at once, Cancel closes.
 */
public class CallScreenActivity extends BaseActivity implements BaseFragment.OnCallScreenButtonsClick {

    private final Handler handler = new Handler();
    private final CountdownRunnable countdown = new CountdownRunnable();
    private Contact contact;
    private int secondsLeft;
    private boolean isAutoCallEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        setActionBar(getString(R.string.call_screen_title));

        contact = getIntent().getParcelableExtra(CommonValues.KEY_CONTACT);
        if (savedInstanceState == null) {
            addFragment(R.id.container, CallingFragment.newInstance(contact), CallingFragment.FRAGMENT_TAG);
        }

        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(this);
        secondsLeft = PrefUtils.getDelayBeforeAutoCall(this);
    }

    /**
     * The countdown starts once the fragment is resumed, so its view is there for the first
     * step.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isAutoCallEnabled) {
            handler.post(countdown);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(countdown);
    }

    @Override
    public void onOkButtonClick(Contact contact) {
        handler.removeCallbacks(countdown);
        placeCall(contact);
    }

    @Override
    public void onAbortButtonClick() {
        handler.removeCallbacks(countdown);
        finish();
    }

    private void placeCall(Contact contact) {
        startActivity(IntentManager.getCallAppIntent(contact.getNumber(),
                PrefUtils.isShowingDialWindowBeforeCallEnabled(this)));
        finish();
    }

    class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            CallingFragment fragment = (CallingFragment) getSupportFragmentManager()
                    .findFragmentByTag(CallingFragment.FRAGMENT_TAG);
            fragment.updateText(String.valueOf(secondsLeft));
            if (secondsLeft == 0) {
                placeCall(contact);
            } else {
                secondsLeft--;
                handler.postDelayed(this, CommonValues.ONE_SECOND_IN_MILLIS);
            }
        }
    }
}
