/*
 * Chooses bids, trump suits and cards for a computer player by scoring each option, then picking
 * at random among the options that share the top score. chooseSuit and chooseCard first record the
 * auction winner, the trump and the seats just before and after this player. They then call
 * initTables to rebuild the seen-card, led-suit and void-suit tables from the round's tricks, and
 * then initTrackers to find this hand's sure top cards and the highest unseen rank per suit. These
 * tables live in public fields that are overwritten on each call, so scoring reads only state
 * built for the current decision. chooseBid works from the hand alone.
 */
package ixrabex.subastado.jugadores;

import cards.Card;
import cards.Rank;
import cards.Suit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import app.cardgame.Hand;
import app.cardgame.Player;
import app.cardgame.RuleFactory;
import auction.RoundResult;
import tricks.RuffTrick;
import tricks.LeadTrick;
import tricks.FollowTrick;
import tricks.Trick;
import bidding.Bid;
import sorting.OrderComparator;

public class EstrategiaSubastadoMedia extends RuleFactory {

	public Player self;
	public Player next;
	public Player previous;
	/**
	 * Winner of the auction, taken from the winning bid; most scoring rules depend on whether this
	 * player, next or previous is the leader.
	 */
	public Player leader;
	public Suit trump;
	public TreeSet played;
	/**
	 * Maps a suit to the ranks seen. initTables includes the current trick's cards, but
	 * initTrackers removes them afterwards, so after both calls it holds only completed tricks.
	 */
	public HashMap suitCards;
	/**
	 * Maps a suit to the ranks this hand holds inside the unbroken run, from the start of
	 * Rank.values(), of ranks that are held or already seen.
	 */
	public HashMap suitCardsMap;
	/**
	 * The Card objects behind suitCardsMap across all suits; "high card" in the scoring means
	 * membership here.
	 */
	public TreeSet high;
	/**
	 * Maps a suit to the first rank, in Rank.values() order, not seen in completed tricks; a suit
	 * with every rank seen has no entry.
	 */
	public HashMap missing;
	public HashMap count;
	/**
	 * Maps each player to the suits the tricks show that player cannot hold.
	 */
	public HashMap voidSuits;
	/**
	 * Trumps seen so far, including any in the current trick.
	 */
	public int trumpCount;
	public ArrayList usefulSuit;
	public boolean singingOpen;
	public TreeSet plannedCards;
	public final Random random = new Random();

	@Override
	public final Suit chooseSuit(Hand hand, ArrayList possibleTrumpSuits,
			RoundResult result, Player player) {

		if (possibleTrumpSuits.size() == 1) {
			return (Suit) possibleTrumpSuits.get(0);
		}

		// These fields must be set before initTables, which reads previous and next when it marks
		// both neighbours void in trump.
		leader = result.bid.player;
		trump = result.bid.suit;
		self = player;
		List players = result.players;
		// Seats are circular; adding the size before subtracting keeps the index non-negative.
		// With 3 players and self at index 0, previous is (0 + 3 - 1) % 3 = 2.
		next = (Player) players.get((players.indexOf(self) + 1)
				% players.size());
		previous = (Player) players.get((players.indexOf(self)
				+ players.size() - 1)
				% players.size());

		initTables(new Trick(trump, players.size()), result, players, trump,
				hand);

		// initTrackers reads suitCards, so it has to run after initTables.
		initTrackers(new Trick(trump, players.size()), hand);

		// Cada palo recibe una puntuacion compuesta de:
		// Por cada carta del palo que no se ha visto: +1 punto
		// Por cada carta alta propia del palo: -4 puntos
		int points[] = new int[possibleTrumpSuits.size()];
		for (Iterator i = possibleTrumpSuits.iterator(); i.hasNext();) {
			Suit suit = (Suit) i.next();
			int ownCards = hand.countCards(suit);
			int highCards = ((SortedSet) suitCardsMap.get(suit)).size();
			// Example: 3 own cards, 2 ranks seen and 1 sure top card give outside = 9 - 2 - 3 = 4
			// and a score of 4 - 1*4 = 0.
			int outside = 9 - ((SortedSet) suitCards.get(suit)).size()
					- ownCards;
			points[possibleTrumpSuits.indexOf(suit)] -= highCards * 4;
			points[possibleTrumpSuits.indexOf(suit)] += outside;
		}

		// Encontrar los palos con maxima puntuacion
		int max = -100;
		for (int i = 0; i < possibleTrumpSuits.size(); i++) {
			if (points[i] > max)
				max = points[i];
		}

		ArrayList usefulTrumps = new ArrayList();
		for (int i = 0; i < possibleTrumpSuits.size(); i++) {
			if (points[i] == max) {
				usefulTrumps.add(possibleTrumpSuits.get(i));
			}
		}

		// Every suit tied at the top score is equally likely.
		int index = random.nextInt(usefulTrumps.size());

		return (Suit) usefulTrumps.get(index);
	}

