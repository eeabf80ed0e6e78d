package contractor2;

import kotlin.Unit;

import request.Callback;

import app.document2.StickerWithTitle;

import java.util.List;

/**
 * Routes a value to one list setter chosen by index: 0 is the name (String), 1 the status, 2 the
 * requisites, and any other index the employees. The value's type must match the index, and
 * owner.requireView() must be a ContractorContentView.
 */
public final class ContractorFieldSetter implements Callback {

    // Свойства: index выбирает, какое поле списка обновляется
    public final int index;
    public final ContractorFragment owner;

    public ContractorFieldSetter(ContractorFragment fragment, int index) {
        this.index = index;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0:
                ((ContractorContentView) this.owner.requireView()).list.setName((String) object);
                return Unit.INSTANCE;
            case 1:
                ((ContractorContentView) this.owner.requireView()).list.setStatus((StickerWithTitle) object);
                return Unit.INSTANCE;
            case 2:
                ((ContractorContentView) this.owner.requireView()).list.setRequisites((List) object);
                return Unit.INSTANCE;
            default:
                ((ContractorContentView) this.owner.requireView()).list.setEmployees((List) object);
                return Unit.INSTANCE;
        }
    }
}
