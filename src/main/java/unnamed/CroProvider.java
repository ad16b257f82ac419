/*
 * Interface the host implements; CRO code pulls each collaborator from it through its own getter.
 */
package unnamed;

/**
 * What the host gives the CRO risk detection: its business context, the recorder whose audio is
 * checked, its config, ASR client, upload settings and location.
 */
public interface CroProvider {
    BizContext getBizContext();

    AudioRecorder getRecorder();

    ConfigSource getConfigSource();

    AsrClient getAsrClient();

    TrackerConfig getTrackerConfig();

    LocationInfo getLocationInfo();
}
