/*
 * Sends a user's scam report to the server as one multipart POST. The POST has a UTF-8 text part
 * named "data" with one "label: value" line per report field, plus an "images" part for each photo
 * file that exists. Photos are first shrunk when they exceed 800 by 600 in either orientation.
 * Callers wrap a Report with buildBundle, and execute unpacks it, builds the entity and throws on
 * any status other than 200. handleException answers false for any exception it is given.
 */
package au.com.talretor.android.eo.server.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nz.co.meldavia.android.tuple.JSATuple;
import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.util.JSAImageUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public final class SCMSendReportJob extends SCMServerJob<Boolean> {
    /**
     * Bundle key under which buildBundle stores the report and execute reads it.
     */
    private static final String REPORT = "report";
    /**
     * Bounds for a photo's long side (800) and short side (600), whichever way the photo is
     * turned.
     */
    private static final int MAX_PHOTO_WIDTH = 800;
    private static final int MAX_PHOTO_HEIGHT = 600;

    /**
     * Serializable so it can travel in a Bundle. execute reads the fields directly, and any string
     * left unset appears as "null" in the sent text. For the bundle to serialize, the photo list
     * must itself be a serializable List implementation.
     */
    public static class Report implements Serializable {
        private static final long serialVersionUID = 6592519170194681321L;

        private String mName;
        private String mEmail;
        private String mPhoneNumber;
        private String mScamLocation;
        private String mScammerName;
        private String mScamType;
        private Date mScamDate;
        private String mScamDescription;
        private List<File> mPhotos;

        public void setName(final String name) {
            mName = name;
        }

        public void setEmail(final String email) {
            mEmail = email;
        }

        public void setPhoneNumber(final String phoneNumber) {
            mPhoneNumber = phoneNumber;
        }

        public void setScamLocation(final String location) {
            mScamLocation = location;
        }

        public void setScammerName(final String scammerName) {
            mScammerName = scammerName;
        }

        public void setScamType(final String type) {
            mScamType = type;
        }

        public void setScamDate(final Date date) {
            mScamDate = date;
        }

        public void setScamDescription(final String description) {
            mScamDescription = description;
        }

        public void setPhotos(final List<File> photos) {
            mPhotos = photos;
        }
    }

    public static Bundle buildBundle(final Report report) {
        final Bundle bundle = new Bundle();

        bundle.putSerializable(REPORT, report);

        return bundle;
    }

    @Override
    public Boolean execute(final Context context, final Bundle bundle,
                           final Handler uiThreadHandler) throws Exception {

        final Report report = (Report)bundle.getSerializable(REPORT);
        final HttpPost request = new HttpPost(SCMConstants.SUBMIT_REPORT_URL);
        // Day, month and four-digit year, zero padded, so day 5 of month 3 becomes 05/03 followed
        // by the year. mScamDate must be set, because DateFormat.format throws on null.
        final SimpleDateFormat scamDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        final MultipartEntity entity =
                                new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // Each label comes from string resources in the device's language, and the lines keep this
        // fixed order.
        final String[] lines =
                        new String[] {context.getString(R.string.full_name) + ": " + report.mName,
                                      context.getString(R.string.email_address) + ": " +
                                      report.mEmail,
                                      context.getString(R.string.phone_number) + ": " +
                                      report.mPhoneNumber,
                                      context.getString(R.string.date_of_scam) + ": " +
                                      scamDateFormat.format(report.mScamDate),
                                      context.getString(R.string.category) + ": " +
                                      report.mScamType,
                                      context.getString(R.string.scam_location) + ": " +
                                      report.mScamLocation,
                                      context.getString(R.string.name_of_scammer) + ": " +
                                      report.mScammerName,
                                      context.getString(R.string.description_of_scam) + ": " +
                                      report.mScamDescription};

        // The charset is given explicitly so that non-ASCII text in names and descriptions is
        // encoded as UTF-8.
        entity.addPart("data", new StringBody(JSAArrayUtil.join(lines, "\n"), Charset.forName("UTF-8")));

        // A null list sends no images, and null or missing files are skipped without error.
        if (null != report.mPhotos) {
            for (final File photo : report.mPhotos) {
                if (photo != null && photo.exists()) {
                    // Every photo goes under the same part name, so the server receives "images"
                    // as a repeated field.
                    entity.addPart("images", new FileBody(resizeImage(photo)));
                }
            }
        }

        request.setEntity(entity);

        // constructClient builds a fresh client, so the debugging proxy setting applies to this
        // request too.
        final HttpResponse response = constructClient().execute(request);
        final boolean result = (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK);

        // A non-200 reply becomes an exception such as "500: Internal Server Error", so a returned
        // value is always true.
        if (result == false) {
            throw new RuntimeException(response.getStatusLine().getStatusCode() + ": " +
                                       response.getStatusLine().getReasonPhrase());
        }

        return result;
    }

    /**
     * Any failure, whether from the network, a non-200 status or building the entity, is reported
     * to the caller as false.
     */
    @Override
    public Boolean handleException(Context context, Bundle bundle, Exception exception,
                                   Handler uiThreadHandler) {
        return false;
    }

    /**
     * The dimensions come from the EXIF-aware helper. A 1024x768 image has a long side of 1024,
     * which is over 800, so it is reloaded within 800x600 because it is landscape. A 3000x4000
     * image gets 600x800 bounds. An 800x600 image is sent as is. A 700x700 image has a short side
     * of 700, which is over 600, so it is resized; it is not counted as landscape, so it gets
     * 600x800 bounds.
     */
    private File resizeImage(final File imageFile) throws Exception {
        final JSATuple<Integer, Integer> imageDimensions =
                                                JSAImageUtil.getImageDimensionsExifOrientation(imageFile);
        File result = imageFile;

        if (Math.max(imageDimensions.getA(), imageDimensions.getB()) > MAX_PHOTO_WIDTH ||
            Math.min(imageDimensions.getA(), imageDimensions.getB()) > MAX_PHOTO_HEIGHT) {
            final boolean isLandscape = imageDimensions.getA() > imageDimensions.getB();
            final Bitmap image =
                            JSAImageUtil.loadImageFileExifOrientation(imageFile,
                                                                  isLandscape ? MAX_PHOTO_WIDTH :
                                                                                MAX_PHOTO_HEIGHT,
                                                                  isLandscape ? MAX_PHOTO_HEIGHT :
                                                                                MAX_PHOTO_WIDTH);

            // The copy keeps the original file name in the resized-images folder, so an earlier
            // copy of a photo with the same name is overwritten.
            result = new File(SCMConstants.RESIZED_IMAGES_FOLDER, imageFile.getName());

            final FileOutputStream fileOutputStream = new FileOutputStream(result);

            try {
                image.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            } finally {
                // Closing in finally releases the file handle even when compress throws.
                fileOutputStream.close();
            }
        }

        return result;
    }
}
