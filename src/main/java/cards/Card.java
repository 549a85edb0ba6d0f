package cards;

/**
 * Una carta; cada carta de la baraja es un objeto único, así que se compara por identidad.
 */
public final class Card {
    public final Suit suit;
    public final Rank rank;

    public Card(Suit suit, Rank rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public final Suit getSuit() {
        return suit;
    }

    public final Rank getRank() {
        return rank;
    }

    /**
     * Fuerza de la carta en una baza: los triunfos ganan a las cartas del palo de salida, y
     * éstas al resto, que valen 0. Dentro de un palo gana el valor más alto.
     */
    public final int strength(Suit leadSuit, Suit trump) {
        // Trumps score 11 to 19 and lead-suit cards 1 to 9, so the lowest trump, 11, beats the
        // lead suit's AS, 9.
        if (suit == trump) {
            return 20 - rank.order;
        }
        if (suit == leadSuit) {
            return 10 - rank.order;
        }
        // A card of a third suit never wins, whatever its rank.
        return 0;
    }

    @Override
    public final String toString() {
        return rank + " de " + suit;
    }
}
