/*
 * Immutable pairing of a page URL and a lifecycle event. toString joins them with one space for
 * log lines.
 */
package unnamed;

/**
 * A page event as the monitor reports it: the page and what happened to it.
 */
public class PageEventReport {

    public final String url;
    public final LifecycleEvent event;

    public PageEventReport(String url, LifecycleEvent event) {
        this.url = url;
        this.event = event;
    }

    @Override
    public String toString() {
        return url + " " + event;
    }
}
