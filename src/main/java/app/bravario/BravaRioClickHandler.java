/*
 * Turns a UI click into one reissue-screen command: invoke gets the view model through
 * BravaRioFragment.getViewModel and sends the command chosen by the tag i given at construction.
 */
package app.bravario;

import idpoint.domain_usecase.usecase.transport_certificate.ActionCommand;
import idpoint.domain_usecase.usecase.transport_certificate.CloseCommand;
import idpoint.domain_usecase.usecase.transport_certificate.RepeatCommand;
import idpoint.domain_usecase.usecase.transport_certificate.RetryCommand;
import Ia.m_2;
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
	
	@Override
	public Object invoke () {	
		// Tag 0 sends ActionCommand, 1 CloseCommand and 2 RetryCommand; any other value, negatives
		// included, sends RepeatCommand. Every branch returns the same m_2.a.
		switch (this.i) {
		case 0:
	        this.fragment.getViewModel().bravaRioCommand(ActionCommand.INSTANCE);
	        return m_2.a;
		case 1:
	        this.fragment.getViewModel().bravaRioCommand(CloseCommand.INSTANCE);
	        return m_2.a;
		case 2:
	        this.fragment.getViewModel().bravaRioCommand(RetryCommand.INSTANCE);
	        return m_2.a;
		default:
	        this.fragment.getViewModel().bravaRioCommand(RepeatCommand.INSTANCE);
	        return m_2.a;
		}
		
	}

	
}
