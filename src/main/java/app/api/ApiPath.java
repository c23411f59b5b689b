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
}
