package dev.sq.quartet.client;

import dev.sq.quartet.HalleySupport;
import dev.sq.quartet.QuartetTesseract;
import dev.sq.quartet.StarQuartet;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * The Star Quartet's screen layout: how many screens there are and which content each one shows.
 *
 * <p><b>Persistence</b>: {@code config/star_quartet.properties}.
 */
public final class QuartetLayout {

    /** Placeholder content; also the fallback for unavailable keys. */
    public static final String PREVIEW = "preview";
    /** THE SHOOTING STAR — card SS-01. */
    public static final String STAR = "the_shooting_star";
    /** GUNGNIR — card SS-03. */
    public static final String GUNGNIR = "gungnir";
    /** SEVEN STARS — card SS-04. */
    public static final String SEVEN_STARS = "seven_stars";
    /** TESSERACT — card SS-05; available only when {@link QuartetTesseract#available} says so. */
    public static final String TESSERACT = "tesseract";
    /** HALLEY — card SS-05; listed only when Halley is present ({@link HalleySupport}). */
    public static final String HALLEY = "halley";

    /** Fewest screens the layout allows. */
    public static final int MIN_SCREENS = 2;
    /** Most screens the layout allows. */
    public static final int MAX_SCREENS = 8;

    /** The default content run, in grid order. */
    private static final String[] DEFAULTS = {STAR, GUNGNIR, SEVEN_STARS, PREVIEW};

    private static final String FILE_NAME = "star_quartet.properties";

    private static boolean loaded;
    /**
     * Every method that replaces slots also sets screens, so slots.length always equals screens.
     */
    private static int screens = DEFAULTS.length;
    private static String[] slots = DEFAULTS.clone();

    private QuartetLayout() {}

    /** Current screen count. Loads from disk on first use. */
    public static synchronized int screens() {
        ensureLoaded();
        return screens;
    }

    /** The configured content key for {@code index}; {@link #PREVIEW} for indices out of range. */
    public static synchronized String content(int index) {
        ensureLoaded();
        return index >= 0 && index < slots.length ? slots[index] : PREVIEW;
    }

    /** Copy of every slot's configured key. */
    public static synchronized String[] snapshot() {
        ensureLoaded();
        return slots.clone();
    }

    /**
     * The content that actually runs at this slot: the configured key when available, else
     * {@link #PREVIEW}.
     */
    public static synchronized String effective(int index) {
        // content() takes the same lock again, which is allowed because Java monitors are
        // reentrant.
        String key = content(index);
        return available(key) ? key : PREVIEW;
    }

    // ── Mutations ─────────────────────────────────────────────────────────────────────────────

    /** Set the screen count, clamped; new slots start as {@link #PREVIEW}. */
    public static synchronized void setScreens(int count) {
        ensureLoaded();
        // Clamps to 2..8: for example, 12 becomes 8 and 0 becomes 2. An unchanged count returns
        // early and skips the save.
        int next = Math.max(MIN_SCREENS, Math.min(MAX_SCREENS, count));
        if (next == screens) return;
        String[] newSlots = new String[next];
        for (int i = 0; i < next; i++) {
            // Growing from 4 to 6 keeps slots 0..3 and adds two PREVIEW slots. Shrinking drops the
            // tail slots.
            newSlots[i] = i < slots.length ? slots[i] : PREVIEW;
        }
        screens = next;
        slots = newSlots;
        save();
    }

    public static synchronized void setContent(int index, String key) {
        ensureLoaded();
        // An out-of-range index is ignored, and nothing is saved.
        if (index < 0 || index >= slots.length) return;
        // Null, unknown and unavailable keys are stored as PREVIEW.
        slots[index] = available(key) ? key : PREVIEW;
        save();
    }

    /**
     * The loaded flag is not set here, so the next accessor still reads the file, which this save
     * has just written with the defaults.
     */
    public static synchronized void reset() {
        screens = DEFAULTS.length;
        slots = DEFAULTS.clone();
        save();
    }

    // ── Catalogue ─────────────────────────────────────────────────────────────────────────────

    /** Content options in display order; Tesseract and Halley only when available. */
    public static List<String> options() {
        List<String> all = new ArrayList<>();
        all.add(PREVIEW);
        all.add(STAR);
        all.add(GUNGNIR);
        all.add(SEVEN_STARS);
        if (available(TESSERACT)) all.add(TESSERACT);
        if (available(HALLEY)) all.add(HALLEY);
        return all;
    }

