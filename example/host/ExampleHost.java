package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.cross.cocos2.Cocos2CrossAdapter;
import com.dc.angry.facade.DcApplication;
import com.dc.angry.facade.RouterEntry;
import com.dc.angry.plugin_midid_oaid2.MsaOaidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: Android's part, under Robolectric. It starts the SDK's Application (with the
 * stand-in backend, whose address it sets in the config), creates the game's Activity, binds the
 * script bridge with the router entry and feeds it the script calls of a file (-Dexample.script,
 * example/calls.txt by default), as the Cocos side does. The Android log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleHost.App.class)
public class ExampleHost {
    public static class App extends DcApplication {
        @Override
        public void onCreate() {
            ShadowLog.stream = System.out;
            // As on a device, animations take their time on the looper's clock.
            ShadowChoreographer.setPaused(true);
            // As on a device, the game's window is visible (a gif splash only runs in one).
            System.setProperty("robolectric.areWindowsMarkedVisible", "true");
            super.onCreate();
        }

        @Override
        protected JSONObject readConfig() {
            JSONObject config = super.readConfig();
            try {
                int port = StubBackend.start(0, "example/oaid_cert.pem").getAddress().getPort();
                config.getJSONObject("remote").put("url", "http://127.0.0.1:" + port);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return config;
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android binds MsaOaidService's binder for its component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MsaOaidService.class),
                Robolectric.buildService(MsaOaidService.class).create().get().onBind(null));
        Robolectric.buildActivity(Activity.class).setup();
        // A game's scripts run within the Activity's first second, while the splash shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        Cocos2CrossAdapter.bind(RouterEntry.class, new RouterEntry());
        for (String line : Files.readAllLines(Path.of(System.getProperty("example.script", "example/calls.txt")))) {
            String[] call = line.trim().split("\\s+", 3);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (call[0].equals("deference")) {
                Cocos2CrossAdapter.deference(Integer.parseInt(call[1]));
            } else if (call[0].equals("destroy")) {
                Cocos2CrossAdapter.destroy();
            } else {
                System.out.println("< " + Cocos2CrossAdapter.invoke(Integer.parseInt(call[0]), call[1], call.length > 2 ? call[2] : "[]"));
            }
            settle();
        }
    }

    /**
     * Runs what the call posted to the main looper, with 1 s passing on its clock, while worker
     * threads get half a second.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }
}
