/*
 * Game screen: the person plays in seat 0 against two computer players built from the settings,
 * and all three share an AuctionController. The controller writes messages to a queue that only
 * resumeGame drains. Each call takes one message, updates the views, and posts a DelayedAction for
 * the next step after a delay scaled by speedDelay. Messages that need the person, a dialog or a
 * posted task return without posting, so the loop stays stopped until something calls resumeGame
 * again. dialogOpen pauses the loop. Scores, dealer and turn are saved at each new round and the
 * save flag is cleared at game over.
 */
package ixrabex.subastado.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import app.cardgame.ComputerPlayer;
import app.cardgame.Hand;
import app.cardgame.HumanPlayer;
import app.cardgame.Player;
import auction.AuctionController;
import auction.GameSettings;
import bidding.Bid;
import cards.Card;
import cards.Suit;
import ixrabex.subastado.R;
import listeners.ButtonClickHandler;
import listeners.CancelListener;
import listeners.CardClickListener;
import listeners.ConfirmDialogListener;
import listeners.DelayedAction;
import listeners.FullScreenAdListener;
import listeners.MultiDialogClickListener;
import listeners.RejectProposalListener;
import listeners.RewardListener;
import listeners.RoundEndTask;
import listeners.SettingsSaveListener;
import listeners.ShowDialogTask;
import listeners.SuitChoiceListener;
import listeners.UpdateTask;
import messages.AuctionResultMessage;
import messages.BidActionMessage;
import messages.BidAmountMessage;
import messages.BidStateMessage;
import messages.CardMessage;
import messages.CardsDealtMessage;
import messages.HighBidMessage;
import messages.HighestBidderMessage;
import messages.NextRoundMessage;
import messages.RoundSettledMessage;
import messages.RoundStateMessage;
import messages.ScoresMessage;
import messages.TrickCardsMessage;
import messages.WinBidMessage;
import model.BidRequest;
import model.GameScores;
import model.Proposal;
import model.Stats;
import model.TrickResult;
import views.TableView;

/**
 * The game screen: the person plays in seat 0 against two computer players. The engine runs on
 * this thread until it waits for the person, leaving its messages in a queue; resumeGame shows
 * them one at a time.
 */
public class SubastadoActivity extends Activity {

    /** A reward keeps interstitials away for this long. */
    static final long REWARD_FREE_MILLIS = 10 * 60 * 1000L;

    GameSettings settings;
    AuctionController controller;
    /**
     * Filled by the controller and drained one message per resumeGame call.
     */
    LinkedBlockingQueue messages;
    /**
     * From the intent; when true no ads are loaded and shouldShowInterstitial answers false.
     */
    boolean noAds;
    /**
     * Set from each AuctionResultMessage; a sung suit equal to it is shown as 40, any other as 20.
     */
    Suit trump;
    /**
     * Together with lastBidSeat, taken from the last BidActionMessage; showProposal reads both for
     * the offering player and suit.
     */
    Bid lastBid;
    int lastBidSeat;
    /**
     * From RoundStateMessage.currentIndex; the seat after it leads when the auctioneer does not
     * sell.
     */
    int dealerSeat;
    TextView[] speechViews;
    /**
     * Cards now shown in playerViews; the card after the third clears them first.
     */
    int cardsOnTable;
    /**
     * Made on first use in playSound and released in onDestroy.
     */
    ToneGenerator toneGenerator;

    public HumanPlayer human;
    public FrameLayout gameLayout;
    public LinearLayout handLayout;
    public TableView tableView;
    public TextView[] scoreTexts;
    public ImageView[] scoreAvatars;
    public TextView[] playerViews;
    public int[] avatars;
    public int[] firstFrames;
    public int[] secondFrames;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public FirebaseAnalytics analytics;
    public Stats stats;
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;

