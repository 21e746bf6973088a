/*
 * Background job that fetches one image. It first tries the disk-cache file named after the URL,
 * and otherwise downloads and scales the image. It puts the result in owner.recentCache and
 * reports it through owner.sendBitmap. Downloaded images are also written to disk when disk
 * caching is on.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

/**
 * 在后台任务中读取、缩放并保存图片。
 *
 */
final class LoadTask implements Runnable {

	final ImageCache owner;
	private final String url;
	private final ImageCacheCallback callback;
	private final int reqWidth, reqHeight;
	private final boolean exactSize;

	/**
	 * 临时变量
	 */
	private Bitmap bitmap;
	private String filePath;

	LoadTask(final ImageCache owner, final String url, final ImageCacheCallback callback, final int width, final int height) {
		this.owner = owner;
		this.url = url;
		this.callback = callback;
		this.reqWidth = width;
		this.reqHeight = height;
		// Always false here, so scaleTo is called with true.
		this.exactSize = false;
		this.bitmap = null;
		this.filePath = null;
	}

	@Override
	public final void run() {
		// When ImageCache.isDropped reports the URL, the whole load is skipped and no callback is
		// posted for this task.
		if (owner.isDropped(url)) {
			return;
		}

		// 从硬盘缓存中读入图片
		filePath = ImageCache.fileNameOf(url);
		bitmap = ImageCache.loadFromDisk(filePath);
		// A disk hit is used as read, with no scaling and no second save.
		if (bitmap != null) {
			owner.recentCache.put(url, bitmap); // 记入最近使用缓存
			owner.sendBitmap(url, callback, bitmap);
			return;
		}

		// 从 URL 读入图片，如仍无图片，回调时传入 null
		bitmap = ImageCache.loadFromUrl(url);
		if (bitmap == null) {
			owner.sendBitmap(url, callback, null);
			return;
		}

		// 按要求的大小将图片进行裁剪、缩放
		bitmap = ImageCache.scaleTo(bitmap, reqWidth, reqHeight, !exactSize);

		// 加入“最近使用”图片缓存，并回调方法
		owner.recentCache.put(url, bitmap);
		// The callback goes out before the disk write, so the caller does not wait on it.
		owner.sendBitmap(url, callback, bitmap);

		// 如果需要，保存到硬盘缓存
		if (bitmap != null && ImageCache.diskEnabled && ImageCache.cacheDir != null) {
			owner.saveBitmap(filePath, bitmap, url);
		}
	}

}
