/*
 * Runs the in-app update: showUpdateDialog asks the user, UpdateConfirmListener closes that prompt
 * and calls startDownload, which opens a progress dialog and queues an ApkDownloadTask on
 * AppConfig.apkExecutor. On that worker thread, downloadApk fetches the archive and posts
 * DownloadProgressTask or DownloadFailedTask through the updater's handler. It then checks the
 * archive's signature against the installed app and launches the system package installer. The
 * context must be an Activity, because it is cast to one after the installer starts.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.elritia.radio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public final class AppUpdater {
	private UpdateCallback callback = null;
	Context context = null;
	String apkFileName = "wradio.apk";
	String saveDir = StorageUtils.getExternalStoragePath() + "/wradio/loacal_record_file/";
	AlertDialog updateDialog = null;
	/**
	 * Bound to the looper of the thread that constructs the updater, so posted dialog updates run
	 * on that thread.
	 */
	Handler handler = new Handler();
	String downloadUrl = null;

	// Sets the dialog's private "mShowing" flag so that a button click does not close it (false) or lets it close (true).
	static void setDialogShowing(AlertDialog dialog, boolean showing) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, showing);
			dialog.dismiss();
		} catch (Exception ex) {
		}
	}

	static void downloadApk(AppUpdater updater, String url, String savePath) {
		InputStream input = null;
		File file = new File(savePath);
		FileOutputStream output = null;
		try {
			if (!file.exists()) {
				// An existing file is deleted and recreated so no bytes of an earlier download
				// remain.
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.connect();
			// Progress reporting is tied to the exit-after-install flag; when it is false the
			// progress dialog keeps its initial message.
			boolean reportProgress = AppConfig.exitAfterInstall;
			if (conn.getResponseCode() == 200) {
				int fileSize = conn.getContentLength();
				// A second request streams the body; the first connection supplies only the status
				// code and the content length.
				input = new URL(url).openStream();
				
				output = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int downloaded = 0;
				int prevProgress = 0;
				while (true) {
					int readCount = input.read(buffer);
					if (readCount <= 0) {
						break;
					}
					if (reportProgress) {
						downloaded += readCount;
						// Example: 51200 bytes of 204800 gives 25; a task is posted only when this
						// whole percent changes, so at most one post per percent.
						int progress = (downloaded * 100) / fileSize;
						if (progress != prevProgress) {
							updater.handler.post(new DownloadProgressTask(updater, progress));
							prevProgress = progress;
						}
					}
					output.write(buffer, 0, readCount);
				}
				output.flush();
				// Nothing is installed unless the archive passes the signature check; a rejected
				// file is deleted and failure is reported.
				if (!isSignedLikeInstalledApp(updater.context, file)) {
					file.delete();
					updater.handler.post(new DownloadFailedTask(updater));
					try {
						input.close();
						output.close();
					} catch (Exception ex) {
					}
					return;
				}
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW");
				// Hands the archive to the system package installer by its file URI and the APK
				// MIME type.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				updater.context.startActivity(intent);
				((Activity) updater.context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				if (AppConfig.exitAfterInstall) {
					System.exit(0);
					return;
				}
				try {
					input.close();
					output.close();
					return;
				} catch (Exception ex) {
					return;
				}
			}
			// Reached for any status other than 200.
			updater.handler.post(new DownloadFailedTask(updater));
			try {
				input.close();
				output.close();
			} catch (Exception ex) {
			}
		} catch (Exception e) {
			updater.handler.post(new DownloadFailedTask(updater));
			try {
				input.close();
				output.close();
			} catch (Exception ex) {
			}
		} catch (Throwable th) {
			try {
				input.close();
				output.close();
			} catch (Exception ex) {
			}
			throw th;
		}
	}

	// Accepts the archive only if it is this app's package, signed with the same certificates as the installed app.
	private static boolean isSignedLikeInstalledApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo returns null for a file it cannot parse, which counts as a
			// rejection below.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// The sets are compared, so signer order does not matter, but every signer must match
			// on both sides.
			return new HashSet<Object>(Arrays.asList(archive.signatures)).equals(new HashSet<Object>(Arrays.asList(installed.signatures)));
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean isUpdateAvailable(Context context, String remoteVersion) {
		try {
			// The installed version code must be strictly lower: installed 27 and remote 28 give
			// true, equal codes give false, and a non-numeric remote value throws and yields
			// false.
			if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode < Integer.valueOf(remoteVersion).intValue()) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}

	}

	public AppUpdater(Context context, String downloadUrl) {
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	static void startDownload(AppUpdater updater) {
		// The progress dialog has only an exit button, and that button ends the process.
		updater.updateDialog = new AlertDialog.Builder(updater.context).setMessage(R.string.updataapk_tost3).setNegativeButton(R.string.exit, new ExitDialogListener(updater)).setTitle("\u65b0\u7248\u672c\u4e0b\u8f7d\u4e2d...").show();
		// Keeps the dialog open while the download runs on the executor.
		setDialogShowing(updater.updateDialog, false);
		AppConfig.apkExecutor.submit(new ApkDownloadTask(updater, updater.downloadUrl));
	}

	public final void showUpdateDialog() {
		this.updateDialog = new AlertDialog.Builder(this.context).setMessage(R.string.updataapk_tost1).setNegativeButton(R.string.exit, new CancelExitListener(this)).setPositiveButton(R.string.updataapk_tost2, new UpdateConfirmListener(this)).setTitle("\u6e29\u99a8\u63d0\u793a").show();
		// Keeps the prompt open on button clicks until UpdateConfirmListener releases it.
		setDialogShowing(this.updateDialog, false);
	}
}
