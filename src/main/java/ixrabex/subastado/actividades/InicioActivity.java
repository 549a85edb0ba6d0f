/*
 * Launcher screen: three buttons open the settings for a new game, the tutorial, or the game
 * screen with the continue extra. Each onCreate adds one to a stored start count, and from the
 * fifth start on it shows a rating dialog, until dontshowagain is set. onResume shows the continue
 * button only while a saved game is flagged.
 */
package ixrabex.subastado.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import ixrabex.subastado.R;
import listeners.MultiDialogClickListener;

/**
 * The launcher: a new game (through the settings), the tutorial, and the saved game when there is
 * one. After a few starts it asks for a rating, until the person rates.
 */
public class InicioActivity extends Activity {

    /** Starts before the rating is asked. */
    static final int STARTS_BEFORE_RATING = 5;

    /**
     * Kept so onResume can hide or show it each time the screen returns.
     */
    View continueButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
        findViewById(R.id.boton_nueva).setOnClickListener(v -> startActivity(new Intent(this, ConfigActivity.class)));
        findViewById(R.id.boton_tutorial).setOnClickListener(v -> startActivity(new Intent(this, TutorialActivity.class)));
        continueButton = findViewById(R.id.boton_continuar);
        continueButton.setOnClickListener(v -> startActivity(new Intent(this, SubastadoActivity.class)
                .putExtra("ixrabex.subastado.continuar", true)));

        SharedPreferences prefs = getSharedPreferences("SubastadoValorarFILE", MODE_PRIVATE);
        // Once dontshowagain is true the count stops and the dialog never appears.
        if (!prefs.getBoolean("dontshowagain", false)) {
            int starts = prefs.getInt("lanzamientos", 0) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("lanzamientos", starts);
            editor.apply();
            // The counter keeps growing, so the dialog shows on every start from the fifth: a
            // stored 4 becomes 5 and shows it.
            if (starts >= STARTS_BEFORE_RATING) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.valorar_titulo)
                        .setMessage(R.string.valorar_texto)
                        .setPositiveButton(R.string.valorar, new MultiDialogClickListener(this, editor, 2))
                        .setNegativeButton(R.string.ahora_no, null)
                        .show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is set by the game screen at each round and cleared at game over, so the button
        // follows it after returning here.
        boolean saved = getSharedPreferences("SubastadoSaveGameFILE", MODE_PRIVATE).getBoolean("partida_grabada", false);
        continueButton.setVisibility(saved ? View.VISIBLE : View.GONE);
    }
}
