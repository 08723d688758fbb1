// Stand-in of Minecraft 1.21's PacketCodec (class_9139).
package net.minecraft;

public interface class_9139<B, T> {
    void encode(B buf, T value);

    T decode(B buf);
}
