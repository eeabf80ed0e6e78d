/*
 * Wraps one RequestDispatcher as a value object. Two instances are equal exactly when
 * Intrinsics.areEqual holds for their dispatchers, the hash is the dispatcher's own hash, and
 * toString shows the dispatcher inside a fixed label.
 */
package app.callbacks3;

import app.coroutine.Intrinsics;
import app.request2.RequestDispatcher;

public final class WorkflowRequests {
   public final RequestDispatcher dispatcher;

   public WorkflowRequests(RequestDispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal;
      if(other instanceof WorkflowRequests) {
         RequestDispatcher otherDispatcher = ((WorkflowRequests)other).dispatcher;
         if(Intrinsics.areEqual(this.dispatcher, otherDispatcher)) {
            equal = true;
            return equal;
         }
      }

      equal = false;
      return equal;
   }

   @Override
   public final int hashCode() {
      // Agrees with equals, which looks only at the dispatcher, so equal wrappers always hash
      // alike.
      return this.dispatcher.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.append("WorkflowRequestsImpl(dispatcher=").append(this.dispatcher).append(")").toString();
   }
}
