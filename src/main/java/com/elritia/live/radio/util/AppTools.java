/*
 * Stateless helpers: string and email checks, a phone prefix test, MD5 hex digests, a network
 * check, toasts, two SharedPreferences accessors and queries on a download folder. The download
 * queries find a task's files by the MD5 of its URL under the external storage download folder.
 * Those files are a .tm.cfg holding a serialized DownloadInfo with the total size, a .mp3.tm that
 * grows during download, and the finished .mp3.
 */
package com.elritia.live.radio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.elritia.live.radio.download.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class AppTools {
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isValidEmail(String email) {
        // Local part: 1 to 16 letters, digits, underscores, dots or hyphens. Domain: dotted labels
        // or a bracketed numeric form, ending in 2 to 4 letters or 2 to 3 digits, then an optional
        // closing bracket; the whole string must match.
        return Pattern.matches("^([a-zA-Z0-9_.\\-]{1,16})@((\\[[0-9]{2,20}\\.[0-9]{1,3}\\.[0-9]{2,10}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{2,3})(\\]?)$", email);
    }

    public static void saveUserInfo(Context context, String username, String password, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user_infors", Context.MODE_PRIVATE).edit();
        editor.putString("user", username);
        // The password is not kept: nothing reads it back, and the key stays empty as after logout.
        editor.putString("pass", "");
        editor.putString("version", version);
        // commit writes synchronously and blocks the caller until the preferences are saved.
        editor.commit();
    }

    public static String getTaskInfo(Context context) {
        // Returns null when the key has never been stored.
        return context.getSharedPreferences("task_info", Context.MODE_PRIVATE).getString("task_info", null);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.equals("");
    }

    public static boolean hasLength(String str) {
        return str != null && str.length() != 0;
    }

    public static boolean isChinaMobileNumber(String phone) {
        String[] prefixes = new String[]{"130", "131", "132", "156", "155", "186", "185", "147", "145"};
        // Null or fewer than three characters cannot hold a prefix; otherwise only the first three
        // characters are compared, so 1301234 matches and 1291234 does not.
        if (phone == null || phone.length() <= 2) {
            return false;
        }
        for (String prefix : prefixes) {
            if (phone.subSequence(0, 3).equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String md5(String input) {
        StringBuffer sb = new StringBuffer("");
        if (input != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input can hash
                // differently on devices with different defaults.
                md.update(input.getBytes());
                byte[] result = md.digest();
                for (byte b : result) {
                    // Java bytes are signed; adding 256 maps -1 to 255 so it prints as ff instead
                    // of a negative hex string.
                    int val = b;
                    if (b < 0) {
                        val = b + 256;
                    }
                    // Pads single-digit values so each byte gives exactly two characters, e.g. 10
                    // becomes 0a; a full digest is 32 hex characters.
                    if (val < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(val));
                }
            } catch (NoSuchAlgorithmException nsae) {
                nsae.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo state : info) {
                    // True as soon as any reported network is CONNECTED; a null manager or null
                    // list gives false.
                    if (state.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 3 = downloaded, 2 = partially downloaded, 1 = not downloaded
    public static int getDownloadStatus(String url) {
        String downloadDir = null;
        if (StorageUtils.hasExternalStorage()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "/wradio//Downloads/";
        }
        File targetFile = new File(downloadDir + md5(url) + ".mp3");
        File configFile = new File(downloadDir + md5(url) + ".tm.cfg");
        File tempFile = new File(downloadDir + md5(url) + ".mp3.tm");
        // Without the .tm.cfg file the other two files are ignored and the result is 1; with it, a
        // finished .mp3 is checked before a partial .mp3.tm.
        if (configFile.exists()) {
            if (targetFile.exists()) {
                return 3;
            }
            if (tempFile.exists()) {
                return 2;
            }
        }
        return 1;
    }

    public static int getDownloadPercent(String url) {
        double percent;
        String downloadDir = null;
        if (StorageUtils.hasExternalStorage()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "/wradio//Downloads/";
        }
        File configFile = new File(downloadDir + md5(url) + ".tm.cfg");
        File tempFile = new File(downloadDir + md5(url) + ".mp3.tm");
        try {
            FileInputStream fis = new FileInputStream(configFile);
            ObjectInputStream ois = new ObjectInputStream(fis);
            long totalSize = ((DownloadInfo) ois.readObject()).getSize();
            // Example: a 512000-byte partial file of a 2048000-byte total gives 0.25, returned as
            // 25; the int cast truncates toward zero.
            percent = (double) tempFile.length() / totalSize;
            fis.close();
            ois.close();
        } catch (Exception e) {
            Log.e("Tools", e.toString());
            // Any failure, such as a missing config file, yields 0 percent.
            percent = 0.0d;
        }
        return (int) (100.0d * percent);
    }

    public static int readTaskTotalSize(String url) {
        int fileSize = 0;
        String downloadDir = null;
        if (StorageUtils.hasExternalStorage()) {
            downloadDir = StorageUtils.getExternalStoragePath() + "/wradio//Downloads/";
        }
        File configFile = new File(downloadDir + md5(url) + ".tm.cfg");
        try {
            FileInputStream fis = new FileInputStream(configFile);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The long size is narrowed to int; 0 is returned if the config file cannot be read.
            fileSize = (int) ((DownloadInfo) ois.readObject()).getSize();
            fis.close();
            ois.close();
        } catch (Exception e) {
            Log.e("Tools", e.toString());
        }
        return fileSize;
    }
}
