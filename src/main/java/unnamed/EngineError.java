/*
 * An immutable pair of an error code and a message. It is built directly or from an AIMError's
 * code and reason, and prints as EngineError{code, message}.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;

/**
 * An IM error: the engine's code and a message.
 */
public class EngineError {

    public final int code;
    public final String message;

    public EngineError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public EngineError(AIMError error) {
        this(error.code, error.reason);
    }

    @Override
    public String toString() {
        return "EngineError{" + code + ", " + message + "}";
    }
}
