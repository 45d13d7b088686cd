/*
 * Registers the API module's public service names and the routes of its helper types, and
 * contributes no service providers. Loading the class runs the static block, which maps each name
 * to its interface in ExternalApiMapper. getServiceDefines hands the framework a table from
 * interface type to route string. getServiceProviders returns an empty array, so this class
 * supplies definitions only.
 */
package com.dc.angry.gen;

import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.api.service.external.IAccountService;
import com.dc.angry.api.service.external.IAdManagerService;
import com.dc.angry.api.service.external.IAdService;
import com.dc.angry.api.service.external.IAdjustMonitor;
import com.dc.angry.api.service.external.IAppsFlyer;
import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.api.service.external.IChannelService;
import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.ICustomerService;
import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IDcMonitor;
import com.dc.angry.api.service.external.IDeepLinkService;
import com.dc.angry.api.service.external.IDevicePushService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IDouYinMonitor;
import com.dc.angry.api.service.external.IEngineLogService;
import com.dc.angry.api.service.external.IEventService;
import com.dc.angry.api.service.external.IFirebase;
import com.dc.angry.api.service.external.IGameGatewayService;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.api.service.external.IHuaweiMonitor;
import com.dc.angry.api.service.external.IInPut;
import com.dc.angry.api.service.external.IKuaishouMonitor;
import com.dc.angry.api.service.external.ILocalPushService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.external.INetService;
import com.dc.angry.api.service.external.INetworkDiagnosisService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.IOppoExtraService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.IPermissionManageService;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.external.IPushService;
import com.dc.angry.api.service.external.IRangersMonitor;
import com.dc.angry.api.service.external.ISensitiveWordService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.external.ITencentMobileDataNexusService;
import com.dc.angry.api.service.external.ITrackingIO;
import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.external.IUtilityService;
import com.dc.angry.api.service.external.IWYDataMigrateService;
import com.dc.angry.api.service.external.IWebViewService;
import com.dc.angry.api.service.external.IWwise;
import com.dc.angry.api.service.external.IYouMe;
import com.dc.angry.api.service.helper.IInvokerInterceptHelper;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.api.service.internal.IDeleteAccountService;
import com.dc.angry.api.service.internal.ILogService;
import com.dc.angry.api.service.internal.IPluginService;
import com.dc.angry.api.service.internal.ISocialPayService;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.global.ExternalApiMapper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$api implements IGenManager {
    static {
        // Runs once, when the class is initialized, not when an instance is created or a method is
        // called. Each of the 54 keys is the interface's simple name without the leading I; for
        // example IDeviceService becomes DeviceService and IDCShareService becomes DCShareService.
        // No key repeats.
        ExternalApiMapper.map("DeviceService",IDeviceService.class);
        ExternalApiMapper.map("EventService",IEventService.class);
        ExternalApiMapper.map("ShareService",IShareService.class);
        ExternalApiMapper.map("GameGatewayService",IGameGatewayService.class);
        ExternalApiMapper.map("AdService",IAdService.class);
        // One of three interfaces here from the internal service package, the others being
        // LogService and DeleteAccountService below; they are mapped by the same name rule as the
        // external ones.
        ExternalApiMapper.map("SocialPayService",ISocialPayService.class);
        ExternalApiMapper.map("AdjustMonitor",IAdjustMonitor.class);
        ExternalApiMapper.map("UtilityService",IUtilityService.class);
        ExternalApiMapper.map("NetService",INetService.class);
        ExternalApiMapper.map("RangersMonitor",IRangersMonitor.class);
        ExternalApiMapper.map("DeepLinkService",IDeepLinkService.class);
        ExternalApiMapper.map("PushService",IPushService.class);
        ExternalApiMapper.map("SensitiveWordService",ISensitiveWordService.class);
        ExternalApiMapper.map("KuaishouMonitor",IKuaishouMonitor.class);
        ExternalApiMapper.map("OppoExtraService",IOppoExtraService.class);
        ExternalApiMapper.map("YouMe",IYouMe.class);
        ExternalApiMapper.map("BigDataMonitorService",IBigDataMonitorService.class);
        ExternalApiMapper.map("NetworkDiagnosisService",INetworkDiagnosisService.class);
        ExternalApiMapper.map("WYDataMigrateService",IWYDataMigrateService.class);
        ExternalApiMapper.map("PayService",IPayService.class);
        ExternalApiMapper.map("LocalPushService",ILocalPushService.class);
        ExternalApiMapper.map("LoginService",ILoginService.class);
        // The key keeps the interface's own capitalization, InPut, rather than a normalized form.
        ExternalApiMapper.map("InPut",IInPut.class);
        ExternalApiMapper.map("DCShareService",IDCShareService.class);
        ExternalApiMapper.map("NotifyService",INotifyService.class);
        ExternalApiMapper.map("AuthenticateService",IAuthenticateService.class);
        ExternalApiMapper.map("DevicePushService",IDevicePushService.class);
        ExternalApiMapper.map("UpdateService",IUpdateService.class);
        ExternalApiMapper.map("SplashService",ISplashService.class);
        ExternalApiMapper.map("CloudStorageService",ICloudStorageService.class);
        ExternalApiMapper.map("EngineLogService",IEngineLogService.class);
        ExternalApiMapper.map("Firebase",IFirebase.class);
        ExternalApiMapper.map("Wwise",IWwise.class);
        // Internal-package interface registered alongside the external ones under its plain name.
        ExternalApiMapper.map("LogService",ILogService.class);
        ExternalApiMapper.map("HuaweiMonitor",IHuaweiMonitor.class);
        ExternalApiMapper.map("ProtocolService",IProtocolService.class);
        ExternalApiMapper.map("TencentMobileDataNexusService",ITencentMobileDataNexusService.class);
        ExternalApiMapper.map("DeleteAccountService",IDeleteAccountService.class);
        ExternalApiMapper.map("DcMonitor",IDcMonitor.class);
        ExternalApiMapper.map("AccountService",IAccountService.class);
        ExternalApiMapper.map("TranslateService",ITranslateService.class);
        ExternalApiMapper.map("TrackingIO",ITrackingIO.class);
        ExternalApiMapper.map("PermissionManageService",IPermissionManageService.class);
        ExternalApiMapper.map("ChannelService",IChannelService.class);
        ExternalApiMapper.map("WebViewService",IWebViewService.class);
        ExternalApiMapper.map("DouYinMonitor",IDouYinMonitor.class);
        ExternalApiMapper.map("CustomerService",ICustomerService.class);
        ExternalApiMapper.map("CrashService",ICrashService.class);
        ExternalApiMapper.map("AppsFlyer",IAppsFlyer.class);
        ExternalApiMapper.map("AdManagerService",IAdManagerService.class);
        ExternalApiMapper.map("MsaMdidService",IMsaMdidService.class);
        ExternalApiMapper.map("PackageService",IPackageService.class);
        ExternalApiMapper.map("GatewayService",IGatewayService.class);
        // The calls follow no grouping by package or feature. Each key still pairs only with the
        // interface whose name it was derived from.
        ExternalApiMapper.map("SocialLoginService",ISocialLoginService.class);
    }

    @Override
    public Map<Type, String> getServiceDefines() {
        // Builds a new HashMap on each call, so a caller can change the returned map without
        // affecting later calls.
        Map<Type, String> map = new HashMap<>();
        // Helper interfaces get routes under helper/. IPayHelper, IInvokerInterceptHelper and
        // ILoginHelper do not appear in the static name table above.
        map.put(IPayHelper.class,"helper/pay");
        map.put(IInvokerInterceptHelper.class,"helper/invoker");
        // IPluginService gets the single-character route _, which has no helper/ prefix.
        map.put(IPluginService.class,"_");
        map.put(ILoginHelper.class,"helper/login");
        // Route for the compress handler type. GenManager$inner lists providers named
        // GzipCompressHandler, NoneCompressHandler and ZstdCompressHandler.
        map.put(ICompressHandler.class,"net");
        return map;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // Returns a zero-length array rather than null, so callers can iterate it without a null
        // check.
        return new IGenProvider[0];
    }

}
