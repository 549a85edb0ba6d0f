package ixrabex.subastado.jugadores;

import cards.Card;
import cards.Rank;
import cards.Suit;

import auction.RoundResult;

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

import tricks.Trick;
import tricks.LeadTrick;
import tricks.RuffTrick;
import tricks.FollowTrick;

import bidding.Bid;

import sorting.OrderComparator;

/**
 * Picks the trump suit, plays cards and makes bids by scoring each option and choosing at random
 * among the top scores. The public fields are rebuilt from the round on each call and are not
 * carried between calls.
 */
public class EstrategiaSubastadoPro extends RuleFactory{

	public Player currentPlayer; //The player who's turn it is
	public Player nextPlayer; //Siguiente jugador en el orden
	public Player previousPlayer; //Jugador anterior en el orden
	public Player focusPlayer; //Vecino que no es el que ha cantado
	public Player leadPlayer; //Jugador que ha cantado
	public boolean focusIsNext; //focusPlayer=nextPlayer?
	public Suit trumpSuit; 
	
	public TreeSet playedCards; 					//Cartas jugadas.
	public HashMap playedRanks;						//Rangos jugados por palo.
	public TreeSet heldCards; 						//Cartas de nuestra mano que son las más altas que quedan en su palo.
	public HashMap heldRanks; 						//Rangos de esas cartas por palo.
	public HashMap missingRank;						//Primer rango no jugado de cada palo
	public int trickCount; 							//Total de bazas jugadas.
	public HashMap cardCounts; 						//Total de bazas jugadas de cada palo
	public HashMap voidSuits; 						//Palos de los que sabemos que cada jugador no tiene cartas
	public int trumpsPlayed; 						//nº de triunfos sacados
	public HashMap playedSuits; 					//Palos que ha sacado cada jugador

	public ArrayList openSuits;
	public boolean singingOpen;
	public TreeSet forcedCards; //Cartas que no conviene jugar
	
	public final Random random=new Random(); //Generador de números aleatorios.

	/**
	 * Elige uno de los palos dados.
	 * @param hand Our hand
	 * @param suits The suits to choose from
	 * @param round The current round; it contains the bid with the trump suit and its player
	 * @param current The player in charge of selecting the suit
	 * @return The chosen suit
	 */
	@Override
	public final Suit chooseSuit(Hand hand,ArrayList suits,RoundResult round,Player current){
		//If there's only one suit, return it
		if(suits.size()==1){
			return (Suit)suits.get(0);
		}
		
		Bid winningBid=round.bid;
    	leadPlayer=winningBid.player;
    	trumpSuit=winningBid.suit;
    	
		currentPlayer=current; //El jugador del turno
		// The hands list is treated as circular. Adding size-1 before the modulo keeps the index
		// for the previous player non-negative when current is at index 0.
		nextPlayer=(Player) round.players.get((round.players.indexOf(current)+1)%(round.players.size())); //Siguiente jugador (id[i]+1 mod nºjug)
		previousPlayer=(Player) round.players.get((round.players.indexOf(current)+round.players.size()-1)%(round.players.size())); //Jugador anterior
		Trick finishingTrick=new Trick(trumpSuit, round.players.size());
		// previousPlayer and nextPlayer are set just above because trackPlayedCards reads them for
		// the all-trumps-seen rule.
		trackPlayedCards(finishingTrick,round,round.players,trumpSuit,hand);
		computeHeldCards(new Trick(trumpSuit, round.players.size()),hand);
		
		int[] scoreList=new int[suits.size()];

		for(Iterator itSuits=suits.iterator();itSuits.hasNext();){
			Suit suit=(Suit)itSuits.next();
			int cardCount=hand.countCards(suit);
			// Counts high cards of the suit beyond CABALLO and REY. For example, a held run of 3
			// ranks that includes REY gives 2.
			int threeGoneCount=((SortedSet)heldRanks.get(suit)).size();
			if(heldCards.contains(hand.findCard(suit,Rank.CABALLO))){
				threeGoneCount--;
			}
			if(heldCards.contains(hand.findCard(suit,Rank.REY))){
				threeGoneCount--;
			}
			// With 4 cards in the suit, this leaves 2. Combined with a count of 2 above, the score
			// is -4*2-2 = -10.
			cardCount-=2;
			//Todas las cartas del palo que quedan por jugar están en nuestra mano
			if ((9-((SortedSet) playedRanks.get(suit)).size())-hand.countCards(suit)==0){ 
				scoreList[suits.indexOf(suit)]=-20;
			}else{
				scoreList[suits.indexOf(suit)]-=threeGoneCount*4; //4 por cada carta alta que no sea caballo ni rey
				scoreList[suits.indexOf(suit)]-=cardCount;
			}
		}
		
		//Find the max score among the possible suits
		int max=-100;
		for(int i=0;i<suits.size();i++){
			if(scoreList[i]>max){
				max=scoreList[i];
			}
		}
		
		//Gather all suits with the max score and choose one randomly
		ArrayList bestSuits=new ArrayList();
		for(int i=0;i<suits.size();i++){
			if(scoreList[i]==max) bestSuits.add(suits.get(i));
		}
		//elegimos un número aleatorio del array de palos maximos.
		return (Suit)bestSuits.get(random.nextInt(bestSuits.size()));
	}	
	
