/*
 * Crash handler for the whole process. On an uncaught exception it appends the device model, OS
 * release and build fingerprint to the stack as extra frames, and renders the full trace to text.
 * When external storage is mounted, it writes that text to a timestamped log file. It then passes
 * the exception to the default handler that was in place when this object was built, which is the
 * one it replaced once installed.
 */
package com.jy.carkeyuser.common.utils;

import com.dalbelio.common.util.Util;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CKCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This is the default handler at construction time, and every crash is forwarded to it after
     * logging.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;

    public CKCrashHandler() {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        LogUtils.e("CKCrashHandlerCKCrashHandlerCKCrashHandlerCKCrashHandlerCKCrashHandler");
    }

    /**
     * Writes info to a file named dir + "_" + a yyyyMMdd_HHmmss timestamp + ".log", so dir is a
     * path prefix, not a folder. For example, ".../carkey/cklog.txt" becomes
     * ".../carkey/cklog.txt_<timestamp>.log".
     */
    private void writeLog(String info, String dir) {
        LogUtils.e(info);
        String fileName = dir + "_" + DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".log";
        File file = new File(fileName);

        try {
            // createNewFile runs only when mkdirs actually created the parent. If the folder
            // already exists, FileOutputStream creates the file below. An exception here abandons
            // the write.
            if (file.getParentFile().mkdirs())
                file.createNewFile();
        } catch (Exception e) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            BufferedWriter myoutput = new BufferedWriter(out);

            myoutput.write(info);
            myoutput.newLine();

            myoutput.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the raw stream again in case a write threw before the writers were closed.
            Util.close(fos);
        }
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.e("CKCrashHandlerCKCrashHandlerCKCrashHandlerCKCrashHandlerCKCrashHandler2222");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        StackTraceElement[] stack = e.getStackTrace();
        // Three extra slots hold the device rows after the real frames. setStackTrace makes them
        // appear both in the printed trace and on the exception handed on.
        StackTraceElement[] trace = new StackTraceElement[stack.length + 3];
        System.arraycopy(stack, 0, trace, 0, stack.length);
        trace[stack.length + 0] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
        trace[stack.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
        trace[stack.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
        e.setStackTrace(trace);
        e.printStackTrace(printWriter);
        String stacktrace = stringWriter.toString();
        printWriter.close();

        // The log file is written only when external storage is mounted, but the exception reaches
        // the previous handler either way.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            String sdpath = Environment.getExternalStorageDirectory().getPath();
            try {
                writeLog(stacktrace, sdpath + "/carkey/cklog.txt");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        defaultUEH.uncaughtException(t, e);
    }


}
