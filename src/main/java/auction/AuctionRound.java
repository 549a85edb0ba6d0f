/*
 * Runs one round of the game as a chain of callbacks rather than a loop. runAuction resets the
 * auction and returns the first seat to ask, and each player's answer comes back through an
 * AuctionListener method. That method tells every controller in listeners and then asks the next
 * player. The auction ends in offerContract and then onBidMade, which builds the RoundResult and
 * starts the tricks. onCardChosen fills each trick, records its winner, may let the auctioneer
 * sing through onSuitChosen, and nextTrick stops after trickCount tricks with settleRound.
 * highBid, bidding, result and trick are shared state between these steps.
 */
package auction;

import app.cardgame.Player;
import bidding.Bid;
import cards.Card;
import cards.Suit;
import deck.Deck;
import tricks.Trick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One round: the auction, then twelve tricks. Every event goes to each controller in listeners.
 */
public final class AuctionRound implements AuctionListener {
    /**
     * Seating order; next walks it in a circle, and seat indexes sent to controllers are positions
     * in this list.
     */
    public ArrayList players;
    public Player currentPlayer;
    public Deck deck;
    public int minBid;
    public boolean quickMode;
    public ArrayList listeners;
    /**
     * When set and different from the auction winner, the contract goes first to this player as a
     * proposal of type 1.
     */
    public Player previousWinner;

    /**
     * Players still in the auction; passers are removed from it, and the seating in players stays
     * untouched.
     */
    public ArrayList bidding;
    /**
     * Null until the first bid of the auction.
     */
    public Bid highBid;
    public int bidCount;
    public boolean proposalPending;
    public RoundResult result;
    public Trick trick;

    /**
     * Everybody takes part in the auction, which starts at the seat after the dealer.
     */
    public final Player runAuction(Player dealer) {
        // A fresh copy each round, so every player starts in the auction again.
        bidding = new ArrayList(players);
        // Only returns the seat after the dealer; the caller still has to ask that player for a
        // bid.
        return next(dealer);
    }

    public final Player next(Player player) {
        // Wraps around: with three players, index 2 gives (2 + 1) % 3 = 0.
        return (Player) players.get((players.indexOf(player) + 1) % players.size());
    }

    public final AuctionController controller(int i) {
        // Every element of listeners must be an AuctionController, or this cast throws.
        return (AuctionController) listeners.get(i);
    }

    @Override
    public final void onBid(Bid bid, Player player) {
        // The new bid replaces the high bid as given, with no check that it is higher.
        highBid = bid;
        bidCount++;
        for (int i = 0; i < listeners.size(); i++) {
            controller(i).sendBidAction(bid, players.indexOf(player), bidCount);
        }
        askNextBidder(player);
    }

