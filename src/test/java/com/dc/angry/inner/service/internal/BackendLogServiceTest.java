/*
 * Checks that IBackendLogService turns each dump into one AKLogger log line, read back through
 * ShadowLog, and that crash files left by the last run are reported only after the user agrees to
 * the protocol. records keeps just event and vital lines, so other logger output does not disturb
 * the expected lists. The second test writes crash files into the log directory, emits agreement,
 * waits until the files are gone, then compares the reported lines and the crash callback count.
 */
package com.dc.angry.inner.service.internal;

import android.os.Looper;

import com.dc.angry.TestApp;
import com.dc.angry.api.bean.log.AnrLogInfo;
import com.dc.angry.api.bean.log.CrashLogInfo;
import com.dc.angry.api.bean.log.InteractionLogInfo;
import com.dc.angry.api.bean.log.NetworkContextLogInfo;
import com.dc.angry.api.bean.log.NetworkLogInfo;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IBackendLogService;
import com.dc.angry.utils.common.CachePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import xcrash.XCrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackendLogServiceTest {
    private final IBackendLogService mLog = ServiceFinderProxy.findService(IBackendLogService.class);

    private static List<String> records() {
        return ShadowLog.getLogsForTag("AKLogger").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("event ") || msg.startsWith("vital ")).collect(Collectors.toList());
    }

    @Test
    public void eachDumpBecomesOneLoggerRecord() {
        AnrLogInfo anr = new AnrLogInfo();
        anr.stack_msg = "anr stack";
        mLog.dumpAnr(anr);
        CrashLogInfo crash = new CrashLogInfo();
        crash.stack_msg = "so stack";
        crash.crash_type = CrashLogInfo.CrashType.so;
        mLog.dumpCrash(crash);
        mLog.dumpInteraction(new InteractionLogInfo());
        mLog.dumpNetworkBroken(new NetworkLogInfo());
        mLog.dumpNetworkContext(new NetworkContextLogInfo());
        // Crash and ANR dumps go out as vital lines with type and subtype, the rest as
        // android_old_log events; the info follows as JSON without null fields, while the int
        // version code shows as 0.
        assertEquals(List.of(
                "vital vital_type_anr anr {\"stack_msg\":\"anr stack\",\"crash_app_version_code\":0}",
                "vital vital_type_crash so {\"stack_msg\":\"so stack\",\"crash_type\":\"so\",\"crash_app_version_code\":0}",
                "event android_old_log type_interaction {}",
                "event android_old_log type_network_broken {}",
                "event android_old_log type_network_context {}"), records());
    }

    private static File tombstone(File dir, String suffix, String text) throws Exception {
        // The count of files already in the directory goes into the name, so each call gets a new
        // one: in an empty directory the names run tombstone_00000, tombstone_00001,
        // tombstone_00002.
        File file = new File(dir, "tombstone_0000" + dir.list().length + "_1.0.0__com.dc.angry.facade" + suffix);
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    public void afterAgreementTheLastRunsCrashFilesAreReportedWithExtraStacksThenDeleted() throws Exception {
        // xCrash keeps the log directory of its first set-up for the whole test run.
        File dir = new File(XCrash.getLogDir() != null ? XCrash.getLogDir() : CachePathUtils.getLogDirPath());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File java = tombstone(dir, ".java.xcrash", "java stack");
        File so = tombstone(dir, ".native.xcrash", "native stack");
        File anr = tombstone(dir, ".anr.xcrash", "anr stack");
        AtomicInteger crashes = new AtomicInteger();
        mLog.registerExtraStackCallback(() -> "game state");
        mLog.registerCrashCallback(crashes::incrementAndGet);

        // Running the main looper before agreement reports nothing and keeps every file, so
        // reporting waits for consent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(java.exists() && so.exists() && anr.exists());
        assertEquals(List.of(), records());

        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnAgreeProtocol().emit(true);
        // Reporting runs off the test thread, so the test waits up to 10 s for all three files to
        // be deleted.
        TestApp.idleUntil(() -> !java.exists() && !so.exists() && !anr.exists());
        String versions = "\"crash_app_version_name\":\"1.0.0\",\"crash_sdk_version\":\"3.2.11-pre.2\",";
        // Java and native crashes get the extra stack appended after a newline, the ANR does not;
        // each report carries version name 1.0.0 and code 1.
        assertEquals(List.of(
                "vital vital_type_crash java {" + versions + "\"stack_msg\":\"java stack\\ngame state\",\"crash_type\":\"java\",\"crash_app_version_code\":1}",
                "vital vital_type_crash so {" + versions + "\"stack_msg\":\"native stack\\ngame state\",\"crash_type\":\"so\",\"crash_app_version_code\":1}",
                "vital vital_type_anr anr {" + versions + "\"stack_msg\":\"anr stack\",\"crash_app_version_code\":1}"), records());
        // The crash callback ran for the Java and native crashes only, not the ANR, hence 2.
        assertEquals(2, crashes.get());
    }
}
