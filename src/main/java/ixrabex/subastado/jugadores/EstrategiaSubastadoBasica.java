/*
 * Chooses the trump suit, the bid and the card to play for one seat of a trick-taking auction
 * game, using heuristic scores. chooseCard rebuilds every tracking field from the round on each
 * call: ranks already seen per suit, suits each player has failed to follow, held cards forming an
 * unbroken run, and knight-and-king pairs kept back for singing. It then scores each legal card by
 * its position in the trick and returns a random card among the top scores. chooseBid rates the
 * hand once per suit from card values, suit length and knight-and-king pairs, then rounds the
 * rating and may raise it at random. The public fields are scratch state shared only between the
 * steps of one chooseCard call.
 */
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
	/**
	 * Maps each suit to the ranks seen in finished tricks and, until the loop that strips them, in
	 * the current trick.
	 */
	public HashMap cardsBySuit;
	public HashMap suitRanks;
	public HashMap missingRanks;
	public HashMap suitCounts;
	/**
	 * Maps each player to the suits they have shown they lack, inferred from not following the led
	 * suit or from discarding a non-trump when no trump came before them.
	 */
	public HashMap shortSuits;
	public int trumpsPlayed;
	public ArrayList suitCandidates;
	public boolean singingOpen;
	public TreeSet playedCards;
	public TreeSet forcedCards;
	/**
	 * Held cards whose ranks form an unbroken run, walking Rank order, where gaps are allowed only
	 * for ranks already played.
	 */
	public TreeSet guaranteedCards;
	
	public final Random random = new Random();

	
	@Override
	public final Suit chooseSuit(Hand hand, ArrayList legalSuits, RoundResult round, Player caller) {
		return (Suit) legalSuits.get(new Random().nextInt(legalSuits.size()));
	}
	
	@Override
	public final Card chooseCard(Hand hand, List legalCards, Trick trick, RoundResult round, List players, Player seatSelf) {
		// A forced card is returned before any field is rebuilt, so the fields keep whatever an
		// earlier call left in them.
		if (legalCards.size() == 1)
			return (Card) legalCards.get(0);
		
		Bid winningBid = round.bid;	
		declarer = winningBid.player;
		trumpSuit = winningBid.suit;
		self = seatSelf;
		nextPlayer = (Player) players.get((players.indexOf(seatSelf) + 1) % players.size());
		// Adding size minus one before the modulo keeps the index non-negative for seat 0. With
		// four players, seat 0 gets previous index 3.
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
		// A trick that is not a lead already holds cards, so it is counted as played like the
		// finished tricks.
		if (!(trick.kind instanceof LeadTrick))
			tricks.add(trick);
		for (Iterator iterator = tricks.iterator(); iterator.hasNext();) {
			Trick t = (Trick) iterator.next();
			Suit s = t.getCard(0).suit;
			// suitCounts ends up counting tricks by their led suit, not cards by suit.
			suitCounts.put(s, (Integer) suitCounts.get(s) + 1);
			ArrayList trickCards = t.cards;
			Card card;
			// The for-update adds each card to playedCards after its rank and trump count are
			// recorded.
			for (Iterator cardIt = trickCards.iterator(); cardIt.hasNext(); playedCards.add(card)) {
				card = (Card) cardIt.next();
				((TreeSet) cardsBySuit.get(card.suit)).add(card.rank);
				if (card.suit == currentTrumpSuit)
					trumpsPlayed++;
			}

			for (Iterator playerIt = players.iterator(); playerIt.hasNext();) {
				Player player = (Player) playerIt.next();
				if (t.getCardOf(player) != null) {
					Suit playedSuit = t.getCardOf(player).suit;
					// Not following the led suit marks that suit short. A non-trump discard also
					// marks trump short, but only if no trump was played earlier in that trick.
					if (playedSuit != s) {
						((Set) shortSuits.get(player)).add(s);
						if (playedSuit != currentTrumpSuit) {
							boolean trumpFound = false;
							for (Iterator earlierIt = trickCards.subList(0, trickCards.indexOf(t.getCardOf(player))).iterator(); earlierIt.hasNext();) {
								Card prevCard = (Card) earlierIt.next();
								if (prevCard.suit == currentTrumpSuit)
									trumpFound = true;
							}

							if (!trumpFound)
								((Set) shortSuits.get(player)).add(currentTrumpSuit);
						}
					}
				}
			}

			// This check runs after every trick, so once trumps seen plus trumps in hand reach 9,
			// both neighbours are marked short in trump.
			if (trumpsPlayed + hand.countCards(currentTrumpSuit) == 9) {
				((Set) shortSuits.get(previousPlayer)).add(currentTrumpSuit);
				((Set) shortSuits.get(nextPlayer)).add(currentTrumpSuit);
			}
		}

		
		// Actualizamos la información de las manos del jugador

		suitRanks = new HashMap();
		guaranteedCards = new TreeSet(new OrderComparator(2));
		for (Iterator iterator = Arrays.asList(Suit.values()).iterator(); iterator.hasNext();) {
			Suit suit = (Suit) iterator.next();		
			TreeSet bySuit = (TreeSet) cardsBySuit.get(suit);	
			TreeSet cardsOfSuit = hand.getCardsOfSuit(suit);
			TreeSet suitRankList = new TreeSet(new OrderComparator(3));
			// Ranks are walked in Rank order, collecting held ranks and stepping over played ones,
			// stopping at the first rank neither held nor played. For example, held, played, held,
			// unseen gives a two-card run.
			for (Iterator rankIt = Arrays.asList(Rank.values()).iterator(); rankIt.hasNext();) {
				Rank r = (Rank) rankIt.next();
				if (cardsOfSuit.contains(r)) {
					suitRankList.add(r);
					guaranteedCards.add(hand.findCard(suit, r));
				} else if (!bySuit.contains(r))
					break;
			}

			suitRanks.put(suit, suitRankList);
		}
	
		ArrayList curTrick = trick.cards;
		TreeSet suitCardList;
		// This strips the current trick's ranks back out of cardsBySuit, after the runs are
		// computed, so missingRanks and the singing test see only finished tricks.
		for (Iterator iterator = curTrick.iterator(); iterator.hasNext(); suitCardList.remove(rank)) {
			Card c = (Card) iterator.next();
			suitCardList = (TreeSet) cardsBySuit.get(c.suit);
			rank = c.rank;
		}
		
		missingRanks = new HashMap();
		for (Iterator iterator = Arrays.asList(Suit.values()).iterator(); iterator.hasNext();) {
			Suit suit = (Suit) iterator.next();
			for (Iterator rankIt = Arrays.asList(Rank.values()).iterator(); rankIt.hasNext();) {
				Rank r = (Rank) rankIt.next();
				// Stores the first unseen rank per suit. A suit with every rank seen gets no
				// entry.
				if (!((TreeSet) cardsBySuit.get(suit)).contains(r)) {
					missingRanks.put(suit, r);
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
				for (Iterator iterator = Arrays.asList(Suit.values()).iterator(); iterator.hasNext();) {
					Suit suit = (Suit) iterator.next();
					// As declarer while singing is open, a suit counts as a candidate only if we hold
					// both its knight and king and it is not already in sungSuits.
					if (hand.hasKnightAndKing(suit) && !sungSuits.contains(suit)) {
						suitCandidates.add(suit);
						forcedCards.add(hand.findCard(suit, rKnight));
						forcedCards.add(hand.findCard(suit, rKing));
					}
				}

			}
			// Priorizamos palos en los que no tenemos ni ha salido caballo ni rey y en los que el cantador no está fallo
			else {
				for (Iterator iterator = Arrays.asList(Suit.values()).iterator(); iterator.hasNext();) {
					Suit suit = (Suit) iterator.next();
					if (!hand.hasCard(suit, Rank.CABALLO) && !hand.hasCard(suit, Rank.REY) && !((TreeSet) cardsBySuit.get(suit)).contains(Rank.CABALLO) && !((TreeSet) cardsBySuit.get(suit)).contains(Rank.REY) && !((Set) shortSuits.get(declarer)).contains(suit) && !sungSuits.contains(suit))
						suitCandidates.add(suit);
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
		
		for (Iterator iterator = forcedCards.iterator(); iterator.hasNext();) {
			Card card = (Card) iterator.next();
			if (legalCards.contains(card))
				cardScores[legalCards.indexOf(card)] -= 20;
		}

		if (trick.kind instanceof LeadTrick) {
		
			if (singingOpen) {
				if (seatSelf == declarer) {
					for (Iterator iterator = legalCards.iterator(); iterator.hasNext();) {
						Card card = (Card) iterator.next();
						// When the declarer leads while singing is open, each guaranteed card
						// gains 5 plus its rank value.
						if (guaranteedCards.contains(card))
							cardScores[legalCards.indexOf(card)] += 5 + card.rank.value;
					}
	
				} else {
					for (Iterator iterator = Arrays.asList(Suit.values()).iterator(); iterator.hasNext();) {
						Suit suit = (Suit) iterator.next();
						if (suitCandidates.contains(suit))
							for (Iterator cardIt = legalCards.iterator(); cardIt.hasNext();) {
								Card card = (Card) cardIt.next();
								// Other leaders favour cards of candidate suits, each gaining 10
								// minus the card's rank order.
								if (card.suit == suit)
									cardScores[legalCards.indexOf(card)] += 10 - card.rank.order;
							}
	
					}
	
				}
			}
			
			// Si no se puede cantar, para evitar jugar demasiado el palo de triunfo,
			// bajamos la puntuación de las cartas de ese palo
			
			for (Iterator iterator = legalCards.iterator(); iterator.hasNext();) {
				Card card = (Card) iterator.next();
				if (card.suit == currentTrumpSuit && !singingOpen)
					if (seatSelf == declarer) {
						// Without singing, the declarer avoids leading trump only once both
						// neighbours are known to lack it. Others always lose 5 on a trump lead.
						if (((Set) shortSuits.get(previousPlayer)).contains(currentTrumpSuit) && ((Set) shortSuits.get(nextPlayer)).contains(currentTrumpSuit))
							cardScores[legalCards.indexOf(card)] -= 10;
					} else {
						cardScores[legalCards.indexOf(card)] -= 5;
					}
				// A guaranteed card gains its value minus the value of the first rank in its run,
				// so the first card of a run gains 0. A card outside any run loses its own value.
				if (guaranteedCards.contains(card))
					cardScores[legalCards.indexOf(card)] += card.rank.value - ((Rank) ((TreeSet) suitRanks.get(card.suit)).first()).value;
				else
					cardScores[legalCards.indexOf(card)] -= card.rank.value;
			}

		} else
		if (curTrick.size() == 1) {
			
			// Si podemos superar la carta jugada, valoramos cada carta según si es segura y quién es el cantador
			
			if (((Card) legalCards.get(0)).strength(trick.getCard(0).suit, trumpSuit) > trick.getWinningCard().strength(trick.getCard(0).suit, trumpSuit)) {
				for (Iterator iterator = legalCards.iterator(); iterator.hasNext();) {
					Card card = (Card) iterator.next();
					// A guaranteed card gains its value. A guaranteed trump then loses 15, and a
					// lone guaranteed non-trump loses 15 half the time when we or the previous
					// player declared. Other trumps in a FollowTrick lose their value. Other cards
					// gain their value only when neither we nor the next player is declarer.
					if (guaranteedCards.contains(card)) {
						cardScores[legalCards.indexOf(card)] += card.rank.value;
						if (card.suit != trumpSuit) {
							if (((TreeSet) suitRanks.get(card.suit)).size() == 1) {
								if (seatSelf == declarer || previousPlayer == declarer) {
									if (random.nextInt(2) == 0)
										cardScores[legalCards.indexOf(card)] -= 15;
								}
							}
						} else {
							cardScores[legalCards.indexOf(card)] -= 15;
						}
					} else
					if (trick.kind instanceof FollowTrick && card.suit == trumpSuit)
						cardScores[legalCards.indexOf(card)] -= card.rank.value;
					else
					if (seatSelf != declarer && nextPlayer != declarer)
						cardScores[legalCards.indexOf(card)] += card.rank.value;
					else
						cardScores[legalCards.indexOf(card)] -= card.rank.value;
				}
			} else {	
				
				// Si no podemos superarla, preferimos las cartas más bajas
				
				for (Iterator iterator = legalCards.iterator(); iterator.hasNext();) {
					// When the first legal card cannot win, lower cards are preferred by
					// subtracting each card's value.
					Card card = (Card) iterator.next();
					cardScores[legalCards.indexOf(card)] -= card.rank.value;
				}
			}
		} else
		if (curTrick.size() == 2) {
		
			// Si podemos superar la baza, o según quién la lleve, damos preferencia a la carta más alta
	
			boolean endingTrick;
			// The third player plays high if the first legal card beats the winner. Otherwise they
			// play high when the winner is the previous player and the next player declared, or
			// when the winner is someone else and the previous player declared.
			if (((Card) legalCards.get(0)).strength(trick.getCard(0).suit, trumpSuit) > trick.getWinningCard().strength(trick.getCard(0).suit, trumpSuit))
				endingTrick = true;
			else
				endingTrick = trick.getWinner() == previousPlayer ? nextPlayer == declarer : previousPlayer == declarer;
			for (Iterator iterator = legalCards.iterator(); iterator.hasNext();) {
				Card card = (Card) iterator.next();
				if (endingTrick) {
					cardScores[legalCards.indexOf(card)] += card.rank.value;
					// While playing high, a lone guaranteed non-trump still loses 15 half the
					// time, and a guaranteed trump always loses 15.
					if (guaranteedCards.contains(card) && card.suit != trumpSuit && ((TreeSet) suitRanks.get(card.suit)).size() == 1 && random.nextInt(2) == 0)
						cardScores[legalCards.indexOf(card)] -= 15;
					if (card.suit == trumpSuit && guaranteedCards.contains(card))
						cardScores[legalCards.indexOf(card)] -= 15;
				} else {
					cardScores[legalCards.indexOf(card)] -= card.rank.value;
				}
			}

		}
		// Seleccionamos las cartas con mayor puntuación
		
		int maxScore = -100;
		// The maximum starts at -100, and ties at the maximum are collected so the final pick is
		// random among them.
		for (int j = 0; j < legalCards.size(); j++)
			if (cardScores[j] > maxScore)
				maxScore = cardScores[j];

		ArrayList topCards = new ArrayList();
		for (int k = 0; k < legalCards.size(); k++)
			if (cardScores[k] == maxScore)
				topCards.add((Card) legalCards.get(k));	

		return (Card) topCards.get(random.nextInt(topCards.size()));
	}	
	
	@Override
	public final Bid chooseBid(Hand hand, int minBid, Player p) {
		Bid newBid = null;
		int bidEval = 0;
		int handSum = 0;
		Iterator ci;
		// handSum is the total rank value of the hand, and resto is 130 minus that total.
		for (ci = hand.copyCards().iterator(); ci.hasNext(); handSum += ((Card) ci.next()).rank.value);
		int resto = 130 - handSum;
		int bSum = 0;
		Suit suitBid = null;
		for (ci = Arrays.asList(Suit.values()).iterator(); ci.hasNext();) {
			Suit candidate = (Suit) ci.next();
			int sCount = hand.countCards(candidate);
			// The base rating grows with the number of cards in the candidate suit. For example,
			// handSum 50 and 3 cards give 50 + 8*2*80/100, which is 62.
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
			for (Iterator suitIt = Arrays.asList(Suit.values()).iterator(); suitIt.hasNext();) {
				Suit s = (Suit) suitIt.next();
				// Each suit holding knight and king adds 20, or 40 when it is the candidate suit.
				if (hand.hasKnightAndKing(s))
					bidEval += s != candidate ? 20 : 40;
			}

			// A candidate replaces the best so far only with a higher rating, or with an equal
			// rating and more cards in its suit.
			if (bidEval <= bSum && (bidEval != bSum || sCount <= hand.countCards(suitBid)))
				continue;
			bSum = bidEval;
			suitBid = candidate;
		}

		// Adds 0 to 4, then floors to a multiple of 5. For example, 62 becomes 60 or 65.
		bSum = (bSum + random.nextInt(5)) / 5 * 5;
		// If minBid is at or up to 19 above the rating, the rating rises by 5 times a random 1 to
		// bidInc/5+1. For example, 60 against 70 becomes 65, 70 or 75.
		if (minBid >= bSum && bSum + 20 > minBid) {
			int bidInc = minBid - bSum;
			bSum += (random.nextInt(bidInc / 5 + 1) + 1) * 5;
		}
		// A bid is made only if it ends strictly above minBid. Otherwise null is returned.
		if (bSum > minBid)
			newBid = new Bid(p, suitBid, bSum, 6);
		return newBid;
	}
}
