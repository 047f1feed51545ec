/*
 * Shows the contact about to be called, with its photo or a placeholder, a status line, and
 * confirm and abort buttons. A tap on either button is reported to the host activity. newInstance
 * packs the contact into the arguments, and onCreateView unpacks it, fills the views and starts
 * loading an interstitial ad. After each button tap the ad is shown, but only if it has finished
 * loading. The host drives the countdown by calling updateText with the remaining seconds. When
 * auto-call is off in preferences, onCreateView and onResume put a fixed message on the status
 * line.
 */
package com.zennotec.voicecalldialerscreen.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.base.BaseFragment;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.data.Contact;
import com.zennotec.voicecalldialerscreen.utils.LogUtils;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class CallingFragment extends BaseFragment implements View.OnClickListener {
    private ImageView contactPhotoUnknown;
    private ImageView btnOk;
    private ImageView btnCancel;
    private ImageView contactPhoto;
    private Contact contact;
    /**
     * Read from preferences once in onCreateView; onResume reuses this value and does not read it
     * again.
     */
    private boolean isAutoCallEnabled;
    private TextView tvCallingTo;
    private TextView tvContactName;
    private String TAG = LogUtils.makeLogTag(CallingFragment.class);
    public static final String FRAGMENT_TAG = "CallingFragmentTag";
    /**
     * Host activity, cast in onAttach; a host without OnCallScreenButtonsClick fails there with
     * ClassCastException rather than on the first tap.
     */
    private OnCallScreenButtonsClick actionCallback;
	/**
	 * Created in onCreateView; showFBInterstitial treats a null value as not loaded.
	 */
	private InterstitialAd interstitialAdFB;

    public static CallingFragment newInstance(Contact contact){
        CallingFragment fragment = new CallingFragment();

        Bundle args = new Bundle();
        // Carried in the arguments bundle, so the contact comes back with the fragment when the
        // system recreates it.
        args.putParcelable(CommonValues.KEY_CONTACT, contact);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            actionCallback = (OnCallScreenButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                // The host is told first, and the ad only follows when it is ready. contact is
                // null if the arguments held none, and the host receives it as it is.
                actionCallback.onOkButtonClick(contact);
                showFBInterstitial();
                break;

            case R.id.btn_cancel:
                actionCallback.onAbortButtonClick();
                showFBInterstitial();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_call, container, false);
         // Loading starts as soon as the view is built, so the ad has time to arrive before a tap;
         // a tap before loading ends shows no ad.
         loadFBInterstitialAd();
        contactPhotoUnknown = result.findViewById(R.id.call_avatar);
        contactPhoto = result.findViewById(R.id.iv_avatar);
        btnOk = result.findViewById(R.id.btn_ok);
        btnCancel = result.findViewById(R.id.btn_cancel);
        tvCallingTo = result.findViewById(R.id.tv_calling_to);
        tvContactName = result.findViewById(R.id.tv_contact_name);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        Bundle extras = getArguments();

        if (extras != null){
            contact = extras.getParcelable(CommonValues.KEY_CONTACT);
            if (contact != null) {
                if (contact.getName() != null) {
                    tvContactName.setText(contact.getName());
                }
                // With an image URL, Glide loads the photo and the placeholder is hidden. Without
                // one the placeholder stays visible and the photo view keeps its layout content.
                if (contact.getImageUrl() != null) {
                    Glide.with(getContext()).load(contact.getImageUrl()).into(contactPhoto);
                    contactPhotoUnknown.setVisibility(View.INVISIBLE);
                } else {
                    contactPhotoUnknown.setVisibility(View.VISIBLE);
                }
            }
        }

        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(getActivity());

        // Only the disabled case changes the text here; when auto-call is on, the layout's text
        // stays until updateText runs.
        if (!isAutoCallEnabled){
            tvCallingTo.setText(R.string.auto_call_disabled_tv_text);
        }

        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isAutoCallEnabled) {
            tvCallingTo.setText(R.string.auto_call_disabled_tv_text);
        }
    }

    public void updateText(String text){
        StringBuilder builder = new StringBuilder();
        // text must be a decimal integer, otherwise Integer.valueOf throws NumberFormatException.
        // For example, "3" gives calling_in_text + "3" + the plural seconds string, "1" uses the
        // singular string, and "0" gives only the calling string.
        int seconds = Integer.valueOf(text);

        if (seconds != 0){
            builder.append(getActivity().getString(R.string.calling_in_text)).append(text).
                    append(seconds > 1 ? getActivity().getString(R.string.seconds) : getActivity().getString(R.string.second));
        }else{
            builder.append(getActivity().getString(R.string.calling));
        }

        tvCallingTo.setText(builder.toString());
    }
	
	private void loadFBInterstitialAd() {
        // The ad placement id comes from a string resource.
        interstitialAdFB = new InterstitialAd(getContext(), getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}
            @Override
            public void onInterstitialDismissed(Ad ad) {}
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Load a new interstitial ad
        interstitialAdFB.loadAd();
    }
	
	private void showFBInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if (interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
           return;
        }
        // Show the ad
        interstitialAdFB.show();
    }
}
