package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.document2.DeeplinkData;
import app.document2.Scope;
import app.document2.WorkflowDetails;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The route a link takes in DeeplinkHandler.handleDeeplink is what parseAuth reads from it: the
 * scope (host) picks the workflow or group entity, the first path segment its handle, the known
 * parameters the action or workflow type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthMapperTest {

    /** https://host/deeplink/workflow/12?... becomes goskey://workflow/12?... in MainActivity. */
    @Test
    public void appLinkFromKnownPrefixNamesScopeHandleAndParameters() {
        AuthMapper.ParsedLink link = AuthMapper.parseAuth("goskey://workflow/12?workflow=documentsigning&external=a%20b&foo=1");

        Map<WorkflowDetails, Object> params = new LinkedHashMap<>();
        params.put(WorkflowDetails.workflow, "documentsigning");
        params.put(WorkflowDetails.external, "a b");
        assertEquals("goskey", link.scheme);
        assertEquals(new DeeplinkData(Scope.workflow, 12, params, null), link.data);
    }

    /**
     * A universal link with no known prefix is passed on unchanged and an empty prefix path gives
     * "goskey://": neither names a scope or handle, so handleDeeplink routes nothing.
     */
    @Test
    public void linksWithoutKnownPrefixOrPathCarryNoRoute() {
        AuthMapper.ParsedLink unchanged = AuthMapper.parseAuth("https://example.org/other/12");
        assertEquals("https", unchanged.scheme);
        assertEquals(new DeeplinkData(null, null, null, null), unchanged.data);

        AuthMapper.ParsedLink empty = AuthMapper.parseAuth("goskey://");
        assertEquals("goskey", empty.scheme);
        assertEquals(new DeeplinkData(null, null, null, null), empty.data);

        // A step that is no number is left out, the scope stays.
        assertNull(((DeeplinkData) AuthMapper.parseAuth("goskey://group/x").data).id);
    }
}
