package messages;

import java.util.List;

/**
 * The dealt hands, sent to one player.
 */
public final class DealtHandMessage {
    public List[] hands;
    /**
     * Seat of the player this message is sent to.
     */
    public int playerIndex;
}
