package unnamed;

/**
 * The host's speech-recognition client, handed to CRO as it is.
 */
public interface AsrClient {
}