	@Override
	public final Card chooseCard(Hand orig, List possibleCards, Trick trick,
			RoundResult result, List players, Player player) {

		// A forced card is returned before any tables are rebuilt.
		if (possibleCards.size() == 1) {
			return (Card) possibleCards.get(0);
		}

		leader = result.bid.player;
		trump = result.bid.suit;
		self = player;
		next = (Player) players.get((players.indexOf(self) + 1)
				% players.size());
		previous = (Player) players.get((players.indexOf(self)
				+ players.size() - 1)
				% players.size());

		initTables(trick, result, players, trump, orig);

		initTrackers(trick, orig);

		// When singing is open, a bidder holding knight and king in an unsung suit plans to keep
		// them, and every other player looks for suits where neither card can be held by anyone
		// but the leader.
		singingOpen = result.singingOpen;

		// Planned cards are rebuilt on each call; each one found among the legal cards loses 20
		// points below, so it is held back.
		plannedCards = new TreeSet(new OrderComparator(2));
		usefulSuit = new ArrayList();
		
		if (singingOpen){
			if (self == leader){
				for (Suit suit : Suit.values()){
					if (orig.hasKnightAndKing(suit) && !result.sungSuits.contains(suit)){
						usefulSuit.add(suit);
						plannedCards.add(orig.findCard(suit, Rank.CABALLO));
						plannedCards.add(orig.findCard(suit, Rank.REY));
					}
				}
			} else {
				for (Suit suit : Suit.values()){
					// Because initTrackers has already removed the current trick from suitCards,
					// only completed tricks count as seen here; the leader must also not be known
					// void in the suit.
					if (!orig.hasCard(suit, Rank.CABALLO) && !orig.hasCard(suit, Rank.REY) && !((SortedSet)suitCards.get(suit)).contains(Rank.CABALLO) && !((SortedSet)suitCards.get(suit)).contains(Rank.REY) && !((Set)voidSuits.get(leader)).contains(suit) && !result.sungSuits.contains(suit))
						usefulSuit.add(suit);
				}
			}
		}
		
		// Cada posible jugada tiene una puntuacion para determinar que
		// cartas jugar o arrastrar
		int[] points = new int[possibleCards.size()];
		for (int i = 0; points.length > i; i++) {
			// A random 0 or 1 per card breaks near ties.
			points[i] += random.nextInt(2);
		}
		for (Iterator iterator = plannedCards.iterator(); iterator.hasNext();) {
			Card card = (Card)iterator.next();
			if (possibleCards.contains(card)){
				points[possibleCards.indexOf(card)] -= 20;
			}
		}
		// Leading a new trick.
		if (trick.kind instanceof LeadTrick) { // Salida
			if (singingOpen) {
				if (player == leader) {
					for (Iterator iterator = possibleCards.iterator(); iterator.hasNext();) {
						Card card = (Card) iterator.next();
						if (high.contains(card)) {
							// With singing open, the leader favours leading sure top cards, more
							// strongly the higher their value.
							points[possibleCards.indexOf(card)] += 5
									+ card.rank.value;
						}
					}
				} else {
					for (Suit suit : Suit.values()){
						if (usefulSuit.contains(suit)){
							for (Iterator iterator = possibleCards.iterator(); iterator.hasNext();) {
								Card card = (Card) iterator.next();
								if (card.suit == suit)
									points[possibleCards.indexOf(card)] += 10 - card.rank.order;
							}
						}
					}
				}
			}
			int trumpPoints = 0;
			if (!singingOpen) {
				if (player == leader) {
					if (((Set) voidSuits.get(previous)).contains(trump)
							&& ((Set) voidSuits.get(next)).contains(trump)) {
						// A trump lead is discouraged when both opponents are known void in trump.
						trumpPoints = -10;
					} else {
						int trumpCards = orig.countCards(trump);
						// mine counts sure top cards outside trump and enemies the remaining
						// non-trump cards. Example: 8 cards, 3 trumps, 4 top cards of which 1 is a
						// trump give mine = 3, enemies = 8 - 3 - 3 = 2 and trumpPoints = 2.
						int mine = high.size() - ((SortedSet) suitCardsMap.get(trump)).size();
						int enemies = orig.copyCards().size() - trumpCards
								- mine;
						trumpPoints = (mine - enemies) * 2;
					}
				} else {
					// A defender avoids leading trump, more so when the leader has none.
					if (((Set) voidSuits.get(leader)).contains(trump)) {
						trumpPoints = -10;
					} else {
						trumpPoints = -5;
					}
				}
			}
			for (Iterator iterator = possibleCards.iterator(); iterator
					.hasNext();) {
				int puntuacion = 0;
				Card card = (Card) iterator.next();
				Suit suit = card.suit;
				// With no sure top card in a suit where this hand holds the TRES, leading that
				// suit costs 4.
				if (((SortedSet) suitCardsMap.get(suit)).size() == 0
						&& orig.hasCard(suit, Rank.TRES))
					points[possibleCards.indexOf(card)] -= 4;
				if (suit == trump)
					points[possibleCards.indexOf(card)] += trumpPoints;

				boolean next_playerEnemy = false;
				if (player == leader) {
					// & binds tighter than ||, so this is true when either neighbour is void in
					// the suit but not known void in trump, meaning that neighbour may ruff.
					if (((Set) voidSuits.get(previous)).contains(suit)
							& !((Set) voidSuits.get(previous)).contains(trump)
							|| ((Set) voidSuits.get(next)).contains(suit)
							& !((Set) voidSuits.get(next)).contains(trump))
						next_playerEnemy = true;
				} else {
					if (((Set) voidSuits.get(leader)).contains(suit)
							& !((Set) voidSuits.get(leader)).contains(trump))
						next_playerEnemy = true;
				}

				if (high.contains(card)) { // Carta alta
					// A top card scores its value minus the value of the first rank in this suit's
					// suitCardsMap set, as ordered by OrderComparator(3).
					puntuacion = card.rank.value
							- ((Rank) ((SortedSet) suitCardsMap.get(suit)).first())
									.value;
					points[possibleCards.indexOf(card)] += puntuacion;

					if (suit != trump && next_playerEnemy) {
						// The value gained above is cancelled for a side suit that an opponent may
						// ruff.
						points[possibleCards.indexOf(card)] -= card.rank
								.value;
					}
				} else {// Carta baja

					puntuacion = card.rank.value;
					// Low cards lose their value, so cheaper leads are preferred.
					points[possibleCards.indexOf(card)] -= puntuacion;

					if (!((SortedSet) suitCardsMap.get(suit)).isEmpty()) {

						// When this hand holds top cards in the suit, a low lead costs 5 in trump
						// or with no ruff threat, and gains 5 when a ruff is possible.
						if (suit == trump || !next_playerEnemy) {
							points[possibleCards.indexOf(card)] -= 5;
						} else {
							points[possibleCards.indexOf(card)] += 5;
						}
					}
				}
			}
		} else { // Desarrollo
			// Second card of the trick. Whether this hand can win is judged from the first legal
			// card only, by comparing its strength against the led suit and trump with the current
			// winning card.
			if (trick.cards.size() == 1) {

				// Ganando
				if (((Card) possibleCards.get(0)).strength(trick.getCard(0).suit,
						trump) > trick.getWinningCard().strength(
						trick.getCard(0).suit, trump)) {
					for (Iterator iterator = possibleCards.iterator(); iterator.hasNext();) {
						Card card = (Card) iterator.next();

						if (high.contains(card)) { // Carta alta
							points[possibleCards.indexOf(card)] += card.rank
									.value;

							Suit suit = card.suit;
							// A side-suit top card loses its value again when the leader is this
							// player or next and next may ruff.
							if ((player == leader || next == leader)
									&& suit != trump
									&& (((Set) voidSuits.get(next)).contains(suit))
									&& !(((Set) voidSuits.get(next)).contains(trump))) {
								points[possibleCards.indexOf(card)] -= card.rank
									.value;
							}
							
							if (suit != trump){
								// A lone top card in a side suit is kept back half the time (-15)
								// when the leader is this player or previous.
								if (((SortedSet) suitCardsMap.get(suit)).size() == 1){
									if ((player == leader || previous == leader)
												&& random.nextInt(2) == 0){
										points[possibleCards.indexOf(card)] -= 15;
									}
								}
							} else {
								// A top trump always costs 15 here.
								points[possibleCards.indexOf(card)] -= 15;
							}
						} else {
							if (trick.kind instanceof FollowTrick
									&& card.suit == trump) {
								if ((player == leader || next == leader)
										&& ((Set) voidSuits.get(next)).contains(trick.getCard(0).suit)
										&& !(((Set) voidSuits.get(next)).contains(trump))) {
									points[possibleCards.indexOf(card)] -= card.rank
											.value;
								} else {
									// A low trump on a FollowTrick loses its value with more than
									// two trumps in hand and gains it otherwise.
									if (orig.countCards(trump) > 2)
										points[possibleCards.indexOf(card)] -= card.rank
												.value;
									else
										points[possibleCards.indexOf(card)] += card.rank
												.value;
								}
							}else if (player == leader || next == leader)
										{
									// Other low cards lose their value when the leader is this
									// player or next, and gain it otherwise.
									points[possibleCards.indexOf(card)] -= card.rank
											.value;
								} else {
									points[possibleCards.indexOf(card)] += card.rank
											.value;
									// With more than two trumps in hand, this takes back the value
									// just added, so such a trump nets zero.
									if (card.suit == trump
											&& orig.countCards(trump) > 2)
										points[possibleCards.indexOf(card)] -= card.rank
												.value;
								}
						}
					}
				}else{

					boolean ambrago;
					if (player == leader) {
						ambrago = false;
					} else {
						Suit leadSuit = trick.getCard(0).suit;
						Card previousCard = trick.getCardOf(previous);
						boolean nextCanTrump = ((Set) voidSuits.get(next)).contains(leadSuit)
								&& !((Set) voidSuits.get(next)).contains(trump);
						// The ternary has the lowest precedence: (ruff case || follow case) ?
						// previous != leader : next != leader. Because missing leaves out the
						// current trick, previous's card equals missing when it is the highest
						// rank unseen before this trick.
						ambrago = trick.kind instanceof RuffTrick
								&& previousCard.rank == missing.get(previousCard.suit)
								|| trick.kind instanceof FollowTrick
								&& previousCard.rank == missing.get(previousCard.suit)
								&& !nextCanTrump ? previous != leader : next != leader;
					}
					// Ambrago: cards are scored up by their value, and trumps and top cards are
					// held back, a top trump by a further 15.
					if (ambrago) { // Ambrago
						for (Iterator iterator = possibleCards.iterator(); iterator
								.hasNext();) {
							Card card = (Card) iterator.next();
							points[possibleCards.indexOf(card)] += card.rank
									.value;
							if (card.suit == trump) {
								points[possibleCards.indexOf(card)] -= 4;
							}

							if (high.contains(card)) {
								points[possibleCards.indexOf(card)] -= 2;
								if (card.suit == trump) {
									points[possibleCards.indexOf(card)] -= 15;
								}
							}
						}
					} else {
						// Otherwise cheap cards are preferred, and trumps and top cards are kept.
						for (Iterator iterator = possibleCards.iterator(); iterator
								.hasNext();) {
							Card card = (Card) iterator.next();
							points[possibleCards.indexOf(card)] -= card.rank
									.value;
							if (card.suit == trump) {
								points[possibleCards.indexOf(card)] -= 4;
							}
							if (high.contains(card)) {
								points[possibleCards.indexOf(card)] -= 1;
							}
						}
					}

				}
			} else if (trick.cards.size() == 2) {
				// Third card of the trick: ambrago whenever the first legal card beats the current
				// winner.
				boolean ambrago;
				if (((Card) possibleCards.get(0)).strength(trick.getCard(0).suit,
						trump) > trick.getWinningCard().strength(
						trick.getCard(0).suit, trump)) {
					ambrago = true;
				} else {
					// When this hand cannot win, ambrago holds if previous is winning and next is
					// the leader, or if another player is winning and previous is the leader.
					ambrago = trick.getWinner() == previous ? next == leader
							: previous == leader;
				}
				if (ambrago) { // Ambrago
					for (Iterator iterator = possibleCards.iterator(); iterator
							.hasNext();) {
						Card card = (Card) iterator.next();
						points[possibleCards.indexOf(card)] += card.rank
								.value;
						if (high.contains(card) && card.suit != trump
								&& ((SortedSet) suitCardsMap.get(card.suit)).size() == 1){
							// A lone side-suit top card is kept back half the time.
							if (random.nextInt(2) == 0){
								points[possibleCards.indexOf(card)] -= 15;
							}
						}
						if (card.suit == trump) {
							// A top trump costs 15; with exactly two trumps a low trump gains its
							// value again; with more than three it loses half its value by integer
							// division, so a value of 7 subtracts 3.
							if (high.contains(card)) {
								points[possibleCards.indexOf(card)] -= 15;
							} else if (orig.countCards(trump) == 2)
								points[possibleCards.indexOf(card)] += card.rank
										.value;
							else if (orig.countCards(trump) > 3) {
								points[possibleCards.indexOf(card)] -= card.rank
										.value / 2;
							}
						}
					}
				} else {
					for (Iterator iterator = possibleCards.iterator(); iterator
							.hasNext();) {
						Card card = (Card) iterator.next();

						// Not ambrago: cheap cards are preferred, and trumps and top cards are
						// kept.
						points[possibleCards.indexOf(card)] -= card.rank
								.value;
						if (card.suit == trump) {
							points[possibleCards.indexOf(card)] -= 4;
						}
						if (high.contains(card)) {
							points[possibleCards.indexOf(card)] -= 1;
						}
					}
				}
			}
		}

		// Best score wins and ties are broken at random; the -100 floor only seeds the search.
		int max = -100;
		for (int i = 0; i < possibleCards.size(); i++) {
			if (points[i] > max)
				max = points[i];
		}

		ArrayList usefulCards = new ArrayList();
		for (int i = 0; i < possibleCards.size(); i++) {
			if (points[i] == max) {
				usefulCards.add(possibleCards.get(i));
			}
		}

		int index = random.nextInt(usefulCards.size());

		return (Card) usefulCards.get(index);
	}

