package unnamed;

/**
 * Plain holder. Every field is public and stays null until assigned.
 */
public class TokenInfo {
    public String region;
    public String token;
    public String secret;
    public String appKey;
    public String version;
    public String deviceId;
    // Servers of the IM engine: long link, media and file upload.
    public String longlinkServerAddress;
    public String mediaHost;
    public String fileUploadServerAddress;
}
