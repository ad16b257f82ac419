/*
 * Converter between resource types. options carries the load settings for the conversion.
 */
package unnamed;

/**
 * Turns a decoded resource into the type the target wants.
 */
public interface Transcoder<Z, R> {
    ResourceType<R> transcode(ResourceType<Z> toTranscode, LoadOptions options);
}
