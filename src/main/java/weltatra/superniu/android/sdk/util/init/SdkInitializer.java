/*
 * Runs at startup and sets AppHelper's context first. If a crash log from an earlier run exists,
 * it configures the upload URL, sends the log and deletes the file. It then installs a default
 * uncaught-exception handler that writes the throwable's chain to that same file. It also passes
 * the crash to the previously installed handler, so the next start reports the crash.
 */
package weltatra.superniu.android.sdk.util.init;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.FileUtil;
import weltatra.superniu.android.niusdklib.device.PayloadUtil;
import weltatra.superniu.android.niusdklib.stacktrace.StackTraceFormatter;
import weltatra.superniu.android.sdk.request.SdkRequests;

/**
 * 应用启动时初始化 SDK：设置上下文，上报上次运行留下的崩溃日志，并记录本次运行的崩溃
 */
public class SdkInitializer {
    private static final String CRASH_FILE = "niusuper_crash.log";

    public static void init(Context context) {
        // Set before anything else so that the later AppHelper calls have a context.
        AppHelper.setContext(context);
        final String path = FileUtil.getFilesDirPath();
        // path is concatenated directly, so getFilesDirPath must return a path ending in a
        // separator.
        File report = new File(path + CRASH_FILE);
        if (report.exists()) {
            // The upload URL is decoded from NNGAME_INS_URL meta-data only when there is a report
            // to send.
            UrlConfig.getInstance().setInsUrl(PayloadUtil.parseKey("0", 0, AppHelper.getInsUrl(context)));
            SdkRequests.uploadCrash(FileUtil.readFile(report.getPath()));
            // Deleted after the upload call so the same crash is not sent again on the next start.
            report.delete();
        }

        // The existing handler is captured before it is replaced, so crashes still reach it
        // afterwards.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    // The file is written before delegating, because the previous handler may end
                    // the process.
                    FileUtil.saveTextFile(StackTraceFormatter.chainToString(throwable), path, CRASH_FILE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With no earlier handler, the thread just ends after the log is saved.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
