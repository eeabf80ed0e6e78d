package app.jalronia;

import contractor.model.PersonalDataCommand;
import kotlin.Unit;
import request.Action;

/**
 * Передаёт команду закрытия во ViewModel фрагмента
 */
public final class JalroNiaClickHandler implements Action {
	
	public final int kind;
    public final JalroNiaFragment fragment;

    public JalroNiaClickHandler(JalroNiaFragment fr, int i) {
    	this.kind = i;
    	this.fragment = fr;
    }

    @Override
    public final Object invoke() {
    	// Every kind sends the same PersonalDataCommand.INSTANCE, so the tag does not change the result.
    	switch (kind) {
        case 0:
		        this.fragment.getViewModel().command(PersonalDataCommand.INSTANCE);
		        return Unit.INSTANCE;
        default:
		        this.fragment.getViewModel().command(PersonalDataCommand.INSTANCE);
		        return Unit.INSTANCE;
    	}
        
    }
}
