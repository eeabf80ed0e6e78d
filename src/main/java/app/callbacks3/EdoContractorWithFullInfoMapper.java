package app.callbacks3;

import app.util4.ModelMappers;

/**
 * Function object that forwards a decoded value to ModelMappers.EdoContractorWithFullInfo.
 * RequestCallback case 8 uses the shared instance.
 */
public final class EdoContractorWithFullInfoMapper extends Ya.i implements Xa.l_2 {
    public static final EdoContractorWithFullInfoMapper instance = new EdoContractorWithFullInfoMapper(1, ModelMappers.class, "EdoContractorWithFullInfo", "EdoContractorWithFullInfo(Ljava/lang/Object;)Lidpoint/domain/edo/EdoContractorWithFullInfo;", 1);

    public EdoContractorWithFullInfoMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object h(Object json) {
        return ModelMappers.toCompany(json);
    }
}
