/* Stand-in for a Play services internal (a listener holder), which no public API reaches. */
package t1;

/** Holds a registered listener's key. */
public class m_2 {
    public Object c;
}
