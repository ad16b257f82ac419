/*
 * Each service is registered on main with the same trailing arguments; only its interface, name
 * and implementation class differ. The recording service's implementation class is
 * AudioRecordManager, and the object from its getInstance is put in InstanceCache before that
 * registration.
 */
package unnamed;

/**
 * Registers the audio part's services: the record process channel, the shared state store, the
 * statistics reporter the voice engines use and the recording service.
 */
public class AudioComponentRegistrar {

    public static void registerComponents() {
        ComponentRegistry.register(MessageService.class, "MessageService", "main", Void.class,
                MessageServiceImpl.class, 0, true, true);
        ComponentRegistry.register(GlobalStateStore.class, "GlobalStateStore", "main", Void.class,
                GlobalStateStoreImpl.class, 0, true, true);
        ComponentRegistry.register(StatisticsReporter.class, "StatisticsReporter", "main", Void.class,
                StatisticsReporterImpl.class, 0, true, true);
        // The recording service is the manager's one instance.
        InstanceCache.put(AudioRecordManager.class, AudioRecordManager.getInstance());
        ComponentRegistry.register(AudioRecordService.class, "AudioRecordService", "main", Void.class,
                AudioRecordManager.class, 0, true, true);
    }
}
