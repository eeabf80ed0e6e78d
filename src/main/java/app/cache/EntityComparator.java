/*
 * Decides, for a list differ, whether an old and a new entry are the same item and whether their
 * content matches, with the rule picked by kind. Kinds 0 and 3 treat a zero entity handle
 * specially: two entries that both have handle 0 are never the same item, and their content is
 * then compared with equals, while otherwise content comes down to equal handles. The other kinds
 * use equals for identity and an entity handle or hash code for content, and applyChange does
 * nothing for any kind.
 */
package app.cache;

import app.callback2.ApplicationItem;
import app.callback2.EntityHolder;
import app.callback2.PresentedEntity;
import app.recycler.ItemDiffCallback;
import forms.model.FormItem;
import forms.model.GroupedListEntry;

public final class EntityComparator extends ItemDiffCallback {
    public static final EntityComparator CERTIFICATE_COMPARATOR = new EntityComparator(0);
    public static final EntityComparator ITEM_COMPARATOR = new EntityComparator(1);
    public static final EntityComparator DOCUMENT_COMPARATOR = new EntityComparator(2);
    public static final EntityComparator CERTIFICATE_ITEM_COMPARATOR = new EntityComparator(3);
    public static final EntityComparator DEFAULT_COMPARATOR = new EntityComparator(4);
    /**
     * Picks the branch in both methods; 0 to 3 have their own cases and any other value, including
     * 4, takes the default one. Each kind casts both items to its own type, so a list of another
     * type throws ClassCastException.
     */
    public final int kind;

    public EntityComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isSameItem(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0: {
                ApplicationItem oldApplication = (ApplicationItem) oldItem;
                ApplicationItem newApplication = (ApplicationItem) newItem;
                // Two zero-handle applications are reported as different items, so the differ
                // never pairs them even when they are equal.
                return (oldApplication.entity.handle == 0 && newApplication.entity.handle == 0) ? false : oldApplication.equals(newApplication);
            }
            case 1:
                return ((FormItem) oldItem).equals((FormItem) newItem);
            case 2:
                return ((EntityHolder) oldItem).equals((EntityHolder) newItem);
            case 3: {
                GroupedListEntry oldEntry = (GroupedListEntry) oldItem;
                GroupedListEntry newEntry = (GroupedListEntry) newItem;
                return (((PresentedEntity) oldEntry).entity.handle == 0 && ((PresentedEntity) newEntry).entity.handle == 0) ? false : oldEntry.equals(newEntry);
            }
            default:
                return ((GroupedListEntry) oldItem).equals((GroupedListEntry) newItem);
        }
    }

    @Override
    public final boolean isSameContent(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0: {
                ApplicationItem oldApplication = (ApplicationItem) oldItem;
                ApplicationItem newApplication = (ApplicationItem) newItem;
                return (oldApplication.entity.handle == 0 && newApplication.entity.handle == 0) ? oldApplication.equals(newApplication) : oldApplication.entity.handle == newApplication.entity.handle;
            }
            case 1:
                // Content counts as unchanged when the two hash codes match, whatever equals would
                // say.
                return ((FormItem) oldItem).hashCode() == ((FormItem) newItem).hashCode();
            case 2:
                return ((EntityHolder) oldItem).entity.handle == ((EntityHolder) newItem).entity.handle;
            case 3: {
                GroupedListEntry oldEntry = (GroupedListEntry) oldItem;
                GroupedListEntry newEntry = (GroupedListEntry) newItem;
                return (((PresentedEntity) oldEntry).entity.handle == 0 && ((PresentedEntity) newEntry).entity.handle == 0) ? oldEntry.equals(newEntry) : ((PresentedEntity) oldEntry).entity.handle == ((PresentedEntity) newEntry).entity.handle;
            }
            default:
                // The default kind needs each grouped entry to be a PresentedEntity, since its
                // content is judged by that entity handle alone.
                return ((PresentedEntity) ((GroupedListEntry) oldItem)).entity.handle == ((PresentedEntity) ((GroupedListEntry) newItem)).entity.handle;
        }
    }

    @Override
    public final void applyChange(Object oldItem, Object newItem) {
        // No kind applies anything here.
    }
}
