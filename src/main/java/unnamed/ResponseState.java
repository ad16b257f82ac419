package unnamed;

/**
 * Writer of a request body that can be told the connection is not reused.
 */
public interface ResponseState {

    void setReusable(boolean reusable);

    void finish(int code);
}
