/*
 * Fetches per-player skins from the configured backend and publishes them into the shared map that
 * the player-info hook reads. Each lookup runs on Minecraft's background executor. It asks the
 * JSON API whether the player has an enabled skin and which arm model it uses, then downloads the
 * PNG and pads it onto a square canvas. The result is registered as a dynamic texture and stored
 * as name, model and texture location. A failed step leaves the map untouched, so the vanilla skin
 * stays in use.
 */
package net.mivono.SSkins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import net.mivono.DimensionUtils;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class HDSkinsManager {
    public static void registerSkinBypass(String name){
        registerSkin(name);
    }



    private static void registerSkin(String name){
        System.out.println("[HDSkins] Loading Skin : " + name);
        // The network and image work happen off the calling thread: the caller returns at once,
        // and the result shows up in the map later, if at all.
        Util.backgroundExecutor().execute(() -> {
            String url = String.format("%s/apis/skins?player=%s",DimensionUtils.BACKEND_IP,name);
            HttpGet get = new HttpGet(url);
            HttpClient httpClient = HttpClientBuilder.create().build();

            /* HttpGet */
            HttpResponse response;
            try {
                // If the request fails, the error is logged, the client is closed and nothing is
                // stored for this name.
                response = httpClient.execute(get);
            }catch (IOException ignore){
                DimensionUtils.LOGGER.error("[HDSkins Server API] Error!");
                HttpClientUtils.closeQuietly(httpClient);
                return;
            }

            /* Convert to JSON */
            int status = response.getStatusLine().getStatusCode();
            HDSkinsUtils.ModelType type = null;
            // Any status other than 200 skips parsing and leaves type null, which in turn skips
            // the texture download.
            if (status == HttpStatus.SC_OK) {
                try {
                    String getJson = EntityUtils.toString(response.getEntity());
                    // A body that is empty or only whitespace counts as having no skin.
                    if(getJson.isEmpty() || getJson.isBlank()){
                        HttpClientUtils.closeQuietly(httpClient);
                        return;
                    }

                    JsonElement parsed = JsonParser.parseString(getJson);

                    if (parsed instanceof JsonObject json) {
                        // The body must be an object whose data object holds a skin object with
                        // enable true and type alex or steve. For example,
                        // {"data":{"skin":{"enable":true,"type":"alex"}}} gives SLIM, while any
                        // other type string leaves type null.
                        JsonObject data = json.get("data").getAsJsonObject();
                        if (data.has("skin")) {
                            JsonObject skin = data.get("skin").getAsJsonObject();

                            if (skin.has("enable") && skin.get("enable").getAsBoolean()) {
                                /* Skin Type */
                                if (skin.has("type")) {
                                    String typeS = skin.get("type").getAsString();
                                    if(typeS.equals("alex")){
                                        type = HDSkinsUtils.ModelType.SLIM;
                                    }else if(typeS.equals("steve")){
                                        type = HDSkinsUtils.ModelType.WIDE;
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException ignore) {
                    DimensionUtils.LOGGER.error("[HDSkins API] JSON Error!");
                }
            }
            HttpClientUtils.closeQuietly(httpClient);

            // Only a recognised model leads to downloading <base>/public/<name>.png. An exception
            // while downloading or registering is swallowed, and the map then has no entry for
            // this name.
            if(type != null){
                /* Try to apply skin */
                try{
                    DynamicTexture texture = getImageFromURL(String.format("%s/public/%s.png",DimensionUtils.BACKEND_IP,name));
                    if(texture != null){
                        // The texture location uses the lower-cased name, but the map key keeps
                        // the name's original case, which is the form getSkin looks up.
                        ResourceLocation Texture = Minecraft.getInstance().getTextureManager().register("dimension-hdskins-" + name.toLowerCase(), texture);
                        /* Save it to Map */
                        HDSkinsUtils.HD_SKIN_MAP.put(name,new HDSkinsUtils.Data(name,type, Texture));
                    }
                }catch (Exception ignore){

                }
            }
        });
    }


    /**
     * Returns null when the URL is malformed or cannot be opened. Otherwise it passes the stream
     * to getImageFromStream, which closes it.
     */
    private static DynamicTexture getImageFromURL(String skinStringURL) {
        DynamicTexture imageSkin = null;
        URL skinURL;
        try {
            skinURL = new URL(skinStringURL);
        } catch (MalformedURLException ignored) {
            return null;
        }
        InputStream skinStream = null;
        try {
            skinStream = skinURL.openStream();
        } catch (IOException ignored) {
            return null;
        }
        if (skinStream != null) {
            imageSkin = getImageFromStream(skinStream);
        }
        return imageSkin;

    }

    private static DynamicTexture getImageFromStream(InputStream image){
        NativeImage skin = null;
        // The try-with-resources closes the stream whether or not decoding succeeds. A decode
        // failure leaves skin null, so no texture is built.
        try (image) {
            skin = NativeImage.read(image);
        } catch (IOException ignored) {
        } //Get the skin image

        if (skin != null) { //If the image could be read
            return new DynamicTexture(parseImage(skin));
        } else {
            return null;
        }
    }








    /**
     * Copies the source onto a square canvas and closes the source, so callers must not use the
     * passed image afterwards. The canvas starts at 64x64, or at the source width when that is
     * 128, 256, 512 or 1024.
     */
    private static NativeImage parseImage(NativeImage image) {
        int imageWidth = 64;
        int imageHeight = 64;

        int imageSrcWidth = image.getWidth();

        if (imageSrcWidth == 128) { //This handles high-resolution skins
            imageWidth = 128;
            imageHeight = 128;
        }
        if (imageSrcWidth == 256) {
            imageWidth = 256;
            imageHeight = 256;
        }
        if (imageSrcWidth == 512) {
            imageWidth = 512;
            imageHeight = 512;
        }
        if (imageSrcWidth == 1024) {
            imageWidth = 1024;
            imageHeight = 1024;
        }

        int imageSrcHeight = image.getHeight();

        // Doubles both sides until the canvas covers the source. For example, a 300x300 image
        // grows 64→128→256→512, and a 64x32 legacy skin stays at 64x64 with its lower half left
        // empty.
        while (imageWidth < imageSrcWidth || imageHeight < imageSrcHeight) {
            imageWidth *= 2;
            imageHeight *= 2;

        }

        NativeImage imgNew = new NativeImage(imageWidth, imageHeight, true);

        for (int x = 0; x < imageSrcWidth; ++x) {
            for (int y = 0; y < imageSrcHeight; ++y) {
                imgNew.setPixelRGBA(x, y, image.getPixelRGBA(x, y));
            }
        }

        image.close(); //Dispose of the source image data

        return imgNew;
    }


}
