package sorting;

import cards.Card;
import cards.Rank;

import java.util.Comparator;

/**
 * Mode 2 orders Cards by suit, then by rank order; mode 3 orders Ranks by rank order.
 */
public final class OrderComparator implements Comparator<Object> {
    public final int mode;

    public OrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Any other mode compares Ranks, so Card arguments would fail the cast.
        if (mode == 2) {
            Card x = (Card) a;
            Card y = (Card) b;
            if (x.suit != y.suit) {
                return x.suit.compareTo(y.suit);
            }
            // Equal order gives 0, so a sorted set treats two such cards as one.
            return Integer.compare(x.rank.order, y.rank.order);
        }
        return Integer.compare(((Rank) a).order, ((Rank) b).order);
    }
}