	/** 
	 * Implementation of method chooseCard(...) of the superclass RuleFactory. 
	 */
	@Override
    public final Card chooseCard(Hand hand,List cards,Trick currentTrick,
    		RoundResult round,List order,Player current){
    	
    	if(cards.size()==1){
    		return (Card)cards.get(0);
    	}
    	
    	Bid winningBid=round.getBid();
    	leadPlayer=winningBid.getPlayer();
    	trumpSuit=winningBid.getSuit();
    	
    	currentPlayer=current;
    	nextPlayer=(Player)order.get((order.indexOf(current)+1)%(order.size()));
    	previousPlayer=(Player) order.get((order.indexOf(current)+order.size()-1)%(order.size()));
    	// focusPlayer is the neighbour who is not the bidder. When we are the bidder it keeps its
    	// value from an earlier call.
    	if(current==leadPlayer){
    		//nada
    	} else if(nextPlayer==leadPlayer){
    		focusPlayer=previousPlayer;
    		focusIsNext=false;
    	} else{
    		focusPlayer=nextPlayer;
    		focusIsNext=true;
    	}
    	
    	//Actualizamos listas sobre juego pasado
    	trackPlayedCards(currentTrick,round,order,trumpSuit,hand);
    	computeHeldCards(currentTrick,hand);
    	computeOpenSuits(playedRanks,hand,round);
    	
    	int[] scores=new int[cards.size()]; //puntuación de cartas
    	
    	for(int i=0;i<cards.size();i++){
    		// Adds 0 or 1 so that otherwise equal cards are separated at random.
    		scores[i]+=random.nextInt(2); //para aleatoriedad
    	}
    	//Puntuamos a la baja forcedCards
    	for(Iterator it=forcedCards.iterator();it.hasNext();){
    		Card c=(Card)it.next();
    		if(cards.contains(c)){
    			scores[cards.indexOf(c)]-=20;
    		}
    	}
    	
    
    	if(currentTrick.getKind() instanceof LeadTrick){ 
    		if(singingOpen){
    			if(current==leadPlayer){
    	    		boolean noOtherChoice=false;
    	    		for(int i=0;i<Suit.values().length;i++){
    	    			Suit suit=Suit.values()[i];
    	    			if(hand.hasKnightAndKing(suit)&&(!round.isSung(suit))){
    	    				int tC=((SortedSet) heldRanks.get(suit)).size();
    	    				if(heldCards.contains(hand.findCard(suit,Rank.CABALLO))){ //si tenemos caballo lo quitamos.
    	    					tC--;
    	    				}
    	    				if(heldCards.contains(hand.findCard(suit,Rank.REY))){
    	    					tC--;
    	    				}
    	    				// noOtherChoice is set when a CABALLO+REY suit still has cards outside
    	    				// our hand and we hold no high card in it beyond those two.
    	    				if(((9-((SortedSet) playedRanks.get(suit)).size())-hand.countCards(suit) > 0)&&(tC==0)){
    	    					noOtherChoice=true;
    	    				}
    	    			}
    	    		}
    	    		if(noOtherChoice){
        	    		for(Iterator it=cards.iterator();it.hasNext();){
        	    			Card c=(Card)it.next();
        	    			if(heldCards.contains(c)){
    	    					int v=scores[cards.indexOf(c)];
    	    					// Suits led fewer times get more points. A suit led 0 times gets
    	    					// +10, one led 3 times gets -5.
    	    					int scoreV=(2-((Integer) cardCounts.get(c.getSuit())).intValue())*5;
    	    					scores[cards.indexOf(c)]=c.getRank().getPoints()+scoreV+v;
    	    					if(c.getSuit()==trumpSuit){
    	    						scores[cards.indexOf(c)]+=2;	//Le damos a los triunfos mas prioridad
    	    					}
        	    			}
        	    		}
    	    		}
    			}else{	//si no somos el que ha cantado
	    			for(int i=0;i<Suit.values().length;i++){
		    			Suit suit=Suit.values()[i];
		    			if(openSuits.contains(suit)){
		    		    	if(suit==trumpSuit){
		    		    		for(Iterator it=cards.iterator();it.hasNext();){
		        	    			Card c=(Card)it.next();
		        	    			if(c.getSuit()==suit){	//evaluamos las cartas de palo triunfo
		        	    				if(((SortedSet)heldRanks.get(suit)).size()>0){
		        	    					scores[cards.indexOf(c)]+=2;
		        	    				}
		        	    				scores[cards.indexOf(c)]=7+((Integer)cardCounts.get(suit)).intValue()*2+scores[cards.indexOf(c)];
		        	    				if(c.getRank().getOrder()>3){
		        	    					scores[cards.indexOf(c)]=6-c.getRank().getOrder()+scores[cards.indexOf(c)];
		        	    				}
		        	    			}
		        	    		}
		    		    	}else{
		    		    		for(Iterator it=cards.iterator();it.hasNext();){
		        	    			Card c=(Card)it.next();
		        	    			if(c.getSuit()==suit){
		        	    				if(((SortedSet)heldRanks.get(suit)).size()>0){
		        	    					scores[cards.indexOf(c)]+=2;
		        	    				}
		        	    				scores[cards.indexOf(c)]=6+((Integer)cardCounts.get(suit)).intValue()*2+scores[cards.indexOf(c)];
		        	    				if(c.getRank().getOrder()>3){
		        	    					scores[cards.indexOf(c)]=6-c.getRank().getOrder()+scores[cards.indexOf(c)];
		        	    				}
		        	    			}
		        	    		}
		    		    	}
		    			}
	    			}
    			}
    		}
    		
    		int triunphScore=0;
    		if(!singingOpen){
    			//triunfos en nuestra mano
    			int totalTrumps=hand.countCards(trumpSuit);
    			// trO counts held top cards outside trumps. trT counts the rest of the hand that
    			// is neither trump nor held.
    			int trO=(heldCards.size()-((SortedSet)heldRanks.get(trumpSuit)).size());
    			int trT=hand.copyCards().size()-totalTrumps-trO;
    			if(current==leadPlayer){
    				if((((Set)voidSuits.get(previousPlayer)).contains(trumpSuit))&&(((Set)voidSuits.get(nextPlayer)).contains(trumpSuit))){
    					if(trickCount>=10){
    						triunphScore=-15;}
    					else{
    						triunphScore=-8;
    					}
    				}else{
    					if(trickCount<7){
    						// Limited to -6..6. For example, trO=5 and trT=1 gives 8, which
    						// becomes 6.
    						int vG=(trO-trT)*2;
    						if(vG<(-6))triunphScore=-6;
    						else if(vG>6)triunphScore=6;
    						else triunphScore=vG;
    					}else{
    						// From trick 7 on, leading a trump costs trickCount+1 while the hand
    						// still has unheld side cards.
    						if(trT>0)//le quitamos prioridad a salir con un triunfo
    							triunphScore+=-(trickCount+1);
    						else if(trO>0){
    							int significantS=9-((SortedSet) playedRanks.get(trumpSuit)).size();
    							if((totalTrumps>significantS)||((totalTrumps==significantS)&&(((SortedSet) heldRanks.get(trumpSuit)).size()>0)))triunphScore=8;
    							else if((trO==1)&&(totalTrumps==1)&&(((SortedSet) heldRanks.get(trumpSuit)).size()==0))triunphScore=-20;
    						}
    					}
    				}
    			}else if(current!=leadPlayer){
    				if(!((Set)voidSuits.get(leadPlayer)).contains(trumpSuit)){
    					if(trickCount<7){
    						// Example: trT=2 gives -6, or -11 when focusIsNext, and both are then
    						// limited to -6.
    						int vG=(trT+1)*2;
    						triunphScore=0-vG;
    						if(focusIsNext){
    							triunphScore=-5-vG;
    						}
    						if(triunphScore<-6)triunphScore=-6;
    					}else{
    						if(trT>0)//le quitamos prioridad a salir con un triunfo
    							triunphScore+=-(trickCount+1);
    						else if(trO>0){
    							int significantS=9-((SortedSet) playedRanks.get(trumpSuit)).size();
    							if((totalTrumps>significantS)||((totalTrumps==significantS)&&(((SortedSet) heldRanks.get(trumpSuit)).size()>0)))triunphScore=8;
    							else if((trO==1)&&(totalTrumps==1)&&(((SortedSet) heldRanks.get(trumpSuit)).size()==0))triunphScore=-20;
    							else triunphScore=-2;
    						}
    					}
    				}else{
    					if(trickCount>=10){
    						triunphScore=-11;}
    					else{
    						triunphScore=-8;
    					}
    				}
    			}
    		}
    		
    		for(Iterator it=cards.iterator();it.hasNext();){
    			Card c=(Card)it.next();
    			Suit s=c.getSuit();
    			int cC=hand.countCards(s);
    			int tC=((SortedSet)heldRanks.get(s)).size();

    			if(tC==0&&hand.hasCard(s,Rank.TRES)){
    					scores[cards.indexOf(c)]-=4;
    			}
    			if(current==leadPlayer){
    				if(s==trumpSuit){
    					scores[cards.indexOf(c)]+=triunphScore;
    				}else{
    					
    					if(((Set)voidSuits.get(previousPlayer)).contains(s)&&(!((Set)voidSuits.get(previousPlayer)).contains(trumpSuit))){
    	    				scores[cards.indexOf(c)]+=2;
    	    			}if(((Set)voidSuits.get(nextPlayer)).contains(s)&&(!((Set)voidSuits.get(nextPlayer)).contains(trumpSuit))){
    	    				scores[cards.indexOf(c)]+=2;
    	    			}
    				}
    				boolean apretaEnemigo=(((Set)voidSuits.get(previousPlayer)).contains(s)&&(!((Set)voidSuits.get(previousPlayer)).contains(trumpSuit)))||
    									  (((Set)voidSuits.get(nextPlayer)).contains(s)&&(!((Set)voidSuits.get(nextPlayer)).contains(trumpSuit)));
    				if(!heldCards.contains(c)){ //caso en el que no tenemos una carta dada
    					scores[cards.indexOf(c)]-=c.getRank().getPoints();
	    				if(!((SortedSet)heldRanks.get(s)).isEmpty()){ 
	    					if((s==trumpSuit)||(!apretaEnemigo)){
	    						scores[cards.indexOf(c)]-=5;
	    					}else{
	    						scores[cards.indexOf(c)]+=5;
	    					}
	    				}
    				}else{
    					scores[cards.indexOf(c)]=c.getRank().getPoints()-
    					((Rank)((SortedSet)heldRanks.get(s)).first()).getPoints()+
    					scores[cards.indexOf(c)];
    					if((s!=trumpSuit)&&(apretaEnemigo)){
    						scores[cards.indexOf(c)]-=c.getRank().getPoints();
    					}else{ 
    						// Adds a random penalty with probability 1/(led count+cards in suit).
    						// With 1 led and 3 in hand, this is 1 in 4, and the penalty is at most
    						// 5.
    						if((tC==1)&&(cC>1)&&((random.nextInt(((Integer) cardCounts.get(s)).intValue()+cC)==0))){
    							int i=c.getRank().getPoints()>5?5:c.getRank().getPoints();
    							scores[cards.indexOf(c)]-=i;
    						}
    					}
    				}
    			}else{
	    			if(s==trumpSuit){
    					scores[cards.indexOf(c)]+=triunphScore;
	    			}else{
	    				if(((Set)voidSuits.get(leadPlayer)).contains(s)){
	    					scores[cards.indexOf(c)]+=2;
	    				}
	    				if(((Set)voidSuits.get(focusPlayer)).contains(s)&&(!((Set)voidSuits.get(focusPlayer)).contains(trumpSuit))){
	    					scores[cards.indexOf(c)]-=2;
	    				}
	    				if(round.isSung(s)){
	    					scores[cards.indexOf(c)]-=2;
	    				}
	    				if(focusIsNext){
	    					if(((Integer) cardCounts.get(s)).intValue()==0){
	    						scores[cards.indexOf(c)]-=2;
	    					}
	    					if(((Set)playedSuits.get(focusPlayer)).contains(s)){
	    						scores[cards.indexOf(c)]+=2;
	    					}
	    				}
	    			}
	    			
    				boolean apretaEnemigo=(((Set)voidSuits.get(leadPlayer)).contains(s)&&(!((Set)voidSuits.get(leadPlayer)).contains(trumpSuit)));
	    			
	    			if(!heldCards.contains(c)){ //caso en el que no tenemos una carta dada
    					scores[cards.indexOf(c)]-=c.getRank().getPoints();
	    				if(!((SortedSet)heldRanks.get(s)).isEmpty()){ 
	    					if((s==trumpSuit)||(!apretaEnemigo)){
	    						scores[cards.indexOf(c)]-=5;
	    					}else{
	    						scores[cards.indexOf(c)]+=5;
	    					}
	    				}
    				}else{
    					scores[cards.indexOf(c)]=c.getRank().getPoints()-
    					((Rank)((SortedSet)heldRanks.get(s)).first()).getPoints()+
    					scores[cards.indexOf(c)];
    					if((s!=trumpSuit)&&(apretaEnemigo)){
    						scores[cards.indexOf(c)]-=c.getRank().getPoints();
    					}else{ 
    						if((tC==1)&&(cC>1)&&(nextPlayer==leadPlayer)&&((random.nextInt(((Integer) cardCounts.get(s)).intValue()+cC)==0))){
    							int i=c.getRank().getPoints()>5?5:c.getRank().getPoints();
    							scores[cards.indexOf(c)]-=i;
    						}
    					}
    				}
    			}
	    		
    		}
    	}else if(currentTrick.getCards().size()==1){
    		// The first legal card is used to decide whether we can beat the card led.
    		if(((Card)cards.get(0)).strength(currentTrick.getCard(0).getSuit(),trumpSuit)
			   >currentTrick.getWinningCard().strength(currentTrick.getCard(0).getSuit(),trumpSuit)){
	    		for(Iterator it=cards.iterator();it.hasNext();){
	    			Card c=(Card)it.next();
	    			if(heldCards.contains(c)){
	    				int v=scores[cards.indexOf(c)];
	    				scores[cards.indexOf(c)]=c.getRank().getPoints()+v;
	    				if((current==leadPlayer||nextPlayer==leadPlayer)&&(c.getSuit()!=trumpSuit)){
	    					if(((Set)voidSuits.get(nextPlayer)).contains(c.getSuit())&&(!((Set)voidSuits.get(nextPlayer)).contains(trumpSuit))){
	    						scores[cards.indexOf(c)]-=c.getRank().getPoints(); //retiene las altas
	    					}
	    				}
	    				if(c.getSuit()!=trumpSuit){
	    					int cC=hand.countCards(c.getSuit());
		    				int tC=((SortedSet)heldRanks.get(c.getSuit())).size();
		    				int oCC=((Integer) cardCounts.get(c.getSuit())).intValue();
		    				if(tC==1&&((current==leadPlayer)||(previousPlayer==leadPlayer))){
		    					if(random.nextInt(cC+oCC)==0){
		    						scores[cards.indexOf(c)]-=15;
		    					}
		    				}
	    				}else{
	    					int trM=currentTrick.points();
	    					// A held trump loses 15 on trick 11 or when the trick is a RuffTrick.
	    					if(this.trickCount==11||
									  (currentTrick.getKind() instanceof RuffTrick)){
	    						scores[cards.indexOf(c)]-=15;
	    					}else{
	    						if(!(((current==leadPlayer)||(nextPlayer==leadPlayer))
	    								&&(trM>9)&&
	    								(((Integer)cardCounts.get(currentTrick.getCard(0).getSuit())).intValue()>1))){
	    							scores[cards.indexOf(c)]-=15;
	    						}else{
	    							scores[cards.indexOf(c)]=c.getRank().getPoints()+scores[cards.indexOf(c)];
	    						}
	    					}
	    				}
	    			}else if((currentTrick.getKind() instanceof FollowTrick)&&(c.getSuit()==trumpSuit)){
	    				if((current==leadPlayer||nextPlayer==leadPlayer)
									&&(((Set)voidSuits.get(nextPlayer))).contains(currentTrick.getCard(0).getSuit())
									&&(!((Set)voidSuits.get(nextPlayer)).contains(trumpSuit))){
							scores[cards.indexOf(c)]-=c.getRank().getPoints();
	    				}else{
		    				if(hand.countCards(trumpSuit)>2){
	    						scores[cards.indexOf(c)]-=c.getRank().getPoints();
	    						
	    					}else{
	    						int v=scores[cards.indexOf(c)];
	    						scores[cards.indexOf(c)]=c.getRank().getPoints()+v;
	    					}
	    				}
	    			}else if((current!=leadPlayer) && (nextPlayer!=leadPlayer)){
	    				int v=scores[cards.indexOf(c)];
	    				scores[cards.indexOf(c)]=c.getRank().getPoints()+v;
	    				if((c.getSuit()==trumpSuit)&&
							(hand.countCards(trumpSuit)>2)){
		    				scores[cards.indexOf(c)]-=c.getRank().getPoints();
						}
	    			}else{
	    				scores[cards.indexOf(c)]-=c.getRank().getPoints();
	    			}
	    		}
			}else{
				// poorMatador decides whether to give points to the trick or play low.
				boolean poorMatador=false;
				Suit leadSuit=(currentTrick.getCard(0).getSuit());
				if(current==leadPlayer){
					//ya has cantado
		    	}else{
			    	Card prevC=(Card)currentTrick.getCardOf(previousPlayer);
			    	boolean nextCanTrump=(((Set)voidSuits.get(nextPlayer)).contains(leadSuit))
									&&(!((Set)voidSuits.get(nextPlayer)).contains(trumpSuit)); 
			    	// If the previous card is the lowest rank not yet played in its suit, the
			    	// comparison is against the bidder's side as seen from previousPlayer.
			    	// Otherwise it is seen from nextPlayer.
			    	if(((currentTrick.getKind() instanceof RuffTrick)
			    			&&(prevC.getRank()==missingRank.get(prevC.getSuit())))
			    			||((currentTrick.getKind() instanceof FollowTrick)
			    			&&(prevC.getRank()==missingRank.get(prevC.getSuit()))&&
			    			((!nextCanTrump)))){
			    		if(previousPlayer!=leadPlayer)poorMatador=true;
			    	}else{
			    		if((nextPlayer!=leadPlayer))poorMatador=true;
			    	}
		    	}
				for(Iterator it=cards.iterator();it.hasNext();){
					Card c=(Card)it.next();
					if(!poorMatador){
						scores[cards.indexOf(c)]-=c.getRank().getPoints();
						if(heldCards.contains(c)){
							scores[cards.indexOf(c)]-=1;
						}
						if(c.getSuit()==trumpSuit){
							scores[cards.indexOf(c)]-=4;
						}
					}else{ 
						Suit s=c.getSuit();
						int s1=hand.hasCard(s,Rank.AS)?1:0;
						if(hand.hasCard(s,Rank.TRES))s1++;
						int s2=0;
						if(round.isSung(s)){
							boolean s2rey=false;
							boolean s2caballo=false;
							for(Iterator itp=playedCards.iterator();itp.hasNext();){
								Card co=(Card)itp.next();
								if((co.getSuit()==s)&&(co.getRank()==Rank.REY)){
									s2rey=true;
								}
								if((co.getSuit()==s)&&(co.getRank()==Rank.CABALLO)){
									s2caballo=true;
								}
							}
							if(s2rey){
								s2++;
							}
							if(s2caballo){
								s2++;
							}
						}
						// Aces of sung suits, and any TRES when our AS/TRES
						// count does not exceed the played REY/CABALLO count, lose 15.
						if(((round.isSung(s))&&(c.getRank()==Rank.AS))
								||
								(c.getRank()==Rank.TRES)&&(s1<=s2)){
							scores[cards.indexOf(c)]-=15; 
						}else{
							int v=scores[cards.indexOf(c)];
							scores[cards.indexOf(c)]=c.getRank().getPoints()+((Integer) cardCounts.get(c.getSuit())).intValue()+v;
							if(c.getSuit()==trumpSuit){
								scores[cards.indexOf(c)]-=4;
							}
							if(heldCards.contains(c)){
								scores[cards.indexOf(c)]-=2;
								if(c.getSuit()==trumpSuit){
									scores[cards.indexOf(c)]-=15;
								}else{
									int threeGoneCount=((SortedSet)heldRanks.get(c.getSuit())).size()-3;
									// Integer division. For example, 4 lead cards of the suit and
									// 3 trump leads give 4-1=3 added on top of size-3.
									threeGoneCount+=((Integer) cardCounts.get(c.getSuit())).intValue()-((Integer) cardCounts.get(trumpSuit)).intValue()/2;
									scores[cards.indexOf(c)]+=c.getRank().getPoints()*threeGoneCount;
								}
							}
						}
					}
				}
	    	}
		}else if(currentTrick.getCards().size()==2){
			boolean fearsToMatar=false;
			if(((Card)cards.get(0)).strength(currentTrick.getCard(0).getSuit(),trumpSuit)
					<=currentTrick.getWinningCard().strength(currentTrick.getCard(0).getSuit(),trumpSuit)){
	    		// As third to play, we hold back from taking the trick when the card now winning
	    		// is on our side.
	    		if((currentTrick.getWinner()==previousPlayer)?(nextPlayer==leadPlayer):(previousPlayer==leadPlayer)){
	    			fearsToMatar=true;
	    		}
	    	}else{
	    		fearsToMatar=true;
	    	}
			for(Iterator it=cards.iterator();it.hasNext();){
				Card c=(Card)it.next();
				if(fearsToMatar){
					Suit s=c.getSuit();
					int s1=hand.hasCard(s,Rank.AS)?1:0;
					if(hand.hasCard(s,Rank.TRES))s1++;
					int s2=0;
					if(round.isSung(s)){
						boolean s2rey=false;
						boolean s2caballo=false;
						for(Iterator itp=playedCards.iterator();itp.hasNext();){
							Card co=(Card)itp.next();
							if((co.getSuit()==s)&&(co.getRank()==Rank.REY)){
								s2rey=true;
							}
							if((co.getSuit()==s)&&(co.getRank()==Rank.CABALLO)){
								s2caballo=true;
							}
						}
						if(s2rey){
							s2++;
						}
						if(s2caballo){
							s2++;
						}
					}
					if(((s!=trumpSuit)&&(leadPlayer!=current)&&(round.isSung(s))&&(c.getRank()==Rank.AS))
							||
							(c.getRank()==Rank.TRES)&&(s1<=s2)){
						scores[cards.indexOf(c)]-=15; 
					}else{
						int v=scores[cards.indexOf(c)];
						
						scores[cards.indexOf(c)]=c.getRank().getPoints()+v;
						if(heldCards.contains(c)&&(c.getSuit()!=trumpSuit)){
							int cC=hand.countCards(c.getSuit());
		    				int tC=((SortedSet)heldRanks.get(c.getSuit())).size();
		    				int oCC=((Integer) cardCounts.get(c.getSuit())).intValue();
		    				if(tC==1&&(random.nextInt(cC+oCC)==0)){
		    					scores[cards.indexOf(c)]-=15; 
		    				}
						}
						if(c.getSuit()==trumpSuit){
							if(heldCards.contains(c)){
								scores[cards.indexOf(c)]-=15;
							}else{
								if(hand.countCards(trumpSuit)==2){
									v=scores[cards.indexOf(c)];
			    					scores[cards.indexOf(c)]=c.getRank().getPoints()+v;
		    					}else if(hand.countCards(trumpSuit)>3){
		    						scores[cards.indexOf(c)]-=c.getRank().getPoints()/2;
		    					}
							}
						}
					}
				}else{
					scores[cards.indexOf(c)]-=c.getRank().getPoints();
					if(heldCards.contains(c)){
						scores[cards.indexOf(c)]-=1;
					}
					if(c.getSuit()==trumpSuit){
						scores[cards.indexOf(c)]-=4;
					}
				}
			}
		}
    	
    	//Find the max score among the possible cards
		int max=-100;
		for(int i=0;i<cards.size();i++){
			if(scores[i]>max){
				max=scores[i];
			}
		}
		
		//Gather all cards with the max score and choose one randomly
		ArrayList bestCards=new ArrayList();
		for(int i=0;i<cards.size();i++){
			if(scores[i]==max) bestCards.add(cards.get(i));
		}
		return (Card)bestCards.get(random.nextInt(bestCards.size()));
    }
    
