package Ya;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

/** The Kotlin class of a Java class, as {@link app.coroutine.Reflection} hands it out. */
public interface e_2 extends KClass<Object>, ClassBasedDeclarationContainer {
}
