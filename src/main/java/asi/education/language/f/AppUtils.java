/*
 * Gathers stateless static helpers for dialogs, HTTP fetching, a remote JSON config, display
 * metrics, colors, connectivity, and launching share or Play Store screens. The only chain between
 * them is loadRemoteConfig calling fetchUrl: fetchUrl returns the response body or throws, and
 * loadRemoteConfig turns any failure into a null result. The other helpers stand alone and share
 * no state.
 */
package asi.education.language.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import asi.education.language.e.RemoteConfig;
import asi.education.language.learnafrikaans.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppUtils {


	/**
	 * Returns true as soon as one item contains the substring, so an empty list gives false. A
	 * null item would throw NullPointerException on contains.
	 */
	public static boolean containsSubstring(String substring, List<String> items){
		boolean result = false;
		for(String item : items){
			if(item.contains(substring)){
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Only configures the builder, so the caller still has to create and show the dialog.
	 * defaultItem marks the preselected row, and the listener fires on each tap.
	 */
	public static AlertDialog.Builder createSingleChoiceDialog(Context context, String title, CharSequence[] items, int defaultItem, DialogInterface.OnClickListener listener) {
		// create AlertDialog Builder
		AlertDialog.Builder builder;
        // From Marshmallow on, the app's own dialog style is applied. Older releases fall back to
        // the platform Holo light theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        }

        builder.setTitle(title);
		builder.setSingleChoiceItems(items, defaultItem, listener);

        return builder;
	}

	/**
	 * Reads the whole response as text, appending a newline after each line, so a non-empty result
	 * ends with one. Any failure is logged and rethrown to the caller.
	 */
	public static String fetchUrl(String myurl) throws IOException{
		String result = "";

		BufferedReader reader = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) (new URL(myurl)).openConnection();
			conn.setRequestMethod("GET");
			// Timeouts are in milliseconds: up to 10 s to connect, and up to 5 s waiting on a read
			// before a SocketTimeoutException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			result = sb.toString();

		} catch(Exception e) {
			e.printStackTrace();

			// Rethrowing keeps the IOException signature because the try block can raise only
			// IOException or unchecked exceptions.
			throw e;

		} finally {
			// The reader stays null when connecting or opening the stream failed, so closing is
			// skipped. A close error is only logged so it cannot replace the result or the
			// original exception.
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static RemoteConfig loadRemoteConfig(){
        RemoteConfig result = null;

		// The remoteconfig.url system property overrides the endpoint. Without it, the built-in
		// address is used.
		String myurl = System.getProperty("remoteconfig.url", "https://files.example/api.txt?dl=1");

		try{
			String text = AppUtils.fetchUrl(myurl);

			// The body must be a JSON object with string fields showBanner and showSplash and an
			// integer appver. A missing key, malformed JSON or a network error all end in the
			// catch.
			JSONObject json = new JSONObject(text);
			result = new RemoteConfig();
			result.setShowBanner(json.getString("showBanner"));
			result.setShowSplash(json.getString("showSplash"));
			result.setAppVersion(json.getInt("appver"));
		}catch(Exception e){
			e.printStackTrace();
			// Null tells the caller that no usable config was loaded, so a partly filled config is
			// never returned.
			result = null;
		}

		return result;
	}

    public static int getScreenHeight(Activity activity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The pixel size comes from the default display of the activity's window manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager conn = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, info is null, which counts as offline.
		NetworkInfo info = conn.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

    public static int getColorCompat(Context c, int id) {
        // The two-argument getColor exists from Marshmallow on. Passing a null theme resolves the
        // plain color, like the older one-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return c.getResources().getColor(id, null);
        } else {
            return c.getResources().getColor(id);
        }
    }

	public static void shareText(Context context, String text){
		try {
			final String PLAY_STORE_APP_LINK = "https://play.google.com/store/apps/details?id=";
			final String appLink = PLAY_STORE_APP_LINK + context.getPackageName();

			final Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, text);
			share.setType("text/plain");

			// Only apps whose package name contains one of the listed fragments get a targeted
			// intent. Each such intent carries the text as its subject and the store link as its
			// body.
			List<Intent> intents = new ArrayList<>();
			List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(share, 0);
			for (ResolveInfo info : activities) {
				String packageName = info.activityInfo.packageName;
				if(packageName.contains("facebook") || packageName.contains("twitter")
						|| packageName.contains("mail") || packageName.contains("gm")
						|| packageName.contains("sms")) {


					Intent targetedShareIntent = new Intent();
					targetedShareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
					targetedShareIntent.setAction(Intent.ACTION_SEND);
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, appLink);
					targetedShareIntent.putExtra(Intent.EXTRA_STREAM, context.getString(R.string.app_name));
					targetedShareIntent.setType("text/plain");
					targetedShareIntent.setPackage(packageName);

					intents.add(targetedShareIntent);
				}
			}

			// The first targeted intent becomes the chooser's main target, and the rest are
			// offered as extra entries. If no app matched, remove(0) throws
			// IndexOutOfBoundsException, which the catch logs, so nothing opens.
			Intent chooser = Intent.createChooser(intents.remove(0), "Share");
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
			context.startActivity(chooser);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void openPlayStoreSearch(final Context context){
		try {
			// The market scheme opens the Play Store app. Without a handler, the same search opens
			// as a web URL, and a failure there is not caught.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub: ")));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub: ")));
		}
	}

    public static void openPlayStoreApp(final Context context, final String packageName){
		try {
			// Tries the Play Store app first and falls back to the web details page for the same
			// package if no activity handles the market scheme.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

}
