// Stand-in for LitePal's entry point: the app's model classes stored in SQLite (database named in assets/litepal.xml).
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.TableStore;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass) {
        return TableStore.get().find(modelClass, null, null);
    }

    public static int deleteAll(Class<? extends LitePalSupport> modelClass, String... conditions) {
        return TableStore.get().delete(modelClass, conditions);
    }

}
