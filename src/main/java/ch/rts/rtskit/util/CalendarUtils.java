package ch.rts.rtskit.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtils {
	
	/**
	 * Locale.US keeps digits ASCII. UTC matches the literal 'Z'. SimpleDateFormat holds mutable
	 * state, so each use of this shared instance holds its lock (loaders parse on several threads).
	 */
	public static final SimpleDateFormat ISO8601formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US); // Note: specifying Locale here is CRUCIAL!
	static {
		ISO8601formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private final Calendar calNow; // reference date (ie, current date for Today, Yesterday, Last Week, .. etc)
	
	public CalendarUtils() {
		calNow = Calendar.getInstance();
	}
	
	/**
	 * Keeps the passed Calendar itself, so later changes to it move every comparison.
	 */
	public CalendarUtils(Calendar referenceDate) {
		this.calNow = referenceDate;
	}

	public boolean isSameDay(Calendar cal) {
		return cal.get(Calendar.ERA) == calNow.get(Calendar.ERA)
				&& cal.get(Calendar.YEAR) == calNow.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == calNow.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Cloned so add() leaves calNow untouched. Stepping back across 1 January also moves YEAR,
	 * e.g. 1 Jan 2015 becomes 31 Dec 2014.
	 */
	public boolean isYesterday(Calendar cal) {
		Calendar testCal = (Calendar) calNow.clone();
		testCal.add(Calendar.DAY_OF_YEAR, -1);
		return cal.get(Calendar.YEAR) == testCal.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == testCal.get(Calendar.DAY_OF_YEAR);
	}

	public boolean isTomorrow(Calendar cal) {
		Calendar testCal = (Calendar) calNow.clone();
		testCal.add(Calendar.DAY_OF_YEAR, 1);
		return cal.get(Calendar.YEAR) == testCal.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == testCal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Matches cal against the calendar week one week before the reference date. Week boundaries
	 * follow the Calendar's first day of week.
	 */
	public boolean isSameWeek(Calendar cal) {
		Calendar testCal = (Calendar) calNow.clone();
		testCal.add(Calendar.WEEK_OF_YEAR, -1);
		return cal.get(Calendar.YEAR) == testCal.get(Calendar.YEAR)
				&& cal.get(Calendar.WEEK_OF_YEAR) == testCal.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Checks cal1 is after cal2 (with added days precision; not considering time)
	 * 
	 * @param cal1
	 * @param cal2
	 * @return true if cal1 is after cal2 (cal1 > cal2), false otherwise
	 */
	private static boolean isDaysAfter(Calendar cal1, Calendar cal2) {
		// Compares era, then year, then day of year. The same day returns false whatever the
		// hours, so only a strictly later day counts.
		boolean after = true; 
		if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) {
			after = false;
		} else if (cal1.get(Calendar.ERA) <= cal2.get(Calendar.ERA)) {
			if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
				after = false;
			} else if (cal1.get(Calendar.YEAR) <= cal2.get(Calendar.YEAR)) {
				if (cal1.get(Calendar.DAY_OF_YEAR) <= cal2.get(Calendar.DAY_OF_YEAR)) {
					after = false;
				}
			}
		}
		return after;
	}

	/**
	 * True from six days before the reference date onward, including any future date.
	 */
	public boolean isWithinAWeek(Calendar cal) {
		Calendar testCal = (Calendar) calNow.clone();
		testCal.add(Calendar.DAY_OF_YEAR, -7);
		return isDaysAfter(cal, testCal);
	}

	/**
	 * The cutoff is 00:00:00 on the day `weeks` weeks back. Milliseconds are kept, so the cutoff
	 * can sit up to 999 ms after midnight.
	 */
	public boolean isOlderThanWeeks(Calendar cal, int weeks) {
		Calendar testCal = (Calendar) calNow.clone();
		testCal.add(Calendar.WEEK_OF_YEAR, -weeks);
		testCal.set(Calendar.HOUR_OF_DAY, 0);
		testCal.set(Calendar.MINUTE, 0);
		testCal.set(Calendar.SECOND, 0);
		return cal.before(testCal);
	}

    /**
     *
     * @param isoDate (example: "2014-10-23T21:06:28Z")
     * @return millis
     */
    public static long parseISO8601Date(String isoDate) {
        Date date = null;
        if (!TextUtils.isEmpty(isoDate)) {
            try {
                synchronized (ISO8601formatter) {
                    date = ISO8601formatter.parse(isoDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Null, empty or unparsable input returns 0, the same as the epoch.
        return date != null ? date.getTime() : 0;
    }

    /**
     * @param duration: duration in seconds OR mm:ss format (will convert to milliseconds)
     * @return duration in milliseconds
     */
    public static long getDurationAsMillis(String duration) {
        // "3:25" gives 205000 and "90.5" gives 90000 with the fraction dropped. Seconds are taken
        // mod 60, so "1:75" gives 75000. Non-numeric parts throw NumberFormatException.
        long durLong = 0;
        if (!TextUtils.isEmpty(duration)) {
            // sometimes duration is formatted as "mm:ss" ...
            if (duration.indexOf(":") > 0) {
                String[] durationSplit = duration.split(":");
                durLong = Long.valueOf(durationSplit[0]) * 60;
                durLong += Long.valueOf(durationSplit[1]) % 60;
            }
            // ... and sometimes as seconds
            else if (duration.indexOf(".") > 0) {
                String[] durationSplit = duration.split("\\.");
                durLong = Long.parseLong(durationSplit[0]);
            } else {
                durLong = Long.parseLong(duration);
            }
        }
        return durLong * 1000;
    }
}
