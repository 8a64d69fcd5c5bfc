/*
 * Static helpers that pass debug and error messages to Android's Log and turn a Calendar's instant
 * into English date-time text.
 */
package com.melrelia.health.recordingdieterbase;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    public static void logD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logE(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static String format(Calendar calendar) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // the English locale keeps day and month names fixed, and the default time zone is used
        // rather than the calendar's own.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d, yyyy HH:mm", Locale.ENGLISH);
        return formatter.format(calendar.getTime());
    }
}
