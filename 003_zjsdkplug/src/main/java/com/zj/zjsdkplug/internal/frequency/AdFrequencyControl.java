/*
 * Decides which ad strategies may still run today and counts each placement's ad events per day,
 * keeping one state per placement in a memory cache backed by a SQLite table. copyRecord clones a
 * platform config and runs its top-level and per-group strategy lists through filterLimited, which
 * drops strategies on unsupported platforms or held back by block time, daily caps or the load and
 * finish strategies. reportEvent updates the same per-placement state on start, load, show, finish
 * and error and writes it back. Both read state through RecordDbHelper.getRecord, so counters
 * restart when the formatted date changes, and each write runs on one database thread while the
 * caller waits.
 */
package com.zj.zjsdkplug.internal.frequency;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.errorcode.ErrorCategoryDispatcher;
import com.zj.zjsdkplug.internal.strategy.BidFloorStrategy;
import com.zj.zjsdkplug.internal.strategy.ErrorStrategy;
import com.zj.zjsdkplug.internal.strategy.FinishStrategy;
import com.zj.zjsdkplug.internal.strategy.LoadStrategy;
import com.zj.zjsdkplug.internal.log.DateUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.NamedThreadFactory;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.record.AdState;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AdFrequencyControl {

    public static final String TAG = "AIF";


    /**
     * Returns null for a null config or an empty key. Scalar fields are copied as-is, while
     * strategy lists are rebuilt from filterLimited. Groups left with no strategies are dropped,
     * and groups is set even when it ends up empty. With no top-level strategies, copy.strategies
     * is left as PlatformConfig creates it.
     */
    public static PlatformConfig copyRecord(PlatformConfig src) {
        if (src == null || TextUtils.isEmpty(src.key)) {
            Logger.logChunked("ZjSdk", Logger.formatMessage(TAG, "object is null"));
            return null;
        }
        PlatformConfig copy = new PlatformConfig();
        copy.key = src.key;
        copy.type = src.type;
        copy.cacheable = src.cacheable;
        copy.allowSkip = src.allowSkip;
        copy.times = src.times;
        copy.needPreload = src.needPreload;
        copy.interval = src.interval;
        copy.extra = src.extra;
        copy.priority = src.priority;

        if (src.strategies != null && !src.strategies.isEmpty()) {
            Pair<Boolean, LinkedList<AdStrategy>> pair = filterLimited(src.strategies);
            copy.loaded = pair.first;
            copy.strategies = pair.second;
        }
        LinkedList<AdGroup> groups = new LinkedList<>();
        if (src.groups != null && !src.groups.isEmpty()) {
            for (AdGroup group : src.groups) {
                if (group.strategies != null && !group.strategies.isEmpty()) {
                    AdGroup newGroup = new AdGroup();
                    newGroup.weight = group.weight;
                    newGroup.priority = group.priority;
                    newGroup.level = group.level;
                    Pair<Boolean, LinkedList<AdStrategy>> pair = filterLimited(group.strategies);
                    copy.loaded = pair.first;
                    newGroup.strategies = pair.second;
                    if (!newGroup.strategies.isEmpty()) {
                        groups.add(newGroup);
                    }
                }
            }
        }
        copy.groups = groups;
        return copy;
    }

    /**
     * Keeps the input order and returns the survivors with a flag that is true when at least one
     * supported strategy was dropped for a limit; strategies on unsupported platforms are dropped
     * without setting it. A placement with no record for today passes with no limit checks at all.
     */
    public static Pair<Boolean, LinkedList<AdStrategy>> filterLimited(LinkedList<AdStrategy> strategies) {
        boolean loaded = false;
        LinkedList<AdStrategy> filtered = new LinkedList<>();
        for (AdStrategy strategy : strategies) {
            if (!SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(strategy.adType)) {
                continue;
            }
            Pair<Boolean, AdState> pair = RecordDbHelper.getInstance().getRecord(strategy.placement);
            if (pair.first) {
                filtered.add(strategy);
                continue;
            }

            AdState state = pair.second;

            boolean loadLimited = LoadStrategy.applyLoadStrategy(strategy, state);
            boolean finishLimited = FinishStrategy.applyFinishStrategy(strategy, state);
            // A strategy survives only if neither strategy limits it, its block time has passed
            // and each positive cap is above its counter: bidLevel against starts, bidMode against
            // loads, bidCount against shows, bidRetry against finishes. Example: bidCount 3 with
            // showCount 3 fails 3 > 3, so after the third show of the day the strategy is dropped.
            boolean skipped = loadLimited || finishLimited;

            // a daily cap of zero or less means no cap
            if (!skipped && state.blockedUntil <= System.currentTimeMillis()
                    && (strategy.bidLevel <= 0 || strategy.bidLevel > state.startCount)
                    && (strategy.bidMode <= 0 || strategy.bidMode > state.loadCount)
                    && (strategy.bidCount <= 0 || strategy.bidCount > state.showCount)
                    && (strategy.bidRetry <= 0 || strategy.bidRetry > state.finishCount)) {
                filtered.add(strategy);
            } else {
                loaded = true;
                Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(TAG, strategy.placement + " is limited to " + (state.blockedUntil - System.currentTimeMillis()) / 1000));
            }
        }
        return new Pair<>(loaded, filtered);
    }

    /**
     * Shorthand with subType 0, which matches neither LOAD sub-action, so a LOAD sent here only
     * updates the counters.
     */
    public static void report(AdStrategy strategy, int event) {
        reportEvent(strategy, event, 0, null);
    }

    /**
     * Applies one event to today's state for the placement and saves it; a null strategy or empty
     * placement is only logged. START and SHOW raise a total plus a pending counter that LOAD and
     * FINISH reset, so notLoadCount counts starts since the last load and notFinishCount counts
     * shows since the last finish. Unknown event codes change nothing but still save.
     */
    public static void reportEvent(AdStrategy strategy, int event, int subType, String detail) {
        if (strategy == null || TextUtils.isEmpty(strategy.placement)) {
            Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(TAG, "id is empty"));
            return;
        }
        Pair<Boolean, AdState> pair = RecordDbHelper.getInstance().getRecord(strategy.placement);
        AdState state = pair.second;
        switch (event) {
            case EventType.START:
                state.startCount++;
                state.notLoadCount++;
                break;
            case EventType.ERROR:
                // Only positive adTypes act on errors; the sub type and detail are mapped to an
                // error category and passed with the state to ErrorStrategy.
                if (strategy.adType > 0) {
                    ErrorStrategy.applyErrorStrategy(strategy, state, ErrorCategoryDispatcher.dispatch(strategy.adType, subType, detail));
                }
                break;
            case EventType.SHOW:
                state.showCount++;
                state.notFinishCount++;
                break;
            case EventType.FINISH:
                state.finishCount++;
                state.notFinishCount = 0;
                break;
            case EventType.LOAD:
                state.loadCount++;
                state.notLoadCount = 0;

                // ACTION_11 empties ltfList and ACTION_12 runs BidFloorStrategy on the state;
                // other sub types stop at the counter updates.
                if (subType == EventType.ACTION_11) {
                    if (state.ltfList != null) {
                        state.ltfList.clear();
                    }
                } else if (subType == EventType.ACTION_12) {
                    BidFloorStrategy.applyBidFloor(strategy, state);
                }
                break;
        }
        try {
            // saveRecord waits for the write; this catch keeps anything it throws outside the
            // write task, such as a rejected submit, from reaching the event caller.
            RecordDbHelper.InstanceHolder.get().saveRecord(strategy.placement, state);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }


    /**
     * Owns the rec table, one row per placement id with one day's counters, block time and four id
     * lists, plus a cache of the live states. Its constructor opens the writable database at once,
     * so an app context must exist before first use.
     */
    public static class RecordDbHelper extends SQLiteOpenHelper {
        public static final String DB_NAME = "ZJ_AIF_3";

        public static final int DB_VERSION = 3;
        private static final String TABLE = "rec";

        /**
         * Holds the same objects callers mutate, so a change shows in the cache as soon as it is
         * made, before saveRecord writes it.
         */
        public final ConcurrentHashMap<String, AdState> recordCache = new ConcurrentHashMap<>();
        public final SQLiteDatabase database;
        public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("db", null));

        public RecordDbHelper() {
            super(AdContext.AppSettingsHolder.ContextProvider.getContext(), "ZJ_AIF_3", null, 3);
            database = getWritableDatabase();
        }

        public static RecordDbHelper getInstance() {
            return InstanceHolder.get();
        }

        public static RecordDbHelper getShared() {
            return InstanceHolder.get();
        }

        /**
         * The instance is built when this holder is first initialized, which the JVM does once, so
         * getInstance and getShared always return the same helper.
         */
        public static class InstanceHolder {
            public static final RecordDbHelper INSTANCE = new RecordDbHelper();

            public static RecordDbHelper get() {
                return INSTANCE;
            }
        }


        public final AdState newRecord(String today) {
            AdState record = new AdState();
            record.dateStr = today;
            return record;
        }

        /**
         * Returns today's state for id, paired with true when it was created empty rather than
         * found. A cached state is reused only if its dateStr equals today; a placement cached
         * yesterday and read after midnight gets a new state that replaces it. Only a cache miss
         * reads the database, and its result, found or new, is cached.
         */
        public final Pair<Boolean, AdState> getRecord(String id) {
            String today = DateUtils.formatToday();
            Pair<Boolean, AdState> pair;
            if (recordCache.containsKey(id)) {
                AdState state = recordCache.get(id);
                if (state != null && today.equals(state.dateStr)) {
                    pair = new Pair<>(false, state);
                } else {
                    state = newRecord(today);
                    recordCache.put(id, state);
                    pair = new Pair<>(true, state);
                }
            } else {
                pair = queryRecord(id, today);
                recordCache.put(id, pair.second);
            }
            return pair;
        }

        /**
         * Matches both id and today's date, so a row left from another day, no row, or a query
         * failure all yield a new empty state flagged true. Indexes 2 to 12 follow the column
         * order in onCreate after id and date_str; a read error mid-row still returns the partly
         * filled state as found.
         */
        public final Pair<Boolean, AdState> queryRecord(String id, String today) {
            try {
                Cursor cursor = database.rawQuery("SELECT * FROM rec where id = ? and date_str = ?;", new String[]{id, today});
                if (cursor != null && cursor.getCount() > 0) {
                    AdState record = new AdState();
                    try {
                        if (cursor.moveToNext()) {
                            record.dateStr = today;
                            record.startCount = cursor.getInt(2);
                            record.loadCount = cursor.getInt(3);
                            record.showCount = cursor.getInt(4);
                            record.finishCount = cursor.getInt(5);
                            record.notLoadCount = cursor.getInt(6);
                            record.blockedUntil = cursor.getLong(7);
                            record.nfList = parseIdList(cursor.getString(8));
                            record.nmList = parseIdList(cursor.getString(9));
                            record.neList = parseIdList(cursor.getString(10));
                            record.notFinishCount = cursor.getInt(11);
                            record.ltfList = parseIdList(cursor.getString(12));
                        }
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    }
                    cursor.close();
                    record.dateStr = today;
                    return new Pair<>(false, record);
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
            AdState state = new AdState();
            state.dateStr = today;
            return new Pair<>(true, state);
        }

        /**
         * An upsert: INSERT OR IGNORE creates the row only for a new id, then UPDATE overwrites
         * every other column, date_str included, so each placement keeps one row holding its
         * latest day. The task runs on the executor while the caller blocks on future.get();
         * errors inside go to logAndRethrowIfDebug and anything escaping the task is dropped at
         * get().
         */
        @SuppressWarnings("ConstantConditions")
        public final void saveRecord(String id, AdState state) {
            Future<Long> future = executor.submit(new Callable<Long>() {
                @Override
                public Long call() {
                    try {
                        String n = toIdString(state.nfList);
                        String l = toIdString(state.nmList);
                        String nf = toIdString(state.neList);
                        String ltf = toIdString(state.ltfList);
                        database.execSQL("INSERT OR IGNORE INTO rec(id, date_str, start, load, show, finish, not_load, b_ts, nf, nm, ne, not_finish, ltf) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ;",
                                new Object[]{id, state.dateStr, state.startCount, state.loadCount, state.showCount, state.finishCount, state.notLoadCount, state.blockedUntil, n, l, nf, state.notFinishCount, ltf});
                        database.execSQL("UPDATE rec SET date_str = ?, start = ?, load = ?, show = ?, finish = ?, not_load = ?, b_ts = ?, nf = ?, nm = ?, ne = ?, not_finish = ?, ltf = ? WHERE id = ? ;",
                                new Object[]{state.dateStr, state.startCount, state.loadCount, state.showCount, state.finishCount, state.notLoadCount, state.blockedUntil, n, l, nf, state.notFinishCount, ltf, id});
                    } catch (Throwable e) {
                        Logger.logAndRethrowIfDebug(e);
                    }
                    return 0L;
                }
            });
            try {
                future.get();
            } catch (Throwable ignored) {
            }
        }

        /**
         * Keeps each semicolon-separated piece that parses as a long, so "12;x;34" gives [12, 34];
         * a null input is logged and gives an empty list.
         */
        public static ArrayList<Long> parseIdList(String idStr) {
            ArrayList<Long> ids = new ArrayList<>();
            try {
                String[] strings = idStr.split(";");
                for (String id : strings) {
                    try {
                        ids.add(Long.parseLong(id));
                    } catch (NumberFormatException ignored) {
                    }
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
            return ids;

        }

        /**
         * Joins non-null ids with semicolons without a trailing one, so [12, null, 34] gives
         * "12;34", the format parseIdList reads back.
         */
        public static String toIdString(ArrayList<Long> ids) {
            StringBuilder builder = new StringBuilder();
            for (Long id : ids) {
                if (id != null) builder.append(id).append(";");
            }
            if (builder.length() > 0)
                builder.deleteCharAt(builder.lastIndexOf(";"));
            return builder.toString();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ( " +
                    "id varchar(16) primary key, " +
                    "date_str varchar(24), start integer, load integer, show integer, finish integer, " +
                    "not_load integer, b_ts integer, nf text, nm text, ne text, not_finish integer, ltf text " +
                    ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
