package idpoint.impl_window.window.edo_unauthorization;

import runtime.NullChecks;

import app.document2.RegistrationIdentificationState;
import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.EntryUseCaseViewModel;

/**
 * Adds nothing to EntryUseCaseViewModel except rejecting a null assembler before the base
 * constructor. entryResult is passed on unchecked.
 */
public final class EdoUnauthorizationViewModel extends EntryUseCaseViewModel {
    public EdoUnauthorizationViewModel(EmptyMarker assembler, RegistrationIdentificationState entryResult) {
        NullChecks.checkParameter("assembler", assembler);
        super(assembler, entryResult);
    }
}
