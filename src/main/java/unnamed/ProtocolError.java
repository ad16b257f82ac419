/*
 * Error object holding a short code and a message; its full constructor sets state 1, creates the
 * event, and registers the request info as a listener.
 */
package unnamed;

/**
 * 携带错误码与错误消息的错误对象
 */
public class ProtocolError extends BaseEventSource {
    public String message;

    public ProtocolError(short errorCode, String msg) {
        this(errorCode, msg, null);
    }

    public ProtocolError(short errorCode, String message, RequestInfo requestInfo) {
        setState(1);
        this.event = createEvent();
        code = errorCode;
        this.message = message;
        addListener(requestInfo);
    }

    public String getMessage() {
        return message;
    }
}
