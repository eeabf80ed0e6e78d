/*
 * Handles one of two editor tasks, chosen by the variant fixed at construction. One sends the
 * fragment's current address back to the caller as a fragment result. The other builds the view
 * model factory from the address and regions stored in the fragment's arguments. Both paths read
 * the fragment's argument Bundle and treat missing arguments as empty or null values rather than
 * failing.
 */
package address.editor;

import Ia.f_2;
import kotlin.Unit;

import request.Action;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import idpoint.impl_window.window.document_form.form_picker.AddressEditorFragment;
import idpoint.impl_window.window.document_form.form_picker.AddressEditorViewModelFactory;

import app.util4.ModelMappers;

import app.util5.AppUtilsKt;
import app.util5.ViewExtensionsKt;

import app.auth.outer.AuthArgumentsExtractor;

import app.model2.EdoFormAddress;
import app.model2.Region;

import app.state.StateCodec;

public final class AddressEditorAction implements Action {
    public final int variant;
    public final AddressEditorFragment fragment;

    @Override
    public final Object invoke() {
        int variant = this.variant;
        AddressEditorFragment fragment = this.fragment;
        // Variant 0 publishes the edited address, any other builds the view model factory.
        switch (variant) {
            case 0:
                AddressEditorFragment addressEditorFragment = fragment;
                BaseBundle requestArguments = addressEditorFragment.getArguments();
                String requestKey;
                // When there are no arguments or no request key, the result is still sent, under
                // the empty key.
                if (requestArguments == null || (requestKey = requestArguments.getString("RESULT_REQUEST_KEY_ARGUMENT")) == null) {
                    requestKey = "";
                }
                // The address is read from the fragment's view model through viewModelLazy, mapped
                // with ModelMappers.toPlainData, and stored under "ADDRESS" in a one-entry bundle.
                ViewExtensionsKt.setFragmentResult(addressEditorFragment, requestKey, AppUtilsKt.bundleOf(new f_2[]{new f_2("ADDRESS", ModelMappers.toPlainData(((AddressEditorFragment.FragmentViewModel) addressEditorFragment.viewModelLazy.getValue()).address))}));
                return Unit.INSTANCE;
            default:
                AddressEditorFragment fragment2 = fragment;
                Bundle arguments = fragment2.getArguments();
                EdoFormAddress edoFormAddress = null;
                if (arguments == null) {
                    edoFormAddress = null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 on, the address is read through
                    // AuthArgumentsExtractor.getAddress. Older releases use the untyped
                    // getParcelable, and anything that is not an EdoFormAddress becomes null
                    // instead of failing the cast.
                    edoFormAddress = (EdoFormAddress) AuthArgumentsExtractor.getAddress(arguments);
                } else {
                    Parcelable parcelable = arguments.getParcelable("ADDRESS");
                    if (!(parcelable instanceof EdoFormAddress)) {
                        parcelable = null;
                    }
                    edoFormAddress = (EdoFormAddress) parcelable;
                }
                Bundle arguments2 = fragment.getArguments();
                // Regions are decoded separately and are null without arguments, so the factory
                // can receive null for either value.
                Region[] decodeRegions = arguments2 == null ? null : StateCodec.decodeRegions(arguments2);
                return new AddressEditorViewModelFactory(edoFormAddress, decodeRegions);
        }
    }

    public AddressEditorAction(AddressEditorFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }
}
