package dev.sq.quartet;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_8710;

/**
 * Loader-neutral seams. Each loader entrypoint assigns these before use, so the shared
 * Star Quartet code never touches loader APIs directly.
 */
public final class Env {
    private Env() {
    }

    /** Whether a mod with the given id is loaded. */
    public static Predicate<String> modLoaded = id -> false;

    /** Sends a finished payload to the logical server (client side only). */
    public static Consumer<class_8710> toServer = p -> {
    };

    /** Sends a system message to one player (server side only). {@code overlay} = action-bar rather than chat. */
    public static MessageSink messages = (player, component, overlay) -> player.method_43496(component);

    /** Whether the in-world cast HUD is currently hidden. */
    public static BooleanSupplier hideGui = () -> false;

    /** Hides/shows the cast HUD. */
    public static Consumer<Boolean> setHideGui = v -> {
    };

    /** Whether any screen is currently open on this client. */
    public static BooleanSupplier screenOpen = () -> false;

    /** Closes the social screen. */
    public static Runnable closeSocialScreen = () -> {
    };

    /** Opens the setup screen; null when unavailable. */
    public static Runnable openSetup = null;

    /** Whether the setup screen is currently open. */
    public static BooleanSupplier setupActive = () -> false;

    public interface MessageSink {
        void send(class_1657 player, class_2561 component, boolean overlay);
    }
}
