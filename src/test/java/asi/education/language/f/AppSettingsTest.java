/*
 * Checks that the settings fall back to fixed defaults when no preferences are stored, and that
 * every setter's value is still there for a new instance. Both tests run under Robolectric with
 * the application context. This shows that the values live in the default shared preferences, not
 * in the object.
 */
package asi.education.language.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsOnEmptyPreferences() {
        // Nothing has been written yet, so each getter has to return its own built-in default: the
        // flags read "1", consent is off, the strings are null, the index is 13, and autoplay and
        // the consent prompt are on.
        AppSettings settings = new AppSettings(context);
        assertEquals("1", settings.getShowBanner());
        assertEquals("1", settings.getShowSplash());
        assertFalse(settings.getConsent());
        assertNull(settings.getFavorite());
        assertNull(settings.getLang());
        assertEquals(13, settings.getLangIndex());
        assertTrue(settings.getAutoPlayAudio());
        assertTrue(settings.getShowConsent());
    }

    @Test
    public void settersAreReadBack() {
        AppSettings settings = new AppSettings(context);
        settings.setShowBanner("0");
        settings.setShowSplash("2");
        settings.setConsent(true);
        settings.setFavorite("hallo");
        settings.setLang("af");
        settings.setLangIndex(4);
        settings.setAutoPlayAudio(false);
        settings.setShowConsent(false);
        settings.setAppVersion(9);

        // A fresh instance has to read everything back from storage. The version has no getter
        // here, so it is checked in the preferences under its full key.
        settings = new AppSettings(context);
        assertEquals("0", settings.getShowBanner());
        assertEquals("2", settings.getShowSplash());
        assertTrue(settings.getConsent());
        assertEquals("hallo", settings.getFavorite());
        assertEquals("af", settings.getLang());
        assertEquals(4, settings.getLangIndex());
        assertFalse(settings.getAutoPlayAudio());
        assertFalse(settings.getShowConsent());
        assertEquals(9, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("asi.education.language.learnafrikaans:appversion", 0));
    }
}
