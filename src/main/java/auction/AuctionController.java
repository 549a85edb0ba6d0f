/*
 * Runs a three-seat card auction game and reports each step as a message object put on the shared
 * messages queue. startGame or startCustomGame sets up the scores, a shuffled deck and the first
 * current player, then calls nextRound. nextRound runs the auction through an AuctionRound, deals
 * the cards, publishes the round state and hands control to the starting player's chooseBid.
 * settleRound adds the round's points, then either ends the game when a score reaches pointsGoal
 * or returns the played cards to the deck and starts the next round; dealNewRound instead gathers
 * and reshuffles all hands. Each send method builds one message, puts it on the queue, and calls
 * itself again with the same arguments if the put is interrupted.
 */
package auction;

import bidding.Bid;
import app.cardgame.Hand;
import app.cardgame.HumanPlayer;
import app.cardgame.Player;
import cards.Card;
import cards.Suit;
import deck.Deck;
import messages.AuctionResultMessage;
import messages.BidActionMessage;
import messages.BidAmountMessage;
import messages.BidStateMessage;
import messages.CardMessage;
import messages.CardsDealtMessage;
import messages.DealtHandMessage;
import messages.HandsMessage;
import messages.HighBidMessage;
import messages.HighestBidderMessage;
import messages.NextRoundMessage;
import messages.RoundSettledMessage;
import messages.RoundStateMessage;
import messages.ScoreStateMessage;
import messages.ScoresMessage;
import messages.TrickCardsMessage;
import messages.WinBidMessage;
import tricks.Trick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.SortedSet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * players and messages must be set before a game starts, because the start methods read them
 * without creating them; scores, currentPlayer, deck and turnCount then carry over from round to
 * round.
 */
public final class AuctionController {
    public boolean quickMode;
    public ArrayList players;

    /**
     * Indexed like players; most messages carry a copy of it, so later scoring does not change
     * messages already queued.
     */
    public int[] playerScores;
    /**
     * Incremented once at the start of every nextRound and compared with lastWinTurn and
     * lastBidTurn to decide whether previousWinner is passed on.
     */
    public int turnCount;
    /**
     * Seat handed to runAuction; it moves one seat on after each settled round and becomes the new
     * dealer in dealNewRound.
     */
    public Player currentPlayer;
    public Deck deck;
    public int pointsGoal;
    public int minBid;
    public Player previousWinner;
    public int lastWinTurn;
    public int lastBidTurn;
    /**
     * Every message goes through this queue; put may wait for space and throws
     * InterruptedException if the thread is interrupted while waiting.
     */
    public LinkedBlockingQueue messages;

    public final void sendHandsTo(List[] hands, Player player) {
        try {
            // indexOf gives -1 when player is not in players, and that -1 is sent unchanged.
            int playerIndex = this.players.indexOf(player);
            HandsMessage msg = new HandsMessage();
            msg.hands = hands;
            msg.playerIndex = playerIndex;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            // Throwing InterruptedException clears the thread's interrupt status, so the repeated
            // call tries the put again instead of failing straight away; the other send methods
            // retry the same way.
            this.sendHandsTo(hands, player);
        }
    }

    public final void sendBidState(Suit sungSuit, int[] scores, int auctioneerIndex) {
        try {
            BidStateMessage msg = new BidStateMessage();
            msg.suit = sungSuit;
            msg.scores = scores;
            msg.bidder = auctioneerIndex;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendBidState(sungSuit, scores, auctioneerIndex);
        }
    }

    public final void sendScoreState(Suit bidSuit, int[] scores, int winningBid) {
        try {
            ScoreStateMessage msg = new ScoreStateMessage();
            msg.suit = bidSuit;
            msg.scores = scores;
            msg.bidder = winningBid;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendScoreState(bidSuit, scores, winningBid);
        }
    }

    public final void sendCard(Card card, int playerIndex) {
        try {
            CardMessage msg = new CardMessage();
            msg.card = card;
            msg.playerIndex = playerIndex;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendCard(card, playerIndex);
        }
    }

    public final void sendHighBid(int[] scores, int winnerIndex) {
        try {
            HighBidMessage msg = new HighBidMessage();
            msg.winner = winnerIndex;
            msg.scores = scores;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendHighBid(scores, winnerIndex);
        }
    }