	@Override
	public final Bid chooseBid(Hand hand, int bid, Player player) {

		// Cada palo recibe una puntuacion compuesta:
		// Una puntuacion por cada As, Tres, Rey, Caballo y Sota
		// Palos sin cartas (+30) o con una sola carta (+20), ponderados por
		// el numero de triunfos
		int max = 0;
		// Stays null until a candidate scores above 0; on equal scores the candidate with more
		// cards in hand wins.
		Suit suit_max = null;
		for (Suit candidate : Suit.values()) {
			int trumpCount = hand.countCards(candidate);
			int points = 0;
			// lonely adds 20 per singleton and 30 per void side suit, and is credited later only
			// in proportion to the trump count.
			int lonely = 0;

			// Calcular puntuaciones por palo
			for (Suit suit : Suit.values()) {
				// These honour points do not depend on the candidate, so they are the same for
				// every candidate; only trumpCount, lonely and the chain bonus differ between
				// candidates.
				int suitCount = hand.countCards(suit);
				if (suitCount != 0) {
					if (suitCount == 1) {
						// A singleton ace is counted here and again just below, 22 in all.
						if (hand.hasCard(suit, Rank.AS)) {
							points += 11;
						}
						lonely += 20;
					}
					if (hand.hasCard(suit, Rank.AS)) {
						points += 11;
					}
					if (hand.hasCard(suit, Rank.TRES)) {
						points += 10;
					}
					if (hand.hasCard(suit, Rank.REY)) {
						if (hand.countCards(suit) > 2)
							points += 4;
					}
					if (hand.hasCard(suit, Rank.CABALLO)) {
						if (hand.countCards(suit) > 3)
							points += 3;
					}
					if (hand.hasCard(suit, Rank.SOTA)) {
						if (hand.countCards(suit) > 3)
							points += 2;
					}
				} else {
					// A void in the candidate itself adds nothing.
					if (suit != candidate)
						lonely += 30;
				}
			}

			// Valor de triunfo
			if (trumpCount == 2) {
				// Short trump holdings cut the total by integer division: with 50 points, one
				// trump leaves 50 - 16 = 34.
				points -= points / 4;
			} else if (trumpCount == 1) {
				points -= points / 3;
			} else if (trumpCount == 0) {
				points -= 2 * points / 5;
			}

			// añadir ponderacion por numero de triunfos
			if (trumpCount > 4) {
				points += 4 * lonely / 5;
			} else if (trumpCount == 4) {
				points += 3 * lonely / 5;
			} else if (trumpCount == 3) {
				points += 2 * lonely / 5;
			} else if (trumpCount == 2) {
				points += lonely / 5;
			}

			// apuntar por cadenas
			for (Suit temp : Suit.values()) {
				if (hand.hasKnightAndKing(temp)) {
					// Each suit holding knight and king adds 40 if it is the candidate and 20
					// otherwise.
					points += temp == candidate ? 40 : 20;
				}
			}
			if (trumpCount > 3) {
				points += 10;
			}

			if (points > max || points == max
					&& trumpCount > hand.countCards(suit_max)) {
				max = points;
				suit_max = candidate;
			}

		}

		// A random 0-4 is added, then the total is rounded down to a multiple of 5: 38 + 3 = 41
		// becomes 40.
		max = (max + random.nextInt(5)) / 5 * 5;

		if (bid >= max && max + 20 > bid){
			// A current bid up to 19 above this value may be topped by 5 to 5*((bid - max)/5 + 1).
			// Example: max 40, bid 50 gives +5, +10 or +15; only 55 exceeds 50.
			max += 5 * (random.nextInt((bid - max) / 5 + 1) + 1);
		}

		Bid disputa;
		// A null result means no bid is made.
		if (max > bid) {
			disputa = new Bid(player, suit_max, max, 6);
		} else
			disputa = null;
		return disputa;
	}

