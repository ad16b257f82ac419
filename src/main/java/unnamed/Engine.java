/*
 * Holds only the nested callback type, whose implementers hand out a FetchCallback.
 */
package unnamed;

/**
 * The image engine a loader context hands out to its requests.
 */
public class Engine {

    /** What a decode job reports to. */
    public interface Callback {
        FetchCallback getFetchCallback();
    }
}
