// Stand-in for the game's Camera (class_4184): position, rotation and focused entity of the view, set each frame.
package net.minecraft;

public class class_4184 {
    private boolean ready;
    private class_1937 area;
    private class_1297 focusedEntity;
    private boolean field_18719; // third person
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    // update: follow the focused entity's eye at the frame's tick progress; in third person back off up to 4 blocks
    public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickProgress) {
        this.ready = true;
        this.area = area;
        this.focusedEntity = focusedEntity;
        this.field_18719 = thirdPerson;
        float entityYaw = focusedEntity.method_36454();
        float entityPitch = focusedEntity.method_36455();
        method_19325(inverseView ? entityYaw + 180.0F : entityYaw, inverseView ? -entityPitch : entityPitch);
        double eyeHeight = focusedEntity.method_33571().field_1351 - focusedEntity.method_73189().field_1351;
        class_243 eye = focusedEntity.method_30950(tickProgress).method_1031(0.0, eyeHeight, 0.0);
        method_19322(eye);
        if (thirdPerson) {
            method_19322(eye.method_1019(look().method_1021(-clippedDistance(eye, 4.0))));
        }
    }

    // Distance the camera can move back from the eye before a block is in the way.
    private double clippedDistance(class_243 eye, double wanted) {
        // One ray from the eye, pulled 0.1 short of the hit, e.g. a wall 3.0 away gives 2.9; the
        // game casts eight slightly offset rays and keeps the shortest.
        class_243 end = eye.method_1019(look().method_1021(-wanted));
        class_3965 hit = area.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, focusedEntity));
        if (hit.method_17783() != class_239.class_240.field_1332) return wanted;
        return Math.max(0.0, Math.sqrt(eye.method_1025(hit.method_17784())) - 0.1);
    }

    // Unit vector the camera looks along.
    public class_243 look() {
        return class_243.method_1030(pitch, yaw);
    }

    // setPos
    protected void method_19322(class_243 pos) {
        this.pos = pos;
    }

    // setRotation
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    // getCameraPos
    public class_243 method_71156() { return pos; }

    // getYaw
    public float method_19330() { return yaw; }

    // getPitch
    public float method_19329() { return pitch; }

    // isReady: true once updated for a frame
    public boolean method_19332() { return ready; }

    // getFocusedEntity
    public class_1297 method_19331() { return focusedEntity; }

    // isThirdPerson
    public boolean method_19333() { return field_18719; }
}
