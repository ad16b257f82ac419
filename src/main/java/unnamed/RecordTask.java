/*
 * The contract of one recording: its id, start, stop and cancel, plus onData, which receives data
 * as a byte array and a length.
 */
package unnamed;

/**
 * A recording made in the record process, fed with its data through the message channel.
 */
public interface RecordTask {
    long getId();

    void start();

    void stop();

    void cancel();

    void onData(byte[] data, int length);
}
