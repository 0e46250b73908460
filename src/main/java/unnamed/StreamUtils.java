/*
 * Reads and writes length-prefixed strings and ints. The read methods here use little-endian byte
 * order and store each char plus one. writePackedString writes a big-endian int length and
 * big-endian chars, which matches readCharString rather than readPackedString.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StreamUtils {

    // little-endian 32-bit length, then each char as a little-endian 16-bit value stored plus one
    public static StringBuffer readPackedString(DataInputStream dataInputStream) throws IOException {
        final int byte0 = dataInputStream.readUnsignedByte();
        final int byte1 = dataInputStream.readUnsignedByte();
        final int byte2 = dataInputStream.readUnsignedByte();
        final int highHalf = (dataInputStream.readUnsignedByte() << 8) + byte2;
        // Bytes 03 00 00 00 give length 3; if the last byte is 0x80 or more the int turns negative
        // and the loop reads no chars.
        final int length = (highHalf << 16) + (byte1 << 8) + byte0;
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            final int lowByte = dataInputStream.readUnsignedByte();
            // Bytes 0x42 0x00 yield the char value 0x41, since each stored value is one more than
            // the char.
            sb.append((char)(((dataInputStream.readUnsignedByte() << 8) + lowByte) - 1));
        }
        return sb;
    }

    public static int readPackedInt(DataInputStream dataInputStream) throws IOException {
        final int byte0 = dataInputStream.readUnsignedByte();
        final int byte1 = dataInputStream.readUnsignedByte();
        final int byte2 = dataInputStream.readUnsignedByte();
        final int highHalf = (dataInputStream.readUnsignedByte() << 8) + byte2;
        return (highHalf << 16) + (byte1 << 8) + byte0;
    }

    public static void writePackedString(final DataOutputStream dataOutputStream, final String s) throws IOException {
        dataOutputStream.writeInt(s.length());
        for (int i = 0; i < s.length(); ++i) {
            dataOutputStream.writeChar(s.charAt(i));
        }
    }

    public static StringBuffer readCharString(DataInputStream dataInputStream) throws IOException {
        StringBuffer sb = new StringBuffer();
        // Reads the format writePackedString produces: readInt length, then that many readChar
        // values.
        int length = dataInputStream.readInt();
        for(int i=0; i<length; i++) {
            char c = dataInputStream.readChar();
            sb.append(c);
        }
        return sb;
    }
}
