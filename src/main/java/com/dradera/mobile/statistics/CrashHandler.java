/*
 * Process-wide uncaught-exception hook. init stores a context, remembers the previous default
 * handler and installs this singleton in its place. On a crash, the stack traces are written into
 * one string and passed to EventTracker.onException. Afterwards the previous handler runs; if
 * there was none, the process is killed after a three-second pause.
 */
package com.dradera.mobile.statistics;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    // default exception handler
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    private Context context;

    private Map<String, String> infos = new HashMap<>();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Must be read before this handler is installed; otherwise defaultHandler would point back
        // at this instance and the crash would recurse forever.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    // handle the exception, return false if there is none
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;

        saveCrashLog(ex);

        return true;
    }

    private void saveCrashLog(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        // Walks the cause chain, printing each cause's trace into the same writer after the
        // top-level one.
        Throwable rootCause = ex.getCause();
        while (rootCause != null) {
            rootCause.printStackTrace(pw);
            rootCause = rootCause.getCause();
        }
        pw.close();
        // Without init, context is null and the crash is not reported.
        if (context != null)
            EventTracker.onException(context, writer.toString());
    }

}
