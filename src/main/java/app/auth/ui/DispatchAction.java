/*
 * Bound function reference that, on invoke, picks one of nineteen branches by caseIndex and
 * applies it to the receiver held by the FunctionReference base. Most branches cast the receiver
 * to a particular screen type and open the support fragment for it. Case 2 shows an interrupt
 * dialog, case 8 shares a fetched file, and cases 10 and 11 start a group shutdown task on an
 * identity controller. Each branch casts without checking, so caseIndex and the receiver type must
 * agree. Every branch returns Unit.
 */
package app.auth.ui;

import request.Action;

import app.coroutine.FunctionReference;

import app.data.FetchResult;


import kotlin.Unit;

import app.authorization.certificate.ActivationScreen;

import app.authorization.certificate.CodeRepeatScreen;

import app.authorization.certificate.OtherNumberScreen;

import ui.passwordrecovery.PasswordRecoveryFragment;

import app.recovery.InterruptDialogFragment;

import app.update.UpdateSheet;

import app.support.SupportHelpers;

import androidx.fragment.app.FragmentManager;

import app.file_viewer.FileViewerFragment;

import app.mapper.ScreenFactory;

import app.cache.RequestUtils;

import app.identity2.IdentityController;

import app.identity2.GroupShutdownTask;

import authorization.ui.ImageUtils;

import app.util4.AppUtilsKt;


import app.signing.ui.FilesChangedNotice;

import error2.ErrorView;

import app.auth9.AuthenticationView;

import app.screen.SupportableScreen;

import ui.html.HtmlInfoView;

import app.ui.warning.RepairWarningView;

import app.ui.warning.LogoutWarningView;

import app.logout.WarningView;

import app.logout.LogoutView;

import java.nio.file.Path;

public final class DispatchAction extends FunctionReference implements Action {
    /**
     * Selects the switch branch: values 0 to 17 have their own case, and any other value, negative
     * ones included, takes the default branch, which treats the receiver as a LogoutView.
     */
    public final int caseIndex;

    /**
     * The first six arguments go unchanged to FunctionReference. SessionLockScreen, for example,
     * passes arity 0, itself as receiver, SupportHelpers.class, the method name and signature,
     * flags 9 and caseIndex 0, so invoking it opens the support fragment for that screen.
     */
    public DispatchAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                SupportHelpers.presentSupportFragment((SessionLockScreen) this.receiver);
                return Unit.INSTANCE;
            case 1:
                SupportHelpers.presentSupportFragment((UpdateSheet) this.receiver);
                return Unit.INSTANCE;
            case 2:
                // requireView throws if the fragment has no view yet, so this branch works only
                // while the fragment's view exists; a null child fragment manager makes the branch
                // do nothing.
                FragmentManager fragmentManager = AppUtilsKt.getChildFragmentManagerOf(((PasswordRecoveryFragment) this.receiver).requireView());
                if (fragmentManager != null) {
                    InterruptDialogFragment interruptDialogFragment = new InterruptDialogFragment();
                    // The bundle stores INTERRUPT_REQUEST under REQUEST_KEY_ARGUMENT for the
                    // dialog to read.
                    interruptDialogFragment.setArguments(app.util5.AppUtilsKt.bundleOf(new Ia.f_2("REQUEST_KEY_ARGUMENT", "INTERRUPT_REQUEST")));
                    interruptDialogFragment.show(fragmentManager, null);
                }
                return Unit.INSTANCE;
            case 3:
                SupportHelpers.presentSupportFragment((OtherNumberScreen) this.receiver);
                return Unit.INSTANCE;
            case 4:
                SupportHelpers.presentSupportFragment((CodeRepeatScreen) this.receiver);
                return Unit.INSTANCE;
            case 5:
                SupportHelpers.presentSupportFragment((ActivationScreen) this.receiver);
                return Unit.INSTANCE;
            case 6:
                SupportHelpers.presentSupportFragment((SupportableScreen) this.receiver);
                return Unit.INSTANCE;
            case 7:
                SupportHelpers.presentSupportFragment((FilesChangedNotice) this.receiver);
                return Unit.INSTANCE;
            case 8:
                FileViewerFragment fileViewerFragment = (FileViewerFragment) this.receiver;
                // Reads the current remote file state. If it is null nothing happens, and if the
                // path extracted from it is null the file is not shared either.
                FetchResult fetchResult = (FetchResult) fileViewerFragment.getViewModel().remoteFileState.getValue();
                if (fetchResult != null) {
                    Path extractPath = ScreenFactory.extractPath(fetchResult);
                    if (extractPath != null) {
                        RequestUtils.shareFile(fileViewerFragment, extractPath);
                    }
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 9:
                SupportHelpers.presentSupportFragment((ErrorView) this.receiver);
                return Unit.INSTANCE;
            case 10:
                final IdentityController identityController = (IdentityController) this.receiver;
                // Calling getClass on the receiver makes a null controller fail here with
                // NullPointerException, before the task is created.
                identityController.getClass();
                ImageUtils.collectAsCloseable(identityController.dispatcher, new GroupShutdownTask(identityController, 2));
                return Unit.INSTANCE;
            case 11:
                // Same work as case 10.
                final IdentityController identityController2 = (IdentityController) this.receiver;
                identityController2.getClass();
                ImageUtils.collectAsCloseable(identityController2.dispatcher, new GroupShutdownTask(identityController2, 2));
                return Unit.INSTANCE;
            case 12:
                SupportHelpers.presentSupportFragment((error2.ErrorView) this.receiver);
                return Unit.INSTANCE;
            case 13:
                SupportHelpers.presentSupportFragment((AuthenticationView) this.receiver);
                return Unit.INSTANCE;
            case 14:
                SupportHelpers.presentSupportFragment((HtmlInfoView) this.receiver);
                return Unit.INSTANCE;
            case 15:
                SupportHelpers.presentSupportFragment((RepairWarningView) this.receiver);
                return Unit.INSTANCE;
            case 16:
                SupportHelpers.presentSupportFragment((LogoutWarningView) this.receiver);
                return Unit.INSTANCE;
            case 17:
                SupportHelpers.presentSupportFragment((WarningView) this.receiver);
                return Unit.INSTANCE;
            default:
                SupportHelpers.presentSupportFragment((LogoutView) this.receiver);
                return Unit.INSTANCE;
        }
    }
}
