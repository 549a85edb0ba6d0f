package ixrabex.subastado.jugadores;

import cards.Card;
import cards.Rank;
import cards.Suit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import auction.RoundResult;
import app.cardgame.Hand;
import app.cardgame.Player;
import app.cardgame.RuleFactory;
import tricks.LeadTrick;
import tricks.FollowTrick;
import tricks.Trick;

import bidding.Bid;

import sorting.OrderComparator;

public class EstrategiaSubastadoBasica extends RuleFactory {
	
	public Player self;
	public Player nextPlayer;
	public Player previousPlayer;
	public Player declarer;
	public Suit trumpSuit;
	public HashMap cardsBySuit;
	public HashMap suitRanks;
	public HashMap missingRanks;
	public HashMap suitCounts;
	public HashMap shortSuits;
	public int trumpsPlayed;
	public ArrayList suitCandidates;
	public boolean singingOpen;
	public TreeSet playedCards;
	public TreeSet forcedCards;
	public TreeSet guaranteedCards;
	
	public final Random random = new Random();

	
	@Override
	public final Suit chooseSuit(Hand hand, ArrayList legalSuits, RoundResult round, Player caller) {
		// The suit is chosen uniformly at random from the legal suits, ignoring the hand and the
		// round.
		return (Suit) legalSuits.get(new Random().nextInt(legalSuits.size()));
	}
	
