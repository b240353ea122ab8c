/*
 * Collects stateless helpers that query the Android framework for locale, network, screen,
 * storage, package metadata and device identity, and that start sharing, clipboard and home-screen
 * shortcut actions. Most take a Context or Activity and call straight into system services, so
 * they need a live, non-null context. The clipboard helpers also set a "clipboard_value" flag in
 * BrowserSettings, true after this app copies text and false after it reads the clipboard. The two
 * metadata readers share one fallback chain of marker strings.
 */
package com.kk.browser.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public final class AppUtils
{
	public static String nightModeKey = "night_mode";
	public static String adSweepKey = "ad_sweep";
	
	public static String getLanguage(Context context){
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	
	public static boolean isChineseLocale(Context context){
		// True for every Chinese variant, since only the "zh" prefix of the language code is
		// tested.
		return getLanguage(context).startsWith("zh");
	}
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager connMgr =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Counts a network that is still connecting as connected, unlike getNetworkType, which
		// needs the CONNECTED state.
		return info != null && info.isConnectedOrConnecting(); 
	}
	
	public static String getNetworkType(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is "wifi"; a
		// network type the device lacks gives a null NetworkInfo and is skipped.
		if(wifiInfo != null &&  wifiInfo.getState() == NetworkInfo.State.CONNECTED){			
			return "wifi";
		}
		if(mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED){			
			return "mobile";
		}else{
			return "none";
		}
	}
	
	public static int getDpiBucket(Activity activity){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		// Maps densityDpi to a bucket number: 240 gives 24, 120 gives 12, and 160 or any other
		// value, such as 320, falls through to 16.
		switch(density){
		case 240:
			return 24;
		case 120:
			return 12;
		case 160:
		default:
			return 16;
		}
	}
	
	/**
	 * Returns null only when no stream is opened; otherwise it returns the text read so far, since
	 * an IOException stops reading without being reported.
	 */
	public static String readRawResource(final Context context,
			final int resourceId) {
		final InputStream inputStream = context.getResources()
				.openRawResource(resourceId);

		String body = null;

		if (inputStream != null) {
			StringBuilder stringBuilder = new StringBuilder();

			if (inputStream != null) {
				try {
					final BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"));

					String nextLine;

					while ((nextLine = bufferedReader.readLine()) != null) {
						// Drops empty lines and lines that begin with "//"; an indented "  //"
						// line is kept because nothing is trimmed. Each kept line gets a trailing
						// "\n".
						if (nextLine.length() > 0 && !nextLine.startsWith("//")) {
							stringBuilder.append(nextLine).append("\n");
						}
					}
				} catch (IOException e) {
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException ignoredException) {
					}
				}
			}

			body = stringBuilder.toString();
		}

		return body;
	}
	
	public static int dpToPx(Context context,float dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int)(dp*scale+0.5f);
	}
	
	/**
	 * Width of the display in pixels.
	 */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Height of the display in pixels.
	 */
	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Shows an error dialog as a side effect whenever storage is not mounted, so call it only
	 * where a dialog may appear.
	 */
	public static boolean isExternalStorageReady(Context context) {
		boolean ready = false;
		
		String extStorageState = Environment.getExternalStorageState();
		
		if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
			ready = true;
		} else {
			int errorId;
			
			// Storage shared over USB gets the unavailable message; every other non-mounted state
			// gets the no-card message.
			if (extStorageState.equals(Environment.MEDIA_SHARED)) {
				errorId = R.string.sd_card_error_unavailable;
			} else {
				errorId = R.string.sd_card_error_no_sd;
			}
			DialogUtils.showMessageDialog(context, errorId);
		}
		
		return ready;
	}
	
	/**
	 * Reads versionName from an APK file on disk, whether or not that APK is installed; null when
	 * the file is no readable APK.
	 */
	public static String getArchiveVersionName(Context context,
			String apkArchiveFilePath){
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkArchiveFilePath,
				PackageManager.GET_ACTIVITIES);
		if (packageInfo == null) {
			return null;
		}
		return packageInfo.versionName;
		
	}
	
	public static String getDeviceUuid(Context context){
		TelephonyManager tm = (TelephonyManager) context 
		        .getSystemService(Context.TELEPHONY_SERVICE); 

		       final String tmDevice, tmSerial, androidId; 
		       // Concatenating with "" turns a null id into the string "null", so a missing value
		       // still hashes instead of throwing.
		       tmDevice = "" + tm.getDeviceId(); 
		       tmSerial = "" + tm.getSimSerialNumber(); 

		       androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), 
		               android.provider.Settings.Secure.ANDROID_ID); 

		       // The Android ID hash fills the high 64 bits; the low 64 bits hold the device-id
		       // hash shifted up 32 and the SIM-serial hash, masked with 0xffffffffL so its sign
		       // bits cannot overwrite the upper half.
		       UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL)); 
		       String uniqueId = deviceUuid.toString();
		   
		  // Strips the four hyphens from the 8-4-4-4-12 UUID text, e.g.
		  // 123e4567-e89b-12d3-a456-426614174000 becomes the 32 hex characters
		  // 123e4567e89b12d3a456426614174000.
		  return uniqueId.substring(0,8)+uniqueId.substring(9,13)+uniqueId.substring(14,18)+uniqueId.substring(19,23)+uniqueId.substring(24);
	}
	
	public static void shareText(Activity activity,String title, String contentMsg){
		// Does nothing when either argument is null; when no app can take the share, the exception
		// is swallowed and the user sees nothing.
		if(title!=null && contentMsg!=null){			
			Intent shareIntent = new Intent();  
			shareIntent.setAction(Intent.ACTION_SEND);  
			shareIntent.setType("text/plain");  
			shareIntent.putExtra(Intent.EXTRA_TEXT, contentMsg);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);  
			try {
				activity.startActivity(Intent.createChooser(shareIntent,
						activity.getString(R.string.share_chooser_title)));
			} catch (ActivityNotFoundException e) {
				
			}  		
		}
		
	}
	public static void copyToClipboard(Context context,String value,String toastMsg){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(value);
		if(toastMsg!=null && toastMsg.length()>0){			
			Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
		}
		// Marks the clipboard as written by this app; getClipboardText resets the flag to false.
		BrowserSettings.getInstance().putBoolean(
				"clipboard_value", true);
	}
	
	public static String getClipboardText(Context context){
		
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		BrowserSettings.getInstance().putBoolean(
				"clipboard_value", false);
		// Returns an empty string, never null, when the clipboard holds no text.
		return clipboard.getText()!=null?clipboard.getText().toString():"";
	}
	
	/**
	 * <p>创建桌面快捷图标</p>
	 *
	 * @param activity
	 * @param shortcutName
	 * @param uri
	 */
	public static void createShortcut(Activity activity, String shortcutName, String uri){
		
		if(shortcutName!=null && uri!=null){
			// Broadcasts the launcher's install-shortcut action; a launcher that doesn't handle it
			// ignores the broadcast, and nothing reports back either way.
			String action = "com.android.launcher.action.INSTALL_SHORTCUT";
			Intent intent = new Intent(action);
			// Asks the launcher not to add a second shortcut with the same name.
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
			Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
					activity.getApplicationContext(), R.drawable.ic_launcher);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,icon);

			// Tapping the shortcut opens BrowserMainActivity with uri as its data.
			Intent intent2 = new Intent(activity, BrowserMainActivity.class);
			if(uri!=null){
				intent2.setData(Uri.parse(uri));
			}
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

			activity.sendBroadcast(intent);
		}
	}
	
    /**
     * Fallback order: a null context gives "001.001.nul". Otherwise the application meta-data
     * supplies channel_id, or "001.001.str" when the key is absent. Any exception there, such as a
     * null metaData bundle, switches to the meta-data of the activity named by the context's
     * class. There, a missing bundle leaves "", a missing key gives null, and a missing component
     * gives "001.001.not".
     */
    public static String getChannelId(Context context) {
    	String channelId = "";
        if (context == null) {
            return "001.001.nul";
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("channel_id");
            if (channelId != null) {
                channelId = channelId.toString();
            } else {
            	channelId = "001.001.str";
            }
        } catch (Exception e) {
            try {
                PackageManager pm = context.getPackageManager();
                // This fallback only finds meta-data when the context's class is itself a declared
                // activity; for any other class getActivityInfo throws NameNotFoundException.
                String classname = context.getClass().getName();
                ComponentName cn = new ComponentName(context.getPackageName(), classname);
                ActivityInfo info = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                if (bundle != null) {
                	channelId = bundle.getString("channel_id");
                }
            } catch (PackageManager.NameNotFoundException nnf) {
            	channelId = "001.001.not";
            }
        }
        return channelId;
    }
    
    /**
     * Same fallback chain as getChannelId, applied to the product_id key, with the markers "null",
     * "str" and "not" in place of the channel ones.
     */
    public static String getProductId(Context context) {
    	String productId = "";
        if (context == null) {
            return "null";
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            productId = appInfo.metaData.getString("product_id");
            if (productId != null) {
            	productId = productId.toString();
            } else {
            	productId = "str";
            }
        } catch (Exception e) {
            try {
                PackageManager pm = context.getPackageManager();
                String classname = context.getClass().getName();
                ComponentName cn = new ComponentName(context.getPackageName(), classname);
                ActivityInfo info = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                if (bundle != null) {
                	productId = bundle.getString("product_id");
                }
            } catch (PackageManager.NameNotFoundException nnf) {
            	productId = "not";
            }
        }
        return productId;
    }
    
    public static String getAppPackageName(Context context){
        return context.getPackageName();
    }
}
