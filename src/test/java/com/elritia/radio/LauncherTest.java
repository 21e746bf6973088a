/*
 * Checks the launch gate. Building WRLauncherActivity must start MainFragmentActivity and set
 * AppConfig.isRunning. A main screen created while that flag is false must finish and start the
 * launcher instead. Each test begins with TestSupport.newProcess(), so the static flag starts
 * fresh.
 */
package com.elritia.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.elritia.live.radio.util.AppConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Before
    public void newProcess() {
        TestSupport.newProcess();
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    @Test
    public void launcherOpensTheGateAndReachesTheMainScreen() {
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        // Robolectric records the started intent without running it, so the main screen is built
        // from that same intent below.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig.isRunning);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aGatedScreenOpenedBeforeTheLauncherRelaunchesThroughIt() {
        // The flag shows whether the launcher has run in this process. create() is enough here,
        // since the main screen is already finishing when it returns.
        AppConfig.isRunning = false;
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(WRLauncherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
