/*
 * Reverse-geocodes a latitude and longitude into a short place name, stores it on the application
 * model and returns it. Callers pack the coordinates with buildBundle, and execute reads them back
 * under the same two keys, so both methods must use the same constants.
 */
package au.com.talretor.android.eo.server.job;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;

import au.com.talretor.android.core.SCMApplication;

import java.util.List;
import java.util.Locale;

import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.util.JSAFilterUtil;

public final class SCMGetLocationNameJob extends SCMServerJob<String> {
    /**
     * Bundle keys shared by buildBundle and execute.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    public static Bundle buildBundle(final double latitude, final double longitude) {
        final Bundle bundle = new Bundle();

        bundle.putDouble(LATITUDE, latitude);
        bundle.putDouble(LONGITUDE, longitude);

        return bundle;
    }

    @Override
    public String execute(final Context context, final Bundle bundle, final Handler uiThreadHandler)
    throws Exception {
        // A missing key reads as 0.0, so a bundle not built by buildBundle geocodes the point 0,0.
        final double lat = bundle.getDouble(LATITUDE);
        final double lng = bundle.getDouble(LONGITUDE);
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        // At most one address is asked for, and only the first is used.
        final List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
        // A point with no address, such as one at sea, is given no name.
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        // Locality "Carlton" and postcode "3053" give "Carlton, 3053". A null postcode is filtered
        // out, giving just "Carlton".
        final List<String> components = JSAArrayUtil.toArrayList(new String[] {addresses.get(0).getLocality(),
                                                                 addresses.get(0).getPostalCode()});
        final List<String> filteredComponents =
                        JSAArrayUtil.filter(components, new JSAFilterUtil.NonNullFilterFunction());
        final String formattedLocation = JSAArrayUtil.join(filteredComponents, ", ");

        // The model is only updated when an address was found; the early null return leaves any
        // earlier name in place.
        SCMApplication.getApplicationModel().setCurrentUserLocationName(formattedLocation);

        return formattedLocation;
    }
}
