/*
 * Subclasses name the codes they handle and receive results for them, while the attach and detach
 * hooks do nothing unless overridden.
 */
package unnamed;

public abstract class MessageHandler {

    public void onAttach(StateListener2 callback) {

    }

    public void onDetach() {
    }

    public abstract int[] getSupportedCodes();

    public abstract void onResult(int code, Object message);
}
