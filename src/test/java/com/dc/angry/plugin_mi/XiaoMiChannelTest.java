/*
 * Checks the channel's login, exit and agreement handling through MiCommplatform under
 * Robolectric. login collects whichever of account or error the task delivers once the main looper
 * has run, and tests choose the SDK's next answer with setNextLoginCode or setNextExitCode before
 * each call. Each test instance builds and sets up its own activity first.
 */
package com.dc.angry.plugin_mi;

import android.app.Activity;
import android.os.Process;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.ISocialLoginService.UidAndToken;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.global.ServiceRegistry;
import com.dc.angry.base.task.IAwait;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiChannelTest {
    /**
     * Built per test instance, so it is the current activity when agreement is emitted.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    private static List<Object> login(ISocialLoginService social, Activity activity) {
        List<Object> results = new ArrayList<>();
        social.login(activity).await(new IAwait<UidAndToken>() {
            @Override
            public void onSuccess(UidAndToken uidAndToken) {
                results.add(uidAndToken);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        });
        // Idling the main looper lets a login that answers there finish before the list is read.
        ShadowLooper.idleMainLooper();
        return results;
    }

    @Test
    public void theSocialLoginGivesTheAccountOrItsOwnErrors() {
        ILoginService login = ServiceRegistry.current().find("", ILoginService.class, "xiaomi");
        assertEquals(List.of("MI", "xiaomi"), List.of(login.getSender(), login.getServiceProvider()));
        ISocialLoginService social = login.getSocialLoginService();

        UidAndToken account = (UidAndToken) login(social, mActivity).get(0);
        // A successful login gives channel 502 with a non-empty uid and token, and that same
        // object becomes the login info.
        assertEquals("502", account.channel);
        assertFalse(account.uid.isEmpty() || account.token.isEmpty());
        assertSame(account, social.getLoginInfo());

        // Code -12 maps to SOCIAL_CANCEL and -102 to SOCIAL_ERROR, each keeping the SDK code;
        // failed logins leave the stored account in place.
        MiCommplatform.setNextLoginCode(-12);
        DcEx cancel = (DcEx) login(social, mActivity).get(0);
        MiCommplatform.setNextLoginCode(-102);
        DcEx error = (DcEx) login(social, mActivity).get(0);
        assertEquals(List.of("SOCIAL_CANCEL", -12, "SOCIAL_ERROR", -102), List.of(cancel.kind, cancel.code, error.kind, error.code));
        assertSame(account, social.getLoginInfo());
    }

    @Test
    public void theExitDialogEndsTheAppOnlyWhenConfirmed() {
        IDeviceService device = ServiceFinderProxy.findService(IDeviceService.class);
        ShadowProcess.clearKilledProcesses();
        // With exit code 10002 the dialog does not end the app; the second exitGame, with no code
        // chosen, kills the process.
        MiCommplatform.setNextExitCode(10002);
        device.exitGame();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        device.exitGame();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void agreementPassesTheCurrentActivityToTheSdk() {
        // Emitting agreement hands the activity built for this test to the SDK.
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnAgreeProtocol().emit(true);
        assertSame(mActivity, MiCommplatform.agreedActivity);
    }
}
