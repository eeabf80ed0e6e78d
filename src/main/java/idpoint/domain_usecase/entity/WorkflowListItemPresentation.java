package idpoint.domain_usecase.entity;

/** An item of a screen's workflow list, as the list's view model publishes it. */
public interface WorkflowListItemPresentation {
}
