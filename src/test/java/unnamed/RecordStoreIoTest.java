/*
 * Checks RecordStoreIo against MicroEmulator's in-memory record store: saving and loading go
 * through record 1, and arrays and vectors of arrays round-trip through DataOutputStream and
 * DataInputStream. Type codes pair as 0 boolean, 1 byte, 2 short, 3 int and 4 String. The store
 * manager is set once for the class, so stores persist across test methods and store names must
 * stay distinct between tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStoreIoTest {

    @BeforeClass
    public static void setUpRecordStore() {
        new org.microemu.app.Common(null).setRecordStoreManager(new org.microemu.util.MemoryRecordStoreManager());
    }

    /**
     * Reads from the first byte of everything written so far.
     */
    private static DataInputStream in(ByteArrayOutputStream bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void savesIntoRecordOneAndOverwritesIt() {
        // A new store takes id 7's bytes as its first record, which loads as record 1.
        RecordStoreIo.saveRecord("save", new byte[] {1, 2}, 7);
        assertArrayEquals(new byte[] {1, 2}, RecordStoreIo.loadRecord("save", 1));
        // Id 1 overwrites the existing record in place.
        RecordStoreIo.saveRecord("save", new byte[] {3, 4, 5}, 1);
        assertArrayEquals(new byte[] {3, 4, 5}, RecordStoreIo.loadRecord("save", 1));
        // An unknown id in a store that has a record is printed and dropped.
        RecordStoreIo.saveRecord("save", new byte[] {6}, 7);
        assertArrayEquals(new byte[] {3, 4, 5}, RecordStoreIo.loadRecord("save", 1));
    }

    @Test
    public void loadingFromAMissingStoreReturnsNull() {
        // A store that was never created gives null, not an exception.
        assertNull(RecordStoreIo.loadRecord("missing", 1));
    }

    @Test
    public void typedArraysRoundTrip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        RecordStoreIo.writeArray(out, new boolean[] {true, false}, 0);
        RecordStoreIo.writeArray(out, new byte[] {-3, 9}, 1);
        RecordStoreIo.writeArray(out, new short[] {-300, 2}, 2);
        RecordStoreIo.writeArray(out, new int[] {70000, -1}, 3);
        RecordStoreIo.writeArray(out, new String[] {"a", "bc"}, 4);
        // An empty array round-trips as empty, which is distinct from the null that -1 gives.
        RecordStoreIo.writeArray(out, new int[0], 3);
        // Raw bytes after the arrays: -1 read in place of an array gives null, 2 is followed by no
        // elements for the unknown code 9, and 42 marks where reading must stop.
        out.writeByte(-1);
        out.writeByte(2);
        out.writeByte(42);
        DataInputStream in = in(bytes);
        assertArrayEquals(new boolean[] {true, false}, (boolean[]) RecordStoreIo.readArray(in, 0));
        assertArrayEquals(new byte[] {-3, 9}, (byte[]) RecordStoreIo.readArray(in, 1));
        assertArrayEquals(new short[] {-300, 2}, (short[]) RecordStoreIo.readArray(in, 2));
        assertArrayEquals(new int[] {70000, -1}, (int[]) RecordStoreIo.readArray(in, 3));
        assertArrayEquals(new String[] {"a", "bc"}, (String[]) RecordStoreIo.readArray(in, 4));
        assertArrayEquals(new int[0], (int[]) RecordStoreIo.readArray(in, 3));
        assertNull(RecordStoreIo.readArray(in, 3));
        // Code 9 consumes only one byte and returns null, as the 42 read next confirms.
        assertNull(RecordStoreIo.readArray(in, 9));
        assertEquals(42, in.readByte());
    }

    @Test
    public void vectorsOfArraysRoundTrip() throws Exception {
        Vector ints = new Vector();
        ints.addElement(new int[] {1, 2, 3});
        ints.addElement(new int[] {4, 5, 6});
        Vector strings = new Vector();
        strings.addElement(new String[] {"x", "y"});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        RecordStoreIo.writeVector(out, ints, 3);
        // 26 bytes is the six ints' 24 bytes plus two bytes of header.
        assertEquals(26, bytes.size());
        RecordStoreIo.writeVector(out, strings, 4);
        int before = bytes.size();
        RecordStoreIo.writeVector(out, new Vector(), 3);
        // An empty vector costs exactly one byte and reads back as an empty Vector, not null.
        assertEquals(before + 1, bytes.size());
        DataInputStream in = in(bytes);
        Vector readInts = RecordStoreIo.readVector(in, 3);
        assertEquals(2, readInts.size());
        assertArrayEquals(new int[] {1, 2, 3}, (int[]) readInts.elementAt(0));
        assertArrayEquals(new int[] {4, 5, 6}, (int[]) readInts.elementAt(1));
        Vector readStrings = RecordStoreIo.readVector(in, 4);
        assertEquals(1, readStrings.size());
        assertArrayEquals(new String[] {"x", "y"}, (String[]) readStrings.elementAt(0));
        assertEquals(0, RecordStoreIo.readVector(in, 3).size());
    }
}
