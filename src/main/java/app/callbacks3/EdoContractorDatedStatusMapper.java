/*
 * Singleton mapping function that turns a raw response object into a domain value through
 * ModelMappers.toFriendshipStatus; RequestCallback case 9 passes it to StatusUiUtils.mapApiResult.
 */
package app.callbacks3;

import app.util4.ModelMappers;

public final class EdoContractorDatedStatusMapper extends Ya.i implements request.Callback {
    /**
     * The arguments, arity 1, the owner class, a name, a JVM signature and flags 1, go straight to
     * the superclass.
     */
    public static final EdoContractorDatedStatusMapper instance = new EdoContractorDatedStatusMapper(1, ModelMappers.class, "EdoContractorDatedStatus", "EdoContractorDatedStatus(Ljava/lang/Object;)Lidpoint/domain/edo/EdoContractorDatedStatus;", 1);

    public EdoContractorDatedStatusMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /** The name the response mappers (StatusUiUtils.mapApiResult) call; the same as {@link #h}. */
    @Override
    public final Object invoke(Object json) {
        return h(json);
    }

    @Override
    public final Object h(Object json) {
        return ModelMappers.toFriendshipStatus(json);
    }
}
