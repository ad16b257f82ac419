/*
 * Forwards dispatch calls to one optional DispatchListener and drops them while no listener is
 * set.
 */
package unnamed;

public class CallbackHolder {

    public DispatchListener mListener;

    public void dispatch(String fragmentName, String versionTime8, long sliceStartTime) {
        // Reading the field once makes the null check and the call use the same listener.
        DispatchListener listener = mListener;
        if (listener != null){
            listener.onDispatch(fragmentName, versionTime8, sliceStartTime);
        }
    }

    public void setListener(DispatchListener listener) {
        mListener = listener;
    }
}
