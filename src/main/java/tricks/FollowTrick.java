/*
 * Narrows a hand to its legal plays when a lead-suit card is winning the trick, returning the
 * first non-empty group in order of preference.
 */
package tricks;

import app.cardgame.Hand;
import cards.Card;
import cards.Suit;

import java.util.ArrayList;
import java.util.List;

/**
 * A lead-suit card is winning: lead-suit cards that beat it, else any lead-suit card, else
 * trumps, else any card.
 */
public final class FollowTrick implements Trick.Kind {
    @Override
    public final List legalPlays(Trick trick, Hand hand) {
        Suit lead = trick.getCard(0).suit;
        // Measures the winning card with the same lead suit and trump as each hand card below, so
        // that the two strengths compare directly.
        int best = trick.getWinningCard().strength(lead, trick.trump);
        ArrayList<Card> all = hand.copyCards();
        ArrayList<Card> higher = new ArrayList<>();
        ArrayList<Card> sameSuit = new ArrayList<>();
        ArrayList<Card> trumps = new ArrayList<>();
        for (Card card : all) {
            if (card.suit == lead) {
                sameSuit.add(card);
                if (card.strength(lead, trick.trump) > best) {
                    higher.add(card);
                }
            } else if (card.suit == trick.trump) {
                trumps.add(card);
            }
        }
        return !higher.isEmpty() ? higher : !sameSuit.isEmpty() ? sameSuit : !trumps.isEmpty() ? trumps : all;
    }
}
