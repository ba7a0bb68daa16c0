/*
 * On launch, reads the remote config on a background thread and copies its three values into the
 * app's stored settings. The settings object is built first on the main thread, and the worker
 * thread only writes to it.
 */
package asi.education.language.learnafrikaans;

import android.app.Activity;
import android.os.Bundle;

import asi.education.language.e.RemoteConfig;
import asi.education.language.f.AppSettings;
import asi.education.language.f.AppUtils;

/**
 * The launcher activity: loads the remote config off the main thread and saves it in the settings.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppSettings settings = new AppSettings(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteConfig config = AppUtils.loadRemoteConfig();
                // A null config leaves every stored setting untouched. The version is written
                // last, and the launch test waits for exactly that key.
                if (config != null) {
                    settings.setShowBanner(config.getShowBanner());
                    settings.setShowSplash(config.getShowSplash());
                    settings.setAppVersion(config.getAppVersion());
                }
            }
        }).start();
    }
}
