package com.elritia.live.radio.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FileDownloader {

    /**
     * Synchronized on the class, so only one download runs at a time. The file is named after the
     * text following the last '/' in url, and an existing file with that name is replaced. Returns
     * true once the file is written, false on any failure.
     */
    public synchronized static boolean downloadFile(final String url, final String dirPath) {

        try {

            final HttpClient client = new DefaultHttpClient();
            // 发起GET请求
            final InputStream is = client.execute(new HttpGet(url)).getEntity().getContent();

            if (is != null) {

                final File dir = new File(dirPath);
                // mkdir creates only the last directory level.
                if (!dir.exists() && !dir.isDirectory()) {
                    dir.mkdir();
                }

                final File file = new File(dir.getAbsoluteFile() + File.separator + url.substring(url.lastIndexOf("/") + 1));
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                final BufferedInputStream bis = new BufferedInputStream(is);

                final FileOutputStream fis = new FileOutputStream(file);
                final BufferedOutputStream bos = new BufferedOutputStream(fis);
                final byte[] buf = new byte[1024];
                int len;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
                bos.close();

                fis.flush();
                fis.close();
                is.close();
                bis.close();
                return true;
            }

        } catch (final Exception e) {
        }
        return false;
    }

}
