/*
 * Turns a tap on the reissue screen into a command for the fragment's BravaRioViewModel. The
 * integer tag fixed at construction picks which singleton command invoke sends.
 */
package app.bravario;

import idpoint.domain_usecase.usecase.transport_certificate.ActionCommand;
import idpoint.domain_usecase.usecase.transport_certificate.CloseCommand;
import idpoint.domain_usecase.usecase.transport_certificate.RepeatCommand;
import idpoint.domain_usecase.usecase.transport_certificate.RetryCommand;
import kotlin.Unit;
import request.Action;

/**
 * Передаёт команды экрана перевыпуска во ViewModel фрагмента
 */
public final class BravaRioClickHandler implements Action {
	
	public final BravaRioFragment fragment;
	public final int i;
	
	public BravaRioClickHandler(BravaRioFragment fr , int k) {
		this.i = k;
		this.fragment = fr;
	}
	
	/**
	 * Fetches the ViewModel from the fragment on every call instead of holding it, then returns
	 * Unit.INSTANCE as the Action result.
	 */
	@Override
	public Object invoke () {	
		switch (this.i) {
		case 0:
	        this.fragment.getViewModel().bravaRioCommand(ActionCommand.INSTANCE);
	        return Unit.INSTANCE;
		case 1:
	        this.fragment.getViewModel().bravaRioCommand(CloseCommand.INSTANCE);
	        return Unit.INSTANCE;
		case 2:
	        this.fragment.getViewModel().bravaRioCommand(RetryCommand.INSTANCE);
	        return Unit.INSTANCE;
		// Any tag other than 0, 1 or 2, for example 3 or -1, lands here and sends RepeatCommand.
		default:
	        this.fragment.getViewModel().bravaRioCommand(RepeatCommand.INSTANCE);
	        return Unit.INSTANCE;
		}
		
	}

	
}
