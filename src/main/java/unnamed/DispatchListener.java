/*
 * A callback told of one dispatch, with a fragment name, a version string and a slice start time.
 */
package unnamed;

public interface DispatchListener {
    void onDispatch(String fragmentName, String versionTime8, long sliceStartTime);
}
