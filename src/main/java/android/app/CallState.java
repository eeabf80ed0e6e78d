/*
 * Enumerates five call states, held in DispatcherCallInfo's callState field.
 */
package android.app;

public enum CallState {

	IN_QUEUE,

	PLAY_SOUND,

	END_PLAY_SOUND,

	COMPLETE,

	REJECT,

}
