package app.loading;

import entity.UnionItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What a list loader delivers from the rows it reads (ResourceWrapper kind 1 builds its loader
 * with LoaderSetup(12)): the stored unions (UnionItemEntity, as both loading paths deliver them) become their titles, in
 * the order read, so the task list's heading can show the first.
 */
public final class LoaderSetup implements Xa.l_2 {
    public final int kind;

    public LoaderSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object h(Object argument) {
        List<?> rows = (List<?>) argument;
        ArrayList<String> titles = new ArrayList<>(rows.size());
        for (Object row : rows) {
            titles.add(((UnionItemEntity) row).title);
        }
        return titles;
    }
}
