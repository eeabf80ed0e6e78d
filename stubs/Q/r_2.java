/* Stand-in for an AndroidX internal callback under a short name: the two position callbacks that app.shape.ProfileInstallerHelper overrides. */
package Q;

public interface r_2 {
    void a(int first, int second, int third, boolean flag);

    void g(int first, int second, int third, int fourth);
}