    public final void sendHighestBidder() {
        try {
            // Only a score strictly above the best so far replaces the leader, so ties go to the
            // lowest index and leaderIndex stays -1 when no score is above zero; scores 120, 300,
            // 300 give leader 1.
            int highestScore = 0;
            int leaderIndex = -1;

            for(int i = 0; i < this.players.size(); ++i) {
                if (this.playerScores[i] > highestScore) {
                    highestScore = this.playerScores[i];
                    leaderIndex = i;
                }
            }

            int[] playerScoresCopy = Arrays.copyOf(this.playerScores, this.playerScores.length);
            HighestBidderMessage msg = new HighestBidderMessage();
            msg.scores = playerScoresCopy;
            msg.winner = leaderIndex;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendHighestBidder();
        }
    }

    public final void settleRound(RoundResult result) {
        // A retry after an interrupted put starts again from these scores, so the round counts once.
        int[] scoresBefore = Arrays.copyOf(this.playerScores, this.playerScores.length);
        try {
            Bid bid = result.getBid();
            boolean bidMet = result.isBidMet();
            int bidAmount = bid.amount;
            if (bidMet) {
                // Bid met: only the auctioneer scores, and gains the full bid amount.
                this.playerScores[this.players.indexOf(bid.player)] += bidAmount;
            }
            else {
                // Bid failed: each other seat gains half the bid by integer division, so a bid of
                // 75 gives 37 to each of the two defenders.
                for (Player defender : (ArrayList<Player>) this.players) {
                    if (defender != bid.player) {
                        this.playerScores[this.players.indexOf(defender)] += bidAmount / 2;
                    }
                }
            }

            boolean winner = false;
            int i = 0;

            // Each pass checks one seat against pointsGoal; once i is past the last seat, the
            // result is posted and exactly one branch runs before the break.
            while(true) {
                if (i >= this.players.size()) {
                    // A snapshot, so the queued message keeps the scores of this settlement.
                    int[] scoresCopy = Arrays.copyOf(this.playerScores, this.playerScores.length);
                    int auctioneerIndex = this.players.indexOf(bid.player);
                    RoundSettledMessage msg = new RoundSettledMessage();
                    msg.result = result;
                    msg.scores = scoresCopy;
                    msg.auctioneerIndex = auctioneerIndex;
                    msg.gameOver = winner;
                    this.messages.put(msg);
                    if (winner) {
                        this.sendHighestBidder();
                    }
                    else {
                        // The next seat wraps around: with the current player at index 2 of 3, (2
                        // + 1) % 3 gives 0.
                        this.currentPlayer = (Player) this.players.get((this.players.indexOf(this.currentPlayer) + 1) % this.players.size());
                        ArrayList tricks = result.tricks;
                        // Shuffles result.tricks in place, so the trick order stored in the result
                        // changes too.
                        Collections.shuffle(tricks);
                        ArrayList cards = new ArrayList();

                        for (Trick trick : (ArrayList<Trick>) tricks) {
                            cards.addAll(trick.cards);
                        }

                        // put the played cards back into the deck, starting at a random offset
                        int start = (new Random()).nextInt(cards.size());

                        // Cards are appended from start to the end and then wrap to the front;
                        // with 3 cards and start 2 the order is 2, 0, 1.
                        // Random.nextInt(cards.size()) throws IllegalArgumentException when no
                        // cards were played. i is reused here, and the break that follows ends the
                        // outer loop.
                        for(i = 0; i < cards.size(); ++i) {
                            int cardIndex = (start + i) % cards.size();
                            this.deck.cards.add((Card) cards.get(cardIndex));
                        }

                        // The next round starts on the same call stack, so it runs before
                        // settleRound returns.
                        this.nextRound();
                    }
                    break;
                }

                // The game ends once any score reaches pointsGoal.
                if (this.playerScores[i] >= this.pointsGoal) {
                    winner = true;
                }

                ++i;
            }
        }
        catch (InterruptedException e) {
            System.arraycopy(scoresBefore, 0, this.playerScores, 0, scoresBefore.length);
            this.settleRound(result);
        }
    }

