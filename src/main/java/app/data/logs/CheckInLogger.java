package app.data.logs;

import timber.log.Timber;

/**
 * Logs check-in events through Timber under the tag "CheckIn", so they reach every planted tree.
 */
public final class CheckInLogger {
    public void e(int priority, Throwable throwable, String message) {
        Timber.tag("CheckIn");
        Timber.log(priority, throwable, message);
    }
}
