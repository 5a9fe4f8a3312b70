// Stands in for the host (Minecraft 1.20.1): a namespaced id, "namespace:path".
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String m_135815_) {
    /** "ns:path"; the namespace is minecraft when none is given. */
    public ResourceLocation(String id) {
        // Ids are not checked here; the game throws on invalid characters.
        this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return m_135827_ + ":" + m_135815_;
    }
}
