// Stand-in for the reader host SDK (com.tencent.tbs.reader, in no part): loads the file component's entry from the class path (no APK download), runs its start sequence and, once the component accepted the licence, gives its reader a view in the caller's layout.
package com.tencent.tbs.reader;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tbs.ug.core.UgUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

public class TbsFileInterfaceImpl {

    /** Class the host instantiates as the file component's entry. */
    public static final String ENTRY_CLASS = "com.tencent.tbs.ug.component.TbsReaderEntry";

    /** Version code of the component this host installs. */
    public static final int COMPONENT_VERSION_CODE = 1;

    /** Reader type the host asks the entry about (the file reader). */
    public static final int READER_TYPE_FILE = 1;

    public static final int ERR_PLATFORM_NOT_SUPPORTED = -9;

    public static final int ERR_EXT_NOT_SUPPORTED = -10;

    public static final int ERR_NO_READER = -11;

    private static TbsFileInterfaceImpl instance;

    private static String licenseKey = "";

    private static Object entry;

    private static boolean licensed;

    private Object reader;

    public static synchronized TbsFileInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new TbsFileInterfaceImpl();
        }
        return instance;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key == null ? "" : key;
    }

    /** Whether the engine is loaded and its licence accepted. */
    public static boolean isEngineLoaded() {
        return licensed;
    }

    /**
     * Loads the entry and runs initRuntimeEnvironment once, passes the licence key with initSettings,
     * then authenticates the licence and returns its result (0 when the licence is accepted, else the component's error code).
     */
    public static synchronized int initEngine(Context context) {
        try {
            if (entry == null) {
                Context app = context.getApplicationContext();
                UgUtils.init(app);
                Object created = Class.forName(ENTRY_CLASS).getConstructor(Map.class)
                        .newInstance(buildOptions(app));
                call(created, "initRuntimeEnvironment", new Class<?>[0]);
                entry = created;
            }
            Map<String, Object> settings = new HashMap<>();
            settings.put("license_key", licenseKey);
            call(entry, "initSettings", new Class<?>[] {Map.class}, settings);
            int result = (Integer) Class.forName(ENTRY_CLASS)
                    .getMethod("authenticate", Context.class).invoke(null, context);
            licensed = result == 0;
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start the file component", unwrap(e));
        }
    }

    private static Map<String, Object> buildOptions(Context app) {
        File installDir = app.getDir("tbs_file_component", Context.MODE_PRIVATE);
        File optimizedDir = new File(installDir, "oat");
        optimizedDir.mkdirs();
        writeManifest(installDir);
        Map<String, Object> options = new HashMap<>();
        options.put("callerContext", app);
        // An empty dex path adds no code of its own, so every component class resolves through
        // this class's loader rather than from a downloaded component.
        options.put("classLoader", new DexClassLoader("", optimizedDir.getAbsolutePath(),
                app.getApplicationInfo().nativeLibraryDir, TbsFileInterfaceImpl.class.getClassLoader()));
        options.put("installationDirectory", installDir);
        options.put("optimizedDirectory", optimizedDir);
        options.put("librarySearchPath", app.getApplicationInfo().nativeLibraryDir);
        options.put("resourcesContext", new ContextWrapper(app));
        options.put("versionCode", COMPONENT_VERSION_CODE);
        return options;
    }

    /** The component's MANIFEST, as an install leaves it in the installation directory. */
    private static void writeManifest(File installDir) {
        try (FileOutputStream out = new FileOutputStream(new File(installDir, "MANIFEST"))) {
            out.write(("{\"VERSIONCODE\":\"" + COMPONENT_VERSION_CODE + "\"}").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs isSupportCurrentPlatform and isSupportExt, then opens bundle's filePath (fileExt,
     * tempPath, set_content_view_height) in container; the reader's callbacks go to callback.
     * Returns the reader's open result, or a negative host error; while no licence is accepted it runs
     * initEngine and, refused, opens nothing and returns the licence's result.
     */
    public synchronized int openFileReader(Context context, Bundle bundle, ITbsReaderCallback callback,
            FrameLayout container) {
        if (!licensed) {
            int result = initEngine(context);
            if (result != 0) {
                System.out.println("[tbs host] openFileReader refused: no licence accepted (code " + result + ")");
                return result;
            }
        }
        if (!(Boolean) call(entry, "isSupportCurrentPlatform", new Class<?>[0])) {
            return ERR_PLATFORM_NOT_SUPPORTED;
        }
        String ext = bundle.getString("fileExt", "");
        Boolean supported = (Boolean) call(entry, "isSupportExt", new Class<?>[] {int.class, String.class},
                READER_TYPE_FILE, ext);
        if (!supported) {
            return ERR_EXT_NOT_SUPPORTED;
        }
        closeFileReader();
        reader = call(entry, "createTbsReader", new Class<?>[] {Context.class, Integer.class, Object.class},
                context, READER_TYPE_FILE, callback);
        if (reader == null) {
            return ERR_NO_READER;
        }
        return (Integer) call(reader, "openFile", new Class<?>[] {Context.class, Bundle.class, FrameLayout.class},
                context, bundle, container);
    }

    /** Whether the loaded entry supports ext; false while no licence is accepted (initEngine runs first). */
    public boolean isSupportExt(Context context, String ext) {
        if (!licensed && initEngine(context) != 0) {
            return false;
        }
        return (Boolean) call(entry, "isSupportExt", new Class<?>[] {int.class, String.class}, READER_TYPE_FILE, ext);
    }

    public synchronized void onSizeChanged(int width, int height) {
        if (reader != null) {
            call(reader, "onSizeChanged", new Class<?>[] {int.class, int.class}, width, height);
        }
    }

    /** Hands a command (action code, argument, result bundle) to the open reader, as the host's menus and input do. */
    public synchronized void doCommand(int command, Object args, Object result) {
        if (reader != null) {
            call(reader, "doCommand", new Class<?>[] {Integer.class, Object.class, Object.class}, command, args, result);
        }
    }

    public synchronized void closeFileReader() {
        if (reader != null) {
            Object closing = reader;
            reader = null;
            call(closing, "destroy", new Class<?>[0]);
        }
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " failed", unwrap(e));
        }
    }

    private static Throwable unwrap(ReflectiveOperationException e) {
        return e instanceof InvocationTargetException ? e.getCause() : e;
    }
}
