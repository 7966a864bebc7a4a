/*
 * Encodes and decodes unsigned big-endian (network order) integers from 1 to 8 bytes wide, and
 * byte blocks that carry a length prefix. Each operation works on three kinds of target: a byte
 * array at an offset, a ByteCollection, or a ByteInputStream or ByteOutputStream. The narrow
 * readers pad the field with leading zeros to a 4- or 8-byte word before BitAssistant decodes it.
 * That padding keeps values below 64 bits unsigned. Offset overloads report where the field ends
 * through an IntegerHolder, and the opaque readers and writers chain this: the prefix moves the
 * holder, and the body starts where the holder points.
 */
package fm;

import java.io.ByteArrayOutputStream;

/**
 * Holds no instance state. Every member is static and works only on its arguments, so calls from
 * different threads share nothing here.
 */
public class NetworkBuffer {

    /**
     * Upper bound on the scratch array in read(int, ByteInputStream). The memory held grows with
     * the bytes that actually arrive, not with a large requested count.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    /**
     * Builds a size-byte array whose last length bytes are data[offset] to data[offset + length -
     * 1], with zeros in front. This right-aligns a short big-endian field inside a 4- or 8-byte
     * word. For size 4, length 3 and data 12 34 56, the result is 00 12 34 56. length must not
     * exceed size, or the index size - length + n goes negative and the copy throws.
     */
    private static byte[] createValue(int size, byte[] data, int offset, int length) {
        byte[] buffer = new byte[size];

        int n;

        // Every byte starts at zero, so the leading size - length bytes act as high-order padding.
        for (n = 0; n < size; ++n) {
            buffer[n] = 0;
        }

        for (n = 0; n < length; ++n) {
            // The target index counts from the end: n = 0 lands at size - length, and n = length -
            // 1 lands in the last slot.
            buffer[buffer.length - length + n] = data[offset + n];
        }

        return buffer;
    }

    /**
     * Same right-aligned zero padding as the array overload, but each byte is fetched through
     * buffer.get so the source can be a ByteCollection.
     */
    private static byte[] createValue(int size, ByteCollection buffer, int offset, int length) {
        byte[] value = new byte[size];

        int n;

        for (n = 0; n < size; ++n) {
            value[n] = 0;
        }

        for (n = 0; n < length; ++n) {
            value[value.length - length + n] = buffer.get(offset + n);
        }

        return value;
    }

    /**
     * Stream form of the padding: the field is read straight into the tail of a zero-filled
     * size-byte array, with no intermediate copy.
     */
    private static byte[] createValue(int size, ByteInputStream stream, int length) throws Exception {
        byte[] buffer = new byte[size];

        int n;

        for (n = 0; n < size; ++n) {
            buffer[n] = 0;
        }

        // One read call must deliver exactly length bytes into positions size - length onward. Any
        // other count throws, so a short stream does not return a value with missing low bytes.
        if (stream.read(buffer, size - length, length) != length) {
            throw new Exception("Cannot read value beyond end of stream.");
        }

        return buffer;
    }

    /**
     * Pads to 4 bytes. This serves the widths that fit an int after zero extension (16 and 24
     * bits).
     */
    private static byte[] createValue32(ByteInputStream stream, int length) throws Exception {
        return createValue(4, stream, length);
    }

    private static byte[] createValue32(byte[] buffer, int offset, int length) {
        return createValue(4, buffer, offset, length);
    }

    private static byte[] createValue32(ByteCollection buffer, int offset, int length) {
        return createValue(4, buffer, offset, length);
    }

    /**
     * Pads to 8 bytes. This serves the widths decoded into a long (32 to 64 bits).
     */
    private static byte[] createValue64(byte[] buffer, int offset, int length) {
        return createValue(8, buffer, offset, length);
    }

    private static byte[] createValue64(ByteCollection buffer, int offset, int length) {
        return createValue(8, buffer, offset, length);
    }

    private static byte[] createValue64(ByteInputStream stream, int length) throws Exception {
        return createValue(8, stream, length);
    }

    /**
     * The two bytes go at the end of a 4-byte word and decode as an int. FF FF therefore gives
     * 65535, not the -1 a signed short would hold.
     */
    public static int fromBytes16(ByteCollection buffer, int offset) {
        return BitAssistant.toIntegerNetwork(createValue32(buffer, offset, Short.BYTES), 0);
    }

