/*
 * Parses the JSON config into an AppConfig in one pass. load gets a stream from the subclass's
 * open and parses it. It reads required keys with getters that throw and optional keys behind
 * has/isNull checks or caught JSONExceptions. Title bar colours come from parseTitleBar and
 * modules from parseModules, which reports and skips a bad module entry instead of failing the
 * whole load. The stream and any parsed JSON are then handed to close in a finally block; prepare
 * is an empty hook that RemoteConfigLoader overrides.
 */
package com.cyvotia.app408320.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.util.JsonUtils;
import com.cyvotia.app408320.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an AppConfig from the JSON app config. Subclasses supply the stream through open and
 * release it through close.
 */
public abstract class ConfigLoader {
    public void prepare(Context context) {
    }

    /**
     * A missing required key throws JSONException: application, cyvotia_host, pk, display_name,
     * configuration, the colour fields, build or modules. A non-numeric number string throws
     * NumberFormatException. Optional keys keep the AppConfig defaults.
     */
    public final AppConfig load(Context context) throws IOException, JSONException {
        AppConfig appConfig = null;
        JSONObject json = null;

        appConfig = new AppConfig();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        appConfig.setDeviceId(telephonyManager.getDeviceId());

        InputStream in = null;
        try {
            in = open(context);
            // json is assigned as soon as parsing succeeds, so if a later required key is missing,
            // the finally block still passes the parsed object to close.
            json = JsonUtils.parseJson(in);

            JSONObject app = json.getJSONObject("application");

            appConfig.setHost(json.getString("cyvotia_host").trim());

            // "pk" is read as a string and then parsed: " 42 " becomes 42 after trim, while a
            // non-numeric value throws NumberFormatException out of load.
            appConfig.setAppId(Integer.parseInt(app.getString("pk").trim()));
            appConfig.setDisplayName(app.getString("display_name").trim());
            if (app.has("socialize_enabled") && !app.isNull("socialize_enabled")) {
                appConfig.setSocializeEnabled(app.getBoolean("socialize_enabled"));
            }
            appConfig.setSocialConsumerKey(getStringOrNull(app, "socialize_consumer_key"));
            appConfig.setSocialConsumerSecret(getStringOrNull(app, "socialize_consumer_secret"));

            // Every entry whose fields.company trims to 1 sets the third-party key, so with
            // several such entries the last one wins. Other codes are ignored, and a non-numeric
            // company throws NumberFormatException out of load.
            if (json.has("third_party_auths") && !json.isNull("third_party_auths")) {
                JSONArray thirdPartyObjs = json.getJSONArray("third_party_auths");
                if (thirdPartyObjs.length() > 0) {
                    for (int i = 0; i < thirdPartyObjs.length(); i++) {
                        JSONObject thirdPartyObj = thirdPartyObjs.getJSONObject(i);
                        if (thirdPartyObj.has("fields") && !thirdPartyObj.isNull("fields")) {
                            JSONObject fields = thirdPartyObj.getJSONObject("fields");
                            if (fields.has("company") && !fields.isNull("company")) {
                                String company = fields.getString("company").trim();
                                if (company.length() > 0) {
                                    int companyCode = Integer.parseInt(company);
                                    switch (companyCode) {
                                        case 1:
                                            appConfig.setThirdPartyKey(getStringOrNull(fields, "key"));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            JSONObject config = json.getJSONObject("configuration");

            TitleBar titleBar = parseTitleBar(config);
            appConfig.setTitleBar(titleBar);

            // Each optional key below sits in its own try, so a missing or mistyped key leaves
            // only that field at its default. splash_url and allow_untrusted_ssl_certificates come
            // from the application object; the others come from configuration.
            try {
                appConfig.setSplashUrl(app.getString("splash_url"));
            } catch (JSONException e) {
                // Ignore
            }

            try {
                appConfig.setAdTag(config.getString("ad_tag"));
            } catch (JSONException e) {
                // Ignore
            }

            try {
                appConfig.setAdType(config.getString("ad_type"));
            } catch (JSONException e) {
                // Ignore
            }

            try {
                appConfig.setLoginEnabled(config.getBoolean("login"));
            } catch (JSONException e) {
                // Ignore
            }

            try {
                appConfig.setLoginUrl(config.getString("login_url"));
            } catch (JSONException e) {
                // Ignore
            }

            try {
                appConfig.setAllowUntrustedSsl(app.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) {
                // Ignore
            }
            
            JSONObject build = json.getJSONObject("build");
            appConfig.setBuildId(build.getString("pk").trim());

            Map modules = parseModules(json);
            appConfig.setModules(modules);

            // parseModules returns a LinkedHashMap, so the first value is the module from the
            // earliest array entry that parsed; with no modules, firstModule stays null.
            if (modules.size() > 0) {
                appConfig.setFirstModule((ModuleConfig)modules.values().iterator().next());
            }
        } finally {
            // Runs even when open or parsing throws, so subclasses always get the chance to
            // release the stream; in that case in or json may be null.
            close(context, in, json);
        }
        return appConfig;
    }

    /**
     * Returns null both for a missing key and for an explicit JSON null, instead of throwing.
     */
    private static String getStringOrNull(JSONObject holder, String key) throws JSONException {
        String result = null;
        if (holder.has(key) && !holder.isNull(key)) {
            result = holder.getString(key);
        }
        return result;
    }

    /**
     * Each colour is three required string fields, each trimmed and parsed. A missing field throws
     * JSONException and a non-numeric one throws NumberFormatException, either of which ends the
     * whole load.
     */
    private static TitleBar parseTitleBar(final JSONObject config) throws JSONException {
        final TitleBar titleBar = new TitleBar();
        titleBar.setHeaderColor(Color.rgb(Integer.parseInt(config.getString("header_bg_red").trim()),
                Integer.parseInt(config.getString("header_bg_green").trim()),
                Integer.parseInt(config.getString("header_bg_blue").trim())));
        titleBar.setTitleBgColor(Color.rgb(Integer.parseInt(config.getString("header_title_bg_red").trim()),
                Integer.parseInt(config.getString("header_title_bg_green").trim()),
                Integer.parseInt(config.getString("header_title_bg_blue").trim())));
        titleBar.setSectionHeaderColor(Color.rgb(Integer.parseInt(config.getString("section_header_bg_red").trim()),
                Integer.parseInt(config.getString("section_header_bg_green").trim()),
                Integer.parseInt(config.getString("section_header_bg_blue").trim())));
        titleBar.setRowDescColor(Color.rgb(Integer.parseInt(config.getString("row_desc_red").trim()),
                Integer.parseInt(config.getString("row_desc_green").trim()),
                Integer.parseInt(config.getString("row_desc_blue").trim())));
        // The row title components are kept in locals because they also build the CSS-style text
        // colour: red 10, green 20, blue 30 gives "rgb(10,20,30)".
        int red = Integer.parseInt(config.getString("row_title_red").trim());
        int green = Integer.parseInt(config.getString("row_title_green").trim());
        int blue = Integer.parseInt(config.getString("row_title_blue").trim());
        titleBar.setRowTitleColor(Color.rgb(red, green, blue));

        StringBuffer sb = new StringBuffer();
        sb.append("rgb(");
        sb.append(red);
        sb.append(",");
        sb.append(green);
        sb.append(",");
        sb.append(blue);
        sb.append(")");

        titleBar.setTextColor(sb.toString());

        // header_image is optional. useHeaderImage becomes true only when a value was read and it
        // passes the StringUtils.isNullString check.
        boolean useHeaderImage = false;
        String headerImage = null;
        try {
            headerImage = config.getString("header_image");
        } catch (JSONException e) {
            // Ignore.
        }

        if (!StringUtils.isNullString(headerImage)) {
            titleBar.setHeaderImage(headerImage);
            useHeaderImage = true;
        }

        titleBar.setUseHeaderImage(useHeaderImage);
        return titleBar;

    }

    /**
     * A missing "modules" array throws out of load. Each array entry is parsed inside its own try,
     * so an entry that fails is reported through ExceptionReporter and left out while the rest
     * still load.
     */
    private static Map parseModules(final JSONObject json) throws JSONException {
        JSONArray modules = json.getJSONArray("modules");
        int numModules = modules.length();
        Map moduleMap = new LinkedHashMap();

        for (int i = 0; i < numModules; i++) {
            try {
                JSONObject obj = modules.getJSONObject(i);
                JSONObject fields = null;

                fields = obj.getJSONObject("fields");

                // A missing field gives null; any present value is turned into text with toString,
                // so a number becomes its string form.
                String name = getOptionalString(fields, "name");

                String url = getOptionalString(fields, "url");
                String type = getOptionalString(fields, "type");
                String cssSnippet = getOptionalString(fields, "css_snippet");
                String jsSnippet = getOptionalString(fields, "js_snippet");
                // If "icon" is absent, getOptionalString returns null and this toString throws, so
                // the catch below reports the entry and the module is not added.
                String iconPath = getOptionalString(fields, "icon").toString();

                // keep only the last path segment of the icon
                String icon = null;
                // Keeps the last path segment: "img/icons/home.png" gives "home.png", and "a/b/"
                // gives "b" because split drops trailing empties. "/" splits to an empty array, so
                // icon stays null.
                String[] tokens = iconPath.split("/");
                if (tokens.length > 0) {
                    icon = tokens[tokens.length - 1];
                    icon = icon.substring(0, icon.length());
                }

                ModuleConfig mc = new ModuleConfig();
                mc.setIcon(icon);
                mc.setUrl(url);
                mc.setName(name);
                mc.setType(type);
                mc.setCssSnippet(cssSnippet);
                mc.setJsSnippet(jsSnippet);

                // Keyed by url. A later module with the same url replaces the earlier value but
                // keeps the earlier position in iteration order.
                moduleMap.put(url, mc);
            } catch (Exception e) {
                ExceptionReporter.report(e); 
            }
        }
        return moduleMap;
    }

    private static String getOptionalString(JSONObject holder, String field) {
        String value = null;
        try {
            if (holder != null) {
                // get throws JSONException for a missing key; that exception is swallowed, so the
                // result stays null.
                Object oValue = holder.get(field);
                if (oValue != null) {
                    value = oValue.toString();
                }
            }
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Called once per load; load parses whatever stream this returns.
     */
    public abstract InputStream open(Context context) throws IOException;

    /**
     * Called from load's finally block with the stream from open and the parsed JSON; either may
     * be null.
     */
    public abstract void close(Context context, InputStream in, JSONObject json) throws IOException;
}
