/*
 * Replaces EventCenter's two calls with ones that append "event:value" strings to a static list,
 * so tests can assert the order of reports without a native library; the list persists across
 * tests until cleared.
 */
package cn.jj.BlackWingsSecond;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records what the Java side sends to C++ through EventCenter's natives. */
@Implements(EventCenter.class)
public class ShadowEventCenter {

    static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void setPaymentType(int event, int type) {
        events.add(event + ":" + type);
    }

    @Implementation
    protected static void notifyListeners(int event, Hashtable info) {
        events.add(event + ":" + info);
    }
}