    /** Whether {@code key}'s content can run in this install. */
    public static boolean available(String key) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (key == null) return false;
        return switch (key) {
            case PREVIEW, STAR, GUNGNIR, SEVEN_STARS -> true;
            case TESSERACT -> QuartetTesseract.available();
            case HALLEY -> halleyAvailable();
            default -> false;
        };
    }

    /** Whether {@code key} is one of the content ids this layout knows, available or not. */
    public static boolean known(String key) {
        if (key == null) return false;
        return switch (key) {
            case PREVIEW, STAR, GUNGNIR, SEVEN_STARS, TESSERACT, HALLEY -> true;
            default -> false;
        };
    }

    /** Card tag for a content key; empty for preview and unknown keys. */
    public static String tag(String key) {
        // Null maps to PREVIEW because a switch on null would throw.
        return switch (key == null ? PREVIEW : key) {
            case STAR -> "SS-01";
            case GUNGNIR -> "SS-03";
            case SEVEN_STARS -> "SS-04";
            case TESSERACT, HALLEY -> "SS-05";
            default -> "";
        };
    }

    /** Display name for a content key. */
    public static String name(String key) {
        return switch (key == null ? PREVIEW : key) {
            case STAR -> "THE SHOOTING STAR";
            case GUNGNIR -> "GUNGNIR";
            case SEVEN_STARS -> "SEVEN STARS";
            case TESSERACT -> "TESSERACT";
            case HALLEY -> "HALLEY";
            default -> "PREVIEW";
        };
    }

    /** 24-bit accent colour for a content key. */
    public static int accent(String key) {
        return switch (key == null ? PREVIEW : key) {
            case STAR -> 0xFF3348;
            case GUNGNIR -> 0xFF5A1F;
            case SEVEN_STARS -> 0xB8A0BF;
            case TESSERACT -> 0x7FF3BF;
            // PREVIEW, HALLEY and unknown keys all share this accent.
            default -> 0x9BE8FF;
        };
    }

    /** Translated picker label for a content key. */
    public static String uiLabel(String key) {
        return class_2561.method_43471(uiLabelKey(key)).getString();
    }

    private static String uiLabelKey(String key) {
        return switch (key == null ? PREVIEW : key) {
            case STAR -> "gui.star_quartet.content.star";
            case GUNGNIR -> "gui.star_quartet.content.gungnir";
            case SEVEN_STARS -> "gui.star_quartet.content.seven_stars";
            case TESSERACT -> "gui.star_quartet.content.tesseract";
            case HALLEY -> "gui.star_quartet.content.halley";
            default -> "gui.star_quartet.content.preview";
        };
    }

    // ── Halley availability ─────────────────────────────────────────────────────────────────────

    private static Boolean halleyCached;

    /** Probed once; any failure counts as Halley being absent. */
    private static boolean halleyAvailable() {
        if (halleyCached == null) {
            try {
                // The catch is for Throwable, not Exception, so linkage errors from a missing
                // Halley also count as absent. The result, including false, is cached and never
                // probed again.
                halleyCached = HalleySupport.present();
            } catch (Throwable t) {
                halleyCached = false;
            }
        }
        return halleyCached;
    }

    // ── Persistence ───────────────────────────────────────────────────────────────────────────

    private static Path file() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve(FILE_NAME);
    }

    private static void ensureLoaded() {
        if (loaded) return;
        // The flag is set before loading, so a failing load is not retried on every call; the
        // defaults stay in effect.
        loaded = true;
        try {
            load();
        } catch (Throwable t) {
            screens = DEFAULTS.length;
            slots = DEFAULTS.clone();
        }
    }

    private static void load() throws Exception {
        Path path = file();
        // When there is no file, the field defaults stay in effect. No file is written until the
        // first mutation.
        if (!Files.exists(path)) return;
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            props.load(in);
        }
        int count = DEFAULTS.length;
        try {
            // A missing value gives 4, and an unparsable one keeps 4. The result is then clamped,
            // so "12" loads as 8.
            count = Integer.parseInt(props.getProperty("screens", Integer.toString(DEFAULTS.length)).trim());
        } catch (NumberFormatException ignored) {
        }
        count = Math.max(MIN_SCREENS, Math.min(MAX_SCREENS, count));
        String[] loaded = new String[count];
        for (int i = 0; i < count; i++) {
            // A missing slot.N entry loads as PREVIEW. The value is trimmed, so stray whitespace
            // in the file still matches a key.
            String key = props.getProperty("slot." + i, PREVIEW).trim();
            // Unavailable keys load as PREVIEW.
            loaded[i] = available(key) ? key : PREVIEW;
        }
        // Both fields are assigned only after every slot is parsed, so a failure part-way leaves
        // them unchanged.
        screens = count;
        slots = loaded;
    }

    private static void save() {
        try {
            Path path = file();
            // Creates the config directory so the first save works on a fresh install.
            Files.createDirectories(path.getParent());
            Properties props = new Properties();
            props.setProperty("screens", Integer.toString(screens));
            for (int i = 0; i < screens; i++) {
                props.setProperty("slot." + i, slots[i]);
            }
            // newOutputStream truncates by default, so slot entries beyond the current count from
            // an earlier, larger layout do not survive.
            try (OutputStream out = Files.newOutputStream(path)) {
                props.store(out, "Star Quartet screen layout (H menu -> the Stellar Quartet row)");
            }
        } catch (Throwable t) {
            // Persistence is best-effort — the in-memory layout still drives this session.
            StarQuartet.LOGGER.warn("[Star Quartet] could not save the screen layout", t);
        }
    }
}
