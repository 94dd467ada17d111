/*
 * IOException subtype that AuthInterceptor raises for each failure, so OkHttp callers receive it
 * as an I/O error.
 */
package user.checkin;

import java.io.IOException;

public final class NoConnectionException extends IOException {
    public NoConnectionException(String message) {
        super(message);
    }
}
