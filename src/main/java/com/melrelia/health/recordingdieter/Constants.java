package com.melrelia.health.recordingdieter;

/**
 * Constants over general application.
 */
public class Constants {
	/**
	 * Application name
	 */
	public static final String APP_NAME		= "RecordingDieter";
}
