/*
 * Builds a side menu as an expandable list of fifteen group headers. The first ten are plain
 * actions, and the last five expand into ships of three factions, upgrade card names and
 * expansions. Taps on action groups go to a SwitchFragment host, while MenuExpandableAdapter gets
 * the same listener for the child rows. An expand listener keeps at most one group open at a time.
 * showManeuverDial loads a ship's maneuver image from assets, in a language folder chosen from the
 * stored preference, and shows it in a dialog.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.MenuExpandableAdapter;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Ship;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentMenu extends Fragment {

	/**
	 * Must be set through setSwitchListener before onCreateView. The adapter is built with
	 * whatever value this field holds at that moment, and the group-click handler uses it without
	 * a check.
	 */
	private SwitchFragment switchListener;
	private ExpandableListView expListView;
	private MenuExpandableAdapter menuAdapter;
	public static final String	PREFS_NAME		= "collection";

	/**
	 * Holds the group expanded most recently, or -1 before any expansion. It is used to collapse
	 * that group when another one opens.
	 */
	private int lastExpandedPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);

		ArrayList<String> headers = new ArrayList<String>();
		ArrayList<ArrayList<Object>> children = new ArrayList<ArrayList<Object>>();
		headers.add(App.getContext().getResources().getString(R.string.ic_home));
		headers.add(App.getContext().getResources().getString(R.string.ic_search));
		headers.add(App.getContext().getResources().getString(R.string.ic_loadlist));
		headers.add(App.getContext().getResources().getString(R.string.ic_export));
		headers.add(App.getContext().getResources().getString(R.string.ic_import));
		headers.add(App.getContext().getResources().getString(R.string.ic_collection));
		headers.add(App.getContext().getResources().getString(R.string.ic_rules));
		headers.add(App.getContext().getResources().getString(R.string.ic_alarm));
		headers.add(App.getContext().getResources().getString(R.string.ic_settings));
		headers.add(App.getContext().getResources().getString(R.string.ic_about));
		headers.add(App.getContext().getResources().getString(R.string.sepRebels));
		headers.add(App.getContext().getResources().getString(R.string.sepEmpire));
		headers.add(App.getContext().getResources().getString(R.string.sepScum));
		headers.add(App.getContext().getResources().getString(R.string.sepUpgrades));
		headers.add(App.getContext().getResources().getString(R.string.sepExpansions));

		String[] upgradeCards = App.getContext().getResources().getStringArray(R.array.upgradeCards);
		ArrayList<String> upgrades = new ArrayList<String>();
		// Starts at 1, so the first entry of the upgradeCards array is left out of the upgrades
		// group. An array of length 1 gives an empty group.
		for (int i = 1; i < upgradeCards.length; i++) {
			upgrades.add(upgradeCards[i]);
		}

		ArrayList<Ship> empire = App.getAllShipsByFaction(1);
		ArrayList<Ship> rebels = App.getAllShipsByFaction(2);
		ArrayList<Ship> scum = App.getAllShipsByFaction(3);
		Collections.sort(empire, Ship.ShipNameASC);
		Collections.sort(rebels, Ship.ShipNameASC);
		Collections.sort(scum, Ship.ShipNameASC);

		ArrayList<Expansion> expansions = App.getAllExpansions();
		
		// Child lists line up with headers by index: 10 is rebels (faction 2), 11 empire (faction
		// 1), 12 scum (faction 3), 13 upgrades and 14 expansions. Indices 0 to 9 get an empty
		// list, so those groups have no rows. Adding or reordering a header means changing these
		// indices as well.
		for (int i = 0; i < headers.size(); i++) {
			ArrayList<Object> objects = new ArrayList<Object>();
			if (i == 10) {
				for (int j = 0; j < rebels.size(); j++) {
					Object o = rebels.get(j);
					objects.add(o);
				}
			}
			if (i == 11) {
				for (int j = 0; j < empire.size(); j++) {
					Object o = empire.get(j);
					objects.add(o);
				}
			}
			if (i == 12) {
				for (int j = 0; j < scum.size(); j++) {
					Object o = scum.get(j);
					objects.add(o);
				}
			}
			if (i == 13) {
				for (int j = 0; j < upgrades.size(); j++) {
					Object o = upgrades.get(j);
					objects.add(o);
				}
			}
			if (i == 14) {
				for (int j = 0; j < expansions.size(); j++) {
					Object o = expansions.get(j);
					objects.add(o);
				}
			}
			// children holds exactly i entries here, so inserting at i is an append that keeps it
			// aligned with headers.
			children.add(i, objects);
		}

		// get the listview
		expListView = (ExpandableListView) view.findViewById(R.id.activity_expandable_list_view);

		// create the adapter
		menuAdapter = new MenuExpandableAdapter(getActivity(), headers, children, switchListener);

		// setting list adapter
		expListView.setAdapter(menuAdapter);
		expListView.setGroupIndicator(null);
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Only positions 0 to 9 call the host. Taps on the five content groups fall
				// through to default and only expand or collapse.
				switch (groupPosition) {
				case 0:
					switchListener.onHomeSelected();
					break;
				case 1:
					switchListener.onSearchSelected();
					break;
				case 2:
					switchListener.onListsSelected();
					break;
				case 3:
					switchListener.onExportSelected();
					break;
				case 4:
					switchListener.onImportSelected();
					break;
				case 5:
					switchListener.onCollectionSelected();
					break;
				case 6:
					switchListener.onRulesSelected();
					break;
				case 7:
					switchListener.onTimerSelected();
					break;
				case 8:
					switchListener.onSettingsSelected();
					break;
				case 9:
					switchListener.onAboutSelected();
					break;

				default:
					break;
				}

				// Returning false leaves the tap unconsumed, so the list still does its default
				// expand or collapse after the host is notified.
				return false;
			}
		});

		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Scrolls the expanded group to the top of the list so its children show directly
				// below it.
				expListView.setSelectionFromTop(groupPosition, 0);

				// Collapsing the previous group keeps only one group open. Re-expanding the same
				// group does not collapse anything.
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
					expListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		return view;
	}

	public void setSwitchListener(SwitchFragment listener) {
		this.switchListener = listener;
	}

	/**
	 * Looks up the ship's canonical name and builds the asset path from language, /maneuver/ and
	 * the file name. If the asset cannot be read, the image is hidden, a nodial toast appears and
	 * the dialog is never shown.
	 */
	public void showManeuverDial(int shipId) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);

		String canonical = App.getShipCanonical(shipId);
		SharedPreferences prefs = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = prefs.getString("language", "0");

		// Only language values starting with ca or es select cards-es. Every other value,
		// including the default "0", keeps cards-en.
		String language = "cards-en";
		if (idioma.startsWith("en")) {
			language = "cards-en";
		}
		if (idioma.startsWith("de")) {
			language = "cards-en";
		}
		if (idioma.startsWith("fr")) {
			language = "cards-en";
		}
		if (idioma.startsWith("pt")) {
			language = "cards-en";
		}
		if (idioma.startsWith("it")) {
			language = "cards-en";
		}
		if (idioma.startsWith("ca")) {
			language = "cards-es";
		}
		if (idioma.startsWith("es")) {
			language = "cards-es";
		}
		String cardtype = "/maneuver/";
		String card = canonical;
		// Most ships use canonical + .jpg, while the listed ids get a suffix first. For example,
		// canonical name c with id 47 and language es resolves to cards-es/maneuver/csabine.jpg.
		switch (shipId) {
		case 24:
			card = card + "sv" + ".jpg";
			break;

		case 25:
			card = card + "sv" + ".jpg";
			break;

		case 26:
			card = card + "sv" + ".jpg";
			break;

		case 27:
			card = card + "sv" + ".jpg";
			break;

		case 47:
			card = card + "sabine" + ".jpg";
			break;

		case 54:
			card = card + "_rebel" + ".jpg";
			break;

		default:
			card = card + ".jpg";
			break;
		}
		try {
			imgManeuverCard.setVisibility(View.VISIBLE);
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
			dialog.show();
		}
		catch (IOException e) {
			imgManeuverCard.setVisibility(View.GONE);
			Toast.makeText(App.getContext(), App.getContext().getString(R.string.nodial), Toast.LENGTH_SHORT).show();
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Callbacks the host implements. This fragment calls only the ten no-argument actions, and
	 * MenuExpandableAdapter receives the same listener object.
	 */
	public interface SwitchFragment {
		public void onShipSelected(int shipId, int choice);

		public void onUpgradeSelected(int upgradeId);

		public void onSearchSelected();

		public void onListsSelected();

		public void onExportSelected();

		public void onImportSelected();

		public void onCollectionSelected();

		public void onRulesSelected();

		public void onTimerSelected();

		public void onSettingsSelected();

		public void onAboutSelected();

		public void onHomeSelected();

		public void onWaveSelected(int wave);
	}

}
