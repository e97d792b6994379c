package au.com.talretor.android.core;

import android.os.Environment;

import java.io.File;

/**
 * Addresses and folders shared across the application.
 */
public final class SCMConstants {

	/**
	 * Address that reports are posted to.
	 */
	public static final String SUBMIT_REPORT_URL = "http://reports.example/report";

	/**
	 * Folder that the camera writes new photos into.
	 */
	public static final File IMAGES_FOLDER = new File(Environment.getExternalStorageDirectory(), "Scams/images");

	/**
	 * Folder for the smaller copies of photos that are too large to send as they are.
	 */
	public static final File RESIZED_IMAGES_FOLDER = new File(Environment.getExternalStorageDirectory(), "Scams/resized");
}
