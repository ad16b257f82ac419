/*
 * Declares the dispatcher contract, a request-builder interface and a chain of nested event
 * classes in which each level inherits every field above it. Envelope holds a buffer and a result,
 * Session adds a tag, session data and a callback, and Exchange adds headers, request, response,
 * protocol and connection. ResponseEvent adds a payload and ErrorEvent adds an exception, while
 * Transaction, RequestEvent and ActionEvent add nothing and only separate the types. An ErrorEvent
 * can therefore be passed wherever any earlier level is expected.
 */
package unnamed;

public interface EventDispatcher {
    // 处理一个事件
    void handleEvent(RequestEvent event);

    // 派发一个响应
    void dispatchResponse(ResponseEvent event);

    void dispatchError(Transaction transaction);

    boolean hasPending(Exchange exchange);

    void acknowledge(Envelope envelope);

    // 创建一个请求
    AsyncHttpRequest createRequest(ActionEvent event);

    // 派发一个事件
    void dispatchEvent(ErrorEvent event);

    ResponseCallback createSession(Session session);

    /**
     * 请求行为
     */
    interface RequestBuilder {

        /**
         * setUrl, setTimeout, setHeaders, setContentType and setPayload return the builder so
         * calls can be chained; the other setters return nothing.
         */
        String getUrl();

        // 设置请求url
        RequestBuilder setUrl(String url);

        HttpMethod getMethod();

        int getTimeout();

        RequestBuilder setTimeout(int timeout);

        ResponseInfo getResponse();

        RequestBuilder setHeaders(LoaderRequest headers);

        RequestBuilder setContentType(String contentType);

        PayloadBody getPayload();

        RequestBuilder setPayload(PayloadBody payload);

        void setHeaderLines(PayloadBody headers);

        void setMethod(String method);

        void setStatusCode(int code);

        int getStatusCode();

        void setReason(String reason);

        ResponseSink getSink();

        void setLoader(LoaderRequest loader);
    }

    class Envelope {
        /**
         * Each Envelope, and so each event, starts with its own new ResponseBuffer.
         */
        public ResponseBuffer buffer=new ResponseBuffer();
        public AsyncHttpRequest result;
    }

    class Session extends Envelope {
        public String tag;
        public SessionData session;
        public ResponseCallback callback;
    }

    class Exchange extends Session {
        public HeaderMap requestHeaders;
        public RequestBuilder request;
        public HeaderMap responseHeaders;
        public ResponseInfo response;
        public String protocol;
        public ResponseSink connection;
    }

    class Transaction extends Exchange {
    }

    class RequestEvent extends Transaction {
    }

    class ResponseEvent extends RequestEvent {
        // 响应实体
        public LoaderRequest payload;
    }

    class ActionEvent extends ResponseEvent {
    }

    class ErrorEvent extends ActionEvent {
        // 异常
        public Exception exception;
    }

}
