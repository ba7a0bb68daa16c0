/*
 * Tests the static helpers in AppUtils under Robolectric: text and dialog helpers, screen and
 * network queries, share and store intents, and fetching the remote config over HTTP. Intents are
 * checked through the activity's shadow, and installed apps are faked through the package manager
 * shadow. HTTP tests run a small local server through serve, which rewrites the remoteconfig.url
 * system property. Other test classes reuse that helper too.
 */
package asi.education.language.f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Parcelable;

import asi.education.language.e.RemoteConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Points remoteconfig.url at a server on this machine that answers with this status and body. */
    public static HttpServer serve(final int status, final String body) throws IOException {
        // Port 0 lets the system pick a free port, so parallel or repeated servers never clash.
        // The real port is read back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                // The length is the UTF-8 byte count, not the character count, so the body is
                // never cut short.
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // Overwrites a process-wide property, so the most recent serve call decides where the next
        // fetch goes.
        System.setProperty("remoteconfig.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api.txt");
        return server;
    }

    @Test
    public void containsSubstring() {
        // The match is on substrings of the list entries, so "af" is found inside "af_ZA". An
        // empty list always gives false.
        assertTrue(AppUtils.containsSubstring("af", Arrays.asList("en", "af_ZA")));
        assertFalse(AppUtils.containsSubstring("de", Arrays.asList("en", "af_ZA")));
        assertFalse(AppUtils.containsSubstring("af", new ArrayList<String>()));
    }

    @Test
    public void singleChoiceDialogShowsItemsAndReportsClicks() {
        final List<Integer> clicked = new ArrayList<>();
        AlertDialog dialog = AppUtils.createSingleChoiceDialog(activity, "Language",
                new CharSequence[]{"English", "Afrikaans"}, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked.add(which);
                    }
                }).show();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Language", shadow.getTitle().toString());
        assertArrayEquals(new CharSequence[]{"English", "Afrikaans"}, shadow.getItems());
        // The checked index passed in (1) must show as the selected row before any click.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadow.clickOnItem(0);
        assertEquals(Arrays.asList(0), clicked);
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void screenSize() {
        // The expected pixel sizes equal the dp values set in the qualifiers.
        assertEquals(400, AppUtils.getScreenWidth(activity));
        assertEquals(700, AppUtils.getScreenHeight(activity));
    }

    @Test
    public void networkAvailability() {
        assertTrue(AppUtils.isNetworkAvailable(activity));
        // Robolectric starts with a connected network; clearing the active network info must turn
        // the result false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(activity));
    }

    @Test
    public void colorCompat() {
        assertEquals(Color.BLACK, AppUtils.getColorCompat(activity, android.R.color.black));
    }

    /**
     * Registers a fake app that resolves the given intent, with its component named package plus
     * ".Main".
     */
    private void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void shareTextOffersMatchingAppsOnly() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        install(send, "org.example.notes");
        AppUtils.shareText(activity, "Hallo");
        // With only a non-matching app installed, shareText starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (String packageName : new String[]{"com.facebook.katana", "com.google.android.gm", "com.example.sms"}) {
            install(send, packageName);
        }
        AppUtils.shareText(activity, "Hallo");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The first matching app becomes the chooser's main intent with an explicit component. The
        // notes app installed earlier is left out.
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.Main"), main.getComponent());
        assertEquals("Hallo", main.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                main.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Learn Afrikaans", main.getStringExtra(Intent.EXTRA_STREAM));
        // The other matching apps become initial intents, in the order they were installed.
        Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, rest.length);
        assertEquals("com.google.android.gm", ((Intent) rest[0]).getPackage());
        assertEquals("com.example.sms", ((Intent) rest[1]).getPackage());
    }

    @Test
    public void playStoreFallsBackToTheWeb() {
        AppUtils.openPlayStoreApp(activity, "a.b");
        // Without activity checks, the market URIs start directly, even though nothing handles
        // them.
        assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());
        AppUtils.openPlayStoreSearch(activity);
        assertEquals("market://search?q=pub: ", shadowOf(activity).getNextStartedActivity().getDataString());

        // From here, starting an intent that nothing resolves fails, so the helpers must fall back
        // to the web page the fake browser handles.
        shadowOf(activity.getApplication()).checkActivities(true);
        String[] pages = {"http://play.google.com/store/apps/details?id=a.b", "https://play.google.com/store/search?q=pub: "};
        for (String page : pages) {
            install(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), "org.example.browser");
        }
        AppUtils.openPlayStoreApp(activity, "a.b");
        // The fallback for a details page uses http, while the search fallback uses https, exactly
        // as listed in pages.
        assertEquals(pages[0], shadowOf(activity).getNextStartedActivity().getDataString());
        AppUtils.openPlayStoreSearch(activity);
        assertEquals(pages[1], shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fetchUrlRejoinsLinesAndThrowsOnErrorStatus() throws Exception {
        HttpServer server = serve(200, "one\r\ntwo");
        // CRLF is split into lines, and each line is rejoined with a trailing "\n", so two lines
        // give "one\ntwo\n".
        assertEquals("one\ntwo\n", AppUtils.fetchUrl(System.getProperty("remoteconfig.url")));
        server.stop(0);
        // A 500 status must surface as an IOException rather than returning the body.
        server = serve(500, "fault");
        try {
            AppUtils.fetchUrl(System.getProperty("remoteconfig.url"));
            fail();
        } catch (IOException expected) {
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void loadRemoteConfigNeedsEveryKey() throws Exception {
        HttpServer server = serve(200, "{\"showBanner\":\"0\",\"showSplash\":\"2\",\"appver\":7}");
        RemoteConfig config = AppUtils.loadRemoteConfig();
        server.stop(0);
        assertEquals("0", config.getShowBanner());
        assertEquals("2", config.getShowSplash());
        assertEquals(7, config.getAppVersion());
        server = serve(200, "{\"showBanner\":\"0\",\"appver\":7}");
        // The body lacks showSplash, so the whole result is null instead of a partly filled
        // config.
        assertNull(AppUtils.loadRemoteConfig());
        server.stop(0);
    }
}
