/*
 * Mutable holder for a named route's start and end DownloadTask values.
 */
package unnamed;

public class RouteEndpoints {
    public DownloadTask start;
    public DownloadTask end;

    public String name;
}
