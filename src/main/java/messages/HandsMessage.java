package messages;

import java.util.List;

/**
 * The hands, sent to one player.
 */
public final class HandsMessage {
    public List[] hands;
    /**
     * Which seat receives these hands, one list per seat.
     */
    public int playerIndex;
}