	public final void initTables(Trick trick, RoundResult result, List players,
			Suit trump, Hand me) {
		suitCards = new HashMap();
		played = new TreeSet(new OrderComparator(2));
		count = new HashMap();

		voidSuits = new HashMap();
		trumpCount = 0;
		for (Iterator iterator = players.iterator(); iterator.hasNext();) {
			Player player = (Player) iterator.next();
			// Each player starts with an empty void set; previous and next have to be among these
			// players.
			voidSuits.put(player, new HashSet());
		}

		for (Suit suit : Suit.values()) {
			suitCards.put(suit, new TreeSet(new OrderComparator(3)));
			count.put(suit, 0);
		}

		// Iterar sobre las bazas ya jugadas incluyendo la actual
		ArrayList tricks = new ArrayList();

		tricks.addAll(result.tricks);

		if (!(trick.kind instanceof LeadTrick)) {
			// The current trick joins the list unless it is a lead trick, so cards already on the
			// table count as seen.
			tricks.add(trick);
		}
		for (Iterator iterator = tricks.iterator(); iterator.hasNext();) {
			Trick temp = (Trick) iterator.next();
			// The first card of each trick fixes its led suit, which count tallies.
			Suit suit = temp.getCard(0).suit;
			count.put(suit, ((Integer) count.get(suit)).intValue() + 1);
			for (Iterator iterator2 = temp.cards.iterator(); iterator2
					.hasNext();) {
				Card card = (Card) iterator2.next();
				((SortedSet) suitCards.get(card.suit)).add(card.rank);
				played.add(card);
				if (card.suit == trump) {
					trumpCount++;
				}
			}

			for (Iterator iterator2 = players.iterator(); iterator2.hasNext();) {
				Player player = (Player) iterator2.next();
				if (temp.getCardOf(player) != null) {

					Suit different = temp.getCardOf(player).suit;

					if (different != suit) {
						((Set) voidSuits.get(player)).add(suit);
						if (different != trump) {
							// A non-trump discard also marks the player void in trump, but only
							// when no earlier card in that trick was a trump.
							boolean falta = false;
							for (Iterator iterator3 = temp.cards.subList(0,
									temp.cards.indexOf(temp.getCardOf(player)))
									.iterator(); iterator3.hasNext();) {
								Card earlier = (Card) iterator3.next();
								if (earlier.suit == trump) {
									falta = true;
								}
							}
							if (!falta) {
								((Set) voidSuits.get(player)).add(trump);
							}
						}
					}
				}
			}
			// Checked after each trick with the running total; once the trumps seen plus this
			// hand's trumps reach 9, both neighbours are marked void in trump.
			if (trumpCount + me.countCards(trump) == 9) {
				((Set) voidSuits.get(previous)).add(trump);
				((Set) voidSuits.get(next)).add(trump);
			}
		}
	}

