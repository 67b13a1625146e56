/*
 * Decides whether a rating prompt may be shown, using a counter and two flags kept in a private
 * SharedPreferences file named after the package plus ".appirater". updateEventCount raises the
 * stored count and clears both flags, and the two flag setters let callers record the user's
 * answer. showRatingDialog then returns true once the count reaches two and neither flag is set.
 * The public methods do nothing, or return false, when the context is null.
 */
package com.norrotor.zenswipe;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrotor.CommonFunctions;

public class HandleRateDialog {
    public static final String PREF_SUCCESS_FEEDBACK = "success_feedback";
    public static final String PREF_DENIED_FEEDBACK = "denied_feedback";
    public static final String PREF_EVENT_COUNT = "event_count";

    /**
     * show rating dialog if satisfy criteria.
     *
     * @return true satisfies showing criteria.
     */
    public static boolean showRatingDialog(Context context) {

        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + ".appirater",
                    Context.MODE_PRIVATE);

            long eventCount = preferences.getLong(PREF_EVENT_COUNT, 0);

            // A recorded answer, either given or declined, blocks the prompt until
            // updateEventCount clears it on the next event.
            if (isSuccessFeedback(preferences)) return false;

            if (isDeniedFeedback(preferences)) return false;

            // For example, a stored count of 1 gives false and a count of 2 or more gives true.
            return isAppointmentCountMatch(eventCount);
        }

        return false;
    }


    /**
     * increments the stored event count and clears both feedback flags.
     */
    public static void updateEventCount(Context context) {

        if (context != null) {

            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".appirater",
                    Context.MODE_PRIVATE);

            long eventCount = prefs.getLong(PREF_EVENT_COUNT, 0);

            eventCount++;

            // The check uses the incremented value, so the home tab reload is requested on the
            // event that takes the count from 1 to 2 and on every later event too.
            if (isAppointmentCountMatch(eventCount)) {
                CommonFunctions.setReloadHomeTab(true);
            }

            // Clearing both flags here lets each new event make the prompt eligible again, even
            // after the user answered or declined.
            updateDeniedFeedback(context, false);

            updateSuccessFeedback(context, false);

            // Each call writes through a separate apply, so the flags and the count are saved
            // asynchronously in independent edits.
            prefs.edit().putLong(PREF_EVENT_COUNT, eventCount).apply();
        }
    }


    /**
     * stores whether the rating was denied.
     */
    public static void updateDeniedFeedback(Context context, boolean isDeniedFeedback) {
        if (context != null) {
            context.getSharedPreferences(context.getPackageName() + ".appirater", Context.MODE_PRIVATE).edit()
                    .putBoolean(PREF_DENIED_FEEDBACK, isDeniedFeedback).apply();
        }
    }


    /**
     * @return whether the rating was denied.
     */
    private static boolean isDeniedFeedback(SharedPreferences preferences) {

        return preferences.getBoolean(PREF_DENIED_FEEDBACK, false);
    }

    /**
     * stores whether feedback was given.
     */
    public static void updateSuccessFeedback(Context context, boolean isSuccessFeedback) {
        if (context != null) {
            context.getSharedPreferences(context.getPackageName() + ".appirater", Context.MODE_PRIVATE).edit()
                    .putBoolean(PREF_SUCCESS_FEEDBACK, isSuccessFeedback).apply();
        }
    }

    /**
     * @return whether feedback was given.
     */
    private static boolean isSuccessFeedback(SharedPreferences preferences) {

        return preferences.getBoolean(PREF_SUCCESS_FEEDBACK, false);
    }

    /**
     * @return satisfy show criteria
     */

    private static boolean isAppointmentCountMatch(long eventCount) {
        // Fixed threshold shared by the display check and the home tab reload check.
        return eventCount >= 2;
    }
}
