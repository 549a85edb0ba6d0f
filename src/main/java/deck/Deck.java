package deck;

import cards.Card;
import cards.Rank;
import cards.Suit;

import java.util.ArrayList;

/**
 * La baraja de 36 cartas: nueve valores de cada palo.
 */
public final class Deck {
    /**
     * Filled suit by suit, each from AS down to CUATRO: 4 × 9 = 36 cards, in a fixed order.
     */
    public final ArrayList<Card> cards = new ArrayList<>();

    public Deck() {
        for (Suit suit : Suit.values()) {
            for (Rank rank : Rank.values()) {
                cards.add(new Card(suit, rank));
            }
        }
    }
}
