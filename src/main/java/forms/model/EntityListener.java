package forms.model;

/**
 * An entity presenter that hears of its entity's changes (the contractor screen's
 * {@link app.callback2.EntityObserver}); screens read it as the contractor presentation.
 */
public interface EntityListener extends idpoint.domain_usecase.entity.ContractorPresentation {
}
