/*
 * Keeps ordered lists of loader factories, decoders, transcoders and encoders, each keyed by a
 * pair of classes, and answers lookups by scanning them in registration order. Loaders turn a
 * model into data, decoders turn data into a resource, and transcoders turn a resource into the
 * requested class. getLoadPath and getRegisteredResourceClasses chain these steps. Every method
 * that reads or writes the lists holds the instance lock, so registration and lookup can run on
 * different threads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The image loader's registry: model loaders by model and data class, decoders by data and
 * resource class, encoders by data and resource class, transcoders by resource and transcode
 * class. Its nested exceptions tell what is missing.
 */
public class ImageRegistry {

    /** No model loader is registered for a model. */
    public static class FetchException extends RuntimeException {
        /**
         * Thrown by getModelLoaders when no registered factory yields a loader that handles the
         * model.
         */
        public FetchException(Object model) {
            super("Failed to find any ModelLoaders for model: " + model);
        }
    }

    /** No encoder is registered for some data. */
    public static class RewinderException extends RuntimeException {
        /**
         * Thrown by getFileEncoder when no file encoder matches the data's runtime class.
         */
        public RewinderException(Class<?> dataClass) {
            super("Failed to find source encoder for data class: " + dataClass);
        }
    }

    /**
     * One registration: two classes to match against and the registered object. The encoder lists
     * match only on first.
     */
    private static class Entry<A, B, V> {
        final Class<A> first;
        final Class<B> second;
        final V value;

        Entry(Class<A> first, Class<B> second, V value) {
            this.first = first;
            this.second = second;
            this.value = value;
        }
    }

    /**
     * Passed to every factory's build call, and getModelLoaders builds fresh loaders on each
     * lookup.
     */
    private final MultiModelLoaderFactory multiFactory = new MultiModelLoaderFactory();
    private final List<Entry<?, ?, ModelLoaderFactory<?, ?>>> loaders = new ArrayList<>();
    private final List<Entry<?, ?, ResourceDecoder<?, ?>>> decoders = new ArrayList<>();
    private final List<Entry<?, ?, Transcoder<?, ?>>> transcoders = new ArrayList<>();
    private final List<Entry<?, ?, FileEncoder<?>>> fileEncoders = new ArrayList<>();
    private final List<Entry<?, ?, Encoder<?>>> encoders = new ArrayList<>();

    /**
     * Appending keeps registration order, which is also lookup order. A second registration for
     * the same classes is kept alongside the first and does not replace it.
     */
    public synchronized <M, D> ImageRegistry append(Class<M> modelClass, Class<D> dataClass, ModelLoaderFactory<M, D> factory) {
        loaders.add(new Entry<>(modelClass, dataClass, factory));
        return this;
    }

    public synchronized <D, R> ImageRegistry appendDecoder(Class<D> dataClass, Class<R> resourceClass, ResourceDecoder<D, R> decoder) {
        decoders.add(new Entry<>(dataClass, resourceClass, decoder));
        return this;
    }

    public synchronized <R, T> ImageRegistry appendTranscoder(Class<R> resourceClass, Class<T> transcodeClass, Transcoder<R, T> transcoder) {
        transcoders.add(new Entry<>(resourceClass, transcodeClass, transcoder));
        return this;
    }

    public synchronized <X> ImageRegistry appendFileEncoder(Class<X> dataClass, FileEncoder<X> encoder) {
        fileEncoders.add(new Entry<>(dataClass, Void.class, encoder));
        return this;
    }

    public synchronized <Z> ImageRegistry appendEncoder(Class<Z> resourceClass, Encoder<Z> encoder) {
        encoders.add(new Entry<>(resourceClass, Void.class, encoder));
        return this;
    }

    /** The loaders that handle the model, in the order they were added. */
    @SuppressWarnings("unchecked")
    public synchronized <M> List<ModelLoader<M, ?>> getModelLoaders(M model) {
        List<ModelLoader<M, ?>> result = new ArrayList<>();
        for (Entry<?, ?, ModelLoaderFactory<?, ?>> entry : loaders) {
            // isInstance tests the model's runtime class, so a factory registered for CharSequence
            // matches a String model. A null model matches no entry and ends in FetchException.
            if (entry.first.isInstance(model)) {
                // The factory builds a new loader on every call. The unchecked cast relies on the
                // entry's model class matching M.
                ModelLoader<M, ?> loader = (ModelLoader<M, ?>) entry.value.build(multiFactory);
                if (loader.handles(model)) {
                    result.add(loader);
                }
            }
        }
        // Callers never get an empty list, because having no match throws instead.
        if (result.isEmpty()) {
            throw new FetchException(model);
        }
        return result;
    }