    public final void sendBidAction(Bid bid, int playerIndex, int totalBids) {
        try {
            if (this.previousWinner != null) {
                if (bid.player == this.previousWinner) {
                    // For example, a bid recorded at turn 5 keeps previousWinner out of rounds 6
                    // and 7, and it is passed on again from round 8.
                    this.lastBidTurn = this.turnCount;
                }
            }

            BidActionMessage msg = new BidActionMessage();
            msg.bid = bid;
            msg.index = playerIndex;
            msg.turn = totalBids;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendBidAction(bid, playerIndex, totalBids);
        }
    }

    /**
     * Resumes a game from given values, and does nothing unless players has exactly three entries.
     * customScores itself becomes playerScores, not a copy, so scoring writes into the caller's
     * array; startingDealerIndex must be a valid seat.
     */
    public final void startCustomGame(int pointsGoal, int minBid, int startingDealerIndex, int turnCount, boolean quickMode, int[] customScores) {
        // Makes sure a settings instance exists, creating the default one if none has been made.
        GameSettings.getInstance();
        if (this.players.size() == 3) {
            this.pointsGoal = pointsGoal;
            this.minBid = minBid;
            this.quickMode = quickMode;
            this.playerScores = customScores;
            this.currentPlayer = (Player) this.players.get(startingDealerIndex);
            // The first nextRound increments this, so play continues at turnCount + 1.
            this.turnCount = turnCount;
            this.deck = new Deck();
            Collections.shuffle(this.deck.cards);

            try {
                // Initial scores are posted before the first round is dealt.
                this.messages.put(new ScoresMessage(Arrays.copyOf(this.playerScores, this.playerScores.length)));
                this.nextRound();
            }
            catch (InterruptedException e) {
                // Only the put can throw here, and it runs before nextRound, so the retry rebuilds
                // the deck and settings from the start.
                this.startCustomGame(pointsGoal, minBid, startingDealerIndex, turnCount, quickMode, customScores);
            }
        }
    }

    /**
     * Starts a new game with all three scores at zero and a randomly chosen first current player.
     */
    public final void startGame(int pointsGoal, int minBid, boolean quickMode) {
        GameSettings.getInstance();
        if (this.players.size() == 3) {
            this.pointsGoal = pointsGoal;
            this.minBid = minBid;
            this.quickMode = quickMode;
            this.playerScores = new int[3];
            this.turnCount = 0;
            this.deck = new Deck();
            Collections.shuffle(this.deck.cards);
            this.currentPlayer = (Player) this.players.get((new Random()).nextInt(this.players.size()));

            try {
                this.messages.put(new ScoresMessage(Arrays.copyOf(this.playerScores, this.playerScores.length)));
                this.nextRound();
            }
            catch (InterruptedException e) {
                this.startGame(pointsGoal, minBid, quickMode);
            }
        }
    }

    public final void sendTrickCards(HumanPlayer player, ArrayList trickCards) {
        try {
            TrickCardsMessage msg = new TrickCardsMessage();
            msg.cards = trickCards;
            msg.player = player;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendTrickCards(player, trickCards);
        }
    }

    public final void sendCardsDealt(HumanPlayer player, List dealtCards) {
        try {
            CardsDealtMessage msg = new CardsDealtMessage();
            msg.cards = dealtCards;
            msg.player = player;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendCardsDealt(player, dealtCards);
        }
    }

    public final void sendBidAmount(HumanPlayer player, int bidAmount) {
        try {
            BidAmountMessage msg = new BidAmountMessage();
            msg.amount = bidAmount;
            msg.player = player;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendBidAmount(player, bidAmount);
        }
    }

    /**
     * Type 0: the player has won the auction at amount; type 1: another seat's winning contract is
     * offered to him.
     */
    public final void sendWinBid(HumanPlayer player, int amount, int type) {
        try {
            WinBidMessage msg = new WinBidMessage();
            msg.amount = amount;
            msg.player = player;
            msg.type = type;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendWinBid(player, amount, type);
        }
    }

