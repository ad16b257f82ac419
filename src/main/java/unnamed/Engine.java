package unnamed;

/**
 * The decode side of the image engine.
 */
public class Engine {

    /** What a decode job reports to. */
    public interface Callback2 {
        FetchCallback getFetchCallback();
    }
}
