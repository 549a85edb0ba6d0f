package tricks;

import app.cardgame.Hand;
import cards.Card;
import cards.Suit;

import java.util.ArrayList;
import java.util.List;

/**
 * A trump has taken a non-trump lead: any lead-suit card, else a trump that beats the winning
 * trump, else any card.
 */
public final class RuffTrick implements Trick.Kind {
    @Override
    public final List legalPlays(Trick trick, Hand hand) {
        Suit lead = trick.getCard(0).suit;
        int best = trick.getWinningCard().strength(lead, trick.trump);
        ArrayList<Card> all = hand.copyCards();
        ArrayList<Card> sameSuit = new ArrayList<>();
        ArrayList<Card> higherTrumps = new ArrayList<>();
        for (Card card : all) {
            // Any lead-suit card, even a low one, comes before trumping.
            if (card.suit == lead) {
                sameSuit.add(card);
            } else if (card.suit == trick.trump && card.strength(lead, trick.trump) > best) {
                higherTrumps.add(card);
            }
        }
        // Priority is follow, overtrump, anything.
        return !sameSuit.isEmpty() ? sameSuit : !higherTrumps.isEmpty() ? higherTrumps : all;
    }
}
