// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/** PNG pictures drawn in code (headless AWT): the plain placeholder and captcha images. */
final class Pictures {
    private static final Random RANDOM = new Random();

    private Pictures() {
    }

    /** A small square in one solid colour (blue grey). */
    static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xB0BEC5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(image);
    }

    /** The captcha text drawn on a light ground with a few lines across it. */
    static byte[] captcha(String text) throws IOException {
        int w = 120;
        int h = 44;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF1F3F4));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x9AA0A6));
        for (int i = 0; i < 4; i++) {
            g.drawLine(RANDOM.nextInt(w), RANDOM.nextInt(h), RANDOM.nextInt(w), RANDOM.nextInt(h));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.setColor(new Color(0x202124));
        int x = 10;
        for (char c : text.toCharArray()) {
            g.drawString(String.valueOf(c), x, 32 + RANDOM.nextInt(6) - 3);
            x += 26;
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
