/*
 * Stand-in for the analytics SDK: it only logs the session's pause and resume.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2 {

    public static void a(Context context) {
        Log.i("a_2", "session paused: " + context.getClass().getName());
    }

    public static void b(Context context) {
        Log.i("a_2", "session resumed: " + context.getClass().getName());
    }
}
