/*
 * Runs the HD skin code against a local skin server. A temporary folder is served over HTTP, and
 * sskins.backend is set to its address. Skin tests write a player's JSON and PNG there, build a
 * PlayerInfo and wait for the background pool to go idle. They then compare the PlayerSkin, the
 * HD_SKIN_MAP entry and the texture pixels with what was served. The folder, server and map
 * persist across tests, whose player names don't overlap.
 */
package net.mivono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.mivono.SSkins.HDSkinsUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import skinserver.SkinServer;

class SSkinsTest {
    static Path skins;

    @BeforeAll
    static void startSkinServer() throws Exception {
        skins = Files.createTempDirectory("skins");
        // Port 0 asks the OS for a free port; closing the socket leaves that port for the skin
        // server to bind.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        SkinServer.main(new String[] {String.valueOf(socket.getLocalPort()), skins.toString()});
        // Set only once the server is already listening.
        System.setProperty("sskins.backend", "http://127.0.0.1:" + socket.getLocalPort());
    }

    @Test
    void clientStartConstructsModAndRunsClientSetupOnce() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        // No player names follow the class name, so Main prints no skin lines and the output must
        // be that single line, which fails if it is printed twice.
        Main.main(new String[] {DimensionUtils.class.getName()});
        System.setOut(out);
        assertEquals("THIS RUN ON CLIENT", printed.toString().strip());
    }

    @Test
    void enabledHdSkinsReplaceVanillaTextureAndModel() throws Exception {
        BufferedImage alexImage = serve("Alex", skin(true, "alex"), 64, 32);
        serve("Steve", skin(true, "steve"), 128, 256);
        // Nobody has no files, so the server answers 404 and this is the vanilla skin the others
        // are compared with.
        PlayerSkin vanilla = join("Nobody"), alex = join("Alex"), steve = join("Steve");
        assertInstanceOf(ConcurrentMap.class, HDSkinsUtils.HD_SKIN_MAP, "read on the render thread while fetches write");
        // Only the texture and the model may differ from vanilla.
        assertEquals(new PlayerSkin(HDSkinsUtils.HD_SKIN_MAP.get("Alex").skinResource(), vanilla.textureUrl(), vanilla.capeTexture(), vanilla.elytraTexture(), PlayerSkin.Model.SLIM, vanilla.secure()), alex);
        NativeImage alexPixels = pixels(alex);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Rows 0 to 31 must match the source, e.g. pixel (3, 5) is 0xFF030501, and rows 32
                // to 63 of the 64x64 texture must be zero.
                assertEquals(y < 32 ? alexImage.getRGB(x, y) : 0, alexPixels.getPixelRGBA(x, y));
            }
        }
        // Steve's 128x256 image becomes a 256x256 texture and keeps the wide model.
        assertEquals(List.of(64, 64, PlayerSkin.Model.WIDE, 256, 256), List.of(alexPixels.getWidth(), alexPixels.getHeight(), steve.model(), pixels(steve).getWidth(), pixels(steve).getHeight()));
    }

    @Test
    void playersWithoutUsableHdSkinKeepVanillaSkin() throws Exception {
        serve("Empty", "", 64, 64);
        serve("Disabled", skin(false, "alex"), 64, 64);
        serve("Zombie", skin(true, "zombie"), 64, 64);
        serve("Broken", skin(true, "steve"), 64, 64);
        // Replaces the PNG just written, so the JSON is valid but the image can't be decoded.
        Files.writeString(skins.resolve("Broken.png"), "not an image");
        PlayerSkin vanilla = join("Absent");
        for (String name : List.of("Absent", "Empty", "Disabled", "Zombie", "Broken")) {
            assertEquals(vanilla, join(name), name);
            assertFalse(HDSkinsUtils.HD_SKIN_MAP.containsKey(name), name);
        }
    }

    static PlayerSkin join(String name) {
        PlayerInfo player = new PlayerInfo(new GameProfile(UUID.randomUUID(), name));
        // Waits up to 10 seconds for the background pool to go idle; on timeout the skin is read
        // anyway.
        Util.backgroundExecutor().awaitQuiescence(10, TimeUnit.SECONDS);
        return player.getSkin();
    }

    static NativeImage pixels(PlayerSkin skin) {
        return Minecraft.getInstance().getTextureManager().getTexture(skin.texture()).getPixels();
    }

    static String skin(boolean enable, String type) {
        return "{\"data\":{\"skin\":{\"enable\":" + enable + ",\"type\":\"" + type + "\"}}}";
    }

    static BufferedImage serve(String name, String json, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red holds x and green holds y, so every pixel differs as long as both sides are
                // at most 256.
                image.setRGB(x, y, 0xFF000000 | x << 16 | y << 8 | 1);
            }
        }
        Files.writeString(skins.resolve(name + ".json"), json);
        ImageIO.write(image, "png", skins.resolve(name + ".png").toFile());
        return image;
    }
}
