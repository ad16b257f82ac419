/*
 * Tracks whether something has been released so callers can fail fast on later use: setReleased
 * sets the flag, and checkNotReleased throws IllegalStateException once it is true. create returns
 * the volatile-flag implementation.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {


    public static @NonNull ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }


    public abstract void setReleased(boolean released);


    public abstract void checkNotReleased();

    public ReleaseGuard() {

    }

    public static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * Volatile, so a release set on one thread is seen by checks on another.
         */
        public volatile boolean released = false;

        public ReleaseGuardImpl() {
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
