/*
 * Pings a Netmetrix counting URL in the background. track starts this service with a send action,
 * and onHandleIntent issues one uncached request (GET by default) to the URL taken from the app
 * configuration. Only the response code is checked; failures are logged and dropped. The
 * process-wide cookie handler set up in the constructor lets each request carry cookies from
 * earlier responses.
 */
package ch.rts.rtskit.analytics;

import android.content.Context;
import android.content.Intent;

import ch.rts.rtskit.R;
import ch.rts.rtskit.service.BaseNetworkService;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetmetrixService extends BaseNetworkService {

    private static final String ACTION_BASE = "ch.rts.rtskit.analytics.NetmetrixService.";

    private static final String ACTION_SEND_ANALYTICS = ACTION_BASE + "SEND_ANALYTICS";

    private String netmetrixURL;

    public NetmetrixService() {
        super("NetmetrixService");

        // Installs a CookieManager as the JVM-wide default only when none exists, so an existing
        // handler is kept. HttpURLConnection then stores cookies and sends them back on every
        // connection in the process.
        if (CookieHandler.getDefault() == null) {
            CookieManager cookieManager = new CookieManager();
            CookieHandler.setDefault(cookieManager);
        }
    }

    protected static void track() {
        track(GlobalApplication.getContext());
    }

    protected static void track(Context context) {

        Intent trackIntent = new Intent(context, NetmetrixService.class);
        trackIntent.setAction(ACTION_SEND_ANALYTICS);
        context.startService(trackIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            final String action = intent.getAction();

            Log.d("running action: " + action);

            if (action.equals(ACTION_SEND_ANALYTICS)) {
                // The URL is cached on this instance the first time the configuration is
                // available. While the configuration is null, nothing is sent.
                if (netmetrixURL == null && GlobalApplication.getConfiguration() != null) {
                    netmetrixURL = GlobalApplication.getConfiguration().netmetrixUrl;
                }

                if (netmetrixURL != null) {
                    try {
                        URL url = new URL(netmetrixURL);
                        final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                        try {
                            // No cache for Netmetrix requests
                            urlConnection.setUseCaches(false);
                            urlConnection.setRequestProperty("Connection", "close");

                            // Dedicated user agent for Netmetrix
                            String userAgent = getString(R.string.netmetrixUserAgent);
                            if (userAgent != null) {
                                urlConnection.setRequestProperty("User-Agent", userAgent);
                            }

                            // getResponseCode performs the request; the response body is never
                            // read.
                            int responseCode = urlConnection.getResponseCode();

                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                Log.d("netmetrix error, response code: "+responseCode);
                            }
                        }
                        finally {
                            // Running in finally releases the connection even when getResponseCode
                            // throws.
                            urlConnection.disconnect();
                        }

                    }
                    catch (IOException e) {
                        Log.d("IO Exception: "+e);
                    }

                }
            }

        }
    }
}
