// Stands in for the host (Minecraft 1.20.1): the world the client has joined.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
