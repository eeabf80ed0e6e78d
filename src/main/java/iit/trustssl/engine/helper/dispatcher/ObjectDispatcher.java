/*
 * Lets an owner of native references release one and report whether it held it.
 */
package iit.trustssl.engine.helper.dispatcher;

import java.lang.ref.Reference;

public interface ObjectDispatcher {
    boolean finalizeObject(Reference<? extends DispatchedObject> reference);
}