	@Override
	public final Card chooseCard(Hand hand, List legalCards, Trick trick, RoundResult round, List players, Player seatSelf) {
		// A single legal card is returned before any state is rebuilt, so the fields keep the
		// values from the previous call.
		if (legalCards.size() == 1)
			return (Card) legalCards.get(0);
		
		Bid winningBid = round.bid;	
		declarer = (Player) winningBid.player;
		trumpSuit = (Suit) winningBid.suit;
		self = seatSelf;
		// Seats are circular, so adding players.size() before subtracting one keeps the index
		// non-negative for seat 0.
		nextPlayer = (Player) players.get((players.indexOf(seatSelf) + 1) % players.size());
		previousPlayer = (Player) players.get((players.indexOf(seatSelf) + players.size() - 1) % players.size());
		Suit currentTrumpSuit = trumpSuit;
		Rank rank;
		
		// Inicializamos la información del progreso de la partida
		
		cardsBySuit = new HashMap();
		playedCards = new TreeSet(new OrderComparator(2));
		suitCounts = new HashMap();
		shortSuits = new HashMap();
		trumpsPlayed = 0;
		
		// Inicializamos la tabla de palos cortos
		
		Iterator playersIt = players.iterator();
		while(playersIt.hasNext())
			shortSuits.put((Player) playersIt.next(), new HashSet());
			
		// Inicializamos la tabla de cartas jugadas
		
		for (Iterator iterator = Arrays.asList(Suit.values()).iterator(); iterator.hasNext();) {
			Suit suit = (Suit) iterator.next();
			cardsBySuit.put(suit, new TreeSet(new OrderComparator(3)));	
			suitCounts.put(suit, 0);		
		}

		// Obtenemos la información de las bazas
		
		ArrayList tricks = new ArrayList();
		tricks.addAll(round.tricks);
		// An opening trick holds no cards yet, so it is only included once it has a kind other
		// than Opening.
		if (!(trick.kind instanceof LeadTrick))
			tricks.add(trick);
		for (Iterator iterator3 = tricks.iterator(); iterator3.hasNext();) {
			Trick t = (Trick) iterator3.next();
			Suit s = t.getCard(0).suit;
			suitCounts.put(s, (Integer) suitCounts.get(s) + 1);
			ArrayList trickCards = t.cards;
			Card card;
			for (Iterator iterator4 = trickCards.iterator(); iterator4.hasNext(); playedCards.add(card)) {
				card = (Card) iterator4.next();
				((TreeSet) cardsBySuit.get(card.suit)).add(card.rank);
				if (card.suit == currentTrumpSuit)
					trumpsPlayed++;
			}

			for (Iterator iterator5 = players.iterator(); iterator5.hasNext();) {
				Player player = (Player) iterator5.next();
				if (t.getCardOf(player) != null) {
					Suit s2 = t.getCardOf(player).suit;
					if (s2 != s) {
						((Set) shortSuits.get(player)).add(s);
						if (s2 != currentTrumpSuit) {
							boolean trumpFound = false;
							// A player who neither followed suit nor played trump is marked short
							// in trump only if no earlier card in the same trick was a trump. With
							// an earlier trump in the trick, the discard gives no information
							// about trump.
							for (Iterator iterator6 = trickCards.subList(0, trickCards.indexOf(t.getCardOf(player))).iterator(); iterator6.hasNext();) {
								Card prevCard = (Card) iterator6.next();
								if (prevCard.suit == currentTrumpSuit)
									trumpFound = true;
							}

							if (!trumpFound)
								((Set) shortSuits.get(player)).add(currentTrumpSuit);
						}
					}
				}
			}

			// Once the trumps already played plus those in our own hand reach 9, no other player
			// can hold a trump, so both neighbours are marked short in trump. This check runs
			// after every trick, using the running trump count.
			if (trumpsPlayed + hand.countCards(currentTrumpSuit) == 9) {
				((Set) shortSuits.get(previousPlayer)).add(currentTrumpSuit);
				((Set) shortSuits.get(nextPlayer)).add(currentTrumpSuit);
			}
		}

		
		// Actualizamos la información de las manos del jugador

		suitRanks = new HashMap();
		guaranteedCards = new TreeSet(new OrderComparator(2));
		for (Iterator iterator8 = Arrays.asList(Suit.values()).iterator(); iterator8.hasNext();) {
			Suit suit = (Suit) iterator8.next();		
			TreeSet bySuit = (TreeSet) cardsBySuit.get(suit);	
			TreeSet cardsOfSuit = hand.getCardsOfSuit(suit);
			TreeSet suitRankList = new TreeSet(new OrderComparator(3));
			// Ranks are walked in Rank.values() order, and the walk stops at the first rank that
			// is neither in our hand nor already played. suitRanks therefore keeps only our
			// unbroken run of cards in that order, and those cards become guaranteedCards.
			for (Iterator iterator9 = Arrays.asList(Rank.values()).iterator(); iterator9.hasNext();) {
				Rank r2 = (Rank) iterator9.next();
				if (cardsOfSuit.contains(r2)) {
					suitRankList.add(r2);
					guaranteedCards.add(hand.findCard(suit, r2));
				} else if (!bySuit.contains(r2))
					break;
			}

			suitRanks.put(suit, suitRankList);
		}
	
		ArrayList curTrick = trick.cards;
		TreeSet suitCardList;
		// The cards of the current trick were added to cardsBySuit through the tricks list, so
		// their ranks are removed again here. suitRanks was built before this removal, and
		// missingRanks is built after it.
		for (Iterator iterator11 = curTrick.iterator(); iterator11.hasNext(); suitCardList.remove(rank)) {
			Card c = (Card) iterator11.next();
			suitCardList = (TreeSet) cardsBySuit.get(c.suit);
			rank = c.rank;
		}
		
		missingRanks = new HashMap();
		for (Iterator iterator12 = Arrays.asList(Suit.values()).iterator(); iterator12.hasNext();) {
			Suit s3 = (Suit) iterator12.next();
			// missingRanks keeps, per suit, the first rank in Rank.values() order that has not
			// been seen yet.
			for (Iterator iterator13 = Arrays.asList(Rank.values()).iterator(); iterator13.hasNext();) {
				Rank r3 = (Rank) iterator13.next();
				if (!((TreeSet) cardsBySuit.get(s3)).contains(r3)) {
					missingRanks.put(s3, r3);
					break;
				}
			}
		}
	
		// Actualizamos la información para las cartas de un cante
	
		singingOpen = round.singingOpen;
		forcedCards = new TreeSet(new OrderComparator(2));
		suitCandidates = new ArrayList();
		if (singingOpen) {
			ArrayList sungSuits = round.sungSuits;
			if (seatSelf == declarer) {
				Rank rKnight = Rank.CABALLO;
				Rank rKing = Rank.REY;
				for (Iterator iterator14 = Arrays.asList(Suit.values()).iterator(); iterator14.hasNext();) {
					Suit s4 = (Suit) iterator14.next();
					// As declarer while singing is open, a suit counts as a candidate only if we hold
					// both its knight and king and it is not already in sungSuits.
					if (hand.hasKnightAndKing(s4) && !sungSuits.contains(s4)) {
						suitCandidates.add(s4);
						forcedCards.add(hand.findCard(s4, rKnight));
						forcedCards.add(hand.findCard(s4, rKing));
					}
				}

			}
			// Priorizamos palos en los que no tenemos ni ha salido caballo ni rey y en los que el cantador no está fallo
			else {
				for (Iterator iterator15 = Arrays.asList(Suit.values()).iterator(); iterator15.hasNext();) {
					Suit s5 = (Suit) iterator15.next();
					if (!hand.hasCard(s5, Rank.CABALLO) && !hand.hasCard(s5, Rank.REY) && !((TreeSet) cardsBySuit.get(s5)).contains(Rank.CABALLO) && !((TreeSet) cardsBySuit.get(s5)).contains(Rank.REY) && !((Set) shortSuits.get(declarer)).contains(s5) && !sungSuits.contains(s5))
						suitCandidates.add(s5);
				}
			}
		}
		
		// Inicializamos la tabla de puntuación de evaluación para cada carta
		// Puntuaciones más altas implicarán una mayor probabilidad de ser elegida

		int[] cardScores = new int[legalCards.size()];
		
		// Puntuaciones iniciales semi-aleatorias para desempatar
		
		for (int j = 0; j < legalCards.size(); j++)
			cardScores[j] += random.nextInt(2);

		// Evitamos jugar el caballo y el rey de los palos elegidos si somos el cantador
		
		for (Iterator iterator17 = forcedCards.iterator(); iterator17.hasNext();) {
			Card c4 = (Card) iterator17.next();
			if (legalCards.contains(c4))
				cardScores[legalCards.indexOf(c4)] -= 20;
		}

		if (trick.kind instanceof LeadTrick) {
		
			if (singingOpen) {
				if (seatSelf == declarer) {
					for (Iterator iterator18 = legalCards.iterator(); iterator18.hasNext();) {
						Card c5 = (Card) iterator18.next();
						if (guaranteedCards.contains(c5))
							cardScores[legalCards.indexOf(c5)] += 5 + c5.rank.value;
					}
	
				} else {
					for (Iterator iterator19 = Arrays.asList(Suit.values()).iterator(); iterator19.hasNext();) {
						Suit s6 = (Suit) iterator19.next();
						if (suitCandidates.contains(s6))
							for (Iterator iterator20 = legalCards.iterator(); iterator20.hasNext();) {
								Card c6 = (Card) iterator20.next();
								if (c6.suit == s6)
									cardScores[legalCards.indexOf(c6)] += 10 - c6.rank.order;
							}
	
					}
	
				}
			}
			
			// Si no se puede cantar, para evitar jugar demasiado el palo de triunfo,
			// bajamos la puntuación de las cartas de ese palo
			
			for (Iterator iterator21 = legalCards.iterator(); iterator21.hasNext();) {
				Card c7 = (Card) iterator21.next();
				if (c7.suit == currentTrumpSuit && !singingOpen)
					if (seatSelf == declarer) {
						if (((Set) shortSuits.get(previousPlayer)).contains(currentTrumpSuit) && ((Set) shortSuits.get(nextPlayer)).contains(currentTrumpSuit))
							cardScores[legalCards.indexOf(c7)] -= 10;
					} else {
						cardScores[legalCards.indexOf(c7)] -= 5;
					}
				if (guaranteedCards.contains(c7))
					cardScores[legalCards.indexOf(c7)] += c7.rank.value - ((Rank) ((TreeSet) suitRanks.get(c7.suit)).first()).value;
				else
					cardScores[legalCards.indexOf(c7)] -= c7.rank.value;
			}

		} else
		if (curTrick.size() == 1) {
			
			// Si podemos superar la carta jugada, valoramos cada carta según si es segura y quién es el cantador
			
			if (((Card) legalCards.get(0)).strength(trick.getCard(0).suit, trumpSuit) > trick.getWinningCard().strength(trick.getCard(0).suit, trumpSuit)) {
				for (Iterator iterator23 = legalCards.iterator(); iterator23.hasNext();) {
					Card c9 = (Card) iterator23.next();
					if (guaranteedCards.contains(c9)) {
						cardScores[legalCards.indexOf(c9)] += c9.rank.value;
						if (c9.suit != trumpSuit) {
							if (((TreeSet) suitRanks.get(c9.suit)).size() == 1) {
								if (seatSelf == declarer || previousPlayer == declarer) {
									if (random.nextInt(2) == 0)
										cardScores[legalCards.indexOf(c9)] -= 15;
								}
							}
						} else {
							cardScores[legalCards.indexOf(c9)] -= 15;
						}
					} else
					if (trick.kind instanceof FollowTrick && c9.suit == trumpSuit)
						cardScores[legalCards.indexOf(c9)] -= c9.rank.value;
					else
					if (seatSelf != declarer && nextPlayer != declarer)
						cardScores[legalCards.indexOf(c9)] += c9.rank.value;
					else
						cardScores[legalCards.indexOf(c9)] -= c9.rank.value;
				}
			} else {	
				
				// Si no podemos superarla, preferimos las cartas más bajas
				
				for (Iterator iterator22 = legalCards.iterator(); iterator22.hasNext();) {
					Card c8 = (Card) iterator22.next();
					cardScores[legalCards.indexOf(c8)] -= c8.rank.value;
				}
			}
		} else
		if (curTrick.size() == 2) {
		
			// Si podemos superar la baza, o según quién la lleve, damos preferencia a la carta más alta
	
			boolean endingTrick;
			if (((Card) legalCards.get(0)).strength(trick.getCard(0).suit, trumpSuit) > trick.getWinningCard().strength(trick.getCard(0).suit, trumpSuit))
				endingTrick = true;
			else
				endingTrick = trick.getWinner() == previousPlayer ? nextPlayer == declarer : previousPlayer == declarer;
			for (Iterator iterator24 = legalCards.iterator(); iterator24.hasNext();) {
				Card c10 = (Card) iterator24.next();
				if (endingTrick) {
					cardScores[legalCards.indexOf(c10)] += c10.rank.value;
					if (guaranteedCards.contains(c10) && c10.suit != trumpSuit && ((TreeSet) suitRanks.get(c10.suit)).size() == 1 && random.nextInt(2) == 0)
						cardScores[legalCards.indexOf(c10)] -= 15;
					if (c10.suit == trumpSuit && guaranteedCards.contains(c10))
						cardScores[legalCards.indexOf(c10)] -= 15;
				} else {
					cardScores[legalCards.indexOf(c10)] -= c10.rank.value;
				}
			}

		}
		// Seleccionamos las cartas con mayor puntuación
		
		int maxScore = -100;
		for (int j = 0; j < legalCards.size(); j++)
			if (cardScores[j] > maxScore)
				maxScore = cardScores[j];

		ArrayList topCards = new ArrayList();
		for (int k = 0; k < legalCards.size(); k++)
			if (cardScores[k] == maxScore)
				topCards.add((Card) legalCards.get(k));	

		// Every card that ties at the top score has an equal chance of being chosen.
		Card finalCard = (Card) topCards.get(random.nextInt(topCards.size()));

		return finalCard;
	}	
	
