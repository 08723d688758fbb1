package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.fx.e;

import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.mixin.CameraAccessor;

import java.lang.reflect.Field;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.joml.Matrix4f;

/** Swaps the global camera snapshot held in {@code e}'s statics (view,
 * projection, last view-projection and the camera position) and the real
 * camera's pose to a slot's remembered frame around that slot's pass, then
 * restores the saved state. */
public final class FxCameras {

    private static Field viewField, projField, lastViewProjField, cameraField;
    private static boolean ready, failed;

    /**
     * Slot indices outside 0 to 7 are ignored by every method here.
     */
    private static final int SLOTS = QuadState.MAX;
    private static final Matrix4f[] VIEW = new Matrix4f[SLOTS];
    private static final Matrix4f[] PROJ = new Matrix4f[SLOTS];
    private static final class_243[] CAM = new class_243[SLOTS];

    // State saved by begin() and restored by end().
    private static Matrix4f savedView, savedProj, savedLastViewProj;
    private static Object savedCamera;
    private static class_243 savedPosePos;
    private static float savedPoseXRot, savedPoseYRot;

    private static boolean ensure() {
        if (failed) return false;
        if (ready) return true;
        try {
            viewField = e.class.getDeclaredField("f");
            viewField.setAccessible(true);
            projField = e.class.getDeclaredField("g");
            projField.setAccessible(true);
            lastViewProjField = e.class.getDeclaredField("h");
            lastViewProjField.setAccessible(true);
            cameraField = e.class.getDeclaredField("i");
            cameraField.setAccessible(true);
            ready = true;
            return true;
        } catch (Throwable t) {
            failed = true;
            StarQuartet.LOGGER.error("[Star Quartet] fx camera hooks unavailable", t);
            return false;
        }
    }

    /** Capture the global snapshot published while this slot rendered. */
    public static void captureQuadrant(int slot) {
        if (!ensure() || slot < 0 || slot >= SLOTS) return;
        try {
            // Copies, because use() and end() write into the live matrices in place; a stored
            // reference would be overwritten by the next swap.
            VIEW[slot] = new Matrix4f((Matrix4f) viewField.get(null));
            PROJ[slot] = new Matrix4f((Matrix4f) projField.get(null));
            Object cam = cameraField.get(null);
            // Any other value is stored as null, and use() then leaves the camera field as it is.
            CAM[slot] = (cam instanceof class_243 v) ? v : null;
        } catch (Throwable ignored) {}
    }

    /** Save the global matrices and the live camera's pose. */
    public static void begin() {
        if (!ensure()) return;
        try {
            savedView = new Matrix4f((Matrix4f) viewField.get(null));
            savedProj = new Matrix4f((Matrix4f) projField.get(null));
            savedLastViewProj = new Matrix4f((Matrix4f) lastViewProjField.get(null));
            savedCamera = cameraField.get(null);
            class_4184 live = liveCamera();
            if (live != null) {
                CameraAccessor pose = (CameraAccessor) live;
                savedPosePos = pose.starQuartet$getPosition();
                savedPoseXRot = pose.starQuartet$getXRot();
                savedPoseYRot = pose.starQuartet$getYRot();
            }
        } catch (Throwable ignored) {}
    }

    /** Swap in this slot's remembered global snapshot and camera pose. */
    public static void use(int slot) {
        // A slot that has not been captured yet is skipped and leaves the current state untouched.
        if (!ensure() || slot < 0 || slot >= SLOTS
            || VIEW[slot] == null || PROJ[slot] == null) return;
        try {
            ((Matrix4f) viewField.get(null)).set(VIEW[slot]);
            ((Matrix4f) projField.get(null)).set(PROJ[slot]);
            ((Matrix4f) lastViewProjField.get(null)).set(PROJ[slot]).mul(VIEW[slot]);
            if (CAM[slot] != null) cameraField.set(null, CAM[slot]);
            // ...and the slot's view on the real camera as well, for everything
            // that reads the camera rather than the snapshot above.
            QuadState.View v = QuadState.VIEWS[slot];
            class_4184 live = liveCamera();
            // pitch goes to X rotation and yaw to Y rotation.
            if (v != null && live != null) {
                CameraAccessor pose = (CameraAccessor) live;
                pose.starQuartet$setPosition(v.pos());
                pose.starQuartet$setXRot(v.pitch());
                pose.starQuartet$setYRot(v.yaw());
            }
        } catch (Throwable t) {
            Compat.fail("fx camera swap", t);
        }
    }

    /** Restore the saved global matrices and camera pose. */
    public static void end() {
        // end() restores only after a begin() has captured a view, and it must pair with that
        // begin().
        if (!ensure() || savedView == null) return;
        try {
            ((Matrix4f) viewField.get(null)).set(savedView);
            ((Matrix4f) projField.get(null)).set(savedProj);
            ((Matrix4f) lastViewProjField.get(null)).set(savedLastViewProj);
            if (savedCamera != null) cameraField.set(null, savedCamera);
            class_4184 live = liveCamera();
            // The pose is restored only if begin() found a live camera and saved its position.
            if (live != null && savedPosePos != null) {
                CameraAccessor pose = (CameraAccessor) live;
                pose.starQuartet$setPosition(savedPosePos);
                pose.starQuartet$setXRot(savedPoseXRot);
                pose.starQuartet$setYRot(savedPoseYRot);
            }
        } catch (Throwable t) {
            Compat.fail("fx camera restore", t);
        }
    }

    /** The real gameplay camera, or null while there is no game renderer. */
    private static class_4184 liveCamera() {
        class_310 mc = class_310.method_1551();
        return mc.field_1773 == null ? null : mc.field_1773.method_19418();
    }

    private FxCameras() {}
}
