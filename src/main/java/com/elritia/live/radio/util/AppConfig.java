/*
 * Holds process-wide mutable state as public static fields: playback and UI flags, counters,
 * stream and site addresses, shared thread pools, button references and item lists that other code
 * reads and writes directly. Its methods choose between the two live stream addresses and format
 * second counts for display. They also persist one AccountInfo by Java serialization to a single
 * file under CachePaths.tempSessionPath, which saveUserData writes and loadUserData reads back.
 */
package com.elritia.live.radio.util;

import android.util.SparseArray;
import android.widget.Button;

import com.elritia.live.radio.cache.UserDatabase;
import com.elritia.live.radio.model.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppConfig {

	public static String playUrl;
	public static String currentUrl;
	public static String serverUrl;

	public static boolean isRunning = false;
	public static boolean isAtLeftEdge = false;
	public static boolean isAutoPlay = true;
	public static boolean isMuted = false;
	public static boolean isDebug = false;
	public static boolean isCameraPhoto = true;
	public static boolean isSyncing = false;
	public static boolean isEnabled = false;

	public static int topBarBottom = 0;
	public static int statusBarHeight = 0;
	public static int volumeLevel = 0;
	public static int selectedIndex = 0;
	public static int lastPosition = 0;
	public static int bufferPercent = 0;
	public static int errorCode = 0;
	public static int currentPage = 0;
	public static int retryTimes = 0;
	public static int unreadCount = 0;
	public static int listPosition = 0;
	public static int maxItems = 0;
	public static int defaultVolume = -100;
	public static int maxVolume = 50;
	public static int minVolume = 50;
	public static String appVersionCode = "28";
	public static String timeoutSeconds = "60";
	public static long heartbeatInterval = 300000L;
	public static long requestTimeout = 30000L;
	public static String defaultTab = "0";

	/**
	 * These stream fields are reassigned on each save or load call and are closed before that
	 * method returns on success.
	 */
	private static ObjectOutputStream userOutputStream;
	private static ObjectInputStream userInputStream;
	
	/**
	 * Fixed pool of ten worker threads, created when the class is first loaded and shared by any
	 * caller.
	 */
	public static ExecutorService downloadExecutor = Executors.newFixedThreadPool(10);
	/**
	 * Six-thread pool; AppUpdater.startDownload submits the update download to it.
	 */
	public static ExecutorService apkExecutor = Executors.newFixedThreadPool(6);
	
	public static Map extraMap = null;
	public static Button playButton = null;
	public static Button stopButton = null;
	public static Button recordButton = null;
	public static Button favoriteButton = null;
	public static List favoriteList = new ArrayList();
	public static List historyList = new ArrayList();
	public static List channelList = new ArrayList();
	public static List downloadList = new ArrayList();
	public static List recentList = new ArrayList();
	public static List playlistItems = new ArrayList();
	public static UserDatabase currentChannel = null;
	
	public static String currentTitle = null;
	public static String currentTag = "";
	
	public static boolean isRecording = false;
	public static boolean isDownloading = true;
	public static boolean isSeeking = false;
	public static boolean isVisible = false;
	public static boolean isLocked = false;
	public static boolean isUpdating = false;
	public static boolean isFullscreen = false;
	public static boolean isConnected = false;
	public static boolean isNetworkOk = false;
	public static boolean isLoginRequired = true;
	public static boolean isCached = false;
	public static boolean isStopped = false;
	public static boolean isSoundOn = false;
	public static boolean isBackground = true;
	public static boolean isFirstLaunch = false;
	public static boolean isAutoUpdate = true;
	/**
	 * Read by AppUpdater.downloadApk: when true, download progress is posted to the dialog and the
	 * process exits right after the installer is launched.
	 */
	public static boolean exitAfterInstall = false;
	
	public static String apkDownloadUrl = "http://www.app-site.example/release/wradio.apk";
	public static String websiteUrl = "http://www.app-site.example";
	public static String mmsStreamUrl = "mms://mms.stream-host.example/kzdt_new";
	public static String hlsStreamUrl = "http://m3u8.stream-host.example:1935/SRT_Live/WRADIO.stream/playlist.m3u8";
	public static String cachedUserName = null;
	public static String cachedPassword = null;
	public static String pageSize = "2";
	public static String frontPage = "5";
	public static String lastChannelId = "0";
	// the host-level progress of the program on air, as numeric text
	public static String hostLevelProgress;
	
	public static long lastPlayTime = 0L;
	public static long lastSyncTime = 0L;
	
	/**
	 * Selects which of the two stream addresses getStreamUrl returns; toggleStreamUrl flips it.
	 */
	public static boolean useHlsStream = true;

	public static SparseArray iconCache = new SparseArray();
	public static Integer pendingId = null;

	public static String getStreamUrl() {
		return useHlsStream ? hlsStreamUrl : mmsStreamUrl;
	}
	
	// Formats a duration in seconds as m'ss'' (or ss'' up to 60 seconds)
	public static String formatDuration(String durationStr) {
		// Stays empty when parsing fails, so a null or non-numeric input yields an empty string.
		String durationFormatted = "";
		try {
			int duration = Integer.valueOf(durationStr).intValue();
			// Up to and including 60 the value is shown as seconds only: 7 gives 07'' and 60 gives
			// 60''.
			if (duration <= 60) {
				durationFormatted = duration < 10 ? "0" + duration + "''" : duration + "''";
			} else {
				// Example: 125 gives minutes 2 and seconds 5, formatted as 2'05''.
				int minutes = duration / 60;
				int seconds = duration - minutes * 60;
				durationFormatted = String.valueOf(minutes) + "'" + (seconds < 10 ? "0" + seconds + "''" : seconds + "''");
			}
		} catch (Exception e) {
		}
		return durationFormatted;
	}
	
	/**
	 * Prints the object's toString to standard output and ignores null; logObject does exactly the
	 * same.
	 */
	public static void printObject(Object obj) {
        if (obj != null) {
            String name = obj.toString();
            System.out.println(name);
        }
    }

    /**
     * Returns true once the object is written and false after printing any exception; writeObject
     * throws if the object's class is not serializable.
     */
    public static boolean saveUserData(AccountInfo userInfo) {
        try {
            File tempDir = new File(CachePaths.tempSessionPath);
            // Creates the session folder first, otherwise the file creation below fails.
            if (!tempDir.isDirectory()) {
                tempDir.mkdirs();
            }
            File userFile = new File(CachePaths.tempSessionPath + "/userTemp.data");
            if (!userFile.exists()) {
                userFile.createNewFile();
            }
            // Opening a FileOutputStream truncates the file, so each save replaces the previous
            // account instead of appending to it.
            userOutputStream = new ObjectOutputStream(new FileOutputStream(userFile));
            userOutputStream.writeObject(userInfo);
            userOutputStream.close();
            return true;
        } catch (Exception e) {
            printObject(e);
            return false;
        }
    }
    
    /**
     * Flips the stream choice and returns the newly selected address, so successive calls
     * alternate between the two.
     */
    public static String toggleStreamUrl() {
        useHlsStream = !useHlsStream;
        return getStreamUrl();
    }
    
    public static void logObject(Object obj) {
        if (obj != null) {
            String name = obj.toString();
            System.out.println(name);
        }
    }
    
    /**
     * Returns null when the file does not exist yet or cannot be read or cast; the exception is
     * printed, not rethrown.
     */
    public static AccountInfo loadUserData() {
        AccountInfo userInfo = null;
        try {
        	File userFile = new File(CachePaths.tempSessionPath + "/userTemp.data");
            if (userFile.exists()) {
                userInputStream = new ObjectInputStream(new FileInputStream(userFile));
                // The cast holds only for a file written by saveUserData with an AccountInfo.
                userInfo = (AccountInfo) userInputStream.readObject();
                userInputStream.close();
            }
        } catch (Exception e) { 
            printObject(e);
            userInfo = null;
        }
        return userInfo;
    }
}
