// Stand-in of Fabric Loader's and Minecraft's part at run time (not their code): opens a hidden GLFW
// window with a real OpenGL context, builds the flat world, the player and the integrated server,
// calls the mods' entrypoints, and plays the loop and the console commands.
package sq.launcher;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_156;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

public final class Game {
    /** Every chat and action-bar line the player has read, in order. */
    public static final List<String> MESSAGES = new ArrayList<>();
    /**
     * Payloads wait here until the next server tick hands them to the server player, where
     * Minecraft sends them over its connection.
     */
    private static final Deque<class_8710> TO_SERVER = new ArrayDeque<>();
    /**
     * Tick delta is always 1 here, where Minecraft's counter gives the elapsed fraction of a tick.
     */
    private static final class_9779 COUNTER = ignoreFreeze -> 1f;
    public static class_310 client;
    public static class_3218 serverWorld;
    public static class_3222 serverPlayer;

    private Game() {}

    public static void show(class_2561 text, boolean overlay) {
        String line = (overlay ? "[ACTION BAR] " : "[CHAT] ") + text.getString();
        System.out.println(line);
        MESSAGES.add(line);
    }

    public static void toServer(class_8710 payload) {
        TO_SERVER.add(payload);
    }

    public static class_310 start(File gameDir) throws ReflectiveOperationException {
        gameDir.mkdirs();
        GLFWErrorCallback.createPrint(System.err).set();
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: run under xvfb-run -a");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long handle = GLFW.glfwCreateWindow(854, 480, "Star Quartet", 0, 0);
        if (handle == 0) throw new IllegalStateException("no OpenGL window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();

        client = new class_310(gameDir, new class_1041(handle, 854, 480));
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        client.field_1724.pos = new class_243(0.5, class_1937.GROUND, 0.5);
        client.field_1761 = new class_636(client);
        serverWorld = new class_3218();
        serverPlayer = new class_3222(serverWorld);

        FabricLoader loader = FabricLoader.getInstance();
        for (String c : loader.entrypoints("main")) {
            ((ModInitializer) Class.forName(c).getConstructor().newInstance()).onInitialize();
        }
        for (String c : loader.entrypoints("client")) {
            ((ClientModInitializer) Class.forName(c).getConstructor().newInstance()).onInitializeClient();
        }
        return client;
    }

    /** A tick: input handling, the end-of-tick callbacks, a server tick, one frame. */
    public static void tick() {
        // The clock moves a fixed 50 ms per tick, not with real time, and each tick draws exactly
        // one frame, unlike Minecraft's loop, which renders frames apart from ticks.
        class_156.clockMs += 50;
        client.method_1508();
        for (ClientTickEvents.EndTick h : ClientTickEvents.END_CLIENT_TICK.handlers()) h.onEndTick(client);
        serverTick();
        client.field_1773.method_3192(COUNTER, true);
    }

    private static void serverTick() {
        class_746 p = client.field_1724;
        // Copies the client player's state straight onto the server player; Minecraft sends it in
        // movement packets instead.
        serverPlayer.pos = p.pos;
        serverPlayer.yaw = p.yaw;
        serverPlayer.pitch = p.pitch;
        serverPlayer.gameMode = p.gameMode;
        serverPlayer.mainHand = p.mainHand;
        while (!TO_SERVER.isEmpty()) ServerPlayNetworking.receive(TO_SERVER.poll(), serverPlayer);
        for (ServerTickEvents.EndWorldTick h : ServerTickEvents.END_WORLD_TICK.handlers()) h.onEndTick(serverWorld);
        // Only position is copied back to the client player; yaw, pitch, game mode and held item
        // are not.
        p.pos = serverPlayer.pos;
    }

    /** Runs one console command; false once the game is to stop. */
    public static boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        long window = client.method_22683().method_4490();
        switch (a[0]) {
            case "key" -> {
                int code = keyCode(a[1]);
                client.field_1774.method_1466(window, code, 0, 1, 0);
                client.field_1774.method_1466(window, code, 0, 0, 0);
            }
            case "attack", "use" -> {
                int button = a[0].equals("attack") ? 0 : 1;
                client.field_1729.button(button, true);
                tick();
                client.field_1729.button(button, false);
            }
            case "turn" -> client.field_1729.move(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "scroll" -> client.field_1729.method_1598(window, 0, Double.parseDouble(a[1]));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n && client.running; i++) tick();
            }
            case "gamemode" -> client.field_1761.method_2907(switch (a[1]) {
                case "creative" -> class_1934.field_9220;
                case "spectator" -> class_1934.field_9219;
                default -> class_1934.field_9215;
            });
            case "give" -> client.field_1724.method_6122(class_1268.field_5808,
                    a[1].equals("nothing") ? class_1799.EMPTY : new class_1799(class_1792.BY_NAME.get(a[1])));
            case "tooltip" -> {
                List<class_2561> lines = new ArrayList<>();
                class_1799 stack = client.field_1724.method_6047();
                for (ItemTooltipCallback cb : ItemTooltipCallback.EVENT.handlers()) cb.getTooltip(stack, null, null, lines);
                for (class_2561 t : lines) System.out.println("[TOOLTIP] " + t.getString());
            }
            case "quit" -> {
                return false;
            }
            case "" -> { }
            default -> System.out.println("unknown command: " + line);
        }
        return client.running;
    }

    /** GLFW key codes by name: letters, digits, escape, space, enter, f1..f12, or a number. */
    static int keyCode(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.matches("\\d{2,}")) return Integer.parseInt(n);
        if (n.length() == 1) return Character.toUpperCase(n.charAt(0));
        if (n.matches("f\\d+")) return 289 + Integer.parseInt(n.substring(1));
        return switch (n) {
            case "escape", "esc" -> GLFW.GLFW_KEY_ESCAPE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }
}
