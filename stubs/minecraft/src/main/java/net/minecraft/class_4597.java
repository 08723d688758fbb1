// Stand-in of Minecraft 1.21's VertexConsumerProvider (class_4597).
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
    }
}
