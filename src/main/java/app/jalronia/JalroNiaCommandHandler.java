/*
 * Forwards values emitted by the contractor search UI to the fragment's JalroNiaViewModel as
 * commands. The constructor tag decides how invoke reads its argument.
 */
package app.jalronia;

import contractor.model.InviteContractor;
import contractor.model.SetContractorData;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.model2.EdoAbonent;
import request.Callback;

/**
 * Передаёт данные из UI в виде команд во ViewModel фрагмента
 */
public final class JalroNiaCommandHandler implements Callback {
	
	public final int kind;
    public final JalroNiaFragment fragment;

    public JalroNiaCommandHandler(JalroNiaFragment fr, int i) {
    	this.kind = i;
    	this.fragment = fr;
    }

    @Override
    public final Object invoke(Object obj) {
    	// Tag 0 expects a ContractorSearchMutableData and sends SetContractorData with its role,
    	// inn, innle and kpp. Any other tag expects an EdoAbonent and sends InviteContractor. An
    	// argument of the wrong type throws ClassCastException, while a null argument passes the
    	// cast and is rejected by checkNotNullParameter.
    	switch (this.kind) {
        case 0:
		        ContractorSearchMutableData searchData = (ContractorSearchMutableData) obj;
		        Intrinsics.checkNotNullParameter(searchData, "it");
		        this.fragment.getViewModel().command(
		        		new SetContractorData(searchData.role, searchData.inn,
		        				searchData.innle, searchData.kpp)
		        	);
		        return Unit.INSTANCE;
        default:
		        EdoAbonent edoAbonent = (EdoAbonent) obj;
		        Intrinsics.checkNotNullParameter(edoAbonent, "it");
		        this.fragment.getViewModel().command(
		        		new InviteContractor(edoAbonent)
		        	);
		        return Unit.INSTANCE;
    	}
        
    }
}
