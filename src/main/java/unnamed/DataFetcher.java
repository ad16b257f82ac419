/*
 * loadData hands its result to a FetchCallback, and getDataClass names the type of that data.
 */
package unnamed;

/**
 * Fetches the data of one load (a stream, a file...) and tells the callback.
 */
public interface DataFetcher<T> {
    void loadData(FetchCallback callback);

    /** Closes what loadData opened. */
    void cleanup();

    Class<T> getDataClass();
}
