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
        // The strategy class is loaded by name and must have a public no-argument constructor and
        // extend RuleFactory, or construction throws.
        this.strategy = ( RuleFactory )Class.forName( strategyName ).newInstance();
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void playTurn( AuctionListener c, Trick state, RoundResult result, List playedCards )
    {
        // The strategy only sees the legal plays, so any card it returns is expected to come from
        // this list.
        List legalCars= state.kind.legalPlays(state, hand);
        Card card= this.strategy.createTrick(hand, legalCars, state, result, playedCards, this);
        ((SortedSet) hand.cards).remove(card);
        // The card leaves the hand before the listener hears of it, so the listener sees the
        // reduced hand.
        c.onCardChosen(card, this);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void chooseBid( AuctionListener c,  ArrayList lst, RoundResult tempHistory ) {
        c.onSuitChosen(this, this.strategy.createPlay(this.hand, lst, tempHistory, this));        
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public final void onCardPlayed( AuctionListener c, int maxBid, int tricksRequired )
    {
        c.onBidMade(this, maxBid);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void chooseCard( AuctionListener c, int k )
    {
        Bid m= this.strategy.createDecision(hand, k, this);
        // A null decision from the strategy means the player passes.
        if (m != null) {
            c.onBid(m, this);
        } else {
            c.onPass(this);
        }   
    }

}
