/*
 * Serves as one of two callbacks for ContractorPickerFragment, picked by classId. With 0 it hands
 * a search keyword to the picker's view model. With any other value it turns a picked entity into
 * a contractor and sends that contractor back to the caller as a fragment result.
 */
package app.contractor3;

import Ia.f_2;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.os.BaseBundle;

import app.document2.SessionState;

import app.util5.AppUtilsKt;
import app.util5.ViewExtensionsKt;

import app.model2.EdoContractorWithMainInfo;

public final class SearchCallbacks implements Function1 {
    // 0: search keyword changed; otherwise: a contractor entity was picked
    public final int classId;
    public final ContractorPickerFragment owner;

    public SearchCallbacks(ContractorPickerFragment contractorPickerFragment, int i) {
        this.classId = i;
        this.owner = contractorPickerFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                String str = (String) obj;
                ContractorPickerFragment contractorPickerFragment = this.owner;
                // An empty string is treated like null, so a cleared search box sets the keyword
                // to null rather than to an empty string.
                if (str != null && str.length() > 0) {
                    str = (String) obj;
                } else {
                    str = null;
                }
                contractorPickerFragment.getViewModel().setKeyword(str);
                return Unit.INSTANCE;
            default:
                SessionState sessionState = (SessionState) obj;
                Intrinsics.checkNotNullParameter(sessionState, "entity");
                ContractorPickerFragment contractorPickerFragment2 = this.owner;
                final EdoContractorWithMainInfo contractor = contractorPickerFragment2.getViewModel().getContractor(sessionState);
                // When the view model finds no contractor for the entity, no result is sent and
                // the callback just returns Unit.
                if (contractor != null) {
                    BaseBundle bundle = contractorPickerFragment2.getArguments();
                    String string = null;
                    if (bundle != null) {
                        string = bundle.getString("RESULT_REQUEST_KEY_ARGUMENT");
                    }
                    // If the arguments are missing, or they hold no request key, the result is
                    // sent under the empty-string key.
                    if (string == null) {
                        string = "";
                    }
                    ViewExtensionsKt.setFragmentResult(contractorPickerFragment2, string, AppUtilsKt.bundleOf(new f_2("CONTRACTOR", contractor)));
                }
                return Unit.INSTANCE;
        }
    }
}
