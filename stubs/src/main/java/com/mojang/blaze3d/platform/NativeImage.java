// Stand-in for Minecraft's NativeImage.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage {
    private BufferedImage image;

    /**
     * useCalloc is ignored and pixels always start at zero; the real class leaves them
     * uninitialized when it is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static NativeImage read(InputStream stream) throws IOException {
        NativeImage nativeImage = new NativeImage(1, 1, false);
        nativeImage.image = ImageIO.read(stream);
        if (nativeImage.image == null) {
            throw new IOException("Not an image");
        }
        return nativeImage;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getPixelRGBA(int x, int y) {
        return image.getRGB(x, y);
    }

    public void setPixelRGBA(int x, int y, int color) {
        image.setRGB(x, y, color);
    }

    public void close() {
        image = null;
    }
}
