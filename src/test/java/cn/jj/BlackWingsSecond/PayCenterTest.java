/*
 * Drives PayCenter's static entry points against a running game activity and checks the intents it
 * starts, the events it sends to the native side, the file it deletes, the device strings it
 * builds and the process kill on quit. A purchase goes from startIAPay to a PayActivity intent,
 * which the test launches by hand; the outcome is read from ShadowEventCenter.
 */
package cn.jj.BlackWingsSecond;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {

    private BlackWingsSecond game;

    @Before
    public void startGame() {
        // Clearing after setup drops the payment-type event the launch itself reports, so each
        // test sees only its own events.
        game = Robolectric.buildActivity(BlackWingsSecond.class).setup().get();
        ShadowEventCenter.events.clear();
    }

    @After
    public void unpay() {
        // Purchase keeps the paid flag in a static field, so without this reset it would carry
        // into later tests.
        Purchase.setPaid(false);
    }

    private void buy(String feecode) {
        Hashtable info = new Hashtable();
        info.put("feename", "gems");
        info.put("feecode", feecode);
        PayCenter.instance().startIAPay(info);
        // startIAPay starts its pay screen from the game activity; that intent is replayed to run
        // PayActivity, which must already be finishing once setup returns.
        Intent started = shadowOf(game).getNextStartedActivity();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started).setup();
        assertTrue(pay.get().isFinishing());
        pay.destroy();
    }

    @Test
    public void purchaseIsUnpaidUnlessPaid() {
        buy("30000000000101");
        Purchase.setPaid(true);
        buy("30000000000102");
        // Each purchase reports 998 with no table, then 500 with the order state: 103 (unpaid) for
        // the first, 102 (paid) after setPaid(true).
        assertEquals(Arrays.asList(
                "998:null", "500:{state=" + Purchase.ORDER_UNPAID + "}",
                "998:null", "500:{state=" + Purchase.ORDER_PAID + "}"), ShadowEventCenter.events);
    }

    @Test
    public void opensAWebPage() {
        PayCenter.openWebBrowser("http://example.com/news");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://example.com/news"), started.getData());
    }

    @Test
    public void sendsAnEmail() {
        PayCenter.sendEmail("to@example.com", "cc@example.com", "Hello", "Body", "Send with");
        // The mail intent comes wrapped in a chooser titled with the last argument; the to and cc
        // addresses each become one-element arrays.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"to@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"cc@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletesAFile() throws Exception {
        File f = File.createTempFile("save", ".dat");
        PayCenter.deleteFile(f.getPath());
        assertFalse(f.exists());
        // Deleting a path that no longer exists must not throw.
        PayCenter.deleteFile(f.getPath());
    }

    @Test
    public void givesDeviceInfoAndVersion() {
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("867530900000001");
        // The device id and the model are joined with no separator.
        assertEquals("867530900000001" + Build.MODEL, PayCenter.getDeviceInfo());
        assertEquals(Build.VERSION.RELEASE, PayCenter.getVersion());
    }

    @Test
    public void quitKillsItsOwnProcess() {
        PayCenter.quitGame();
        // ShadowProcess records the kill of this process id instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
