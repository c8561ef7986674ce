/*
 * Acts as the reader component's entry point: the host builds it with an options map, and
 * initRuntimeEnvironment then unpacks that map into the context, class loader, directories and
 * resources that createTbsReader and the platform and extension checks later use. The static
 * licensing helpers share one license manager and one license type. initLicenseManager picks
 * private, online or local parameters from the shared settings store, builds the manager, and
 * authenticate or authenticateAsync run it. The tool-host checks gate version reporting on the
 * calling package and on the bundled file SDK version. Because the manager and license type are
 * static, every authentication that passes the host checks rebuilds them for all instances.
 */
package com.tencent.tbs.ug.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.external.reader.ReaderFileTypes;
import com.tencent.mtt.external.reader.TbsToolHandler;
import com.tencent.mtt.external.reader.internal.UnsupportedExtHandler;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.resource.ReaderResourceHelper;
import com.tencent.mtt.external.reader.utils.Apn;
import com.tencent.mtt.external.reader.utils.BrowserLauncher;
import com.tencent.tbs.common.config.Configuration;
import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.LicenseCallBack;
import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.LicenseSDK;
import com.tencent.tbs.license.manager.AbstractLocalManager;
import com.tencent.tbs.license.manager.AbstractOnlineManager;
import com.tencent.tbs.license.manager.AbstractPrivateManager;
import com.tencent.tbs.license.utils.LogClient;
import com.tencent.tbs.license.utils.interfaces.IDataUploader;
import com.tencent.tbs.reader.ITBSFileComponentLoggingHandler;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.ITbsReaderEntry;
import com.tencent.tbs.reader.ServiceException;
import com.tencent.tbs.reader.ServiceManager;
import com.tencent.tbs.reader.service.ITbsUg;
import com.tencent.tbs.reader.service.ITbsWUP;
import com.tencent.tbs.reader.tool.ITbsToolHost;
import com.tencent.tbs.reader.tool.TbsToolEntrance;
import com.tencent.tbs.sdk.BuildConfig;
import com.tencent.tbs.ug.component.business.ReaderSettings;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;
import com.tencent.tbs.ug.component.service.ComponentServiceProvider;
import com.tencent.tbs.ug.component.service.licensing.AnalysisDataReporter;
import com.tencent.tbs.ug.component.service.licensing.LicenseEnvironment;
import com.tencent.tbs.ug.core.TbsServiceProxy;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONObject;

public class TbsReaderEntry implements ITbsReaderEntry {

    /**
     * Option key for the install directory File; initRuntimeEnvironment also stores its absolute
     * path in the settings store under this same key.
     */
    public static final String OPT_KEY_INSTALL_DIR = "installationDirectory";

    /**
     * Option key for an Integer version code, which is copied into the settings store and, when
     * the tool host may be used, into the tool host's key-value store.
     */
    public static final String OPT_KEY_VERSION_CODE = "versionCode";
    
    private static final String TAG = "TbsReaderEntry";

    /**
     * Keys read from the options map by initRuntimeEnvironment. Their values are cast without type
     * checks, so each entry must hold the type it is cast to there.
     */
    private static final String KEY_CALLER_CONTEXT = "callerContext";

    private static final String KEY_CLASS_LOADER = "classLoader";

    private static final String KEY_OPTIMIZED_DIRECTORY = "optimizedDirectory";

    private static final String KEY_LIBRARY_SEARCH_PATH = "librarySearchPath";

    private static final String KEY_RESOURCES_CONTEXT = "resourcesContext";

    private static final int VERSION_TAG = 1;

    private static final int PRIVATE_VERSION_TAG = 2;

    /**
     * Shared by all instances and null until initLicenseManager runs, so the getters below return
     * their fallback values ("" or false) until then.
     */
    private static AbstractLicenseManager licenseManager;

    private static final String PRODUCT_ID = ComponentUtils.getModuleName();

    /**
     * Starts as LOCAL. createPrivateLicenseParams can switch it to PRIVATE and loadLicenseKey can
     * switch it to ONLINE, and nothing resets it, so a later initLicenseManager keeps the last
     * value set.
     */
    private static LicenseSDK.LicenseType licenseType = LicenseSDK.LicenseType.LOCAL;

    private static SettingsStore settings = SettingsStore.getInstance();

    private final Map<String, Object> options;

    private Context appContext;

