/*
 * Obtains the OAID through a chain of fallbacks and reports it through a callback, using "" for
 * most failures. A manufacturer ad-ID client is tried first. Otherwise the MSA SDK is given a
 * certificate from preferences, then from the bundled asset, then from the remote config service,
 * and a remote certificate that works is saved. getOaidRelease then queries the SDK, whose answer
 * may come at once or later.
 */
package com.dc.angry.plugin_midid_oaid2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.log.Agl;
import com.dc.angry.utils.sp.PreferManager;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class OaidHelp {

    /**
     * Set by the first loadLibrary call even if the load then fails, so the native load is
     * attempted at most once per process.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean(false);
    public static final String TAG = "OaidHelp:";
    /**
     * Lazily found remote config service; a null lookup is retried on the next certificate
     * failure.
     */
    private static IDCRemoteService mRemoteService;
    public static final String OAID_CERT_SIGN_FROM_REMOTE = "oaid_cert_sign_from_remote";
    public static final String ASSET_FILE_NAME_CERT = "dc_oaid_cert.pem";

    public static void getOaid(final Context context, final Action1<String> action) {
        String oaidFromHMS = getOaidFromHMS(context);
        if (!TextUtils.isEmpty(oaidFromHMS)) {
            action.call(oaidFromHMS);
            return;
        }
        // A remotely fetched certificate that worked on an earlier run takes priority over the
        // bundled asset.
        String certSign = PreferManager.get(OAID_CERT_SIGN_FROM_REMOTE, "");
        if (TextUtils.isEmpty(certSign)) {
            Agl.i(TAG + "本地签名为null 从assest目录获取");
            certSign = loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT);
        }
        boolean isInitOaidCertSuc;
        try {
            isInitOaidCertSuc = MdidSdkHelper.InitCert(context, certSign);
        } catch (Throwable t) {
            // An exception also clears the saved remote certificate, so the next call falls back
            // to the asset file.
            PreferManager.set(OAID_CERT_SIGN_FROM_REMOTE, "");
            isInitOaidCertSuc = false;
            Agl.e(TAG + "初始化oaid证书异常");
        }
        if (isInitOaidCertSuc) {
            Agl.i(TAG + "初始化oaid证书成功，开始获取oaid");
            getOaidRelease(context, action);
        } else {
            Agl.i(TAG + "初始化oaid证书失败 从远端获取配置证书");
            if (mRemoteService == null) {
                mRemoteService = ServiceFinderProxy.findService(IDCRemoteService.class);
            }
            if (mRemoteService == null) {
                Agl.e(TAG + " cert init failed mRemoteService == null");
                action.call("");
                return;
            }
            Agl.i(TAG + "init oaid cert failed,start get cert from remote");
            // The answer arrives asynchronously, and the action is called from onSuccess or
            // onError, not from this method.
            mRemoteService.getCurrentAppOaidSign().await(new Tasker.StubAwait<String>() {
                @Override
                public void onSuccess(String cert) {
                    Agl.i(TAG + " cert : %s", cert);
                    if (!TextUtils.isEmpty(cert)) {
                        Agl.i(TAG + "从远端获取配置证书成功");
                        boolean isInitOaidRemoteCertSuc = MdidSdkHelper.InitCert(context, cert);
                        if (!isInitOaidRemoteCertSuc) {
                            Agl.e(TAG + "远端配置证书初始化失败");
                            action.call("");
                            return;
                        } else {
                            Agl.i(TAG + "远端配置证书初始化成功");
                            // Saved only after a successful init, so later calls start from this
                            // certificate and skip the remote fetch.
                            PreferManager.set(OAID_CERT_SIGN_FROM_REMOTE, cert);
                            getOaidRelease(context, action);
                        }
                    } else {
                        Agl.i(TAG + "从远端获取配置证书失败");
                        action.call("");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Agl.e(TAG + " get cert from remote failed:%s", e.getLocalizedMessage());
                    action.call("");
                }
            });
        }
    }

    /**
     * Tries the manufacturer ID a second time, then the SDK. The SDK callback forwards only a
     * non-empty OAID, so an empty result leaves the action uncalled, and the return code decides
     * whether "" is sent now.
     */
    private static void getOaidRelease(Context context, final Action1<String> action) {
        Agl.i(TAG + "获取oaid getOaidRelease");
        String oaidFromHMS = getOaidFromHMS(context);
        if (!TextUtils.isEmpty(oaidFromHMS)) {
            Agl.i(TAG + "oaid hms:  %s", oaidFromHMS);
            action.call(oaidFromHMS);
            return;
        }
        try {
            int errCode = MdidSdkHelper.InitSdk(context, false, true, false, false, supplier -> {
                String oaid = supplier.getOAID();
                if (!TextUtils.isEmpty(oaid)) {
                    Agl.i(TAG + "oaid msi:  %s", oaid);
                    action.call(oaid);
                }
            });
            // Each failure code listed here answers "" at once; 1008614 and 1008610, logged as
            // async and sync results, leave the answer to the callback, and an unknown code is
            // only logged.
            if (errCode == 1008616) {
                Agl.w(TAG, "cert not init or check not pass");
                action.call("");
            }else if (errCode == 1008612) {
                action.call("");
            }else if (errCode == 1008613) {
                action.call("");
            }else if (errCode == 1008611) {
                action.call("");
            }else if (errCode == 1008615) {
                action.call("");
            }else if (errCode == 1008614) {
                Agl.i(TAG + "result delay (async)");
            }else if (errCode == 1008610) {
                Agl.i(TAG + "result ok (sync)");
            }else {
                Agl.w(TAG + "getDeviceIds: unknown code: " + errCode);
            }
        } catch (Throwable t) {
            // Any Throwable from the SDK, errors included, is reported as "".
            action.call("");
        }
    }

    /**
     * Rebuilds the asset text line by line with '\n' endings, so a file lacking a final newline
     * gains one and CRLF becomes LF; a missing or unreadable file yields "", which getOaid passes
     * to InitCert.
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }

            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    public static void loadLibrary() {
        if (isLoaded.getAndSet(true)) {
            return;
        }
        try {
            // Reads the ABI from the hidden SystemProperties class through reflection; an empty
            // ABI or one containing "x86" skips the load, and if the reflection fails the library
            // is loaded anyway.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getter = clazz.getMethod("get", String.class, String.class);
            String abi = (String) getter.invoke(clazz, "ro.product.cpu.abi", "");
            if (!TextUtils.isEmpty(abi) && !abi.contains("x86")) {
                System.loadLibrary("msaoaidsec");
            }
        } catch (Throwable t) {
            System.loadLibrary("msaoaidsec");
        }
    }

    /**
     * Only the two manufacturer names matched here are queried, and any Throwable from their ad-ID
     * clients is swallowed; the client's id is returned unchanged, even null, which callers treat
     * as empty through TextUtils.isEmpty, and every other case returns "".
     */
    public static String getOaidFromHMS(Context context) {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.equalsIgnoreCase("huawei")) {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (advertisingIdInfo != null) {
                    return advertisingIdInfo.getId();
                }
            } else if (manufacturer != null && manufacturer.equalsIgnoreCase("honor")) {
                com.hihonor.ads.identifier.AdvertisingIdClient.Info advertisingIdInfo =
                        com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (advertisingIdInfo != null) {
                    return advertisingIdInfo.id;
                }
            }
        } catch (Throwable t) {
        }
        return "";
    }

}
