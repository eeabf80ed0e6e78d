/*
 * Small job bound to an IdentityController, picked by mode. Mode 0 removes every active request,
 * mode 1 asks the file storage to evict stale files, and any other mode lists the storage's file
 * keys and discards them. IdentityController.close uses mode 0 and ConnectivityListener uses mode
 * 1.
 */
package app.identity2;

import kotlin.Unit;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;

public final class GroupShutdownTask implements Function0 {
    public final int mode;
    public final IdentityController controller;

    public GroupShutdownTask(IdentityController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                IdentityController controller = this.controller;
                // A copy, since removeRequest shrinks the list being walked
                ArrayList requests = new ArrayList<>(controller.activeRequests);
                int size = requests.size();
                int i = 0;
                while (i < size) {
                    Object request = requests.get(i);
                    i++;
                    // Each removal completes the request with null and prunes the loads that no
                    // remaining request lists.
                    controller.removeRequest((IdentityRequest) request);
                }

                return Unit.INSTANCE;
            }
            case 1: {
                this.controller.storage.evictStaleFiles(Ja.t_2.j);
                return Unit.INSTANCE;
            }
        }

        this.controller.storage.listFileKeys();
        return Unit.INSTANCE;
    }
}
