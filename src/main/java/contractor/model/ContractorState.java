package contractor.model;

/**
 * What the contractor invitation publishes to its screen: the contractors found, a wait for the
 * contractor's data, or how the invitation ended.
 */
public interface ContractorState {
}
