/*
 * Completion callback for two steps of a ChildCertRegistration sync, picked by variant. Variant 0
 * marks the session COMPLETE and notifies its listener. Any other variant merges a returned map
 * into pending, moves to REQUESTS_GENERATING and starts sending requests.
 */
package registration;

import request.Callback;
import request.Action;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SyncStepAction implements Callback {
    public final ChildCertRegistration session;
    /**
     * 0 selects the completion branch, and every other value selects the merge branch.
     */
    public final int variant;

    public SyncStepAction(ChildCertRegistration session, int variant) {
        this.variant = variant;
        this.session = session;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.variant) {
            case 0:
                Boolean bool = (Boolean) result;
                ChildCertRegistration childCertRegistration = this.session;
                SyncState oldStage = (SyncState) childCertRegistration.stage;
                childCertRegistration.stage = SyncState.COMPLETE;
                Action action = (Action) childCertRegistration.listener;
                // With no listener attached, the stage still becomes COMPLETE; only the
                // notification is skipped.
                if (action != null) {
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            default:
                Map map = (Map) result;
                ChildCertRegistration childCertRegistration2 = this.session;
                SyncState oldStage2 = (SyncState) childCertRegistration2.stage;
                LinkedHashMap linkedHashMap = (LinkedHashMap) childCertRegistration2.pending;
                linkedHashMap.isEmpty();
                // A null map adds nothing, but the stage change and the request send still run.
                if (map != null) {
                    linkedHashMap.putAll(map);
                }
                childCertRegistration2.stage = SyncState.REQUESTS_GENERATING;
                LinkedHashMap linkedHashMap2 = (LinkedHashMap) childCertRegistration2.requestData;
                linkedHashMap2.isEmpty();
                // The stage is set first, so it already reads REQUESTS_GENERATING when sending
                // starts.
                childCertRegistration2.sendNextRequest();
                return kotlin.Unit.INSTANCE;
        }
    }
}
