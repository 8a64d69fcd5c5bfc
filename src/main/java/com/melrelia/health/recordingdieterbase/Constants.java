/*
 * Holds the application name passed as the first argument to every logging call.
 */
package com.melrelia.health.recordingdieterbase;

public class Constants {
	public static final String APP_NAME = "RecordingDieterBase";
}
