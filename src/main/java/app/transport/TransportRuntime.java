/*
 * Process-wide transport runtime. initialize builds one RuntimeComponent from the application
 * context, and getInstance reads the runtime from that component's provider, so initialize must
 * run first. The constructor keeps two clocks, the event sink and the uploader, and hands a
 * work-initialization task to the initializer's executor. createTransport turns a backend
 * description into an encoding set and a ProfileView context and wraps both with this runtime.
 */
package app.transport;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import net.renvanix.EventSink;

public final class TransportRuntime {
    /**
     * Being volatile lets the double-checked lock in initialize publish a fully built component to
     * other threads.
     */
    public static volatile RuntimeComponent instance = null;
    public final timing.Clock wallClock;
    public final timing.Clock monotonicClock;
    public final EventSink eventStore;
    public final Helper.AuthWay uploader;

    public TransportRuntime(timing.Clock wallClock,
                     timing.Clock monotonicClock,
                     EventSink eventStore,
                     Helper.AuthWay uploader,
                     Helper.WorkInitializer workInitializer) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.eventStore = eventStore;
        this.uploader = uploader;
        workInitializer.getClass();
        runner.IndexedRunnable task = new runner.IndexedRunnable(18, workInitializer);
        workInitializer.executor.execute(task);
    }

    public static TransportRuntime getInstance() {
        RuntimeComponent localRef = instance;
        if (localRef == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return (TransportRuntime) localRef.runtimeProvider.get();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                // Re-checked under the lock, so threads that both passed the first check build
                // only one component.
                if (instance == null) {
                    RuntimeComponentBuilder builder = new RuntimeComponentBuilder();
                    context.getClass();
                    builder.context = context;
                    instance = builder.build();
                }
            }
        }
    }

    public final MainItemKind createTransport(destinations.RequestBodyStore backend) {
        Set<encoding.Encoding> set;
        if (backend instanceof destinations.RequestBodyStore) {
            set = Collections.unmodifiableSet(destinations.RequestBodyStore.SUPPORTED_ENCODINGS);
        } else {
            set = Collections.singleton((new encoding.Encoding("proto")));
        }
        builders.ProfileViewBuilder builder = ProfileView.builder();
        backend.getClass();
        builder.backendName = "cct";
        String backendName = backend.backendName;
        String extra = backend.extra;
        // Extras are null only when both the name and the extra are null. Otherwise they are the
        // UTF-8 bytes of 1$, the name, a backslash and the extra. Example: name x with extra null
        // gives "1$x\"; name null with extra e gives "1$null\e".
        builder.extras = (extra == null && backendName == null) ? null : ("1$" + backendName + "\\" + (extra == null ? "" : extra)).getBytes(Charset.forName("UTF-8"));
        ProfileView transportContext = builder.build();
        return new MainItemKind(set, transportContext, this);
    }
}