    private DexClassLoader classLoader;

    private File installDir;

    private String optimizedDir;

    private String librarySearchPath;

    private ContextWrapper resourcesContext;

    /**
     * Set after the first multi-request in isSupportCurrentPlatform, so that request is sent at
     * most once per instance.
     */
    private boolean wupRequested = false;

    /**
     * Returns parameters only in legacy mode with a non-empty stored private key; otherwise it
     * returns null and leaves licenseType unchanged. On success it marks the type PRIVATE, fixes
     * the id type to "random", and migrates settings before returning the map.
     */
    private static Map<String, String> createPrivateLicenseParams(Context context) {
        if (!ComponentUtils.isLegacyMode()) {
            return null;
        }
        String keyPrivateLicense = "private_license_key";
        String privateLicenseKey = settings.getString(keyPrivateLicense, "");
        if (TextUtils.isEmpty(privateLicenseKey)) {
            return null;
        }
        licenseType = LicenseSDK.LicenseType.PRIVATE;
        Map<String, String> map = new HashMap();
        map.put(keyPrivateLicense, privateLicenseKey);
        map.put("id_type", "random");
        ComponentUtils.migrateSettings(context, "reader", PRODUCT_ID);
        return map;
    }

    /**
     * Returns 0 without touching the license manager when isNotMobileQq is false or the feature
     * flag is on. Otherwise it rebuilds the manager and returns the SDK's result code
     * synchronously.
     */
    public static int authenticate(Context context) {
        int errorCode = 0;
        if (ComponentUtils.isNotMobileQq(context) && !ComponentUtils.isEnabledFeature()) {
            initLicenseManager(context);
            return LicenseSDK.authenticate(licenseManager);
        }
        return errorCode;
    }

    /**
     * Every path reports through action code 7003: a null payload with 0 when skipped, the error
     * code and message on failure, and 0 with "success" on success.
     */
    public static void authenticateAsync(Context context, final ITbsReaderCallback callback) {
        if (!ComponentUtils.isNotMobileQq(context) || ComponentUtils.isEnabledFeature()) {
            callback.onCallBackAction(7003, (Object) null, 0);
            return;
        }
        initLicenseManager(context);
        LicenseCallBack cb = new LicenseCallBack() {
            @Override
            public void onError(int code, String msg) {
                callback.onCallBackAction(7003, code, msg);
            }

            @Override
            public void onSuccess() {
                callback.onCallBackAction(7003, 0, "success");
            }
        };
        LicenseSDK.authenticateAsync(licenseManager, cb);
    }

    /**
     * Prefers the stored "license" value. Without it, legacy mode gets an empty key; outside
     * legacy mode it falls back to the older "license_key" entry and switches licenseType to
     * ONLINE, even if that entry is empty too.
     */
    private static String loadLicenseKey() {
        String onlineLicenseKey = "license";
        String licenseKey = settings.getString(onlineLicenseKey, "");
        if (!TextUtils.isEmpty(licenseKey)) {
            return licenseKey;
        } else if (!TextUtils.isEmpty("")) {
            return "";
        } else if (ComponentUtils.isLegacyMode()) {
            return "";
        } else {
            String oldOnlineLicenseKey = "license_key";
            licenseKey = settings.getString(oldOnlineLicenseKey, "");
            licenseType = LicenseSDK.LicenseType.ONLINE;
            return licenseKey;
        }
    }

