package unnamed;

/**
 * The share component.
 */
public class ShareComponent implements DefaultComponent, ShareService {
}
