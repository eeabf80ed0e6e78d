/* Stand-in for appcompat's menu presenter callback (MenuPresenter.Callback, a library internal under a short name). */
package l;

public interface w_2 {
    /** The menu closes. */
    void b(l_2 menu, boolean allMenusAreClosing);

    /** A sub-menu opens; true if the callback handled it. */
    boolean n(l_2 subMenu);
}
