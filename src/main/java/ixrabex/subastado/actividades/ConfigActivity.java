/*
 * Sets up the game options screen: it reads two intent extras, loads saved choices from a private
 * preferences file (falling back to resource defaults), shows them in the views, and wires
 * listeners that are each handed this activity. The fields are public and the same instance goes
 * to every listener, so the activity is the shared state between them. Order matters in onCreate:
 * names are loaded before difficulties, difficulties before avatars, and every view is found
 * before updatePoints, updateMinimumBid and updateStars touch it. The ad banner loads only when
 * noAds is false, and the rewards option is shown only when it is true.
 */
package ixrabex.subastado.actividades;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ixrabex.subastado.R;

import listeners.AvatarClickListener;
import listeners.PlayButtonListener;
import listeners.StepButtonListener;

public class ConfigActivity extends Activity {

	public String[] playerOptions;
	public ImageView avatars[];
	/**
	 * difficultyLevels holds one level per player slot (0 is the player, 1 and 2 the rivals),
	 * filled by loadDifficulty.
	 */
	public int points, minimumBid, difficultyLevels[];
	public int pointsMin, pointsMax, pointsStep;
	public int minimumBidMin, minimumBidMax, minimumBidStep;
	public String playerNames[];
	public ImageButton pointsMinusButton, pointsPlusButton, auctionMinusButton, auctionPlusButton;
	public TextView pointsText, auctionText;
	/**
	 * One row per rival (slots 1 and 2), three star images per row.
	 */
	public ImageView stars[][];
	public CheckBox showPointsCheck, saleByAuctioneerCheck, soundCheck,
	rewardsCheck;
	public SeekBar speedBar;
	public boolean connected = false, noAds = false;
	public static final int INITIAL_VALUE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_config);

		Intent intent = getIntent();
		// Both extras default to false, so a launch without extras shows ads and hides the rewards
		// option.
		noAds = intent.getBooleanExtra(
				"ixrabex.subastado.sin_anuncios", false);
		connected = intent.getBooleanExtra(
				"ixrabex.subastado.conectado", false);

		if (!noAds) {
			// Ads
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		// The same settings object is later handed to PlayButtonListener.
		SharedPreferences settings = getSharedPreferences(
				"SubastadoConfigFILE", MODE_PRIVATE);

		Resources resources = getResources();
		playerOptions = resources.getStringArray(R.array.jugadores);
		final int playersTotalAvatars = 3;
		avatars = new ImageView[playersTotalAvatars];
		avatars[0] = (ImageView) findViewById(R.id.avatar_jugador);
		avatars[1] = (ImageView) findViewById(R.id.avatar_rival1);
		avatars[2] = (ImageView) findViewById(R.id.avatar_rival2);
		stars = new ImageView[2][3];
		stars[0][0] = (ImageView) findViewById(R.id.estrella_11);
		stars[0][1] = (ImageView) findViewById(R.id.estrella_12);
		stars[0][2] = (ImageView) findViewById(R.id.estrella_13);
		stars[1][0] = (ImageView) findViewById(R.id.estrella_21);
		stars[1][1] = (ImageView) findViewById(R.id.estrella_22);
		stars[1][2] = (ImageView) findViewById(R.id.estrella_23);

		// Player names
		String[] playersIni = resources.getStringArray(R.array.jugadores_ini);
		playerNames = new String[playersTotalAvatars];
		// A saved name overrides the default, so jugadores_ini needs at least three entries.
		playerNames[0] = settings.getString("jugador_0", playersIni[0]);
		playerNames[1] = settings.getString("jugador_1", playersIni[1]);
		playerNames[2] = settings.getString("jugador_2", playersIni[2]);

		// Every level must be loaded before any updateAvatar call, because updateAvatar reads both
		// rivals' levels.
		difficultyLevels = new int[playersTotalAvatars];
		for (int i = 0; i < playersTotalAvatars; i++) {
			loadDifficulty(i);
		}
		for (int i = 0; i < playersTotalAvatars; i++) {
			updateAvatar(i);
		}
		for (int i = 0; i < playersTotalAvatars; i++) {
			avatars[i].setOnClickListener(new AvatarClickListener(this, i));
		}

		// Points
		pointsText = (TextView) findViewById(R.id.puntos);
		pointsMinusButton = (ImageButton) findViewById(R.id.boton_puntos_menos);
		pointsPlusButton = (ImageButton) findViewById(R.id.boton_puntos_mas);
		showPointsCheck = (CheckBox) findViewById(R.id.ver_puntos);

		// Minimum bid
		auctionText = (TextView) findViewById(R.id.subasta);
		auctionMinusButton = (ImageButton) findViewById(R.id.boton_subasta_menos);
		auctionPlusButton = (ImageButton) findViewById(R.id.boton_subasta_mas);
		saleByAuctioneerCheck = (CheckBox) findViewById(R.id.sale_subastador);

		// Speed
		speedBar = (SeekBar) findViewById(R.id.rapidez);
		// The maximum is set before setProgress below; SeekBar clamps progress to the current max,
		// so the reverse order could cut the saved speed short.
		speedBar.setMax(resources.getInteger(R.integer.rango_rapidez));

		// Sound
		soundCheck = (CheckBox) findViewById(R.id.sonido);
		
		// Rewards
		if (noAds) {
			// rewardsCheck is only assigned here and stays null when noAds is false.
			TextView rewardsInput = (TextView) findViewById(R.id.recompensas_input);
			rewardsCheck = (CheckBox) findViewById(R.id.recompensas);
			boolean rewards = settings.getBoolean("recompensas", true);
			rewardsCheck.setChecked(rewards);
			rewardsInput.setVisibility(View.VISIBLE);
			rewardsCheck.setVisibility(View.VISIBLE);
		}

		// Points
		pointsMin = resources.getInteger(R.integer.puntos_min);
		pointsMax = resources.getInteger(R.integer.puntos_max);
		pointsStep = resources.getInteger(R.integer.puntos_escalon);
		// A saved value may lie outside the current range; updatePoints clamps it later.
		points = settings.getInt("puntos",
				resources.getInteger(R.integer.puntos_ini));
		boolean showPoints = settings.getBoolean("ver_puntos", true);
		showPointsCheck.setChecked(showPoints);

		// Minimum bid
		minimumBidMin = resources.getInteger(R.integer.subastamin_min);
		minimumBidMax = resources.getInteger(R.integer.subastamin_max);
		minimumBidStep = resources.getInteger(R.integer.subastamin_escalon);
		minimumBid = settings.getInt("subasta_min",
				resources.getInteger(R.integer.subastamin_ini));
		boolean saleByAuctioneer = settings.getBoolean("sale_subastador",
				false);
		saleByAuctioneerCheck.setChecked(saleByAuctioneer);

		// Speed: the bar shows the stored value inverted against the maximum
		int speed = resources.getInteger(R.integer.rango_rapidez)/2;
		// Example: if max_rapidez is 10 and the stored rapidez is 3, the bar starts at 7; with
		// nothing stored, the default is half of rango_rapidez.
		speed = resources.getInteger(R.integer.max_rapidez)
				- settings.getInt("rapidez", speed);
		speedBar.setProgress(speed);

		// Sound
		boolean sound = settings.getBoolean("sonido", true);
		soundCheck.setChecked(sound);

		// Points
		updatePoints();

		// The number passed to each step listener tells which value and direction it changes: 0
		// and 1 for points, 2 and 3 for the minimum bid.
		pointsMinusButton.setOnClickListener(new StepButtonListener(this, 0));
		pointsPlusButton.setOnClickListener(new StepButtonListener(this, 1));

		// Minimum bid
		updateMinimumBid();

		auctionMinusButton.setOnClickListener(new StepButtonListener(this, 2));
		auctionPlusButton.setOnClickListener(new StepButtonListener(this, 3));

		// The stars reflect the difficulties loaded above.
		updateStars();

		ImageButton playButton = (ImageButton) findViewById(R.id.boton_jugar);
		playButton.setOnClickListener(new PlayButtonListener(this, settings));
	}

	/**
	 * Looks up an integer resource named "nivel_" plus the player's name. playerNames[playerId]
	 * must be set first. If no such resource exists, getIdentifier returns 0 and getInteger throws
	 * Resources.NotFoundException.
	 */
	public final void loadDifficulty(int playerId) {
		String varName = "nivel_" + playerNames[playerId];
		int strId = getResources().getIdentifier(varName, "integer",
				getPackageName());
		difficultyLevels[playerId] = getResources().getInteger(strId);
	}

	/**
	 * Sets the avatar to the drawable whose name is exactly the player's name. It also rewrites
	 * the shared difficulty text with the sum of both rivals' levels, e.g. levels 2 and 3 give the
	 * description followed by "5 x". Slot 0's level never counts.
	 */
	public final void updateAvatar(int playerId) {

		int imageId = getResources().getIdentifier(playerNames[playerId],
				"drawable", getPackageName());
		avatars[playerId].setImageResource(imageId);

		// Difficulty text
		TextView diffText = (TextView) findViewById(R.id.texto_dificultad);
		diffText.setText(getResources().getString(R.string.desc_dificultad)
				+ (difficultyLevels[1] + difficultyLevels[2]) + " x");

	}

	/**
	 * Covers only rival slots 1 and 2, which map to star rows 0 and 1. A level of 1 to 3 shows
	 * that many stars. Any other value leaves that row's visibility unchanged.
	 */
	public final void updateStars() {
		for (int i = 1; i < 3; i++) {
			switch (difficultyLevels[i]) {
			case 1:
				stars[i - 1][0].setVisibility(View.VISIBLE);
				stars[i - 1][1].setVisibility(View.INVISIBLE);
				stars[i - 1][2].setVisibility(View.INVISIBLE);
				break;
			case 2:
				stars[i - 1][0].setVisibility(View.VISIBLE);
				stars[i - 1][1].setVisibility(View.VISIBLE);
				stars[i - 1][2].setVisibility(View.INVISIBLE);
				break;
			case 3:
				stars[i - 1][0].setVisibility(View.VISIBLE);
				stars[i - 1][1].setVisibility(View.VISIBLE);
				stars[i - 1][2].setVisibility(View.VISIBLE);
				break;
			default:
				break;
			} // switch nivel

		} // for i
	}

	/**
	 * Clamps points to [pointsMin, pointsMax] and enables only the buttons that can still move it.
	 * Reaching a bound exactly also disables the matching button. For example, with a minimum of
	 * 10, a value of 5 becomes 10 and minus turns off. The value is not rounded to pointsStep.
	 */
	public final void updatePoints() {
		if (points <= pointsMin) {
			points = pointsMin;
			pointsMinusButton.setEnabled(false);
			pointsPlusButton.setEnabled(true);
		} else if (points >= pointsMax) {
			points = pointsMax;
			pointsMinusButton.setEnabled(true);
			pointsPlusButton.setEnabled(false);
		} else {
			pointsMinusButton.setEnabled(true);
			pointsPlusButton.setEnabled(true);
		}
		pointsText.setText(String.valueOf(points));
	}

	public final void updateMinimumBid() {
		// Same clamping as for points, applied to the minimum bid and its two buttons.
		if (minimumBid <= minimumBidMin) {
			minimumBid = minimumBidMin;
			auctionMinusButton.setEnabled(false);
			auctionPlusButton.setEnabled(true);
		} else if (minimumBid >= minimumBidMax) {
			minimumBid = minimumBidMax;
			auctionMinusButton.setEnabled(true);
			auctionPlusButton.setEnabled(false);
		} else {
			auctionMinusButton.setEnabled(true);
			auctionPlusButton.setEnabled(true);
		}
		auctionText.setText(String.valueOf(minimumBid));
	}

}
