package unnamed;

/**
 * A page event as the monitor reports it: the page and what happened to it.
 */
public class PageEvent2 {

    public final String url;
    public final LifecycleEvent event;

    public PageEvent2(String url, LifecycleEvent event) {
        this.url = url;
        this.event = event;
    }

    @Override
    public String toString() {
        return url + " " + event;
    }
}
