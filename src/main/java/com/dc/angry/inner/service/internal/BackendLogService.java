/*
 * Routes the SDK's log records to AKLogger and captures crashes and ANRs with xCrash. ANR and
 * crash records go to AKLogger.vital, and interaction and network records go to AKLogger.event,
 * each first converted to a fastjson object. Capture starts only when the agree-protocol lifecycle
 * event fires. At that point xCrash is set up with Java, native and ANR callbacks, and a
 * background thread reports, then deletes, the record files already on disk. Each crash file is
 * read and stamped with client and SDK versions. It then passes through dumpCrash, which appends
 * the extra-stack callbacks' text, before the crash callbacks run.
 */
package com.dc.angry.inner.service.internal;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.dc.angry.abstraction.impl.log.AKLogger;
import com.dc.angry.api.bean.log.AnrLogInfo;
import com.dc.angry.api.bean.log.CrashLogInfo;
import com.dc.angry.api.bean.log.InteractionLogInfo;
import com.dc.angry.api.bean.log.NetworkContextLogInfo;
import com.dc.angry.api.bean.log.NetworkLogInfo;
import com.dc.angry.api.interfaces.log.INetworkLogDetector;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IBackendLogService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.arch.func.Func0;
import com.dc.angry.inner.log.DefaultNetworkLogDetector;
import com.dc.angry.inner.service.external.PackageService;
import com.dc.angry.utils.common.CachePathUtils;
import com.dc.angry.utils.common.UIHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import xcrash.TombstoneManager;
import xcrash.XCrash;

/**
 * 后端log服务
 */
@ServiceProvider(IBackendLogService.class)
public class BackendLogService implements IBackendLogService, IServiceLifecycle<Object> {

    /**
     * Hooks added through the register methods. Being HashSets, they drop an equal callback added
     * twice and iterate in no fixed order.
     */
    private final Set<Action0> crashCallbacks = new HashSet<>();
    private final Set<Func0<String>> extraStackCallbacks = new HashSet<>();

    private final INetworkLogDetector mNetworkLogDetector = new DefaultNetworkLogDetector();

    /**
     * Assigned from outside; they must be set before onServiceStart and before any record file is
     * sent, since those paths call them.
     */
    IAndroidService mAndroidService;
    IDeviceService mDeviceService;
    IPackageService mPackageService;

    @Override
    public void onServiceLoad(Object config) {

    }

    @Override
    public INetworkLogDetector getNetworkDetector() {
        return mNetworkLogDetector;
    }

    /**
     * Round-trips the bean through a fastjson string so AKLogger receives a JSON object of its
     * serialized fields; every event here shares the category android_old_log and differs only by
     * alias.
     */
    private void delegateLogToEvent(String alias, Object log) {
        AKLogger.event(
                "android_old_log",
                alias, JSON.parseObject(JSON.toJSONString(log))
        );
    }

    private void delegateLogToVital(String type, String alias, Object log) {
        AKLogger.vital(type, alias, JSON.parseObject(JSON.toJSONString(log)));
    }

    @Override
    public void dumpAnr(AnrLogInfo log) {
        delegateLogToVital("vital_type_anr", "anr", log);
    }

    @Override
    public void dumpCrash(CrashLogInfo log) {
        // Rewrites log.stack_msg in place: stack A with callbacks returning x and y becomes A, x
        // and y on separate lines, in set order. A throw from any callback stops the loop but
        // keeps the text already added.
        StringBuilder buf = new StringBuilder(log.stack_msg);
        try {
            for (Func0<String> e : extraStackCallbacks) {
                buf.append("\n");
                buf.append(e.call());
            }
        } catch (Throwable ignore) {
        }
        log.stack_msg = buf.toString();
        // The crash type's enum name is the alias, so crash_type must be set; records sent from
        // this class yield java or so.
        delegateLogToVital("vital_type_crash", log.crash_type.name(), log);

    }

    @Override
    public void dumpInteraction(InteractionLogInfo log) {
        delegateLogToEvent("type_interaction", log);
    }

    @Override
    public void dumpNetworkBroken(NetworkLogInfo log) {
        delegateLogToEvent("type_network_broken", log);
    }

    @Override
    public void dumpNetworkContext(NetworkContextLogInfo log) {
        delegateLogToEvent("type_network_context", log);
    }

