package app.callbacks3;

import app.util4.ModelMappers;

/**
 * Function object that forwards a decoded value to ModelMappers.EdoContractorDatedStatus.
 * RequestCallback case 9 uses the shared instance.
 */
public final class EdoContractorDatedStatusMapper extends Ya.i implements Xa.l_2 {
    public static final EdoContractorDatedStatusMapper instance = new EdoContractorDatedStatusMapper(1, ModelMappers.class, "EdoContractorDatedStatus", "EdoContractorDatedStatus(Ljava/lang/Object;)Lidpoint/domain/edo/EdoContractorDatedStatus;", 1);

    public EdoContractorDatedStatusMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object h(Object json) {
        return ModelMappers.toFriendshipStatus(json);
    }
}
