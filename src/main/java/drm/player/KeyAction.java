/*
 * Key operations a ContractorHolder can record; PlaybackSession.refresh stores FETCH_KEYS.
 */
package drm.player;

public enum KeyAction {
    FETCH_KEYS,
    REMOVE_KEYS,
    DELETE_KEYS;
}
