package auction;

import bidding.Bid;
import app.cardgame.Player;
import cards.Suit;
import tricks.Trick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Score breakdown for one finished or in-progress round. Every per-side array is indexed 0 for the
 * auctioneer's side and 1 for the rivals', and the totals are computed once and cached.
 */
public final class RoundResult {
    public List players;

    /**
     * Compares only the auctioneer's side total, card points plus announcements plus any
     * last-trick bonus, against the bid amount.
     */
    public final boolean isBidMet() {
        computeScores();
        return points[0] >= bid.amount;
    }

    public final int[] getPoints() {
        computeScores();
        // Returns a copy so callers cannot alter the cached totals.
        return Arrays.copyOf(points, points.length);
    }

    public final Bid getBid() {
        return bid;
    }

    public final boolean isSung(Suit suit) {
        return sungSuits.contains(suit);
    }

    public Player auctioneer;
    public boolean computed;
    public HashMap trickWinners;
    public Bid bid;
    public ArrayList sungSuits;
    public ArrayList tricks;
    public int trickCount;
    public int[] sungPoints;
    public int[] cardPoints;
    public int[] bonusPoints;
    public int[] points;
    public boolean singingOpen;

    /**
     * Idempotent: once computed is set, later calls return at once, so changes made afterwards to
     * sungSuits or tricks are not reflected.
     */
    public final void computeScores() {
        if (computed) {
            return;
        }

        // Only the first two slots are reset, one for each side.
        for (int i = 0; i < 2; i++) {
            points[i] = 0;
            cardPoints[i] = 0;
            sungPoints[i] = 0;
            bonusPoints[i] = 0;
        }

        Iterator it = sungSuits.iterator();

        // Each announced suit counts for the auctioneer's side: 40 for the bid suit, 20 for any
        // other. For example, the bid suit plus one other gives 60.
        while (it.hasNext()) {
            if (it.next() == bid.suit) {
                points[0] += 40;
                sungPoints[0] += 40;
            }
            else {
                points[0] += 20;
                sungPoints[0] += 20;
            }
        }

        Trick trick;

        // index 0 is the auctioneer's side, index 1 the rivals'
        for (Iterator it2 = tricks.iterator(); it2.hasNext(); cardPoints[this.trickWinners.get(trick) != auctioneer ? 1 : 0] += trick.points()) {
            trick = (Trick) it2.next();
            this.points[this.trickWinners.get(trick) != auctioneer ? 1 : 0] += trick.points();
        }

        // the side that takes the last trick gets the 10 points
        if (tricks.size() == trickCount) {

            // Owner of the last trick in tricks decides which side gets the bonus; this is
            // only reached when all the round's tricks are played.
            int winner = this.trickWinners.get(tricks.get(tricks.size() - 1)) != auctioneer ? 1 : 0;

            points[winner] += 10;
            bonusPoints[winner] += 10;
        }

        computed = true;
    }

    @Override
    public final String toString() {
        computeScores();
        StringBuilder builder = new StringBuilder();
        builder.append("\nRESULTADO DE LA RONDA\n");
        builder.append(auctioneer.name).append(" SUBASTÓ ").append(bid.amount).append(" A ").append(bid.suit).append("\n");

        Iterator it = sungSuits.iterator();

        while (it.hasNext()) {
            Suit suit = (Suit) it.next();
            builder.append(" - ");
            if (suit == bid.suit) {
                builder.append(auctioneer.name).append(" cantó 40\n");
            }
            else {
                builder.append(auctioneer.name).append(" cantó 20 en ").append(suit).append("\n");
            }
        }

        // Mentions the bonus only when the auctioneer's side took it; a rivals' bonus appears only
        // inside their total.
        if (tricks.size() == trickCount && bonusPoints[0] == 10) {
            builder.append(" - ").append(auctioneer.name).append(" consiguió las 10 de monte\n");
        }

        builder.append("PUNTOS SUBASTADOR: ").append(points[0]).append("\n");
        builder.append("PUNTOS RIVALES: ").append(points[1]).append("\n");
        // Three outcomes: bid met, all tricks played and bid not met, or still open because tricks
        // remain.
        builder.append(isBidMet() ? " => ¡EL SUBASTADOR LO HA CONSEGUIDO!" : (tricks.size() == trickCount) ? " => EL SUBASTADOR HA FRACASADO" : " => EL SUBASTADOR TODAVÍA TIENE POSIBILIDADES");
        return builder.toString();
    }
}
