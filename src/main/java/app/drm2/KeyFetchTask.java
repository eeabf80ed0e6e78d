package app.drm2;

import app.data.Failure;
import app.data.Success;
import app.coroutine.ResultHolder;
import app.session5.ResultDispatcher;
import app.util5.KeyEventCompat;
import app.util5.TaskUtils;

import request.Action;
import request.Callback;

/**
 * Background task started by {@link DrmSession#openSession}. It runs these steps:
 * 1. Prepare the given candidate with the crypto manager.
 * 2. If the request is persistent, erase the stored password candidate first.
 * 3. Fetch the key request bytes.
 *
 * The result (success or failure) is handed, together with the callback,
 * to a {@link ResultDispatcher} on the session's run manager.
 */
public final class KeyFetchTask implements Action {

   // The session owning the crypto manager and the run manager.
   public final DrmSession session;
   // The candidate passed to the crypto manager.
   public final String candidate;
   // Whether existing keys are cleared before fetching.
   public final boolean persistent;
   // Holds the handle of this task once it has been launched.
   public final ResultHolder closeableRef;
   // Callback that receives the outcome.
   public final Callback callback;

   /**
    * Constructs a new KeyFetchTask.
    *
    * @param session      The session owning the crypto manager and the run manager.
    * @param candidate    The candidate to prepare.
    * @param persistent   If true, existing keys are cleared before fetching.
    * @param closeableRef A holder for the handle of the launched task.
    * @param callback     Callback to receive the result (success or failure) of the key fetch.
    */
   public KeyFetchTask(DrmSession session,
                   String candidate,
                   boolean persistent,
                   ResultHolder closeableRef,
                   Callback callback) {
      // closeableRef is filled by DrmSession.openSession only after this task has been launched.
      this.session = session;
      this.candidate = candidate;
      this.persistent = persistent;
      this.closeableRef = closeableRef;
      this.callback = callback;
   }

   /**
    * Executes the key fetching operation. This includes:
    * - Preparing the given candidate with the crypto manager.
    * - If persistent is true, clearing existing keys.
    * - Fetching the key request bytes.
    *
    * A failure while preparing is wrapped in a {@link Failure};
    * failures while clearing or fetching are ignored.
    * The final result is then dispatched together with the callback.
    *
    * @return Always the shared unit instance.
    */
   @Override
   public final Object invoke() {
      // Use local variables to reference session data.
      DrmSession s = session; // shorthand for session
      String src = candidate; // shorthand for candidate

      // Attempt to prepare the source and fetch the key request.
      Object result;
      // Only a failure in prepare reaches the outer catch and becomes a Failure, because clearing
      // and fetching catch their own throwables.
      try {
         // The candidate becomes the token's password.
         KeyEventCompat.presenterOf(s.cryptoManager).changePin2(src);

         // If persistent is true, the stored password candidate is erased before the fetch.
         if (persistent) {
            try {
               // Runs only when persistent, after prepare and before the fetch. A throw here is
               // swallowed and the fetch still runs.
               KeyEventCompat.presenterOf(s.cryptoManager).writePasswordCandidate(null);
            } catch (Throwable ignored) {
               // Errors while clearing are ignored.
            }
         }

         // Fetch the key request; on error it stays null.
         byte[] rawResult;
         try {
            // A failed fetch still yields a Success, holding null bytes, so whoever receives the
            // result must accept a Success with null.
            rawResult = KeyEventCompat.presenterOf(s.cryptoManager).encryptSafePin();
         } catch (Throwable t) {
            rawResult = null;
         }

         // Wrap the rawResult (nullable byte array) into a Success box.
         result = new Success(rawResult);
      } catch (Throwable gross) {
         // If any error occurs, wrap the throwable into Failure.
         result = new Failure(gross);
      }

      // Dispatch the result on the run manager.
      TaskUtils.launch(s.runManager, new ResultDispatcher(closeableRef, s, result, callback, 24), 3);

      // The return value is fixed. The outcome reaches the callback only through the dispatched
      // ResultDispatcher.
      return kotlin.Unit.INSTANCE;
   }
}
