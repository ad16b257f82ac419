/*
 * An identity transcoder: when source and target types match, it returns the same resource object
 * and ignores the options.
 */
package unnamed;

/**
 * Hands the resource on unchanged, for resources already of the wanted type.
 */
public class DefaultTranscoder<Z> implements Transcoder<Z, Z> {
    @Override
    public ResourceType<Z> transcode(ResourceType<Z> toTranscode, LoadOptions options) {
        return toTranscode;
    }
}
