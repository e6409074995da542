/*
 * Builds a screen for one wave that lists its pilot cards and then its upgrade cards, and pops up
 * a full card image when a card picture is tapped. newInstance stores the wave id in the
 * arguments, and onCreateView reads it back. onCreateView then fetches the wave's entries through
 * App, splits them by type, sorts each list and inflates one row per card showing copies, owned
 * count, expansion names and cost. Image taps open a dialog through showPilotCard or showCard,
 * which try a localized asset path first, then English, then a generic fallback. Row taps go to
 * the WaveFragment listener, so setWaveListener must be called before any row is tapped.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Collection;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentWave extends Fragment {
	private WaveFragment waveListener;
	/**
	 * Both typefaces load from App's asset manager when the fragment is constructed, so App's
	 * context must already exist by then; fontTitle styles pilot names and fontAbility styles
	 * upgrade names.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	/**
	 * Name of the preferences file whose "initialized" key decides whether owned counts are shown.
	 */
	public static final String PREFS_NAME = "collection";

	/**
	 * Callback to the host: upgrade rows report only the card id, while pilot rows also report the
	 * faction, because pilot lookups in App take a faction as well.
	 */
	public interface WaveFragment {
		void onUpgradeCardSelected(int cardId);
		void onPilotCardSelected(int faction, int pilotId);
	}
	
	/**
	 * The wave id goes into the arguments Bundle rather than a field, so it is what onCreateView
	 * reads back, with 0 as the default if it is missing.
	 */
	public static FragmentWave newInstance(int id) {
		FragmentWave myFragment = new FragmentWave();
		Bundle args = new Bundle();
		args.putInt("id", id);
		myFragment.setArguments(args);
		return myFragment;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wave, container, false);

		final LinearLayout upgradeLayout = (LinearLayout) view.findViewById(R.id.layoutUpgrades);
		final LinearLayout pilotsLayout = (LinearLayout) view.findViewById(R.id.layoutPilots);
		// Getting ID of the wave to show
		final int id = getArguments().getInt("id", 0);
		ArrayList<Collection> wave;
		// Each Collection entry names a card id and a type; type 0 marks an upgrade card, and any
		// other type is passed to App.getPilotById as its first argument.
		wave = App.getCollectionById(id);
		
		ArrayList<Pilot> pilots = new ArrayList<Pilot>();
		ArrayList<UpgradeCard> upgrades = new ArrayList<UpgradeCard>();
		
		for (int i=0; i<wave.size(); i++) {
			if (wave.get(i).getType() == 0) {
				UpgradeCard c = new UpgradeCard();
				c = App.getUpgradeCardById(wave.get(i).getIdCard());
				upgrades.add(c);
			}
			// This test is the exact opposite of the one above, so each entry ends up in exactly
			// one of the two lists.
			if (wave.get(i).getType() != 0) {
				Pilot p = new Pilot();
				p = App.getPilotById(wave.get(i).getType(), wave.get(i).getIdCard());
				pilots.add(p);
			}
		}

		// The list is sorted with the Pilot.PSDesc comparator before any row is inflated, so the
		// rows appear in the layout in that comparator's order.
		Collections.sort(pilots, Pilot.PSDesc);
		
		for (int i=0; i<pilots.size(); i++) {
			final View vi = inflater.inflate(R.layout.item_libraryship, null);
			
			final ImageView imgShip = (ImageView) vi.findViewById(R.id.imgLibrary);
			final TextView txtShip = (TextView) vi.findViewById(R.id.txtLibrary);
			final TextView txtCopies = (TextView) vi.findViewById(R.id.txtLibraryCopies);
			final TextView txtCollection = (TextView) vi.findViewById(R.id.txtLibraryCollection);
			final TextView txtWaves = (TextView) vi.findViewById(R.id.txtLibraryWaves);
			
			final TextView txtPS = (TextView) vi.findViewById(R.id.txtPS);

			final TextView txtCost = (TextView) vi.findViewById(R.id.txtCost);

			String facanonical;
			facanonical = App.getFactionCanonical(pilots.get(i).getFaction());
			// The language preference defaults to "0", which matches no prefix below and so keeps
			// "cards-en". Only "it" and "es" select their own folder, and "de", "fr" and "pt" fall
			// back to English; for example "es_ES" gives "cards-es". The prefixes differ, so at
			// most one test matches.
			SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", App.MODE_PRIVATE);
	    	String idioma = pref.getString("language", "0");
	    	String language = "cards-en";
	    	if (idioma.startsWith("en")) language = "cards-en";
	    	if (idioma.startsWith("de")) language = "cards-en";
	    	if (idioma.startsWith("fr")) language = "cards-en";
	    	if (idioma.startsWith("pt")) language = "cards-en";
	    	if (idioma.startsWith("it")) language = "cards-it";
	    	if (idioma.startsWith("es")) language = "cards-es";

			// For example, pilot canonical "maarekstele" with faction 1 and ship 13 becomes
			// "maarekstele" + "defender" + ".jpg". That same name on any other faction or ship
			// keeps plain "maarekstele.jpg". The faction canonical names the folder.
			String cardtype = "/" +  facanonical + "/";
			String card = pilots.get(i).getCanonical();
			if (card.equals("maarekstele") && pilots.get(i).getFaction() == 1 && pilots.get(i).getShip()==13) {
				card =  card + "defender";
			}
			if (card.equals("sabinewren") && pilots.get(i).getFaction() == 2 && pilots.get(i).getShip()==47) {
				card =  card + "tie";
			}
			if (card.equals("zeborrelios") && pilots.get(i).getFaction() == 2 && pilots.get(i).getShip()==47) {
				card =  card + "tie";
			}
			card = card + ".jpg";

			// These values are copied into finals so that the click listener can capture them for
			// the pilot dialog.
			final String canonical = pilots.get(i).getCanonical();
			final int ship = pilots.get(i).getShip();
			final int fact = pilots.get(i).getFaction();
			
			App.setCardImage(imgShip,   pilots.get(i).getCanonical(), pilots.get(i).getFaction(), pilots.get(i).getShip());
			final String carta = language + cardtype + card;
			
			imgShip.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					showPilotCard(canonical, fact, ship);
				}
			});								

			txtShip.setText(pilots.get(i).getName());
			txtShip.setTypeface(fontTitle);
			
			int totalCopias = 0;
			// Copies of this pilot found in this wave (id), as distinct from the owned total
			// below.
			totalCopias = App.getExpansionCopies(id, pilots.get(i).getID(), pilots.get(i).getFaction());
			
			txtCopies.setVisibility(View.VISIBLE);
			txtCopies.setText(App.getContext().getString(R.string.libraryCopies)+totalCopias);
			
			int totalColeccion = 0;
			SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// Owned counts appear only after the "collection" preferences hold the "initialized"
			// key; until then the owned-count text view is removed from the layout with GONE.
			if (settings.contains("initialized")) {
				totalColeccion = App.checkEffective(pilots.get(i).getID(), pilots.get(i).getFaction());
				txtCollection.setVisibility(View.VISIBLE);
				txtCollection.setText(App.getContext().getString(R.string.shipsHave)+totalColeccion);
			} else {
				txtCollection.setVisibility(View.GONE);
			}
			
			txtWaves.setText("");
			
			// Each expansion name is appended with " / ". For example, two expansions A and B
			// build "A / B / ", and the line after the loop drops the last three characters to
			// leave "A / B".
			for (int j=0; j<App.getAllExpansions(pilots.get(i).getID(), pilots.get(i).getFaction()).size(); j++) {
				txtWaves.setText(txtWaves.getText() + App.getAllExpansions(pilots.get(i).getID(), pilots.get(i).getFaction()).get(j).getName() + " / ");
			}
			txtWaves.setText(txtWaves.getText().toString().substring(0, txtWaves.getText().toString().length()-3));
			
			// The number is wrapped in <b> tags and parsed by Html.fromHtml, so only the value
			// shows in bold after the localized label.
			Spanned text =  Html.fromHtml(App.getContext().getString(R.string.libraryPS) + "<b>" +  Integer.toString(pilots.get(i).getPilotSkill()) + "</b>");
			txtPS.setText(text);
			
			Spanned text2 =  Html.fromHtml(App.getContext().getString(R.string.libraryCost) + "<b>" +  Integer.toString(pilots.get(i).getPoints()) + "</b>");
			txtCost.setText(text2);

			final int faction = pilots.get(i).getFaction();
			// The row's view id is set to the pilot id so the shared listener can read it back
			// from the clicked view; the faction is captured separately because it can't be stored
			// on the view.
			vi.setId(pilots.get(i).getID());
			vi.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					waveListener.onPilotCardSelected(faction, arg0.getId());
				}
			});
			pilotsLayout.addView(vi);

		}
		
		// Upgrades are sorted with UpgradeCard.UpgradeCardNameASC before their rows are built.
		Collections.sort(upgrades, UpgradeCard.UpgradeCardNameASC);

		for (int i=0; i<upgrades.size(); i++) {
			final View vi = inflater.inflate(R.layout.item_upgrade, null);
			
			final ImageView imgUpgrade = (ImageView) vi.findViewById(R.id.imgUpgrade);
			final TextView txtUpgrade = (TextView) vi.findViewById(R.id.txtUpgrade);
			final TextView txtUpgradeCopies = (TextView) vi.findViewById(R.id.txtUpgradeCopies);
			final TextView txtUpgradeCollection = (TextView) vi.findViewById(R.id.txtUpgradeCollection);
			final TextView txtUpgradeWaves = (TextView) vi.findViewById(R.id.txtUpgradeWaves);
			final TextView txtCost = (TextView) vi.findViewById(R.id.txtUpgradeCost);
			
			SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", App.MODE_PRIVATE);
	    	String idioma = pref.getString("language", "0");
	    	String language = "cards-en";
	    	if (idioma.startsWith("en")) language = "cards-en";
	    	if (idioma.startsWith("de")) language = "cards-en";
	    	if (idioma.startsWith("fr")) language = "cards-en";
	    	if (idioma.startsWith("pt")) language = "cards-en";
	    	if (idioma.startsWith("it")) language = "cards-it";
	    	if (idioma.startsWith("es")) language = "cards-es";

			// Upgrade images are stored under a folder named by the upgrade type number rather
			// than a faction.
			String cardtype = "/" +  Integer.toString(upgrades.get(i).getType()) + "/";

			String card = upgrades.get(i).getCanonical();
			card = card + ".jpg";

			// There are three attempts, each on IOException. For type 3 and canonical "x" in
			// Spanish the order is "cards-es/3/x.jpg", then "cards-en/3/x.jpg", then
			// "cards-en/3/3.jpg". If all three fail, the image is hidden.
			try {
				imgUpgrade.setVisibility(View.VISIBLE);
				imgUpgrade.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
			} catch (IOException e) {
				
				try {
					language = "cards-en";
					imgUpgrade.setVisibility(View.VISIBLE);
					imgUpgrade.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
				} catch (IOException e1) {
					card = Integer.toString(upgrades.get(i).getType()) + ".jpg";
					try {
						imgUpgrade.setVisibility(View.VISIBLE);
						imgUpgrade.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
					} catch (IOException e2) {
						imgUpgrade.setVisibility(View.GONE);
					}
				}
				
			}

			final int tipo = upgrades.get(i).getType();
			// Built after the fallback chain, so it holds the language and file name of the last
			// path tried, and the dialog opens the same image the row is showing.
			final String carta = language + cardtype + card;
			imgUpgrade.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					showCard(tipo, carta);
				}
			});								
			
			
			txtUpgrade.setText(upgrades.get(i).getName());
			txtUpgrade.setTypeface(fontAbility);
			
			int totalCopias = 0;
			// Upgrades pass faction 0 here and in the owned-count and expansion calls below,
			// matching the type 0 that marks upgrades in the wave entries.
			totalCopias = App.getExpansionCopies(id, upgrades.get(i).getID(), 0);
			
			txtUpgradeCopies.setVisibility(View.VISIBLE);
			txtUpgradeCopies.setText(App.getContext().getString(R.string.libraryCopies)+totalCopias);
			
			int totalColeccion = 0;
			SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (settings.contains("initialized")) {

				totalColeccion = App.checkEffective(upgrades.get(i).getID(), 0);
				txtUpgradeCollection.setVisibility(View.VISIBLE);
				txtUpgradeCollection.setText(App.getContext().getString(R.string.shipsHave)+totalColeccion);
			} else {
				txtUpgradeCollection.setVisibility(View.GONE);
			}
			
			txtUpgradeWaves.setText("");
			
			// Same name joining as for pilots: each name gets " / " appended, and the last three
			// characters are then removed.
			for (int j=0; j<App.getAllExpansions(upgrades.get(i).getID(), 0).size(); j++) {
				txtUpgradeWaves.setText(txtUpgradeWaves.getText() + App.getAllExpansions(upgrades.get(i).getID(), 0).get(j).getName() + " / ");
			}
			txtUpgradeWaves.setText(txtUpgradeWaves.getText().toString().substring(0, txtUpgradeWaves.getText().toString().length()-3));

			Spanned text2 =  Html.fromHtml(App.getContext().getString(R.string.libraryCost) + "<b>" +  Integer.toString(upgrades.get(i).getPoints()) + "</b>");
			txtCost.setText(text2);

			// The upgrade id is stored as the view id, and the listener reads it back from the
			// clicked view.
			vi.setId(upgrades.get(i).getID());
			vi.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					waveListener.onUpgradeCardSelected(arg0.getId());
				}
			});
			upgradeLayout.addView(vi);

		}
		
		return view;
	}

    /**
     * Stores the host's callback; the row listeners read this field when tapped, not when they are
     * created.
     */
    public void setWaveListener (WaveFragment listener) {
    	waveListener = listener;
    }
	/**
	 * Shows the requested card (ONLY THE CARD) in a dialog.
	 * @param facanonical The faction canonical, used for the card reverse if the card is missing
	 * @param card The exact assets location of the card
	 */
	public void showCard(String facanonical, String card) {
		// The dialog has no title and a transparent window background, so only the card image and
		// close button from dialog_dial show.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
		
		// If the exact asset path fails, the faction's card reverse at "reverse/<facanonical>.jpg"
		// is shown instead. If that fails too, the stack trace is printed and the dialog still
		// opens without an image.
		try {		    
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(card));
		} catch (IOException e) {
			try {
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		closeButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});

		dialog.show();
	}
	/**
	 * Shows the requested card (ONLY THE CARD) in a dialog.
	 * @param type The upgrade type, used for the fallback image if the card is missing
	 * @param card The exact assets location of the card
	 */
	public void showCard(int type, String card) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
		
		// The fallback here is "<type>.jpg" at the asset root; for type 3 that is "3.jpg". A
		// second failure only prints the stack trace, and the dialog still shows.
		try {		    
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(card));
		} catch (IOException e) {
			String s = Integer.toString(type) + ".jpg";
			try {
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(s));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		closeButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});

		dialog.show();
	}
	
	/**
	 * Rebuilds the asset path from canonical, faction and ship in the same way as the pilot rows,
	 * so the dialog shows the same image file that App.setCardImage chose for the row.
	 */
	public void showPilotCard(String canonical, int faction, int ship) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ImageView imgPilotCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);

		String facanonical = App.getFactionCanonical(faction);
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", App.MODE_PRIVATE);
    	String idioma = pref.getString("language", "0");
    	String language = "cards-en";
    	if (idioma.startsWith("en")) language = "cards-en";
    	if (idioma.startsWith("de")) language = "cards-en";
    	if (idioma.startsWith("fr")) language = "cards-en";
    	if (idioma.startsWith("pt")) language = "cards-en";
    	if (idioma.startsWith("it")) language = "cards-it";
    	if (idioma.startsWith("es")) language = "cards-es";

		String cardtype = "/" +  facanonical + "/";

		// Suffix rules for pilots that share a canonical name: faction 2 with ship 47 adds "tie"
		// for "sabinewren" and "zeborrelios", and faction 1 with ship 13 adds "defender" for
		// "maarekstele".
		String card = canonical;
		if (card.equals("maarekstele") && faction == 1 && ship==13) {
			card =  card + "defender";
		}
		if (canonical.equals("sabinewren") && faction == 2 && ship==47) {
			card =  card + "tie";
		}
		if (canonical.equals("zeborrelios") && faction == 2 && ship==47) {
			card =  card + "tie";
		}
		card = card + ".jpg";

		// First the localized path is tried, then the same path under "cards-en", then the faction
		// reverse. If all three fail, the image view is hidden but the dialog still opens with its
		// close button.
		try {
			imgPilotCard.setVisibility(View.VISIBLE);
			imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
		} catch (IOException e) {
			
			try {
				language = "cards-en";
				imgPilotCard.setVisibility(View.VISIBLE);
				imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
			} catch (IOException e1) {
				try {
					imgPilotCard.setVisibility(View.VISIBLE);
					imgPilotCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
				} catch (IOException e2) {
					imgPilotCard.setVisibility(View.GONE);
				}
			}
			
		}
		
		// Closing only dismisses this dialog; each tap builds a new Dialog, so nothing is kept
		// between showings.
		closeButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});

		dialog.show();

	}

}
