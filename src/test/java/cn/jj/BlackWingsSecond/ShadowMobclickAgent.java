/*
 * Replaces MobclickAgent's onResume and onPause with calls that append the context's class name,
 * prefixed by resumed or paused, to a static list that lives across tests until a test clears it.
 */
package cn.jj.BlackWingsSecond;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the sessions that the game hands to the analytics SDK. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    static final List<String> sessions = new ArrayList<>();

    @Implementation
    protected static void onResume(Context context) {
        sessions.add("resumed: " + context.getClass().getName());
    }

    @Implementation
    protected static void onPause(Context context) {
        sessions.add("paused: " + context.getClass().getName());
    }
}
