/*
 * Presents a PasswordChangeFlow as a RegistrationIdentificationState whose type is
 * FlowType.PASSWORD_UPDATE. The constructor forwards its twenty factory and handler arguments, in
 * the same order, to a new PasswordChangeFlow kept in delegate. start and cancel have empty
 * bodies. close forwards to delegate.close() and lets any exception from it propagate.
 */
package auth.password;

import auth.change.PasswordChangeFlow;

import app.document2.FlowType;
import app.document2.RegistrationIdentificationState;

import app.session5.StepHandler;

import app.callbacks2.ArgFactory;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ThunkFactoryC;

public final class PasswordUpdateFlow implements RegistrationIdentificationState {
    public final PasswordChangeFlow delegate;

    public PasswordUpdateFlow(ThunkFactoryC thunkFactory1, ThunkFactoryC thunkFactory2, ThunkFactoryC thunkFactory3, ThunkFactoryC thunkFactory4, ThunkFactoryC thunkFactory5, ReflectiveFactory0 reflectiveFactory1, ReflectiveFactory0 reflectiveFactory2, ReflectiveFactory0 reflectiveFactory3, ReflectiveFactory0 reflectiveFactory4, ThunkFactoryC thunkFactory6, ThunkFactoryC thunkFactory7, ThunkFactoryC thunkFactory8, ThunkFactoryC thunkFactory9, ThunkFactoryC thunkFactory10, ThunkFactoryC thunkFactory11, ThunkFactoryC thunkFactory12, ThunkFactoryC thunkFactory13, ArgFactory argFactory1, ArgFactory argFactory2, StepHandler stepHandler) {
        // Argument order must match PasswordChangeFlow's constructor exactly: many parameters
        // share a type, so a swap still compiles but wires the wrong factory.
        this.delegate = new PasswordChangeFlow(thunkFactory1, thunkFactory2, thunkFactory3, thunkFactory4, thunkFactory5, reflectiveFactory1, reflectiveFactory2, reflectiveFactory3, reflectiveFactory4, thunkFactory6, thunkFactory7, thunkFactory8, thunkFactory9, thunkFactory10, thunkFactory11, thunkFactory12, thunkFactory13, argFactory1, argFactory2, stepHandler);
    }

    public final FlowType getType() {
        return FlowType.PASSWORD_UPDATE;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void close() throws Exception {
        this.delegate.close();
    }
}
