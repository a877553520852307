/*
 * Persists byte records in MIDP record stores and serializes primitive and String arrays, and
 * vectors of int or String arrays, to data streams. Each count is written as one byte ahead of the
 * values. The stream does not record the type, so a reader must be given the same type code that
 * was used to write. I/O failures are printed rather than thrown, and the readers then return
 * null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class RecordStoreIo {

    /**
     * Opens the store, creating it if absent. An empty store gets the data appended as a new
     * record whose id the store assigns, so recordId is ignored on that first save. A non-empty
     * store has record recordId overwritten, so that id must already exist there; otherwise the
     * error is only printed. The finally block closes the store even when writing fails.
     */
    public static void saveRecord(String storeName, byte[] data, int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(recordId, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the store without creating it, so a missing store or an absent recordId both end in
     * null. The store is closed before the array is returned.
     */
    public static byte[] loadRecord(String storeName, int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            try {
                byte[] record = store.getRecord(recordId);
                return record;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Writes a length byte followed by the elements; type 0..4 selects boolean, byte, short, int or String arrays.
    public static void writeArray(DataOutputStream out, Object array, int type) {
        try {
            int length;
            int i;
            // writeByte keeps only the low 8 bits of the count, while readArray reads it back as a
            // signed byte. Counts 0 to 127 round-trip, but 128 or more come back negative. An
            // unknown type writes nothing at all.
            switch (type) {
                case 0:
                    boolean[] booleans = (boolean[]) array;
                    length = booleans.length;
                    if (length == 0) {
                        out.writeByte(0);
                        break;
                    } else {
                        out.writeByte(length);
                        i = 0;

                        while (i < length) {
                            out.writeBoolean(booleans[i]);
                            ++i;
                        }

                        break;
                    }
                case 1:
                    byte[] bytes = (byte[]) array;
                    length = bytes.length;
                    if (length == 0) {
                        out.writeByte(0);
                        break;
                    } else {
                        out.writeByte(length);
                        i = 0;

                        while (i < length) {
                            out.writeByte(bytes[i]);
                            ++i;
                        }

                        break;
                    }
                case 2:
                    short[] shorts = (short[]) array;
                    length = shorts.length;
                    if (length == 0) {
                        out.writeByte(0);
                        break;
                    } else {
                        out.writeByte(length);
                        i = 0;

                        while (i < length) {
                            out.writeShort(shorts[i]);
                            ++i;
                        }

                        break;
                    }
                case 3:
                    int[] ints = (int[]) array;
                    length = ints.length;
                    if (length == 0) {
                        out.writeByte(0);
                        break;
                    } else {
                        out.writeByte(length);
                        i = 0;

                        while (i < length) {
                            out.writeInt(ints[i]);
                            ++i;
                        }

                        break;
                    }
                case 4:
                    String[] strings = (String[]) array;
                    length = strings.length;
                    if (length == 0) {
                        out.writeByte(0);
                        break;
                    } else {
                        out.writeByte(length);
                        i = 0;

                        while (i < length) {
                            // writeUTF puts a two-byte length before each string, and readArray's
                            // readUTF consumes the same form.
                            out.writeUTF(strings[i]);
                            ++i;
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // A length byte of -1 stands for a null array.
    public static Object readArray(DataInputStream in, int type) {
        try {
            byte length;
            // The null check comes before the type switch, so a null entry consumes a single byte
            // whatever the type.
            if ((length = in.readByte()) == -1) {
                return null;
            } else {
                int i;
                switch (type) {
                    case 0:
                        // Any other negative count makes the allocation throw
                        // NegativeArraySizeException, which the catch turns into null.
                        boolean[] booleans = new boolean[length];

                        for (i = 0; i < length; ++i) {
                            booleans[i] = in.readBoolean();
                        }

                        return booleans;
                    case 1:
                        byte[] bytes = new byte[length];

                        for (i = 0; i < length; ++i) {
                            bytes[i] = in.readByte();
                        }

                        return bytes;
                    case 2:
                        short[] shorts = new short[length];

                        for (i = 0; i < length; ++i) {
                            shorts[i] = in.readShort();
                        }

                        return shorts;
                    case 3:
                        int[] ints = new int[length];

                        for (i = 0; i < length; ++i) {
                            ints[i] = in.readInt();
                        }

                        return ints;
                    case 4:
                        String[] strings = new String[length];

                        for (i = 0; i < length; ++i) {
                            strings[i] = in.readUTF();
                        }

                        return strings;
                    // An unknown type still consumes the count byte but no elements.
                    default:
                        return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Writes the element count, then the length of the first element, then every element's values.
    public static void writeVector(DataOutputStream out, Vector vector, int type) {
        try {
            int size;
            String[] strings;
            int[] ints;
            int index = 0;
            // The element length is taken from element 0 only and applied to every element. For
            // example, two int[3] write size 2, length 3, then six ints, which is 26 bytes. Every
            // element must be at least as long as the first, and values past that length are not
            // written.
            if ((size = vector.size()) == 0) {
                out.writeByte(0);
            } else {
                out.writeByte(size);
                int length;
                int i;
                // Only types 3 and 4 are handled. Any other type writes just the size byte, and
                // readVector with that type then returns an empty vector.
                switch (type) {
                    case 3:
                        ints = (int[]) vector.elementAt(0);
                        length = ints.length;
                        out.writeByte(length);

                        while (index < size) {
                            ints = (int[]) vector.elementAt(index);
                            i = 0;

                            while (i < length) {
                                out.writeInt(ints[i]);
                                ++i;
                            }

                            ++index;
                        }

                        return;
                    case 4:
                        strings = (String[]) vector.elementAt(0);
                        length = strings.length;
                        out.writeByte(length);

                        while (index < size) {
                            strings = (String[]) vector.elementAt(index);
                            i = 0;

                            while (i < length) {
                                out.writeUTF(strings[i]);
                                ++i;
                            }

                            ++index;
                        }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here, so a ClassCastException from a mismatched type
            // reaches the caller.
            e.printStackTrace();
        }

    }

    public static Vector readVector(DataInputStream in, int type) {
        try {
            Vector vector = new Vector();
            byte size;
            // -1 yields null. 0 yields an empty vector without reading a length byte, which
            // matches writeVector writing only the count for an empty vector.
            if ((size = in.readByte()) == -1) {
                return null;
            } else if (size == 0) {
                return vector;
            } else {
                int i;
                int index;
                byte length;
                switch (type) {
                    case 3:
                        // The shared length is read once, then size arrays of that length are
                        // filled in order. Size 2 with length 3 reads six ints into two int[3].
                        length = in.readByte();

                        for (index = 0; index < size; ++index) {
                            int[] ints = new int[length];

                            for (i = 0; i < length; ++i) {
                                ints[i] = in.readInt();
                            }

                            vector.addElement(ints);
                        }

                        return vector;
                    case 4:
                        length = in.readByte();

                        for (index = 0; index < size; ++index) {
                            String[] strings = new String[length];

                            for (i = 0; i < length; ++i) {
                                strings[i] = in.readUTF();
                            }

                            vector.addElement(strings);
                        }
                }

                // Case 4 arrives here after filling the vector. An unsupported type also arrives
                // here, having read only the size byte, and returns the vector empty.
                return vector;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
