/*
 * Drives an AuctionController and its AuctionRound through three HumanPlayers whose requests all
 * land as messages on one shared queue; each test polls that queue in arrival order and answers
 * through the listener of the player the message names. The constructor ties seats, queue and
 * controller together, startAndAsk opens a game and skips to the first bid request, and dealtRound
 * builds a round with fixed hands and an auction already settled so trick play, singing and
 * scoring can be checked. Because messages are read strictly in order, any change to the order the
 * code posts them breaks these tests.
 */
package auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cardgame.HumanPlayer;
import app.cardgame.Player;
import bidding.Bid;
import cards.Card;
import cards.Rank;
import cards.Suit;
import deck.Deck;
import messages.AuctionResultMessage;
import messages.BidActionMessage;
import messages.BidAmountMessage;
import messages.BidStateMessage;
import messages.CardMessage;
import messages.CardsDealtMessage;
import messages.HighBidMessage;
import messages.NextRoundMessage;
import messages.RoundStateMessage;
import messages.ScoresMessage;
import messages.TrickCardsMessage;
import messages.WinBidMessage;
import tricks.Trick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.SortedSet;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

/** Three HumanPlayers: every request comes out as a message, and the test answers it. */
public class AuctionRoundTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets fresh seats, an empty
     * queue and a new controller.
     */
    final HumanPlayer[] seats = {new HumanPlayer("a"), new HumanPlayer("b"), new HumanPlayer("c")};
    /**
     * poll returns null when the queue is empty, so a missing message shows up as a failed
     * instanceof assertion or a NullPointerException on the next field access.
     */
    final LinkedBlockingQueue queue = new LinkedBlockingQueue();
    final AuctionController controller = new AuctionController();

    /**
     * The controller's list holds these same seat objects, so seat() can find them by identity,
     * and each seat points back at the controller so its requests reach the queue.
     */
    public AuctionRoundTest() {
        controller.players = new ArrayList(Arrays.asList(seats));
        controller.messages = queue;
        for (HumanPlayer seat : seats) {
            seat.controller = controller;
        }
    }

    /**
     * Of startGame's arguments, only the 60 shows up again, as the first ask amount that
     * lastRaiseWinsOnceTheOthersPass checks; the first two messages are always scores and round
     * state, and the third is the first bid request.
     */
    BidAmountMessage startAndAsk() {
        controller.startGame(500, 60, false);
        assertTrue(queue.poll() instanceof ScoresMessage);
        assertTrue(queue.poll() instanceof RoundStateMessage);
        return (BidAmountMessage) queue.poll();
    }

    /**
     * Returns -1 when the player is not seated, as List.indexOf does.
     */
    int seat(Player player) {
        return controller.players.indexOf(player);
    }

    @Test
    public void lastRaiseWinsOnceTheOthersPass() {
        BidAmountMessage ask = startAndAsk();
        HumanPlayer first = ask.player;
        // Asking starts with the seat after the current player and wraps around, so a current
        // player in seat 2 gives (2 + 1) % 3 = seat 0 as the first bidder.
        assertSame(controller.players.get((seat(controller.currentPlayer) + 1) % 3), first);
        assertEquals(60, ask.amount);
        first.listener.onBid(new Bid(first, Suit.COPAS, 60, 6), first);
        assertEquals(60, ((BidActionMessage) queue.poll()).bid.amount);
        ask = (BidAmountMessage) queue.poll();
        HumanPlayer second = ask.player;
        // Each new ask is 5 above the highest bid: 60 bid gives an ask of 65, and the 70 bid below
        // gives 75.
        assertEquals(65, ask.amount);
        second.listener.onBid(new Bid(second, Suit.BASTOS, 70, 6), second);
        // This is the auction's second bid action, so its turn is 2.
        assertEquals(2, ((BidActionMessage) queue.poll()).turn);
        ask = (BidAmountMessage) queue.poll();
        assertEquals(75, ask.amount);
        // The third seat passes and leaves the auction, so the next ask goes back to the first
        // bidder.
        ask.player.listener.onPass(ask.player);
        ask = (BidAmountMessage) queue.poll();
        assertSame(first, ask.player);
        // With this pass only the second seat is left, which ends the auction at its 70 in BASTOS.
        first.listener.onPass(first);

        WinBidMessage won = (WinBidMessage) queue.poll();
        assertSame(second, won.player);
        assertEquals(70, won.amount);
        assertEquals(0, won.type);
        // Confirming the amount yields the result, which carries the winner's seat index and the
        // suit from the bid.
        second.listener.onBidMade(second, 70);
        AuctionResultMessage result = (AuctionResultMessage) queue.poll();
        assertEquals(seat(second), result.playerIndex);
        assertSame(Suit.BASTOS, result.bid.suit);
        assertSame(first, ((CardsDealtMessage) queue.poll()).player);
    }

    @Test
    public void allPassingDealsAgainFromTheNextDealer() {
        BidAmountMessage ask = startAndAsk();
        // The index of the current player before the auction, which the next round's dealer index
        // is checked against.
        int dealer = seat(controller.currentPlayer);
        for (int i = 0; i < 3; i++) {
            ask.player.listener.onPass(ask.player);
            // After the third pass no further bid request is posted, so only two more asks are
            // polled.
            if (i < 2) {
                ask = (BidAmountMessage) queue.poll();
            }
        }
        // With a dealer in seat 1 the new dealer is (1 + 1) % 3 = 2, and the round state names the
        // same seat as current.
        assertEquals((dealer + 1) % 3, ((NextRoundMessage) queue.poll()).dealerIndex);
        RoundStateMessage state = (RoundStateMessage) queue.poll();
        assertEquals((dealer + 1) % 3, state.currentIndex);
        for (HumanPlayer seat : seats) {
            // Each seat gets a fresh 12-card hand, and asking restarts at the 60 minimum.
            assertEquals(12, seat.hand.copyCards().size());
        }
        assertEquals(60, ((BidAmountMessage) queue.poll()).amount);
    }

    /** A round with set hands, won by seat 0 at 60 in OROS; the auctioneer leads. */
    AuctionRound dealtRound(Card[]... hands) {
        // Gives the controller a zeroed score array for the round to report into.
        controller.playerScores = new int[3];
        AuctionRound round = new AuctionRound();
        round.players = controller.players;
        // With seat 2 as current player the first ask goes to seat 0, which is the seat that bids
        // below.
        round.currentPlayer = seats[2];
        round.deck = new Deck();
        round.minBid = 60;
        round.quickMode = true;
        // The controller is the round's only listener, so every event the round raises reaches the
        // queue through it.
        round.listeners = new ArrayList(Arrays.asList(controller));
        round.runAuction(seats[2]);
        // The given cards go straight into each hand's sorted set; play() finds them again by suit
        // and rank.
        for (int i = 0; i < 3; i++) {
            ((SortedSet) seats[i].hand.cards).addAll(Arrays.asList(hands[i]));
        }
        // Seat 0 bids 60 in OROS and both others pass, which makes seat 0 the auctioneer and OROS
        // trump; the queue is then cleared so tests only see messages from trick play.
        round.onBid(new Bid(seats[0], Suit.OROS, 60, 6), seats[0]);
        round.onPass(seats[1]);
        round.onPass(seats[2]);
        round.onBidMade(seats[0], 60);
        queue.clear();
        return round;
    }

    /**
     * The card leaves the hand before the round hears of it, so the round sees the hand without
     * it.
     */
    void play(AuctionRound round, HumanPlayer player, Rank rank, Suit suit) {
        Card card = player.hand.findCard(suit, rank);
        ((SortedSet) player.hand.cards).remove(card);
        round.onCardChosen(card, player);
    }

    /**
     * Arguments alternate rank then suit; cards(AS, OROS, REY, COPAS) yields two cards, and an odd
     * trailing argument is dropped by the integer division.
     */
    static Card[] cards(Object... pairs) {
        Card[] cards = new Card[pairs.length / 2];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new Card((Suit) pairs[2 * i + 1], (Rank) pairs[2 * i]);
        }
        return cards;
    }

    @Test
    public void onlyTheAuctioneerSingsAfterWinningATrick40InTrumpAnd20Otherwise() {
        AuctionRound round = dealtRound(
                cards(Rank.AS, Suit.OROS, Rank.CABALLO, Suit.OROS, Rank.REY, Suit.OROS, Rank.CABALLO, Suit.COPAS, Rank.REY, Suit.COPAS, Rank.CUATRO, Suit.BASTOS),
                cards(Rank.SEIS, Suit.OROS, Rank.AS, Suit.BASTOS, Rank.CABALLO, Suit.ESPADAS, Rank.REY, Suit.ESPADAS, Rank.SOTA, Suit.COPAS, Rank.SIETE, Suit.OROS),
                cards(Rank.CINCO, Suit.OROS, Rank.TRES, Suit.BASTOS, Rank.SOTA, Suit.ESPADAS, Rank.SIETE, Suit.ESPADAS, Rank.SEIS, Suit.COPAS, Rank.CUATRO, Suit.OROS));
        // Seat 0 wins this trick with the trump ace, scoring 11 here, and holds CABALLO and REY in
        // both OROS and COPAS, so both suits are offered for singing.
        play(round, seats[0], Rank.AS, Suit.OROS);
        play(round, seats[1], Rank.SEIS, Suit.OROS);
        play(round, seats[2], Rank.CINCO, Suit.OROS);
        // Card, deal and high-bid messages are dropped so the sing offer is the next one polled.
        queue.removeIf(m -> m instanceof CardMessage || m instanceof CardsDealtMessage || m instanceof HighBidMessage);
        TrickCardsMessage sing = (TrickCardsMessage) queue.poll();
        assertEquals(Arrays.asList(Suit.OROS, Suit.COPAS), sing.cards);
        assertTrue(round.result.singingOpen);
        seats[0].listener.onSuitChosen(seats[0], Suit.OROS);
        BidStateMessage sung = (BidStateMessage) queue.poll();
        // 11 for the trick plus 40 for singing in trump.
        assertEquals(11 + 40, sung.scores[0]);

        // a rival wins the next trick: nobody sings
        queue.clear();
        // Seat 1's BASTOS ace wins the trick, so it is no longer the auctioneer's turn to sing and
        // nothing else is posted.
        play(round, seats[0], Rank.CUATRO, Suit.BASTOS);
        play(round, seats[1], Rank.AS, Suit.BASTOS);
        play(round, seats[2], Rank.TRES, Suit.BASTOS);
        queue.removeIf(m -> m instanceof CardMessage || m instanceof CardsDealtMessage);
        assertEquals(1, ((HighBidMessage) queue.poll()).winner);
        assertTrue(queue.isEmpty());

        // the auctioneer wins again: only the suit not yet sung is offered, worth 20
        play(round, seats[1], Rank.REY, Suit.ESPADAS);
        play(round, seats[2], Rank.SOTA, Suit.ESPADAS);
        play(round, seats[0], Rank.REY, Suit.OROS);
        queue.removeIf(m -> m instanceof CardMessage || m instanceof CardsDealtMessage || m instanceof HighBidMessage);
        assertEquals(Arrays.asList(Suit.COPAS), ((TrickCardsMessage) queue.poll()).cards);
        seats[0].listener.onSuitChosen(seats[0], Suit.COPAS);
        // 11 + 40 from the first trick and song, 10 from this trick, and 20 for COPAS, which is
        // not trump.
        assertEquals(11 + 40 + 10 + 20, ((BidStateMessage) queue.poll()).scores[0]);
    }

    @Test
    public void theLastTrickIsWorthTenToItsSide() {
        // Only the round's result is kept; the twelve tricks below are built by hand, each holding
        // a single SOTA that scores 2.
        RoundResult result = dealtRound(cards(Rank.SOTA, Suit.COPAS), cards(Rank.SOTA, Suit.BASTOS), cards(Rank.SOTA, Suit.ESPADAS)).result;
        for (int i = 0; i < 12; i++) {
            Trick trick = new Trick(Suit.OROS, 3);
            trick.add(new Card(Suit.COPAS, Rank.SOTA), seats[0]);
            result.tricks.add(trick);
            result.trickWinners.put(trick, i < 11 ? seats[0] : seats[1]);
            // Clearing the flag makes getPoints compute again from the tricks added so far.
            result.computed = false;
            int[] points = result.getPoints();
            // After eleven tricks seat 0 has 2 * 11 = 22; the twelfth goes to seat 1 for 2 plus
            // the 10-point last-trick bonus.
            assertEquals(i < 11 ? 2 * (i + 1) : 22, points[0]);
            assertEquals(i < 11 ? 0 : 2 + 10, points[1]);
        }
        // 22 points is below the 60 bid.
        assertFalse(result.isBidMet());
    }
}
