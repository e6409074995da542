/*
 * Builds a scrollable library page for one ship within one faction: the ship's pilot cards, its
 * maneuver dial and the expansions that contain it. onCreateView takes the faction, ship and other
 * selectors from saved state or from the arguments bundle, then pulls pilots and expansions from
 * App and inflates one row per item. Card images are looked up in assets under a language folder
 * chosen from the "language" preference, with a faction card-back used when a pilot image is
 * missing. Row taps go to the host through the PilotCardFragment listener, while image taps open a
 * full-card or maneuver-dial dialog built here.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentLibrary extends Fragment {

	/**
	 * The typeface is loaded from assets when the fragment is constructed, so App.getContext()
	 * must already return a context at that point.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(
			App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	/**
	 * Host callback for row taps; it is set through setPilotCardListener and must be in place
	 * before the user taps a pilot or expansion row.
	 */
	private PilotCardFragment pilotCardListener;
	/**
	 * Name of the SharedPreferences file holding the user's collection; only its "initialized" key
	 * is read here.
	 */
	public static final String PREFS_NAME = "collection";
	private int libraryType = 0;
	private int faction = 0;
	private int ship = 0;
	private int expansion = 0;
	private int upgradeType = 0;

	/**
	 * Packs the five selectors into an arguments bundle on a new FragmentShip, for the framework
	 * to hand back on re-creation.
	 */
	public static FragmentShip newInstance(int libraryType, int faction, int ship,
			int upgradeType, int expansion) {
		FragmentShip myFragment = new FragmentShip();

		Bundle args = new Bundle();
		args.putInt("type", libraryType);
		args.putInt("expansion", expansion);
		args.putInt("upgradeType", upgradeType);
		args.putInt("faction", faction);
		args.putInt("ship", ship);
		myFragment.setArguments(args);

		return myFragment;
	}

	/**
	 * Callbacks the host implements to react when a pilot row (faction plus pilot id) or an
	 * expansion row (expansion id) is tapped.
	 */
	public interface PilotCardFragment {
		public void onPilotCardSelected(int facID, int id);
		public void onWaveSelected(int id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		// A non-null bundle means the fragment is being re-created. onSaveInstanceState stores
		// only faction and ship, so Bundle.getInt returns 0 for every other key read here.
		if (savedInstanceState != null) {
			libraryType = savedInstanceState.getInt("libraryType");
			faction = savedInstanceState.getInt("faction");
			ship = savedInstanceState.getInt("ship");
			upgradeType = savedInstanceState.getInt("upgrade");
			expansion = savedInstanceState.getInt("expansion");
			libraryType = savedInstanceState.getInt("upgradeType");
			faction = savedInstanceState.getInt("faction");
			ship = savedInstanceState.getInt("ship");
			upgradeType = savedInstanceState.getInt("upgradeType");
			expansion = savedInstanceState.getInt("expansion");
		} else {
			// On a first creation the values come from the arguments bundle, and each key that is
			// absent defaults to 0.
			int libType = getArguments().getInt("libraryType", 0);
			int fac = getArguments().getInt("faction", 0);
			int shi = getArguments().getInt("ship", 0);
			int upType = getArguments().getInt("upgradeType", 0);
			int exp = getArguments().getInt("expansion", 0);
			libraryType = libType;
			faction = fac;
			ship = shi;
			upgradeType = upType;
			expansion = exp;
		}

		View view;
		// Every case, including default, inflates fragment_ship, so libraryType does not change
		// the layout.
		switch (libraryType) {
		case 1:
			view = inflater.inflate(R.layout.fragment_ship, container, false);
			break;
		case 2:
			view = inflater.inflate(R.layout.fragment_ship, container, false);
			break;
		case 3:
			view = inflater.inflate(R.layout.fragment_ship, container, false);
			break;
		case 4:
			view = inflater.inflate(R.layout.fragment_ship, container, false);
			break;
		case 5:
			view = inflater.inflate(R.layout.fragment_ship, container, false);
			break;
		default:
			view = inflater.inflate(R.layout.fragment_ship, container, false);
			break;
		}

		TextView txtPilots = (TextView) view.findViewById(R.id.txtHeadPilots);

		LinearLayout pilotsLayout = (LinearLayout) view
				.findViewById(R.id.layoutPilots);
		LinearLayout expansionsLayout = (LinearLayout) view
				.findViewById(R.id.layoutExpansions);
		TextView txtAvailablePilots = (TextView) view
				.findViewById(R.id.txtAvailablePilots);
		ArrayList<Pilot> pilotslist = new ArrayList<Pilot>();
		// The pilot list depends on both faction and ship, while the expansion list below depends
		// on ship alone.
		pilotslist = App.getAllPilots(faction, ship);

		ArrayList<Expansion> expansionslist = new ArrayList<Expansion>();
		expansionslist = App.getAllExpansionsByShip(ship);

		txtPilots.setVisibility(View.VISIBLE);
		// With no pilots, the "none available" text replaces the pilot container. The loop below
		// then adds nothing.
		if (pilotslist.size() == 0) {
			txtAvailablePilots.setVisibility(View.VISIBLE);
			pilotsLayout.setVisibility(View.GONE);
		} else {

			txtAvailablePilots.setVisibility(View.GONE);
			pilotsLayout.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < pilotslist.size(); i++) {

			// Each pilot gets its own inflated row, filled in and then appended to pilotsLayout in
			// list order.
			View vi = inflater.inflate(R.layout.item_libraryship, null);
			ImageView imgShip = (ImageView) vi.findViewById(R.id.imgLibrary);
			TextView txtShip = (TextView) vi.findViewById(R.id.txtLibrary);
			TextView txtCopies = (TextView) vi.findViewById(R.id.txtLibraryCopies);
			TextView txtCollection = (TextView) vi.findViewById(R.id.txtLibraryCollection);
			TextView txtWaves = (TextView) vi.findViewById(R.id.txtLibraryWaves);
			TextView txtPS = (TextView) vi.findViewById(R.id.txtPS);
			TextView txtCost = (TextView) vi.findViewById(R.id.txtCost);

			final String facanonical = App.getFactionCanonical(faction);

			// Chooses the card asset folder. Only a language value starting with "es" selects
			// cards-es; every other value, including the "0" default, leaves cards-en.
			SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences",
					Context.MODE_PRIVATE);
			String idioma = pref.getString("language", "0");
			String language = "cards-en";
			if (idioma.startsWith("en"))
				language = "cards-en";

			if (idioma.startsWith("de"))
				language = "cards-en";

			if (idioma.startsWith("fr"))
				language = "cards-en";

			if (idioma.startsWith("pt"))
				language = "cards-en";
			
			if (idioma.startsWith("it"))
				language = "cards-en";

			if (idioma.startsWith("es"))
				language = "cards-es";

			// Card path is language folder, faction folder and pilot canonical name, for example
			// cards-en/<faction>/<pilot>.jpg.
			String cardtype = "/" + facanonical + "/";
			String card = pilotslist.get(i).getCanonical();

			card += ".jpg";

			try {
				imgShip.setImageBitmap(App.getBitmapFromAsset(language + cardtype
						+ card));

			} catch (IOException e1) {
				// If the pilot image is missing, the faction's card back at reverse/<faction>.jpg
				// is shown. If that fails too, the trace is printed and the image stays empty.
				try {
					imgShip.setImageBitmap(App.getBitmapFromAsset("reverse/"
							+ facanonical + ".jpg"));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			txtCollection.setVisibility(View.GONE);
			// The path is captured in a final local so the click listener can open the same card
			// in a larger dialog.
			final String carta = language + cardtype + card;
			imgShip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showCard(facanonical, carta);

				}
			});
			txtShip.setText(pilotslist.get(i).getName());
			txtShip.setTypeface(fontTitle);

			SharedPreferences collectionFile = getActivity().getSharedPreferences(
					PREFS_NAME, Activity.MODE_PRIVATE);
			// Owned-copy counts appear only after the collection file has an "initialized" key;
			// otherwise the copies text is hidden.
			if (collectionFile.contains("initialized")) {
				int totalCopias = App.checkEffective(pilotslist.get(i).getID(),
						pilotslist.get(i).getFaction());
				txtCopies.setVisibility(View.VISIBLE);
				txtCopies.setText(App.getContext().getString(R.string.shipsHave) + totalCopias);
			} else {
				txtCopies.setVisibility(View.GONE);
			}

			// Builds a list of the pilot's expansions by appending each name followed by " / ",
			// then trimming the last three characters. For expansions A and B the text goes "A / B
			// / " and is trimmed to "A / B".
			txtWaves.setText("");
			for (int j = 0; j < App.getAllExpansions(pilotslist.get(i).getID(), pilotslist.get(i).getFaction()).size(); j++) {
				txtWaves.setText(txtWaves.getText()
						.toString()
						+ App.getAllExpansions(pilotslist.get(i).getID(), pilotslist.get(i).getFaction())
								.get(j).getName() + " / ");
			}
			txtWaves.setText(txtWaves.getText().toString()
					.substring(0, txtWaves.getText().toString().length() - 3));

			// The label string is followed by the number wrapped in bold tags, so only the value
			// renders in bold after Html.fromHtml.
			Spanned detail = Html
					.fromHtml(App.getContext().getString(R.string.libraryPS) + "<b>" + Integer.toString(pilotslist.get(i).getPilotSkill()) + "</b>");
			txtPS.setText(detail);

			Spanned detail2 = Html
					.fromHtml(App.getContext().getString(R.string.libraryCost) + "<b>" + Integer.toString(pilotslist.get(i).getPoints()) + "</b>");
			txtCost.setText(detail2);

			// The row's view id holds the pilot id, so the shared listener style can read it back
			// from the clicked view instead of capturing the list index.
			vi.setId(pilotslist.get(i).getID());
			vi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Reports the fragment's current faction field together with the tapped
					// pilot's id.
					pilotCardListener.onPilotCardSelected(faction, arg0.getId());
				}
			});
			pilotsLayout.addView(vi);
		}
		ImageView imgStats = (ImageView) view.findViewById(R.id.imgStats);
		TextView txtAvailable = (TextView) view.findViewById(R.id.txtAvailable);

		// The maneuver dial path is built from the ship's canonical name under the maneuver
		// folder. It uses the same language rule as the pilot rows: only "es" selects cards-es.
		final String canonical = App.getShipCanonical(ship);
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences",
				Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
		String language = "cards-en";
		if (idioma.startsWith("en"))
			language = "cards-en";

		if (idioma.startsWith("de"))
			language = "cards-en";

		if (idioma.startsWith("fr"))
			language = "cards-en";

		if (idioma.startsWith("es"))
			language = "cards-es";

		String cardtype = "/maneuver/";
		String card = canonical;

		// A few ship ids add a suffix to the file name. For example, ship 47 with canonical name
		// "x" resolves to cards-en/maneuver/xsabine.jpg, and ship 54 to x_rebel.jpg. All other ids
		// use x.jpg.
		switch (ship) {
		case 24:
			card += "sv";
			card += ".jpg";
			break;
		case 25:
			card += "sv";
			card += ".jpg";
			break;
		case 26:
			card += "sv";
			card += ".jpg";
			break;
		case 27:
			card += "sv";
			card += ".jpg";
			break;
		case 47:
			card += "sabine";
			card += ".jpg";
			break;
		case 54:
			card += "_rebel";
			card += ".jpg";
			break;
		default:
			card += ".jpg";
			break;
		}

		try {
			// Visibility is set before decoding, so if the asset load throws, the catch block
			// reverses it: the image is hidden and the "not available" text is shown.
			imgStats.setVisibility(View.VISIBLE);
			txtAvailable.setVisibility(View.GONE);
			imgStats.setImageBitmap(App.getBitmapFromAsset(language + cardtype
					+ card));

			// The listener is attached only after a successful load. A tap rebuilds the same path
			// in showManeuverDial and opens it full size.
			imgStats.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showManeuverDial(ship);
				}
			});
		} catch (IOException e1) {
			imgStats.setVisibility(View.GONE);
			txtAvailable.setVisibility(View.VISIBLE);
		}
		// Add the expansions that include this ship
		for (int i = 0; i < expansionslist.size(); i++) {
			View vi = inflater.inflate(R.layout.item_expansion, null);
			ImageView imgExp = (ImageView) vi.findViewById(R.id.imgExpansion);
			TextView txtShip = (TextView) vi.findViewById(R.id.txtExpansion);
			TextView txtCopies = (TextView) vi.findViewById(R.id.txtCopies);

			// Expansion ids 1 to 56 each map to a fixed drawable. Any other id makes the image
			// INVISIBLE, which keeps its layout space so the rows stay aligned.
			switch (expansionslist.get(i).getId()) {
			case 1:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_core);
				break;
			case 2:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_advanced);
				break;
			case 3:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_fighter);
				break;
			case 4:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_xwing);
				break;
			case 5:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_ywing);
				break;
			case 6:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_awing);
				break;
			case 7:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_yt1300);
				break;
			case 8:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_slave);
				break;
			case 9:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_interceptor);
				break;
			case 10:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_bwing);
				break;
			case 11:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_hwk);
				break;
			case 12:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_lambda);
				break;
			case 13:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_bomber);
				break;
			case 14:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_ewing);
				break;
			case 15:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_defender);
				break;
			case 16:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_phantom);
				break;
			case 17:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_z95);
				break;
			case 18:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_decimator);
				break;
			case 19:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_yt2400);
				break;
			case 20:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_agressor);
				break;
			case 21:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_m3a);
				break;
			case 22:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_mostwanted);
				break;
			case 23:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_starviper);
				break;
			case 24:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_imperialaces);
				break;
			case 25:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_rebelaces);
				break;
			case 26:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_transport);
				break;
			case 27:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_tantive);
				break;
			case 28:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_imperialraider);
				break;
			case 29:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_kwing);
				break;
			case 30:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_punisher);
				break;
			case 31:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_kihraxz);
				break;
			case 32:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_houndstooth);
				break;
			case 33:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_ghost);
				break;
			case 34:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_inquisitor);
				break;
			case 35:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_misthunter);
				break;
			case 36:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_punishingone);
				break;
			case 37:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_imperialac);
				break;
			case 38:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_core2);
				break;
			case 39:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_xwingt70);
				break;
			case 40:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_tiefofighter);
				break;
			case 41:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_imperialveterans);
				break;
			case 42:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_heroesoftheresistance);
				break;
			case 43:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_arc170);
				break;
			case 44:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_tiesffighter);
				break;
			case 45:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_protectorate);
				break;
			case 46:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_shadowcaster);
				break;
			case 47:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_sabinestiefighter);
				break;
			case 48:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_upsilonclassshuttle);
				break;
			case 49:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_quadjumper);
				break;
			case 50:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_uwing);
				break;
			case 51:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_tiestriker);
				break;
			case 52:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_croccruiser);
				break;
			case 53:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_auzituckgunship);
				break;
			case 54:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_scurrgh6bomber);
				break;
			case 55:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_tieaggressor);
				break;
			case 56:
				imgExp.setVisibility(View.VISIBLE);
				imgExp.setImageResource(R.drawable.exp_gunsforhire);
				break;
			default:
				imgExp.setVisibility(View.INVISIBLE);
				break;
			}
			txtShip.setText(expansionslist.get(i).getName());
			txtCopies.setVisibility(View.VISIBLE);
			// Shows how many copies of this ship the given expansion contains, as reported by
			// App.getShipQty for the expansion id and ship id.
			txtCopies
					.setText(App.getContext().getString(R.string.libraryCopies)
							+ Integer.toString(App.getShipQty(
							expansionslist.get(i).getId(), ship)));

			// As with pilot rows, the expansion id is stored as the view id and read back in the
			// click handler.
			vi.setId(expansionslist.get(i).getId());
			vi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					pilotCardListener.onWaveSelected(arg0.getId());
				}
			});
			expansionsLayout.addView(vi);

		}
		return view;
	}

	/**
	 * Must be called by the host before any row tap, because the click handlers call this listener
	 * directly.
	 */
	public void setPilotCardListener(PilotCardFragment listener) {
		pilotCardListener = listener;
	}
	
	/**
	 * Shows a single card image in a borderless dialog. facanonical picks the card-back fallback
	 * used when the card asset cannot be loaded.
	 */
	public void showCard(final String facanonical, final String card) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		// ColorDrawable(0) is fully transparent, so only the dialog_dial content is visible, with
		// no window frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView imgManeuverCard;
		Button closeButton;
		imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);

		try {
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(card));

		} catch (IOException e1) {
			// Same fallback as the pilot rows: the faction card back, or an empty image with a
			// printed trace if that also fails.
			try {
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset("reverse/"
						+ facanonical + ".jpg"));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		

		// The dialog is shown regardless of whether any image loaded; the close button is the
		// dismissal path defined here.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Stores only faction and ship; onCreateView reads the other selectors as 0 on re-creation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("faction", faction);
		savedInstanceState.putInt("ship", ship);
		super.onSaveInstanceState(savedInstanceState);
	}
	
