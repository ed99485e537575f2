package ch.rts.rtskit.util;

import android.text.TextUtils;

public class AspectRatioUtils {
	
	/**
	 * Read aspect ratio from String in one of those 2 formats
	 * - x:y (ex: "4:3" or even "16:9")
	 * - floatingPointValue (ex: "1.33333")
	 * 
	 * @param inputString Input String, formatted as a "x:y" or "floatingPointValue" value
	 * or null when no aspectRatio is to be obtained
	 * @return Aspect ratio as a floating point number
	 */
	public static float decodeAspectRatio(String inputString) {
		// Null, empty or unparsable input yields 0.
		float aspectRatio = 0;
        if (!TextUtils.isEmpty(inputString)) {
            int colonIndex = inputString.indexOf(":");
            try {
                // A leading colon (":3") skips this branch, fails parseFloat, and yields 0. "16:9"
                // gives about 1.778. "4:0" gives Infinity because the division is in float.
                if (colonIndex > 0 && colonIndex < inputString.length()) {
                    // if aspectRatio is of type x:y (ex: 4:3)
                    int x = Integer.parseInt(inputString.substring(0, colonIndex));
                    int y = Integer.parseInt(inputString.substring(colonIndex+1));
                    aspectRatio = ((float)x/(float)y);
                } else {
                    // aspectRatio should be a single floating point value (ex: 1.33333)
                    aspectRatio = Float.parseFloat(inputString);
                }
            } catch (NumberFormatException nfe) {
                Log.i("cannot parse aspectRatio, format should be something like \"4:3\" or \"1.6667\"");
            }
        }
        return aspectRatio;
	}

}