	/**
	 * Implementation of method chooseBid(...) of the superclass RuleFactory. 
	 * Criterion of decision based on the hand.
	 */
	@Override
    public final Bid chooseBid(Hand hand,int currentBid,Player current){
        Suit bestSuit=null; //Mejor pedida
        int bestBid=0; //Mejor cantidad de pedida
        
        //suit is current suit
        for(Suit suit:Suit.values()){
        	int bidValue=0; 
        	int discardValue=0;
        	int cardsOnSuit=hand.countCards(suit);
        	for(Suit otherSuit:Suit.values()){
        		int cardsOnOtherSuit=hand.countCards(otherSuit);
        		switch(cardsOnOtherSuit){
        		case 0:
					if(otherSuit!=suit){
						discardValue+=30;
					}
					break;
					
				case 1:
					if(hand.hasCard(otherSuit, Rank.AS)){
						bidValue+=11;
						if(otherSuit!=suit){
							discardValue+=19;
						}
					}else{					
						if(otherSuit!=suit){
							discardValue+=10;
						}
					}
					break;
					
					
				case 8:
				case 9:
					if(hand.hasCard(otherSuit, Rank.AS)){
						bidValue+=30;
					}else{
						bidValue+=19;
					}
					
					break;
					
				default:
					if(hand.hasCard(otherSuit, Rank.AS)){
						bidValue+=11;
					}
					if(hand.hasCard(otherSuit, Rank.TRES)){
						bidValue+=10;
					}
					if(hand.hasCard(otherSuit, Rank.REY)){
						if(hand.countCards(otherSuit)>2){
							bidValue+=4;
						}
					}
					if(hand.hasCard(otherSuit, Rank.CABALLO)){
						if(hand.countCards(otherSuit)>3){
							bidValue+=3;
						}
					}
					if(hand.hasCard(otherSuit, Rank.SOTA)){
						if(hand.countCards(otherSuit)>3){
							bidValue+=2;
						}
					}
				break;
        		}
        	}
        	
        	//Con pocas cartas del palo se reduce la puntuación
        	if(cardsOnSuit<5){
        		// Fewer than 5 trumps cut the value by 10% for each card missing. For example, a
        		// value of 50 with 3 cards loses 10 and becomes 40.
        		bidValue-=((5-cardsOnSuit)*bidValue)/10;
        	}
        	// Short or empty side suits count for more as the trump suit gets longer: times 4, 3
        	// or 2, then one fifth is added.
        	if(cardsOnSuit>5){
        		discardValue*=4;
        		bidValue+=discardValue/5;
        	}else if(cardsOnSuit==5){
        		discardValue*=3;
        		bidValue+=discardValue/5;
        	}else if(cardsOnSuit==4){
        		discardValue*=2;
        		bidValue+=discardValue/5;
        	}else if(cardsOnSuit==3){
        		bidValue+=discardValue/5;
        	}
        	
    		for(Suit otherSuit:Suit.values()){
    			if(hand.hasKnightAndKing(otherSuit)){
    				// A CABALLO+REY pair with no AS, at most 4 cards and no support is skipped
    				// when the hand holds no ace at all.
    				if(!hand.hasCard(otherSuit, Rank.AS)
    					&&hand.countCards(otherSuit)<=4
    					&&(hand.countCards(otherSuit)!=4||!hand.hasCard(otherSuit, Rank.TRES)&&!hand.hasCard(otherSuit, Rank.SOTA))){
    					//ases en toda la mano
    					int aces=0;
    					for(Iterator it=((SortedSet)hand.cards).iterator();it.hasNext();){
    						if(((Card)it.next()).rank==Rank.AS){
    							aces++;
    						}
    					}
    					if(aces<=0){
    						continue;
    					}
    				}
    				if(otherSuit==suit){	
    					bidValue+=40;
	    			}else{
	    				bidValue+=20;
	    			}
    			}
    		}
			
			if(cardsOnSuit>4){
				bidValue+=10;
			}else if(cardsOnSuit==4){
				bidValue+=5;
			}
			
			//accept suit as game if best so far
    		if((bidValue>bestBid)||
    				(bidValue==bestBid)&&(cardsOnSuit>hand.countCards(bestSuit))){//prioritize suits with most cards
    			bestBid=bidValue;
    			bestSuit=suit;
    		}
    		
		}
    	// Adds 0..4 and then rounds down to a multiple of 5. For example, 47+2=49 becomes 45.
    	bestBid+=random.nextInt(5);
    	bestBid=(bestBid/5)*5;//round down to a multiple of '5'
    	// When we are outbid by less than 15, the bid is raised by a random 5..(k+1)*5, where
    	// k=(currentBid-bestBid)/5. Example: best 60 and current 70 give 65, 70 or 75, and only 75
    	// leads to a bid.
    	if((currentBid>=bestBid)&&((bestBid+15)>currentBid)){
    		bestBid+=(random.nextInt(((currentBid-bestBid)/5)+1)+1)*5;
    	}
    	if(bestBid>currentBid){
    		return new Bid(current,bestSuit,bestBid,6);
    	}else{ 
    		// null means no bid is made.
    		return null;
    	}
    }
    
	
	/**
	 * Runs only after trackPlayedCards, because it reads voidSuits and leadPlayer. forcedCards and
	 * openSuits are cleared on every call, even when singingOpen is false.
	 */
	public final void computeOpenSuits(HashMap playedRanks, Hand hand, RoundResult round) {
		singingOpen=round.singingOpen;
		forcedCards=new TreeSet(new OrderComparator(2)); //inicializar
		openSuits=new ArrayList(); //inicializar
		
		if(singingOpen){
			 ArrayList sungSuits=round.sungSuits;
			 // The bidding player marks each suit where it holds both CABALLO and REY (and that
			 // suit is not in round.sungSuits) as open. Those two cards are kept back through
			 // forcedCards.
			 if(currentPlayer==leadPlayer){
				 for(int i=0;i<Suit.values().length;i++){
					 Suit suit=Suit.values()[i];
					 if(hand.hasKnightAndKing(suit)&&(!sungSuits.contains(suit))){
						 openSuits.add(suit);
						 forcedCards.add(hand.findCard(suit, Rank.CABALLO));
	    				 forcedCards.add(hand.findCard(suit, Rank.REY));
	    			}
				 }
			 }else{
				 for(int i=0;i<Suit.values().length;i++){
	    			 Suit suit=Suit.values()[i];
	    			 // Any other player opens a suit only when neither CABALLO nor REY of it is in
	    			 // our hand or in playedRanks, and the lead player is not known to be void in
	    			 // it.
	    			 if(!hand.hasCard(suit, Rank.CABALLO)&&
	    					 !hand.hasCard(suit, Rank.REY)&&
	    					 (!((SortedSet) playedRanks.get(suit)).contains(Rank.CABALLO)) &&
	    					 (!((SortedSet) playedRanks.get(suit)).contains(Rank.REY)) &&
	    					 (!((Set)voidSuits.get(leadPlayer)).contains(suit))&&
	    					 !sungSuits.contains(suit)){
	    				openSuits.add(suit);
	    			 }
				 }
			 }
		}
	}
	
	    	
	/**
	 * This method keeps track of all played cards by adding each card in the
	 * played tricks to a list of cards on that suit. 
	 */
	public final void trackPlayedCards(Trick finishingTrick,RoundResult round,List order,Suit trumpSuit,Hand hand) {
		// Every tracking structure is replaced on each call, so the state always comes from
		// round.tricks plus the trick in progress and never builds up across calls.
		playedRanks=new HashMap();
		playedCards=new TreeSet(new OrderComparator(2)); 
		cardCounts=new HashMap();  //numero de bazas palo a palo
        voidSuits=new HashMap();  //palos que falta a cada jugador
        trumpsPlayed=0; 
        playedSuits=new HashMap();
        for(Iterator i=order.iterator();i.hasNext();){
        	Player p=(Player)i.next();
        	voidSuits.put(p,new HashSet());
        	playedSuits.put(p,new HashSet());
        }
        
        for(Suit s:Suit.values()){
        	playedRanks.put(s,new TreeSet(new OrderComparator(3))); //Inicializo rangos
			cardCounts.put(s,new Integer(0)); //inicializo a cero el numero de bazas
        }
		
		ArrayList playedTricks=new ArrayList(round.tricks); //Cogemos todas las jugadas
		// A trick still at the lead stage has no cards yet. Any other trick in progress is counted
		// as played, so trickCount includes it.
		if(!(finishingTrick.kind instanceof LeadTrick)) playedTricks.add(finishingTrick);
		trickCount=playedTricks.size();
		
		for(Iterator it=playedTricks.iterator();it.hasNext();){
			Trick trick=(Trick)it.next();
			Suit leadSuit=trick.getCard(0).suit;
			
			cardCounts.put(leadSuit,new Integer(((Integer)cardCounts.get(leadSuit)).intValue()+1)); //numero de bazas del palo
			((Set) playedSuits.get(trick.owners.get((Card)trick.cards.get(0)))).add(leadSuit); //He añadido el primer palo a dicho jugador
        	
			for(Iterator subIt=trick.cards.iterator();subIt.hasNext();){
				Card card=(Card)subIt.next();
				((SortedSet)playedRanks.get(card.suit)).add(card.rank); //añade el rango jugado en su palo
				playedCards.add(card);
				if(card.suit==trumpSuit){ //contador de triunfos
					trumpsPlayed++;
				}
			}
			
			for(Iterator iPlr=order.iterator();iPlr.hasNext();){
				Player pX=(Player) iPlr.next();
				if(trick.getCardOf(pX)!=null){
					Suit suitX=trick.getCardOf(pX).suit;
					// A player who did not follow the led suit is marked void in it.
					if(suitX!=leadSuit){
						((Set)voidSuits.get(pX)).add(leadSuit);
					
						if(suitX!=trumpSuit){
							boolean triunfiero=false;
							//cartas jugadas antes que la de este jugador
							ArrayList subsubBaza=new ArrayList(trick.cards.subList(0,trick.cards.indexOf(trick.getCardOf(pX))));
							for(Iterator itCC=subsubBaza.iterator();itCC.hasNext();){
								Card k=(Card)itCC.next();
								if(k.suit==trumpSuit)triunfiero=true;
							}
							if(!triunfiero){	
								((Set)voidSuits.get(pX)).add(trumpSuit);
							}
						}
					}
				}
			}
		}
		
		//if all trumps are played or in our hand, neither neighbour has any
		if(trumpsPlayed+hand.countCards(trumpSuit)==9){
			((Set)voidSuits.get(previousPlayer)).add(trumpSuit);
			((Set)voidSuits.get(nextPlayer)).add(trumpSuit);
		}
		
	}
	