    /**
     * True only when canUseTbsToolHost passes and the file SDK version is at least minFileSdkVer;
     * a failure reading the version counts as false. Example: with version 107, a call with 108
     * returns false.
     */
    public static boolean canCallToolHostFeature(Context context, int minFileSdkVer) {
        if (!canUseTbsToolHost(context)) {
            return false;
        }
        try {
            int fileSdkVerInt = BuildConfig.getFileSdkVerInt();
            Logger.log("TbsReaderEntry", "fileSdkVerInt:" + fileSdkVerInt);
            if (fileSdkVerInt >= minFileSdkVer) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Any package other than the one checked here may use the tool host. For that package the
     * version name must be present; an exact "9.0.99" passes at once, and otherwise the file SDK
     * version must be 107 or higher.
     */
    public static boolean canUseTbsToolHost(Context context) {
        String packageName = context.getPackageName();
        if (!"com.tencent.mobileqq".equals(packageName)) {
            return true;
        }
        String versionName;
        // If the package lookup fails for the app's own package name, the tool host is treated as
        // unusable.
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (versionName != null && !versionName.isEmpty()) {
            // compareTo returns zero only for identical strings, so only that exact version name
            // takes this shortcut.
            if ("9.0.99".compareTo(versionName) == 0) {
                return true;
            }
            int fileSdkVerInt;
            try {
                fileSdkVerInt = BuildConfig.getFileSdkVerInt();
                Logger.log("TbsReaderEntry", "fileSdkVerInt:" + fileSdkVerInt);
            } catch (Throwable th) {
                Logger.log("TbsReaderEntry", "get fileSdkVerInt failed " + th.getMessage());
                // Without a readable SDK version, the tool host counts as usable if its entrance can be loaded
                try {
                    TbsToolEntrance.getInstance();
                    return true;
                } catch (Throwable th1) {
                    Logger.log("TbsReaderEntry", "get TbsToolEntrance failed " + th1.getMessage());
                    return false;
                }
            }
            // Example: an SDK version of 106 gives false and 107 gives true.
            return fileSdkVerInt >= 107;
        }
        return false;
    }

    public static AbstractLicenseManager getLcManager() {
        return licenseManager;
    }

    public static String getLicenseToken() {
        if (licenseManager instanceof AbstractPrivateManager) {
            return ((AbstractPrivateManager) licenseManager).getLicenseToken();
        }
        return "";
    }

    public static boolean isLicenseUpdateNeeded() {
        if (licenseManager instanceof AbstractPrivateManager) {
            return ((AbstractPrivateManager) licenseManager).isLicenseUpdateNeeded();
        }
        return false;
    }

    /**
     * Loads each name in insertion order from the app's native library directory. A failure is
     * only printed and the loop goes on, so later libraries still get loaded.
     */
    public static void loadLibsInNativeLibraryDir(Context context, LinkedHashSet<String> linkedHashSet) {
        Iterator iterator = linkedHashSet.iterator();
        while (iterator.hasNext()) {
            String libName = (String) iterator.next();
            try {
                String libPath = context.getApplicationInfo().nativeLibraryDir + File.separator + libName;
                System.load(libPath);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

    }

    /**
     * Does nothing unless the current manager is a private manager.
     */
    public static void saveLicense(String str) {
        if (licenseManager instanceof AbstractPrivateManager) {
            ((AbstractPrivateManager) licenseManager).saveLicense(str);
        }
    }

    /**
     * Each call builds a new reader over the class loader set by initRuntimeEnvironment; that
     * field stays null if initialization has not run or had no options.
     */
    public Object createTbsReader(Context context, Integer num, Object listener) {
        Logger.log("TbsReaderEntry", "createTbsReader: " + listener);
        ReaderCallbacks readerCallbacks = new ReaderCallbacks(this);
        ComponentReader componentReader = new ComponentReader(this.classLoader, readerCallbacks);
        componentReader.setListener(listener);
        return componentReader;
    }

    /**
     * Tool actions go to TbsToolHandler with the raw arguments. Any other action goes to
     * ComponentActionHandler, which needs obj to be a String and cb a ValueCallback<String>, or
     * the casts throw.
     */
    public void doAction(String str, Object obj, Object cb) {
        if (TbsToolHandler.isSupportedAction(str)) {
            TbsToolHandler.doAction(str, obj, cb);
        } else {
            ComponentActionHandler.handleAction(this.appContext, str, (String) obj, (ValueCallback<String>) cb);
        }
    }

    @Override
    public boolean canAutoUpdate() {
        return true;
    }

    @Override
    public void setSdkVersionName(String versionName) {

    }

    @Override
    public void setSdkVersionCode(int versionCode) {

    }

    /**
     * Does nothing for a null or empty map. Otherwise the context and resources are set up first,
     * because service registration, Apn, ReaderSettings and the tool-host checks below all read
     * appContext.
     */
    public void initRuntimeEnvironment() {
        if (options != null && !options.isEmpty()) {
            appContext = (Context) options.get(KEY_CALLER_CONTEXT);
            if (appContext != null) {
                // Keeps the application context instead of the caller's, so the entry does not
                // hold a shorter-lived context.
                appContext = appContext.getApplicationContext();
            }
            classLoader = (DexClassLoader) options.get(KEY_CLASS_LOADER);
            installDir = (File) options.get(OPT_KEY_INSTALL_DIR);
            // The optimized-directory entry must be present: if it is missing, getAbsolutePath
            // throws and initialization ends here.
            optimizedDir = ((File) options.get(KEY_OPTIMIZED_DIRECTORY)).getAbsolutePath();
            librarySearchPath = (String) options.get(KEY_LIBRARY_SEARCH_PATH);
            resourcesContext = (ContextWrapper) options.get(KEY_RESOURCES_CONTEXT);
            ReaderResourceHelper.init(this.resourcesContext);
            // Outside legacy mode, registers the service provider and, when the feature flag is
            // on, points the proxy at the real service; a ServiceException silently skips both.
            if (!ComponentUtils.isLegacyMode()) {
                try {
                    ServiceManager.register(appContext, ComponentServiceProvider.class);
                    ITbsUg ugService = ServiceManager.getService(ITbsUg.class);
                    if (ComponentUtils.isEnabledFeature()) {
                        TbsServiceProxy.getInstance().setRealTbsService(ugService);
                    }
                } catch (ServiceException ignored) {
                }
            }
            Apn.init(appContext);
            ReaderSettings.getInstance().init(appContext);
            Object installationDirectory = options.get(OPT_KEY_INSTALL_DIR);
            Object objVersionCodeObj = options.get(OPT_KEY_VERSION_CODE);
            if (installationDirectory != null && installationDirectory instanceof File) {
                String absolutePath = ((File) installationDirectory).getAbsolutePath();
                settings.putString(OPT_KEY_INSTALL_DIR, absolutePath);
            }
            // The version code goes to the settings store first, then to the tool host if it may
            // be used. The custom version fields are set only when the file SDK is at least 108.
            if (objVersionCodeObj != null && objVersionCodeObj instanceof Integer) {
                settings.put(OPT_KEY_VERSION_CODE, objVersionCodeObj);
                if (canUseTbsToolHost(this.appContext)) {
                    ITbsToolHost toolHost = TbsToolEntrance.getInstance().getToolHost();
                    if (toolHost != null) {
                        toolHost.saveIntKv("tbs_file_plugin_config", "tbs_file_component_version", (Integer) objVersionCodeObj);
                    }
                }
                if (canCallToolHostFeature(this.appContext, 108)) {
                    ITbsToolHost toolHost = TbsToolEntrance.getInstance().getToolHost();
                    if (toolHost != null) {
                        toolHost.putBuglyCustomField("file_component_ver", String.valueOf(objVersionCodeObj));
                        toolHost.putBuglyCustomField("base_component_ver", ComponentUtils.getVersionCode());
                    }
                }
            }
            // Outside legacy mode, reads the MANIFEST JSON from the install directory and uses its
            // VERSIONCODE as the channel id, with an empty default; a missing file or bad JSON is
            // only logged.
            if (!ComponentUtils.isLegacyMode()) {
                try {
                    File file = new File(installDir, "MANIFEST");
                    String fileContent = new String(FileUtils.read(file).array());
                    JSONObject jSONObject = new JSONObject(fileContent);
                    Logger.log("TbsReaderEntry", "initRuntimeEnvironment: VERSIONCODE" + jSONObject.optString("VERSIONCODE"));
                    ComponentUtils.setChannelId(jSONObject.optString("VERSIONCODE", ""));
                } catch (Exception exception) {
                    Logger.log("TbsReaderEntry", "initRuntimeEnvironment: " + exception);
                }
            }
        }
    }

    /**
     * Merges the host's map into the shared settings store and ignores null. The licensing helpers
     * read keys such as "license" and "private_license_key" from this store.
     */
    public void initSettings(Map map) {
        if (map != null) {
            settings.putAll(map);
        }
    }

    /**
     * Legacy mode is supported without any checks. Otherwise the multi-request fires on the first
     * call only, and the answer comes from the current configuration's file-reader flag.
     */
    public boolean isSupportCurrentPlatform() {
        if (ComponentUtils.isLegacyMode()) {
            return true;
        }
        if (!this.wupRequested) {
            ServiceManager.getService(ITbsWUP.class).doMultiWupRequest();
            this.wupRequested = true;
        }

        Configuration configuration = Configuration.getInstance(this.appContext);
        boolean isSupport = configuration.isFileReaderEnabled();
        Logger.log("TbsReaderEntry", "Support current platform: " + isSupport);
        return isSupport;
    }

    /**
     * Starts from the static extension table, and legacy mode returns that answer directly.
     * Otherwise an unknown extension is reported to UnsupportedExtHandler. A known one must also
     * be enabled by the configuration when a context exists; without a context, the table's answer
     * stands.
     */
    public boolean isSupportExt(int type, String extension) {
        boolean isSupport = ReaderFileTypes.isSupported(extension);
        if (ComponentUtils.isLegacyMode()) {
            return isSupport;
        }
        if (!isSupport) {
            UnsupportedExtHandler.onUnsupportedExt(extension);
        }
        if (isSupport && this.appContext != null) {
            Configuration configuration = Configuration.getInstance(this.appContext);
            isSupport = configuration.isFileReaderSupportExtEnabled(extension);
        }
        return isSupport;
    }

    /**
     * Hands the file to BrowserLauncher together with a fixed message and fixed launch parameters.
     */
    public void openQQBrowser(Context context, File file) {
        BrowserLauncher.open(context, file, "QQ浏览器支持上百种格式预览，并提供云盘保存、格式转换、文件解压、文件清理等高阶功能，助您轻松查看各种文件！", "YOUR_APP_ID", "10361", "", true);
    }

    /**
     * Only stores the map; nothing else is ready until initRuntimeEnvironment runs.
     */
    public TbsReaderEntry(Map<String, Object> map) {
        this.options = map;
    }

    /**
     * Installs the handler through the static Logger, which the logging calls in this class then
     * go through.
     */
    public void setTBSFileComponentLoggingHandler(ITBSFileComponentLoggingHandler handler) {
        Logger.setHandler(handler);
    }

    /**
     * Adapts the license SDK's logging interface by forwarding each level to the matching
     * LogWriter method.
     */
    private static LogClient createLogClient() {
        return new LogClient() {
            @Override
            public void d(String tag, String msg) {
                LogWriter.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                LogWriter.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                LogWriter.i(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                LogWriter.v(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                LogWriter.w(tag, msg);
            }
        };
    }

    /**
     * Order matters here: createPrivateLicenseParams and loadLicenseKey both run before the config
     * is built, because each may change licenseType, which the config reads. The SDK then picks
     * the manager class, and the matching branch below configures it before init receives the key.
     */
    private static void initLicenseManager(Context context) {
        final Map<String, String> createPrivateLicenseParams = createPrivateLicenseParams(context);
        String loadLicenseKey = loadLicenseKey();
        LicenseManagerConfig licenseManagerConfig = new LicenseManagerConfig(PRODUCT_ID, licenseType, new LicenseEnvironment());
        licenseManagerConfig.setLogClient(createLogClient());
        licenseManager = LicenseSDK.getLicenseManager(context, licenseManagerConfig);
        licenseManager.setVersionTag(1);
        // An online manager gets an uploader that passes each analysis data map to a reporter
        // bound to this context.
        if (licenseManager instanceof AbstractOnlineManager) {
            final AnalysisDataReporter analysisDataReporter = new AnalysisDataReporter();
            analysisDataReporter.init(context);
            IDataUploader iDataUploader = new IDataUploader() {
                @Override
                public void upload(Map<String, Object> map) {
                    analysisDataReporter.report(map);
                }
            };
            licenseManager.setAnalysisDataUploader(iDataUploader);
        } else if (licenseManager instanceof AbstractPrivateManager) {
            AbstractPrivateManager abstractPrivateManager = (AbstractPrivateManager) licenseManager;
            String str = (String) createPrivateLicenseParams.get("id_type");
            AbstractPrivateManager.DeviceIDType random = AbstractPrivateManager.DeviceIDType.RANDOM;
            if (str.equals("cpuserial")) {
                random = AbstractPrivateManager.DeviceIDType.CPU_SERIAL;
            }
            abstractPrivateManager.setDefaultLicenseKey("static-public");
            abstractPrivateManager.setUp((String) createPrivateLicenseParams.get("private_license_key"), random);
            abstractPrivateManager.createLicenseToken();
        } else if (licenseManager instanceof AbstractLocalManager) {
            ((AbstractLocalManager) licenseManager).setDefaultLicenseKey("static-public");
        }
        // Runs last, after the type-specific setup above, with the key chosen by loadLicenseKey.
        licenseManager.init(loadLicenseKey);
    }
}