    /**
     * Suit picked in the bid prompt, together with apuesta, the amount picked.
     */
    public Suit pinte;
    public int apuesta;
    /**
     * Scales every delay: times 10, 18 or 20 gives milliseconds.
     */
    public int speedDelay;
    public boolean soundEnabled;
    /**
     * While true, resumeGame reposts itself instead of taking a message.
     */
    public boolean dialogOpen;
    public boolean dialogCancelled;
    public boolean gameOver;
    public boolean newGameRequested;
    public boolean skipInterstitial;
    public boolean interstitialAtRoundEnd;
    public Proposal pendingProposal;
    public boolean rewardEarned;
    /**
     * Null until a reward is given; after that, interstitials wait REWARD_FREE_MILLIS from it.
     */
    public Date rewardDate;
    public long rewardElapsed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subastado);
        settings = new GameSettings(this);
        speedDelay = settings.speed;
        soundEnabled = settings.soundEnabled;
        analytics = FirebaseAnalytics.getInstance(this);
        noAds = getIntent().getBooleanExtra("ixrabex.subastado.sin_anuncios", false);
        // Starts equal to noAds.
        skipInterstitial = noAds;

        SharedPreferences statsPrefs = getSharedPreferences("SubastadoStatsFILE", MODE_PRIVATE);
        stats = new Stats();
        stats.abandonedGames = statsPrefs.getInt("abandonadas", 0);
        // Signs in only when the intent says so; RewardListener gets the outcome.
        if (getIntent().getBooleanExtra("ixrabex.subastado.conectado", false)) {
            tasks.TaskResult.signIn(this).addCompletionCallback(new RewardListener(this));
        }

        gameLayout = (FrameLayout) findViewById(R.id.juego);
        handLayout = (LinearLayout) findViewById(R.id.mano_jugador);
        scoreTexts = new TextView[]{(TextView) findViewById(R.id.puntos_0), (TextView) findViewById(R.id.puntos_1), (TextView) findViewById(R.id.puntos_2)};
        scoreAvatars = new ImageView[]{(ImageView) findViewById(R.id.avatar_0), (ImageView) findViewById(R.id.avatar_1), (ImageView) findViewById(R.id.avatar_2)};
        playerViews = new TextView[]{(TextView) findViewById(R.id.carta_0), (TextView) findViewById(R.id.carta_1), (TextView) findViewById(R.id.carta_2)};
        speechViews = new TextView[]{(TextView) findViewById(R.id.bocadillo_0), (TextView) findViewById(R.id.bocadillo_1), (TextView) findViewById(R.id.bocadillo_2)};
        tableView = new TableView(this, (ImageView) findViewById(R.id.mano),
                new ImageView[]{(ImageView) findViewById(R.id.otro_1), (ImageView) findViewById(R.id.otro_2)},
                (ImageView) findViewById(R.id.pinte), (ImageView) findViewById(R.id.ganador),
                (TextView) findViewById(R.id.apuesta_mesa), (TextView) findViewById(R.id.puntos_mesa));
        avatars = new int[3];
        for (int i = 0; i < 3; i++) {
            // The avatar drawable is looked up by the player's name; getIdentifier gives 0 when no
            // drawable has that name.
            avatars[i] = getResources().getIdentifier(settings.playerNames[i], "drawable", getPackageName());
            scoreAvatars[i].setImageResource(avatars[i]);
        }
        firstFrames = new int[]{R.drawable.baza_0, R.drawable.baza_1, R.drawable.baza_2};
        // The second frame set uses the same table drawable for all three seats.
        secondFrames = new int[]{R.drawable.mesa, R.drawable.mesa, R.drawable.mesa};

        human = new HumanPlayer(settings.playerNames[0]);
        ArrayList players = new ArrayList();
        players.add(human);
        // The ComputerPlayer constructor can fail by reflection; the failure is rethrown
        // unchecked, so the screen stops instead of running with fewer than three players.
        try {
            players.add(new ComputerPlayer(settings.playerNames[1], settings.opponentStrategies[1]));
            players.add(new ComputerPlayer(settings.playerNames[2], settings.opponentStrategies[2]));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        messages = new LinkedBlockingQueue();
        controller = new AuctionController();
        // Controller and person share the queue and the controller, so the engine's messages reach
        // resumeGame.
        controller.players = players;
        controller.messages = messages;
        human.controller = controller;

        if (!noAds) {
            // With ads off both fields stay null.
            interstitialAd = InterstitialAd.load(this, "interstitial", new AdRequest.Builder().build());
            rewardedAd = RewardedAd.load(this, "rewarded", new AdRequest.Builder().build());
        }
        // Set only when rewards are on and a rewarded ad was loaded, which never happens with ads
        // off.
        if (settings.rewardsEnabled && rewardedAd != null) {
            controller.previousWinner = human;
        }

        SharedPreferences saved = getSharedPreferences("SubastadoSaveGameFILE", MODE_PRIVATE);
        // Continuing needs both the intent extra and the saved flag; either one missing starts a
        // fresh game.
        if (getIntent().getBooleanExtra("ixrabex.subastado.continuar", false) && saved.getBoolean("partida_grabada", false)) {
            int[] scores = {saved.getInt("puntos_0", 0), saved.getInt("puntos_1", 0), saved.getInt("puntos_2", 0)};
            controller.startCustomGame(settings.initialPoints, settings.minimumBid, saved.getInt("repartidor", 0),
                    saved.getInt("turno", 0), settings.auctioneerSells, scores);
        } else {
            controller.startGame(settings.initialPoints, settings.minimumBid, settings.auctioneerSells);
        }
        // Starts draining the messages the engine queued while starting.
        resumeGame();
    }

    @Override
    public final void onDestroy() {
        // Drops pending DelayedAction and other posted tasks, so none runs after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the next message and schedules the step after it, unless the game waits for the person
     * or a dialog.
     */
    public final void resumeGame() {
        // The message stays in the queue; with speedDelay 50 the retry comes after 500 ms.
        if (dialogOpen) {
            handler.postDelayed(new DelayedAction(this, 0), speedDelay * 10L);
            return;
        }
        Object message = messages.poll();
        // An empty queue ends the loop with nothing posted.
        if (message == null) {
            return;
        }
        long delay = speedDelay * 10L;
        if (message instanceof ScoresMessage) {
            showScores(((ScoresMessage) message).scores);
            // Score updates take no time, so the next message follows at once.
            delay = 0;
        } else if (message instanceof RoundStateMessage) {
            RoundStateMessage msg = (RoundStateMessage) message;
            showScores(msg.scores);
            showHand(msg.hands[0]);
            for (int i = 0; i < 3; i++) {
                hideSpeech(i);
            }
            refreshTable();
            dealerSeat = msg.currentIndex;
            // Saving at each round start lets continue resume from the start of this round.
            saveGame(msg);
        } else if (message instanceof BidAmountMessage) {
            showBidRequest(new BidRequest(((BidAmountMessage) message).player, ((BidAmountMessage) message).amount));
            // No step is posted; the loop waits for the person to bid or pass.
            return;
        } else if (message instanceof BidActionMessage) {
            BidActionMessage msg = (BidActionMessage) message;
            lastBid = msg.bid;
            lastBidSeat = msg.index;
            showSpeech(msg.index, msg.bid.amount);
        } else if (message instanceof WinBidMessage) {
            WinBidMessage msg = (WinBidMessage) message;
            if (msg.type == 0) {
                // Type 0 is a plain contract: it is accepted on the player's behalf at once, on
                // this thread, and the engine goes on queueing messages.
                msg.player.listener.onBidMade(msg.player, msg.amount);
            } else {
                showProposal(new Proposal(msg.player, msg.type, msg.amount));
                return;
            }
        } else if (message instanceof AuctionResultMessage) {
            AuctionResultMessage msg = (AuctionResultMessage) message;
            trump = msg.bid.suit;
            int winner = msg.playerIndex;
            // Same choice as the engine: the auctioneer leads when he sells, else the seat after
            // the dealer, for example dealer 2 gives (2 + 1) % 3 = 0.
            int leader = settings.auctioneerSells ? winner : (dealerSeat + 1) % 3;
            // The loop continues from RoundEndTask, not from here.
            handler.post(new RoundEndTask(this, winner, msg.bid, leader));
            return;
        } else if (message instanceof CardsDealtMessage) {
            // Only the listed cards become clickable, and the loop waits for a click.
            setCardsEnabled(((CardsDealtMessage) message).cards);
            return;
        } else if (message instanceof CardMessage) {
            CardMessage msg = (CardMessage) message;
            // A trick holds three cards, so a fourth starts a new trick on a cleared table.
            if (cardsOnTable == 3) {
                for (TextView view : playerViews) {
                    view.setText("");
                }
                cardsOnTable = 0;
            }
            cardsOnTable++;
            playerViews[msg.playerIndex].setText(msg.card.toString());
            if (soundEnabled) {
                playSound(4);
            }
        } else if (message instanceof HighBidMessage) {
            HighBidMessage msg = (HighBidMessage) message;
            TrickResult result = new TrickResult(msg.winner, msg.scores);
            handler.post(new UpdateTask(this, result, 0));
            // Two update steps, the second after speedDelay * 18 ms; the next message waits
            // speedDelay * 20 ms so it comes after both, 900 and 1000 ms at speed 50.
            handler.postDelayed(new UpdateTask(this, result, 1), speedDelay * 18L);
            delay = speedDelay * 20L;
        } else if (message instanceof TrickCardsMessage) {
            showSuitChoice(((TrickCardsMessage) message).cards);
            return;
        } else if (message instanceof BidStateMessage) {
            BidStateMessage msg = (BidStateMessage) message;
            showSpeech(msg.bidder, getString(R.string.cante, msg.suit == trump ? 40 : 20, msg.suit.toString()), true);
            tableView.setPoints(msg.scores);
        } else if (message instanceof RoundSettledMessage) {
            showRoundResult((RoundSettledMessage) message);
            return;
        } else if (message instanceof HighestBidderMessage) {
            showGameOver((HighestBidderMessage) message);
            return;
        } else if (message instanceof NextRoundMessage) {
            // Everyone passed; the note is shown at the dealer's seat.
            showSpeech(((NextRoundMessage) message).dealerIndex, getString(R.string.paso_todos), false);
        }
        handler.postDelayed(new DelayedAction(this, 0), delay);
    }

    final void showScores(int[] scores) {
        for (int i = 0; i < 3; i++) {
            scoreTexts[i].setText(String.valueOf(scores[i]));
        }
    }

    /**
     * Stores the scores, dealer and turn under the keys onCreate reads back when continuing.
     */
    final void saveGame(RoundStateMessage msg) {
        SharedPreferences.Editor edit = getSharedPreferences("SubastadoSaveGameFILE", MODE_PRIVATE).edit();
        edit.putBoolean("partida_grabada", true);
        for (int i = 0; i < 3; i++) {
            edit.putInt("puntos_" + i, msg.scores[i]);
        }
        edit.putInt("repartidor", msg.currentIndex);
        edit.putInt("turno", msg.turn);
        edit.apply();
    }

    /** The person's cards as text on buttons coloured by suit; none can be played yet. */
    final void showHand(List cards) {
        handLayout.removeAllViews();
        for (Object o : cards) {
            Card card = (Card) o;
            Button button = new Button(this);
            button.setText(card.toString());
            button.setTag(card);
            // The same dark text on every suit colour.
            button.setTextColor(0xFF212121);
            button.setBackgroundColor(getColor(suitColor(card.suit)));
            button.setOnClickListener(new CardClickListener(this, card));
            handLayout.addView(button);
        }
        // Nothing can be played until a CardsDealtMessage lists the legal cards.
        setCardsEnabled(null);
    }

    /**
     * BASTOS and any suit not listed fall to the default.
     */
    static int suitColor(Suit suit) {
        switch (suit) {
            case OROS:
                return R.color.oros;
            case COPAS:
                return R.color.copas;
            case ESPADAS:
                return R.color.espadas;
            default:
                return R.color.bastos;
        }
    }

    /** Only the given cards can be clicked; null disables them all. */
    public final void setCardsEnabled(List legal) {
        for (int i = 0; i < handLayout.getChildCount(); i++) {
            View button = handLayout.getChildAt(i);
            // Card does not override equals, so the list must hold the very Card objects placed as
            // tags in showHand.
            boolean enabled = legal != null && legal.contains(button.getTag());
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /** The bid prompt: an amount in steps of 5 from the one asked, a suit, and Bid or Pass. */
    final void showBidRequest(BidRequest request) {
        apuesta = request.amount;
        // Each prompt starts on OROS and the amount asked, whatever was picked last time.
        pinte = Suit.OROS;
        LinearLayout prompt = new LinearLayout(this);
        prompt.setOrientation(LinearLayout.VERTICAL);
        prompt.setBackgroundColor(getColor(R.color.avatar_normal));
        prompt.setPadding(16, 16, 16, 16);
        final TextView amount = new TextView(this);
        amount.setText(String.valueOf(apuesta));
        prompt.addView(amount);
        SeekBar bar = new SeekBar(this);
        // Steps of 5 from the amount asked up to 230: asking 70 gives (230 - 70) / 5 = 32 steps.
        bar.setMax((230 - request.amount) / 5);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 3 from 70 gives 85.
                apuesta = request.amount + 5 * progress;
                amount.setText(String.valueOf(apuesta));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        prompt.addView(bar);
        RadioGroup suits = new RadioGroup(this);
        suits.setOrientation(RadioGroup.HORIZONTAL);
        for (Suit suit : Suit.values()) {
            RadioButton radio = new RadioButton(this);
            radio.setId(View.generateViewId());
            radio.setText(suit.toString());
            radio.setTag(suit);
            radio.setTextColor(0xFF212121);
            radio.setBackgroundColor(getColor(suitColor(suit)));
            suits.addView(radio);
            if (suit == pinte) {
                suits.check(radio.getId());
            }
        }
        // Set after the initial check, so pinte already holds OROS before any change arrives.
        suits.setOnCheckedChangeListener((group, checkedId) -> pinte = (Suit) group.findViewById(checkedId).getTag());
        prompt.addView(suits);
        Button bid = new Button(this);
        bid.setText(R.string.pujar);
        // The same handler class serves both buttons: 0 for a bid, 1 for a pass.
        bid.setOnClickListener(new ButtonClickHandler(this, request, prompt, 0));
        prompt.addView(bid);
        Button pass = new Button(this);
        pass.setText(R.string.pasar);
        pass.setOnClickListener(new ButtonClickHandler(this, request, prompt, 1));
        prompt.addView(pass);
        // The prompt lies centred over the game layout until something removes it.
        gameLayout.addView(prompt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** The computer that won the auction offers it to the person. */
    final void showProposal(Proposal proposal) {
        // The offering player and suit come from the last bid shown.
        Player winner = (Player) controller.players.get(lastBidSeat);
        String offer = getString(R.string.propuesta, winner.name, proposal.amount, lastBid.suit.toString());
        showSpeech(lastBidSeat, offer, false);
        new AlertDialog.Builder(this)
                .setMessage(offer)
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, new MultiDialogClickListener(this, proposal, 1))
                .setNegativeButton(R.string.rechazar, new RejectProposalListener(lastBidSeat, this, proposal))
                .show();
    }

    final void showSuitChoice(ArrayList suits) {
        String[] names = new String[suits.size()];
        for (int i = 0; i < names.length; i++) {
            // The dialog items follow the list order, so SuitChoiceListener can map a position
            // back to its suit.
            names[i] = suits.get(i).toString();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.elige_cante)
                .setCancelable(false)
                .setItems(names, new SuitChoiceListener(this, suits))
                .show();
    }

    final void showRoundResult(RoundSettledMessage msg) {
        // The first flag is true when the person's side did well: his own bid met, or an
        // opponent's bid failed. For example, the person bidding (index 0) without meeting it
        // gives false and true.
        boolean met = msg.result.isBidMet();
        boolean personSide = msg.auctioneerIndex == 0;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.resultado)
                .setMessage(msg.result.toString())
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, new MultiDialogClickListener(this, new GameScores(msg.scores), 0))
                .create();
        // The dialog appears after speedDelay * 10 ms, through ShowDialogTask.
        handler.postDelayed(new ShowDialogTask(this, dialog, met == personSide, met != personSide), speedDelay * 10L);
    }

    final void showGameOver(HighestBidderMessage msg) {
        gameOver = true;
        SharedPreferences.Editor edit = getSharedPreferences("SubastadoSaveGameFILE", MODE_PRIVATE).edit();
        // Clearing the flag hides the continue button on the launcher.
        edit.putBoolean("partida_grabada", false);
        edit.apply();
        showScores(msg.scores);
        String winner = ((Player) controller.players.get(msg.winner)).name;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.fin_partida, winner, msg.scores[msg.winner]))
                .setCancelable(false)
                .setPositiveButton(R.string.nueva_partida, new ConfirmDialogListener(this, 3))
                .setNegativeButton(R.string.salir, new ConfirmDialogListener(this, 2))
                .show();
    }

    /** Starts a new game with the same players: fresh hands, scores and message queue. */
    public final void startNewGame() {
        handler.removeCallbacksAndMessages(null);
        messages.clear();
        // Each player gets an empty hand before the controller deals again.
        for (Object player : controller.players) {
            ((Player) player).hand = new Hand();
        }
        gameOver = false;
        newGameRequested = false;
        dialogOpen = false;
        cardsOnTable = 0;
        // a bid prompt left open goes with the old game
        gameLayout.removeViews(1, gameLayout.getChildCount() - 1);
        controller.startGame(settings.initialPoints, settings.minimumBid, settings.auctioneerSells);
        resumeGame();
    }

    final void showSpeech(int seat, int amount) {
        showSpeech(seat, String.valueOf(amount), true);
    }

    /** A speech bubble over the seat; a bid plays its sound. */
    public final void showSpeech(int seat, String text, boolean bid) {
        speechViews[seat].setText(text);
        speechViews[seat].setVisibility(View.VISIBLE);
        // Only bids sound; other speech is silent.
        if (bid && soundEnabled) {
            playSound(5);
        }
    }

    public final void hideSpeech(int seat) {
        speechViews[seat].setVisibility(View.INVISIBLE);
    }

    /** Marks the seat that leads; unless told to keep them, the others are unmarked. */
    public final void setPlayerState(int seat, boolean leads, boolean keepOthers) {
        for (int i = 0; i < 3; i++) {
            if (i == seat) {
                // The chosen seat gets the lead colour or the normal one, depending on leads.
                scoreAvatars[i].setBackgroundColor(getColor(leads ? R.color.avatar_mano : R.color.avatar_normal));
            } else if (!keepOthers) {
                scoreAvatars[i].setBackgroundColor(getColor(R.color.avatar_normal));
            }
        }
    }

    /** A new round on the table: no cards played, the points as the settings say. */
    public final void refreshTable() {
        for (TextView view : playerViews) {
            view.setText("");
            // Clearing the background also drops any animation animateView put there.
            view.setBackground(null);
        }
        cardsOnTable = 0;
    }

    /** The frames, from the given one, each shown for the given time. */
    public static void animateView(View view, int[] frames, int start, int duration) {
        AnimationDrawable animation = new AnimationDrawable();
        // Frames from start to the end: start 1 of three frames shows two.
        for (int i = start; i < frames.length; i++) {
            animation.addFrame(view.getContext().getDrawable(frames[i]), duration);
        }
        animation.setOneShot(true);
        view.setBackground(animation);
        animation.start();
    }

    /** A short plain tone for each sound: 4 card, 5 bid, 6 auction won, 7 success, 8 failure. */
    public final void playSound(int sound) {
        if (toneGenerator == null) {
            // Made once, at volume 80 on the music stream.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        int[] tones = {ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_PROMPT,
                ToneGenerator.TONE_CDMA_CONFIRM, ToneGenerator.TONE_PROP_NACK};
        // Valid sounds are 4 to 8; the index is sound - 4.
        toneGenerator.startTone(tones[sound - 4], 150);
    }

    public final void saveStats() {
        SharedPreferences.Editor edit = getSharedPreferences("SubastadoStatsFILE", MODE_PRIVATE).edit();
        edit.putInt("abandonadas", stats.abandonedGames);
        edit.apply();
    }

    /**
     * Whether an interstitial is due: never without ads, nor for a while after a reward. It
     * remembers whether it was asked at a round's end, where play goes on after the ad.
     */
    public final boolean shouldShowInterstitial(boolean roundEnd) {
        // Stored before the noAds check, so it is recorded even when the answer is false.
        interstitialAtRoundEnd = roundEnd;
        if (noAds) {
            return false;
        }
        if (rewardDate != null) {
            rewardElapsed = System.currentTimeMillis() - rewardDate.getTime();
            // A reward 5 minutes ago gives 300000 ms, not over 600000, so no interstitial yet.
            return rewardElapsed > REWARD_FREE_MILLIS;
        }
        return true;
    }

    public final void showInterstitial() {
        // The callback is installed before showing, so the listener sees the ad's events.
        interstitialAd.setFullScreenContentCallback(new FullScreenAdListener(this, null, 0));
        interstitialAd.show(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 1 to 3 are the cases of onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.ajustes);
        menu.add(0, 2, 0, R.string.nueva_partida);
        menu.add(0, 3, 0, R.string.abandonar);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showSettings();
                return true;
            case 2:
                // The action codes go to ConfirmDialogListener: 3 for a new game, 0 for
                // abandoning, 2 for leaving, and 1 is the cancel button.
                confirm(R.string.pregunta_nueva, 3);
                return true;
            case 3:
                confirm(R.string.pregunta_abandonar, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        confirm(R.string.pregunta_salir, 2);
    }

    final void confirm(int question, int action) {
        // Pauses the message loop until the dialog is answered or cancelled.
        dialogOpen = true;
        new AlertDialog.Builder(this)
                .setMessage(question)
                .setOnCancelListener(new CancelListener(this, 1))
                .setPositiveButton(R.string.aceptar, new ConfirmDialogListener(this, action))
                .setNegativeButton(R.string.cancelar, new ConfirmDialogListener(this, 1))
                .show();
    }

    /** Speed (the bar inverted against the maximum) and sound. */
    final void showSettings() {
        dialogOpen = true;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText(R.string.rapidez);
        layout.addView(label);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(getResources().getInteger(R.integer.rango_rapidez));
        // Inverted: the bar shows max_rapidez - speedDelay, so moving it right means a shorter
        // delay and faster play.
        seekBar.setProgress(getResources().getInteger(R.integer.max_rapidez) - speedDelay);
        layout.addView(seekBar);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.sonido);
        checkBox.setChecked(soundEnabled);
        layout.addView(checkBox);
        // Saving goes to SettingsSaveListener with the bar, the checkbox and the config
        // preferences; cancelling takes the same path as the confirm dialogs.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ajustes)
                .setView(layout)
                .setOnCancelListener(new CancelListener(this, 0))
                .setPositiveButton(R.string.aceptar, new SettingsSaveListener(this, seekBar, checkBox, getSharedPreferences("SubastadoConfigFILE", MODE_PRIVATE)))
                .setNegativeButton(R.string.cancelar, new ConfirmDialogListener(this, 1))
                .show();
    }
}
