/*
 * A computer-controlled Player whose card, suit and bid choices come from a RuleFactory loaded by
 * class name. Each answer goes straight back to the given AuctionListener within the same call.
 */
package app.cardgame;

import auction.AuctionListener;
import auction.RoundResult;
import cards.Card;
import tricks.Trick;
import bidding.Bid;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public final class ComputerPlayer extends Player {

    public final RuleFactory strategy;

    public ComputerPlayer( String name, String strategyName ) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {  
        super(name);
        // Class.newInstance needs an accessible no-argument constructor, and a loaded class that
        // is not a RuleFactory fails here with ClassCastException.
        this.strategy = ( RuleFactory )Class.forName( strategyName ).newInstance();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void playTurn( AuctionListener c, Trick state, RoundResult result, List players )
    {
        List legalCards= state.kind.legalPlays(state, hand);
        Card card= this.strategy.chooseCard(hand, legalCards, state, result, players, this);
        ((SortedSet) hand.cards).remove(card);
        c.onCardChosen(card, this);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void chooseSuit( AuctionListener c,  ArrayList suits, RoundResult result ) {
        c.onSuitChosen(this, this.strategy.chooseSuit(this.hand, suits, result, this));        
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public final void offerContract( AuctionListener c, int maxBid, int type )
    {
        // Ignores both type and the strategy and answers onBidMade with maxBid unchanged.
        c.onBidMade(this, maxBid);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void chooseBid( AuctionListener c, int k )
    {
        Bid bid= this.strategy.chooseBid(hand, k, this);
        if (bid != null) {
            c.onBid(bid, this);
        } else {
            c.onPass(this);
        }   
    }

}
