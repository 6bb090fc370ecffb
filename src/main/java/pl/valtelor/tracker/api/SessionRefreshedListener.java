package pl.valtelor.tracker.api;

/**
 * Interface for callback to be called after session refresh.
 */
public interface SessionRefreshedListener {
    /**
     * BaseRequest uses this to add the same request to the queue again.
     */
    void onSessionRefreshed();
}
