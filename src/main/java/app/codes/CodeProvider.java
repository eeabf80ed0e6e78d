package app.codes;

/**
 * A constant that stands for a fixed number, the code under which it is written out.
 */
public interface CodeProvider {

    int getCode();
}
