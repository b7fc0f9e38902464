// Stand-in for the analytics agent (obfuscated class com.a.a.e, not served; its names are kept): each
// call is only recorded in calls, as {"error", message, trace, class name}, {"start", id} or {"end"}.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e {
    public static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    public static void a(String message, String trace, String className) {
        calls.add(new String[] {"error", message, trace, className});
    }

    public static void a(Context context, String id) {
        calls.add(new String[] {"start", id});
    }

    public static void a(Context context) {
        calls.add(new String[] {"end"});
    }
}
