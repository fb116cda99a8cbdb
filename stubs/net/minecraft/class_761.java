// Stand-in for the game's WorldRenderer (class_761): keeps the camera and matrices of the last world frame; no GPU drawing.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.norrirex.lol.WorldProjection;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_761 {
    public class_4184 camera;
    public final Matrix4f positionMatrix = new Matrix4f();
    public final Matrix4f basicProjectionMatrix = new Matrix4f();
    public final Matrix4f projectionMatrix = new Matrix4f();
    public int frames;

    // render: the world pass of one frame
    public void method_22710(class_9922 allocator, class_9779 ticks, boolean blockOutlines, class_4184 camera,
            Matrix4f positionMatrix, Matrix4f basicProjectionMatrix, Matrix4f projectionMatrix,
            GpuBufferSlice terrainFog, Vector4f fogColor, boolean renderSky) {
        // Mixins are not applied to stand-ins: this is the capture the project's HEAD hook on this method performs.
        WorldProjection.capture(class_310.method_1551().field_1687, camera, positionMatrix, basicProjectionMatrix);
        this.camera = camera;
        this.positionMatrix.set(positionMatrix);
        this.basicProjectionMatrix.set(basicProjectionMatrix);
        this.projectionMatrix.set(projectionMatrix);
        frames++;
    }
}
