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
    public abstract Suit createPlay( Hand h, ArrayList c, RoundResult r, Player p );

    /**
     * Elige una decisión; null si el jugador pasa.
     * 
     * @param h     mano del jugador
     * @param arg1  valor en juego
     * @param p     jugador que decide
     */
    public abstract Bid createDecision( Hand h, int arg1, Player p );

    /**
     * Elige la carta que se juega.
     * 
     * @param h     mano del jugador
     * @param lc    cartas legales en el turno
     * @param s     estado del juego
     * @param r     resultado de la ronda
     * @param arg1  cartas jugadas
     * @param p     jugador que decide
     */
    public abstract Card createTrick( Hand h, List lc, Trick s, RoundResult r, List arg1, Player p );
}
