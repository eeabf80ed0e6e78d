/*
 * Bundles 28 collaborators, from preview sources and resource wrappers to processing gateways and
 * log writers, into one immutable holder whose public final fields callers read directly. The
 * constructor rejects a null for any of them before assigning anything, which lets hashCode
 * dereference every field unguarded. equals, hashCode and toString all walk the fields in
 * declaration order, giving the holder value semantics: two instances built from equal
 * collaborators compare equal, hash alike and print alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.auth.flow.AuthFlowPresenter;
import app.checkout.CardStorage;
import app.checkout.CheckoutSession;
import app.checkout.RemoteFileManager;
import app.checkout.ResourceManager;
import holders.ContractorHolder;
import app.crypto.ResourceWrapper;
import app.preview2.PreviewSource;
import app.session5.EmergencyRequestHandler;
import app.session5.LogWriter;
import app.session5.ProcessingGateway;
import app.session5.ResourcePair;
import app.session5.SessionResources;

public final class InfrastructureManagers {

    /**
     * One of six PreviewSource fields, with certificate, edoAuthorization, edoIdentification,
     * environment and identification; the constructor takes them positionally, so swapping two of
     * them still compiles.
     */
    public final PreviewSource authorization;

    public final PreviewSource certificate;

    public final ContractorHolder credential;

    /**
     * One of six app.crypto.ResourceWrapper fields, with draft, edoCredential, integrity, query
     * and storage.
     */
    public final ResourceWrapper crypto;

    public final ResourceWrapper draft;

    public final PreviewSource edoAuthorization;

    public final ResourceWrapper edoCredential;

    public final PreviewSource edoIdentification;

    /**
     * Declared with the fully qualified app.flow.ResourceWrapper, a different type from the
     * imported app.crypto.ResourceWrapper used by the other wrapper fields, so values of one
     * cannot be assigned to the other.
     */
    public final app.flow.ResourceWrapper edoRequest;

    public final PreviewSource environment;

    public final AuthFlowPresenter error;

    public final ResourcePair file;

    /**
     * One of four ProcessingGateway fields, with process, run and system.
     */
    public final ProcessingGateway fileInputOutput;

    public final PreviewSource identification;

    public final ResourceWrapper integrity;

    public final CardStorage lifecycle;

    /**
     * Shares the LogWriter type with report, so the two are told apart only by their position in
     * the constructor.
     */
    public final LogWriter log;

    public final CheckoutSession persistence;

    public final ProcessingGateway process;

    public final SessionResources provider;

    public final ResourceWrapper query;

    public final RemoteFileManager remoteFile;

    public final ResourceManager remoteResource;

    public final LogWriter report;

    public final EmergencyRequestHandler request;

    public final ProcessingGateway run;

    public final ResourceWrapper storage;

    public final ProcessingGateway system;

    /**
     * Parameters follow field declaration order; because several share a type, the compiler cannot
     * catch two same-typed arguments given in the wrong order, and the resulting holder would
     * differ under equals from one built in the right order.
     */
    public InfrastructureManagers(PreviewSource authorization, PreviewSource certificate, ContractorHolder credential, ResourceWrapper crypto, ResourceWrapper draft, PreviewSource edoAuthorization, ResourceWrapper edoCredential, PreviewSource edoIdentification, app.flow.ResourceWrapper edoRequest, PreviewSource environment, AuthFlowPresenter error, ResourcePair file, ProcessingGateway fileInputOutput, PreviewSource identification, ResourceWrapper integrity, CardStorage lifecycle, LogWriter log, CheckoutSession persistence, ProcessingGateway process, SessionResources provider, ResourceWrapper query, RemoteFileManager remoteFile, ResourceManager remoteResource, LogWriter report, EmergencyRequestHandler request, ProcessingGateway run, ResourceWrapper storage, ProcessingGateway system) {
        // Every argument goes through Intrinsics.checkNotNullParameter under its own parameter name before any field is
        // assigned, so no field is set until all 28 calls have returned.
        Intrinsics.checkNotNullParameter(authorization, "authorization");
        Intrinsics.checkNotNullParameter(certificate, "certificate");
        Intrinsics.checkNotNullParameter(credential, "credential");
        Intrinsics.checkNotNullParameter(crypto, "crypto");
        Intrinsics.checkNotNullParameter(draft, "draft");
        Intrinsics.checkNotNullParameter(edoAuthorization, "edoAuthorization");
        Intrinsics.checkNotNullParameter(edoCredential, "edoCredential");
        Intrinsics.checkNotNullParameter(edoIdentification, "edoIdentification");
        Intrinsics.checkNotNullParameter(edoRequest, "edoRequest");
        Intrinsics.checkNotNullParameter(environment, "environment");
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(fileInputOutput, "fileInputOutput");
        Intrinsics.checkNotNullParameter(identification, "identification");
        Intrinsics.checkNotNullParameter(integrity, "integrity");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(log, "log");
        Intrinsics.checkNotNullParameter(persistence, "persistence");
        Intrinsics.checkNotNullParameter(process, "process");
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(remoteFile, "remoteFile");
        Intrinsics.checkNotNullParameter(remoteResource, "remoteResource");
        Intrinsics.checkNotNullParameter(report, "report");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(run, "run");
        Intrinsics.checkNotNullParameter(storage, "storage");
        Intrinsics.checkNotNullParameter(system, "system");
        // Fields are assigned only after the Intrinsics.checkNotNullParameter calls above; hashCode later dereferences each
        // one without a null guard.
        this.authorization = authorization;
        this.certificate = certificate;
        this.credential = credential;
        this.crypto = crypto;
        this.draft = draft;
        this.edoAuthorization = edoAuthorization;
        this.edoCredential = edoCredential;
        this.edoIdentification = edoIdentification;
        this.edoRequest = edoRequest;
        this.environment = environment;
        this.error = error;
        this.file = file;
        this.fileInputOutput = fileInputOutput;
        this.identification = identification;
        this.integrity = integrity;
        this.lifecycle = lifecycle;
        this.log = log;
        this.persistence = persistence;
        this.process = process;
        this.provider = provider;
        this.query = query;
        this.remoteFile = remoteFile;
        this.remoteResource = remoteResource;
        this.report = report;
        this.request = request;
        this.run = run;
        this.storage = storage;
        this.system = system;
    }

    /**
     * Value equality over all 28 fields in declaration order; the first field that Intrinsics.areEqual reports
     * as unequal ends the check with false. The class is final, so the instanceof test cannot
     * admit a subclass.
     */
    @Override
    public final boolean equals(Object object) {
        // Identity shortcut: an instance equals itself without comparing any field.
        if (this == object) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(object instanceof InfrastructureManagers)) {
            return false;
        }
        // The cast cannot fail once the instanceof check has passed.
        InfrastructureManagers other = (InfrastructureManagers) object;
        PreviewSource otherAuthorization = other.authorization;
        // Intrinsics.areEqual tolerates null on either side and otherwise defers to the field's
        // equals; the constructor keeps these fields non-null anyway.
        if (!Intrinsics.areEqual(this.authorization, otherAuthorization)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.certificate, other.certificate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.credential, other.credential)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.crypto, other.crypto)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.draft, other.draft)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.edoAuthorization, other.edoAuthorization)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.edoCredential, other.edoCredential)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.edoIdentification, other.edoIdentification)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.edoRequest, other.edoRequest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.environment, other.environment)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.file, other.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileInputOutput, other.fileInputOutput)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.identification, other.identification)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.integrity, other.integrity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lifecycle, other.lifecycle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.log, other.log)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.persistence, other.persistence)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.process, other.process)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.provider, other.provider)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.query, other.query)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteFile, other.remoteFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteResource, other.remoteResource)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.report, other.report)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.request, other.request)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.run, other.run)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.storage, other.storage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.system, other.system)) {
            return false;
        }
        // Reached only when all 28 pairs matched. A new field needs a check here, a term in
        // hashCode and an entry in toString, or equal holders could hash differently or print
        // alike while comparing unequal.
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds field hashes left to right as hash = (hash + next) * 31, adding the last field
        // without a final multiply. With three fields hashing 1, 2 and 3 this gives (1*31 + 2)*31
        // + 3 = 1026. int arithmetic wraps on overflow without error, and the result depends on
        // field order, so reordering these lines changes every hash. It agrees with equals because
        // both cover the same 28 fields.
        int hash = this.authorization.hashCode() * 31;
        int hash2 = (this.certificate.hashCode() + hash) * 31;
        int hash3 = (this.credential.hashCode() + hash2) * 31;
        int hash4 = (this.crypto.hashCode() + hash3) * 31;
        int hash5 = (this.draft.hashCode() + hash4) * 31;
        int hash6 = (this.edoAuthorization.hashCode() + hash5) * 31;
        int hash7 = (this.edoCredential.hashCode() + hash6) * 31;
        int hash8 = (this.edoIdentification.hashCode() + hash7) * 31;
        int hash9 = (this.edoRequest.hashCode() + hash8) * 31;
        int hash10 = (this.environment.hashCode() + hash9) * 31;
        int hash11 = (this.error.hashCode() + hash10) * 31;
        int hash12 = (this.file.hashCode() + hash11) * 31;
        int hash13 = (this.fileInputOutput.hashCode() + hash12) * 31;
        int hash14 = (this.identification.hashCode() + hash13) * 31;
        int hash15 = (this.integrity.hashCode() + hash14) * 31;
        int hash16 = (this.lifecycle.hashCode() + hash15) * 31;
        int hash17 = (this.log.hashCode() + hash16) * 31;
        int hash18 = (this.persistence.hashCode() + hash17) * 31;
        int hash19 = (this.process.hashCode() + hash18) * 31;
        int hash20 = (this.provider.hashCode() + hash19) * 31;
        int hash21 = (this.query.hashCode() + hash20) * 31;
        int hash22 = (this.remoteFile.hashCode() + hash21) * 31;
        int hash23 = (this.remoteResource.hashCode() + hash22) * 31;
        int hash24 = (this.report.hashCode() + hash23) * 31;
        int hash25 = (this.request.hashCode() + hash24) * 31;
        int hash26 = (this.run.hashCode() + hash25) * 31;
        int hash27 = (this.storage.hashCode() + hash26) * 31;
        // system is the 28th field; its hash is added without multiplying, which ends the chain.
        return this.system.hashCode() + hash27;
    }

    @Override
    public final String toString() {
        // Each field is rendered through string concatenation, which calls its toString, in
        // declaration order, as InfrastructureManagers(authorization=..., ..., system=...); the
        // output is as long as all 28 renderings together.
        return "InfrastructureManagers(authorization=" + this.authorization + ", certificate=" + this.certificate + ", credential=" + this.credential + ", crypto=" + this.crypto + ", draft=" + this.draft + ", edoAuthorization=" + this.edoAuthorization + ", edoCredential=" + this.edoCredential + ", edoIdentification=" + this.edoIdentification + ", edoRequest=" + this.edoRequest + ", environment=" + this.environment + ", error=" + this.error + ", file=" + this.file + ", fileInputOutput=" + this.fileInputOutput + ", identification=" + this.identification + ", integrity=" + this.integrity + ", lifecycle=" + this.lifecycle + ", log=" + this.log + ", persistence=" + this.persistence + ", process=" + this.process + ", provider=" + this.provider + ", query=" + this.query + ", remoteFile=" + this.remoteFile + ", remoteResource=" + this.remoteResource + ", report=" + this.report + ", request=" + this.request + ", run=" + this.run + ", storage=" + this.storage + ", system=" + this.system + ")";
    }
}
