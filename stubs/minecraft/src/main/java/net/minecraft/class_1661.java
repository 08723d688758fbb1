// Stand-in of Minecraft 1.21's PlayerInventory (class_1661): the hotbar slot the scroll wheel moves.
package net.minecraft;

public class class_1661 {
    public int field_7545;

    public void method_7373(double amount) {
        field_7545 = Math.floorMod(field_7545 - (int) Math.signum(amount), 9);
    }
}
