/*
 * Single-argument callback that applies a result to the profile screen, with the branch chosen by
 * the kind fixed at construction. Kinds 0 to 4 push an availability flag or the guide list into
 * the fragment's profile view. Any other kind treats the argument as a Guide and opens it in a new
 * GuideBrowsingFragment pushed onto the host navigation fragment.
 */
package app.profile;

import android.os.Bundle;

import app.coroutine.Intrinsics;
import app.guide.browsing.GuideBrowsingFragment;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;

import androidx.fragment.app.Fragment;

import idpoint.impl_window.window.profile.ProfileFragment;

import android.app.Guide;

import kotlin.Unit;

import request.Callback;

import java.util.List;

public final class ProfileUpdateAction implements Callback {
    public final int kind;
    public final ProfileFragment fragment;

    public ProfileUpdateAction(ProfileFragment profileFragment, int i) {
        this.kind = i;
        this.fragment = profileFragment;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        int i = this.kind;
        ProfileFragment profileFragment = this.fragment;
        switch (i) {
            case 0:
                // Availability depends only on whether a string arrived: null disables FNS
                // certificate issuing and any non-null string enables it.
                profileFragment.getProfileView().setFnsCertificateIssuingAvailable(((String) obj) != null);
                return Unit.INSTANCE;
            case 1:
                Boolean bool = (Boolean) obj;
                ProfileView profileView = profileFragment.getProfileView();
                // A null Boolean is rejected here, before it is unboxed.
                Intrinsics.checkNotNull(bool);
                profileView.setOrganizationCertificateIssuingAvailable(bool.booleanValue());
                return Unit.INSTANCE;
            case 2:
                Boolean bool2 = (Boolean) obj;
                ProfileView profileView2 = profileFragment.getProfileView();
                Intrinsics.checkNotNull(bool2);
                profileView2.setQualifiedCertificateIssuingAvailable(bool2.booleanValue());
                return Unit.INSTANCE;
            case 3:
                Boolean bool3 = (Boolean) obj;
                ProfileView profileView3 = profileFragment.getProfileView();
                Intrinsics.checkNotNull(bool3);
                profileView3.setServiceCertificateIssuingAvailable(bool3.booleanValue());
                return Unit.INSTANCE;
            case 4:
                List list = (List) obj;
                ProfileView profileView4 = profileFragment.getProfileView();
                // The list is handed to the view as is, without checking the type of its elements.
                Intrinsics.checkNotNull(list);
                profileView4.setGuides(list);
                return Unit.INSTANCE;
            default:
                Guide guide = (Guide) obj;
                // The guide's identifier and title travel to the new fragment as arguments under
                // guide_identifier and guide_title.
                Intrinsics.checkParameterNotNull("it", guide);
                String str = guide.identifier;
                Fragment guideBrowsingFragment = new GuideBrowsingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("guide_identifier", str);
                bundle.putString("guide_title", guide.title);
                guideBrowsingFragment.setArguments(bundle);
                NavigationFragment navigationFragmentFindHostFragment = CommonUtils.findHostFragment(profileFragment);
                // Without a host navigation fragment the new fragment is dropped and nothing is
                // shown.
                if (navigationFragmentFindHostFragment != null) {
                    navigationFragmentFindHostFragment.pushFragment(guideBrowsingFragment);
                }
                return Unit.INSTANCE;
        }
    }
}
