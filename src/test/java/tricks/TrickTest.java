/*
 * Tests trick rules with OROS as trump. The trick's kind follows from what has been played, each
 * kind narrows a hand to its legal plays, strength depends on the led suit and trump, and the
 * trick reports its winner, winning card and points. Helpers build cards rank first, hands from a
 * sorted set, and tricks played by A, B and C in seat order.
 */
package tricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cardgame.Hand;
import app.cardgame.HumanPlayer;
import app.cardgame.Player;
import cards.Card;
import cards.Rank;
import cards.Suit;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import org.junit.Test;

public class TrickTest {

    static final Player A = new HumanPlayer("a");
    static final Player B = new HumanPlayer("b");
    static final Player C = new HumanPlayer("c");

    /**
     * Card's constructor takes the suit first; the helper swaps the order.
     */
    static Card card(Rank rank, Suit suit) {
        return new Card(suit, rank);
    }

    /**
     * The set keeps its own order, so legal plays come back in that order rather than as passed:
     * hand(a, b) yields b then a.
     */
    static Hand hand(Card... cards) {
        Hand hand = new Hand();
        ((SortedSet) hand.cards).addAll(Arrays.asList(cards));
        return hand;
    }

    /** A trick with OROS trump, the given cards played by A, B, C in turn. */
    static Trick trick(Card... played) {
        Trick trick = new Trick(Suit.OROS, 3);
        Player[] seats = {A, B, C};
        for (int i = 0; i < played.length; i++) {
            // Cards take seats in turn, so fewer cards leave later seats unplayed and no cards
            // give an empty lead trick.
            trick.add(played[i], seats[i]);
        }
        return trick;
    }

    static void assertPlays(List plays, Card... expected) {
        assertEquals(Arrays.asList(expected), plays);
    }

    @Test
    public void anyCardLeads() {
        Card a = card(Rank.AS, Suit.COPAS);
        Card b = card(Rank.SOTA, Suit.OROS);
        Trick trick = trick();
        assertTrue(trick.kind instanceof LeadTrick);
        assertPlays(trick.kind.legalPlays(trick, hand(a, b)), b, a);
    }

    @Test
    public void followingTheLeadMustBeatItThenFollowThenTrump() {
        // REY COPAS is led and TRES COPAS outranks it, so the follower must beat the lead if it
        // can, else follow suit, else trump, else play anything.
        Trick trick = trick(card(Rank.REY, Suit.COPAS));
        assertTrue(trick.kind instanceof FollowTrick);
        Card higher = card(Rank.TRES, Suit.COPAS);
        Card lower = card(Rank.SOTA, Suit.COPAS);
        Card trump = card(Rank.CUATRO, Suit.OROS);
        Card other = card(Rank.AS, Suit.BASTOS);
        assertPlays(trick.kind.legalPlays(trick, hand(higher, lower, trump, other)), higher);
        assertPlays(trick.kind.legalPlays(trick, hand(lower, trump, other)), lower);
        assertPlays(trick.kind.legalPlays(trick, hand(trump, other)), trump);
        assertPlays(trick.kind.legalPlays(trick, hand(other)), other);
    }

    @Test
    public void afterARuffFollowTheLeadElseOvertrumpElseAnything() {
        // A ruff: COPAS led, then SOTA OROS. A COPAS card is forced even with an overtrump in
        // hand; without one, REY OROS must overtrump; only a lower trump leaves every card legal.
        Trick trick = trick(card(Rank.AS, Suit.COPAS), card(Rank.SOTA, Suit.OROS));
        assertTrue(trick.kind instanceof RuffTrick);
        Card lead = card(Rank.CUATRO, Suit.COPAS);
        Card overtrump = card(Rank.REY, Suit.OROS);
        Card undertrump = card(Rank.SEIS, Suit.OROS);
        Card other = card(Rank.AS, Suit.BASTOS);
        assertPlays(trick.kind.legalPlays(trick, hand(lead, overtrump, other)), lead);
        assertPlays(trick.kind.legalPlays(trick, hand(overtrump, undertrump, other)), overtrump);
        assertPlays(trick.kind.legalPlays(trick, hand(undertrump, other)), undertrump, other);
    }

    @Test
    public void strengthRanksTrumpsOverTheLeadOverTheRest() {
        // Arguments are the led suit then trump: a trump four beats the led ace, a led four beats
        // an off-suit ace, TRES outranks REY in one suit, and an off-suit card scores 0.
        assertTrue(card(Rank.CUATRO, Suit.OROS).strength(Suit.COPAS, Suit.OROS) > card(Rank.AS, Suit.COPAS).strength(Suit.COPAS, Suit.OROS));
        assertTrue(card(Rank.CUATRO, Suit.COPAS).strength(Suit.COPAS, Suit.OROS) > card(Rank.AS, Suit.BASTOS).strength(Suit.COPAS, Suit.OROS));
        assertTrue(card(Rank.TRES, Suit.COPAS).strength(Suit.COPAS, Suit.OROS) > card(Rank.REY, Suit.COPAS).strength(Suit.COPAS, Suit.OROS));
        assertEquals(0, card(Rank.AS, Suit.BASTOS).strength(Suit.COPAS, Suit.OROS));
    }

    @Test
    public void winnerTakesTheStrongestCardAndPointsAddUp() {
        Card ace = card(Rank.AS, Suit.COPAS);
        Trick trick = trick(card(Rank.REY, Suit.COPAS), ace, card(Rank.TRES, Suit.BASTOS));
        assertSame(ace, trick.getWinningCard());
        assertSame(B, trick.getWinner());
        // points() adds the values of all three cards, giving 25 here.
        assertEquals(25, trick.points());
        Trick ruffed = trick(card(Rank.REY, Suit.COPAS), ace, card(Rank.CUATRO, Suit.OROS));
        assertSame(C, ruffed.getWinner());
        assertSame(ace, ruffed.getCardOf(B));
    }
}
