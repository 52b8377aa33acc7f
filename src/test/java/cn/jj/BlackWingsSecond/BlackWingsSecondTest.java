/*
 * Launches the game activity under Robolectric and checks its start-up: the payment type it
 * reports from the SIM's subscriber id, the billing set-up, decryption of the info.i asset, and
 * the analytics calls on resume and pause. Reports and sessions land in the static lists of
 * ShadowEventCenter and ShadowMobclickAgent, which tests clear before reading.
 */
package cn.jj.BlackWingsSecond;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BlackWingsSecondTest {

    /**
     * Fakes the SIM before setup runs, then returns the first event recorded; clearing just before
     * setup makes index 0 this launch's payment-type report.
     */
    private String paymentTypeFor(String imsi) {
        ActivityController<BlackWingsSecond> game = Robolectric.buildActivity(BlackWingsSecond.class);
        TelephonyManager tm = (TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(imsi);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        ShadowEventCenter.events.clear();
        game.setup();
        return ShadowEventCenter.events.get(0);
    }

    @Test
    public void detectsTheOperator() {
        // Subscriber ids starting 46000 and 46002 give 1, 46001 gives 3, 46003 gives 2 and any
        // other gives 0; a null subscriber id reports the phone type itself, here CDMA.
        assertEquals("123456:1", paymentTypeFor("460001234567890"));
        assertEquals("123456:1", paymentTypeFor("460021234567890"));
        assertEquals("123456:3", paymentTypeFor("460011234567890"));
        assertEquals("123456:2", paymentTypeFor("460031234567890"));
        assertEquals("123456:0", paymentTypeFor("310260000000000"));
        assertEquals("123456:" + TelephonyManager.PHONE_TYPE_CDMA, paymentTypeFor(null));
    }

    @Test
    public void setsUpBillingFromInfoI() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures stdout to read the printed init result; the finally restores it even if setup
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(BlackWingsSecond.class).setup();
        } finally {
            System.setOut(out);
        }
        assertNotNull(BlackWingsSecond.purchase);
        // Purchase answers INIT_OK only when setAppInfo received both an app id and an app key.
        assertTrue(printed.toString().contains("[onInitFinish] 初始化结果：" + Purchase.getReason(Purchase.INIT_OK)));
    }

    @Test
    public void billingKeyThatDoesNotDecryptLeavesBillingUnset() {
        String line = ServerUtil.readAssetLine(RuntimeEnvironment.getApplication(), "info.i");
        String[] parts = line.split("&&");
        // The second part yields null under a wrong key, the first part decrypts under the right
        // one, and a missing asset reads as null.
        assertNull(ServerUtil.desDecryptToString(parts[1], "NOT_THE_KEY"));
        assertNotNull(ServerUtil.desDecryptToString(parts[0], "DES_KEY_PLACEHOLDER"));
        assertNull(ServerUtil.readAssetLine(RuntimeEnvironment.getApplication(), "missing.i"));
    }

    @Test
    public void handsTheSessionToAnalytics() {
        ShadowMobclickAgent.sessions.clear();
        Robolectric.buildActivity(BlackWingsSecond.class).setup().pause();
        assertEquals(Arrays.asList("resumed: " + BlackWingsSecond.class.getName(), "paused: " + BlackWingsSecond.class.getName()),
                ShadowMobclickAgent.sessions);
    }
}
