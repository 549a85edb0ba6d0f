package app.cardgame;

import auction.AuctionListener;
import auction.RoundResult;
import tricks.Trick;

import java.util.ArrayList;
import java.util.List;

/**
 * Every player starts with an empty sorted hand; subclasses answer each request through the
 * AuctionListener passed in, not through a return value.
 */
public abstract class Player {

    public final String name;
    public Hand hand;

    public Player( String name ) {
        this.name = name;
        this.hand = new Hand();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        // Output layout is a header line, a line per card from Hand.toString, then a blank line.
        return "JUGADOR " + name + "\nMano:\n" + hand.toString() + "\n";
    } 

    /**
     * Pide al jugador la carta que juega en su turno.
     * 
     * @param c  receptor de la jugada
     * @param s   estado del juego
     * @param r resultado de la ronda
     * @param players jugadores en el orden de la mesa
     */
    public abstract void playTurn( AuctionListener c, Trick s, RoundResult r, List players );

    /**
     * Pide al jugador que elija un palo.
     * 
     * @param c  receptor de la elección
     * @param options opciones disponibles
     * @param result resultado de la ronda
     */
    public abstract void chooseSuit( AuctionListener c, ArrayList options, RoundResult result );
    /**
     * Offers the player the auction's contract at maxBid: type 0 when he has won the auction, type 1
     * when another seat's winning contract is proposed to him.
     */
    public abstract void offerContract( AuctionListener c, int maxBid, int type );

    /**
     * Pide al jugador una decisión o que pase.
     * 
     * @param c  receptor de la decisión
     * @param k   valor en juego
     */
    public abstract void chooseBid( AuctionListener c, int k );
}
