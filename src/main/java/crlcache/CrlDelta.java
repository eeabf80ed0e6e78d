package crlcache;

/** A delta CRL file that the CRL cache lists beside the full CRLs of its assets. */
public interface CrlDelta {
}
