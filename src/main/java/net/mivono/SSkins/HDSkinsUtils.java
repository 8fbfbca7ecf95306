/*
 * Holds the state shared by the background skin loader and the player-info hook. It has a map from
 * player name to loaded skin data, and an enum that maps the backend's arm type onto Minecraft's
 * skin model.
 */
package net.mivono.SSkins;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class HDSkinsUtils {
    /**
     * The background executor writes this map while the client thread reads it in getSkin, so it
     * is a concurrent map.
     */
    public static Map<String, Data> HD_SKIN_MAP = Maps.newConcurrentMap();

    public record Data(String name, ModelType type, ResourceLocation skinResource){}


    /**
     * The loader picks SLIM for the backend type alex and WIDE for steve. getSkin uses playerSkin
     * to pick the rendered arm model.
     */
    public enum ModelType {
        SLIM("slim", PlayerSkin.Model.SLIM),
        WIDE("default", PlayerSkin.Model.WIDE);

        public final String id;
        public final PlayerSkin.Model playerSkin;

        ModelType(String id, PlayerSkin.Model playerSkin) {
            this.id = id;
            this.playerSkin = playerSkin;
        }


        public String getId() {
            return id;
        }

        public PlayerSkin.Model getPlayerSkin() {
            return playerSkin;
        }
    }
}
