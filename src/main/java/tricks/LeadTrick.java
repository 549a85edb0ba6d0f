package tricks;

import app.cardgame.Hand;

import java.util.List;

/**
 * No card is on the table yet: any card may be led.
 */
public final class LeadTrick implements Trick.Kind {
    @Override
    public final List legalPlays(Trick trick, Hand hand) {
        // Every card in hand is legal when nothing has been led.
        return hand.copyCards();
    }
}
