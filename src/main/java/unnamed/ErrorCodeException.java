/*
 * Exception that carries an integer error code along with either a message or a wrapped cause.
 * getMessage falls back to the cause's message when its own message is empty, and toString reports
 * the code and the message together.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 错误码异常类.
 */
public class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(final int errorCode, final String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    @Override
    public @Nullable String getMessage() {
        final String prev = super.getMessage();
        // With the Throwable constructor, Exception already stores cause.toString() as its
        // message, so this fallback mostly applies when an empty or null message is paired with a
        // cause.
        if (TextUtils.isEmpty(prev) && getCause() != null) {
            return getCause().getMessage();
        } else {
            return prev;
        }
    }

    public ErrorCodeException(final int errorCode, final Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "errorCode: " + getErrorCode() + ", errorMsg: " + getMessage();
    }
}
