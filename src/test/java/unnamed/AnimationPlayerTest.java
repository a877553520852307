/*
 * Drives AnimationPlayer tick by tick over SpriteTables' tables and checks frame indices at row
 * ends, pinning each row's timing. The class is its own listener, so it can count callbacks and
 * check when a finished row reports and when it moves on silently.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AnimationPlayerTest implements AnimationListener {

    /**
     * JUnit makes a fresh instance per test, so this starts at 0 each time.
     */
    private int finished;
    private AnimationPlayer finishedPlayer;

    public void onAnimationFinished(AnimationPlayer player) {
        ++this.finished;
        this.finishedPlayer = player;
    }

    private static void advance(AnimationPlayer player, short[][][] table, int ticks) {
        for (int i = 0; i < ticks; ++i) {
            player.advance(table);
        }
    }

    @Test
    public void loopingRowsStartAgainAfterTheirLastFrame() {
        AnimationPlayer player = new AnimationPlayer(this);
        player.setState(0, 1);
        player.setNextAction(-1);
        // Frame 0 holds for 59 ticks and tick 60 moves to 1; 23 more reach frame 4, the last, and
        // tick 84 wraps to 0.
        advance(player, SpriteTables.rectTable, 59);
        assertEquals(0, player.frameIndex);
        advance(player, SpriteTables.rectTable, 1);
        assertEquals(1, player.frameIndex);
        advance(player, SpriteTables.rectTable, 23);
        assertEquals(4, player.frameIndex);
        advance(player, SpriteTables.rectTable, 1);
        assertEquals(0, player.frameIndex);

        player = new AnimationPlayer(this);
        // With no setState, the starting state is used; stepTable's row ends on frame 6 after 69
        // ticks and wraps on the 70th.
        player.setNextAction(-1);
        advance(player, SpriteTables.stepTable, 69);
        assertEquals(6, player.frameIndex);
        advance(player, SpriteTables.stepTable, 1);
        assertEquals(0, player.frameIndex);
        assertEquals(0, this.finished);
    }

    @Test
    public void otherNextActionsHoldTheLastFrame() {
        AnimationPlayer player = new AnimationPlayer(this);
        player.setState(0, 1);
        // Without setNextAction the row stops on frame 4 instead of wrapping, even 30 ticks past
        // the 84-tick loop.
        advance(player, SpriteTables.rectTable, 84 + 30);
        assertEquals(4, player.frameIndex);
        assertEquals(0, this.finished);
    }

    @Test
    public void finishingRowsReportOrMoveToTheNextState() {
        AnimationPlayer player = new AnimationPlayer(this);
        player.setState(1, 0);
        player.setNextAction(-2);
        // The callback comes on the 23rd tick, and the frame is back at 0 after it.
        advance(player, SpriteTables.rectTable, 22);
        assertEquals(0, this.finished);
        advance(player, SpriteTables.rectTable, 1);
        assertEquals(1, this.finished);
        assertSame(player, this.finishedPlayer);
        assertEquals(0, player.frameIndex);

        player.setState(2, 0);
        // State 2 hands over to state 3 in one tick and keeps nextAction -2; state 3's row ends on
        // its 10th tick and sets -1 so it loops, with no callback.
        advance(player, SpriteTables.rectTable, 1);
        assertEquals(3, player.state);
        assertEquals(0, player.frameIndex);
        assertEquals(-2, player.nextAction);
        advance(player, SpriteTables.rectTable, 8);
        assertEquals(3, player.state);
        advance(player, SpriteTables.rectTable, 1);
        assertEquals(3, player.state);
        assertEquals(0, player.frameIndex);
        assertEquals(-1, player.nextAction);
        advance(player, SpriteTables.rectTable, 9 + 3);
        assertEquals(3, player.state);
        assertEquals(1, player.frameIndex);
        assertEquals(1, this.finished);
    }
}
