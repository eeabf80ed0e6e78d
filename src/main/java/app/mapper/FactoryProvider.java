package app.mapper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

/**
 * Finds the factory of a transport backend by its name. The backends are declared as meta-data of
 * the TransportBackendDiscovery service: the key is "backend:" and the factory class, the value
 * the backend name. kind records the job the holder was built for; 4 is this lookup.
 */
public final class FactoryProvider {
    private static final String BACKEND_KEY_PREFIX = "backend:";

    public final Context context;
    public final int kind;

    public FactoryProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** A new factory of the backend named backendName, or null if none is declared. */
    public CctBackendFactory findFactory(String backendName) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, TransportBackendDiscovery.class),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (metaData == null) {
            return null;
        }
        for (String key : metaData.keySet()) {
            if (key.startsWith(BACKEND_KEY_PREFIX) && backendName.equals(metaData.getString(key))) {
                String className = key.substring(BACKEND_KEY_PREFIX.length());
                try {
                    return Class.forName(className).asSubclass(CctBackendFactory.class)
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create backend factory " + className, e);
                }
            }
        }
        return null;
    }
}
