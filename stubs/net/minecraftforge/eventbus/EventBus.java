// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EventBus implements IEventBus {

    private record Listener(EventPriority priority, Class<?> eventType, Consumer<Event> handler) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            addListener(EventPriority.NORMAL, false, m.getParameterTypes()[0], (Event e) -> {
                try {
                    m.invoke(target, e);
                } catch (InvocationTargetException x) {
                    throw new RuntimeException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        // Forge infers the event type from the listener's type argument; here the listener gets
        // every event.
        addListener(EventPriority.NORMAL, false, Event.class, listener);
    }

    /** Nothing here cancels an event, so receiveCanceled changes nothing. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled,
                                              Class<?> eventType, Consumer<T> listener) {
        listeners.add(new Listener(priority, eventType, (Consumer<Event>) listener));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /**
     * Forge's post returns whether the event was canceled; this one returns nothing.
     */
    @Override
    public void post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.eventType().isInstance(event)) l.handler().accept(event);
        }
    }
}
