// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) {
    public ResourceLocation {
        if (!getNamespace.matches("[a-z0-9_.-]+") || !getPath.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + getNamespace + ":" + getPath);
    }

    public static ResourceLocation m_135820_(String location) {
        int colon = location.indexOf(':');
        try {
            // A leading colon, as in ":stone", yields null here, while the game reads it as
            // minecraft:stone.
            return colon < 0 ? new ResourceLocation("minecraft", location) : new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
