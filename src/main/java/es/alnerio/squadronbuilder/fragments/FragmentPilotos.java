/*
 * Shows a faction's ships as expandable groups, each holding its pilots, with a search box and a
 * toggle that limits the list to the user's collection. newInstance stores the faction in the
 * arguments, and onCreateView reads it, loads and sorts the ships, groups the pilots under them
 * and builds the adapter. The adapter gets the squadron listener at that point, so
 * setSquadListener has to be called before the view is created. Typing schedules a delayed search
 * on a Timer, which runs buscar on the UI thread. Picking a pilot hands a copy of it to the
 * PilotsFragment listener.
 */
package es.alnerio.squadronbuilder.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.ShipExpandableAdapter;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentPilotos extends Fragment {

	public static final String PREFS_NAME = "collection";
	private List<Ship> ships;
	private ArrayList<Pilot> pilots;
	private ExpandableListView expListView;
	private ShipExpandableAdapter shipAdapter;
	private List<Ship> listDataHeader;
	private ArrayList<ArrayList<Pilot>> listDataChild;
	private PilotsFragment pilotsListener;
	private LinearLayout linearSearch, linearToggle;
	private FragmentSquadron.SquadronFragment squadronListener;
	private EditText searchBox;
	private RadioGroup toggleButton;
	private RadioButton on, off;
	/**
	 * Replaced in each onCreateView and cancelled in onDestroyView, so pending searches never
	 * outlive the view they filter.
	 */
	private Timer timer = new Timer();
	

	public FragmentPilotos() {
		// Empty constructor required for fragment subclasses
	}

	/**
	 * The faction goes into the arguments so it is still there when the framework recreates the
	 * fragment; onCreateView reads it back with a default of 0.
	 */
	public static FragmentPilotos newInstance(int faction) {
		FragmentPilotos myFragment = new FragmentPilotos();
		Bundle args = new Bundle();
		args.putInt("faction", faction);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the instance is retained, onCreateView runs again on each recreation and a fresh
		// Timer is made here, in place of the previous one.
		timer.cancel();
		// A cancelled Timer cannot take new tasks, because schedule then throws
		// IllegalStateException, so a new instance is required after cancel.
		timer = new Timer();
		View view = inflater.inflate(R.layout.fragment_pilotos, container,
				false);
		SharedPreferences pref = App.getContext().getSharedPreferences(
				"es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String sbbgtheme = pref.getString("sbbgtheme", "0");
		// Theme "0" re-inflates the default layout and "1" swaps in the black one; any other value
		// keeps the view inflated above.
		if (sbbgtheme.equals("0")) {
			view = inflater.inflate(R.layout.fragment_pilotos, container, false);
		}
		if (sbbgtheme.equals("1")) {
			view = inflater.inflate(R.layout.fragment_pilotos_black, container, false);
		}
		int faction = getArguments().getInt("faction", 0);

		// get the listview
		expListView = (ExpandableListView) view.findViewById(R.id.listPilots);
		linearToggle = (LinearLayout) view.findViewById(R.id.containerToggle);
		linearSearch = (LinearLayout) view.findViewById(R.id.containerSearch);
		searchBox = (EditText) view.findViewById(R.id.searchBox);
		toggleButton = (RadioGroup) view.findViewById(R.id.toggleCollection);
		on = (RadioButton) view.findViewById(R.id.on);
		off = (RadioButton) view.findViewById(R.id.off);
		SharedPreferences settings = App.getContext().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// The collection toggle is shown only once the collection preferences hold the
		// "initialized" key.
		if (settings.contains("initialized")) {
			linearToggle.setVisibility(View.VISIBLE);
		} else {
			linearToggle.setVisibility(View.GONE);
		}
		String onlycollection = pref.getString("displayCollection", "0");
		on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button saves its choice as "1" or "0" under displayCollection, so the same
				// mode comes back when the view is rebuilt. It then collapses the groups and
				// refilters the adapter.
				if (on.isChecked()) {
					off.setChecked(false);
					on.setChecked(true);
					SharedPreferences.Editor ed = pref.edit();
					ed.putString("displayCollection", "1");
					ed.commit();
					collapseAll();
					shipAdapter.filterCollection(1);
					shipAdapter.notifyDataSetChanged();
				}
			}
		});
		off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (off.isChecked()) {
					on.setChecked(false);
					off.setChecked(true);
					SharedPreferences.Editor ed = pref.edit();
					ed.putString("displayCollection", "0");
					ed.commit();
					collapseAll();
					shipAdapter.filterCollection(0);
					shipAdapter.notifyDataSetChanged();
				}
			}
		});
		switch (faction) {
		case 1: {
			ships = App.getAllShipsByFaction(1);
			pilots = App.getAllPilots(1);
			break;
		}
		case 2: {
			ships = App.getAllShipsByFaction(2);
			pilots = App.getAllPilots(2);
			break;
		}
		case 3: {
			ships = App.getAllShipsByFaction(3);
			pilots = App.getAllPilots(3);
			break;
		}
		// Any faction other than 1, 2 or 3, including the default 0 when the argument is missing,
		// falls back to faction 3.
		default: {
			ships = App.getAllShipsByFaction(3);
			pilots = App.getAllPilots(3);
			break;
		}
		}
		Collections.sort(ships, Ship.ShipNameASC);

		// preparing list data
		prepareListData();

		// The adapter keeps squadronListener as it is at this moment, so a listener set later does
		// not reach it.
		shipAdapter = new ShipExpandableAdapter(getActivity(), listDataHeader,
				listDataChild, squadronListener);

		// setting list adapter
		expListView.setAdapter(shipAdapter);
		expListView.setGroupIndicator(null);

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Builds a copy of the adapter's pilot, so the listener can change it without
				// touching the list entry. Returning true marks the click as handled.
				Pilot p = new Pilot((Pilot) shipAdapter.getChild(groupPosition,
						childPosition));
				pilotsListener.onPilotSelected(p);
				shipAdapter.notifyDataSetChanged();
				return true;

			}
		});
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text change schedules its own run 750 ms later, so typing "abc" quickly
				// queues three searches, each reading the box's current text.
				timer.schedule(new MyTimerTask(), 750);
			}
		});
		// Brings back the saved mode. Only "1" filters the adapter, because "0" or any other value
		// leaves the full list as built.
		switch (onlycollection) {
		case "0": {
			on.setChecked(false);
			off.setChecked(true);
			break;
		}
		case "1": {
			on.setChecked(true);
			off.setChecked(false);
			shipAdapter.filterCollection(1);
			shipAdapter.notifyDataSetChanged();
			break;
		}
		default: {
			on.setChecked(false);
			off.setChecked(true);
			break;
		}
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// A search still pending would run with no activity once the screen is left
		timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained across configuration changes, fields such as the listeners
		// carry over while onCreateView rebuilds the views.
		setRetainInstance(true);
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<Ship>();
		listDataChild = new ArrayList<ArrayList<Pilot>>();

		// Adding header data
		for (int i = 0; i < ships.size(); i++) {
			listDataHeader.add(ships.get(i));
		}
		// now we add the pilots to each ship
		ArrayList<Pilot> filteredData = new ArrayList<Pilot>();

		// Matches pilots to ships by comparing the pilot's ship value with the ship's ID. Child
		// list j lines up with header j, and a ship with no pilots gets an empty list.
		for (int j = 0; j < ships.size(); j++) {

			ArrayList<Pilot> p = new ArrayList<Pilot>();

			for (int i = 0; i < pilots.size(); i++) {
				if (ships.get(j).get_ID() == pilots.get(i).getShip()) {
					p.add(pilots.get(i));

				}
			}
			listDataChild.add(p);
		}
		// The headers and children are held in new lists, so emptying the loaded lists afterwards
		// leaves the grouped data intact.
		ships.clear();
		pilots.clear();
	}

	public void setPilotListener(PilotsFragment listener) {
		this.pilotsListener = listener;
	}

	public interface PilotsFragment {
		void onPilotSelected(Pilot pilotSelected);

		void setupActionBar();
	}

	/*
	 * Collapsing all groups
	 */
	private void collapseAll() {
		int count = shipAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.collapseGroup(i);
		}
	}

	private void expandAll() {
		int count = shipAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.expandGroup(i);
		}
	}

	/**
	 * Collapses first so the groups match the filtered data. After filtering, empty text leaves
	 * everything collapsed and any other text expands every group to show matches.
	 */
	public void buscar() {
		collapseAll();
		if (shipAdapter != null && searchBox != null) {
			// Lowercases with the default locale, so the adapter's filter gets a lowercase query.
			String text = searchBox.getText().toString()
					.toLowerCase(Locale.getDefault());
			shipAdapter.filterData(text);
			shipAdapter.notifyDataSetChanged();
			if (text.equals("")) {
				collapseAll();
			} else {
				expandAll();
			}
		}
	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// The task runs on the Timer's background thread, so the view work is posted to the UI
			// thread. getActivity() must still be attached when it fires.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					buscar();
				}
			});
		}
	}

	public void setSquadListener(FragmentSquadron.SquadronFragment listener) {
		this.squadronListener = listener;
	}

	/**
	 * Lets the host refresh the rows after outside changes. It needs onCreateView to have run,
	 * since that is where shipAdapter is created.
	 */
	public void notificarPilotos() {
		shipAdapter.notifyDataSetChanged();
	}

}
