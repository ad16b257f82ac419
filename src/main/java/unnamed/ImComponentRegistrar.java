/*
 * One static call registers OaidProvider as the IdProvider implementation, under the name
 * "IdProvider".
 */
package unnamed;

/**
 * Registers the services of the IM and device-id part: the OAID provider, cached so that its
 * init result is kept.
 */
public class ImComponentRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(IdProvider.class, "IdProvider", "main", Void.class,
                OaidProvider.class, 0, true, true);
    }
}
