/*
 * Presents a workflow item entity as a grouped list entry, using the supplied formatter to build
 * its sticker and title. Both are built on first request from the entity's fields and cached, so
 * entity changes after that are not reflected. Equality and hashing follow the entity handle.
 * Handle-zero entries fall back to comparing their period.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import app.data.Day;
import app.document2.CalendarDay;
import app.document2.CalendarPeriod;
import app.document2.StickerWithTitle;
import app.selection.StatusTextFormatter;
import app.util5.AppUtils3;
import app.util5.QueryLocator;
import entity.WorkflowItemEntity;
import forms.model.GroupedListEntry;
import android.app.WorkflowType;

public final class PresentedEntity implements GroupedListEntry {
    public final WorkflowItemEntity entity;
    public final StatusTextFormatter presentator;
    public CalendarDay period;
    public String name;
    public String subtitle;
    public StickerWithTitle presentation;

    public PresentedEntity(WorkflowItemEntity entity, StatusTextFormatter presentator) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        Intrinsics.checkNotNullParameter(presentator, "presentator");
        this.entity = entity;
        this.presentator = presentator;
        // Every entry starts with the same fixed placeholder day in PREVIOUS_YEARS. equals
        // compares this period for handle-zero entries, so two such entries whose period was never
        // set compare equal.
        this.period = new CalendarDay(new Day(0, 0, 0), CalendarPeriod.PREVIOUS_YEARS);
    }

    public final StickerWithTitle getPresentation() {
        // Built once from type, role, certificate variant, state, state message and time. A null
        // result is not cached, and checkNotNull then throws.
        if (this.presentation == null) {
            WorkflowItemEntity item = this.entity;
            this.presentation = this.presentator.describeSignature(
                    item.type,
                    item.role,
                    item.certificateVariant,
                    item.state,
                    item.stateMessage,
                    item.time);
        }
        StickerWithTitle presentation = this.presentation;
        Intrinsics.checkNotNull(presentation);
        return presentation;
    }

    public final String getTitle() {
        if (this.name == null) {
            WorkflowItemEntity item = this.entity;
            String title = item.title;
            // An explicit entity title wins. Only when it is null is a title built from the
            // workflow type and role.
            if (title == null) {
                WorkflowType type = item.type;
                StatusTextFormatter presentator = this.presentator;
                title = QueryLocator.buildTitle(presentator, type, item.role, 4);
            }
            this.name = title;
        }
        String name = this.name;
        Intrinsics.checkNotNull(name);
        return name;
    }

    @Override
    public final boolean equals(Object obj) {
        WorkflowItemEntity entity = this.entity;
        int handle = entity.handle;

        // Entities without a handle are compared by their period
        if (handle == 0) {
            PresentedEntity other = null;
            Object fallback = null;
            if (obj instanceof PresentedEntity) {
                other = (PresentedEntity) obj;
                fallback = other;
            }
            if (fallback != null) {
                WorkflowItemEntity otherEntity = other.entity;
                if (otherEntity != null && otherEntity.handle == 0) {
                    // A compareDateEntries result of zero counts as equal. hashCode is the handle,
                    // which is 0 for every such entry, so equal entries still share a hash.
                    boolean periodsEqual = AppUtils3.compareDateEntries(this.period, ((PresentedEntity) obj).period) == 0;
                    return periodsEqual;
                }
            }
            return false;
        }

        PresentedEntity casted;
        if (obj instanceof PresentedEntity) {
            casted = (PresentedEntity) obj;
        } else {
            casted = null;
        }
        PresentedEntity target = casted;
        WorkflowItemEntity otherEntity = null;
        if (target != null) {
            otherEntity = target.entity;
        }
        return Intrinsics.areEqual(entity, otherEntity);
    }

    @Override
    public final int hashCode() {
        return this.entity.handle;
    }
}
