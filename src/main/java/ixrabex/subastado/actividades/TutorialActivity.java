/*
 * Shows a fixed eight-page tutorial, one page at a time, from three parallel arrays (title, body,
 * image) indexed by the current page. The home, left and right buttons share one listener class,
 * told apart by codes 0, 1 and 2, and each gets this activity. showPage clamps page into range,
 * sets which arrows are enabled, and draws the page. The first time the last page is reached, it
 * sends a tutorial_complete analytics event.
 */
package ixrabex.subastado.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.subastado.R;

import listeners.TutorialNavListener;

public class TutorialActivity extends Activity {
	public String[] titles, bodies;
	public int[] images;
	public TextView titleText, bodyText;
	public ImageButton leftButton, rightButton;
	public ImageView pageImage;
	public static final int INITIAL_PAGE = 0;
	public int page;
	public FirebaseAnalytics mFirebaseAnalytics;
	public boolean tutorialCompleted;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		// Obtiene el objeto de Firebase Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		pageImage = (ImageView) findViewById(R.id.tutorial_view);
		titleText = (TextView) findViewById(R.id.titulo_tutorial);
		bodyText = (TextView) findViewById(R.id.texto_tutorial);

		// All three arrays share this length, and showPage treats titles.length as the page count.
		final int totalPages = 8;
		titles = new String[totalPages];
		titles[0] = getResources().getString(R.string.titulo_tutorial_0);
		titles[1] = getResources().getString(R.string.titulo_tutorial_1);
		titles[2] = getResources().getString(R.string.titulo_tutorial_2);
		titles[3] = getResources().getString(R.string.titulo_tutorial_3);
		titles[4] = getResources().getString(R.string.titulo_tutorial_4);
		titles[5] = getResources().getString(R.string.titulo_tutorial_5);
		titles[6] = getResources().getString(R.string.titulo_tutorial_6);
		titles[7] = getResources().getString(R.string.titulo_tutorial_7);
		bodies = new String[totalPages];

		bodies[0] = getResources().getString(R.string.texto_tutorial_0);
		// The middle pages have empty text and rely on their image.
		bodies[1] = "";
		bodies[2] = "";
		bodies[3] = "";
		bodies[4] = "";
		bodies[5] = "";
		bodies[6] = "";
		bodies[7] = getResources().getString(R.string.texto_tutorial_7);
		images = new int[totalPages];
		// Zero marks the first and last pages as having no picture; setImageResource(0) leaves the
		// view empty.
		images[0] = 0;
		images[1] = R.drawable.tutorial1;
		images[2] = R.drawable.tutorial2;
		images[3] = R.drawable.tutorial3;
		images[4] = R.drawable.tutorial4;
		images[5] = R.drawable.tutorial5;
		images[6] = R.drawable.tutorial6;
		images[totalPages - 1] = 0;

		// Home button
		ImageButton homeButton = (ImageButton) findViewById(R.id.boton_casa);
		homeButton.setOnClickListener(new TutorialNavListener(this, 0));

		leftButton = (ImageButton) findViewById(R.id.boton_izquierda);
		leftButton.setOnClickListener(new TutorialNavListener(this, 1));

		rightButton = (ImageButton) findViewById(R.id.boton_derecha);
		rightButton.setOnClickListener(new TutorialNavListener(this, 2));

		// showPage must run after the buttons are assigned, because it calls setEnabled on them.
		page = INITIAL_PAGE;
		showPage();
	}

	/**
	 * At page 0 only the left arrow is disabled and the right is left as it was. Moving to any
	 * middle page re-enables both, so going back from the last page restores the right arrow.
	 */
	public final void showPage() {
		if (page <= 0) {
			page = 0;
			leftButton.setEnabled(false);
		} else if (page >= titles.length-1) {
			page = titles.length-1;
			rightButton.setEnabled(false);

			// The flag is an instance field starting false, so the event is sent at most once per
			// activity instance; a recreated activity can send it again.
			if (!tutorialCompleted) {
				tutorialCompleted = true;
				// The event carries no parameters.
				Bundle params = new Bundle();
				mFirebaseAnalytics.logEvent("tutorial_complete", params);
			}
		} else {
			leftButton.setEnabled(true);
			rightButton.setEnabled(true);
		}

		titleText.setText(titles[page]);
		bodyText.setText(bodies[page]);
		pageImage.setImageResource(images[page]);
	}

}
