/*
 * Factory for TtsManager instances. isAliTts classifies a given manager by engine kind.
 */
package unnamed;

/**
 * A speech engine implementation, loaded by class name.
 */
public interface TtsService {
    TtsManager createTtsManager();

    boolean isAliTts(TtsManager manager);
}
