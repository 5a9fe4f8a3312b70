// Stands in for the host (Forge 47): the client setup stage of mod loading.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
