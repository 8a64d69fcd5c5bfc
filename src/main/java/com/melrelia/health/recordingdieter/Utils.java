/*
 * Static helpers: one renders a Calendar as English text, and the others forward debug and error
 * messages to the Android Log, using the first argument as the tag.
 */
package com.melrelia.health.recordingdieter;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
	public static String format( final Calendar cCalendar )
	{
		 // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		 // Locale.ENGLISH keeps day and month names in English.
		 SimpleDateFormat cFormatter = new SimpleDateFormat(
		        "EEE, MMM d, yyyy HH:mm", Locale.ENGLISH );
		 return cFormatter.format( cCalendar.getTime() );
	}
	public static void logD( String msg1, String msg2 ) {
		Log.d( msg1, msg2 );
	}
	public static void logE( String msg1, String msg2 ) {
		Log.e( msg1, msg2 );
	}
	public static void logE( String msg1, String msg2, Throwable msg3 ) {
		Log.e( msg1, msg2, msg3 );
	}
}
