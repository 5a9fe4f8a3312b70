// Stands in for the host (Forge 47): builds the network channels and finds them by name.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> channels = new HashMap<>();

    /** The channel of that name, as the connection finds it; null when none was built. */
    public static SimpleChannel findTarget(ResourceLocation name) {
        return channels.get(name);
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        // The host connects every peer, so the version checks are never asked.
        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public SimpleChannel simpleChannel() {
            SimpleChannel channel = new SimpleChannel();
            // A repeated name replaces the channel here; Forge throws for a duplicate.
            channels.put(name, channel);
            return channel;
        }
    }
}
