package cards;

/**
 * Los cuatro palos de la baraja española.
 */
public enum Suit {
    /**
     * Declaration order sets the deck's order and the order of the suit buttons in the bid prompt.
     */
    OROS, COPAS, ESPADAS, BASTOS
}
