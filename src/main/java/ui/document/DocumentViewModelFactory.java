/*
 * Builds a view model for one document file, chosen by the kind fixed at construction rather than
 * by the requested class: kind 0 gives DocumentLoadingViewModel, any other kind
 * DocumentUnformalizedViewModel.
 */
package ui.document;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;

import app.callbacks2.InfrastructureWrapper;

import app.data.FileHandle2;

import app.selection.ViewModelFactory;

import idpoint.impl_window.window.document_loading.DocumentLoadingViewModel;
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedViewModel;

public final class DocumentViewModelFactory extends ViewModelFactory
{
    public final int kind5;
    public final FileHandle2 documentFile;

    public DocumentViewModelFactory(final InfrastructureWrapper callback_holder, final FileHandle2 document_file, final int kind)
    {
        super(callback_holder);
        kind5 = kind;
        // Only the file is checked for null here.
        Intrinsics.checkNotNullParameter(document_file, "documentFile");
        documentFile = document_file;
    }

    @Override
    public final ViewModel create(final Class modelClass)
    {
        // The requested class plays no part in the choice; each call creates a new component from
        // the inherited argument's infrastructure.
        switch(kind5)
        {
        case 0:
        return new DocumentLoadingViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper)argument).infrastructure), documentFile);
        default:
        return new DocumentUnformalizedViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper)argument).infrastructure), documentFile);
        }
    }
}
