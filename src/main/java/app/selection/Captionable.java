/*
 * A caption that can be both read and set.
 */
package app.selection;

public interface Captionable {
    void setCaption(String caption);

    String getCaption();
}
