package debug;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's registry of its parts: each module's start registers its component under the
 * component's class ({@link #register}, read back with {@link #get}), and the debug command handlers it
 * brings ({@link #addHandler}). {@link RunDebugCommandJob} offers a command to {@link #handlers} in
 * the order they were added.
 */
public final class CommandRegistry {
    public static final List<CommandHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    /**
     * Adds a module's command handler; one of the same class registered before (by an earlier start
     * of the module) is replaced.
     */
    public static synchronized void addHandler(CommandHandler handler) {
        for (CommandHandler registered : handlers) {
            if (registered.getClass() == handler.getClass()) {
                handlers.remove(registered);
            }
        }
        handlers.add(handler);
    }

    public static <T> void register(Class<T> type, T component) {
        components.put(type, component);
    }

    /**
     * The component registered under type, or null when its module has not started.
     */
    public static <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }

    private CommandRegistry() {
    }
}
