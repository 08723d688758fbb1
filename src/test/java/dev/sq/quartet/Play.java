package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;
import net.minecraft.class_318;

import sq.launcher.Game;

/** Starts the game as the launcher does, in a new game directory, and plays the player's inputs. */
final class Play {
    /** What was printed to standard output and the log, since the start. */
    private static final ByteArrayOutputStream SEEN = new ByteArrayOutputStream();
    static Path dir;
    static class_310 mc;

    private Play() {}

    /** Starts the game; each file is written into the game directory first ("name", "content", ...). */
    static class_310 start(String... files) {
        try {
            dir = Files.createTempDirectory("star_quartet");
            for (int i = 0; i + 1 < files.length; i += 2) {
                Path f = dir.resolve(files[i]);
                Files.createDirectories(f.getParent());
                Files.writeString(f, files[i + 1]);
            }
            System.setOut(new PrintStream(tee(System.out), true));
            System.setErr(new PrintStream(tee(System.err), true));
            return mc = Game.start(dir.toFile());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static OutputStream tee(OutputStream out) {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
                synchronized (SEEN) {
                    SEEN.write(b);
                }
            }
        };
    }

    /** Runs console commands, one a string. */
    static void run(String... commands) {
        for (String c : commands) Game.run(c);
    }

    /** The player in creative with the Stellar Remote in hand. */
    static void ready() {
        run("gamemode creative", "give stellar_remote");
    }

    static String seen() {
        synchronized (SEEN) {
            return SEEN.toString();
        }
    }

    static List<String> messages() {
        return Game.MESSAGES;
    }

    static String lastMessage() {
        return messages().isEmpty() ? "" : messages().get(messages().size() - 1);
    }

    /** The last frame, as the window shows it. */
    static BufferedImage frame() {
        return class_318.read(mc.method_1522());
    }

    static String file(String name) {
        try {
            return Files.readString(dir.resolve(name));
        } catch (IOException e) {
            return "";
        }
    }

    static File gameDir() {
        return dir.toFile();
    }

    /** The colour the stand-in's world render gives a camera looking at that yaw and pitch. */
    static int look(float yaw, float pitch) {
        float hue = (yaw % 360f + 360f) % 360f / 360f;
        return Color.getHSBColor(hue, 0.8f, 0.25f + 0.5f * (1f - Math.abs(pitch) / 90f)).getRGB() & 0xFFFFFF;
    }

    /** The frame's pixel at (x, y) is that colour, within 3 a channel. */
    static void near(int want, BufferedImage img, int x, int y) {
        int got = img.getRGB(x, y);
        for (int s = 0; s < 24; s += 8) {
            assertTrue(Math.abs((want >> s & 255) - (got >> s & 255)) <= 3,
                    String.format("at %d,%d: %06x, not %06x", x, y, got & 0xFFFFFF, want));
        }
    }

    /** Ticks until done (3000 at most); the ticks it took. */
    static int until(BooleanSupplier done) {
        int n = 0;
        for (; n < 3000 && !done.getAsBoolean(); n++) run("tick 1");
        return n;
    }
}
