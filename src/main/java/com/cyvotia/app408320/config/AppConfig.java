/*
 * Holds the app settings that ConfigLoader.load reads from the JSON config: host, ids, title bar
 * colours, login and ad options, social keys, and the ordered module map with its first entry. The
 * class is final, so its protected setters are reachable only from this package, where
 * ConfigLoader fills a fresh instance before returning it. The social and third-party setters are
 * public. Fields that are never set keep their defaults: buildId starts as an empty string,
 * socializeEnabled as true, and the rest as null, zero or false.
 */
package com.cyvotia.app408320.config;

import java.util.Map;

public final class AppConfig {

    private TitleBar titleBar;
    private ModuleConfig firstModule;
    private String displayName;
    private int appId;
    /**
     * Starts empty rather than null. ConfigLoader replaces it with the trimmed "pk" of the "build"
     * object, so after a successful load it is a non-null string.
     */
    private String buildId = "";
    private String deviceId;
    private String host;
    private String adType;
    private String adTag;
    private boolean loginEnabled;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    /**
     * Raw map from each module's url to its ModuleConfig. ConfigLoader builds it as a
     * LinkedHashMap, so iteration follows the order of the JSON "modules" array.
     */
    private Map modules;
    private String splashUrl;
    private boolean socializeEnabled;
    private String socialConsumerKey;
    private String socialConsumerSecret;
    private String thirdPartyKey;

    /**
     * ConfigLoader overwrites this default only when "socialize_enabled" is present and not null.
     */
    public AppConfig() {
        socializeEnabled = true;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    protected void setTitleBar(final TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public ModuleConfig getFirstModule() {
        return firstModule;
    }

    protected void setFirstModule(final ModuleConfig firstModule) {
        this.firstModule = firstModule;
    }

    public String getDisplayName() {
        return displayName;
    }

    protected void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public int getAppId() {
        return appId;
    }

    protected void setAppId(final int appId) {
        this.appId = appId;
    }

    public String getBuildId() {
        return buildId;
    }

    protected void setBuildId(final String buildId) {
        this.buildId = buildId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    protected void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHost() {
        return host;
    }

    protected void setHost(final String host) {
        this.host = host;
    }

    public String getAdType() {
        return adType;
    }

    protected void setAdType(final String adType) {
        this.adType = adType;
    }

    public String getAdTag() {
        return adTag;
    }

    protected void setAdTag(final String adTag) {
        this.adTag = adTag;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; an unset value reads as false.
     */
    public Boolean isLoginEnabled() {
        return loginEnabled;
    }

    protected void setLoginEnabled(final boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    protected void setLoginUrl(final String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public Boolean isAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    protected void setAllowUntrustedSsl(final boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    /**
     * Returns the stored map itself, so a caller's changes are seen by every other reader of this
     * AppConfig.
     */
    public Map getModules() {
        return modules;
    }

    protected void setModules(final Map modules) {
        this.modules = modules;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    protected void setSplashUrl(final String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public String getSocialConsumerKey() {
        return socialConsumerKey;
    }

    public void setSocialConsumerKey(String socialConsumerKey) {
        this.socialConsumerKey = socialConsumerKey;
    }

    public String getSocialConsumerSecret() {
        return socialConsumerSecret;
    }

    public void setSocialConsumerSecret(String socialConsumerSecret) {
        this.socialConsumerSecret = socialConsumerSecret;
    }

    public String getThirdPartyKey() {
        return thirdPartyKey;
    }

    public void setThirdPartyKey(String thirdPartyKey) {
        this.thirdPartyKey = thirdPartyKey;
    }

    public boolean isSocializeEnabled() {
        return socializeEnabled;
    }

    public void setSocializeEnabled(boolean socializeEnabled) {
        this.socializeEnabled = socializeEnabled;
    }
}
