package pl.valtelor.tracker.api;

/**
 * Path segment placed right after the API base in request URLs.
 */
public enum ApiVersion {
    V1("v1"),
    V2("v2");

    private final String mName;

    private ApiVersion(String name) {
        mName = name;
    }

    public final String getName() {
        return mName;
    }
}
