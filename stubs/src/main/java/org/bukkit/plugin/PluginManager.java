// Stand-in for the Bukkit API (stubs/), not the real server: only the members this project calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    /**
     * Disables plug-ins in load order and leaves their listeners registered; Bukkit disables them
     * in reverse order.
     */
    public void disablePlugins() {
        for (Plugin plugin : plugins.values()) {
            plugin.onDisable();
        }
    }

    /**
     * Every public method marked @EventHandler receives the events that fit its one parameter.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also picks up the class's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /**
     * Called by HandlerList.unregisterAll: the listener gets no more events.
     */
    public void unregisterEvents(Listener listener) {
        handlers.removeIf(handler -> handler.getKey() == listener);
    }

    /**
     * The listeners registered now, once each.
     */
    public List<Listener> getListeners() {
        return handlers.stream().map(Map.Entry::getKey).distinct().toList();
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    // A failing handler stops the dispatch by throwing, whereas Bukkit logs the
                    // error and goes on to the next handler.
                    throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void addPermission(Permission perm) {
        if (permissions.putIfAbsent(perm.getName(), perm) != null) {
            throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
        }
    }
}
