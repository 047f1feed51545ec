/*
 * Builds intents for calling, texting, emailing feedback, opening a web link and opening the call
 * screen for a contact. Each method only creates the intent; the caller starts it.
 */
package com.zennotec.voicecalldialerscreen.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zennotec.voicecalldialerscreen.Activity.CallScreenActivity;
import com.zennotec.voicecalldialerscreen.common.CommonValues;
import com.zennotec.voicecalldialerscreen.data.Contact;

public class IntentManager {

    public static Intent getCallAppIntent(@NonNull String number, boolean dialConfirmation) {
        Intent intent = new Intent();
        // ACTION_DIAL fills the number into a dialer for the user to confirm. ACTION_CALL places
        // the call at once and needs the CALL_PHONE permission.
        intent.setAction(dialConfirmation ? Intent.ACTION_DIAL : Intent.ACTION_CALL);
        // The number is kept whole, so "*100#" or "555 1234,12#" reaches the dialer as given.
        intent.setData(Uri.fromParts("tel", number, null));
        return intent;
    }


    public static Intent sendEmail(@NonNull String feedback) {


        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@voicedialer.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Voice dialer -  feedback");
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        // The message/rfc822 type steers the chooser toward email apps. The feedback text becomes
        // the message body.
        intent.setType("message/rfc822");

        return intent;
    }

    public static Intent getPrivacyPolicyIntent(String file_url) {

        // The string is parsed without checks, and whichever app handles its URI scheme opens it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(file_url));


    }


    public static Intent getRateAppIntent(String appLink) {

        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(appLink));

    }

    public static Intent getSMSAppIntent(String phone) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent carries only a MIME type and the number under the CommonValues.ADDRESS extra;
        // it has no data URI.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra(CommonValues.ADDRESS, phone);

        return intent;

    }


    public static Intent getCallActivityIntent(Context ctx, Contact contact) {
        Intent intent = new Intent(ctx, CallScreenActivity.class);
        // This putExtra overload compiles only because Contact is Parcelable or Serializable.
        intent.putExtra(CommonValues.KEY_CONTACT, contact);
        return intent;

    }


}
