/*
 * Runs the library end to end on a desktop: it installs an in-memory record store, plays three
 * stretches of SpriteTables.rectTable through one AnimationPlayer, then saves and reloads a typed
 * record. Example is its own listener, and its finished flag alone ends play's second loop. main
 * must read the record's four values in save's order and with save's type codes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;

import unnamed.AnimationListener;
import unnamed.AnimationPlayer;
import unnamed.RecordStoreIo;
import unnamed.SpriteTables;

/**
 * Does the game's part: plays SpriteTables.rectTable through an AnimationPlayer and keeps its
 * data with RecordStoreIo. MicroEmulator's memory record store plays the phone's.
 */
public class Example implements AnimationListener {

    private boolean finished;

    /**
     * Sets the flag that ends play's second loop.
     */
    public void onAnimationFinished(AnimationPlayer player) {
        this.finished = true;
        System.out.println("listener called: state " + player.state + ", frame " + player.frameIndex);
    }

    public static void main(String[] args) throws Exception {
        // Must run before any RecordStoreIo call; the stores live only in memory, so each run
        // starts with none.
        new org.microemu.app.Common(null).setRecordStoreManager(new org.microemu.util.MemoryRecordStoreManager());
        new Example().play();
        // Both saves write record 1, so the second replaces the first and the load below sees
        // level 2.
        save(1);
        save(2);
        byte[] record = RecordStoreIo.loadRecord("example", 1);
        System.out.println("loaded " + record.length + " bytes from record 1");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // Type codes must match save's: 3 for int, 0 for boolean, 4 for String, read in the order
        // they were written.
        System.out.println("level: " + Arrays.toString((int[]) RecordStoreIo.readArray(in, 3)));
        System.out.println("flags: " + Arrays.toString((boolean[]) RecordStoreIo.readArray(in, 0)));
        System.out.println("names: " + Arrays.toString((String[]) RecordStoreIo.readArray(in, 4)));
        Vector positions = RecordStoreIo.readVector(in, 3);
        for (int i = 0; i < positions.size(); ++i) {
            System.out.println("position " + i + ": " + Arrays.toString((int[]) positions.elementAt(i)));
        }
        System.out.println("missing store gave: " + RecordStoreIo.loadRecord("no such store", 1));
    }

    private void play() {
        AnimationPlayer player = new AnimationPlayer(this);
        player.setState(0, 1);
        player.setNextAction(-1);
        System.out.println("idle loop, state 0 direction 1:");
        // As the tests trace it, frame 0 holds for 59 ticks, frames 1 to 4 fill ticks 60 to 83,
        // and tick 84 wraps to 0, so 84 ticks make exactly one loop.
        for (int tick = 1; tick <= 84; ++tick) {
            int frame = player.frameIndex;
            player.advance(SpriteTables.rectTable);
            if (player.frameIndex != frame) {
                System.out.println("tick " + tick + ": frame " + player.frameIndex);
            }
        }
        System.out.println("state 1 with nextAction -2:");
        player.setState(1, 0);
        player.setFrameIndex(0);
        player.setNextAction(-2);
        int tick = 0;
        // Stops only when onAnimationFinished fires, which by the tests comes on the 23rd tick.
        while (!this.finished) {
            player.advance(SpriteTables.rectTable);
            ++tick;
        }
        System.out.println("finished after " + tick + " ticks");
        System.out.println("state 2 with nextAction -2:");
        player.setState(2, 0);
        // Prints on a state change or a frame falling back: tick 1 moves to state 3 with
        // nextAction still -2, and tick 10 ends state 3's row, restarting it at frame 0 with
        // nextAction -1 so it then loops.
        for (tick = 1; tick <= 28; ++tick) {
            int state = player.state;
            int frame = player.frameIndex;
            player.advance(SpriteTables.rectTable);
            if (player.state != state || player.frameIndex < frame) {
                System.out.println("tick " + tick + ": state " + player.state + ", frame " + player.frameIndex
                        + ", nextAction " + player.nextAction);
            }
        }
    }

    private static void save(int level) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        RecordStoreIo.writeArray(out, new int[] {level}, 3);
        RecordStoreIo.writeArray(out, new boolean[] {true, false}, 0);
        RecordStoreIo.writeArray(out, new String[] {"sword", "shield"}, 4);
        Vector positions = new Vector();
        positions.addElement(new int[] {10, 20});
        positions.addElement(new int[] {30, 40});
        RecordStoreIo.writeVector(out, positions, 3);
        RecordStoreIo.saveRecord("example", bytes.toByteArray(), 1);
        System.out.println("saved level " + level + ": " + bytes.size() + " bytes into record 1");
    }
}
