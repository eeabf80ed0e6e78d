/*
 * Shows a contractor screen through ContractorContentView and feeds it from a ContractorViewModel
 * held in a DependencyContainer. The constructor prepares that container and a single invite
 * ButtonState. onCreateView binds the button state to the header, and onViewCreated subscribes to
 * five LiveData streams with the view lifecycle owner. Four of these go through
 * ContractorFieldSetter, which writes into the list, so they depend on requireView returning the
 * content view built here.
 */
package contractor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.C_2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.fragment.app.Fragment;



import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.callback.DependencyContainer;
import app.callback2.ActionAdapter;
import app.velrilor.TaskRunner;
import app.document2.SessionResource;
import app.events.TitleProvider;
import app.form.ButtonState;
import app.lifecycle.binding.ObserverWrapper;
import app.selection.ScreenFactory;
import app.selection.ScreenStateProvider;
import app.util5.ImageUtils;

import idpoint.impl_window.window.contractor.ContractorViewModel;

public final class ContractorFragment extends Fragment implements ScreenStateProvider, TitleProvider {

    // Поля
    public final ButtonState item;
    public final DependencyContainer viewModel;

    public ContractorFragment() {
        // The ScreenFactory and two StateValueFunctions over the same wrapped ProviderFunction are
        // passed to the DependencyContainer together with the model class.
        ScreenFactory screenFactory = new ScreenFactory(0, this);

        // Провайдер для ViewModel
        Ia.c_2 deferred = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));

        // Инициализируем ViewModel
        KClass modelClass = Reflection.getOrCreateKotlinClass(ContractorViewModel.class);
        StateValueFunction stateValueFunction = new StateValueFunction(deferred, 6);
        StateValueFunction stateValueFunction2 = new StateValueFunction(deferred, 7);

        this.viewModel = new DependencyContainer(modelClass, stateValueFunction, screenFactory, stateValueFunction2);

        // Кнопка
        ButtonState buttonState = new ButtonState();
        // Label and visibility live on the ButtonState held by the fragment, not on the view, so
        // they outlast each recreated content view.
        buttonState.label.setValue("Пригласить");
        buttonState.visible.setValue(true);
        buttonState.clickListener = new TaskRunner(18, this);
        // One ButtonState per fragment, so every content view created by onCreateView binds to the same
        // instance.
        this.item = buttonState;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Builds a new content view on every call from the scene context that
        // ImageUtils.getSizeInfo returns for this fragment.
        ContractorContentView contractorContentView = new ContractorContentView(ImageUtils.getSizeInfo(this));
        contractorContentView.header.setItem(this.item);
        return contractorContentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Подписываемся на изменения названия контрагента
        LiveData nameData = getViewModel().getContractorName();
        // The view lifecycle owner delivers updates only while this view exists, which the setters
        // need because they call requireView().
        LifecycleOwner nameOwner = getViewLifecycleOwner();
        // Each setter's index must match the type its LiveData carries; a mismatch fails at the
        // cast inside invoke.
        ContractorFieldSetter contractorFieldSetter = new ContractorFieldSetter(this, 0);
        nameData.observe(nameOwner, new ObserverWrapper(10, contractorFieldSetter));

        // Подписываемся на изменения статуса
        LiveData statusData = getViewModel().getContractorStatus();
        LifecycleOwner statusOwner = getViewLifecycleOwner();
        ContractorFieldSetter contractorFieldSetter2 = new ContractorFieldSetter(this, 1);
        statusData.observe(statusOwner, new ObserverWrapper(10, contractorFieldSetter2));

        // Подписываемся на изменения реквизитов
        LiveData requisitesData = getViewModel().getContractorRequisites();
        LifecycleOwner requisitesOwner = getViewLifecycleOwner();
        ContractorFieldSetter contractorFieldSetter3 = new ContractorFieldSetter(this, 2);
        requisitesData.observe(requisitesOwner, new ObserverWrapper(10, contractorFieldSetter3));

        // Подписываемся на изменения списка сотрудников
        LiveData employeesData = getViewModel().getContractorEmployees();
        LifecycleOwner employeesOwner = getViewLifecycleOwner();
        ContractorFieldSetter contractorFieldSetter4 = new ContractorFieldSetter(this, 3);
        employeesData.observe(employeesOwner, new ObserverWrapper(10, contractorFieldSetter4));

        // Подписываемся на изменения состояния приглашения
        LiveData invitationData = getViewModel().getInvitationState();
        LifecycleOwner invitationOwner = getViewLifecycleOwner();
        // Invitation state changes go to an ActionAdapter instead of a field setter; it is bound
        // to this fragment with the updateInvitationState name and signature.
        ActionAdapter actionAdapter = new ActionAdapter(1, this, ContractorFragment.class, "updateInvitationState", "updateInvitationState(Lidpoint/domain_usecase/usecase/contractor/JalroNiaState;)V", 0, 26);
        invitationData.observe(invitationOwner, new ObserverWrapper(10, actionAdapter));
    }

    // Получение viewModel
    public final ContractorViewModel getViewModel() {
        // Casts whatever the container holds to ContractorViewModel, which depends on the model
        // class given in the constructor.
        return (ContractorViewModel) this.viewModel.getValue();
    }

    @Override
    public final SessionResource getSessionResource() {
        // The session resource is the view model's presenter.
        return getViewModel().getPresenter();
    }

    // --- Реализации интерфейсов ---

    @Override
    public final String getTitle() {
        // The title is a constant and does not follow the loaded contractor name.
        return "Контрагент";
    }
}
