// Stand-in for the game's GameRenderer (class_757): owns the camera, recomputes the crosshair target, builds the view matrices.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_757 {
    private final class_4184 camera = new class_4184();
    /**
     * Used as is here; the game works out the field of view each frame from the option and from
     * effects such as sprinting or being underwater.
     */
    public float fov = 70.0F;
    public float viewDistance = 512.0F;

    // getCamera
    public class_4184 method_19418() { return camera; }

    // updateCrosshairTarget: ray from the camera entity's eye along its look, blocks within block range,
    // then hittable entities nearer than that block within entity range; the result goes to the client.
    public void method_3190(float tickProgress) {
        class_310 mc = class_310.method_1551();
        class_1297 viewer = mc.method_1560();
        if (viewer == null || mc.field_1687 == null || mc.field_1724 == null) return;
        double blockRange = mc.field_1724.method_55754();
        double entityRange = mc.field_1724.method_55755();
        class_239 block = viewer.method_5745(blockRange, tickProgress, false);
        class_243 eye = viewer.method_33571();
        class_243 reach = viewer.method_5828(tickProgress).method_1021(entityRange);
        double limit = entityRange * entityRange;
        if (block.method_17783() == class_239.class_240.field_1332) {
            limit = Math.min(limit, eye.method_1025(block.method_17784()));
        }
        class_3966 entity = class_1675.method_18075(viewer, eye, eye.method_1019(reach),
            viewer.method_5829().method_18804(reach).method_1014(1.0),
            e -> !e.method_7325() && e.method_5863(), limit);
        // Only the crosshair target is set here; the game also sets the client's targeted entity
        // from it.
        mc.field_1765 = entity != null ? entity : block;
    }

    // Perspective projection for a screen of the given size (fov in degrees, OpenGL clip space).
    public Matrix4f projection(int width, int height) {
        return new Matrix4f().perspective((float) Math.toRadians(fov), width / (float) Math.max(1, height), 0.05F, viewDistance);
    }

    // Camera rotation as a view matrix for camera-relative points (yaw 0 looks to +Z, positive pitch looks down).
    public Matrix4f view() {
        return new Matrix4f().rotationX((float) Math.toRadians(camera.method_19329()))
            .rotateY((float) Math.toRadians(camera.method_19330() + 180.0F));
    }

    // The world part of a frame, for the start program to call before the HUD: updates the camera from the
    // camera entity and the perspective option, then hands the matrices to the world renderer.
    public void standinRenderWorld(class_9779 ticks, int width, int height) {
        class_310 mc = class_310.method_1551();
        class_1297 viewer = mc.method_1560();
        if (viewer == null || mc.field_1687 == null) return;
        class_5498 perspective = mc.field_1690.method_31044();
        camera.method_19321(mc.field_1687, viewer, !perspective.method_31034(), perspective.method_31035(),
            ticks.method_60637(true));
        Matrix4f projection = projection(width, height);
        mc.field_1769.method_22710(new class_9922(), ticks, true, camera, view(), projection, new Matrix4f(projection),
            new GpuBufferSlice(0, 0), new Vector4f(), true);
    }
}
