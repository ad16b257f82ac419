/*
 * Receives reported exceptions; the nested implementation discards each one it is given.
 */
package unnamed;

public interface ExceptionCallback {
    void onError(Exception e);

    public static class NoOpExceptionCallback implements ExceptionCallback {

        @Override
        public void onError(final Exception e) {
            // Do nothing
        }
    }
}
