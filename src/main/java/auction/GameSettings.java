/*
 * Holds the game's configuration along with one shared instance of it. The no-argument constructor
 * sets built-in defaults, and getInstance creates such an instance on first use. The constructor
 * that takes the activity starts from the same defaults. It then overrides the names, opponent
 * strategies, difficulty and options from a private preferences file, using resource values as
 * fallbacks, and stores itself as the shared instance, replacing any earlier one.
 */
package auction;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import ixrabex.subastado.R;
import ixrabex.subastado.actividades.SubastadoActivity;

public final class GameSettings {
    public static GameSettings instance;

    /**
     * Creates a default instance only when none exists; once the activity constructor has run,
     * that instance is returned instead.
     */
    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }

        return instance;
    }

    /**
     * The activity constructor recomputes this as the sum of the two opponents' levels, so levels
     * 3 and 2 give 5.
     */
    public int difficulty;
    public final String[] playerNames;
    /**
     * Indexed by level minus 1, so level 1 picks the first entry and level 3 the third.
     */
    public final String[] strategyClasses;
    public final String[] opponentStrategies;

    public int initialPoints;
    public int minimumBid;
    public boolean auctioneerSells;
    public boolean showScores;
    public int speed;
    public boolean soundEnabled;
    public boolean rewardsEnabled;

    public GameSettings() {
        this.difficulty = 2;
        this.playerNames = new String[]{"jugadora", "manolito", "jero"};
        this.strategyClasses = new String[]{"ixrabex.subastado.jugadores.EstrategiaSubastadoBasica", "ixrabex.subastado.jugadores.EstrategiaSubastadoMedia", "ixrabex.subastado.jugadores.EstrategiaSubastadoPro"};
        this.opponentStrategies = new String[]{"ixrabex.subastado.jugadores.EstrategiaSubastadoPro", "ixrabex.subastado.jugadores.EstrategiaSubastadoPro", "ixrabex.subastado.jugadores.EstrategiaSubastadoPro"};
        this.initialPoints = 500;
        this.minimumBid = 60;
        this.auctioneerSells = false;
        this.showScores = true;
        this.speed = 80;
        this.soundEnabled = true;
        this.rewardsEnabled = true;
    }

    public GameSettings(SubastadoActivity activity) {
        this.difficulty = 2;
        this.playerNames = new String[]{"jugadora", "manolito", "jero"};
        this.strategyClasses = new String[]{"ixrabex.subastado.jugadores.EstrategiaSubastadoBasica", "ixrabex.subastado.jugadores.EstrategiaSubastadoMedia", "ixrabex.subastado.jugadores.EstrategiaSubastadoPro"};
        this.opponentStrategies = new String[]{"ixrabex.subastado.jugadores.EstrategiaSubastadoPro", "ixrabex.subastado.jugadores.EstrategiaSubastadoPro", "ixrabex.subastado.jugadores.EstrategiaSubastadoPro"};
        this.initialPoints = 500;
        this.minimumBid = 60;
        this.auctioneerSells = false;
        this.showScores = true;
        this.speed = 80;
        this.soundEnabled = true;
        this.rewardsEnabled = true;
        Resources resources = activity.getResources();
        SharedPreferences preferences = activity.getSharedPreferences("SubastadoConfigFILE", Context.MODE_PRIVATE);
        // Fallback names for each seat; this array needs at least three entries.
        String[] defaultNames = activity.getResources().getStringArray(R.array.jugadores_ini);
        this.playerNames[0] = preferences.getString("jugador_0", defaultNames[0]);
        this.playerNames[1] = preferences.getString("jugador_1", defaultNames[1]);
        this.playerNames[2] = preferences.getString("jugador_2", defaultNames[2]);
        this.difficulty = 0;

        // each opponent's level picks its strategy class and adds to the overall difficulty
        for(int i = 1; i < 3; ++i) {
            String levelName = "nivel_" + this.playerNames[i];
            // getIdentifier returns 0 when no integer resource has that name, and getInteger then
            // throws Resources.NotFoundException. A level outside 1 to 3 makes the strategy lookup
            // throw ArrayIndexOutOfBoundsException.
            int levelId = activity.getResources().getIdentifier(levelName, "integer", activity.getPackageName());
            int level = activity.getResources().getInteger(levelId);
            this.difficulty += level;
            this.opponentStrategies[i] = this.strategyClasses[level - 1];
        }

        this.initialPoints = preferences.getInt("puntos", activity.getResources().getInteger(R.integer.puntos_ini));
        this.minimumBid = preferences.getInt("subasta_min", activity.getResources().getInteger(R.integer.subastamin_ini));
        this.auctioneerSells = preferences.getBoolean("sale_subastador", false);
        this.showScores = preferences.getBoolean("ver_puntos", true);
        // The default is the maximum minus half the range, by integer division; a maximum of 100
        // and a range of 40 would give 80.
        this.speed = preferences.getInt("rapidez", resources.getInteger(R.integer.max_rapidez) - resources.getInteger(R.integer.rango_rapidez) / 2);
        this.soundEnabled = preferences.getBoolean("sonido", true);
        this.rewardsEnabled = preferences.getBoolean("recompensas", true);
        // From here on, getInstance returns these loaded settings.
        instance = this;
    }
}
