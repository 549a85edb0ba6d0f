/*
 * A human Player that decides nothing itself. Each request stores the AuctionListener in listener,
 * replacing the earlier one, and forwards the question to controller.
 */
package app.cardgame;

import auction.AuctionController;
import auction.AuctionListener;
import auction.RoundResult;
import tricks.Trick;

import java.util.ArrayList;
import java.util.List;

public final class HumanPlayer extends Player {
    public HumanPlayer( String name ) {
        super(name);
    }

    /**
     * The constructor does not set this field, so it must be assigned before any request or the
     * call throws NullPointerException.
     */
    public AuctionController controller;
    public AuctionListener listener;

    /**
    * {@inheritDoc}
    */
    @Override
    public final void playTurn( AuctionListener l, Trick s, RoundResult r, List c ) {
        this.listener= l;
        controller.sendCardsDealt(this, s.kind.legalPlays(s, hand));
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public final void chooseSuit( AuctionListener l, ArrayList suits, RoundResult r ) {
        this.listener= l;
        controller.sendTrickCards(this, suits);
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public final void offerContract( AuctionListener l, int maxBid, int type ) {
        this.listener= l;
        this.controller.sendWinBid(this, maxBid, type);
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public final void chooseBid( AuctionListener l, int k ) {
        this.listener= l;
        // Sends k plus 5, so a k of 10 arrives as 15.
        controller.sendBidAmount(this, k+5);
    }
}
