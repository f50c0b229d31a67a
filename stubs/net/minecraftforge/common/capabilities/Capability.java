// Stand-in for Forge's Capability: a kind of extra behaviour a stack can expose.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
