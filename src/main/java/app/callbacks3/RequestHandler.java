/*
 * Runs one of many callback bodies, chosen by caseId, on the value it is invoked with. Several
 * cases map an IssuingSubstep response through StatusUiUtils and pass the Result straight to
 * another callback. Most of the others wrap a Result in a ResultCallback or StateMachine and
 * launch it on the owner's runManager, or queue an HTTP result on an upload queue. The remaining
 * cases build an EdoAbonent list from map-shaped operator data, write three byte chunks to a sink,
 * block on a certificate trust confirmation, or bind and run one SQLite statement. Every throwable
 * raised by a case leaves invoke through rethrow as the same object.
 */
package app.callbacks3;

import app.auth.flow.ContinuationTask;
import app.cert.WorkflowSyncJob;
import app.chain.ConfigConsumer;
import app.common.util.CollectionUtils;
import java.util.Collections;
import app.coroutine.Intrinsics;
import app.data.Result;
import app.dispatch2.CancelableResource;
import app.dispatch2.ManagedCancelable;
import app.dispatch2.ResultCallback;
import app.file.upload.RequestManager;
import app.file.upload.UploadManager;
import app.guide.task.ProviderTask;
import app.handbook.DocumentFlowTask;
import app.handbook.DocumentRequestTask;
import app.handbook.DocumentUploadTask;
import app.handbook.WorkflowIdentificationTask;
import app.identification4.CertRequestDataTask;
import app.identification4.IdleIdentificationSession;
import app.identification4.Pkcs10RequestTask;
import app.identification4.ProvisionTask;
import app.identification4.RunSession;
import app.identification4.RunSessionAlt;
import app.job.StateMachine;
import app.model2.EdoAbonent;
import app.model2.EdoRoleType;
import app.request2.IssuingSubstep;
import app.session5.ProcessingGateway;
import app.support.SupportHelpers;
import app.util5.AppUtils2;
import app.util5.MapValueExtractorsKt;
import app.util5.TaskUtils;
import app.ui.util.StatusUiUtils;
import app.workflow4.ContractorDao;
import app.workflow4.WorkflowRepository;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import auth.recovery.ResourceJob;
import auth.recovery.SecondaryResourceJob;
import auth.recovery.SessionHandle;
import auth.recovery.SessionResources;
import authorization.ui.ImageUtils;
import request.CardBinder;
import crypto.x509.SessionOpener;
import crypto.x509.X509Object;
import iit.trustssl.connect.http.HTTPRequestImpl;
import iit.trustssl.connect.http.HTTPRequestResult;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import android.app.SignerRole;
import android.app.UnionWithMainInfo;
import android.app.WorkflowKind;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;
import net.jalvovia.FlagLatchCallback;
import net.jalvovia.TaskState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import request.Callback;
import requests.RequestCallback;

/**
 * One Callback type whose body is chosen by caseId. Each case casts first, second and third to the
 * types that case expects, so constructor arguments must match the chosen case or invoke throws
 * ClassCastException. The completions handed on to a ResultCallback fill its task, owner, callback
 * and result in that order.
 */
public final class RequestHandler implements Callback {
   // Selects which of the captured callback bodies invoke runs
   public final int caseId;
   /**
    * Its role depends on caseId. It can be the callback that receives a mapped Result, the owning
    * task or session, a signer role, the first byte chunk, the HTTP request, or the SQL text to
    * prepare.
    */
   public final Object first;
   /**
    * Its role also depends on caseId. It is usually the mapping callback or the object passed
    * first to ResultCallback, but it can be a string value, an enum bound into SQL, or the
    * confirmer that opens a trust session.
    */
   public final Object second;
   /**
    * Its role also depends on caseId. It can be a CardBinder, the listener or callback handed on
    * to ResultCallback, a string, the last byte chunk, the Ref that receives the trust decision,
    * or the SQL values to bind.
    */
   public final Object third;

