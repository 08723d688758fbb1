// Stand-in of Minecraft 1.21's Camera (class_4184): follows the focused entity's eyes.
package net.minecraft;

public class class_4184 {
    private class_243 field_18712 = new class_243(0, 0, 0);
    private float field_18717;
    private float field_18718;
    private boolean field_18719;

    /**
     * Ignores area and inverseView; Minecraft's also pulls the camera back in third person, this
     * never does.
     */
    public void method_19321(class_1922 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        field_18719 = thirdPerson;
        method_19325(focused.method_5705(tickDelta), focused.method_5695(tickDelta));
        method_19322(focused.method_5836(tickDelta));
    }

    protected void method_19322(class_243 pos) {
        field_18712 = pos;
    }

    protected void method_19325(float yaw, float pitch) {
        field_18718 = yaw;
        field_18717 = pitch;
    }

    public class_243 method_19326() {
        return field_18712;
    }

    public float method_19330() {
        return field_18718;
    }

    public float method_19329() {
        return field_18717;
    }

    public boolean method_19333() {
        return field_18719;
    }
}
