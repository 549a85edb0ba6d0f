package app.cardgame;

import auction.RoundResult;
import cards.Card;
import cards.Suit;
import tricks.Trick;
import bidding.Bid;

import java.util.ArrayList;
import java.util.List;

/**
 * Define un contrato uniforme para que distintas estrategias del juego calculen las jugadas o decisiones
 * que un jugador controlado por la IA debe tomar en una situación específica del juego.
 */
public abstract class RuleFactory {
    /**
     * Elige un palo.
     * 
     * @param h  mano del jugador
     * @param c  opciones disponibles
     * @param r  resultado de la ronda
     * @param p  jugador que decide
     */
    public abstract Suit chooseSuit( Hand h, ArrayList c, RoundResult r, Player p );

    /**
     * Elige una decisión; null si el jugador pasa.
     * 
     * @param h     mano del jugador
     * @param currentBid  valor en juego
     * @param p     jugador que decide
     */
    public abstract Bid chooseBid( Hand h, int currentBid, Player p );

    /**
     * Elige la carta que se juega.
     * 
     * @param h     mano del jugador
     * @param lc    cartas legales en el turno
     * @param s     estado del juego
     * @param r     resultado de la ronda
     * @param players  jugadores en el orden de la mesa
     * @param p     jugador que decide
     */
    public abstract Card chooseCard( Hand h, List lc, Trick s, RoundResult r, List players, Player p );
}
