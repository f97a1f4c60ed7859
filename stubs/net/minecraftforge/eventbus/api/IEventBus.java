// Stand-in for Forge's event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Subscribes the object's public @SubscribeEvent methods, each by its parameter's event type. */
    void register(Object target);

    /** A listener without a type gets every event posted on this bus. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled,
                                       Class<?> eventType, Consumer<T> listener);

    /** Hands the event to every listener whose event type it is, by priority, then in the order added. */
    void post(Event event);
}