    /** Resource classes (of resourceClass) that some decoder makes from data of the model's loaders. */
    public synchronized List<Class<?>> getRegisteredResourceClasses(Class<?> modelClass, Class<?> resourceClass, Class<?> transcodeClass) {
        List<Class<?>> result = new ArrayList<>();
        for (Entry<?, ?, ModelLoaderFactory<?, ?>> loader : loaders) {
            // This is the class-level form of the isInstance test above: the registered model
            // class must be a supertype of modelClass.
            if (!loader.first.isAssignableFrom(modelClass)) {
                continue;
            }
            for (Entry<?, ?, ResourceDecoder<?, ?>> decoder : decoders) {
                // A decoder qualifies when it accepts the loader's data class, makes a subtype of
                // resourceClass (any class when resourceClass is null), is not listed yet, and
                // either makes transcodeClass directly or has a transcoder to it. For example,
                // with a String-to-InputStream loader, an InputStream-to-Bitmap decoder and
                // transcodeClass Drawable, Bitmap is listed only if a Bitmap-to-Drawable
                // transcoder is registered. transcodeClass must be non-null.
                if (decoder.first.isAssignableFrom(loader.second)
                        && (resourceClass == null || resourceClass.isAssignableFrom(decoder.second))
                        && !result.contains(decoder.second)
                        && (transcodeClass.isAssignableFrom(decoder.second) || findTranscoder(decoder.second, transcodeClass) != null)) {
                    result.add(decoder.second);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public synchronized <X> FileEncoder<X> getFileEncoder(X data) {
        // The first matching registration wins.
        for (Entry<?, ?, FileEncoder<?>> entry : fileEncoders) {
            if (entry.first.isInstance(data)) {
                return (FileEncoder<X>) entry.value;
            }
        }
        throw new RewinderException(data.getClass());
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z> Encoder<Z> getEncoder(ResourceType<Z> resource) {
        for (Entry<?, ?, Encoder<?>> entry : encoders) {
            // Matching uses the wrapped value's runtime class, not the ResourceType's. When
            // nothing fits, the method returns null instead of throwing.
            if (entry.first.isInstance(resource.get())) {
                return (Encoder<Z>) entry.value;
            }
        }
        return null;
    }

    /**
     * Takes the instance lock through getEncoder.
     */
    public boolean isEncoderAvailable(ResourceType<?> resource) {
        return getEncoder(resource) != null;
    }

    /** The decoders from dataClass to a resource that transcodes to transcodeClass; null when none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized <Data, Transcode> LoadPath<Data, ?, Transcode> getLoadPath(Class<Data> dataClass, Class<?> resourceClass, Class<Transcode> transcodeClass) {
        // Each decoder from a supertype of dataClass joins the path when its resource is already a
        // transcodeClass or has a registered transcoder to it.
        List<ResourceDecoder<Data, Object>> found = new ArrayList<>();
        Transcoder transcoder = null;
        for (Entry<?, ?, ResourceDecoder<?, ?>> entry : decoders) {
            if (!entry.first.isAssignableFrom(dataClass)
                    || (resourceClass != null && !resourceClass.isAssignableFrom(entry.second))) {
                continue;
            }
            // When the decoder's resource already is a transcodeClass, a DefaultTranscoder is used
            // instead of a lookup.
            Transcoder candidate = transcodeClass.isAssignableFrom(entry.second)
                    ? new DefaultTranscoder<>() : findTranscoder(entry.second, transcodeClass);
            if (candidate != null) {
                found.add((ResourceDecoder<Data, Object>) entry.value);
                // Only the first match's transcoder is kept, and it serves the whole path even
                // when later decoders found a different one.
                transcoder = transcoder == null ? candidate : transcoder;
            }
        }
        // Returning null instead of an empty path lets callers test for no route at all.
        return found.isEmpty() ? null : new LoadPath<Data, Object, Transcode>(dataClass, found, transcoder);
    }

    /**
     * Not synchronized itself, but it is called only from synchronized methods, so the list is
     * read under the lock.
     */
    private Transcoder<?, ?> findTranscoder(Class<?> resourceClass, Class<?> transcodeClass) {
        for (Entry<?, ?, Transcoder<?, ?>> entry : transcoders) {
            // The transcoder must accept a supertype of the resource class and make a subtype of
            // transcodeClass. The first registered match wins.
            if (entry.first.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.second)) {
                return entry.value;
            }
        }
        return null;
    }
}
