package app.jalronia;

/**
 * Data that the contractor invitation screen keeps beside its current step (its view model's
 * support), such as the search form data of {@link SearchData}.
 */
public interface JalroNiaEvent {
}