	public final void initTrackers(Trick trick, Hand me) {
		missing = new HashMap();
		high = new TreeSet(new OrderComparator(2));

		suitCardsMap = new HashMap();

		for (Suit suit : Suit.values()) {
			// Still includes the current trick, so the cards on the table count as seen for the
			// walk below.
			Set jugadas = (SortedSet) suitCards.get(suit);

			TreeSet mias = me.getCardsOfSuit(suit);

			TreeSet highCards = new TreeSet(new OrderComparator(3));
			for (Rank rank : Rank.values()) {
				// Walks the ranks in declaration order. Held ranks are recorded, seen ranks are
				// skipped, and the first rank that is neither held nor seen ends the run: holding
				// the 1st and 3rd ranks with the 2nd seen records both, but with the 2nd unseen
				// only the 1st.
				if (mias.contains(rank)) {
					highCards.add(rank);
					high.add(me.findCard(suit, rank));
				} else if (!jugadas.contains(rank)) {
					break;
				}
			}

			suitCardsMap.put(suit, highCards);

		}

		// Iterar sobre las cartas de la baza actual
		for (Iterator iterator = trick.cards.iterator(); iterator.hasNext();) {
			// The current trick's ranks are removed only after the walk, so missing and the later
			// checks in chooseCard see just completed tricks.
			Card temp = (Card) iterator.next();
			((SortedSet) suitCards.get(temp.suit)).remove(temp.rank);
		}

		for (Suit suit : Suit.values()) {
			for (Rank rank : Rank.values()) {
				if (!((SortedSet) suitCards.get(suit)).contains(rank)) {
					// Only the first unseen rank per suit is recorded.
					missing.put(suit, rank);
					break;
				}
			}
		}
	}
}