    /**
     * The array path decodes the two bytes in place through BitAssistant, with no padded copy.
     */
    public static int fromBytes16(byte[] buffer, int offset) {
        return BitAssistant.toIntegerFromShortNetwork(buffer, offset);
    }

    /**
     * Throws when the stream cannot supply both bytes in one read.
     */
    public static int fromBytes16(ByteInputStream stream) throws Exception {
        return BitAssistant.toIntegerNetwork(createValue32(stream, Short.BYTES), 0);
    }

    /**
     * Three bytes are padded with one leading zero, so 12 34 56 decodes to 0x00123456 = 1193046.
     * The result ranges from 0 to 16777215.
     */
    public static int fromBytes24(ByteCollection buffer, int offset) {
        return BitAssistant.toIntegerNetwork(createValue32(buffer, offset, 3), 0);
    }

    /**
     * Throws when the stream cannot supply all three bytes.
     */
    public static int fromBytes24(ByteInputStream stream) throws Exception {
        return BitAssistant.toIntegerNetwork(createValue32(stream, 3), 0);
    }

    /**
     * Array form of the same one-byte zero padding.
     */
    public static int fromBytes24(byte[] buffer, int offset) {
        return BitAssistant.toIntegerNetwork(createValue32(buffer, offset, 3), 0);
    }

    /**
     * The four bytes fill the low half of an 8-byte word and decode as a long. FF FF FF FF gives
     * 4294967295 instead of -1.
     */
    public static long fromBytes32(ByteInputStream stream) throws Exception {
        return BitAssistant.toLongNetwork(createValue64(stream, Integer.BYTES), 0);
    }

    /**
     * The array path reads the four bytes in place through BitAssistant, with no padded copy.
     */
    public static long fromBytes32(byte[] buffer, int offset) {
        return BitAssistant.toLongFromIntegerNetwork(buffer, offset);
    }

