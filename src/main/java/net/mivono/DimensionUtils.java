/*
 * Entry point of the mod with id sskins, holding the backend base URL and the logger that the skin
 * loader shares. The constructor adds an empty common-setup listener to the mod bus, and a nested
 * client-only subscriber prints a line during client setup.
 */
package net.mivono;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(DimensionUtils.MOD_ID)
public class DimensionUtils {
    /**
     * Read once when the class loads, so the sskins.backend property must be set before then; both
     * the JSON lookup and the PNG download build their URLs on this prefix.
     */
    public static final String BACKEND_IP = System.getProperty("sskins.backend", "https://skin-server.example");
    public static final String MOD_ID = "sskins";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DimensionUtils(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    // Code that only runs on the client side.
    @EventBusSubscriber(modid = MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvent {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            System.out.println("THIS RUN ON CLIENT");
        }
    }
}
