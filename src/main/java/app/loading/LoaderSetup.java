package app.loading;

import entity.UnionItemEntity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * What a list loader delivers from the rows it reads (ResourceWrapper kind 1 builds its loader
 * with LoaderSetup(12)): the stored unions (UnionItemEntity, as both loading paths deliver them) become their titles, in
 * the order read, so the task list's heading can show the first.
 */
public final class LoaderSetup implements Function1 {
    public final int kind;

    public LoaderSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object argument) {
        List<?> rows = (List<?>) argument;
        ArrayList<String> titles = new ArrayList<>(rows.size());
        for (Object row : rows) {
            titles.add(((UnionItemEntity) row).title);
        }
        return titles;
    }
}
