/*
 * Wraps the app's default SharedPreferences in typed getters and setters, each bound to one fixed
 * key under a shared prefix. The constructor opens the preferences and a single editor. Every
 * setter reuses that editor and commits at once, so the matching getter can read the new value as
 * soon as the setter returns.
 */
package asi.education.language.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Needs the Context only to reach the default preferences. The editor obtained here is kept
     * for the object's lifetime, so setters never create their own.
     */
    public AppSettings(Context context){
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * Banner and splash flags are stored as strings, not booleans, and read as "1" until a setter
     * writes something else.
     */
    public String getShowBanner() { return prefs.getString("asi.education.language.learnafrikaans:showbanner", "1"); }
    public boolean getConsent() { return prefs.getBoolean("asi.education.language.learnafrikaans:consent", false);}
    /**
     * Favorite and language have no default, so callers get null until a value is first saved.
     */
    public String getFavorite() { return prefs.getString("asi.education.language.learnafrikaans:favorite",null);}

    public String getLang() { return prefs.getString("asi.education.language.learnafrikaans:lang",null); }
    public int getLangIndex() {return prefs.getInt("asi.education.language.learnafrikaans:langindex", 13); }
    public boolean getAutoPlayAudio() { return prefs.getBoolean("asi.education.language.learnafrikaans:auto_play_audio", true); }
    public boolean getShowConsent() { return prefs.getBoolean("asi.education.language.learnafrikaans:showconsent", true); }
    public String getShowSplash() { return prefs.getString("asi.education.language.learnafrikaans:showsplash","1");}

        //save
    public void setAppVersion(int value){ editor.putInt("asi.education.language.learnafrikaans:appversion", value); editor.commit(); }
    public void setShowBanner(String value){
        editor.putString("asi.education.language.learnafrikaans:showbanner", value);
        editor.commit();
    }
    public void setConsent(boolean value){
        editor.putBoolean("asi.education.language.learnafrikaans:consent", value);
        editor.commit();
    }
    public void setFavorite(String value){
        editor.putString("asi.education.language.learnafrikaans:favorite", value);
        editor.commit();
    }

    public void setLang(String value) {
        editor.putString("asi.education.language.learnafrikaans:lang", value);
        editor.commit();
    }
    public void setLangIndex(int value) {
        editor.putInt("asi.education.language.learnafrikaans:langindex", value);
        editor.commit();
    }
    public void setAutoPlayAudio(boolean value) {
        editor.putBoolean("asi.education.language.learnafrikaans:auto_play_audio", value);
        editor.commit();
    }
    public void setShowConsent(boolean value) {
        editor.putBoolean("asi.education.language.learnafrikaans:showconsent", value);
        editor.commit();
    }
    public void setShowSplash(String value) {
        editor.putString("asi.education.language.learnafrikaans:showsplash", value);
        editor.commit();
    }
}
