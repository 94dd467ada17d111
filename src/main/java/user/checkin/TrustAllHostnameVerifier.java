/*
 * Hostname check that passes each hostname and session to HttpsURLConnection's default verifier
 * and returns its answer, shared through INSTANCE.
 */
package user.checkin;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    public static final TrustAllHostnameVerifier INSTANCE = new TrustAllHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The default is looked up on every call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier changes what this returns.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
