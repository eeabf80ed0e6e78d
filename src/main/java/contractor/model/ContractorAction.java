package contractor.model;

/** A command that the contractor invitation screen sends to its view model. */
public interface ContractorAction {
}
