package com.zj.zjsdkplug.internal.frequency;

import android.app.Application;

import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.record.AdState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Daily caps and error lock-outs that decide which sources a request may ask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFrequencyControlTest {

    @Before
    public void setUp() {
        // Each test gets a freshly initialised plugin before it runs, because records are kept per
        // placement id and would otherwise carry over between tests.
        PlugTestSupport.initPlugin("app-freq");
    }

    /**
     * filterLimited works on a list, so the one strategy is wrapped. It counts as allowed only
     * when it is still in the second list of the returned pair.
     */
    private static boolean allowed(AdStrategy strategy) {
        LinkedList<AdStrategy> list = new LinkedList<>();
        list.add(strategy);
        return !AdFrequencyControl.filterLimited(list).second.isEmpty();
    }

    @Test
    public void dailyStartCapIsKeptInSqlite() throws Exception {
        AdStrategy strategy = PlugTestSupport.strategy("cap-start", null);
        strategy.bidLevel = 2; // start_num: at most two requests a day
        assertTrue(allowed(strategy));
        AdFrequencyControl.reportEvent(strategy, EventType.START, 0, null);
        assertTrue(allowed(strategy));
        AdFrequencyControl.reportEvent(strategy, EventType.START, 0, null);
        // The third request is refused: the cap is reached once the start count equals bidLevel (2
        // of 2), not when it exceeds it.
        assertFalse(allowed(strategy));

        // the counts come back from the database, not only from the cache
        AdFrequencyControl.RecordDbHelper db = AdFrequencyControl.RecordDbHelper.getInstance();
        // Emptying recordCache forces the next getRecord to read what reportEvent wrote to SQLite.
        db.recordCache.clear();
        assertEquals(2, db.getRecord("cap-start").second.startCount);
        assertFalse(allowed(strategy));
    }

    @Test
    public void showAndFinishCapsAndANewDay() throws Exception {
        AdStrategy strategy = PlugTestSupport.strategy("cap-show", null);
        strategy.bidCount = 1; // exposed_num
        AdFrequencyControl.reportEvent(strategy, EventType.SHOW, 0, null);
        assertFalse(allowed(strategy));

        // a record of another day counts for nothing
        AdState yesterday = new AdState();
        // Any date other than today works here. The count of 5 is ignored even though it is far
        // above bidCount 1.
        yesterday.dateStr = "2000-01-01";
        yesterday.showCount = 5;
        // This replaces the cached record that held today's single show, so the placement is
        // allowed again.
        AdFrequencyControl.RecordDbHelper.getInstance().recordCache.put("cap-show", yesterday);
        assertTrue(allowed(strategy));

        // With finish_strategy "2;30", one FINISH still passes and the second one blocks the
        // source.
        AdStrategy finish = PlugTestSupport.strategy("cap-finish", "{\"finish_strategy\":\"2;30\"}");
        AdFrequencyControl.reportEvent(finish, EventType.FINISH, 0, null);
        assertTrue(allowed(finish));
        AdFrequencyControl.reportEvent(finish, EventType.FINISH, 0, null);
        assertFalse(allowed(finish));
    }

    @Test
    public void errorCategoriesLockThePlacement() throws Exception {
        // Taken before the error is reported, so the lock end set afterwards is at least now + 5
        // minutes, give or take the one second of slack below.
        long now = System.currentTimeMillis();

        // Each case uses its own placement id so that error counts and locks of one case never add
        // up with another's.
        AdStrategy init = PlugTestSupport.strategy("err-init", null);
        // An init error locks the placement on the first report.
        AdFrequencyControl.reportEvent(init, EventType.ERROR, 40001, "渠道初始化未完成");
        AdState state = AdFrequencyControl.RecordDbHelper.getInstance().getRecord("err-init").second;
        // The lock lasts about five minutes: no earlier than now + 299 s and before now + 360 s.
        assertTrue(state.blockedUntil >= now + 5 * 60 * 1000L - 1000 && state.blockedUntil < now + 6 * 60 * 1000L);
        assertFalse(allowed(init));

        AdStrategy play = PlugTestSupport.strategy("err-play", null);
        AdFrequencyControl.reportEvent(play, EventType.ERROR, 40002, "视频播放出错");
        AdFrequencyControl.reportEvent(play, EventType.ERROR, 40002, "视频播放出错");
        // Two play errors still pass; the third one locks.
        assertTrue(allowed(play));
        AdFrequencyControl.reportEvent(play, EventType.ERROR, 40002, "视频播放出错");
        assertFalse(allowed(play));

        // no fill locks only as error_strategy says: here the second within 10 minutes, for 30
        AdStrategy noFill = PlugTestSupport.strategy("err-nofill", "{\"error_strategy\":\"2;10;30;5;1;1\"}");
        AdFrequencyControl.reportEvent(noFill, EventType.ERROR, 992008, "渠道返回为空");
        assertTrue(allowed(noFill));
        AdFrequencyControl.reportEvent(noFill, EventType.ERROR, 992008, "渠道返回为空");
        assertFalse(allowed(noFill));
        // Without an error_strategy, no-fill errors never lock: four in a row still leave the
        // source allowed.
        AdStrategy unconfigured = PlugTestSupport.strategy("err-nofill-2", null);
        for (int i = 0; i < 4; i++) {
            AdFrequencyControl.reportEvent(unconfigured, EventType.ERROR, 992008, "渠道返回为空");
        }
        assertTrue(allowed(unconfigured));

        // other errors: the fifth within a minute locks for a minute
        AdStrategy burst = PlugTestSupport.strategy("err-burst", null);
        for (int i = 0; i < 4; i++) {
            AdFrequencyControl.reportEvent(burst, EventType.ERROR, 500, "boom");
        }
        assertTrue(allowed(burst));
        AdFrequencyControl.reportEvent(burst, EventType.ERROR, 500, "boom");
        assertFalse(allowed(burst));
    }
}
