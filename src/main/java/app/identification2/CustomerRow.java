package app.identification2;

/**
 * A listener that receives one value, as the workflow and navigation code names it: the same
 * thing as request.Callback, whose members it has. dispatch and handle deliver the value too.
 */
public interface CustomerRow extends request.Callback {
    default Object dispatch(Object value) {
        return invoke(value);
    }

    default Object handle(Object value) {
        return invoke(value);
    }
}
