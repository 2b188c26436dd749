// Stand-in for Forge's event bus: listeners by event type, from lambdas or @SubscribeEvent static methods.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private static final class Listener {
        Class<?> type; // null until a lambda listener has first accepted an event
        final Consumer<Event> body;
        Listener(Class<?> type, Consumer<Event> body) { this.type = type; this.body = body; }
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        Class<?> owner = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : owner.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
            if ((target instanceof Class<?>) != Modifier.isStatic(m.getModifiers())) continue;
            m.setAccessible(true);
            Object receiver = target instanceof Class<?> ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> invoke(m, receiver, e)));
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Listeners run in the order added, with no priorities, and each still gets the event after
     * one cancels it; Forge skips listeners that do not receive canceled events.
     */
    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type != null) {
                if (l.type.isInstance(event)) l.body.accept(event);
                continue;
            }
            // A lambda's event type is not kept at run time: offer the event, and take a cast
            // failure at the lambda's own entry as "not this type".
            try {
                l.body.accept(event);
                l.type = event.getClass();
            } catch (ClassCastException ex) {
                StackTraceElement[] trace = ex.getStackTrace();
                String top = trace.length == 0 ? "" : trace[0].getClassName();
                if (!top.contains("$$Lambda") && !top.equals(EventBus.class.getName())) throw ex;
            }
        }
        return event.isCanceled();
    }
}
