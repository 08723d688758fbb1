// Stand-in of Minecraft 1.21's RegistryByteBuf (class_9129): a growable byte buffer, written then read.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class class_9129 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private DataInputStream in() {
        // The first read snapshots the bytes, so later writes stay unread, unlike Minecraft's
        // Netty buffer.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_9129 method_52964(boolean v) {
        return io(() -> { out.writeBoolean(v); return this; });
    }

    public class_9129 method_52940(double v) {
        return io(() -> { out.writeDouble(v); return this; });
    }

    public class_9129 method_52941(float v) {
        return io(() -> { out.writeFloat(v); return this; });
    }

    public class_9129 method_10788(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
        // Modified UTF-8 with a two-byte length here; Minecraft writes a VarInt length and throws
        // EncoderException.
        return io(() -> { out.writeUTF(s); return this; });
    }

    public boolean readBoolean() {
        return io(() -> in().readBoolean());
    }

    public double readDouble() {
        return io(() -> in().readDouble());
    }

    public float readFloat() {
        return io(() -> in().readFloat());
    }

    public String method_10800(int maxLength) {
        String s = io(() -> in().readUTF());
        if (s.length() > maxLength) throw new IllegalStateException("String too big (" + s.length() + " > " + maxLength + ")");
        return s;
    }
}
