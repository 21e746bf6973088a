/*
 * Extracts every entry of a zip archive into a target folder, creating that folder and each
 * directory entry as it goes and copying file entries in 1 KB chunks. The method is synchronized
 * on the class, so only one extraction runs at a time.
 */
package com.elritia.live.radio.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
    public static synchronized void unzip(String absArchivePath, String savePath) {
        try {
            int length;
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            ZipFile zipFileObj = new ZipFile(absArchivePath);
            Enumeration entries = zipFileObj.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // An entry whose name leads out of the target folder (e.g. "../x") stops the extraction.
                if (!new File(saveDir, entry.getName()).getCanonicalPath().startsWith(saveDir.getCanonicalPath() + File.separator)) {
                    // The method's own handler below catches this, so extraction stops and the
                    // error is only printed, not passed to the caller.
                    throw new SecurityException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    String name = entry.getName();
                    length = name.length();
                    // Directory names end in a slash, which is dropped: img/ becomes img.
                    new File(saveDir.getPath() + "/" + name.substring(0, length - 1)).mkdirs();
                } else {
                    File file = new File(saveDir.getPath() + "/" + entry.getName());
                    // Parent folders are not created here; a file entry succeeds only if its
                    // folder already exists, for example from an earlier directory entry.
                    file.createNewFile();
                    InputStream in = zipFileObj.getInputStream(entry);
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        length = in.read(buffer);
                        if (length == -1) {
                            break;
                        }
                        out.write(buffer, 0, length);
                    }
                    out.close();
                    in.close();
                }
            }
            zipFileObj.close();
        } catch (Exception ex) {
            // Any failure ends the whole extraction, and entries already written stay on disk.
            ex.printStackTrace();
        }
    }
}
