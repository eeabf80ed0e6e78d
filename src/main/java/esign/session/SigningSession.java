/*
 * Drives a document-signing session through the stages kept in state. fetchTaskInfo requests task
 * data, requestCertificate checks the loaded files and starts certificate fetching,
 * issueCertificate and rejectDocuments act only from VIEW_DOCUMENTS, and processDocument signs
 * each document with the certificate held in request. Each step hands a callback object to a
 * collaborator, then reports a progress value to resultListener if one is set. Collaborators are
 * built once from selector functions, five of them keyed by slot. reset cancels them and clears
 * the per-task fields, while close closes or cancels each one.
 */
package esign.session;

import signing.LoadingCertificates;
import signing.PreparingCertificate;
import signing.RejectedSigning;
import signing.SigningDocuments;
import signing.SigningFailed;
import signing.SigningLoading;

import app.auth.DownloadStep;
import app.certificate.SecretKeyFetcher;
import app.chain.FullWorkflowRunner;
import app.chain.WorkflowStateProcess;
import app.document.loader.DocumentLoader;
import app.document.loader.FileInfo;
import app.request3.DiagnosticReporter;
import app.session5.FileCacheEntry;
import app.session5.RequestTask;
import app.util5.CommonUtils2;
import app.util5.TaskUtils;
import app.workflow2.DocumentUploader;
import app.workflow2.RequestRunner;
import crypto.CryptoJob;
import crypto.FileCryptoTask;
import android.app.CertificateAndSecretKey;
import android.app.Document;
import android.app.DocumentWithSigningInfo;
import android.app.ExternalActivityState;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.SigningInfo;
import android.app.XmlDsigParams;
import drm.certificate.CertificateSession;
import registration.contract.RecoveryListener;