    @Override
    public void onServiceStart() {
        // Nothing is captured until this event fires, and the emitted value is not used.
        mAndroidService.getLifeCycle().getOnAgreeProtocol().subscribe(
                privacy -> {
                    XCrash.InitParameters params = new XCrash.InitParameters();
                    // app version
                    params.setAppVersion(PackageService.SDK_VERSION);
                    // log path
                    params.setLogDir(CachePathUtils.getLogDirPath());
                    // java 卡片配置
                    params.setJavaLogcatMainLines(200);
                    params.setJavaDumpFds(false);
                    params.setJavaDumpNetworkInfo(false);
                    params.setJavaDumpAllThreads(false);
                    // xCrash passes the written record's path; the emergency flag is ignored and
                    // the record is reported as a java crash.
                    params.setJavaCallback(
                            (logPath, emergency)
                                    -> sendCrashLogFile(logPath, CrashLogInfo.CrashType.java));
                    // native 卡片配置
                    params.setNativeLogcatMainLines(200);
                    params.setNativeDumpElfHash(false);
                    params.setNativeDumpFds(false);
                    params.setNativeDumpMap(false);
                    params.setNativeDumpNetwork(false);
                    params.setNativeDumpAllThreads(false);
                    params.setNativeCallback((logPath, emergency) -> sendCrashLogFile(logPath, CrashLogInfo.CrashType.so));

                    // anr 卡片配置
                    params.setAnrLogcatMainLines(200);
                    params.setAnrDumpFds(false);
                    params.setAnrDumpNetwork(false);
                    // ANR records skip dumpCrash's extra stack text and the crash callbacks.
                    params.setAnrCallback((logPath, emergency) -> sendAnrLogFile(logPath));

                    // xCrash init
                    // Before the scan below: it sets the log directory that the scan reads.
                    XCrash.init(mAndroidService.getApplication(), params);

                    // 分析堆栈逻辑
                    UIHandler.INSTANCE.runOnSubThread(() -> {
                        // The file list is taken before the 3-second pause, so records written
                        // after that point are not part of this pass.
                        File[] tombstones = TombstoneManager.getAllTombstones();
                        SystemClock.sleep(3000);
                        for (File tombstone : tombstones) {
                            if (TombstoneManager.isJavaCrash(tombstone)) {
                                sendCrashLogFile(tombstone, CrashLogInfo.CrashType.java);
                            } else if (TombstoneManager.isNativeCrash(tombstone)) {
                                sendCrashLogFile(tombstone, CrashLogInfo.CrashType.so);
                            } else if (TombstoneManager.isAnr(tombstone)) {
                                sendAnrLogFile(tombstone);
                            }
                            // Every listed file is deleted here, including files none of the three
                            // checks matched, which are dropped unreported.
                            SystemClock.sleep(1000);
                            TombstoneManager.deleteTombstone(tombstone);
                        }
                    });
                }
        );
    }

    @Override
    public void registerCrashCallback(Action0 callback) {
        crashCallbacks.add(callback);
    }

    @Override
    public void registerExtraStackCallback(Func0<String> callback) {
        extraStackCallbacks.add(callback);
    }

    private void noticeCrashCallback() {
        // A throwing callback ends the loop silently, so callbacks after it in set order do not
        // run for this crash.
        try {
            for (Action0 e : crashCallbacks) {
                e.call();
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onServiceUnload() {

    }

    /**
     * Reads the whole file as the stack text and adds the client version name and code plus the
     * SDK version. The file is removed only after a 1.5-second pause; any throw is printed and
     * leaves the file in place.
     */
    private void sendAnrLogFile(File file) {
        try {
            AnrLogInfo logInfo = new AnrLogInfo();
            logInfo.stack_msg = FileIOUtils.readFile2String(file);
            logInfo.crash_app_version_name = mDeviceService.getClientVersion();
            logInfo.crash_app_version_code = mDeviceService.getClientVersionCode();
            logInfo.crash_sdk_version = mPackageService.getSdkVersion();
            dumpAnr(logInfo);
            SystemClock.sleep(1500);
            TombstoneManager.deleteTombstone(file);
        } catch (Throwable e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
    }

    /**
     * String form used by the xCrash ANR callback.
     */
    private void sendAnrLogFile(String file) {
        sendAnrLogFile(new File(file));
    }

    /**
     * Same steps as the ANR path, plus the crash type and the crash callbacks, which run after the
     * record is logged and before the file is deleted.
     */
    private void sendCrashLogFile(File file, CrashLogInfo.CrashType type) {
        try {
            CrashLogInfo logInfo = new CrashLogInfo();
            logInfo.crash_type = type;
            logInfo.stack_msg = FileIOUtils.readFile2String(file);
            logInfo.crash_app_version_name = mDeviceService.getClientVersion();
            logInfo.crash_app_version_code = mDeviceService.getClientVersionCode();
            logInfo.crash_sdk_version = mPackageService.getSdkVersion();
            dumpCrash(logInfo);
            noticeCrashCallback();
            SystemClock.sleep(1500);
            TombstoneManager.deleteTombstone(file);
        } catch (Throwable e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
    }

    /**
     * String form used by the Java and native xCrash callbacks.
     */
    private void sendCrashLogFile(String file, CrashLogInfo.CrashType type) {
        sendCrashLogFile(new File(file), type);
    }
}
