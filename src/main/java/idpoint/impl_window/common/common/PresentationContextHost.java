/*
 * Adds to the inherited getTrustCryptoApplication and getCore many default methods that each
 * return it unchanged, so an Application implements one method and gets them all.
 */
package idpoint.impl_window.common.common;

import app.callbacks2.InfrastructureWrapper;
import host.TrustCryptoApplicationHost;

/**
 * Implemented by the Application: gives views and screens the app-wide component graph that it
 * built in onCreate. Callers reach the graph under several names; each gives the same
 * {@link #getTrustCryptoApplication}, and each throws like it before onCreate has built it.
 */
public interface PresentationContextHost extends TrustCryptoApplicationHost {

    /**
     * None of these defaults caches; each call goes back to getTrustCryptoApplication, so an
     * override of it changes all of them.
     */
    default InfrastructureWrapper presentationContext() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getPresentationContext() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper presentationComponent() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper component() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getComponent() {
        return getTrustCryptoApplication();
    }

    /**
     * Overriding any one of these changes only that name; the others still go straight to
     * getTrustCryptoApplication.
     */
    default InfrastructureWrapper appComponent() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getAppComponent() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper applicationComponent() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getApp() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getApplication() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper readReflect() {
        return getTrustCryptoApplication();
    }

    /**
     * getUserInteractor, getSessionCallback, getUiContext and toActivity return the same
     * InfrastructureWrapper as every other default here.
     */
    default InfrastructureWrapper getUserInteractor() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getSessionCallback() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper getUiContext() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper toActivity() {
        return getTrustCryptoApplication();
    }

    default InfrastructureWrapper applicationGraph() {
        return getTrustCryptoApplication();
    }

    /**
     * Redeclares the getCore default of TrustCryptoApplicationHost with the same body, so callers
     * typed as either interface get the same object.
     */
    default InfrastructureWrapper getCore() {
        return getTrustCryptoApplication();
    }
}