    /**
     * Sets up one round: builds an AuctionRound that shares this controller's players and deck,
     * lets runAuction pick the starter, deals, publishes the state and passes control to the
     * starter's chooseBid.
     */
    public final void nextRound() {
        ++this.turnCount;
        AuctionRound round = new AuctionRound();
        round.players = this.players;
        round.currentPlayer = this.currentPlayer;
        round.deck = this.deck;
        round.minBid = this.minBid;
        round.quickMode = this.quickMode;
        round.listeners = new ArrayList();
        // Previous winner is handed over only when more than two turns have passed since both the
        // last win and his last bid.
        if (this.turnCount - this.lastWinTurn > 2 && this.turnCount - this.lastBidTurn > 2) {
            // Example: with lastWinTurn 3 and lastBidTurn 4, turn 7 gives gaps of 4 and 3 and
            // hands previousWinner over, while turn 6 gives a bid gap of 2 and does not.
            round.previousWinner = this.previousWinner;
        }

        // This controller is the only listener added, so the round state below goes to its own
        // queue.
        round.listeners.add(this);
        // Dealing starts with the player runAuction returns.
        Player starter = round.runAuction(this.currentPlayer);
        Player receiver = starter;

        // two passes, six cards to each player per pass
        int t;
        for(t = 0; t < 2; ++t) {
            for(int i = 0; i < round.players.size(); ++i) {
                for(int j = 0; j < 6; ++j) {
                    // Cards come off the front of the deck, so it must hold at least 6 × 2 ×
                    // players cards, 36 for three seats, or remove(0) throws
                    // IndexOutOfBoundsException; each seat ends with 12 new cards.
                    Card card = (Card) round.deck.cards.remove(0);
                    ((SortedSet) receiver.hand.cards).add(card);
                }

                // The receiver moves on after each batch of six, wrapping to index 0.
                receiver = (Player) round.players.get((round.players.indexOf(receiver) + 1) % round.players.size());
            }
        }

        // One copy per seat, indexed like players, so listeners get a snapshot of the hands.
        List[] handsCopy = new List[round.players.size()];

        for(t = 0; t < round.players.size(); ++t) {
            handsCopy[t] = ((Player) round.players.get(t)).hand.copyCards();
        }

        ArrayList listeners = round.listeners;

        for(t = 0; t < listeners.size(); ++t) {
            // The cast requires each listener to be an AuctionController.
            AuctionController listener = (AuctionController) listeners.get(t);
            listener.sendRoundState(handsCopy);
        }

        // The starter chooses first and is given minBid minus 5, e.g. 55 for a minimum bid of 60.
        starter.chooseBid(round, round.minBid - 5);
    }

    public final void sendRoundState(List[] handsCopy) {
        try {
            RoundStateMessage msg = new RoundStateMessage();
            msg.hands = handsCopy;
            msg.scores = Arrays.copyOf(this.playerScores, this.playerScores.length);
            // currentIndex is -1 if currentPlayer is not in players.
            msg.currentIndex = this.players.indexOf(this.currentPlayer);
            msg.turn = this.turnCount;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendRoundState(handsCopy);
        }
    }

    public final void sendDealtHand(List[] hands, Player player) {
        try {
            int playerIndex = this.players.indexOf(player);
            DealtHandMessage msg = new DealtHandMessage();
            msg.hands = hands;
            msg.playerIndex = playerIndex;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendDealtHand(hands, player);
        }
    }

    /**
     * Redeals without settling: the next seat becomes dealer, every hand goes back into the deck,
     * the deck is reshuffled, and nextRound starts.
     */
    public final void dealNewRound() {
        try {
            int dealerIndex = (this.players.indexOf(this.currentPlayer) + 1) % this.players.size();
            NextRoundMessage msg = new NextRoundMessage();
            msg.dealerIndex = dealerIndex;
            // The put comes first, so an interrupted put retries before any hand has been moved.
            this.messages.put(msg);

            // collect every hand back into the deck
            for (Player nextPlayer : (ArrayList<Player>) this.players) {
                this.deck.cards.addAll(nextPlayer.hand.copyCards());
                // Each hand's cards are added to the deck, then the hand is replaced by an empty
                // one, so the player keeps none of them.
                nextPlayer.hand = new Hand();
            }

            Collections.shuffle(this.deck.cards);
            this.currentPlayer = (Player) this.players.get(dealerIndex);
            this.nextRound();
        }
        catch (InterruptedException e) {
            this.dealNewRound();
        }
    }

    public final void sendAuctionResult(Bid bid, int winningPlayerIndex, boolean allPass) {
        try {
            AuctionResultMessage msg = new AuctionResultMessage();
            msg.bid = bid;
            msg.playerIndex = winningPlayerIndex;
            this.messages.put(msg);
        }
        catch (InterruptedException e) {
            this.sendAuctionResult(bid, winningPlayerIndex, allPass);
        }
    }
}
