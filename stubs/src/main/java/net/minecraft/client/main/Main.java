// Stand-in for the client start: the host's part of launching Minecraft with NeoForge.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.util.*;
import java.util.concurrent.TimeUnit;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.*;

public class Main {
    /**
     * Unlike the real entry point, which parses launch options, this treats args[0] as a mod class
     * to construct and later arguments as player names to print skins for.
     */
    public static void main(String[] args) throws Exception {
        IEventBus modEventBus = BusBuilder.builder().build();
        Class<?> modClass = Class.forName(args[0]);
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modEventBus, new ModContainer());
        for (Class<?> subscriber : modClass.getClasses()) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && annotation.bus() == EventBusSubscriber.Bus.MOD && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                modEventBus.register(subscriber);
            }
        }
        modEventBus.post(new FMLCommonSetupEvent());
        modEventBus.post(new FMLClientSetupEvent());

        List<PlayerInfo> players = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            players.add(new PlayerInfo(new GameProfile(UUID.randomUUID(), args[i])));
        }
        Util.backgroundExecutor().awaitQuiescence(1, TimeUnit.MINUTES);
        for (int i = 1; i < args.length; i++) {
            PlayerSkin skin = players.get(i - 1).getSkin();
            DynamicTexture texture = Minecraft.getInstance().getTextureManager().getTexture(skin.texture());
            System.out.println(args[i] + " " + skin.texture() + " " + skin.model()
                    + (texture == null ? "" : " " + texture.getPixels().getWidth() + "x" + texture.getPixels().getHeight()));
        }
    }
}
