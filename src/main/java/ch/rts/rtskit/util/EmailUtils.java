/*
 * Opens an app chooser for an email to a fixed feedback address, adding the subject and body only
 * when they are non-empty.
 */
package ch.rts.rtskit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ch.rts.rtskit.R;

public class EmailUtils {
	
	public static void sendEmailFeedback(Context context, String subject, String body) {
	    // ACTION_SENDTO with a mailto URI limits the choices to apps that handle the mailto
	    // scheme.
	    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","feedback@mail.example", null));
	 
	    if (!TextUtils.isEmpty(subject))
	    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    
	    if (!TextUtils.isEmpty(body))
	    	emailIntent.putExtra(Intent.EXTRA_TEXT, body);
	 
	    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)));
	}

}
