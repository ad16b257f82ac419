/*
 * Holds the per-request state for a decode. init stores the model, size, options, transformations
 * and callback, and the getters answer lookups by asking the registry of the stored context. Load
 * data and source keys are built lazily from the registry's model loaders and cached in reusable
 * lists, guarded by the loaded and keysLoaded flags. clear() drops the references and resets both
 * flags so the helper can serve another request. init must run before any lookup, since most
 * methods dereference factory or model.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DecodeHelper<Transcode> {
    public int width;
    public int height;
    public ImageLoaderContext factory;
    public Object model;
    public Key signature;
    public Class<?> dataClass;
    public DiskCacheStrategy diskCacheStrategy;
    public Engine.Callback callback;
    public Class<Transcode> transcodeClass;
    public RequestOptions options;
    public LoadOptions strategy;
    public Map<Class<?>, ResourceTransformation<?>> transformations;
    public boolean transcodeRequired;
    public boolean throwOnMissing;

    public final List<ModelLoader.LoadData<?>> loadData = new ArrayList<>();
    public final List<Key> sourceKeys = new ArrayList<>();


    /**
     * The cast of transcodeClass to Class<Transcode> is unchecked at runtime, so callers must pass
     * a class matching the helper's type parameter. Cached load data and source keys are not reset
     * here, so clear() should precede reuse.
     */
    public <R> void init(ImageLoaderContext factory, Object model, Key signature, int width, int height, DiskCacheStrategy diskCacheStrategy, Class<?> dataClass, Class<R> transcodeClass, RequestOptions options, LoadOptions strategy, Map<Class<?>, ResourceTransformation<?>> transformation, boolean throwOnMissing, boolean transcodeRequired, Engine.Callback callback) {
        this.factory = factory;
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.diskCacheStrategy = diskCacheStrategy;
        this.dataClass = dataClass;
        this.callback = callback;
        this.transcodeClass = (Class<Transcode>) transcodeClass;
        this.options = options;
        this.strategy = strategy;
        this.transformations = transformation;
        this.throwOnMissing = throwOnMissing;
        this.transcodeRequired = transcodeRequired;
    }

    /**
     * Width, height, callback and the two boolean options are left as they are; the next init
     * overwrites them.
     */
    public void clear() {
        factory = null;
        model = null;
        signature = null;
        dataClass = null;
        transcodeClass = null;
        strategy = null;
        options = null;
        transformations = null;
        diskCacheStrategy = null;
        loadData.clear();
        loaded = false;
        sourceKeys.clear();
        keysLoaded = false;
    }

    /**
     * Returns the disk cache strategy passed to init.
     */
    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public List<Class<?>> getRegisteredResourceClasses() {
        return factory.getRegistry().getRegisteredResourceClasses(model.getClass(), dataClass, transcodeClass);
    }

    public List<ModelLoader<File, ?>> getFileLoaders(File file) throws ImageRegistry.FetchException {
        return factory.getRegistry().getModelLoaders(file);
    }

    public Class<?> getModelClass() {
        return model.getClass();
    }

    public Key getSignature() {
        return signature;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Class<?> getTranscodeClass() {
        return transcodeClass;
    }


    public <X> FileEncoder<X> getRewinder(X obj) throws ImageRegistry.RewinderException {
        return factory.getRegistry().getFileEncoder(obj);
    }


    public <Z> Encoder<Z> getEncoder(ResourceType<Z> resourceType) {
        return factory.getRegistry().getEncoder(resourceType);
    }

    /**
     * Looks for an exact class match first. Failing that, it takes the first entry, in map
     * iteration order, whose key is a supertype of cls.
     */
    public <Z> ResourceTransformation<Z> getTransformation(Class<Z> cls) {
        ResourceTransformation<Z> resourceTransformation = (ResourceTransformation) this.transformations.get(cls);
        if (resourceTransformation == null) {
            Iterator it = transformations.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (((Class) entry.getKey()).isAssignableFrom(cls)) {
                    resourceTransformation = (ResourceTransformation) entry.getValue();
                    break;
                }
            }
        }
        // Throws only when no transformations were given at all and throwOnMissing is set; a
        // non-empty map without a match still yields the identity transformation.
        if (resourceTransformation == null) {
            if (this.transformations.isEmpty() && this.throwOnMissing) {
                throw new IllegalArgumentException("Missing transformation for " + cls + ". If you wish to ignore unknown resource types, use the optional transformation methods.");
            }
            return Identity.get();
        }
        return resourceTransformation;
    }

    public boolean hasEncoder(ResourceType<?> type) {
        return factory.getRegistry().isEncoderAvailable(type);
    }

    /**
     * A null load path from the registry for cls, dataClass and transcodeClass means no decode
     * route exists for that class.
     */
    public boolean hasLoadPath(Class<?> cls) {
        return getLoadPath(cls) != null;
    }

    public LoadOptions getStrategy() {
        return strategy;
    }

    public RequestOptions getOptions() {
        return options;
    }
    public boolean loaded;

    public List<ModelLoader.LoadData<?>> getLoadData() {
        // Built once per request and cached until clear()
        if (!loaded) {
            loaded = true;
            loadData.clear();
            // Each loader gets the model with the stored width, height and strategy, and loaders
            // returning null for this model are skipped.
            List<ModelLoader<Object, ?>> modelLoaders = this.factory.getRegistry().getModelLoaders(model);
            int size = modelLoaders.size();
            for (int i = 0; i < size; i++) {
                ModelLoader<Object, ?> modelLoader = modelLoaders.get(i);
                ModelLoader.LoadData<?> data = modelLoader.buildLoadData(model, width, height, strategy);
                if (data != null) {
                    loadData.add(data);
                }
            }
        }

        return this.loadData;
    }

    /**
     * Compares only each entry's primary sourceKey, not its alternate keys, and builds the load
     * data on first use.
     */
    public boolean hasSourceKey(Key key) {
        List loadData = getLoadData();
        int size = loadData.size();
        for (int i = 0; i < size; i++) {
            if (((ModelLoader.LoadData) loadData.get(i)).sourceKey.equals(key)) {
                return true;
            }
        }
        return false;
    }
    public boolean keysLoaded;
    /**
     * Collects each load data's source key followed by its alternate keys, skipping any already
     * present, so the list keeps first-seen order without duplicates. For A with key k1 and
     * alternates [k2, k1], then B with key k2, the result is [k1, k2].
     */
    public List<Key> getSourceKeys() {
        if (!keysLoaded) {
            keysLoaded = true;
            sourceKeys.clear();
            List loadData = getLoadData();
            int size = loadData.size();
            for (int i = 0; i < size; i++) {
                ModelLoader.LoadData data = (ModelLoader.LoadData) loadData.get(i);
                if (!sourceKeys.contains(data.sourceKey)) {
                    sourceKeys.add(data.sourceKey);
                }
                for (int i2 = 0; i2 < data.alternateKeys.size(); i2++) {
                    if (!sourceKeys.contains(data.alternateKeys.get(i2))) {
                        sourceKeys.add((Key) data.alternateKeys.get(i2));
                    }
                }
            }
        }
        return this.sourceKeys;
    }
    public boolean isTranscodeRequired() {
        return transcodeRequired;
    }

    public ArrayPool getPool() {
        return factory.getArrayPool();
    }

    public <Data> LoadPath<Data, ?, Transcode> getLoadPath(Class<Data> cls) {
        return factory.getRegistry().getLoadPath(cls, dataClass, transcodeClass);
    }

    public FetchCallback getLoadCallback() {
        //获取 FetchCallback
        return callback.getFetchCallback();
    }
}
