package tricks;

import app.cardgame.Hand;
import app.cardgame.Player;
import cards.Card;
import cards.Suit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Una baza en juego. Its kind, which decides the legal plays, changes as each card is added.
 */
public class Trick {

    /** The rule that gives the legal plays of a trick in its present state. */
    public interface Kind {
        List legalPlays(Trick trick, Hand hand);
    }

    public final Suit trump;
    public final int playerCount;
    public final ArrayList cards = new ArrayList();
    public final HashMap owners = new HashMap();
    /**
     * Every trick starts as a LeadTrick until its first card is added.
     */
    public Kind kind = new LeadTrick();

    public Trick(Suit trump, int playerCount) {
        this.trump = trump;
        this.playerCount = playerCount;
    }

    /**
     * Adds a card played by a player; a lead-suit card winning makes it a FollowTrick, a trump
     * winning a non-trump lead a RuffTrick.
     */
    public final void add(Card card, Player player) {
        cards.add(card);
        // Cards are the keys, so the same card added twice would keep only its last player.
        owners.put(card, player);
        // Decided again after each card. The first card always wins alone, so it makes a
        // FollowTrick; a later winning trump on a non-trump lead makes a RuffTrick. Both kinds
        // read getCard(0), which is safe because they exist only after an add.
        kind = getWinningCard().suit == getCard(0).suit ? new FollowTrick() : new RuffTrick();
    }

    public final Kind getKind() {
        return kind;
    }

    public final ArrayList getCards() {
        return cards;
    }

    public final Card getCard(int i) {
        return (Card) cards.get(i);
    }

    /**
     * null when the player has no card in this trick.
     */
    public final Card getCardOf(Player player) {
        for (Object card : cards) {
            if (owners.get(card) == player) {
                return (Card) card;
            }
        }
        return null;
    }

    /**
     * null on an empty trick. On a tie the earlier card stays, since only a strictly stronger card
     * replaces it.
     */
    public final Card getWinningCard() {
        Card best = null;
        for (Object o : cards) {
            Card card = (Card) o;
            if (best == null || card.strength(getCard(0).suit, trump) > best.strength(getCard(0).suit, trump)) {
                best = card;
            }
        }
        return best;
    }

    public final Player getWinner() {
        return (Player) owners.get(getWinningCard());
    }

    public final int points() {
        int sum = 0;
        for (Object card : cards) {
            // Counts every card in the trick, whoever wins it.
            sum += ((Card) card).rank.value;
        }
        return sum;
    }
}
