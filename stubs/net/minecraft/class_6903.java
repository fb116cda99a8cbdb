// Stand-in for the game's RegistryOps (class_6903): a DynamicOps that forwards to another and carries the registries.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The game builds this class through a static factory; this stub offers a public constructor
 * instead.
 */
public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    public final class_5455 registries;

    public class_6903(DynamicOps<T> delegate, class_5455 registries) { this.delegate = delegate; this.registries = registries; }

    @Override public T empty() { return delegate.empty(); }
    @Override public T createString(String v) { return delegate.createString(v); }
    @Override public T createNumeric(Number v) { return delegate.createNumeric(v); }
    @Override public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    @Override public T createList(Stream<T> in) { return delegate.createList(in); }
    @Override public T createMap(Map<T, T> map) { return delegate.createMap(map); }
    @Override public DataResult<String> getStringValue(T in) { return delegate.getStringValue(in); }
    @Override public DataResult<Number> getNumberValue(T in) { return delegate.getNumberValue(in); }
    @Override public DataResult<Boolean> getBooleanValue(T in) { return delegate.getBooleanValue(in); }
    @Override public DataResult<Stream<T>> getStream(T in) { return delegate.getStream(in); }
    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T in) { return delegate.getMapValues(in); }
}
