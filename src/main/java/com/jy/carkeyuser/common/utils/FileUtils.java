/*
 * File helpers rooted at a "carkey" folder on external storage. They create directories and files,
 * report success as booleans, and treat an existing target as success. They also build the path of
 * a fixed car image file, append lines to a position log, delete recursively and format byte
 * counts for display.
 */
package com.jy.carkeyuser.common.utils;

import com.dalbelio.common.util.Util;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils {
    public static final String CAR_IMAGE_NAME = "jycarImage.jpg";

    /**
     * Binary units stored as doubles (KB 1024, MB 1048576, GB 1073741824), so long sizes compare
     * against them directly.
     */
    public static final double KB = 1024;
    public static final double MB = KB * KB;
    public static final double GB = MB * KB;

    public static final boolean createDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Returns true if the file already exists. An IOException from createNewFile yields false
     * instead of propagating.
     */
    public static final boolean createFile(File file) {
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
            }
            return false;
        }
        return true;
    }

    public static final boolean createFile(String path) {
        return createFile(new File(path));
    }

    /**
     * Returns null when the carkey folder can't be created. The image file itself is not created
     * here.
     */
    public static final String getCarImagePath() {
        File file;
        String path = getRootPath();
        if (createDirs(path)) {
            file = new File(path, CAR_IMAGE_NAME);
            return file.getPath();
        }
        return null;
    }

    public static final String getRootPath() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "carkey");
        return file.getPath();
    }

    /**
     * Creates the folder that contains dirPath, not dirPath itself; for example, "/a/b/c.jpg"
     * makes "/a/b". A path with no separator gives an empty folder name and returns false.
     */
    private static boolean makeDirs(String dirPath) {
        String folderName = getFolderName(dirPath);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        return (folder.exists() && folder.isDirectory()) ? true : folder
                .mkdirs();
    }

    /**
     * Null or empty input is returned unchanged.
     */
    private static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        int filePosi = filePath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * Appends one line per call to CurrentPos.txt, because the stream is opened in append mode.
     */
    public static void writeLog(String info) {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/carkey/CurrentPos.txt";
        File file = new File(dir);
        try {
            if (file.getParentFile().mkdirs())
                file.createNewFile();
        } catch (Exception e) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, true);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            BufferedWriter myoutput = new BufferedWriter(out);

            myoutput.write(info);
            myoutput.newLine();

            myoutput.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.close(fos);
        }
    }


    /**
     * Makes the folder that would contain saveFile, based on its absolute path.
     */
    public static boolean makeFolder(File saveFile) {
        return makeDirs(saveFile.getAbsolutePath());
    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete fails on a
     * non-empty directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Picks the largest unit not above size and prints one decimal in the default locale. For
     * example, 1023 stays "1023B", 1536 gives "1.5KB" and 5242880 gives "5.0MB".
     */
    public static String generateFileSize(long size) {
        String fileSize = size + "B";

        if (size < KB) {
            fileSize = size + "B";
        } else if (size >= KB && size < MB) {
            fileSize = String.format("%.1f", (double) size / KB) + "KB";
        } else if (size < GB) {
            fileSize = String.format("%.1f", (double) size / MB) + "MB";
        } else if (size >= GB) {
            fileSize = String.format("%.1f", (double) size / GB) + "GB";
        }

        return fileSize;
    }
}
