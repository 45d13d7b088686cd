/*
 * Checks the IWwise service under Robolectric: initialize needs a created activity, and each call
 * passes on the audio library's result, 1 for success and 2 for failure, once initialized.
 */
package com.dc.angry.plugin_audio_wwise;

import android.app.Activity;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IWwise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WwiseTest {
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;

    private final IWwise mWwise = ServiceFinderProxy.findService(IWwise.class);

    @Test
    public void initializeTakesTheCurrentActivity() {
        // term resets the engine, and with no activity created yet in this test initialize fails.
        mWwise.term();
        assertFalse(mWwise.initialize());
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(mWwise.initialize());
    }

    @Test
    public void callsReachTheAudioLibraryAndItsAnswersComeBack() {
        mWwise.term();
        // Before initialize, even loading a bank fails.
        assertEquals(FAIL, mWwise.loadBank("Init.bnk"));
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(mWwise.initialize());
        assertEquals(SUCCESS, mWwise.addBasePath("/sdcard/banks"));
        assertEquals(SUCCESS, mWwise.registerGameObj(1, "hero"));
        assertEquals(SUCCESS, mWwise.loadBank("Init.bnk"));
        // postEvent answers a playing id, positive for registered object 1 and 0 for object 2,
        // which was never registered.
        assertTrue(mWwise.postEvent("Play_Theme", 1) > 0);
        assertEquals(SUCCESS, mWwise.setSwitch("Surface", "Grass", 1));
        assertEquals(0, mWwise.postEvent("Play_Theme", 2));
        assertEquals(FAIL, mWwise.setRTPCValue("Speed", 0.5f, 2));
        // Unloading a bank never loaded fails, and once object 1 is unregistered setting its
        // position fails too.
        assertEquals(FAIL, mWwise.unloadBank("Never.bnk"));
        assertEquals(SUCCESS, mWwise.unloadBank("Init.bnk"));
        assertEquals(SUCCESS, mWwise.unregisterGameObj(1));
        assertEquals(FAIL, mWwise.setPosition(1, 0, 0, 0, 0, 0, 1, 0, 1, 0));
    }
}
