package app.handlers;

import app.document2.ViewMode;
import app.file.upload.SessionTask;
import app.session10.CloseableHolder;
import drm.player.KeyAction;
import drm.player.PlaybackSession;
import holders.ContractorHolder;
import kotlin.Unit;
import request.Callback;

import java.util.List;

/**
 * The callbacks of the background refresh (PlaybackSession.refresh), picked by kind:
 * 20 turns the union page into the scene configuration and hands it to the session's handler,
 * 21 removes the keys that the account reports non-active, first from the local key store and
 * then on the account, and 22 passes a union page on to its target; a failed load (null, its
 * error already reported by the pager) goes no further.
 */
public final class SyncCallback implements Callback {
    public final int kind;
    public final Object target;

    public SyncCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 20: {
                // The page holds at most two unions (the worker's page size): with more than one
                // the unions are shown as a level of their own, with the contractors panel beside
                // them, otherwise the plain task list.
                PlaybackSession session = (PlaybackSession) target;
                List unions = (List) value;
                ViewMode mode = unions.size() > 1 ? ViewMode.PANELS : ViewMode.PLAIN;
                Callback handler = session.callbackDispatcher;
                if (handler != null) {
                    handler.invoke(mode);
                }
                break;
            }
            case 21: {
                // The key request (KeyRequestSession, DispatchTask 2) found these non-active keys.
                // They leave the device's key store first (StateMachine 4, DispatchTask 17), then
                // the account (SessionTask 13, which marks the operation DELETE_KEYS).
                final ContractorHolder keyManager = (ContractorHolder) target;
                final List keys = (List) value;
                keyManager.result = KeyAction.REMOVE_KEYS;
                CloseableHolder keyStore = (CloseableHolder) keyManager.extra;
                keyStore.deleteKeys(keys, deleted -> new SessionTask(keyManager, 13, keys).invoke());
                break;
            }
            case 22:
                if (value != null) {
                    ((Callback) target).invoke(value);
                }
                break;
            default:
                throw new IllegalArgumentException("No sync callback kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
