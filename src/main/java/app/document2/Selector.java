package app.document2;

/** {@link EntityRef} under the name that the workflow references implement. */
public interface Selector extends EntityRef {
}
