/*
 * Turns a navigation request (a SessionState) into the Fragment that shows it, and gathers small
 * static helpers: the calling thread's id, unsigned division with rounding, the file path of a
 * fetch result, a walk up the fragment parent chain, and index and range checks that throw with
 * readable messages. createScreen tests the request against singleton INSTANCE values with equals
 * and against request classes with instanceof, and returns the first match. Most branches copy an
 * id or handle into the fragment's arguments Bundle. Any request no branch matches makes it throw.
 * The class also declares abstract compare-and-set and store operations on
 * AbstractResolvableFuture, which a concrete subclass must supply before instances exist.
 */
package app.mapper;

import app.data.CachedFile;
import app.data.FetchResult;

import app.document2.AboutEntity;
import app.document2.Blank;
import app.document2.ByExternalId;
import app.document2.ByHandle;
import app.document2.CertificateIssuingPanelEntity;
import app.document2.CertificateRequest;
import app.document2.CertificatesEntity;
import app.document2.Contractor;
import app.document2.ContractorsEntity;
import app.document2.ContractorsSearchingEntity;
import app.document2.Decrypt;
import app.document2.DocumentsEntity;
import app.document2.EntityRef;
import app.document2.External;
import app.document2.FormEntity;
import app.document2.Guide;
import app.document2.Issue;
import app.document2.OrganizerEntity;
import app.document2.ProfileEntity;
import app.document2.RootCertificatesEntity;
import app.document2.ServiceEntity;
import app.document2.SessionState;
import app.document2.Sign;
import app.document2.TasksEntity;
import app.document2.TasksSortedEntity;
import app.document2.Transport;
import app.document2.UnionsEntity;
import app.document2.UniversalEntity;
import app.document2.WorkflowEntity;
import app.document2.WorkflowsEntity;

import androidx.fragment.app.Fragment;

import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment;
import idpoint.impl_window.window.develop.DevelopFragment;
import idpoint.impl_window.window.profile.ProfileFragment;

import android.os.Bundle;

import java.nio.file.Path;
import java.util.Map;

import app.util5.EntityConvertersKt;
import app.hash.StringUtils;
import app.support.SupportHelpers;

