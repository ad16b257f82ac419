/*
 * Decodes data of one class into a resource by trying the listed decoders in order. The single
 * transcoder then turns the first successful result into the target type.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * The way from data of one class to a resource and on to the transcoded type: the decoders to
 * try in turn, then the transcoder.
 */
public class LoadPath<Data, R, Transcode> {
    public final Class<Data> dataClass;
    public final List<ResourceDecoder<Data, R>> decoders;
    public final Transcoder<R, Transcode> transcoder;

    public LoadPath(Class<Data> dataClass, List<ResourceDecoder<Data, R>> decoders,
                    Transcoder<R, Transcode> transcoder) {
        this.dataClass = dataClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
    }

    /** The first decoder that handles the data decodes it; null when none can. */
    public ResourceType<Transcode> load(Data data, int width, int height, LoadOptions options) throws IOException {
        for (ResourceDecoder<Data, R> decoder : decoders) {
            // handles is checked first. A decoder that accepts the data but returns null lets the
            // next decoder try.
            if (decoder.handles(data, options)) {
                ResourceType<R> decoded = decoder.decode(data, width, height, options);
                if (decoded != null) {
                    // Only the first successful decode is transcoded, and later decoders are not
                    // asked.
                    return transcoder.transcode(decoded, options);
                }
            }
        }
        // Reached when the list is empty or every decoder declined or returned null. An
        // IOException from a decoder propagates and ends the loop.
        return null;
    }
}
