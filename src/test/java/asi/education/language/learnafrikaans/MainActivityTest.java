/*
 * Launches MainActivity under Robolectric and checks what its background config load leaves in
 * shared preferences. It covers both a reachable local server and an unreachable address. The
 * remote URL comes from the system property that AppUtilsTest.serve or the test itself sets.
 */
package asi.education.language.learnafrikaans;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import asi.education.language.f.AppSettings;
import asi.education.language.f.AppUtilsTest;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private AppSettings launch() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 40 × 50 ms = 2 s until the version key appears, since the load runs on
        // its own thread. Without a server the key never appears, so that test waits the full two
        // seconds.
        for (int i = 0; i < 40 && !prefs.contains("asi.education.language.learnafrikaans:appversion"); i++) {
            Thread.sleep(50);
        }
        return new AppSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchSavesTheRemoteConfig() throws Exception {
        HttpServer server = AppUtilsTest.serve(200, "{\"showBanner\":\"0\",\"showSplash\":\"2\",\"appver\":42}");
        AppSettings settings = launch();
        server.stop(0);
        assertEquals("0", settings.getShowBanner());
        assertEquals("2", settings.getShowSplash());
        assertEquals(42, prefs.getInt("asi.education.language.learnafrikaans:appversion", 0));
    }

    @Test
    public void launchWithNoServerKeepsTheDefaults() throws Exception {
        // Nothing listens on port 1 locally, so the fetch fails and the defaults "1", "1" and 0
        // must stay.
        System.setProperty("remoteconfig.url", "http://127.0.0.1:1/api.txt");
        AppSettings settings = launch();
        assertEquals("1", settings.getShowBanner());
        assertEquals("1", settings.getShowSplash());
        assertEquals(0, prefs.getInt("asi.education.language.learnafrikaans:appversion", 0));
    }
}
