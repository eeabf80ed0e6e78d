/*
 * A small command object tied to a contractor list fragment. Its integer kind decides what invoke
 * does, and both branches return Unit.
 */
package app.contractors;

import app.data.LoadKind;

import kotlin.Unit;

import app.mapper.ScreenFactory;

import app.document2.ContractorsSearchingEntity;

import app.presenter.NavigationFragment;

import app.util4.AppUtilsKt;

import request.Action;

public final class ContractorsAction implements Action {
    public final int kind;
    public final ContractorListFragment owner;

    public ContractorsAction(ContractorListFragment contractorListFragment, int i) {
        this.kind = i;
        this.owner = contractorListFragment;
    }

    // kind 0 loads more contractors, any other kind opens the contractor search
    @Override // request.Action
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ContractorListFragment contractorListFragment = this.owner;
                // Nothing is loaded while the fragment reports itself inactive, and the call still
                // returns Unit.
                if (contractorListFragment.isActive()) {
                    contractorListFragment.getViewModel().loadContractors(LoadKind.SUBLOAD);
                }
                return unit;
            default:
                NavigationFragment navigationFragment = AppUtilsKt.findNavigationFragment(this.owner);
                // When no navigation fragment can be found for the owner, the search screen is not
                // opened and the action quietly does nothing.
                if (navigationFragment != null) {
                    navigationFragment.pushFragment(ScreenFactory.createScreen(ContractorsSearchingEntity.INSTANCE, false));
                }
                return unit;
        }
    }
}
