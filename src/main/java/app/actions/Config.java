package app.actions;

import idpoint.impl_window.window.develop.DevelopFragment;

import kotlin.Unit;

import request.Action;

/**
 * A stateless function of no arguments, chosen by kind. Kind 13 is the fragment provider of the
 * root scene (ConfigurationFragment.config): each call makes the service screen that the
 * navigation bar's secret gesture pushes (ProgressAction). Every other kind is a callback with
 * nothing left to do: kind 2 is the transition of a pocket box reopened without animation
 * (RootSceneFragment), the completion handler of a certificate availability request
 * (LicenseManager, SessionController) and of a key request (PlaybackSession); kind 3 is the
 * initializer of FileViewerFragment.viewModelHolder, which nothing reads.
 */
public final class Config implements Action {
    public final int kind;

    public Config(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 13:
                return new DevelopFragment();
            default:
                return Unit.INSTANCE;
        }
    }

    /** The value of this provider; the same as invoke(). */
    public final Object get() {
        return invoke();
    }
}
