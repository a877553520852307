/*
 * Steps a frame animation through a table of frame rows, one call to advance per tick, and reports
 * finished animations to a listener. The row is chosen by state and direction, and element 4 of
 * each frame gives how many ticks it is shown. At the end of a row, nextAction picks looping,
 * holding or the completion step, which notifies the listener for state 1 and chains state 2 into
 * state 3.
 */
package unnamed;

public final class AnimationPlayer {

    public int totalFrames;
    public int elapsedTicks;
    public byte frameIndex;
    public byte tickCount;
    public byte direction;
    public byte nextAction;
    public byte state;
    public AnimationListener listener;

    public AnimationPlayer(AnimationListener listener) {
        this.listener = listener;
    }

    public final void setState(int state, int direction) {
        this.state = (byte) state;
        this.setDirection(direction);
    }

    public final void setDirection(int direction) {
        this.direction = (byte) direction;
    }

    public final void setFrameIndex(int frameIndex) {
        this.frameIndex = (byte) frameIndex;
    }

    public final void setNextAction(int nextAction) {
        this.nextAction = (byte) nextAction;
    }

    // nextAction: -1 loops the animation, -2 restarts it and reports completion, anything else holds the last frame.
    public final void advance(short[][][] table) {
        ++this.tickCount;
        // Rows are state * 4 + direction, so state 2 with direction 1 uses row 9. tickCount is
        // raised before the comparison, so a duration of 3 shows the frame for three calls, and 0
        // or 1 for one call.
        if (this.tickCount >= table[this.state * 4 + this.direction][this.frameIndex][4]) {
            this.tickCount = 0;
            ++this.frameIndex;
            if (this.frameIndex >= table[this.state * 4 + this.direction].length) {
                if (this.nextAction == -1) {
                    this.setFrameIndex(0);
                    return;
                }

                if (this.nextAction == -2) {
                    this.setFrameIndex(0);
                    this.onStateComplete();
                    return;
                }

                // Steps back onto the last frame, so later calls land here again and the final
                // frame stays shown.
                this.setFrameIndex(this.frameIndex - 1);
            }

        }
    }

    private void onStateComplete() {
        switch (this.state) {
            default:
                break;
            case 1:
                this.listener.onAnimationFinished(this);
                break;
            case 2:
                // frameIndex was already reset to 0, so state 3 starts at its first frame.
                this.setState(3, this.direction);
                this.setNextAction(-2);
                break;
            // rectTable has no row after state 3, so a finished state 3 loops.
            case 3:
                this.setNextAction(-1);
        }

    }
}
