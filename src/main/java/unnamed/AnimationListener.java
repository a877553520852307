package unnamed;

/**
 * Implemented by the library's caller and handed to AnimationPlayer, which calls it when a state-1
 * animation played with nextAction -2 reaches the end of its row.
 */
public interface AnimationListener {

    void onAnimationFinished(AnimationPlayer player);
}
