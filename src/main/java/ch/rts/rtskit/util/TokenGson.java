/*
 * Gson target for a token response: all data sits in one nested object, and each getter returns
 * null when that object is absent.
 */
package ch.rts.rtskit.util;

import com.google.gson.annotations.SerializedName;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TokenGson {

    Token token;

    public String getCountry() {
        return token != null ? token.country : null;
    }

    public String getAuthParams() {
        return token != null ? token.authParams : null;
    }

    public InetAddress getClientIp() {
        // A literal IP is parsed directly, while a hostname may trigger a DNS lookup. Failure
        // returns null.
        if (token != null && token.ip != null) {
            try {
                return InetAddress.getByName(token.ip);
            } catch (UnknownHostException e) {
                // fall through
            }
        }
        return null;
    }

    public String getAcl() {
        return token != null ? token.acl : null;
    }

    //----------------------------------------------------------------------------------------------

    private class Token {
        private String country;
        /**
         * Read from the JSON key "authparams".
         */
        @SerializedName("authparams")
        private String authParams;
        private String ip;
        private String acl;
    }
}
