// Stand-in of Minecraft 1.21's PlayerEntity (class_1657): game mode, the main hand and messages.
package net.minecraft;

public class class_1657 extends class_1297 {
    public class_1934 gameMode = class_1934.field_9215;
    public class_1799 mainHand = class_1799.EMPTY;
    /** Hand swings so far. */
    public int swings;

    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    /**
     * Ignores hand, always setting the main hand, unlike Minecraft, which honours the off hand.
     */
    public void method_6122(class_1268 hand, class_1799 stack) {
        mainHand = stack;
    }

    public void method_6104(class_1268 hand) {
        swings++;
    }

    public void method_7353(class_2561 text, boolean overlay) {
        sq.launcher.Game.show(text, overlay);
    }

    public void method_43496(class_2561 text) {
        method_7353(text, false);
    }
}
