package idpoint.domain_usecase.entity;

/** The contractor of the contractor screen, as its presenter publishes it with each change. */
public interface ContractorPresentation {
}
