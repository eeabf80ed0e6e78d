/*
 * Adapts a DispatchLambda into a flow collector. emit casts each value to a List, hands it to the
 * handler and returns Unit at once without using the continuation. Equality and hashing go through
 * a FunctionReference built on each call from the handler and a name chosen by classId.
 */
package app.sync;

import flow.FlowCollector;

import app.context.ResumableContinuation;

import app.coroutine.CollectionArrays;
import app.coroutine.FunctionReference;
import app.coroutine.ReferenceHolder;

import app.password2.DispatchLambda;

import kotlin.Function;
import kotlin.Unit;

import java.util.List;

public final class ConversionRef implements FlowCollector, ReferenceHolder {
  public final int classId;
  public final DispatchLambda handler;

  public ConversionRef(DispatchLambda function1, int i) {
    this.classId = i;
    this.handler = function1;
  }

  @Override
  public final Function reference() {
    // classId 0 selects the suspendConversion0 name, and every other value selects
    // suspendConversion1.
    switch (this.classId) {
      case 0:
        return new FunctionReference(2, this.handler, CollectionArrays.class, "suspendConversion0", "invokeSuspend$suspendConversion0(Lkotlin/jvm/functions/Function1;Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
      default:
        return new FunctionReference(2, this.handler, CollectionArrays.class, "suspendConversion1", "invokeSuspend$suspendConversion1(Lkotlin/jvm/functions/Function1;Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }
  }

  @Override
  public final boolean equals(Object obj) {
    switch (this.classId) {
      case 0:
        if ((obj instanceof FlowCollector) && (obj instanceof ReferenceHolder)) {
          // Any collector that is also a ReferenceHolder can compare equal here, not just a
          // ConversionRef.
          return reference().equals(((ReferenceHolder) obj).reference());
        }
        return false;
      default:
        if ((obj instanceof FlowCollector) && (obj instanceof ReferenceHolder)) {
          return reference().equals(((ReferenceHolder) obj).reference());
        }
        return false;
    }
  }

  @Override
  public final int hashCode() {
    switch (this.classId) {
      case 0:
        // Hashing the same reference keeps hashCode consistent with equals.
        return reference().hashCode();
      default:
        return reference().hashCode();
    }
  }

  @Override
  public final Object emit(Object obj, ResumableContinuation resumableContinuation) {
    switch (this.classId) {
      case 0:
        // A value that is not a List fails this cast with ClassCastException.
        this.handler.invoke((List) obj);
        return Unit.INSTANCE;
      default:
        this.handler.invoke((List) obj);
        return Unit.INSTANCE;
    }
  }
}
