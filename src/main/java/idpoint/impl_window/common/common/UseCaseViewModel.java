/*
 * Base AndroidX ViewModel that holds one assembler, checked with Intrinsics.checkNotNullParameter
 * before it is stored.
 */
package idpoint.impl_window.common.common;

import app.coroutine.Intrinsics;

import androidx.lifecycle.ViewModel;

import app.document2.EmptyMarker;

public class UseCaseViewModel extends ViewModel {
    public final EmptyMarker assembler;

    public UseCaseViewModel(EmptyMarker assembler) {
        Intrinsics.checkNotNullParameter("assembler", assembler);
        this.assembler = assembler;
    }
}
