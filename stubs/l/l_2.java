/* Stand-in for appcompat's menu (MenuBuilder, a library internal under a short name); nothing of it is read. */
package l;

public interface l_2 {
}
