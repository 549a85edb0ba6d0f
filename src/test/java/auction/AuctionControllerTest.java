/*
 * Tests the auction controller by reading its message queue. A full game among three computer
 * players is replayed and checked against the game's rules, and an interrupted settlement is
 * checked to score only once. The replay rebuilds each hand from the deal message, tracks the
 * bids, and plays the cards through Trick to confirm they were legal and who won each trick. It
 * then recomputes the scores and compares them with the controller's.
 */
package auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cardgame.ComputerPlayer;
import app.cardgame.Hand;
import app.cardgame.Player;
import bidding.Bid;
import cards.Card;
import cards.Suit;
import messages.AuctionResultMessage;
import messages.BidActionMessage;
import messages.BidStateMessage;
import messages.CardMessage;
import messages.HighBidMessage;
import messages.HighestBidderMessage;
import messages.NextRoundMessage;
import messages.RoundSettledMessage;
import messages.RoundStateMessage;
import messages.ScoresMessage;
import tricks.Trick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.SortedSet;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class AuctionControllerTest {

    /**
     * Prefix of the strategy class names; each computer player gets it with a level suffix
     * appended.
     */
    static final String STRATEGIES = "ixrabex.subastado.jugadores.EstrategiaSubastado";

    /**
     * Seats three computer players on a fresh controller and points its output at the given queue,
     * which the tests read.
     */
    static AuctionController threeComputers(LinkedBlockingQueue queue) throws Exception {
        AuctionController controller = new AuctionController();
        controller.players = new ArrayList(Arrays.asList(new ComputerPlayer("a", STRATEGIES + "Basica"),
                new ComputerPlayer("b", STRATEGIES + "Media"), new ComputerPlayer("c", STRATEGIES + "Pro")));
        controller.messages = queue;
        return controller;
    }

    /**
     * Three computer players, one per strategy, play a whole game. The messages are replayed
     * round by round: every card was legal in its trick, each trick went to its winner, and the
     * scores follow the settlement.
     */
    @Test
    public void computersPlayAWholeGame() throws Exception {
        LinkedBlockingQueue queue = new LinkedBlockingQueue();
        AuctionController controller = threeComputers(queue);
        // The test relies on startGame having queued the whole game by the time it returns,
        // because poll does not wait and returns null on an empty queue.
        controller.startGame(500, 60, false);

        assertTrue(queue.poll() instanceof ScoresMessage);
        int[] scores = new int[3];
        int rounds = 0;
        Object message = queue.poll();
        while (message instanceof RoundStateMessage) {
            RoundStateMessage state = (RoundStateMessage) message;
            assertEquals(Arrays.toString(scores), Arrays.toString(state.scores));
            Hand[] hands = new Hand[3];
            for (int i = 0; i < 3; i++) {
                assertEquals(12, state.hands[i].size());
                hands[i] = new Hand();
                ((SortedSet) hands[i].cards).addAll(state.hands[i]);
            }
            // Starting at 55, one step below the minimum of 60, lets the first bid pass the
            // strictly-higher check; each bid must also be a multiple of 5.
            int lastBid = 55;
            message = queue.poll();
            while (message instanceof BidActionMessage) {
                BidActionMessage bid = (BidActionMessage) message;
                assertTrue(bid.bid.amount > lastBid && bid.bid.amount % 5 == 0);
                lastBid = bid.bid.amount;
                message = queue.poll();
            }
            if (message instanceof NextRoundMessage) {
                // A re-deal is valid only if nobody bid, which leaves lastBid at its starting
                // value.
                assertEquals(55, lastBid);
                message = queue.poll();
                continue;
            }
            AuctionResultMessage auction = (AuctionResultMessage) message;
            assertEquals(lastBid, auction.bid.amount);
            // The seat after the dealer leads the first trick, and each later trick is led by the
            // winner of the trick before it.
            int leader = (state.currentIndex + 1) % 3;
            for (int t = 0; t < 12; t++) {
                Trick trick = new Trick(auction.bid.suit, 3);
                for (int c = 0; c < 3; c++) {
                    CardMessage card = (CardMessage) queue.poll();
                    assertEquals((leader + c) % 3, card.playerIndex);
                    Hand hand = hands[card.playerIndex];
                    // Legality is checked before the card is removed and added, against the
                    // trick's kind as it stood before this card.
                    assertTrue(trick.kind.legalPlays(trick, hand).contains(card.card));
                    ((SortedSet) hand.cards).remove(card.card);
                    trick.add(card.card, (Player) controller.players.get(card.playerIndex));
                }
                HighBidMessage won = (HighBidMessage) queue.poll();
                leader = controller.players.indexOf(trick.getWinner());
                assertEquals(leader, won.winner);
                message = queue.peek();
                // Suit-singing messages may follow a trick, and each must come just after the
                // auction winner has taken that trick.
                while (message instanceof BidStateMessage) {
                    assertEquals(auction.playerIndex, leader);
                    queue.poll();
                    message = queue.peek();
                }
            }
            RoundSettledMessage settled = (RoundSettledMessage) queue.poll();
            int amount = auction.bid.amount;
            int[] points = settled.result.getPoints();
            // The two sides' points, less the auctioneer side's sung points, must add up to 130 in
            // every round.
            assertEquals(130, points[0] + points[1] - settled.result.sungPoints[0]);
            for (int i = 0; i < 3; i++) {
                // When the bid is met, the auctioneer gains the amount; otherwise each other seat
                // gains half, with integer division, so a bid of 75 gives 37.
                if (settled.result.isBidMet()) {
                    scores[i] += i == auction.playerIndex ? amount : 0;
                } else {
                    scores[i] += i == auction.playerIndex ? 0 : amount / 2;
                }
            }
            assertEquals(Arrays.toString(scores), Arrays.toString(settled.scores));
            rounds++;
            message = queue.poll();
        }
        HighestBidderMessage end = (HighestBidderMessage) message;
        assertTrue(rounds > 1);
        assertTrue(Arrays.stream(end.scores).max().getAsInt() >= 500);
        assertFalse(queue.iterator().hasNext());
    }

    /** An interrupted put is retried without adding the met bid to the auctioneer twice. */
    @Test
    public void interruptedSettlementScoresOnce() throws Exception {
        LinkedBlockingQueue queue = new LinkedBlockingQueue();
        AuctionController controller = threeComputers(queue);
        // 480 plus the met bid of 60 makes 540, past the goal of 500, so this settlement also ends
        // the game.
        controller.pointsGoal = 500;
        controller.playerScores = new int[] {480, 0, 0};
        RoundResult result = new RoundResult();
        result.bid = new Bid((Player) controller.players.get(0), Suit.OROS, 60, 6);
        result.points = new int[] {80, 50};
        result.computed = true;

        // The pending interrupt makes the controller's blocking queue put throw at once, which
        // forces its retry path.
        Thread.currentThread().interrupt();
        controller.settleRound(result);

        assertEquals("[540, 0, 0]", Arrays.toString(((RoundSettledMessage) queue.poll()).scores));
        assertTrue(queue.poll() instanceof HighestBidderMessage);
    }
}
