// Stand-in of Minecraft 1.21's ClientPlayerInteractionManager (class_636): the game mode.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    public class_1934 method_2920() {
        return client.field_1724.gameMode;
    }

    public void method_2907(class_1934 mode) {
        client.field_1724.gameMode = mode;
    }
}
