/*
 * Builds the certificate screen as a single CertificateView with no layout inflation. onCreateView
 * gives the view an issuer role labelled with a title from the fragment arguments, then passes it
 * the certificate sections read from the same arguments. The section array is read by one of two
 * paths, chosen by the platform API level. getTitle supplies a fixed screen title through the
 * TitleProvider interface.
 */
package app.certificates;

import app.common.util.ByteArrays;
import app.common.util.AuthConstants;

import app.coroutine.Intrinsics;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragment.Fragment;

import app.document2.CertificateSection;
import app.document2.Role;
import app.document2.RoleWithTitle;

import app.auth.outer.AuthArgumentsExtractor;

import app.ui.info.CertificateView;

import app.util5.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import app.events.TitleProvider;

public final class CertificateFragment extends Fragment implements TitleProvider {
    @Override // app.events.TitleProvider
    public final String getTitle() {
        return "Сертификат";
    }

    @Override // app.fragment.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        CertificateSection[] certificateSectionArr;
        Intrinsics.checkParameterNotNull("inflater", layoutInflater);
        CertificateView certificateView = new CertificateView(ImageUtils.requireContext(this));
        Role role = Role.ISSUER;
        Bundle bundle = getArguments();
        // With no arguments bundle the title stays null, and the status label falls back to an
        // empty string. With a bundle that lacks the title key, the default label is used instead.
        String string = bundle != null ? bundle.getString("CERTIFICATE_TITLE", "Сертификат УЦ") : null;
        certificateView.setStatus(new RoleWithTitle(role, string == null ? "" : string));
        Bundle bundle2 = getArguments();
        // list stays null when there are no arguments at all, so setFields receives null. A bundle
        // without a fields entry yields the shared empty list instead.
        List list = null;
        if (bundle2 != null) {
            // before API 33 the array is read untyped and filtered by element type
            if (Build.VERSION.SDK_INT < 33) {
                Parcelable[] parcelableArray = bundle2.getParcelableArray("CERTIFICATE_FIELDS");
                if (parcelableArray != null) {
                    ArrayList arrayList = new ArrayList();
                    for (Parcelable parcelable : parcelableArray) {
                        if (parcelable instanceof CertificateSection) {
                            arrayList.add(parcelable);
                        }
                    }
                    // Elements of any other Parcelable type are dropped without error. For
                    // example, an array of three items with one foreign entry gives two sections.
                    certificateSectionArr = (CertificateSection[]) arrayList.toArray(new CertificateSection[0]);
                } else {
                    certificateSectionArr = null;
                }
            } else {
                certificateSectionArr = (CertificateSection[]) AuthArgumentsExtractor.getCertificateFields(bundle2);
            }
            list = certificateSectionArr != null ? ByteArrays.asList(certificateSectionArr) : AuthConstants.EMPTY;
        }
        certificateView.setFields(list);
        return certificateView;
    }
}
