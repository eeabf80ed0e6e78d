package forms.model;

/** An entry of a grouped workflow list: a group header or a presented entity. */
public interface GroupedListEntry {
}
