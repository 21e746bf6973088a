/*
 * Caches bitmaps in two memory maps and a disk folder, and limits how many loads run.
 * requestBitmap checks recentCache, then memCache, moving a hit into recentCache. On a miss it
 * submits a LoadTask unless the url is already queued or waiting. Once maxRetained urls are
 * queued, new urls join a waiting list kept to prefetchAhead entries; the newest overflow goes to
 * a backlog that isDropped reports as dropped. Disk copies sit in cacheDir and are tracked by the
 * static diskIndex, and results reach callbacks through CallbackTask posted on mainHandler.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ImageCache {
	/**
	 * Maps each file name to the full path of its disk copy; saveBitmap and trimDiskCache fill it,
	 * and all instances share it.
	 */
	public static HashMap diskIndex = new HashMap();

	/**
	 * Because this field is static, each constructor call resets it from current storage
	 * availability for every instance.
	 */
	static boolean diskEnabled = true;

	/**
	 * Ends with a slash, so file names are appended directly.
	 */
	static String cacheDir = StorageUtils.getStoragePath() + "/wradio/cache_image/";

	private static ImageCache instance = null;

	private int firstIndex = 0;

	private int lastIndex = 0;

	private int pageSize = 10;

	/**
	 * Capacity given to recentCache, not to memCache.
	 */
	int memCacheSize = 20;

	/**
	 * Capacity given to memCache.
	 */
	int listCacheSize = 20;

	/**
	 * writeFile uses it for both PNG and JPEG; PNG compression is lossless and ignores it.
	 */
	private int jpegQuality = 90;

	/**
	 * Largest size the waiting list keeps; beyond it, the newest waiting url moves to backlog.
	 */
	private int prefetchAhead = 10;

	/**
	 * Queued-url count at which requestBitmap stops adding to queued and uses the waiting list.
	 */
	private int maxRetained = 15;

	/**
	 * Bound to the looper of the constructing thread; sendBitmap posts callbacks there.
	 */
	Handler mainHandler = null;

	private CacheMarker listener = null;

	Map memCache = null;

	LinkedHashMap recentCache = null;

	/**
	 * Holds the urls admitted for loading; requestBitmap compares its size with maxRetained.
	 */
	List queued = null;

	/**
	 * Holds the urls over the maxRetained limit, up to prefetchAhead entries; isDropped moves them
	 * into queued.
	 */
	List waitingList = null;

	/**
	 * Holds urls pushed out of the waiting list; isDropped removes one and reports it dropped.
	 */
	List backlog = null;

	/**
	 * Must run on a thread with a looper, since it creates mainHandler; it creates the cache
	 * folder when storage is available.
	 */
	public ImageCache() {
		mainHandler = new Handler();

		queued = Collections.synchronizedList(new LinkedList());
		backlog = Collections.synchronizedList(new LinkedList());
		waitingList = Collections.synchronizedList(new LinkedList());

		diskEnabled = StorageUtils.isStorageAvailable();
		if (diskEnabled) {
			File cacheDirectory = new File(ImageCache.cacheDir);
			if (!cacheDirectory.isDirectory()) {
				cacheDirectory.mkdirs();
			}
		}

		memCache = Collections.synchronizedMap(new BitmapLruCache(
				this, listCacheSize));
		recentCache = new SpillLruCache(this, memCacheSize);
	}

	/**
	 * sourceBitmap must be non-null unless a size is zero, since its width is read.
	 */
	protected static Bitmap scaleTo(Bitmap sourceBitmap, int maxWidth,
			int maxHeight, boolean keepAspect) {
		Bitmap result = sourceBitmap;
		// A zero dimension returns the source unchanged and not recycled. Every other path
		// recycles the source, unless scaling handed back the source itself (same size).
		if (maxHeight == 0 || maxWidth == 0) {
			// Cannot scale if no dimension is given,
			// return source untouched
			return result;
		}
		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeight = sourceBitmap.getHeight();
		if (keepAspect) {
			if (bitmapHeight < maxHeight && bitmapWidth < maxWidth) {
				result = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth,
						bitmapHeight, true);
			} else if (bitmapHeight < maxHeight && bitmapWidth > maxWidth) {
				// Example: 400x100 into 200x200 gives newHeight = 100*200/400 = 50, so the result
				// is 200x50.
				int newHeight = (int) (bitmapHeight * maxWidth * 1.0 / bitmapWidth);
				result = Bitmap.createScaledBitmap(sourceBitmap, maxWidth,
						newHeight, true);
			} else if (bitmapHeight > maxHeight && bitmapWidth < maxWidth) {
				int newWidth = (int) (bitmapWidth * maxHeight * 1.0 / bitmapHeight);
				result = Bitmap.createScaledBitmap(sourceBitmap, newWidth,
						maxHeight, true);
			} else if (bitmapWidth > bitmapHeight) {
				int newHeight = (int) (bitmapHeight * maxWidth * 1.0 / bitmapWidth);
				result = Bitmap.createScaledBitmap(sourceBitmap, maxWidth,
						newHeight, true);
			} else {
				int newWidth = (int) (bitmapWidth * maxHeight * 1.0 / bitmapHeight);
				result = Bitmap.createScaledBitmap(sourceBitmap, newWidth,
						maxHeight, true);
			}

		} else {
			// Size the bitmap to the given dimensions, ignoring the aspect ratio
			result = Bitmap.createScaledBitmap(sourceBitmap, maxWidth,
					maxHeight, true);
		}
		if (result != sourceBitmap) {
			sourceBitmap.recycle();
		}
		return result;
	}

	public static String fileNameOf(String url) {
		String result = url.substring(url.lastIndexOf("/") + 1, url.length());
		int index = result.indexOf(".");
		if (index != -1) {
			result = result.substring(0, index);
		}
		return result;
	}

	/**
	 * Writes only when the name is not yet indexed and the bitmap is live, and indexes it only
	 * after writeFile succeeds.
	 */
	synchronized void saveBitmap(String fileName, Bitmap bitmap, String url) {
		if (!diskIndex.containsKey(fileName) && bitmap != null
				&& !bitmap.isRecycled() && writeFile(bitmap, fileName, url)) {
			diskIndex.put(fileName, cacheDir + fileName);
		}
	}

	/**
	 * The format is chosen by ".png" in the url, not in the file name; any exception, including a
	 * failed open, returns false.
	 */
	private boolean writeFile(Bitmap bitmap, String fileName, String url) {
		boolean fileSaved = false;
		try {
			FileOutputStream fos = new FileOutputStream(cacheDir + fileName);
			if (url.contains(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, jpegQuality, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);
			}
			fos.close();
			fileSaved = true;
		} catch (Exception e) {
		}
		return fileSaved;
	}

	// Moves a waiting request into the active queue; returns true when the
	// request had been pushed to the backlog and is dropped instead
	boolean isDropped(String url) {
		if (!queued.contains(url)) {
			if (waitingList.contains(url)) {
				waitingList.remove(url);
				queued.add(url);
			} else if (backlog.contains(url)) {
				backlog.remove(url);
				return true;
			}
		}
		return false;
	}

	/**
	 * The argument is looked up in diskIndex and appended to cacheDir, so it must be a file name
	 * as saveBitmap stores it. An out-of-memory decode calls System.gc() and returns null, and
	 * other failures also return null.
	 */
	public static Bitmap loadFromDisk(String url) {
		Bitmap bitmap = null;
		if (diskEnabled && diskIndex.containsKey(url) && cacheDir != null) {
			InputStream is = null;
			try {
				String filePath = cacheDir + url;
				is = new FileInputStream(filePath);
				bitmap = BitmapFactory.decodeStream(is);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Same error handling as loadFromDisk; the stream is closed in finally whenever it was opened.
	 */
	public static Bitmap loadFromUrl(String url) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL bitmapUrl = new URL(url);
			is = bitmapUrl.openStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Fills diskIndex from the folder's files. Example: 1500 files totalling 25 MiB are first
	 * indexed, then all deleted and unindexed. With 2001 files, all are deleted and diskIndex is
	 * not touched. Empty files are deleted instead of indexed.
	 */
	public static void trimDiskCache(String directory) {
		File diskCacheDir = new File(directory);
		File[] cacheFiles = diskCacheDir.listFiles();
		if (cacheFiles != null) {
			if (cacheFiles.length > 2000) {
				for (File f : cacheFiles) {
					f.delete();
				}
			} else {
				long totalSize = 0L;
				for (File f : cacheFiles) {
					if (f.length() == 0) {
						f.delete();
					} else {
						diskIndex.put(f.getName(), f.getPath());
					}
					totalSize += f.length();
				}
				// 20971520 bytes is 20 MiB. Above that total, every file is deleted and leaves the
				// index.
				if (totalSize > 20971520) {
					for (File f : cacheFiles) {
						f.delete();
						diskIndex.remove(f.getName());
					}
				}
			}
		}
	}

	public final void onScrollStateChanged(int scrollState) {
		if (listener != null && scrollState == 0) {
			CacheMarker marker = listener;
		}
	}

	/**
	 * Hands the result to CallbackTask on mainHandler, so callbacks run on the thread that created
	 * this cache.
	 */
	void sendBitmap(String url, ImageCacheCallback callback, Bitmap bitmap) {
		mainHandler.post(new CallbackTask(this, callback, bitmap, url));
	}

	/**
	 * A zero pageSize keeps the stored page size, but lastIndex is still computed from the
	 * argument. Example: setWindow(30, 0) leaves pageSize as it was and sets lastIndex to 30.
	 */
	public final void setWindow(int firstIndex, int pageSize) {
		if (pageSize != 0) {
			this.pageSize = pageSize;
		}
		this.firstIndex = firstIndex;
		this.lastIndex = firstIndex + pageSize;
	}

	/**
	 * A hit calls the callback directly on the calling thread. A repeat request for a url already
	 * queued or waiting submits no task, so its callback receives nothing from this call. Example
	 * with maxRetained 15 and prefetchAhead 10: with 15 urls queued, a new url joins waitingList.
	 * When that list reaches 11, the url just added moves to backlog, but its LoadTask is still
	 * submitted.
	 */
	public final void requestBitmap(String url, int maxWidth, int maxHeight,
			ImageCacheCallback callback) {
		Bitmap bitmap = (Bitmap) recentCache.get(url);
		if (bitmap == null) {
			if (memCache.containsKey(url)) {
				// Moves rather than copies, so a hit leaves memCache and lives in recentCache.
				bitmap = (Bitmap) memCache.remove(url);
				recentCache.put(url, bitmap);
			}
		}
		if (bitmap != null) {
			callback.onBitmapLoaded(bitmap);
		} else {
			boolean requestQueued = false;

			if (queued.contains(url) || waitingList.contains(url)) {
				requestQueued = true;
			} else {
				if (queued.size() >= maxRetained) {
					if (backlog.contains(url)) {
						backlog.remove(url);
					}
					waitingList.add(url);
					int queueLength = waitingList.size();
					if (queueLength > prefetchAhead) {
						backlog.add(waitingList.remove(queueLength - 1));
					}
				} else {
					queued.add(url);
				}
			}

			if (!requestQueued) {
				LoadTask loadTask =
				new LoadTask(
						this, url, callback, maxWidth, maxHeight);
				AppConfig.downloadExecutor.execute(loadTask);
			}
		}
	}
}
