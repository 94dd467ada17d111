/*
 * Holds one log entry as text: priority, tag, message, throwable and time. The constructor sets
 * all five; time is final while the other four stay public and reassignable. equals, hashCode and
 * toString all work over the five fields in the constructor's order.
 */
package user.checkin.logs;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteLog {
    public String message;
    public String priority;
    public String tag;
    /**
     * time cannot change after construction; changing any of the other four fields later also
     * changes equals and hashCode.
     */
    public final String time;
    public String throwable;

    /**
     * Arguments are stored as given, nulls included; throwable is plain text here, not a Throwable
     * object.
     */
    public RemoteLog(String priority, String tag, String message, String throwable, String time) {
        this.priority = priority;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RemoteLog) {
                RemoteLog remoteLog = (RemoteLog) obj;
                // Two entries that differ only in time are unequal, so identical messages logged
                // at different times stay distinct.
                if (!Intrinsics.areEqual(this.priority, remoteLog.priority) || !Intrinsics.areEqual(this.tag, remoteLog.tag) || !Intrinsics.areEqual(this.message, remoteLog.message) || !Intrinsics.areEqual(this.throwable, remoteLog.throwable) || !Intrinsics.areEqual(this.time, remoteLog.time)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String priority = this.priority;
        int timeHash = 0;
        // Worked example: priority E (hash 69) with all else null gives 69 × 31 = 2139, then
        // 66309, 2055579 and 63722949, plus 0 for a null time.
        int priorityHash = (priority != null ? priority.hashCode() : 0) * 31;
        String tag = this.tag;
        int tagHash = (priorityHash + (tag != null ? tag.hashCode() : 0)) * 31;
        String message = this.message;
        int messageHash = (tagHash + (message != null ? message.hashCode() : 0)) * 31;
        String throwable = this.throwable;
        int throwableHash = (messageHash + (throwable != null ? throwable.hashCode() : 0)) * 31;
        String time = this.time;
        if (time != null) {
            timeHash = time.hashCode();
        }
        return throwableHash + timeHash;
    }

    @Override
    public String toString() {
        // Output starts with RemoteLogs( and lists the fields in constructor order, printing null
        // for any unset field.
        StringBuilder builder = new StringBuilder("RemoteLogs(priority=");
        builder.append(this.priority);
        builder.append(", tag=");
        builder.append(this.tag);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", throwable=");
        builder.append(this.throwable);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(")");
        return builder.toString();
    }
}
