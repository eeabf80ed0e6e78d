/*
 * Singleton mapping function that hands a raw response object to ModelMappers.toCompany;
 * RequestCallback case 8 uses it with StatusUiUtils.mapApiResult, paired with a StatusMapper built
 * from a contractor id.
 */
package app.callbacks3;

import app.util4.ModelMappers;

public final class EdoContractorWithFullInfoMapper extends Ya.i implements request.Callback {
    /**
     * The arguments, arity 1, the owner ModelMappers, a name and a JVM signature, go straight to
     * the superclass.
     */
    public static final EdoContractorWithFullInfoMapper instance = new EdoContractorWithFullInfoMapper(1, ModelMappers.class, "EdoContractorWithFullInfo", "EdoContractorWithFullInfo(Ljava/lang/Object;)Lidpoint/domain/edo/EdoContractorWithFullInfo;", 1);

    public EdoContractorWithFullInfoMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /** The name the response mappers (StatusUiUtils.mapApiResult) call; the same as {@link #h}. */
    @Override
    public final Object invoke(Object json) {
        return h(json);
    }

    @Override
    public final Object h(Object json) {
        return ModelMappers.toCompany(json);
    }
}
