/*
 * Connects server jobs to the library's background runners: an IntentService for the location-name
 * lookup and an AsyncTask for sending a report. Starting a service builds an intent for the
 * service class and puts the job's bundle under that job's getBundleName. It then asks the context
 * to start the service. Any failure on that path returns null instead of throwing.
 */
package au.com.talretor.android.eo.server.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.eo.location.job.SCMGetUserLocationNameJob;
import au.com.talretor.android.eo.server.job.SCMSendReportJob;

import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.background.JSABackgroundJobAsyncTask;
import nz.co.meldavia.android.background.JSABackgroundJobIntentService;

public class SCMServerUtil {
    /**
     * Private base that sets the instance count and passes 30000 to the library when the app is
     * debugging, and 0 otherwise.
     */
    private static class BackgroundJobIntentService extends JSABackgroundJobIntentService {
        public BackgroundJobIntentService(final JSABackgroundJob<?> backgroundJob) {
            super(backgroundJob, 1, SCMApplication.isDebugging() ? 30000 : 0);
        }

        public BackgroundJobIntentService(final JSABackgroundJob<?> backgroundJob,
                                          final int maxNumberOfInstances) {
            super(backgroundJob, maxNumberOfInstances, SCMApplication.isDebugging() ? 30000 : 0);
        }
    }

    /**
     * Needs a public no-argument constructor so that Android can create the service from the
     * intent.
     */
    public static class GetUserLocationNameIntentService extends BackgroundJobIntentService {
        public GetUserLocationNameIntentService() {
            super(new SCMGetUserLocationNameJob());
        }

        /**
         * Returns the intent that was started, or null if building or starting it failed.
         */
        public static Intent startService(final Context context) {
            return startIntentService(context,
                                      GetUserLocationNameIntentService.class,
                                      SCMGetUserLocationNameJob.class);
        }
    }

    /**
     * Runs the report job with the bundle built from the given report; its result is the job's
     * true or false.
     */
    public static class SendReportAsyncTask extends JSABackgroundJobAsyncTask<Boolean> {
        public SendReportAsyncTask(final Context context, final SCMSendReportJob.Report report) {
            super(new SCMSendReportJob(), context, SCMSendReportJob.buildBundle(report));
        }
    }

    /**
     * Starts the service with a null bundle under the job's bundle name.
     */
    private static Intent startIntentService(final Context context,
                                             final Class<?> intentServiceClass,
                                             final Class<? extends JSABackgroundJob<?>> jobClass) {

        return startIntentService(context, intentServiceClass, jobClass, null);
    }

    private static Intent startIntentService(final Context context,
                                             final Class<?> intentServiceClass,
                                             final Class<? extends JSABackgroundJob<?>> jobClass,
                                             final Bundle bundle) {
        Intent result = null;

        try {
            result = new Intent(context, intentServiceClass);

            // A throwaway job instance is made by reflection only to learn its bundle name, so the
            // job class needs a public no-argument constructor.
            result.putExtra(jobClass.getConstructor().newInstance().getBundleName(), bundle);

            context.startService(result);
        } catch (Exception exception) {
            result = null;
        }

        return result;
    }
}
