/*
 * Checks PayCenter.checkAppVersion against a local UpdateServer that answers with a chosen
 * VersionID and Compulsory flag, reading the update fields it returns as a table, or null. Each
 * test points ServerUtil.updateUrl at its own server, and the @After stops whichever one is still
 * held.
 */
package cn.jj.BlackWingsSecond;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private UpdateServer server;

    @Before
    public void startGame() {
        Robolectric.buildActivity(BlackWingsSecond.class).setup();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private Hashtable checkAgainst(String versionId, String compulsory) throws Exception {
        // Port 0 binds any free loopback port, and url() reports the one chosen.
        server = new UpdateServer(0, "<Update><LastVersion><VersionID>" + versionId + "</VersionID>"
                + "<FileURL>http://localhost/game.apk</FileURL><HashCode>abc123</HashCode>"
                + "<Comment>新版本</Comment><Compulsory>" + compulsory + "</Compulsory></LastVersion></Update>");
        ServerUtil.updateUrl = server.url();
        return PayCenter.checkAppVersion();
    }

    @Test
    public void newerVersionGivesTheUpdate() throws Exception {
        Hashtable update = checkAgainst("2", "0");
        assertEquals("2", update.get("VersionID"));
        assertEquals("http://localhost/game.apk", update.get("FileURL"));
        assertEquals("abc123", update.get("HashCode"));
        assertEquals("新版本", update.get("Comment"));
        assertEquals("0", update.get("Compulsory"));
    }

    @Test
    public void sameVersionGivesAnUpdateOnlyWhenCompulsory() throws Exception {
        // The first server is stopped here because the field is about to be replaced by a new one.
        assertNull(checkAgainst("1", "0"));
        server.stop();
        assertEquals("1", checkAgainst("1", "1").get("Compulsory"));
    }

    @Test
    public void noServerGivesNull() throws Exception {
        checkAgainst("2", "1");
        // After stopping, updateUrl still names the closed port, so the check finds no server;
        // nulling the field keeps @After from stopping it a second time.
        server.stop();
        server = null;
        assertNull(PayCenter.checkAppVersion());
    }
}
