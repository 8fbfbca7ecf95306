/*
 * Hooks the client's player-list entry so a player's skin can come from the skin backend. Building
 * the vanilla skin lookup for a profile starts a background fetch by name. Later, each getSkin
 * call checks the shared map that the fetch fills, and on a hit swaps in the cached texture and
 * model while keeping the other skin fields.
 */
package net.mivono.Mixin.Client.Renderer;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

import net.mivono.SSkins.HDSkinsManager;
import net.mivono.SSkins.HDSkinsUtils;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerInfo.class)
public class PlayerInfoMixin {
    @Shadow @Final private GameProfile profile;


    /**
     * Runs at the end of createSkinLookup, so each lookup built for a profile starts a fetch keyed
     * by that profile's name.
     */
    @Inject(method = "createSkinLookup", at = @At(value = "TAIL"),cancellable = true)
    private static void createSkinLookup(GameProfile gameProfile, CallbackInfoReturnable<Supplier<PlayerSkin>> cir) {
        HDSkinsManager.registerSkinBypass(gameProfile.getName());
    }


    @Inject(method = "getSkin", at = @At(value = "TAIL"),cancellable = true)
    public void getSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        String minecraftName = profile.getName();

        // The name is absent until the fetch finishes, or when the backend had no enabled skin; in
        // either case vanilla's skin is returned unchanged.
        if(!(HDSkinsUtils.HD_SKIN_MAP.containsKey(minecraftName))){
            return;
        }

        HDSkinsUtils.Data data = HDSkinsUtils.HD_SKIN_MAP.get(minecraftName);

        PlayerSkin oldTextures = cir.getReturnValue();
        /* Create a modified texture with our own model */
        PlayerSkin newTextures = new PlayerSkin(data.skinResource(), oldTextures.textureUrl(), oldTextures.capeTexture(), oldTextures.elytraTexture(), data.type().getPlayerSkin(), oldTextures.secure());
        /* Change the texture that is returned */
        cir.setReturnValue(newTextures);
    }
}