    /**
     * Same zero padding to 8 bytes as the stream form, read from the collection.
     */
    public static long fromBytes32(ByteCollection buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, Integer.BYTES), 0);
    }

    /**
     * Five bytes sit behind three zero bytes. The largest value, all FF, is 2^40 - 1 =
     * 1099511627775.
     */
    public static long fromBytes40(ByteCollection buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, 5), 0);
    }

    /**
     * Array form of the five-byte read.
     */
    public static long fromBytes40(byte[] buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, 5), 0);
    }

    /**
     * Throws when fewer than five bytes arrive.
     */
    public static long fromBytes40(ByteInputStream stream) throws Exception {
        return BitAssistant.toLongNetwork(createValue64(stream, 5), 0);
    }

    /**
     * Six bytes sit behind two zero bytes, giving 0 to 2^48 - 1.
     */
    public static long fromBytes48(ByteCollection buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, 6), 0);
    }

    public static long fromBytes48(byte[] buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, 6), 0);
    }

    /**
     * Throws when fewer than six bytes arrive.
     */
    public static long fromBytes48(ByteInputStream stream) throws Exception {
        return BitAssistant.toLongNetwork(createValue64(stream, 6), 0);
    }

    /**
     * Seven bytes sit behind one zero byte, so the sign bit of the long stays clear.
     */
    public static long fromBytes56(ByteInputStream stream) throws Exception {
        return BitAssistant.toLongNetwork(createValue64(stream, 7), 0);
    }

    public static long fromBytes56(byte[] buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, 7), 0);
    }

    public static long fromBytes56(ByteCollection buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, 7), 0);
    }

    /**
     * All eight bytes fill the word with no padding. A first byte of 80 or above therefore gives a
     * negative long, since no wider primitive exists to keep it unsigned.
     */
    public static long fromBytes64(ByteInputStream stream) throws Exception {
        return BitAssistant.toLongNetwork(createValue64(stream, Long.BYTES), 0);
    }

    /**
     * The array path decodes the eight bytes in place.
     */
    public static long fromBytes64(byte[] buffer, int offset) {
        return BitAssistant.toLongNetwork(buffer, offset);
    }

    public static long fromBytes64(ByteCollection buffer, int offset) {
        return BitAssistant.toLongNetwork(createValue64(buffer, offset, Long.BYTES), 0);
    }

    public static int fromBytes8(byte[] buffer, int offset) {
        // The mask undoes the sign extension of the cast from byte, so bytes 80 to FF come back as
        // 128 to 255, as from the wider readers and the stream reader.
        return buffer[offset] & 0xFF;
    }

    /**
     * Same masking as the array form, reading through ByteCollection.get.
     */
    public static int fromBytes8(ByteCollection buffer, int offset) {
        return buffer.get(offset) & 0xFF;
    }

    /**
     * Returns the stream's read result unchanged and does no end check here. readOpaque8 treats a
     * negative result as having no value.
     */
    public static int fromBytes8(ByteInputStream stream) {
        return stream.read();
    }

    /**
     * Returns length bytes from offset as given by BitAssistant.subArray. The caller is not told
     * where the field ends.
     */
    public static byte[] read(int length, byte[] buffer, int offset) {
        return BitAssistant.subArray(buffer, offset, length);
    }

    /**
     * offsetAfter is set to offset + length before the slice is taken, so a caller chaining fields
     * resumes right after these bytes.
     */
    public static byte[] read(int length, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + length);
        return BitAssistant.subArray(buffer, offset, length);
    }

    /**
     * ByteCollection form, where getRange supplies the bytes and the holder advances by length.
     */
    public static byte[] read(int length, ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + length);
        return buffer.getRange(offset, length);
    }

    /**
     * Reads up to count bytes and returns what arrived. The result is shorter than count, without
     * an exception, when the stream stops early. count must not be negative, because the scratch
     * array size would then be negative and the allocation throws. A count of 0 gives an empty
     * array without touching the stream.
     */
    public static byte[] read(int count, ByteInputStream input) {
        // Example: count 20000 gives an 8192-byte scratch array, then reads of 8192, 8192 and 3616
        // while the stream keeps up.
        byte[] chunk = new byte[Math.min(count, READ_CHUNK_SIZE)];
        ByteArrayOutputStream output = new ByteArrayOutputStream(chunk.length);

        int remaining = count;
        while (remaining > 0) {
            // Each request is capped at what is still owed, so the last pass asks for only the
            // remainder.
            final int length = input.read(chunk, 0, Math.min(remaining, chunk.length));
            // A zero or negative count from the stream ends the loop, and the bytes gathered so
            // far are returned.
            if (length <= 0) {
                break;
            }
            output.write(chunk, 0, length);
            // Counting down by the length actually read handles a stream that returns fewer bytes
            // than requested.
            remaining -= length;
        }

        return output.toByteArray();
    }

    /**
     * Holder-less ByteCollection slice, where the caller must work out the next offset as offset +
     * length.
     */
    public static byte[] read(int length, ByteCollection buffer, int offset) {
        return buffer.getRange(offset, length);
    }

    /**
     * Stream overloads take no offset or holder; they delegate to the matching fromBytes reader.
     */
    public static int read16(ByteInputStream stream) throws Exception {
        return fromBytes16(stream);
    }

    /**
     * Wraps the holder form with a throwaway IntegerHolder, and only the value reaches the caller.
     * Use the holder overload to learn where the next field starts. The same pattern repeats in
     * every two-argument read, readOpaque and write overload below.
     */
    public static int read16(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        int result = read16(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Sets offsetAfter to offset + 2, so offset 10 gives 12, then decodes the two bytes at offset.
     */
    public static int read16(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 2);
        return fromBytes16(buffer, offset);
    }

    /**
     * Collection form: advances by 2 and decodes through the padded path.
     */
    public static int read16(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 2);
        return fromBytes16(buffer, offset);
    }

    public static int read16(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        int result = read16(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Throws when the stream lacks three bytes.
     */
    public static int read24(ByteInputStream stream) throws Exception {
        return fromBytes24(stream);
    }

    public static int read24(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        int result = read24(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Advances by 3 and returns a value from 0 to 16777215.
     */
    public static int read24(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 3);
        return fromBytes24(buffer, offset);
    }

    /**
     * Array form: advances by 3 and decodes through the padded path.
     */
    public static int read24(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 3);
        return fromBytes24(buffer, offset);
    }

    public static int read24(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        int result = read24(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static long read32(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read32(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Advances by 4 and returns the unsigned 32-bit value as a long.
     */
    public static long read32(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 4);
        return fromBytes32(buffer, offset);
    }

    public static long read32(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read32(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Collection form: advances by 4.
     */
    public static long read32(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 4);
        return fromBytes32(buffer, offset);
    }

    /**
     * Throws when fewer than four bytes arrive.
     */
    public static long read32(ByteInputStream stream) throws Exception {
        return fromBytes32(stream);
    }

    public static long read40(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read40(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static long read40(ByteInputStream stream) throws Exception {
        return fromBytes40(stream);
    }

    /**
     * Advances by 5.
     */
    public static long read40(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 5);
        return fromBytes40(buffer, offset);
    }

    /**
     * Array form: advances by 5.
     */
    public static long read40(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 5);
        return fromBytes40(buffer, offset);
    }

    public static long read40(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read40(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Advances by 6.
     */
    public static long read48(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 6);
        return fromBytes48(buffer, offset);
    }

    public static long read48(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read48(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static long read48(ByteInputStream stream) throws Exception {
        return fromBytes48(stream);
    }

    /**
     * Array form: advances by 6.
     */
    public static long read48(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 6);
        return fromBytes48(buffer, offset);
    }

    public static long read48(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read48(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Advances by 7.
     */
    public static long read56(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 7);
        return fromBytes56(buffer, offset);
    }

    public static long read56(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read56(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static long read56(ByteInputStream stream) throws Exception {
        return fromBytes56(stream);
    }

    /**
     * Array form: advances by 7.
     */
    public static long read56(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 7);
        return fromBytes56(buffer, offset);
    }

    public static long read56(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read56(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static long read64(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read64(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static long read64(ByteInputStream stream) throws Exception {
        return fromBytes64(stream);
    }

    public static long read64(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        long result = read64(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Advances by 8. The value can be negative when the top bit is set.
     */
    public static long read64(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 8);
        return fromBytes64(buffer, offset);
    }

    /**
     * Collection form: advances by 8.
     */
    public static long read64(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 8);
        return fromBytes64(buffer, offset);
    }

    /**
     * Advances by 1 and returns 0 to 255, because fromBytes8 masks the byte.
     */
    public static int read8(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 1);
        return fromBytes8(buffer, offset);
    }

    public static int read8(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        int result = read8(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Array form: advances by 1.
     */
    public static int read8(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        offsetAfter.setValue(offset + 1);
        return fromBytes8(buffer, offset);
    }

    public static int read8(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        int result = read8(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Passes through the stream's read result, which can be negative.
     */
    public static int read8(ByteInputStream stream) {
        return fromBytes8(stream);
    }

    public static byte[] readOpaque16(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque16(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Reads a 2-byte length, then that many bytes. read16 moves offsetAfter past the prefix, that
     * position becomes the body start, and read then moves the holder past the body. With offset
     * 10 and prefix 00 03, the body is bytes 12 to 14 and offsetAfter ends at 15.
     */
    public static byte[] readOpaque16(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        int length = read16(buffer, offset, offsetAfter);
        byte[] result = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return result;
    }

    public static byte[] readOpaque16(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque16(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Stream form, which collects the body with read(int, ByteInputStream). The result can hold
     * fewer bytes than the prefix states if the stream ends first.
     */
    public static byte[] readOpaque16(ByteInputStream stream) throws Exception {
        int length = read16(stream);

        // A negative length returns null before read is reached, because the chunk allocation
        // there would throw on a negative count.
        if (length < 0) {
            return null;
        }

        return read(length, stream);
    }

    /**
     * Array form of the same prefix-then-body chain through one holder.
     */
    public static byte[] readOpaque16(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        int length = read16(buffer, offset, offsetAfter);
        byte[] result = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return result;
    }

    /**
     * The 3-byte prefix allows a body of up to 16777215 bytes. The holder moves past the prefix
     * and then past the body.
     */
    public static byte[] readOpaque24(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        int length = read24(buffer, offset, offsetAfter);
        byte[] data = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return data;
    }

    /**
     * read24 throws if the stream lacks the three prefix bytes. A body shorter than the prefix
     * states comes back short rather than failing.
     */
    public static byte[] readOpaque24(ByteInputStream stream) throws Exception {
        int length = read24(stream);

        if (length < 0) {
            return null;
        }

        return read(length, stream);
    }

    public static byte[] readOpaque24(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque24(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Collection form of the 3-byte prefix chain.
     */
    public static byte[] readOpaque24(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        int length = read24(buffer, offset, offsetAfter);
        byte[] data = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return data;
    }

    public static byte[] readOpaque24(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque24(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * The 32-bit length comes back as a long. The int cast turns lengths of 2^31 and above into
     * negatives, which the check below returns as null.
     */
    public static byte[] readOpaque32(ByteInputStream stream) throws Exception {
        int length = (int) read32(stream);

        if (length < 0) {
            return null;
        }

        return read(length, stream);
    }

    public static byte[] readOpaque32(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque32(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static byte[] readOpaque32(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque32(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Same int cast of the unsigned 32-bit length as the stream form, chained through the holder.
     */
    public static byte[] readOpaque32(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        int length = (int) read32(buffer, offset, offsetAfter);
        byte[] result = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return result;
    }

    /**
     * Collection form of the 4-byte prefix chain.
     */
    public static byte[] readOpaque32(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        int length = (int) read32(buffer, offset, offsetAfter);
        byte[] result = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return result;
    }

    /**
     * A 1-byte length from 0 to 255 comes first, then the body. With offset 0 and prefix 02, the
     * body is bytes 1 and 2 and offsetAfter ends at 3.
     */
    public static byte[] readOpaque8(ByteCollection buffer, int offset, IntegerHolder offsetAfter) {
        int length = read8(buffer, offset, offsetAfter);
        byte[] result = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return result;
    }

    /**
     * A negative length here comes from the stream's read result via fromBytes8, not from the
     * stored prefix byte.
     */
    public static byte[] readOpaque8(ByteInputStream stream) {
        final int length = read8(stream);

        if (length < 0) {
            return null;
        }

        return read(length, stream);
    }

    public static byte[] readOpaque8(byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque8(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    public static byte[] readOpaque8(ByteCollection buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        byte[] result = readOpaque8(buffer, offset, holder);
        offsetAfter = holder.getValue();
        return result;
    }

    /**
     * Array form of the 1-byte prefix chain.
     */
    public static byte[] readOpaque8(byte[] buffer, int offset, IntegerHolder offsetAfter) {
        int length = read8(buffer, offset, offsetAfter);
        byte[] result = read(length, buffer, offsetAfter.getValue(), offsetAfter);
        return result;
    }

    /**
     * Two-byte network-order encoding from BitAssistant, the inverse of fromBytes16.
     */
    public static byte[] toBytes16(int value) {
        return BitAssistant.getShortBytesFromIntegerNetwork(value);
    }

    /**
     * Takes the 4-byte network-order form and keeps the bytes from index 1 on, so 0x00123456 gives
     * 12 34 56. Bits above the low 24 are dropped.
     */
    public static byte[] toBytes24(int value) {
        return BitAssistant.subArray(BitAssistant.getIntegerBytesNetwork(value), 1);
    }

    /**
     * Four-byte network-order encoding of a long, the inverse of fromBytes32.
     */
    public static byte[] toBytes32(long value) {
        return BitAssistant.getIntegerBytesFromLongNetwork(value);
    }

    /**
     * Keeps the last 5 of the 8 network-order bytes, starting at index 3, so only the low 40 bits
     * are written.
     */
    public static byte[] toBytes40(long value) {
        return BitAssistant.subArray(BitAssistant.getLongBytesNetwork(value), 3);
    }

    /**
     * Keeps the last 6 of the 8 bytes, starting at index 2, for the low 48 bits.
     */
    public static byte[] toBytes48(long value) {
        return BitAssistant.subArray(BitAssistant.getLongBytesNetwork(value), 2);
    }

    /**
     * Keeps the last 7 of the 8 bytes, starting at index 1, for the low 56 bits.
     */
    public static byte[] toBytes56(long value) {
        return BitAssistant.subArray(BitAssistant.getLongBytesNetwork(value), 1);
    }

    /**
     * All eight bytes are written with no trimming.
     */
    public static byte[] toBytes64(long value) {
        return BitAssistant.getLongBytesNetwork(value);
    }

    /**
     * The cast keeps only the low 8 bits: 255 gives FF, 256 gives 00 and 300 gives 2C.
     */
    public static byte[] toBytes8(int value) {
        return new byte[]{(byte) value};
    }

    /** writes the bytes to the stream */
    public static void write(byte[] data, ByteOutputStream stream) {
        stream.write(data);
    }

    /** appends the bytes to the buffer */
    public static void write(byte[] data, ByteCollection buffer) {
        buffer.addRange(data);
    }

    /** copies the bytes into the buffer at the offset */
    public static void write(byte[] smallerBuffer, byte[] largerBuffer, int offset, IntegerHolder offsetAfter) {
        // Copies the whole smaller array to offset. The larger buffer must have room for offset
        // plus that length.
        BitAssistant.copy(smallerBuffer, 0, largerBuffer, offset, ArrayExtensions.getLength(smallerBuffer));
        // The holder then points just past the copied bytes, so offset 4 with 3 bytes gives 7.
        offsetAfter.setValue(offset + ArrayExtensions.getLength(smallerBuffer));
    }

    /** copies the bytes into the buffer at the offset */
    public static void write(byte[] smallerBuffer, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write(smallerBuffer, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Encodes the value, then copies it at offset, advancing the holder by 2.
     */
    public static void write16(int value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes16(value), buffer, offset, offsetAfter);
    }

    /**
     * Appends the two bytes to the end of the collection.
     */
    public static void write16(int value, ByteCollection buffer) {
        write(toBytes16(value), buffer);
    }

    /**
     * Writes the two encoded bytes to the stream in one call.
     */
    public static void write16(int value, ByteOutputStream stream) {
        write(toBytes16(value), stream);
    }

    public static void write16(int value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write16(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void write24(int value, ByteOutputStream stream) {
        write(toBytes24(value), stream);
    }

    public static void write24(int value, ByteCollection buffer) {
        write(toBytes24(value), buffer);
    }

    /**
     * Copies three bytes at offset and advances the holder by 3.
     */
    public static void write24(int value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes24(value), buffer, offset, offsetAfter);
    }

    public static void write24(int value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write24(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * value is a long, so unsigned values up to 4294967295 can be passed. Copies four bytes and
     * advances by 4.
     */
    public static void write32(long value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes32(value), buffer, offset, offsetAfter);
    }

    public static void write32(long value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write32(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void write32(long value, ByteCollection buffer) {
        write(toBytes32(value), buffer);
    }

    public static void write32(long value, ByteOutputStream stream) {
        write(toBytes32(value), stream);
    }

    public static void write40(long value, ByteCollection buffer) {
        write(toBytes40(value), buffer);
    }

    public static void write40(long value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write40(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Copies five bytes at offset and advances by 5.
     */
    public static void write40(long value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes40(value), buffer, offset, offsetAfter);
    }

    public static void write40(long value, ByteOutputStream stream) {
        write(toBytes40(value), stream);
    }

    /**
     * Copies six bytes at offset and advances by 6.
     */
    public static void write48(long value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes48(value), buffer, offset, offsetAfter);
    }

    public static void write48(long value, ByteCollection buffer) {
        write(toBytes48(value), buffer);
    }

    public static void write48(long value, ByteOutputStream stream) {
        write(toBytes48(value), stream);
    }

    public static void write48(long value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write48(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void write56(long value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write56(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Copies seven bytes at offset and advances by 7.
     */
    public static void write56(long value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes56(value), buffer, offset, offsetAfter);
    }

    public static void write56(long value, ByteOutputStream stream) {
        write(toBytes56(value), stream);
    }

    public static void write56(long value, ByteCollection buffer) {
        write(toBytes56(value), buffer);
    }

    public static void write64(long value, ByteOutputStream stream) {
        write(toBytes64(value), stream);
    }

    public static void write64(long value, ByteCollection buffer) {
        write(toBytes64(value), buffer);
    }

    public static void write64(long value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write64(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Copies eight bytes at offset and advances by 8.
     */
    public static void write64(long value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes64(value), buffer, offset, offsetAfter);
    }

    public static void write8(int value, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        write8(value, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Writes only the low byte of value, and the holder advances by 1.
     */
    public static void write8(int value, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write(toBytes8(value), buffer, offset, offsetAfter);
    }

    public static void write8(int value, ByteCollection buffer) {
        write(toBytes8(value), buffer);
    }

    public static void write8(int value, ByteOutputStream stream) {
        write(toBytes8(value), stream);
    }

    public static void writeOpaque16(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque16(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Writes the length prefix first and the body second, the order in which readOpaque16 takes
     * them back.
     */
    public static void writeOpaque16(byte[] opaqueData, ByteOutputStream stream) {
        // The prefix is 2 bytes, so the data must be at most 65535 bytes for the prefix to hold
        // its length.
        write16(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    /**
     * Chains through the holder: write16 moves it past the prefix, the body is copied from there,
     * and the holder ends past the body. For 3 bytes at offset 0, the prefix fills 0 to 1, the
     * body fills 2 to 4, and offsetAfter ends at 5.
     */
    public static void writeOpaque16(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write16(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    /**
     * Appends the prefix, then the body, to the collection.
     */
    public static void writeOpaque16(byte[] opaqueData, ByteCollection buffer) {
        write16(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    /**
     * With a 3-byte prefix, the data must be at most 16777215 bytes for the prefix to hold its
     * length.
     */
    public static void writeOpaque24(byte[] opaqueData, ByteCollection buffer) {
        write24(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    public static void writeOpaque24(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque24(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void writeOpaque24(byte[] opaqueData, ByteOutputStream stream) {
        write24(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    /**
     * Prefix fills 3 bytes at offset, and the body follows at the position the holder then shows.
     */
    public static void writeOpaque24(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write24(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    /**
     * The int length widens to long for write32. The body starts 4 bytes after offset.
     */
    public static void writeOpaque32(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write32(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    public static void writeOpaque32(byte[] opaqueData, ByteCollection buffer) {
        write32(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    public static void writeOpaque32(byte[] opaqueData, ByteOutputStream stream) {
        write32(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    public static void writeOpaque32(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque32(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Any array length fits in the 5-byte prefix. The body starts 5 bytes after offset.
     */
    public static void writeOpaque40(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write40(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    public static void writeOpaque40(byte[] opaqueData, ByteOutputStream stream) {
        write40(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    public static void writeOpaque40(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque40(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void writeOpaque40(byte[] opaqueData, ByteCollection buffer) {
        write40(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    /**
     * 6-byte prefix, with the body 6 bytes after offset.
     */
    public static void writeOpaque48(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write48(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    public static void writeOpaque48(byte[] opaqueData, ByteOutputStream stream) {
        write48(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    public static void writeOpaque48(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque48(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void writeOpaque48(byte[] opaqueData, ByteCollection buffer) {
        write48(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    public static void writeOpaque56(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque56(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    public static void writeOpaque56(byte[] opaqueData, ByteCollection buffer) {
        write56(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    public static void writeOpaque56(byte[] opaqueData, ByteOutputStream stream) {
        write56(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    /**
     * 7-byte prefix, with the body 7 bytes after offset.
     */
    public static void writeOpaque56(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write56(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    public static void writeOpaque64(byte[] opaqueData, ByteCollection buffer) {
        write64(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    public static void writeOpaque64(byte[] opaqueData, ByteOutputStream stream) {
        write64(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }

    /**
     * 8-byte prefix, with the body 8 bytes after offset.
     */
    public static void writeOpaque64(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write64(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    public static void writeOpaque64(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque64(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * With a 1-byte prefix, the data must be at most 255 bytes, since toBytes8 keeps only the low
     * 8 bits of the length.
     */
    public static void writeOpaque8(byte[] opaqueData, ByteCollection buffer) {
        write8(ArrayExtensions.getLength(opaqueData), buffer);
        write(opaqueData, buffer);
    }

    public static void writeOpaque8(byte[] opaqueData, byte[] buffer, int offset) {
        int offsetAfter = 0;
        IntegerHolder holder = new IntegerHolder(offsetAfter);
        writeOpaque8(opaqueData, buffer, offset, holder);
        offsetAfter = holder.getValue();
    }

    /**
     * Prefix byte at offset, then the body from offset + 1. The holder ends at offset + 1 + data
     * length.
     */
    public static void writeOpaque8(byte[] opaqueData, byte[] buffer, int offset, IntegerHolder offsetAfter) {
        write8(ArrayExtensions.getLength(opaqueData), buffer, offset, offsetAfter);
        write(opaqueData, buffer, offsetAfter.getValue(), offsetAfter);
    }

    /**
     * Stream form of the 1-byte prefix, written before the body in that order.
     */
    public static void writeOpaque8(byte[] opaqueData, ByteOutputStream stream) {
        write8(ArrayExtensions.getLength(opaqueData), stream);
        write(opaqueData, stream);
    }
}