	@Override
	public final Bid chooseBid(Hand hand, int minBid, Player p) {
		Bid newBid = null;
		int bidEval = 0;
		int handSum = 0;
		Iterator ci;
		// handSum is the sum of rank values in the hand, and resto is what remains of 130. For
		// example, a handSum of 50 gives a resto of 80.
		for (ci = hand.copyCards().iterator(); ci.hasNext(); handSum += ((Card) ci.next()).rank.value);
		int resto = 130 - handSum;
		int bSum = 0;
		Suit suitBid = null;
		for (ci = Arrays.asList(Suit.values()).iterator(); ci.hasNext();) {
			Suit suitStr = (Suit) ci.next();
			int sCount = hand.countCards(suitStr);
			// The estimate grows with the suit's length. For example, with handSum 50 and three
			// cards in the suit: 50 + 8*2*80/100 = 50 + 12 = 62.
			if (sCount == 0)
				bidEval = handSum * 3 / 5;
			else
			if (sCount == 1)
				bidEval = handSum * 3 / 4;
			else
			if (sCount == 2)
				bidEval = handSum * 9 / 10 + resto * 8 / 100;
			else
			if (sCount >= 3) {
				bidEval = handSum + 8 * (sCount - 1) * resto / 100;
			} else
				bidEval = 0;
			for (Iterator iterator1 = Arrays.asList(Suit.values()).iterator(); iterator1.hasNext();) {
				Suit s = (Suit) iterator1.next();
				if (hand.hasKnightAndKing(s))
					bidEval += s != suitStr ? 20 : 40;
			}

			// A suit replaces the current choice only with a higher estimate, or with an equal
			// estimate and more cards.
			if (bidEval <= bSum && (bidEval != bSum || sCount <= hand.countCards(suitBid)))
				continue;
			bSum = bidEval;
			suitBid = suitStr;
		}

		int rnd2 = random.nextInt(5);
		// A random 0 to 4 is added before rounding down to a multiple of 5. For example, 62
		// becomes 60 or 65.
		bSum = (bSum + rnd2) / 5 * 5;
		// When minBid is at or above our estimate but less than 20 over it, the bid is raised by a
		// random 5, 10, ... up to (bidInc/5+1)*5. For example, with an estimate of 60 and minBid
		// 70, the bid becomes 65, 70 or 75.
		if (minBid >= bSum && bSum + 20 > minBid) {
			int bidInc = minBid - bSum;
			bSum += (random.nextInt(bidInc / 5 + 1) + 1) * 5;
		}
		// A null return means no bid is made, which is the result whenever the amount does not
		// exceed minBid.
		if (bSum > minBid)
			newBid = new Bid(p, suitBid, bSum, 6);
		return newBid;
	}
}