	/**
	 * Computes the highest remaining cards held in our hand and the first
	 * unplayed rank of each suit.
	 */	
	public final void computeHeldCards(Trick finishingTrick,Hand hand) {
		// For each suit, heldRanks gets our unbroken run of top ranks. Ranks are walked in
		// Rank.values() order; ranks already in playedRanks are skipped, and the walk stops at the
		// first rank that is in neither our hand nor playedRanks.
		heldRanks=new HashMap();
		heldCards=new TreeSet(new OrderComparator(2));
		
		//calculo los rangos que tenemos en cada palo
		for(Suit s:Suit.values()){
			SortedSet cardsForSuit=(SortedSet)playedRanks.get(s);
			TreeSet handCardsForSuit=hand.getCardsOfSuit(s);
			TreeSet highRanks=new TreeSet(new OrderComparator(3));
			for(Rank rank:Rank.values()){
				if(handCardsForSuit.contains(rank)){
					highRanks.add(rank);
					heldCards.add(hand.findCard(s, rank));
				}else if(!cardsForSuit.contains(rank)) break;
			}
			heldRanks.put(s,highRanks);
		}
		
		// This runs after heldCards is built. The current trick's cards therefore count as played
		// for heldCards but not for missingRank or later reads of playedRanks.
		ArrayList subTrick=new ArrayList(finishingTrick.cards); //coger el trick actual
		
		for(Iterator i=subTrick.iterator();i.hasNext();){ //quitar las cartas del trick actual
			Card c=(Card)i.next();
			((SortedSet)playedRanks.get(c.suit)).remove(c.rank);
		}
		
		//first unplayed rank of each suit
		missingRank=new HashMap();
		// The first rank in Rank.values() order that is not in playedRanks. A suit whose ranks are
		// all present gets no entry, and get returns null for it.
		for(Suit s:Suit.values()){
			for(Rank r:Rank.values()){
				if(!((SortedSet)playedRanks.get(s)).contains(r)){
					missingRank.put(s,r); //metemos el rango no salido
					break;
				}
			}
		}
		
	}


}
