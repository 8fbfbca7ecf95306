// Stand-in for Minecraft's PlayerInfo.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.function.Supplier;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;
    private final Supplier<PlayerSkin> skinLookup;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
        this.skinLookup = createSkinLookup(profile);
    }

    private static Supplier<PlayerSkin> createSkinLookup(GameProfile profile) {
        // Fixed Steve skin; the real lookup fetches the profile's textures.
        PlayerSkin skin = new PlayerSkin(new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"), null, null, null, PlayerSkin.Model.WIDE, true);
        return () -> skin;
    }

    public PlayerSkin getSkin() {
        return skinLookup.get();
    }
}
