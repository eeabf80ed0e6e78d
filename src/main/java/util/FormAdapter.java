package util;

/**
 * The server already holds a certificate for the request (HTTP 400 with error_code certificate_exists); results are the body's result strings.
 */
public final class FormAdapter extends ErrorDetail {
    public final java.util.List results;

    public FormAdapter(java.util.List results) {
        this.results = results;
    }

    @Override
    public String getMessage() {
        return "CertificateExists(results=" + results + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FormAdapter)) return false;
        return java.util.Objects.equals(results, ((FormAdapter) other).results);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(results);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
