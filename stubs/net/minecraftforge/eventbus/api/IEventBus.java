// Stands in for the host (Forge 47): an event bus; the registers attach to it.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
