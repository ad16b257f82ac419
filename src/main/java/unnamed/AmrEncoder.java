/*
 * Encodes PCM into AMR-NB with a MediaCodec encoder that init creates and starts. Callers fill the
 * pooled buffer from getBuffer, and readInto then pushes that PCM into the codec's input buffers.
 * It next drains every output buffer that becomes ready within the timeout into the caller's array
 * and returns the byte count. If init found no encoder, codec stays null and readInto returns 0.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Encodes 8 kHz mono 16-bit PCM to AMR-NB (12.2 kbit/s) through Android's MediaCodec encoder.
 * Without an encoder on the device nothing is written.
 */
public class AmrEncoder implements BufferProvider {

    public static final int SAMPLE_RATE = 8000;
    public static final int BIT_RATE = 12200;
    /**
     * Each dequeue call waits at most 10000 microseconds, that is 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    // 20 ms frames of 160 samples; AudioRecord reads up to 8 frames at a time
    public final PooledBuffer buffer = PooledBuffer.create(320 * 8);
    public MediaCodec codec;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    @Override
    public void init() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            Logger2.error("AmrEncoder", "no AMR encoder: " + e);
            // codec is left null, which readInto checks first, so a device without the encoder
            // gets empty output rather than an exception.
            codec = null;
        }
    }

    @Override
    public PooledBuffer getBuffer() {
        return buffer;
    }

    /**
     * Feeds the PCM read into the encoder and copies what it gave out into data.
     */
    @Override
    public int readInto(PooledBuffer pcm, byte[] data) {
        if (codec == null) {
            return 0;
        }
        int fed = 0;
        while (fed < pcm.length) {
            // When no input buffer frees up within the timeout, feeding stops and the rest of this
            // PCM is not encoded.
            int in = codec.dequeueInputBuffer(TIMEOUT_US);
            if (in < 0) {
                break;
            }
            ByteBuffer input = codec.getInputBuffer(in);
            // A chunk larger than one input buffer is split across several: with 2560 bytes and
            // 1024-byte buffers, it goes in as 1024, 1024 and 512.
            int n = Math.min(input.remaining(), pcm.length - fed);
            input.put(pcm.primaryData, fed, n);
            codec.queueInputBuffer(in, 0, n, 0, 0);
            fed += n;
        }
        int written = 0;
        while (true) {
            int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Format and buffer change notices carry no data, so the loop asks again.
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || out == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                continue;
            }
            if (out < 0) {
                // A negative index, such as INFO_TRY_AGAIN_LATER when nothing is ready within the
                // timeout, ends the draining.
                break;
            }
            ByteBuffer output = codec.getOutputBuffer(out);
            // Output is cut at data's capacity; with 64 bytes of room, 50 already written and a
            // 32-byte frame, only 14 bytes are copied.
            int n = Math.min(info.size, data.length - written);
            output.position(info.offset);
            output.get(data, written, n);
            written += n;
            // Each output buffer is handed back to the codec, unrendered, so the codec can fill it
            // again.
            codec.releaseOutputBuffer(out, false);
        }
        return written;
    }
}
