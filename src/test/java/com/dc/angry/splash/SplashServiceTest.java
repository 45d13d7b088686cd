package com.dc.angry.splash;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dc.angry.TestApp;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.facade.RouterEntry;
import com.dc.angry.inner.service.external.PackageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {
    private final AtomicInteger ends = new AtomicInteger();

    @Before
    public void visibleWindowsAndFramesOnTheClock() {
        // Legacy graphics adds windows as not visible; a GifDrawable only runs in a visible one.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        Glide.tearDown();
    }

    /** The service as scripts reach it. */
    private static ISplashService splash() {
        return (ISplashService) new RouterEntry().getService("SplashService");
    }

    private static void load(String json) {
        ((SplashService) splash()).onServiceLoad(JSON.parseObject(json, SplashService.Config.class));
    }

    private static String png(String name, double in, double shown, double out) {
        return "{splash_type:'png',resource_name:'" + name + "',fadein_time:" + in + ",duration:" + shown + ",fadeout_time:" + out + "}";
    }

    /** Shows the first Activity and returns its splash overlay, the decor view's last child. */
    private static ViewGroup start() {
        ViewGroup decor = (ViewGroup) Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        return (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    }

    private void countEnds() {
        splash().setSplashEndCallback(ends::incrementAndGet);
    }

    /** Advances the clock in 10 ms steps: an animator moves one frame a step. */
    private static void advance(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Advances the clock until done holds, letting Glide's threads run. */
    private static void advanceUntil(BooleanSupplier done) {
        TestApp.idleUntil(() -> { advance(50); return done.getAsBoolean(); });
    }

    @Test
    public void theShippedLogoThenGifRunToOneEndCallback() {
        ViewGroup overlay = start();
        countEnds();
        View logo = overlay.getChildAt(0);
        advance(1900); // logo: fade-in 0.3 s, shown 1.5 s, fade-out 0.3 s
        assertSame(logo, overlay.getChildAt(0));
        advanceUntil(() -> overlay.getChildAt(0) != logo);
        assertNotNull(overlay.getChildAt(0)); // the gif
        assertEquals(0, ends.get());
        advanceUntil(() -> ends.get() > 0); // its one loop, then its fade-out
        advance(5000);
        assertEquals(1, ends.get());
        assertFalse(splash().isShowing());
        assertNull(overlay.getParent());
    }

    @Test
    public void aMissingResourceIsSkipped() {
        load("{splash:[" + png("no_such.png", 0, 30, 0) + "," + png("no_such", 0, 30, 0) + "," + png("splash_logo.png", 0.1, 0.1, 0.1) + "]}");
        View overlay = start();
        countEnds();
        advance(1000);
        assertEquals(1, ends.get());
        assertNull(overlay.getParent());
    }

    @Test
    public void stopWhileShowingEndsTheSplashOnce() {
        View overlay = start();
        countEnds();
        advance(500);
        splash().stop();
        assertFalse(splash().isShowing());
        assertNull(overlay.getParent());
        assertEquals(1, ends.get());
        advance(5000);
        assertEquals(1, ends.get());
    }

    @Test
    public void gameId115TakesSplashImpl3WhichSkipsTheGif() {
        ((PackageService) ServiceFinderProxy.findService(IPackageService.class)).onServiceLoad(new PackageService.Config("115"));
        load("{splash:[{splash_type:'gif',resource_name:'splash_anim.gif',duration:5}," + png("no_such", 0, 30, 0) + "," + png("splash_logo.png", 0.1, 0.1, 0.1) + "]}");
        View overlay = start();
        assertTrue(splash().isShowing());
        advance(1000);
        assertFalse(splash().isShowing());
        assertNull(overlay.getParent());
    }

    @Test
    public void theAudioTracksPlayInTurnAfterTheDelay() {
        Context context = RuntimeEnvironment.getApplication();
        DataSource first = track(context, "splash_logo"), second = track(context, "splash_anim");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        load("{splash:[" + png("splash_logo.png", 0, 5, 0) + "],"
                + "audio:{delay_time:1,audio_resources:[{resource_name:'splash_logo.png'},{resource_name:'splash_anim.gif'},{resource_name:'no_such.mp3'}]}}");
        start();
        advance(900);
        assertEquals(0, players.size());
        advance(200);
        assertEquals(1, players.size());
        assertEquals(first, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        advance(300); // the first track's 300 ms
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(second, players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        advance(300); // a track that res/raw lacks ends the list
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(2, players.size());
    }

    @Test
    public void stopReleasesThePlayingAudio() {
        track(RuntimeEnvironment.getApplication(), "splash_logo");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        load("{splash:[" + png("splash_logo.png", 0, 5, 0) + "],audio:{delay_time:0,audio_resources:[{resource_name:'splash_logo.png'}]}}");
        start();
        advance(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        splash().stop();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        advance(6000);
    }

    private static DataSource track(Context context, String raw) {
        int id = context.getResources().getIdentifier(raw, "raw", context.getPackageName());
        DataSource source = DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + id));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(300, 0));
        return source;
    }
}
