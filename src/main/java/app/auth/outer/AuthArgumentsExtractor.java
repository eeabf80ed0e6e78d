/*
 * Reads typed values out of fragment argument bundles: each getter pairs one fixed string key with
 * the class it expects and returns the result as a plain Object or Object array for the caller to
 * cast. The typed Bundle overloads used here return null when the key is absent or the stored
 * value is of another class. Two further helpers cast an object to a back callback and register a
 * callback with a dispatcher.
 */
package app.auth.outer;

import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormAddress;
import app.model2.Unit;
import app.model2.Region;
import app.model2.TaxRate;

import app.document2.CertificateSection;
import app.document2.Client;
import app.document2.ParcelCreator;

import app.selection.OrganizationType;
import app.selection.RegionItem;

import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;


import java.util.Map;

import android.app.AccessScenario;
import android.app.SecretKey;
import android.app.SignerRole;
import android.app.WorkflowsWithWizard;

// Typed accessors for values stored in fragment argument bundles.
public abstract class AuthArgumentsExtractor {
    /**
     * Unchecked cast: an argument that is not a callback throws ClassCastException here rather
     * than at registration, and null passes through.
     */
    public static OnBackInvokedCallback asBackCallback(Object object) {
        return (OnBackInvokedCallback) object;
    }

    public static Object getAuthenticationPurpose(Bundle bundle) {
        return bundle.getParcelable("AUTHENTICATION_PURPOSE", AccessScenario.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Priority 1000000 is far above the default priority of 0, so this callback is offered
        // back events before callbacks registered at default priority.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static Object[] getCertificateFields(Bundle bundle) {
        return bundle.getParcelableArray("CERTIFICATE_FIELDS", CertificateSection.class);
    }

    public static Object getClientPassport(Bundle bundle) {
        return bundle.getParcelable("CLIENT_PASSPORT", SecretKey.class);
    }

    public static Object[] getRegions(Bundle bundle) {
        return bundle.getParcelableArray("REGIONS", Region.class);
    }

    public static Object getContractor(Bundle bundle) {
        return bundle.getParcelable("CONTRACTOR", EdoContractorWithMainInfo.class);
    }

    public static Object getAddress(Bundle bundle) {
        return bundle.getParcelable("ADDRESS", EdoFormAddress.class);
    }

    /**
     * Shares the key REGION with getRegionInfo; whichever class was actually stored under that key
     * decides which of the two getters finds it, and the other gets null.
     */
    public static Object getRegion(Bundle bundle) {
        return bundle.getParcelable("REGION", Region.class);
    }

    public static Object getTaxRate(Bundle bundle) {
        return bundle.getParcelable("TAXRATE", TaxRate.class);
    }

    public static Object getUnit(Bundle bundle) {
        return bundle.getParcelable("UNIT", Unit.class);
    }

    /**
     * Reads a map through the Parcelable path with Map.class as the expected class; getEntity does
     * the same under the key ENTITY.
     */
    public static Object getFields(Bundle bundle) {
        return bundle.getParcelable("FIELDS", Map.class);
    }

    public static Object[] getUnits(Bundle bundle) {
        return bundle.getParcelableArray("UNITS", Unit.class);
    }

    public static Object getType(Bundle bundle) {
        return bundle.getParcelable("TYPE", SignerRole.class);
    }

    public static Object getRegionInfo(Bundle bundle) {
        return bundle.getParcelable("REGION", RegionItem.class);
    }

    public static Object getIdentifierAndPassport(Bundle bundle) {
        return bundle.getParcelable("IDENTIFIER_AND_PASSPORT", Client.class);
    }

    /**
     * The key string differs from the method name, so code that stores this value must use that
     * same key.
     */
    public static Object getCertificateIssuingKind(Bundle bundle) {
        return bundle.getParcelable("VELRILOR_KIND", OrganizationType.class);
    }

    public static Object getPassportAuthenticationRequisites(Bundle bundle) {
        return bundle.getParcelable("PASSPORT_AUTHENTICATION_REQUISITES", ParcelCreator.class);
    }

    public static Object getWorkflowsWithWizard(Bundle bundle) {
        return bundle.getParcelable("workflows_with_wizard", WorkflowsWithWizard.class);
    }

    public static Object getEntity(Bundle bundle) {
        return bundle.getParcelable("ENTITY", Map.class);
    }
}
