/*
 * Downloads one source URL on its own thread into base.mp3.tm under the external Downloads folder,
 * where base is the MD5 of the URL. It resumes from the partial file's length when the source is
 * resumable. The first run also writes a DownloadInfo into base.tm.cfg. Progress, pause and I/O
 * failure reach the task's handler as messages 1, 2 and 3. A bad length or too little space posts
 * a notice on the UI thread instead. Reading exactly the reported length renames the file to
 * base.mp3.
 */
package com.elritia.live.radio.download;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.elritia.live.radio.model.ProgramInfo;
import com.elritia.live.radio.model.ViewHolder;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024 * 8;

	private ViewHolder task;
	Context context;
	/**
	 * Bytes already in the partial file. It is used as the Range start and added to count when
	 * working out the percent.
	 */
	private int resumeOffset = 0;
	private ProgramInfo source;
	public static String TAG = "MDownloader";

	private DownloadInfo info;

	// 下载任务
	public DownloadThread(Context context, ViewHolder task) {
		this.context = context;
		this.info = new DownloadInfo();
		this.task = task;
		// Supplies the URL, title and the resumable and downloading flags. The loop reads the
		// downloading flag on each pass, so clearing it pauses the download.
		this.source = task.getCallback();
		// 任务数据
		this.info.setTitle(this.source.getTitle());
		this.info.setUrl(this.source.getUrl());
	}

	public final void setTask(ViewHolder task) {
		this.task = task;
	}

	@Override
	public final void run() {
		HttpURLConnection urlConnection = null;
		RandomAccessFile fos = null;
		int readCount;
		int count = 0;
		int filesize = -1;
		File partialFile = null;
		String downloadFolder = null;

		try {
			// 打开连接
			URL url = new URL(this.source.getUrl());

			urlConnection = (HttpURLConnection) url.openConnection();

			String urlStr = source.getUrl();

			StringBuilder configFolder = new StringBuilder();
			String basePath = null;
			String config = null;

			if (StorageUtils.isExternalStorageAvailable()) {
				configFolder.append(StorageUtils.getExternalStoragePath());
				configFolder.append("/wradio//Downloads/");
				config = configFolder.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append(config);
			builder.append(AppTools.md5(urlStr));
			basePath = builder.toString();

			File file = new File(basePath + ".mp3.tm");
			// A missing partial file has length 0, so a first download requests from byte 0.
			int length = (int) file.length();

			this.resumeOffset = length;

			// Resumable sources request only the rest. Otherwise the whole body arrives and is
			// written from offset 0 below.
			if (this.source.isResumable()) {
				// 让网站知道从哪个位置下载
				urlConnection.setRequestProperty("RANGE", "bytes=" + this.resumeOffset + "-");
			}
			// 建立一个远程连接句柄
			InputStream is = urlConnection.getInputStream();

			// 文件大小
			filesize = urlConnection.getContentLength();

			// 存储路径的处理
			File rootFlash = Environment.getExternalStorageDirectory();
			StatFs statFlash = new StatFs(rootFlash.getPath());

			// 剩余的空间
			long availableSize = (long) statFlash.getAvailableBlocks() * (long) statFlash.getBlockSize();

			// 判断URL的可用性
			if (filesize <= 0) {
				// The context must be an Activity to post notices. A length of -1 (unknown) or 0
				// stops here, before any file is created.
				Activity activity = (Activity) context;
				activity.runOnUiThread(new InvalidUrlNotice(this));
				return;
			}else if (filesize >= availableSize) {
				Activity activity = (Activity) context;
				activity.runOnUiThread(new NoSpaceNotice(this));
				return;
			}

			// A body under 8192 bytes gets a buffer of exactly its length, e.g. 3000 bytes gives a
			// 3000-byte buffer.
			int perBuffer = BUFFER_SIZE;

			if (BUFFER_SIZE >= filesize) {
				perBuffer = filesize;
			}

			byte[] buf = new byte[perBuffer];

			if (StorageUtils.isExternalStorageAvailable()) {
				StringBuilder downloadFolders = new StringBuilder();
				downloadFolders.append(StorageUtils.getExternalStoragePath());
				downloadFolders.append("/wradio//Downloads/");
				downloadFolder = downloadFolders.toString();

				// 下载目录
				File downloadDirectory = new File(downloadFolder);

				if (!downloadDirectory.exists()) {
					downloadDirectory.mkdirs();
					Thread.yield();
				}

				// 创建下载文件
				partialFile = new File(downloadDirectory, AppTools.md5(this.source.getUrl()) + ".mp3.tm");

				if (!partialFile.exists()) {
					partialFile.createNewFile();
					Thread.yield();
				}

				// 记录每次下载任务的cfg文件
				File configFile = new File(downloadDirectory, AppTools.md5(this.source.getUrl()) + ".tm.cfg");

				// Written only when no config exists, so a resumed run keeps the size saved by the
				// run that created it.
				if (!configFile.exists()) {
					// 第一次下载任务
					configFile.createNewFile();
					// 持久化下载任务数据
					this.info.setSize(filesize);
					FileOutputStream fs = new FileOutputStream(configFile);
					ObjectOutputStream objectOutputStream = new ObjectOutputStream(fs);
					objectOutputStream.writeObject(this.info);
					fs.close();
					objectOutputStream.close();
					Thread.yield();
				}

				// 写入到文件中
				StringBuilder partialFileBuilder = new StringBuilder();
				partialFileBuilder.append(downloadFolder);
				partialFileBuilder.append(AppTools.md5(this.source.getUrl()));
				partialFileBuilder.append(".mp3.tm");
				fos = new RandomAccessFile(partialFileBuilder.toString(), "rw");

				// 开始循环以流的形式读取
				int totalSize = AppTools.readTaskTotalSize(this.source.getUrl());
				if (this.source.isResumable()) {
					fos.seek(this.resumeOffset);
				} else {
					// The old bytes are written over, so progress counts from 0.
					this.resumeOffset = 0;
					fos.seek(0);
				}

				int value = 0;

				// 写数据
				while (count <= filesize) {

					// 延时
					try {
						// Sleeping 10 ms per chunk limits the loop to about 100 reads a second,
						// roughly 800 KB/s with full 8192-byte reads.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						;
					}
					// 暂停与继续
					if (!this.source.isDownloading()) {
						// Message 2 reports a pause with the last percent, and the partial file
						// stays for a later resume.
						Message message = new Message();
						message.what = 2;
						message.arg1 = value;
						message.obj = this.task;
						task.getHandler().sendMessage(message);
						break;
					} else {
						// 下载
						readCount = is.read(buf);

						// 下载完成后退出
						if (readCount == -1 || readCount == 0) {
							break;
						}

						fos.write(buf, 0, readCount);
						// 调用监听器的数据变化事件
						count += readCount;

						// Example: 400000 bytes resumed plus 100000 read now, over a total of
						// 1000000, gives 50.
						value = (int) (((resumeOffset + count) * 1.0 / totalSize) * 100);
						Message message = new Message();
						message.what = 1;
						message.arg1 = value;
						message.obj = this.task;
						this.task.getHandler().sendMessage(message);
					}
				}
			}
		} catch (IOException e) {
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = 0;
			msg.obj = this.task;
			this.task.getHandler().sendMessage(msg);
			e.printStackTrace();
		} finally {
			try {
				if (null != fos) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != urlConnection) {
				urlConnection.disconnect();
			}
			// 重命名
			if (count == filesize && partialFile != null) {
				File newFile;
				Thread.yield();
				// 去除.tm后缀
				newFile = new File(downloadFolder + AppTools.md5(this.source.getUrl()) + ".mp3");
				partialFile.renameTo(newFile);
				Thread.yield();
			}
		}
	}
}
