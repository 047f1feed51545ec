/*
 * Holds an AppCompat base activity with helpers for adding fragments and setting the action bar
 * title, plus four dialog fragments that chain into a rating flow. The rating dialog records a
 * half-star rating. On Rate it opens the store-rating dialog for 4 or more, or the feedback email
 * dialog below 4. The exit dialog offers exit, cancel or rating. The rate, store and email paths
 * clear the show-rate-dialog preference through PrefUtils, so the whole flow shares that one
 * stored flag. Each dialog overrides show to commit its own transaction and drop an
 * IllegalStateException rather than crash.
 */
package com.zennotec.voicecalldialerscreen.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.zennotec.voicecalldialerscreen.R;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.sms.IntentManager;
import com.zennotec.voicecalldialerscreen.utils.PrefUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Distinct mode codes 0 and 1, so callers can switch on them to pick which contact list
     * applies.
     */
    public static final int ALL_CONTACTS = 0;

    public static final int FAV_CONTACTS = 1;

    /**
     * Columns for a contacts query. Column 0 is the row id, taken from Phone._ID on API 11
     * (Honeycomb) and later and from Contacts._ID before that. It is followed by display name,
     * number and photo URI.
     */
    public static final String[] PROJECTION = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
            ContactsContract.CommonDataKinds.Phone._ID : ContactsContract.Contacts._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI};

    /**
     * Cursor column indexes that match the PROJECTION order: 1 display name, 2 number, 3 photo
     * URI. Index 0 is the id and has no constant, so reordering PROJECTION means changing these
     * too.
     */
    public static final int DISPLAY_NAME = 1;
    public static final int PHONE_NUMBER = 2;
    public static final int CONTACT_IMAGE_URI = 3;

    /**
     * Adds the fragment under the tag with no back-stack entry, so Back does not pop it. Commit
     * schedules the transaction rather than running it at once, and it throws
     * IllegalStateException if called after the activity state has been saved.
     */
    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment,
                               @NonNull String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }


    /**
     * Sets the title only when a support action bar exists; with a theme that has none, the call
     * does nothing.
     */
    public void setActionBar(String title) {
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /**
     * Dialog asking for a rating of up to 5 stars in half steps, then routing the user by that
     * rating.
     */
    public static class RatingBarDialog extends DialogFragment {

        /**
         * Starts at 5, so pressing Rate without touching the bar counts as a top rating and leads
         * to the store dialog. Only RatingChangeListener updates it.
         */
        float rating = 5;
        private LinearLayout layout;


        /**
         * Empty arguments bundle; the dialog takes no parameters.
         */
        public static RatingBarDialog newInstance() {
            Bundle args = new Bundle();
            RatingBarDialog fragment = new RatingBarDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The bar is wrapped in a centered LinearLayout so it keeps its own width inside the
            // dialog's custom view.
            layout = new LinearLayout(getActivity());
            RatingBar ratingBar = new RatingBar(getActivity());
            layout.setGravity(Gravity.CENTER);
            ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ratingBar.setNumStars(5);
            // With 5 stars and a step of 0.5, the value can be 0, 0.5, 1 and so on up to 5.
            ratingBar.setStepSize(0.5f);

            layout.addView(ratingBar);

            builder.setView(layout);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(R.string.how_much_like_app);

            builder.setMessage(R.string.if_you_like_give_rate);

            builder.setPositiveButton(R.string.rate, new RatingSubmitListener());
            // The neutral button turns the prompt off for good and also closes the host activity.
            builder.setNeutralButton(R.string.dont_remind, new NeverRemindListener());

            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener());


            // Create the AlertDialog object and return it
            return builder.create();
        }

        /**
         * Commits its own add transaction instead of the default show. An IllegalStateException,
         * thrown when the host state is already saved, is swallowed, and the dialog is simply not
         * shown.
         */
        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException ignored) {
            }
        }

        /**
         * Copies every rating change into the outer field that RatingSubmitListener reads.
         */
        class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                RatingBarDialog.this.rating = rating;
            }
        }

        class NeverRemindListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored show-rate flag before dismissing, so the prompt is not offered
                // again, then finishes the host activity. The fragment must still be attached
                // here, or getActivity returns null.
                PrefUtils.setShowRateDialog(RatingBarDialog.this.getActivity(), false);
                if (dialog != null) {
                    dialog.dismiss();
                }
                RatingBarDialog.this.getActivity().finish();
            }
        }

        /**
         * The threshold is 4. A rating of 4, 4.5 or 5 opens RateAppDialog, and 3.5 or less opens
         * SendEmailDialog. Both go through the activity's fragment manager so they outlive this
         * dialog, which is then dismissed.
         */
        class RatingSubmitListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (RatingBarDialog.this.rating >= 4) {
                    RateAppDialog.newInstance().show(getActivity().getSupportFragmentManager(),null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    SendEmailDialog.newInstance().show(getActivity().getSupportFragmentManager(),null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Second step for high ratings; it offers to open the app's store page.
     */
    public static class RateAppDialog extends DialogFragment {

        public static RateAppDialog newInstance() {
            Bundle args = new Bundle();
            RateAppDialog fragment = new RateAppDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.exit_app_dialog_title))
                    .setMessage(R.string.rate_also_on_gp)
                    .setIcon(R.mipmap.ic_launcher)
                    .setNeutralButton(android.R.string.no, new CancelRateListener())
                    .setPositiveButton(R.string.rate, new OpenStoreListener());
            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException ignored) {
            }
        }

        /**
         * "No" only cancels the dialog and leaves the stored flag unchanged, so the prompt can
         * appear again.
         */
        class CancelRateListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }

        class OpenStoreListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {

                try {
                    // The flag is cleared before the store intent starts. It stays cleared even
                    // when no app can handle the intent and the ActivityNotFoundException is
                    // swallowed.
                    PrefUtils.setShowRateDialog(RateAppDialog.this.getActivity(), false);
                    startActivity(IntentManager.getRateAppIntent(CommonValues.RATE_APP_URL));
                } catch (android.content.ActivityNotFoundException anfe) {
                }
            }
        }
    }

    /**
     * Exit confirmation that also offers a way to rate.
     */
    public static class ExitDialog extends DialogFragment {

        public static ExitDialog newInstance() {
            Bundle args = new Bundle();
            ExitDialog fragment = new ExitDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.exit_app_dialog_title))
                    .setTitle(getActivity().getString(R.string.exit_app_title))
                    .setMessage(getActivity().getString(R.string.exit_app_description))
                    .setIcon(R.mipmap.ic_launcher)
                    .setNeutralButton(getActivity().getString(R.string.exit), new ExitAppListener())
                    .setNegativeButton(android.R.string.no, new CancelExitListener())
                    .setPositiveButton(getActivity().getString(R.string.like_rate), new RateStoreListener());
            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException ignored) {
            }
        }

        /**
         * Exit finishes the host activity without touching the rate flag.
         */
        class ExitAppListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
                ExitDialog.this.getActivity().finish();
            }
        }

        class CancelExitListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }

        /**
         * Unlike OpenStoreListener, this path does not clear the show-rate flag. A missing handler
         * app is silently ignored.
         */
        class RateStoreListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(IntentManager.getRateAppIntent(CommonValues.RATE_APP_URL));
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * Feedback step for low ratings; it collects free text and hands it to an email app.
     */
    public static class SendEmailDialog extends DialogFragment {

        public static SendEmailDialog newInstance() {
            Bundle args = new Bundle();
            SendEmailDialog fragment = new SendEmailDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Final so the Send listener can read the typed text when it is clicked.
            final EditText input = new EditText(getActivity());
            input.setPadding(5, 5, 5, 5);


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The four numbers are the view's left, top, right and bottom spacing inside the
            // dialog.
            builder.setView(input, 20, 20, 20, 20)
                    .setMessage(R.string.improve_wrong)
                    .setIcon(R.mipmap.ic_launcher)
                    .setNegativeButton(android.R.string.no, new CancelEmailListener())
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // The flag is cleared first, so the prompt stops even if no email
                                // app exists. The text goes out as typed, even when empty, and the
                                // chooser lets the user pick the sending app.
                                PrefUtils.setShowRateDialog(SendEmailDialog.this.getActivity(), false);
                                SendEmailDialog.this.startActivity(Intent.createChooser(IntentManager.sendEmail(input.getText().toString()), "Select Email Sending App :"));
                            } catch (android.content.ActivityNotFoundException ignored) {
                            }
                        }
                    });

            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException ignored) {
            }
        }

        /**
         * Cancel closes the dialog without clearing the flag.
         */
        class CancelEmailListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }
    }

}
