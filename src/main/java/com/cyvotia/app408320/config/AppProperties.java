/*
 * Process-wide key/value settings read from the "app.conf" asset with java.util.Properties. load
 * has to run before the getters return anything but their missing-key results. The typed getters
 * parse the raw string on each call, and each one handles a missing key in its own way.
 */
package com.cyvotia.app408320.config;

import android.content.Context;

import com.cyvotia.app408320.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
    private static final AppProperties instance = new AppProperties();

    private final Properties properties;
    private boolean loaded;

    public AppProperties() {
        properties = new Properties();
        loaded = false; // Redundant for clarity's sake
    }

    public static AppProperties getInstance() {
        return instance;
    }

    /**
     * Falls back to dflt for a missing key and also for a value StringUtils.isBlank rejects. get
     * and the numeric getters, unlike this one, use whatever string is stored.
     */
    public String getOrDefault(String name, String dflt) {
        String property = properties.getProperty(name);
        if (StringUtils.isBlank(property)) {
            property = dflt;
        }
        return property;
    }

    public String get(String name) {
        return properties.getProperty(name);
    }

    public float getFloat(String name) {
        String property = get(name);
        // A missing key gives 0; a stored value that is not a float throws NumberFormatException.
        return property == null ? 0 : Float.parseFloat(property);
    }

    public int getInt(String name, int dflt) {
        String property = get(name);
        return property != null ? Integer.parseInt(property) : dflt;
    }

    public long getLong(String name, long dflt) {
        String property = get(name);
        return property != null ? Long.parseLong(property) : dflt;
    }

    public boolean getBoolean(String name) {
        String property = get(name);
        // A missing key reads as true; any stored value other than "true" (case ignored) reads as
        // false.
        return property == null ? true : Boolean.parseBoolean(property);
    }

    public synchronized void load(Context context) throws IOException {
        // loaded is set only after properties.load succeeds, so a failed read throws and the next
        // call tries again. synchronized keeps two callers from loading at the same time.
        if (loaded) return;
        InputStream in = null;
        try {
            in = context.getAssets().open("app.conf");
            properties.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        loaded = true;
    }
}
