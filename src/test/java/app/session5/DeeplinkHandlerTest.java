package app.session5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.crypto4.LinkDriverWrapper;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeeplinkHandlerTest {

    /**
     * Before a session is set, app links from inside the app are kept for later and external ones
     * are dropped; both count as handled. Other schemes go to the system and are not handled.
     */
    @Test
    public void appLinksWaitForSessionAndOtherSchemesAreNotHandled() {
        DeeplinkHandler handler = new DeeplinkHandler(new LinkDriverWrapper(null));

        assertTrue(handler.openDeeplink("goskey://workflow/12"));
        assertTrue(handler.openDeeplink("goskey://group/3", true));
        assertFalse(handler.openDeeplink("https://example.org/other"));

        assertEquals(Collections.singletonList("goskey://workflow/12"), handler.pendingDeeplinks);
    }

    /**
     * A link's anchor carries a nested app link: it is opened instead of the outer link, always as
     * an internal one, so without a session it is kept even when the outer link came from outside.
     */
    @Test
    public void nestedAppLinkIsOpenedInsteadOfOuterLink() {
        DeeplinkHandler handler = new DeeplinkHandler(new LinkDriverWrapper(null));

        handler.handleDeeplink("goskey://group/5#goskey%3A%2F%2Fworkflow%2F7", true);

        assertEquals(Collections.singletonList("goskey://workflow/7"), handler.pendingDeeplinks);
    }
}