/**
 * Opens the ship's maneuver dial full size. The asset path is rebuilt from shipId with the same
 * language and suffix rules as onCreateView, so the two must stay in step.
 */
public void showManeuverDial(int shipId){
		
		final Dialog dialog = new Dialog(getActivity());
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.dialog_dial);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

	    ImageView imgManeuverCard;
	    Button closeButton;
	    
	    imgManeuverCard = (ImageView)dialog.findViewById(R.id.imgManeuverCard);
	    closeButton = (Button)dialog.findViewById(R.id.dialogCloseButton);
	    final String canonical = App.getShipCanonical(shipId);
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences",
				Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
		String language = "cards-en";
		if (idioma.startsWith("en"))
			language = "cards-en";

		if (idioma.startsWith("de"))
			language = "cards-en";

		if (idioma.startsWith("fr"))
			language = "cards-en";

		if (idioma.startsWith("es"))
			language = "cards-es";

		String cardtype = "/maneuver/";
		String card = canonical;

		// Suffix choice mirrors the switch in onCreateView. Changing one without the other would
		// make the thumbnail and the dialog load different files.
		switch (shipId) {
		case 24:
			card += "sv";
			card += ".jpg";
			break;
		case 25:
			card += "sv";
			card += ".jpg";
			break;
		case 26:
			card += "sv";
			card += ".jpg";
			break;
		case 27:
			card += "sv";
			card += ".jpg";
			break;
		case 47:
			card += "sabine";
			card += ".jpg";
			break;
		case 54:
			card += "_rebel";
			card += ".jpg";
			break;
		default:
			card += ".jpg";
			break;
		}

		// The dialog is shown only when the bitmap loads. If loading fails, a short toast with
		// R.string.nodial appears instead and the dialog is never displayed.
		try {
			imgManeuverCard.setVisibility(View.VISIBLE);
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype
					+ card));
			dialog.show();
		} catch (IOException e1) {
			imgManeuverCard.setVisibility(View.GONE);
			 Toast toast = Toast.makeText(App.getContext(), App.getContext().getString(R.string.nodial), Toast.LENGTH_SHORT);
			 toast.show();
		}
	    // The close handler is attached after show(); taps are dispatched later on the same
	    // thread, so it is in place before any tap arrives.
	    closeButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	dialog.dismiss();
	            } 
	    }); 
	}
}
