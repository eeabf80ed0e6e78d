package app.document2;

/**
 * A way to prove the user's identity that the authentication screen offers: at an agent's
 * office, automatically, by ESIA or EBS, on the public services portal, or by the passport's chip.
 */
public interface WayAction {
}
