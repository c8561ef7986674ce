// Stand-in for LitePal's LitePalSupport: a model whose fields are stored as one row of its class's table.
package org.litepal.crud;

public class LitePalSupport {
    /** Row id once saved, 0 before. */
    transient long baseObjId;

    public boolean save() {
        // Errors propagate from here, while LitePal's own save catches them and returns false.
        return TableStore.get().save(this);
    }

    /** Updates the rows that the where clause (SQL with ? placeholders, then their values) matches, or saves a new row if none does. */
    public boolean saveOrUpdate(String... conditions) {
        return TableStore.get().saveOrUpdate(this, conditions);
    }
}
