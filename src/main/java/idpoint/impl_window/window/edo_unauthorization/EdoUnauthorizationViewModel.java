package idpoint.impl_window.window.edo_unauthorization;

import app.document2.RegistrationIdentificationState;
import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.EntryUseCaseViewModel;

/**
 * Adds nothing to EntryUseCaseViewModel, whose constructor rejects a null assembler before
 * anything else. entryResult is passed on unchecked.
 */
public final class EdoUnauthorizationViewModel extends EntryUseCaseViewModel {
    public EdoUnauthorizationViewModel(EmptyMarker assembler, RegistrationIdentificationState entryResult) {
        super(assembler, entryResult);
    }
}
