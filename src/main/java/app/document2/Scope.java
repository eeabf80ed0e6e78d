/*
 * Declares two scopes, group and workflow, with lowercase constant names.
 */
package app.document2;

public enum Scope {
    group,
    workflow
}
