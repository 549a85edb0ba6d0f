package auction;

import app.cardgame.Player;
import bidding.Bid;
import cards.Card;
import cards.Suit;

/**
 * Receives each player's answer to a request: a bid or a pass, the contract, a card, a sung suit
 * or a rejected proposal.
 */
public interface AuctionListener {
    void onBid(Bid bid, Player player);

    void onPass(Player player);

    /**
     * The player takes the contract at amount, and the round goes straight on to the first trick.
     */
    void onBidMade(Player player, int amount);

    void onProposalRejected(Player player, int type);

    void onCardChosen(Card card, Player player);

    void onSuitChosen(Player player, Suit suit);
}
