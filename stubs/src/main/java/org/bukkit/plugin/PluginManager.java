// Stand-in for the Bukkit API (not the real server): plug-ins by name, and events dispatched to the
// @EventHandler methods of registered listeners, by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Registered> handlers = new ArrayList<Registered>();

    private static final class Registered {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler info;

        Registered(Plugin plugin, Listener listener, Method method, EventHandler info) {
            this.plugin = plugin; this.listener = listener; this.method = method; this.info = info;
        }
    }

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    public void enablePlugin(Plugin plugin) {
        if (plugin instanceof org.bukkit.plugin.java.JavaPlugin) {
            ((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(true);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof org.bukkit.plugin.java.JavaPlugin) {
            ((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
        }
        synchronized (handlers) {
            handlers.removeIf(r -> r.plugin == plugin);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler info = m.getAnnotation(EventHandler.class);
                if (info == null || m.isBridge() || m.getParameterTypes().length != 1
                        || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    continue;
                }
                m.setAccessible(true);
                synchronized (handlers) {
                    handlers.add(new Registered(plugin, listener, m, info));
                    handlers.sort(Comparator.comparing(r -> r.info.priority()));
                }
            }
        }
    }

    /** As in Bukkit, a handler hears the events whose HandlerList is the one of its parameter's class. */
    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    public void callEvent(Event event) {
        List<Registered> list;
        synchronized (handlers) {
            list = new ArrayList<Registered>(handlers);
        }
        for (Registered r : list) {
            if (handlerList(r.method.getParameterTypes()[0]) != event.getHandlers()) continue;
            if (r.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName()
                    + " to " + r.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
