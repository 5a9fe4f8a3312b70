// Stands in for the host (Forge 47): a registry of values by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<>();

    void register(ResourceLocation id, V value) {
        entries.put(id, value);
    }

    /** The value registered under that id; null when none is. */
    public V getValue(ResourceLocation id) {
        return entries.get(id);
    }
}
