/*
 * Adds a RegistrationIdentificationState to the use-case view model. The assembler is checked
 * twice, once by the helper here and again in UseCaseViewModel. entryState is stored with no null
 * check and may be null.
 */
package idpoint.impl_window.common.common;

import app.coroutine.Intrinsics;

import app.document2.RegistrationIdentificationState;
import app.document2.EmptyMarker;

public class EntryUseCaseViewModel extends UseCaseViewModel {
    public final RegistrationIdentificationState entryState;

    public EntryUseCaseViewModel(EmptyMarker useCaseAssembler, RegistrationIdentificationState entryState) {
        super(requireUseCaseAssembler(useCaseAssembler));
        this.entryState = entryState;
    }

    // Rejects a null assembler before the superclass constructor runs.
    private static EmptyMarker requireUseCaseAssembler(EmptyMarker useCaseAssembler) {
        Intrinsics.checkNotNullParameter("useCaseAssembler", useCaseAssembler);
        return useCaseAssembler;
    }
}
