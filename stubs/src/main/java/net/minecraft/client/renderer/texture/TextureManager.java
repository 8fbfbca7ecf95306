// Stand-in for Minecraft's TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new ConcurrentHashMap<>();

    public ResourceLocation register(String name, DynamicTexture texture) {
        // No per-name counter suffix as in the real class.
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name);
        textures.put(location, texture);
        return location;
    }

    public DynamicTexture getTexture(ResourceLocation location) {
        return textures.get(location);
    }
}
