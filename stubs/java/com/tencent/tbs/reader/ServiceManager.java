// Stand-in for the reader host SDK's service registry (com.tencent.tbs.reader, in no part): host services by interface, component providers by class.
package com.tencent.tbs.reader;

import android.content.Context;

import com.tencent.tbs.reader.service.ITbsBaseTool;
import com.tencent.tbs.reader.service.ITbsUg;
import com.tencent.tbs.reader.service.ITbsWUP;
import com.tencent.tbs.reader.tool.IFileOperator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private static final Map<Class<?>, Object> providers = new HashMap<>();

    static {
        services.put(ITbsWUP.class, new ITbsWUP() {
            @Override
            public void doMultiWupRequest() {
                // No remote configuration service here: Configuration keeps its defaults.
            }
        });
        services.put(ITbsUg.class, new ITbsUg() {
            @Override
            public String getTBSGeneralFeatureSwitchString(String key) {
                return "";
            }
        });
        services.put(ITbsBaseTool.class, new ITbsBaseTool() {
            @Override
            public IFileOperator getFileOperator() {
                return new IFileOperator() {
                    @Override
                    public File createDir(File parent, String name) {
                        File dir = new File(parent, name);
                        if (!dir.isDirectory() && !dir.mkdirs()) {
                            throw new IllegalStateException("cannot create " + dir);
                        }
                        return dir;
                    }
                };
            }
        });
    }

    private ServiceManager() {
    }

    /** Creates the component's provider once per class; a provider that cannot be created is refused. */
    public static synchronized void register(Context ctx, Class<?> providerClass) throws ServiceException {
        if (providers.containsKey(providerClass)) {
            return;
        }
        try {
            providers.put(providerClass, providerClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new ServiceException("cannot register " + providerClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
