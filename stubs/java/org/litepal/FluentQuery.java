// Stand-in for LitePal's FluentQuery: a where clause (SQL with ? placeholders, then their values) run against a model's table.
package org.litepal;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.TableStore;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T extends LitePalSupport> T findFirst(Class<T> modelClass) {
        List<T> list = TableStore.get().find(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
