package user.checkin.logs;

import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;

import app.common.BuildConfig;
import timber.log.Timber;

/**
 * Timber tree planted at start: while remote logs are enabled, each log becomes a RemoteLog
 * pushed under "logs" in the Realtime Database.
 */
public final class LogTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (!BuildConfig.REMOTE_LOG_ENABLED) {
            return;
        }
        RemoteLog remoteLog = new RemoteLog(String.valueOf(priority), tag, message,
                t != null ? Log.getStackTraceString(t) : null, String.valueOf(System.currentTimeMillis()));
        FirebaseDatabase.getInstance().getReference("logs").push().setValue(remoteLog);
    }
}
