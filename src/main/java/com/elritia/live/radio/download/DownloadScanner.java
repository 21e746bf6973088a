/*
 * Scans a download folder whose files share a base name: base.mp3.tm while downloading, base.mp3
 * once finished, and base.tm.cfg for the task's config. A media file counts only when its
 * base.tm.cfg sits beside it. Two collectors append DownloadItems for complete or partial files to
 * the caller's list. deleteDownloads removes .mp3 files along with their configs. A missing folder
 * makes each method return without change.
 */
package com.elritia.live.radio.download;

import com.elritia.live.radio.util.AppTools;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class DownloadScanner {
    public static HashMap entries = new HashMap();

    /**
     * Deletes every .mp3 in the folder and its .tm.cfg when one exists. Partial .mp3.tm files and
     * their configs fail the suffix test and stay.
     */
    public static void deleteDownloads(String path) {

        // 扫描下载目录
        File downloadFolder = new File(path);

        if (downloadFolder.exists()) {

            File[] children = downloadFolder.listFiles();
            for (int i = 0; i < children.length; i++) {

                if (children[i].getName().endsWith(".mp3")) {

                    children[i].delete();

                    // The check looks only at the config file, so it still works after the .mp3
                    // was just deleted.
                    if (isCompleted(children[i])) {

                        StringBuilder configFile = new StringBuilder();
                        configFile.append(children[i].getParent());
                        configFile.append(File.separator);
                        // lastIndexOf(".") drops the .mp3, so abc.mp3 leads to abc.tm.cfg.
                        configFile.append(children[i].getName().substring(0, children[i].getName().lastIndexOf(".")));
                        configFile.append(".tm.cfg");
                        File cfgFile = new File(configFile.toString());
                        cfgFile.delete();
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * Appends, without clearing the list, one non-partial DownloadItem per .mp3 that has its
     * config beside it.
     */
    public static void collectCompleted(String path, List listItems) {

        // 扫描下载目录
        File downloadFolder = new File(path);

        if (downloadFolder.exists()) {

            File[] children = downloadFolder.listFiles();
            for (int i = 0; i < children.length; i++) {

                DownloadItem downloadItem = new DownloadItem();

                // 完成后的下载文件
                if (children[i].getName().endsWith(".mp3") && isCompleted(children[i])) {
                    downloadItem.setPartial(false);
                    downloadItem.setMediaFile(children[i]);
                } else {
                    continue;
                }

                // 下载任务配置文件
                StringBuilder configFile = new StringBuilder();
                configFile.append(children[i].getParent());
                configFile.append(File.separator);
                configFile.append(children[i].getName().substring(0, children[i].getName().lastIndexOf(".mp3")));
                configFile.append(".tm.cfg");
                downloadItem.setConfigFile(new File(configFile.toString()));

                listItems.add(downloadItem);
            }
        } else {
            return;    
        }
    }

    /**
     * 判断文件是否完成下载
     */
    private static boolean isCompleted(File file) {

        // True only for a name containing .mp3 whose base, the text before the last .mp3, has a
        // base.tm.cfg beside it. An empty name gives false.
        String fileName = file.getName();

        if (AppTools.hasLength(fileName)) {

            int index = fileName.lastIndexOf(".mp3");

            if (index == -1) {
                return false;
            }

            File configFile = new File(new StringBuilder().append(file.getParent()).append(File.separator)
                    .append(fileName.substring(0, index)).append(".tm.cfg").toString());

            if (configFile.exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends one partial DownloadItem per .mp3.tm file whose base.tm.cfg exists, e.g. abc.mp3.tm
     * with abc.tm.cfg.
     */
    public static void collectPartial(String path, List listItems) {

        // 扫描下载目录
        File downloadFolder = new File(path);

        if (downloadFolder.exists()) {

            File[] children = downloadFolder.listFiles();

            for (int i = 0; i < children.length; i++) {

                DownloadItem downloadItem = new DownloadItem();

                // 判断是否存在临时任务文件
                boolean isTaskFile = false;
                if (children[i].getName().endsWith(".mp3.tm")) {
                    String fileName = children[i].getName();
                    int index;
                    if (AppTools.hasLength(fileName) && (index = fileName.lastIndexOf(".mp3.tm")) != -1
                            && new File(new StringBuilder().append(children[i].getParent()).append(File.separator)
                                    .append(fileName.substring(0, index)).append(".tm.cfg").toString()).exists()) {
                        isTaskFile = true;
                    }
                }

                if (isTaskFile) {
                    downloadItem.setPartial(true);
                    downloadItem.setMediaFile(children[i]);
                } else {
                    continue;
                }

                StringBuilder configFile = new StringBuilder();
                configFile.append(children[i].getParent());
                configFile.append(File.separator);
                // indexOf yields the same base as the lastIndexOf check above whenever .mp3.tm
                // occurs once in the name.
                configFile.append(children[i].getName().substring(0, children[i].getName().indexOf(".mp3.tm")));
                configFile.append(".tm.cfg");
                downloadItem.setConfigFile(new File(configFile.toString()));

                listItems.add(downloadItem);
            }
        } else {
            return;
        }
    }
}