    @Override
    public final void onPass(Player player) {
        // A pass is final: the player is asked nothing more in this auction.
        bidding.remove(player);
        // Everyone passed, so nobody holds a contract and every controller deals again.
        if (bidding.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                controller(i).dealNewRound();
            }
        } else {
            askNextBidder(player);
        }
    }

    /**
     * Asks the next seat still in the auction, or ends it once the high bidder is the only one
     * left.
     */
    public final void askNextBidder(Player last) {
        // The auction ends only when the last player left is the high bidder; a lone player who
        // has never bid is still asked.
        if (bidding.size() == 1 && highBid != null && bidding.get(0) == highBid.player) {
            Player winner = highBid.player;
            // A different winner than last time makes the previous winner the first to be offered
            // the contract, and proposalPending marks that offer until it is answered.
            if (previousWinner != null && winner != previousWinner) {
                proposalPending = true;
                previousWinner.offerContract(this, highBid.amount, 1);
            } else {
                winner.offerContract(this, highBid.amount, 0);
            }
            return;
        }
        Player p = next(last);
        // Skips players who passed; the loop needs bidding to hold at least one player.
        while (!bidding.contains(p)) {
            p = next(p);
        }
        // With no bid yet the amount passed is minBid - 5, for example 65 when minBid is 70.
        p.chooseBid(this, highBid == null ? minBid - 5 : highBid.amount);
    }

    @Override
    public final void onProposalRejected(Player player, int type) {
        proposalPending = false;
        // After a rejected proposal the auction winner gets the contract as a plain offer of type
        // 0.
        highBid.player.offerContract(this, highBid.amount, 0);
    }

    /**
     * Fixes the contract. A player who accepts a proposal takes the winning bid as his own.
     */
    @Override
    public final void onBidMade(Player player, int amount) {
        // Only the previous winner answering an open proposal takes over the contract, at the
        // amount he gives, in the winning bid's suit.
        if (proposalPending && player == previousWinner) {
            proposalPending = false;
            highBid = new Bid(player, highBid.suit, amount, 6);
            for (int i = 0; i < listeners.size(); i++) {
                controller(i).lastWinTurn = controller(i).turnCount;
            }
        }
        // Each contract starts an empty result; the score arrays have two slots each.
        result = new RoundResult();
        result.players = players;
        result.auctioneer = player;
        result.bid = highBid;
        result.sungSuits = new ArrayList();
        result.tricks = new ArrayList();
        result.trickWinners = new HashMap();
        // nextTrick ends the round after this many tricks, which matches 36 cards dealt among
        // three players.
        result.trickCount = 12;
        result.sungPoints = new int[2];
        result.cardPoints = new int[2];
        result.bonusPoints = new int[2];
        result.points = new int[2];
        for (int i = 0; i < listeners.size(); i++) {
            controller(i).sendAuctionResult(highBid, players.indexOf(player), false);
        }
        // the auctioneer leads when he sells (quickMode), else the seat after the dealer
        playTrick(quickMode ? player : next(currentPlayer));
    }

    public final void playTrick(Player leader) {
        // A new trick for each lead, carrying the trump of the winning bid.
        trick = new Trick(highBid.suit, players.size());
        leader.playTurn(this, trick, result, players);
    }

    @Override
    public final void onCardChosen(Card card, Player player) {
        trick.add(card, player);
        for (int i = 0; i < listeners.size(); i++) {
            controller(i).sendCard(card, players.indexOf(player));
        }
        // The trick is still short of one card per player, so the next seat plays.
        if (trick.cards.size() < players.size()) {
            next(player).playTurn(this, trick, result, players);
            return;
        }
        Player winner = trick.getWinner();
        result.tricks.add(trick);
        result.trickWinners.put(trick, winner);
        // Reset whenever tricks or sung suits change, before getPoints is called.
        result.computed = false;
        for (int i = 0; i < listeners.size(); i++) {
            controller(i).sendHighBid(result.getPoints(), players.indexOf(winner));
        }
        // Only the auctioneer sings, and only after winning a trick, for each suit where he holds
        // knight and king and has not sung it yet.
        if (winner == result.auctioneer) {
            result.singingOpen = true;
            ArrayList suits = new ArrayList();
            for (Suit suit : Suit.values()) {
                if (winner.hand.hasKnightAndKing(suit) && !result.sungSuits.contains(suit)) {
                    suits.add(suit);
                }
            }
            if (!suits.isEmpty()) {
                // Play waits for onSuitChosen, which continues with nextTrick.
                winner.chooseSuit(this, suits, result);
                return;
            }
        }
        nextTrick(winner);
    }

    /** The auctioneer sings a suit: 40 in trump, 20 otherwise. */
    @Override
    public final void onSuitChosen(Player player, Suit suit) {
        result.sungSuits.add(suit);
        result.computed = false;
        for (int i = 0; i < listeners.size(); i++) {
            controller(i).sendBidState(suit, result.getPoints(), players.indexOf(player));
        }
        nextTrick(player);
    }

    public final void nextTrick(Player winner) {
        // After the twelfth trick every controller settles the round; otherwise the trick winner
        // leads.
        if (result.tricks.size() == result.trickCount) {
            for (int i = 0; i < listeners.size(); i++) {
                controller(i).settleRound(result);
            }
        } else {
            playTrick(winner);
        }
    }
}
