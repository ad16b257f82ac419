package unnamed;

public class InitGate {
    public static boolean opened;

    /**
     * Sets the flag and wakes all waiters under the class lock. A waiter that checked the flag
     * inside the lock therefore cannot miss the wakeup.
     */
    public static void open() {
        synchronized(InitGate.class) {
            opened = true;
            InitGate.class.notifyAll();
        }
    }

    /**
     * Skips locking once opened. The flag is checked again under the lock before each wait. An
     * interrupt does not end the wait; it is set again on the thread once the gate is open.
     */
    public static void await() {
        if (!opened) {
            synchronized(InitGate.class) {
                boolean interrupted = false;
                while (!opened) {
                    try {
                        InitGate.class.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
