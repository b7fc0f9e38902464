/*
 * Reports a session to the configured host with one HTTP GET. prepare reads the configuration once
 * and either builds the request URL or turns the sender off. send then relies on that state, so
 * prepare must run first.
 */
package com.cyvotia.app408320.session.transmit;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.session.SessionSender;
import com.cyvotia.app408320.util.Md5HexDigest;
import com.cyvotia.app408320.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSender {
    private String sessionUrl;
    private boolean enabled = true;
    public final void prepare() {
        final AppConfig config = AppManager.getInstance().getConfig().getConfig();

        // Both the "session.enabled" setting and a non-empty host are needed; otherwise the sender
        // is disabled and send makes no request.
        if (AppManager.getInstance().getConfig().getSettings().getBoolean("session.enabled") && !StringUtils.isNullString(config.getHost())) {
            final String udid = config.getDeviceId();
            final int appId = config.getAppId();
            final String build = config.getBuildId();
            // The key is the upper-case hex MD5 digest of a fixed prefix followed by the device id
            // and the app id, so it changes when either changes.
            final String key = Md5HexDigest.md5Hex("<SESSION_KEY_SALT>" + udid + appId).toUpperCase();

            // For example, device id "abc", app 7 and build "3" with the default root give the
            // host plus "/analytics/log_application_download?udid=abc&app=7&build=3&k=" and then
            // the key.
            sessionUrl = config.getHost() +
                    AppManager.getInstance().getConfig().getSettings().getOrDefault("session.url.root", "/analytics/log_application_download") +
                    "?udid=" + udid +
                    "&app=" + appId +
                    "&build=" + build +
                    "&k=" + key;
        }
        else {
            this.enabled = false;
        }
    }

    public final boolean send() throws IOException {
        // A disabled sender skips the network entirely and returns true at the end.
        if (enabled) {
            final DefaultHttpClient client = new DefaultHttpClient();
            try {
                // The URL carries the device id and request key, so it is not logged
                DebugLoggerComponent.getLogger().info("Calling session api");
                HttpGet method = new HttpGet(sessionUrl);

                // An IOException from execute propagates to the caller, after the finally block
                // has shut down the connection manager.
                HttpResponse result = client.execute(method);
                Integer httpResponseCode = result.getStatusLine().getStatusCode();
                if (httpResponseCode != HttpStatus.SC_OK) {
                    DebugLoggerComponent.getLogger().warn("Session api responded with [" + httpResponseCode + "].  Session will be queued");
                }
                else {
                    return true;
                }
            }
            finally {
                client.getConnectionManager().shutdown();
            }
            return false;
        }
        return true;
    }
}