   /**
    * Stores the arguments unchecked. A wrong type or a null only shows up when invoke casts or
    * dereferences it for the chosen case.
    */
   public RequestHandler(Object first, Object second, Object third, int caseId) {
      this.caseId = caseId;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Drops the Object passed in the unused slot and stores the Enum as second. A case that casts
    * second to String, such as case 3, would therefore fail with this constructor.
    */
   public RequestHandler(String first, Object unused, Enum second, Object third, int caseId) {
      this.caseId = caseId;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Cases 3 and 10 return a value: a list of abonents and a boxed trust decision. Every other
    * case returns Unit.INSTANCE, and most of them only start asynchronous work, so returning from
    * invoke does not mean that work has finished.
    */
   @Override
   public final Object invoke(Object value) {
      // Any checked or unchecked throwable raised inside a case is passed to rethrow. The caller
      // therefore receives the original exception, not a wrapper.
      try {
         switch(this.caseId) {
         // Cases 0, 1, 4 and 6 run the same steps. The response is mapped with the second callback
         // and the CardBinder, and the resulting Result goes synchronously to the first callback.
         case 0: {
            IssuingSubstep response = (IssuingSubstep)value;
            // A null response throws here, before mapping, so neither callback is ever called with
            // null.
            Intrinsics.checkNotNullParameter("it", response);
            Result result = StatusUiUtils.mapApiResult(response, (Callback)this.second, (CardBinder)this.third);
            ((Callback)this.first).invoke(result);
            return Unit.INSTANCE;
         }
         case 1: {
            IssuingSubstep response = (IssuingSubstep)value;
            Intrinsics.checkNotNullParameter("it", response);
            Result result = StatusUiUtils.mapApiResult(response, (Callback)this.second, (CardBinder)this.third);
            ((Callback)this.first).invoke(result);
            return Unit.INSTANCE;
         }
         // Differs from case 0 only in using mapTypedResult and in the parameter name reported by
         // the null check.
         case 2: {
            IssuingSubstep response = (IssuingSubstep)value;
            Intrinsics.checkNotNullParameter("result", response);
            Result result = StatusUiUtils.mapTypedResult(response, (Callback)this.second, (CardBinder)this.third);
            ((Callback)this.first).invoke(result);
            return Unit.INSTANCE;
         }
         // Reads the value as map-shaped data. If "operators" is missing, an empty list stands in,
         // so the method returns an empty list rather than null. Each operator yields at most one
         // abonent, built from the first entry of its "abonents" list. For example, operators
         // [{abonents:[{abonentCode:"A"}]}, {abonents:[]}] give a list holding one EdoAbonent with
         // code "A".
         case 3: {
            List operators = MapValueExtractorsKt.getList("operators", value);
            Iterable operatorItems = (Iterable)(operators == null ? Collections.emptyList() : operators);
            ArrayList abonents = new ArrayList<>();
            for(Object operator : operatorItems) {
               List operatorAbonents = MapValueExtractorsKt.getList("abonents", operator);
               EdoAbonent abonent = null;
               if(operatorAbonents != null) {
                  // Only the first abonent entry is read. Any further entries in the same operator
                  // are ignored.
                  Object firstAbonent = CollectionUtils.firstOrNull(operatorAbonents);
                  if(firstAbonent != null) {
                     String abonentCode = MapValueExtractorsKt.getString("abonentCode", firstAbonent);
                     // An entry without abonentCode is skipped entirely. The name and operatorName
                     // may still be null on abonents that are kept.
                     if(abonentCode != null) {
                        String name = MapValueExtractorsKt.getString("name", firstAbonent);
                        String operatorName = MapValueExtractorsKt.getString("operatorName", operator);
                        // The role and the two strings come from the fields, so every abonent in
                        // the returned list shares them.
                        SignerRole role = (SignerRole)this.first;
                        String secondValue = (String)this.second;
                        String thirdValue = (String)this.third;
                        abonent = new EdoAbonent(abonentCode, name, role, secondValue, thirdValue, operatorName);
                     }
                  }
               }

               if(abonent != null) {
                  abonents.add(abonent);
               }
            }

            // The list is a fresh ArrayList, returned directly instead of Unit.
            return abonents;
         }
         case 4: {
            IssuingSubstep response = (IssuingSubstep)value;
            Intrinsics.checkNotNullParameter("it", response);
            Result result = StatusUiUtils.mapApiResult(response, (Callback)this.second, (CardBinder)this.third);
            ((Callback)this.first).invoke(result);
            return Unit.INSTANCE;
         }
         // Follows case 0, except that first must be a WorkflowSyncJob rather than a Callback.
         case 5: {
            IssuingSubstep response = (IssuingSubstep)value;
            Intrinsics.checkNotNullParameter("it", response);
            Result result = StatusUiUtils.mapApiResult(response, (Callback)this.second, (CardBinder)this.third);
            ((WorkflowSyncJob)this.first).invoke(result);
            return Unit.INSTANCE;
         }
         case 6: {
            IssuingSubstep response = (IssuingSubstep)value;
            Intrinsics.checkNotNullParameter("it", response);
            Result result = StatusUiUtils.mapApiResult(response, (Callback)this.second, (CardBinder)this.third);
            ((Callback)this.first).invoke(result);
            return Unit.INSTANCE;
         }
         // Hands handled, the owner, the listener and the result to a StateMachine, then launches
         // it in the owner's runManager scope. The Result is only captured here and is consumed
         // later by that flow.
         case 7: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            CancelableResource owner = (CancelableResource)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object listener = this.third;
            TaskUtils.launchFlow(scope, new StateMachine(handled, owner, listener, result, 29), 3);
            return Unit.INSTANCE;
         }
         // From this case on, each ResultCallback is built with handled first, then the owner.
         // Only the integer tag and the owner type change from case to case.
         case 8: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            ManagedCancelable owner = (ManagedCancelable)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object listener = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, listener, result, 0), 3);
            return Unit.INSTANCE;
         }
         // Sends three chunks to the sink in order: the first byte array, the UTF-8 bytes of
         // second, then the third byte array, each with a null second argument. For example, with
         // second set to "ab", the middle call receives two bytes.
         case 9: {
            Function2 sink = (Function2)value;
            Intrinsics.checkNotNullParameter("it", sink);
            sink.invoke((byte[])this.first, null);
            Charset charset = Charsets.UTF_8;
            // Uses an explicit UTF-8 charset, so the middle chunk does not depend on the
            // platform's default encoding.
            byte[] bytes = ((String)this.second).getBytes(charset);
            Intrinsics.checkNotNullExpressionValue("getBytes(...)", bytes);
            sink.invoke(bytes, null);
            sink.invoke((byte[])this.third, null);
            return Unit.INSTANCE;
         }
         // Decides synchronously whether the given certificate is accepted and returns that
         // decision as the Boolean result. The calling thread blocks until the confirmer's
         // callback counts the latch down.
         case 10: {
            HTTPRequestImpl request = (HTTPRequestImpl)this.first;
            SessionOpener confirmer = (SessionOpener)this.second;
            Ref.ObjectRef accepted = (Ref.ObjectRef)this.third;
            X509Object certificate = (X509Object)value;
            Intrinsics.checkNotNullParameter("x509", certificate);
            // The latch and the decision are created per call, so concurrent certificate checks do
            // not share state.
            CountDownLatch latch = new CountDownLatch(1);
            Ref.BooleanRef decision = new Ref.BooleanRef();
            boolean trusted;
            check: {
               synchronized(request) {
                  // An inactive request keeps the default (rejected) decision
                  if(request.state != TaskState.ACTIVE) {
                     trusted = decision.element;
                     break check;
                  }
                  // Both fields are set under the request lock before the lock is released. Any
                  // other code synchronized on the request then sees a pending confirmation
                  // together with a fresh releaseLatch.
                  request.releaseLatch = new CountDownLatch(1);
                  request.pendingConfirmation = confirmer.openSession(certificate, new FlagLatchCallback(decision, latch, 0));
               }
               // Blocks until the confirmation callback reports the decision
               latch.await();
               // Reacquires the lock after waiting, clears the pending confirmation and counts
               // releaseLatch down. Anything waiting on releaseLatch is freed only once the
               // decision is known.
               synchronized(request) {
                  request.pendingConfirmation = null;
                  CountDownLatch releaseLatch = request.releaseLatch;
                  // The null check covers the case where other code holding the request lock
                  // cleared releaseLatch while this thread was waiting.
                  if(releaseLatch != null) {
                     releaseLatch.countDown();
                  }
                  request.releaseLatch = null;
               }
               trusted = decision.element;
               // Only the active path writes accepted. An inactive request leaves accepted.element
               // as it was and returns false.
               accepted.element = trusted;
            }
            return trusted;
         }
         // Cases 11 to 14, 20 to 28 and the default share one pattern. A ResultCallback is built
         // with a different owner type and tag, then launched on that owner's runManager.
         case 11: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            ProviderTask owner = (ProviderTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object consumer = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, consumer, result, 2), 3);
            return Unit.INSTANCE;
         }
         case 12: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            DocumentRequestTask owner = (DocumentRequestTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 3), 3);
            return Unit.INSTANCE;
         }
         case 13: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            DocumentUploadTask owner = (DocumentUploadTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 4), 3);
            return Unit.INSTANCE;
         }
         case 14: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            DocumentFlowTask owner = (DocumentFlowTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 5), 3);
            return Unit.INSTANCE;
         }
         case 15: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            // If the result yields a WorkflowWithUnion, its workflow and union are passed to
            // storageManager before the ResultCallback is launched. If it yields null, only the
            // launch happens. In this case third is cast to String.
            WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion)SupportHelpers.getOrNull(result);
            WorkflowIdentificationTask owner = (WorkflowIdentificationTask)this.first;
            if(workflowWithUnion != null) {
               app.crypto.ResourceWrapper stateHolder = owner.storageManager;
               WorkflowWithMainInfo workflow = workflowWithUnion.workflow;
               UnionWithMainInfo union = workflowWithUnion.union;
               stateHolder.awaitResult(new ConfigConsumer(workflow, union, 3));
            }
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            String text = (String)this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, text, result, 6), 3);
            return Unit.INSTANCE;
         }
         // Differs from the launch cases in two ways. The HTTP result comes third in the
         // ResultCallback arguments, before the callback, and the task goes to the owner's queue
         // through collectAsCloseable instead of launchFlow.
         case 16: {
            HTTPRequestResult requestResult = (HTTPRequestResult)value;
            Intrinsics.checkNotNullParameter("result", requestResult);
            UploadManager owner = (UploadManager)this.first;
            Object handled = this.second;
            Object callback = this.third;
            ResultCallback task = new ResultCallback(handled, owner, requestResult, callback, 7);
            ImageUtils.collectAsCloseable(owner.queue, task);
            return Unit.INSTANCE;
         }
         case 17: {
            HTTPRequestResult requestResult = (HTTPRequestResult)value;
            Intrinsics.checkNotNullParameter("result", requestResult);
            // Same as case 16, but the task is queued on the RequestManager's dispatchQueue.
            RequestManager owner = (RequestManager)this.first;
            Object handled = this.second;
            Object callback = this.third;
            ResultCallback task = new ResultCallback(handled, owner, requestResult, callback, 8);
            ImageUtils.collectAsCloseable(owner.dispatchQueue, task);
            return Unit.INSTANCE;
         }
         // Prepares first as SQL on the connection taken from the store provider. Placeholder 1
         // receives the role category, and placeholders 2 onward receive the values in order. For
         // example, values ["x","y"] bind "x" at 2 and "y" at 3, so the SQL must have exactly one
         // plus size placeholders.
         case 18: {
            EdoRoleType roleType = (EdoRoleType)this.second;
            ArrayList values = (ArrayList)this.third;
            SQLiteConnection connection = app.util5.RoomConnectionStore.connectionOf((store.StoreProvider)value);
            Intrinsics.checkNotNullParameter("_connection", connection);
            SQLiteStatement statement = connection.prepare((String)this.first);
            // The finally block closes the statement even when a bind or step throws, so no
            // prepared statement is left open on the connection.
            try {
               statement.bindText(1, ContractorDao.categoryToString(roleType));
               int size = values.size();
               int index = 0;
               int position = 2;
               while(index < size) {
                  Object element = values.get(index);
                  index++;
                  // Each element is cast to String, so a non-String entry throws
                  // ClassCastException partway through binding.
                  statement.bindText(position, (String)element);
                  position++;
               }
               // The statement is stepped once and no row data is read, so it is run only for its
               // effect.
               statement.step();
            } finally {
               statement.close();
            }
            return Unit.INSTANCE;
         }
         // Mirrors case 18, but binds the kind name at position 1 and the ints at positions 2
         // onward. For example, ids {7, 9} bind 7 at 2 and 9 at 3, and an empty array binds only
         // the kind.
         case 19: {
            WorkflowKind kind = (WorkflowKind)this.second;
            int[] ids = (int[])this.third;
            SQLiteConnection connection = app.util5.RoomConnectionStore.connectionOf((store.StoreProvider)value);
            Intrinsics.checkNotNullParameter("_connection", connection);
            SQLiteStatement statement = connection.prepare((String)this.first);
            try {
               statement.bindText(1, WorkflowRepository.getKindName(kind));
               int length = ids.length;
               int position = 2;
               for(int index = 0; index < length; index++) {
                  statement.bindInt(position, ids[index]);
                  position++;
               }
               statement.step();
            } finally {
               statement.close();
            }
            return Unit.INSTANCE;
         }
         case 20: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            RunSession owner = (RunSession)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 9), 3);
            return Unit.INSTANCE;
         }
         case 21: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            RunSessionAlt owner = (RunSessionAlt)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 10), 3);
            return Unit.INSTANCE;
         }
         case 22: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            IdleIdentificationSession owner = (IdleIdentificationSession)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 11), 3);
            return Unit.INSTANCE;
         }
         case 23: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            ProvisionTask owner = (ProvisionTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 12), 3);
            return Unit.INSTANCE;
         }
         case 24: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            Pkcs10RequestTask owner = (Pkcs10RequestTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 13), 3);
            return Unit.INSTANCE;
         }
         case 25: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            CertRequestDataTask owner = (CertRequestDataTask)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 14), 3);
            return Unit.INSTANCE;
         }
         case 26: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            SessionResources owner = (SessionResources)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object callback = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, callback, result, 20), 3);
            return Unit.INSTANCE;
         }
         case 27: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            SessionHandle owner = (SessionHandle)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object action = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, action, result, 21), 3);
            return Unit.INSTANCE;
         }
         case 28: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            ResourceJob owner = (ResourceJob)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object action = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, action, result, 22), 3);
            return Unit.INSTANCE;
         }
         // Every caseId outside 0 to 28, including negative values, lands here and is treated as a
         // SecondaryResourceJob owner.
         default: {
            Result result = (Result)value;
            Intrinsics.checkNotNullParameter("result", result);
            SecondaryResourceJob owner = (SecondaryResourceJob)this.first;
            ProcessingGateway scope = owner.runManager;
            Object handled = this.second;
            Object action = this.third;
            TaskUtils.launchFlow(scope, new ResultCallback(handled, owner, action, result, 23), 3);
            return Unit.INSTANCE;
         }
         }
      } catch (Throwable error) {
         // rethrow never returns normally. The throw statement only satisfies the compiler, and
         // the exception that leaves is the original one.
         throw rethrow(error);
      }
   }

   // Rethrows checked exceptions (such as from latch.await) without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because of erasure, the cast to T is unchecked at runtime, so any Throwable, including
      // checked ones such as InterruptedException, is thrown as is.
      throw (T)thrown;
   }
}
