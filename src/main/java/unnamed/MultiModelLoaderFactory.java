package unnamed;

/**
 * What model-loader factories are built with; loaders made from it look up no other loaders.
 */
public class MultiModelLoaderFactory {
}