import app.contractors.ContractorListFragment;
import contractor2.ContractorFragment;
import entity.EntityFragment;
import app.observer.UnionListFragment;
import scene.RootSceneFragment;
import tasklist.observers.TasksFragment;
import app.list.callbacks.TaskGroupedListFragment;
import app.folder.FolderFragment;
import app.signing.CertificateFragment;
import app.signing.actions.DocumentsFragment;
import app.document3.DecryptionFragment;
import app.bravario.BravaRioFragment;
import app.task.status.RegistrationFragment2;
import galnorel.GalnorelFragment;
import window.BlankFragment;
import certificate.handler.CertificateRequestFragment;
import host.FragmentHost;
import app.certs.RootCertificatesFragment;
import app.document_form.DocumentFormFragment;
import app.guide.browsing.GuideBrowsingFragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScreenFactory {
    /** The name the registration's actions (O8.RegistrationCommandAction) give {@link #createScreen}. */
    public static final Fragment create(SessionState request, boolean singlePane) {
        return createScreen(request, singlePane);
    }

    /**
     * Checks run top to bottom and the first match returns, so each request yields exactly one
     * fragment or an exception. singlePane reaches the arguments only for Issue, Sign, Decrypt,
     * Transport, External, UniversalEntity and Blank. WorkflowsEntity, CertificateRequest and a
     * ByHandle WorkflowEntity always pass false.
     */
    public static final Fragment createScreen(SessionState request, boolean singlePane) {
        // A null request fails here, and the message names the parameter "<this>", before any
        // equals call could dereference it.
        Intrinsics.checkNotNullParameter(request, "<this>");
        if (request.equals(ContractorsEntity.INSTANCE)) {
            return new ContractorListFragment();
        }
        if (request.equals(ContractorsSearchingEntity.INSTANCE)) {
            // The search screen is the list fragment of app.contractors.list.
            return new app.contractors.list.ContractorListFragment();
        }
        // DocumentsEntity, OrganizerEntity, AboutEntity and CertificateIssuingPanelEntity are
        // handled the same way: one EntityFragment that receives the request, converted by
        // toEntityMap, under the key "ENTITY". Only the singleton being compared differs.
        if (request.equals(DocumentsEntity.INSTANCE)) {
            Fragment fragment = new EntityFragment();
            Ia.f_2[] pairs = new Ia.f_2[]{new Ia.f_2("ENTITY", (Map) EntityConvertersKt.toEntityMap(request))};
            fragment.setArguments(app.util5.AppUtilsKt.bundleOf(pairs));
            return fragment;
        }
        if (request.equals(OrganizerEntity.INSTANCE)) {
            Fragment fragment = new EntityFragment();
            Ia.f_2[] pairs = new Ia.f_2[]{new Ia.f_2("ENTITY", (Map) EntityConvertersKt.toEntityMap(request))};
            fragment.setArguments(app.util5.AppUtilsKt.bundleOf(pairs));
            return fragment;
        }
        if (request.equals(UnionsEntity.INSTANCE)) {
            return new UnionListFragment();
        }
        if (request.equals(TasksEntity.INSTANCE)) {
            return new TasksFragment();
        }
        if (request.equals(TasksSortedEntity.INSTANCE)) {
            return new TaskGroupedListFragment();
        }
        if (request.equals(ProfileEntity.INSTANCE)) {
            return new ProfileFragment();
        }
        // The contractor id goes into the arguments under "ENTITY_EDOID". A null id fails the
        // check below before the fragment is created.
        if (request instanceof Contractor) {
            String contractorId = ((Contractor) request).contractorId;
            Intrinsics.checkNotNullParameter(contractorId, "contractorId");
            Fragment fragment = new ContractorFragment();
            Ia.f_2[] pairs = new Ia.f_2[]{new Ia.f_2("ENTITY_EDOID", contractorId)};
            fragment.setArguments(app.util5.AppUtilsKt.bundleOf(pairs));
            return fragment;
        }
        // This branch reads handle, where the later workflow branches read workflowHandle, and it
        // passes false whatever singlePane is.
        if (request instanceof WorkflowsEntity) {
            Fragment fragment = new FolderFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((WorkflowsEntity) request).handle, false));
            return fragment;
        }
        // From here through Blank, every branch has one shape: a request-specific fragment whose
        // arguments come from entityArguments(workflowHandle, singlePane).
        if (request instanceof Issue) {
            Fragment fragment = new CertificateFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((Issue) request).workflowHandle, singlePane));
            return fragment;
        }
        if (request instanceof Sign) {
            Fragment fragment = new DocumentsFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((Sign) request).workflowHandle, singlePane));
            return fragment;
        }
        if (request instanceof Decrypt) {
            Fragment fragment = new DecryptionFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((Decrypt) request).workflowHandle, singlePane));
            return fragment;
        }
        if (request instanceof Transport) {
            Fragment fragment = new BravaRioFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((Transport) request).workflowHandle, singlePane));
            return fragment;
        }
        if (request instanceof External) {
            Fragment fragment = new RegistrationFragment2();
            fragment.setArguments(EntityConvertersKt.entityArguments(((External) request).workflowHandle, singlePane));
            return fragment;
        }
        if (request instanceof UniversalEntity) {
            Fragment fragment = new GalnorelFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((UniversalEntity) request).workflowHandle, singlePane));
            return fragment;
        }
        if (request instanceof Blank) {
            Fragment fragment = new BlankFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((Blank) request).workflowHandle, singlePane));
            return fragment;
        }
        // Unlike the branches above, a certificate request ignores singlePane and always passes
        // false.
        if (request instanceof CertificateRequest) {
            Fragment fragment = new CertificateRequestFragment();
            fragment.setArguments(EntityConvertersKt.entityArguments(((CertificateRequest) request).workflowHandle, false));
            return fragment;
        }
        // The entity reference takes one of two forms. ByHandle gets the usual entityArguments
        // bundle with false. ByExternalId gets a bundle built here, holding the external id and
        // "embedded_in_wizard" set to false. Any other EntityRef type throws.
        if (request instanceof WorkflowEntity) {
            Fragment fragment = new FragmentHost();
            EntityRef entityRef = ((WorkflowEntity) request).entityRef;
            Bundle bundle;
            if (entityRef instanceof ByHandle) {
                bundle = EntityConvertersKt.entityArguments(((ByHandle) entityRef).handle, false);
            } else {
                if (!(entityRef instanceof ByExternalId)) {
                    throw new A2.o_2();
                }
                Ia.f_2[] pairs = new Ia.f_2[]{
                        new Ia.f_2("entity_external_id", ((ByExternalId) entityRef).externalId),
                        new Ia.f_2("embedded_in_wizard", Boolean.FALSE),
                };
                bundle = app.util5.AppUtilsKt.bundleOf(pairs);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
        if (request.equals(AboutEntity.INSTANCE)) {
            Fragment fragment = new EntityFragment();
            Ia.f_2[] pairs = new Ia.f_2[]{new Ia.f_2("ENTITY", (Map) EntityConvertersKt.toEntityMap(request))};
            fragment.setArguments(app.util5.AppUtilsKt.bundleOf(pairs));
            return fragment;
        }
        if (request.equals(CertificateIssuingPanelEntity.INSTANCE)) {
            Fragment fragment = new EntityFragment();
            Ia.f_2[] pairs = new Ia.f_2[]{new Ia.f_2("ENTITY", (Map) EntityConvertersKt.toEntityMap(request))};
            fragment.setArguments(app.util5.AppUtilsKt.bundleOf(pairs));
            return fragment;
        }
        if (request.equals(CertificatesEntity.INSTANCE)) {
            return new ProfileCertificatesFragment();
        }
        if (request.equals(FormEntity.INSTANCE)) {
            return new DocumentFormFragment();
        }
        // The guide id is stored under "guide_identifier". "guide_title" is put explicitly as
        // null, so the key is present in the bundle with a null value.
        if (request instanceof Guide) {
            String str = ((Guide) request).guideIdentifier;
            Fragment fragment = new GuideBrowsingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("guide_identifier", str);
            bundle.putString("guide_title", null);
            fragment.setArguments(bundle);
            return fragment;
        }
        if (request.equals(RootCertificatesEntity.INSTANCE)) {
            return new RootCertificatesFragment();
        }
        // ServiceEntity is the last accepted request. Anything that reaches this point and is not
        // ServiceEntity throws instead of getting a default screen.
        if (!request.equals(ServiceEntity.INSTANCE)) {
            throw new A2.o_2();
        }
        return new DevelopFragment();
    }

    /**
     * Reads the id of whichever thread calls it. It does not cache the value, so two threads get
     * different results.
     */
    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    // Unsigned division that rounds up once the remainder reaches about half of the divisor
    public static final long divideRounded(int divisor, long value) {
        // The int divisor is sign-extended when widened, so a negative divisor turns into a very
        // large unsigned divisor here.
        long divisorLong = divisor;
        long quotient = Long.divideUnsigned(value, divisorLong);
        long remainder = Long.remainderUnsigned(value, divisorLong);
        // The round-up threshold is half for even divisors and half + 1 for odd ones. With divisor
        // 4, 10 gives 3 (remainder 2) and 11 gives 3 (remainder 3); with divisor 5, 12 gives 2
        // (remainder 2). A divisor of 0 throws ArithmeticException, and value is read as unsigned.
        int half = divisor / 2;
        return Long.compareUnsigned(remainder, divisor % 2 == 0 ? half : half + 1) >= 0 ? quotient + 1L
                : quotient;
    }

    /**
     * Only a CachedFile carries a path. Any other FetchResult gives null, and so does a null
     * result, because instanceof is false for null.
     */
    public static final Path pathOf(FetchResult result) {
        Path path;
        if (result instanceof CachedFile) {
            path = ((CachedFile) result).file;
        } else {
            path = null;
        }
        if (path == null) {
            return null;
        }
        return path;
    }

    /** pathOf under the name the file viewer and its share action call. */
    public static final Path extractPath(FetchResult result) {
        return pathOf(result);
    }

    // Walks up the parent chain until a root scene is found
    public static final RootSceneFragment findRootScene(Fragment fragment) {
        // The check applies only to the starting fragment. After it, a null parent is the normal
        // way the walk ends.
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // The starting fragment itself counts, so a root scene returns itself. Following getParentFragment() up to
        // null without a match returns null.
        for (; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment instanceof RootSceneFragment) {
                return (RootSceneFragment) fragment;
            }
        }
        return null;
    }

    /** The same walk, under the name the Java callers use. */
    public static final RootSceneFragment findFirstOfType(Fragment fragment) {
        return findRootScene(fragment);
    }

    /**
     * Passes silently when 0 <= index < size. A negative index is reported first, even if size is
     * also negative. For example, index 5 with size 3 throws IndexOutOfBoundsException "index (5)
     * must be less than size (3)". A non-negative index with a negative size throws
     * IllegalArgumentException, built from "negative size: " and the size, instead.
     */
    public static void checkIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                String sizeMessage = SupportHelpers.concat(size, "negative size: ");
                throw new IllegalArgumentException(sizeMessage);
            }
            message = StringUtils.format("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = StringUtils.format("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Accepts 0 <= start <= end <= size, where end is exclusive and may equal size. The message
     * picks the first problem found: a bad start, then a bad end, then end before start. For
     * example, start 2, end 1, size 5 gives "end index (1) must not be less than start index (2)".
     * Start 6 with size 5 gives "start index (6) must not be greater than size (5)".
     */
    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? StringUtils.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : describeBadIndex(end, size, "end index") : describeBadIndex(start, size, "start index"));
        }
    }

    /**
     * Builds the message, with description as the label, for an index that lies outside 0..size.
     * An index equal to size is not treated as an error here, which matches the exclusive end in
     * checkRange. A negative size with a non-negative index throws IllegalArgumentException
     * instead of returning.
     */
    public static String describeBadIndex(int index, int size, String description) {
        if (index < 0) {
            return StringUtils.format("%s (%s) must not be negative", description, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(SupportHelpers.concat(size, "negative size: "));
        }
        return StringUtils.format("%s (%s) must not be greater than size (%s)", description, index, size);
    }

    // Atomic compare-and-set operations supplied by subclasses, on androidx.concurrent's
    // AbstractResolvableFuture; its listener and waiter nodes are package-private there, so they
    // are passed as Object.
    public abstract boolean casListeners(androidx.concurrent.futures.AbstractResolvableFuture<?> future, Object expect, Object update);

    public abstract boolean casValue(androidx.concurrent.futures.AbstractResolvableFuture<?> future, Object expect, Object update);

    public abstract boolean casWaiters(androidx.concurrent.futures.AbstractResolvableFuture<?> future, Object expect, Object update);

    /**
     * putNext and putThread return void, so unlike the three cas methods they give the caller no
     * success result to check.
     */
    public abstract void putNext(Object waiter, Object next);

    public abstract void putThread(Object waiter, Thread thread);
}
