/*
 * Copies every database of the context into a temp folder on external storage and offers the
 * copies through a multi-file send chooser. The two short overloads build that folder path and
 * delegate to the three-argument method. That method returns true once the chooser is started, and
 * returns false after logging on any exception.
 */
package nz.co.meldavia.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class JSADatabaseUtil {
	
	public static boolean emailDatabase(Context activity) {
		String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
		String localUrl = JSAFileUtil.buildFolderStructure(directory, "temp");
		return emailDatabase(activity, localUrl, null);
	}
	
	public static boolean emailDatabase(Context activity, String email) {
		String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
		String localUrl = JSAFileUtil.buildFolderStructure(directory, "temp");
		return emailDatabase(activity, localUrl, email);
	}
	
	public static boolean emailDatabase(Context activity, String localUrl, String email) {
		try {
			File localDir = new File(localUrl);
			ArrayList<Uri> attachments = new ArrayList<Uri>();
			String[] files = activity.databaseList();
	        for(String fileName : files) {
	        	File databaseFile = activity.getDatabasePath(fileName);
	        	// Each copy keeps the database file name, giving one attachment per entry from
	        	// databaseList.
	        	File copiedFile = new File(JSAFileUtil.buildLocalUrl(localDir.getAbsolutePath(), databaseFile.getName()));
	        	JSAFileUtil.copyFile(databaseFile, copiedFile);
	        	Uri uri = Uri.fromFile(copiedFile);
	        	attachments.add(uri);
	        }
	        Intent sentIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
	        // A wildcard type lets any app that accepts multiple streams appear in the chooser.
	        sentIntent.setType("*/*");
	        sentIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getPackageName() + " database files");
	        // With a null email no recipient is preset.
	        if(email != null) {
	        	String[] emails = new String[] { email };
	        	sentIntent.putExtra(Intent.EXTRA_EMAIL, emails);
	        }
	        sentIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
	        activity.startActivity(Intent.createChooser(sentIntent, "send email"));
	        // True means the chooser was launched, not that anything was sent.
	        return true;
		} catch(Exception e) {
			JSALogUtil.e("error emailing databases", e, JSADatabaseUtil.class);
			return false;
		}
	}
}
