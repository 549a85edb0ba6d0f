package messages;

import cards.Card;

/**
 * A card played from a seat.
 */
public final class CardMessage {
    public Card card;
    /**
     * Seat of the player who played the card.
     */
    public int playerIndex;
}
