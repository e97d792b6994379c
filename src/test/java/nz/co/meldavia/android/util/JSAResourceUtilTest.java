/*
 * Robolectric tests for the file, resource, preference, device, dimension, log, action bar and
 * activity helpers. They rely on the app's own resources: an xml "test_arrays" resource, the raw
 * "phishing" page and a "preferences.txt" asset.
 */
package nz.co.meldavia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import au.com.talretor.android.R;
import nz.co.meldavia.android.tuple.JSATriple;
import nz.co.meldavia.android.tuple.JSATuple;

/**
 * Files, resources, preferences, device ids, logs, dimensions, the action bar and activities.
 */
@RunWith(RobolectricTestRunner.class)
public class JSAResourceUtilTest {

	/**
	 * The application context is shared by every test in the class.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void tupleTripleAndMapArraysAreReadFromXmlResources() {
		Resources res = mContext.getResources();
		// The xml resource is looked up by name at run time rather than through a generated id.
		int arrays = res.getIdentifier("test_arrays", "xml", mContext.getPackageName());
		// The same "contacts" array is read as tuples, keeping two parts, and as triples, keeping
		// three.
		assertEquals(new JSATuple<String, String>("web", "www.example.com"), JSAResourceUtil.parseStringTupleArray(res, arrays, "contacts").get(1));
		assertEquals(new JSATriple<String, String, String>("phone", "0000 000 000", "call"),
				JSAResourceUtil.parseStringTripleArray(res, arrays, "contacts").get(0));
		assertEquals("2000", JSAResourceUtil.parseStringMapArray(res, arrays, "offices").get(0).get("postcode"));
		// An unknown array name gives null, not an empty list.
		assertNull(JSAResourceUtil.parseStringMapArray(res, arrays, "missing"));
		assertTrue(JSAResourceUtil.getRawResource(mContext, R.raw.phishing).toString().contains("<h1>Phishing</h1>"));
		assertNull(JSAResourceUtil.getAssetResource(mContext, "missing.txt"));
		assertEquals("Scams", JSAResourceUtil.getStringResourceByName(mContext, mContext.getPackageName(), "app_name"));
	}

	@Test
	public void filesAreBuiltCopiedReadAndDeleted() throws Exception {
		String root = Files.createTempDirectory("files").toString();
		// Creates the nested folders "a/b" under root and returns the full path of the innermost
		// one.
		String folder = JSAFileUtil.buildFolderStructure(root, "a", "b");
		assertTrue(new File(folder).isDirectory());
		File source = new File(folder, "note.txt");
		Files.write(source.toPath(), "hello".getBytes("UTF-8"));
		String copy = JSAFileUtil.buildLocalUrl(root, "copy.txt");
		JSAFileUtil.copyFile(source.getPath(), copy);
		assertEquals("hello", JSAFileUtil.readFile(copy));
		assertTrue(JSAFileUtil.exists(root, "copy.txt"));
		// The working directory of a file is its parent folder, matching the path returned by
		// buildFolderStructure.
		assertEquals(folder, JSAFileUtil.resolveWorkingDirectory(source.getPath()));
		assertTrue(JSAFileUtil.deleteFile(root, "copy.txt"));
		assertFalse(JSAFileUtil.exists(root, "copy.txt"));
	}

	@Test
	public void exportedPreferencesImportAsTheyWere() throws Exception {
		// The asset is read before importing so the emailed export can be compared against it.
		String exported = JSAResourceUtil.getAssetResource(mContext, "preferences.txt").toString();
		// Importing the asset writes its values into the default shared preferences, where count
		// is 3 and push is true.
		assertTrue(JSAPreferenceUtil.writePreferences(mContext, "preferences.txt", true));
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("count", 0));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("push", false));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(JSAPreferenceUtil.emailPreferences(activity));
		// emailPreferences starts a chooser, and the send intent is wrapped inside it under
		// EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The exported text equals the imported asset, so export and import round-trip.
		assertEquals(exported, send.getStringExtra(Intent.EXTRA_TEXT));
		// A missing asset makes the import report false.
		assertFalse(JSAPreferenceUtil.writePreferences(mContext, "missing.txt", true));
	}

	@Test
	public void idsDimensionsLogsAndTheActionBarWork() {
		String installId = JSADeviceUtil.getInstallId(mContext);
		// The install id is stable across calls.
		assertEquals(installId, JSADeviceUtil.getInstallId(mContext));
		// READ_PHONE_STATE is granted first so getDeviceId can read the phone state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals(JSADeviceUtil.getDeviceId(mContext), JSADeviceUtil.getDeviceId(mContext));
		// A tolerance of 1 pixel absorbs rounding in the dip-to-pixel conversion.
		assertEquals(mContext.getResources().getDisplayMetrics().density * 10, JSADimensionUtil.getPixelsForDips(10, mContext), 1);
		assertEquals(10f, JSADimensionUtil.getDipsForPixels(JSADimensionUtil.getPixelsForDips(10, mContext), mContext), 0.5f);
		assertTrue(JSADimensionUtil.getListPreferredItemHeight(mContext) > 0);
		// Resetting starts the clock at now, so the "step" entry shows the small time elapsed
		// since then.
		JSALogUtil.resetTime(JSAResourceUtilTest.class);
		JSALogUtil.logTime(JSAResourceUtilTest.class, "start");
		JSALogUtil.logTime(JSAResourceUtilTest.class, "step");
		// Logs are tagged with the class's simple name.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JSAResourceUtilTest");
		assertTrue(logs.get(0).msg.endsWith("start"));
		// Each later entry ends with the elapsed time as "(0s Nms)".
		assertTrue(logs.get(1).msg.matches(".*step \\(0s \\d+ms\\)"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(JSAActionBarUtil.hasActionBar(activity));
		// A null activity has no action bar.
		assertFalse(JSAActionBarUtil.hasActionBar(null));
		// This only shows that invalidating the menu runs without throwing.
		JSAActivityUtil.invalidateOptionsMenu(activity);
	}
}
