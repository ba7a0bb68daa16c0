/*
 * Holds the banner flag, splash flag and app version read from the remote config; they start as
 * null, null and zero until the loader's setters fill them in.
 */
package asi.education.language.e;

/**
 * The values read from the remote config by AppUtils.loadRemoteConfig.
 */
public class RemoteConfig {

    private String showBanner = null;
    private String showSplash = null;
    private int appVersion = 0;

    public String getShowBanner() { return showBanner; }
    public String getShowSplash() { return showSplash; }
    public int getAppVersion() { return appVersion; }

    public void setShowBanner(String value) { showBanner = value; }
    public void setShowSplash(String value) { showSplash = value; }
    public void setAppVersion(int value) { appVersion = value; }
}
