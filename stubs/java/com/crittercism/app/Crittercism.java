// Stand-in for the Crittercism crash-report SDK (com.crittercism.app, not served): init only records its arguments.
package com.crittercism.app;

import android.content.Context;

public class Crittercism {
    public static Context context;
    public static String appId;
    public static String key;
    public static String secret;
    public static int initCalls;

    public static void init(Context context, String appId, String key, String secret) {
        Crittercism.context = context;
        Crittercism.appId = appId;
        Crittercism.key = key;
        Crittercism.secret = secret;
        initCalls++;
    }
}
