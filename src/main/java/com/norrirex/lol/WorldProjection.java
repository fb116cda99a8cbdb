/*
 * Caches one camera frame through capture, holding the world, the camera position and the combined
 * projection-view matrix in a shared instance, then maps world points to HUD pixels against it.
 * pixel answers OUTSIDE unless the caller's world matches the captured one, and it packs both
 * coordinates into one long that x and y unpack.
 */
package com.norrirex.lol;

import java.lang.ref.WeakReference;

import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

/** Projects world points to scaled screen pixels for HUD markers. */
public final class WorldProjection {
  /**
   * -1 unpacks to x = -1, which no on-screen pixel has.
   */
  static final long OUTSIDE = -1L;
  private static final WorldProjection FRAME = new WorldProjection();

  private WeakReference<class_638> world = new WeakReference<>(null);
  private final Matrix4f transform = new Matrix4f();
  private final Vector4f clip = new Vector4f();
  private class_243 origin = class_243.field_1353;

  public static void capture(class_638 current, class_4184 camera, Matrix4fc view, Matrix4fc projection) {
    // The world is held weakly and replaced only when it changes.
    if (FRAME.world.get() != current) {
      FRAME.world = new WeakReference<>(current);
    }
    FRAME.set(camera.method_71156(), view, projection);
  }

  void set(class_243 camera, Matrix4fc view, Matrix4fc projection) {
    origin = camera;
    transform.set(projection).mul(view);
  }

  static long pixel(class_332 ctx, class_638 current, class_243 worldPoint) {
    if (current == null || current != FRAME.world.get()) return OUTSIDE;
    return FRAME.pixel(worldPoint, ctx.method_51421(), ctx.method_51443());
  }

  long pixel(class_243 point, int width, int height) {
    // Working relative to the camera keeps float precision for points far from the origin.
    clip.set((float) (point.field_1352 - origin.field_1352), (float) (point.field_1351 - origin.field_1351),
      (float) (point.field_1350 - origin.field_1350), 1.0F);
    transform.transform(clip);
    // Rejects points behind the camera or outside the clip volume.
    if (clip.w <= 0.0F || !Float.isFinite(clip.w) || Math.abs(clip.x) > clip.w
      || Math.abs(clip.y) > clip.w || Math.abs(clip.z) > clip.w) return OUTSIDE;
    // Maps -1..1 onto 0..width-1 and flips y. For example, a width of 321 with x/w = 0 gives 160.
    int x = (int) Math.round((clip.x / clip.w + 1.0) * 0.5 * (width - 1));
    int y = (int) Math.round((1.0 - clip.y / clip.w) * 0.5 * (height - 1));
    // x in the high 32 bits, y in the low 32 bits
    return ((long) x << 32) | (y & 0xFFFFFFFFL);
  }

  static int x(long pixel) {
    return (int) (pixel >>> 32);
  }

  static int y(long pixel) {
    return (int) pixel;
  }
}
