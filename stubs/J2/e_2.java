/* Stand-in for the data-transport runtime's wall-time clock (a library internal under a short name). */
package J2;

public final class e_2 implements k1.a_2 {
    @Override
    public long f() {
        return System.currentTimeMillis();
    }
}
