package com.lorvotia.SkyBeat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotia.SkyBeat.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void aCacheKeepsTheFirstStartGateInTheAppsFiles() {
        App app = App.getInstance();
        assertFalse(App.mACache.get("ALREADYIN", false));
        assertNull(App.mACache.getAsString("LAST_NOTICE_TIME"));

        App.mACache.put("ALREADYIN", true);
        App.mACache.put("LAST_NOTICE_TIME", "1500000000");

        ACache reread = ACache.get(app);
        assertTrue(reread.get("ALREADYIN", false));
        assertEquals("1500000000", reread.getAsString("LAST_NOTICE_TIME"));
        assertTrue(reread.get("IS_LOGIN", true));
    }

    @Test
    public void spUtilReadsBackEachTypeOrItsDefault() {
        App app = App.getInstance();
        assertEquals(-1, (int) SPUtil.getData(app, "PLAY_BACK_CHOOSE", -1));
        assertFalse((boolean) SPUtil.getData(app, "PRIORITY_SWITCH_STATUS", false));
        assertEquals(0L, (long) (Long) SPUtil.getData(app, "FIRST_INSTALL_TIME", 0L));
        assertEquals("", SPUtil.getData(app, "LOGIN_USERID", ""));

        SPUtil.saveData(app, "PLAY_BACK_CHOOSE", 1);
        SPUtil.saveData(app, "PRIORITY_SWITCH_STATUS", true);
        SPUtil.saveData(app, "FIRST_INSTALL_TIME", 1500000000123L);
        SPUtil.saveData(app, "LOGIN_USERID", "u42");

        assertEquals(1, (int) SPUtil.getData(app, "PLAY_BACK_CHOOSE", -1));
        assertTrue((boolean) SPUtil.getData(app, "PRIORITY_SWITCH_STATUS", false));
        assertEquals(1500000000123L, (long) (Long) SPUtil.getData(app, "FIRST_INSTALL_TIME", 0L));
        assertEquals("u42", SPUtil.getData(app, "LOGIN_USERID", ""));
    }
}
