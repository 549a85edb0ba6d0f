package bidding;

import app.cardgame.Player;
import cards.Suit;

/**
 * Una puja: quién la hace, el palo que sería triunfo y la cantidad.
 */
public final class Bid {
    /**
     * All fields are final, so a changed contract is a new Bid, as when a proposal is accepted.
     */
    public final Player player;
    public final Suit suit;
    public final int amount;

    /** The last argument is always 6 in the callers and carries nothing. */
    public Bid(Player player, Suit suit, int amount, int unused) {
        this.player = player;
        this.suit = suit;
        this.amount = amount;
    }

    public final Player getPlayer() {
        return player;
    }

    public final Suit getSuit() {
        return suit;
    }
}
