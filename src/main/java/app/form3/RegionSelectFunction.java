/*
 * Callback that turns an address-row action into a call on one of the form's state handlers. The
 * receiver is cast to FormAdapter and its current DocumentFormView is read. The action's ordinal
 * then chooses between editing the address and choosing its region, and the variant field decides
 * which handler pair and which region list are used.
 */
package app.form3;

import kotlin.Unit;
import A2.o_2;
import Ya.i;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.util4.ModelMappers;

// Address row handler: variant 0 routes to the customer handlers, any other variant to the seller handlers.
public final class RegionSelectFunction extends i implements app.request.CardBinder<Object> {
    /**
     * Fixed at construction, and the switch in g reads it on every call, so one instance always
     * serves the same party.
     */
    public final int variant;

    public RegionSelectFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int variant) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both entry points go through g, so the Function2 call and the binder call behave the
        // same.
        return g(obj, obj2);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                AddressAction p0 = (AddressAction) obj;
                MutableAddress p1 = (MutableAddress) obj2;
                // Both arguments must be non-null; these checks throw before any state is read.
                Intrinsics.checkNotNullParameter(p0, "p0");
                Intrinsics.checkNotNullParameter(p1, "p1");
                FormAdapter formAdapter = (FormAdapter) this.k;
                formAdapter.getClass();
                // Ordinal 0 edits the address, ordinal 1 selects its region, and any other ordinal
                // throws.
                int ordinal = p0.ordinal();
                DocumentFormView documentFormView = formAdapter.getState();
                if (ordinal == 0) {
                    Function2 handler = documentFormView.getNeedsEditCustomerAddressHandler();
                    // An unset handler is skipped without error, and the call still returns Unit.
                    if (handler != null) {
                        // The editor receives the plain-data form produced by ModelMappers rather
                        // than the mutable address, together with the full customer region list.
                        handler.invoke(ModelMappers.toPlainData(p1), documentFormView.regions);
                    }
                } else if (ordinal == 1) {
                    Function2 handler2 = documentFormView.getNeedsSelectCustomerRegionHandler();
                    if (handler2 != null) {
                        // Region selection passes the list first and the address's current region
                        // second, which reverses the argument order of the edit call.
                        handler2.invoke(documentFormView.regions, p1.region);
                    }
                } else {
                    throw new o_2();
                }
                return Unit.INSTANCE;
            }
            default: {
                AddressAction p0 = (AddressAction) obj;
                MutableAddress p1 = (MutableAddress) obj2;
                Intrinsics.checkNotNullParameter(p0, "p0");
                Intrinsics.checkNotNullParameter(p1, "p1");
                FormAdapter formAdapter = (FormAdapter) this.k;
                formAdapter.getClass();
                int ordinal = p0.ordinal();
                DocumentFormView documentFormView = formAdapter.getState();
                if (ordinal == 0) {
                    Function2 handler = documentFormView.getNeedsEditSellerAddressHandler();
                    if (handler != null) {
                        // Works like the customer branch but takes sellerRegions, so each party
                        // picks from its own list.
                        handler.invoke(ModelMappers.toPlainData(p1), documentFormView.sellerRegions);
                    }
                } else if (ordinal == 1) {
                    Function2 handler2 = documentFormView.getNeedsSelectSellerRegionHandler();
                    if (handler2 != null) {
                        handler2.invoke(documentFormView.sellerRegions, p1.region);
                    }
                } else {
                    throw new o_2();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