import java.nio.file.Path;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SigningSession implements AutoCloseable {
   public final RecoveryListener issuer;
   public final CertificateSession fileDownloader;
   public final CryptoJob documentLoader;
   public final FileCryptoTask pageLoader;
   public final DiagnosticReporter logger;
   public final SecretKeyFetcher certificateFetcher;
   public final RequestRunner signatureStore;
   public final DocumentUploader attachmentStore;
   public final WorkflowStateProcess rejectSender;
   public final FullWorkflowRunner taskInfoFetcher;
   /**
    * Current stage; null until the first step sets it, and null again after reset.
    */
   public SigningStage state;
   /**
    * Task data holding the documents and their per-file loaders; requestCertificate,
    * rejectDocuments and processDocument throw if it is null, and reset closes it before dropping
    * it.
    */
   public DocumentLoader taskInfo;
   public SignerRole role;
   public String message;
   /**
    * Gate for issueCertificate together with the VIEW_DOCUMENTS stage; reset puts it back to
    * false.
    */
   public boolean canIssue;
   public Qualification certificateVariant;
   /**
    * Certificate and key used for every signing task in processDocument; it must be non-null once
    * a document with a cached file is reached.
    */
   public CertificateAndSecretKey request;
   /**
    * Receives the progress value of each stage change; every notification is skipped while it is
    * null, and reset does not clear it.
    */
   public Function1 resultListener;
   public Ya.i coroutineScope;

   /**
    * Builds each collaborator once by invoking its selector; the five Function1 selectors receive
    * slot, the rest take no argument. Role and qualification start at the same defaults that reset
    * restores.
    */
   public SigningSession(
      int slot,
      Function0 issuerSelector,
      Function0 fileDownloaderSelector,
      Function0 documentLoaderSelector,
      Function0 pageLoaderSelector,
      Function0 loggerSelector,
      Function1 certificateFetcherSelector,
      Function1 signatureStoreSelector,
      Function1 attachmentStoreSelector,
      Function1 taskInfoFetcherSelector,
      Function1 rejectSenderSelector
   ) {
      this.issuer = (RecoveryListener)issuerSelector.invoke();
      this.fileDownloader = (CertificateSession)fileDownloaderSelector.invoke();
      this.documentLoader = (CryptoJob)documentLoaderSelector.invoke();
      this.pageLoader = (FileCryptoTask)pageLoaderSelector.invoke();
      this.logger = (DiagnosticReporter)loggerSelector.invoke();
      this.certificateFetcher = (SecretKeyFetcher)certificateFetcherSelector.invoke(slot);
      this.signatureStore = (RequestRunner)signatureStoreSelector.invoke(slot);
      this.attachmentStore = (DocumentUploader)attachmentStoreSelector.invoke(slot);
      this.rejectSender = (WorkflowStateProcess)rejectSenderSelector.invoke(slot);
      this.taskInfoFetcher = (FullWorkflowRunner)taskInfoFetcherSelector.invoke(slot);
      this.role = SignerRole.NATURAL_ENTITY;
      this.certificateVariant = Qualification.QUALIFIED;
   }

   /**
    * Releases each collaborator with close or cancel depending on its type, then closes taskInfo
    * if present; unlike reset, it leaves the stage and the other fields as they are.
    */
   @Override
   public final void close() throws Exception {
      this.issuer.close();
      this.fileDownloader.cancel();
      this.documentLoader.cancel();
      this.pageLoader.cancel();
      this.certificateFetcher.close();
      this.signatureStore.close();
      this.attachmentStore.cancel();
      this.rejectSender.close();
      this.taskInfoFetcher.close();
      if (this.taskInfo != null) {
         this.taskInfo.close();
      }
   }

   /**
    * Enters DOWNLOAD_DOCUMENTS, then branches on taskInfo.loadResult: null reports
    * SigningDocuments and stays in that stage, false logs and ends in ERROR with SigningFailed,
    * and true starts the certificate fetcher, moves to CERTIFICATE_FETCHING and reports
    * LoadingCertificates.
    */
   public final void requestCertificate() {
      this.state = SigningStage.DOWNLOAD_DOCUMENTS;
      DocumentLoader loader = this.taskInfo;
      Intrinsics.checkNotNull(loader);
      Boolean loadResult = loader.loadResult;
      if (loadResult == null) {
         Function1 listener = this.resultListener;
         if (listener != null) {
            listener.invoke(SigningDocuments.INSTANCE);
         }
      } else {
         boolean loaded = loadResult;
         if (!loaded) {
            this.logger.logInfo("Подписание: сбой при загрузке файла для подписания");
            this.state = SigningStage.ERROR;
            Function1 listener = this.resultListener;
            if (listener != null) {
               listener.invoke(SigningFailed.INSTANCE);
            }
         } else {
            this.logger.logInfo("Подписание: получение сертификата для подписания");
            SecretKeyFetcher fetcher = this.certificateFetcher;
            boolean active = fetcher.active;
            // The integer given to SigningStepCallback tells apart its three uses in this class: 0
            // when issuing, 1 when fetching the certificate and 2 when rejecting.
            fetcher.activate(new SigningStepCallback(this, 1));
            this.state = SigningStage.CERTIFICATE_FETCHING;
            Function1 listener = this.resultListener;
            if (listener != null) {
               listener.invoke(LoadingCertificates.INSTANCE);
            }
         }
      }
   }

   /**
    * Attaches a DocumentsCallback that carries the reload flag, and only then moves to
    * FETCH_TASK_INFO and reports SigningLoading.
    */
   public final void fetchTaskInfo(boolean reload) {
      this.logger.logInfo("Подписание: запрос данных о задаче");
      FullWorkflowRunner fetcher = this.taskInfoFetcher;
      boolean active = fetcher.active;
      fetcher.attach(new DocumentsCallback(this, reload, 0));
      this.state = SigningStage.FETCH_TASK_INFO;
      Function1 listener = this.resultListener;
      if (listener != null) {
         listener.invoke(SigningLoading.INSTANCE);
      }
   }

   /**
    * Restores the constructor defaults for role and qualification, clears the per-task fields and
    * cancels every collaborator, including those that close would close instead; taskInfo is
    * closed before it is dropped.
    */
   public final void reset() {
      this.state = null;
      DocumentLoader loader = this.taskInfo;
      if (loader != null) {
         loader.close();
      }

      this.taskInfo = null;
      this.role = SignerRole.NATURAL_ENTITY;
      this.message = null;
      this.canIssue = false;
      this.certificateVariant = Qualification.QUALIFIED;
      this.request = null;
      this.issuer.cancel();
      this.fileDownloader.cancel();
      this.documentLoader.cancel();
      this.pageLoader.cancel();
      this.certificateFetcher.cancel();
      this.signatureStore.cancel();
      this.attachmentStore.cancel();
      this.rejectSender.cancel();
      this.taskInfoFetcher.cancel();
   }

   /**
    * Does nothing unless the stage is VIEW_DOCUMENTS and canIssue is true; then it registers step
    * callback 0 with the issuer, enters VELRILOR and reports PreparingCertificate.
    */
   public final void issueCertificate() {
      if (this.state == SigningStage.VIEW_DOCUMENTS && this.canIssue) {
         this.logger.logInfo("Подписание: инициирование выпуска сертификата");
         RecoveryListener issuer = this.issuer;
         issuer.isActive();
         issuer.registerCallback(new SigningStepCallback(this, 0));
         this.state = SigningStage.VELRILOR;
         Function1 listener = this.resultListener;
         if (listener != null) {
            listener.invoke(PreparingCertificate.INSTANCE);
         }
      }
   }

   /**
    * Acts only from VIEW_DOCUMENTS and only when CommonUtils2.anyEnabled accepts the document
    * list; it sends SIGN_REJECTED with the comment, enters REJECT_DOCUMENTS and reports
    * RejectedSigning, and otherwise returns without effect.
    */
   public final void rejectDocuments(String comment) {
      if (this.state == SigningStage.VIEW_DOCUMENTS) {
         DocumentLoader loader = this.taskInfo;
         Intrinsics.checkNotNull(loader);
         if (CommonUtils2.anyEnabled(loader.documents)) {
            this.logger.logInfo("Подписание: пользователь отказался от подписания документов");
            WorkflowStateProcess sender = this.rejectSender;
            boolean active = sender.active;
            sender.submit(ExternalActivityState.SIGN_REJECTED, comment, new SigningStepCallback(this, 2));
            this.state = SigningStage.REJECT_DOCUMENTS;
            Function1 listener = this.resultListener;
            if (listener != null) {
               listener.invoke(RejectedSigning.INSTANCE);
            }
         }
      }
   }

   // Signs the documents one after another, skipping those without a cached file.
   public final void processDocument(int index) {
      // Reaching the end of the list sets COMPLETE without notifying resultListener; with three
      // documents, for example, index 3 ends the run.
      DocumentLoader loader = this.taskInfo;
      Intrinsics.checkNotNull(loader);
      if (index >= loader.documents.size()) {
         this.state = SigningStage.COMPLETE;
      } else {
         DocumentLoader current = this.taskInfo;
         Intrinsics.checkNotNull(current);
         DocumentWithSigningInfo item = (DocumentWithSigningInfo)current.documents.get(index);
         Document document = item.document;
         DocumentLoader cache = this.taskInfo;
         Intrinsics.checkNotNull(cache);
         FileCacheEntry file = document.file;
         // The path comes from the loader registered under the document's file key; a missing
         // loader and a loader without a cached file both count as no file.
         FileInfo fileInfo = (FileInfo)cache.loaders.get(file);
         Path path;
         if (fileInfo != null) {
            path = fileInfo.cachedFile;
         } else {
            path = null;
         }

         if (path == null) {
            // Moves to the next index by recursion, so each skipped document adds one stack frame.
            this.processDocument(index + 1);
         } else {
            SigningInfo signingInfo = item.signingInfo;
            XmlDsigParams xmldsig = signingInfo.xmldsig;
            int handle = document.handle;
            // Without XML-DSig parameters the document goes to documentLoader as a RequestTask
            // with FileSigningCallback variant 1; otherwise it goes to pageLoader as a
            // DownloadStep.
            if (xmldsig == null) {
               CryptoJob job = this.documentLoader;
               CertificateAndSecretKey certificate = this.request;
               Intrinsics.checkNotNull(certificate);
               FileSigningCallback callback = new FileSigningCallback(this, handle, index, 1);
               Ya.t_2 holder = new Ya.t_2();
               RequestTask task = new RequestTask(job, path, certificate, holder, callback, 8);
               // The closeable returned by submission is stored both in the holder given to the
               // task and in the job's resource field.
               AutoCloseable closeable = TaskUtils.submit(job.runManager, task, 1);
               holder.j = closeable;
               job.resource = closeable;
            } else {
               FileCryptoTask cryptoTask = this.pageLoader;
               String signedFilePath = signingInfo.signedFilePath;
               // A signedFilePath selects DownloadStep mode 3 with a WorkflowUpdateCallback that
               // also receives that path; without one, mode 4 with FileSigningCallback variant 0
               // is used.
               if (signedFilePath != null) {
                  CertificateAndSecretKey certificate = this.request;
                  Intrinsics.checkNotNull(certificate);
                  WorkflowUpdateCallback callback = new WorkflowUpdateCallback(this, signedFilePath, handle, index);
                  Ya.t_2 holder = new Ya.t_2();
                  DownloadStep step = new DownloadStep(cryptoTask, path, certificate, xmldsig, holder, callback, 3);
                  AutoCloseable closeable = TaskUtils.submit(cryptoTask.runManager, step, 1);
                  holder.j = closeable;
                  cryptoTask.resource = closeable;
               } else {
                  CertificateAndSecretKey certificate = this.request;
                  Intrinsics.checkNotNull(certificate);
                  FileSigningCallback callback = new FileSigningCallback(this, handle, index, 0);
                  Ya.t_2 holder = new Ya.t_2();
                  DownloadStep step = new DownloadStep(cryptoTask, path, certificate, xmldsig, holder, callback, 4);
                  AutoCloseable closeable = TaskUtils.submit(cryptoTask.runManager, step, 1);
                  holder.j = closeable;
                  cryptoTask.resource = closeable;
               }
            }
         }
      }
   }
}
