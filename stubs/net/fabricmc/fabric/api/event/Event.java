// Stand-in for Fabric API's Event: listeners kept in registration order; the invoker calls them.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    // factory builds the invoker over the live listener list.
    public Event(Function<List<T>, T> factory) {
        this.invoker = factory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
