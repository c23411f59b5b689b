package app.api;

/**
 * Path segments placed between the primary URL and the endpoint name.
 */
public enum ApiPath {
    API("api");

    private final String value;

    ApiPath(String value) {
        // The string passed to each constant is exposed through getValue().
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The callers join the constant itself into the URL, so it reads as its path segment. */
    @Override
    public String toString() {
        return value;
    }
}
