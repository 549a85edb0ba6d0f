package cards;

/**
 * Valores en orden de fuerza, del más alto al más bajo, con los puntos que vale cada uno.
 */
public enum Rank {
    /**
     * Points per suit: 11 + 10 + 4 + 3 + 2 = 30, so 120 in the deck. The order runs from 1 to 9.
     */
    AS(11, 1), TRES(10, 2), REY(4, 3), CABALLO(3, 4), SOTA(2, 5),
    SIETE(0, 6), SEIS(0, 7), CINCO(0, 8), CUATRO(0, 9);

    /** Puntos de la carta. */
    public final int value;
    /** Posición en el orden de fuerza: 1 es la más alta. */
    public final int order;

    Rank(int value, int order) {
        this.value = value;
        this.order = order;
    }

    public final int getPoints() {
        return value;
    }

    public final int getOrder() {
        return order;
    }
}
