package app.cardgame;

import com.google.android.gms.ads.nonagon.signalgeneration.zzbk;
import com.google.android.gms.internal.ads.c80;
import com.google.android.gms.internal.ads.l0_2;
import com.google.android.gms.internal.ads.y81;
import com.google.android.gms.internal.ads.y90;
import com.google.android.gms.internal.ads.zl1;

import cards.Card;
import cards.Rank;
import cards.Suit;
import sorting.OrderComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Con kind 0 guarda las cartas ordenadas de un jugador; con kind 1 reenvía
 * a un receptor los resultados de una tarea.
 */
public final class Hand implements y81 {

    /**
     * Chooses which role the cards field holds; card methods cast it to SortedSet and fail on kind
     * 1.
     */
    public final int kind;
    /** Cartas ordenadas (kind 0) o receptor de resultados (kind 1). */
    public final Object cards;

    /**
     * 
     * Constructor normal 
     * */
    public Hand() {
        this.kind= 0;
        // OrderComparator(2) decides order and also uniqueness: cards it ranks equal are kept only
        // once.
        this.cards= new TreeSet<>(new OrderComparator(2));
    }
    /**
     * Constructor del receptor de resultados
     * 
     * @param receiver  destino de los resultados
     */
    public Hand( y90 receiver ) {
        this.kind= 1;
        this.cards= receiver;
    }

    /**
     * @param s  palo
     * 
     * @return true si la mano tiene el caballo y el rey del palo
     */
    public final boolean hasKnightAndKing( Suit s ) {
        if (hasCard(s, Rank.CABALLO) && hasCard(s, Rank.REY)) {
            return true;
        }
        return false;
    }

    /**
     * @param s  palo
     * @param r  valor
     * 
     * @return true si la mano tiene la carta
     */
    public final boolean hasCard( Suit s, Rank r ) {
        Iterator<Card> o= ((SortedSet<Card>) cards).iterator();
        while (true) {
            if (o.hasNext()) {
                Card c = o.next();
                // Cards are compared by suit and rank identity, not by equals.
                if (( c.suit == s ) && (c.rank == r)) {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * @param s  palo
     * @param r  valor
     * 
     * @return la carta, o null si la mano no la tiene
     */
    public final Card findCard( Suit s, Rank r ) {
        // The first scan is redundant; the second returns the matching card or null.
        if (hasCard(s, r)) {
            Iterator<Card> o= ((SortedSet<Card>) cards).iterator();
            while (true) {
                if (o.hasNext()) {
                    Card c= o.next();
                    if ((c.suit == s) && (c.rank == r)) {
                        return c;
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * @return una copia de las cartas en orden
     */
    public final ArrayList<Card> copyCards() {
        Iterator<Card> i= ((SortedSet<Card>) cards).iterator();
        ArrayList<Card> q= new ArrayList<Card>();
        while (true) {
            if (i.hasNext()) {
                Card c= i.next();
                q.add(c);
            } else {
                break;
            }
        }
        return q;
    }

    /**
     * @param s  palo
     * @return los valores de las cartas del palo
     */
    public final TreeSet<Rank> getCardsOfSuit( Suit s ) {
        // Ranks are ordered by OrderComparator(3), independent of the hand's card order.
        TreeSet<Rank> reste= new TreeSet<>(new OrderComparator(3));
        Iterator<Card> qq= ((SortedSet<Card>) cards).iterator();
        while (qq.hasNext()) {
            Card c= qq.next();
            if (c.suit == s) {
                reste.add(c.rank);
            }
        }
        return reste;
    }

    /**
     * @param s  palo
     * @return el número de cartas del palo
     * 
     */
    public final int countCards( Suit s ) {
        Iterator<Card> i= ((SortedSet<Card>) cards).iterator();
        int ret= 0;
        while (i.hasNext()) {
            Card c= i.next();
            if (c.suit == s) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 0: {
                StringBuilder s= new StringBuilder();
                Iterator<Card> i= ((SortedSet<Card>) cards).iterator();
                // Numbering starts at 1 so each line matches a position a player would choose.
                for (int k = 0; i.hasNext(); k++) {
                    Card card = i.next();
                    s.append(" ");
                    s.append(k+1);
                    s.append(" ");
                    s.append(card.toString());
                    s.append("\n");
                }
                return s.toString();
            }
            default:
                // A result receiver has no cards to list.
                return super.toString();
        }
    }

    @Override
    public final void j(Throwable exception){
        // These callbacks are valid only for kind 1; on a card hand the cast throws.
        zl1 target= (y90) cards;
        String message= exception.getMessage();
        // Delivery is synchronized on the receiver so failures and results reach it one at a time.
        synchronized (target) {
            target.I0(new l0_2(message, 7, 0));
        }
    }

    @Override
    public final void a(Object obj){
        zl1 target= (y90) cards;
        zzbk signal= (zzbk) obj;
        synchronized (target) {
            target.I0(new c80(4, signal));
        }
    }

}
