/*
 * Builds and shows a squadron of pilots, each with its list of upgrade cards, in an expandable
 * list, and checks each addition against uniqueness and optional collection limits. The host must
 * call setSquadListener before onCreate; the listener supplies the starting List and receives
 * updates. pilots and upgrades are two parallel lists handed to SquadronExpandableAdapter.
 * Additions go from setPilot or copyPilot through restrictAddPilot to addPilot or addMultisection,
 * and forceInsertDialog lets the user override a failed collection check. After every addition the
 * adapter is refreshed, the host is notified and the point total is shown.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.SquadronExpandableAdapter;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;

public class FragmentSquadron extends Fragment {

	private SquadronExpandableAdapter squadAdapter;
	private ExpandableListView expListView;
	/**
	 * Shared by reference with the adapter, so adding here and calling notifyDataSetChanged is
	 * enough to update the view.
	 */
	private ArrayList<Pilot> pilots = new ArrayList<Pilot>();
	/**
	 * Entry i holds the upgrades of pilots.get(i); both lists must grow and shrink together.
	 */
	private ArrayList<ArrayList<UpgradeCard>> upgrades = new ArrayList<ArrayList<UpgradeCard>>();
	/**
	 * Holds the latest dialog from forceInsertDialog so its button handlers can dismiss it.
	 */
	private AlertDialog levelDialog;
	private AlertDialog.Builder builder;
	private List l;
	int faction = 0;
	int subfaction = 0;
	boolean newList=true;
	String fileName = "";
	String importList = "";

	public FragmentSquadron() {

	}

	/**
	 * Arguments go through a Bundle so the fragment can be recreated with the same list settings.
	 */
	public static FragmentSquadron newInstance(int faction,int subfaction,boolean newList,String fileName,String importList) {

		FragmentSquadron myFragment = new FragmentSquadron();

		Bundle args = new Bundle();
		args.putInt("faction", faction);
		args.putInt("subfaction", subfaction);
		args.putBoolean("newList", newList);
		args.putString("fileName",fileName);
		args.putString("importList",importList);
		myFragment.setArguments(args);

		return myFragment;
	}
	
	@Override
	public void onCreate(Bundle state) {

		super.onCreate(state);
				
		// The listener must already be set here, or l stays null and onCreateView shows an empty
		// squad. With the instance retained, onCreate runs once while onCreateView runs on each
		// view rebuild.
		if(squadronListener!=null) l = squadronListener.onGetList();
		faction = getArguments().getInt("faction",0);
		subfaction = getArguments().getInt("subfaction");
		// Defaults to false if the argument is absent, so a missing flag loads the existing list.
		newList=getArguments().getBoolean("newList", false);
		fileName=getArguments().getString("fileName");
		importList=getArguments().getString("importList");
			
        setRetainInstance(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		View view = inflater.inflate(R.layout.fragment_squadron, container, false);
		LinearLayout background = (LinearLayout) view.findViewById(R.id.SquadronBuilderContainer); 
		
		expListView = (ExpandableListView) view.findViewById(R.id.listSquad);
		
		// Both branches load the same thing: pilots come from the list, and each pilot's upgrade
		// list is added at the same index, after the entries of an earlier run of a retained
		// instance are cleared. pilots and upgrades must stay index-aligned, as hasCard reads
		// upgrades.get(i) for pilots.get(i).
		if(!newList){
			if(importList!=null && !importList.equals("")){
				if(l!=null){
					upgrades.clear();
					this.pilots = l.getPilots();	
					for (int i= 0; i<pilots.size(); i++){
						upgrades.add(pilots.get(i).getUpgrades());
					 }
				}			
			} else {
				if(l!=null){
					upgrades.clear();
					this.pilots = l.getPilots();	
					for (int i= 0; i<pilots.size(); i++){
						upgrades.add(pilots.get(i).getUpgrades());
					 }	
				}
			}
		}
		// Factions 1, 2 and 3 each get their own colour for background and dividers; any other
		// value falls back to the faction 1 colour.
		switch (faction){
			case 1 :	background.setBackgroundColor(App.getContext().getResources().getColor(R.color.FactionEmpire));
						expListView.setDivider(new ColorDrawable(App.getContext().getResources().getColor(R.color.FactionEmpire)));
						break;
			case 2 :	background.setBackgroundColor(App.getContext().getResources().getColor(R.color.FactionRebels));
						expListView.setDivider(new ColorDrawable(App.getContext().getResources().getColor(R.color.FactionRebels)));
						break;
			case 3 :	background.setBackgroundColor(App.getContext().getResources().getColor(R.color.FactionScum));
						expListView.setDivider(new ColorDrawable(App.getContext().getResources().getColor(R.color.FactionScum)));
						break;
			default :	background.setBackgroundColor(App.getContext().getResources().getColor(R.color.FactionEmpire));
						expListView.setDivider(new ColorDrawable(App.getContext().getResources().getColor(R.color.FactionEmpire)));
						break;
		}
		
		expListView.setDividerHeight(1);
		
		// A new adapter is built on every view rebuild, bound to the current lists and this
		// fragment.
		squadAdapter = new SquadronExpandableAdapter(getActivity(), pilots, upgrades, expListView, FragmentSquadron.this);
		expListView.setAdapter(squadAdapter);
		expListView.setGroupIndicator(null);
		
		setRetainInstance(true);
		
		return view;
	}
	
	public void setPilot (Pilot p){

		// Collapsing first keeps expanded groups from pointing at stale positions after the list
		// grows.
		collapseAllGroups();
		
		// Comprobamos si las cartas de únicos y tal están ya en uso
		if(isUniqueCard(p.getName())){
			if(hasCard(p.getName())){
				Toast.makeText(getActivity(), App.getContext().getString(R.string.msgAlreadyUsed), Toast.LENGTH_LONG).show();
			} else {		
				restrictAddPilot (p);
			}
		} else {
			restrictAddPilot(p);
		}
	}
	
	/**
	 * Collection limits apply only when the stored preference is "1". Example: the collection has
	 * 2 copies and the squad already holds 2 pilots with that ID, so 2 - 2 = 0 and the user is
	 * asked to force the insert with msgNoMoreCopies. Otherwise pilot IDs 40/41 of faction 2 and
	 * 50/51 of faction 1 go to addMultisection; every other pilot goes to addPilot.
	 */
	public void restrictAddPilot (Pilot _p){
		
		SharedPreferences preferences = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		
		String preference= preferences.getString("collectioncardsonly", "0");
		
		if (preference.equals("1")){
			
			int total = App.checkEffective (_p.getID(),_p.getFaction());
			int totalNaves;
			
			// For this canonical ship the available count is the sum of ship types 1 and 47, while
			// navesUsadas below counts by canonical name.
			if(App.getShipCanonical(_p.getShip()).equals("tiefighter")){
				totalNaves = App.checkShips(1) + App.checkShips(47);
			} else {
				totalNaves = App.checkShips(_p.getShip());
			}
				
			
			if(total>0){
				
				// usados counts every pilot in the squad with this ID, whatever its faction.
				if (total-usados(_p.getID())>0){
					
					if (totalNaves-navesUsadas(App.getShipCanonical(_p.getShip()))>0){
						
						if(((_p.getID()!=50)&&(_p.getID()!=51))||(_p.getFaction()!=1)){
							
							if(((_p.getID()!=40)&&(_p.getID()!=41))||(_p.getFaction()!=2)){
								addPilot(_p);
							} else {
								addMultisection (_p);
							}
							
						} else {
							addMultisection (_p);
						}
					} else {
						forceInsertDialog(_p,App.getContext().getString(R.string.msgNoMoreShips));
					}
					
				} else {
					forceInsertDialog(_p,App.getContext().getString(R.string.msgNoMoreCopies));
				}
				
			} else {
				forceInsertDialog(_p,App.getContext().getString(R.string.msgNotInCollection));
			}
			
		} else {
			
			if(((_p.getID()!=50)&&(_p.getID()!=51))||(_p.getFaction()!=1)){
				
				if(((_p.getID()!=40)&&(_p.getID()!=41))||(_p.getFaction()!=2)){
					addPilot(_p);
				} else {
					addMultisection (_p);
				}
				
			} else {
				addMultisection (_p);
			}
		}		
	}
	
	/**
	 * Checks the pilot's own name and each of its upgrades for unique conflicts. The loop stops at
	 * the first conflict, so only one toast is shown and nothing is added. A clean copy still
	 * passes the collection checks in restrictAddPilot.
	 */
	public void copyPilot (Pilot p){
		
		boolean clean = true;
		
		// Comprobamos si las cartas de únicos y tal están ya en uso
		if(isUniqueCard(p.getName())){
			if(hasCard(p.getName())){
				clean = false;
				Toast.makeText(getActivity(), App.getContext().getString(R.string.msgAlreadyUsed), Toast.LENGTH_LONG).show();
			}
		}
		
		for (int i = 0 ; i< p.getUpgrades().size() && clean; i++){
			if(isUniqueCard(p.getUpgrades().get(i).getName())){
				if(hasCard(p.getUpgrades().get(i).getName())){
					clean = false;
					Toast.makeText(getActivity(),  App.getContext().getString(R.string.msgAlreadyUsed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	
		if (clean){
			restrictAddPilot(p);
		}
	}
	
	public void addPilot(Pilot p){
		
		pilots.add(p);
		// The upgrades are copied into a new list, so later edits to this squad entry do not
		// change the pilot's list itself.
		ArrayList<UpgradeCard> pilotUpgrades = new ArrayList<UpgradeCard>();
		for(int i= 0; i< p.getUpgrades().size(); i++){
			pilotUpgrades.add(p.getUpgrades().get(i));
		}
		upgrades.add(pilotUpgrades);
		squadAdapter.notifyDataSetChanged();
		squadronListener.notificarPilotos();
		displayCurrentPoints();
	} 
	
	/**
	 * Always adds both halves of a pair as two entries, each with its own copied upgrade list,
	 * whichever half was chosen. Picking either 40 or 41 yields 41 then 40; picking either 50 or
	 * 51 yields 50 then 51. The partner is fetched by faction and ID through App.getPilotById.
	 */
	public void addMultisection (Pilot _p){
					
		ArrayList<UpgradeCard> pilotUpgrades = new ArrayList<UpgradeCard>();
		ArrayList<UpgradeCard> pilotUpgrades2 = new ArrayList<UpgradeCard>();
		Pilot p;
		
		// Pareja 40/41 de la facción 2: la otra mitad se añade antes
		if(_p.getID()==40 && _p.getFaction()==2){
			p= new Pilot();
			p = App.getPilotById(2, 41);
			pilots.add(p);
			for(int i = 0; i< p.getUpgrades().size(); i++){
				pilotUpgrades2.add(p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades2);

			pilots.add(_p);
			for(int i = 0; i< _p.getUpgrades().size(); i++){
				pilotUpgrades.add(_p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades);
		}
		
		if(_p.getID()==41 && _p.getFaction()==2){
			
			pilots.add(_p);
			for(int i = 0; i< _p.getUpgrades().size(); i++){
				pilotUpgrades.add(_p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades);
			
			p= new Pilot();
			p = App.getPilotById(2, 40);
			pilots.add(p);
			for(int i = 0; i< p.getUpgrades().size(); i++){
				pilotUpgrades2.add(p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades2);
		}
		
		// Pareja 50/51 de la facción 1
		if(_p.getID()==50 && _p.getFaction()==1){
			pilots.add(_p);
			for(int i = 0; i< _p.getUpgrades().size(); i++){
				pilotUpgrades.add(_p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades);
			
			p= new Pilot();
			p = App.getPilotById(1, 51);
			pilots.add(p);
			for(int i = 0; i< p.getUpgrades().size(); i++){
				pilotUpgrades2.add(p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades2);
		}
		
		if(_p.getID()==51 && _p.getFaction()==1){
			
			p= new Pilot();
			p = App.getPilotById(1, 50);
			pilots.add(p);
			for(int i = 0; i< p.getUpgrades().size(); i++){
				pilotUpgrades2.add(p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades2);
			
			pilots.add(_p);
			for(int i = 0; i< _p.getUpgrades().size(); i++){
				pilotUpgrades.add(_p.getUpgrades().get(i));
			}
			upgrades.add(pilotUpgrades);
		}
		
		squadAdapter.notifyDataSetChanged();
		squadronListener.notificarPilotos();
		displayCurrentPoints();
	}
	
	/**
	 * A card counts as unique only when its name starts with the "·" marker.
	 */
	public boolean isUniqueCard(String cardName){
		return cardName.startsWith("·");
	}
	
	/**
	 * Scans each pilot name and then that pilot's upgrade names, reading upgrades by the same
	 * index. Any two names beginning with the same Hera Syndulla prefix count as the same card, so
	 * one version blocks the other.
	 */
	public boolean hasCard(String name){
		boolean value = false;
		
		for (int i=0;i<pilots.size();i++){
			// Comprobar cartas iguales del piloto
			if(pilots.get(i).getName().equals(name)){
				value = true;
				break;
				// Por si hay 2 heras
			} else if(pilots.get(i).getName().startsWith("· Hera Syndulla") && name.startsWith("· Hera Syndulla")){
				value = true;
				break;
			}
			
			// Comprobar las mejoras 1 a 1
			for(int j=0;j<upgrades.get(i).size();j++){
				if(upgrades.get(i).get(j).getName().equals(name)){
					return true;
				// Por si hay 2 heras en las mejoras
				} else if(upgrades.get(i).get(j).getName().startsWith("· Hera Syndulla") && name.startsWith("· Hera Syndulla")){
					return true;
				}
				
			}
		}
		
		return value;
				
	}
	
	public void collapseAllGroups (){
			
		// Uses the adapter's group count, so squadAdapter must exist, which means onCreateView has
		// already run.
		for (int i = 0; i < squadAdapter.getGroupCount(); i++) {
			if(expListView.isGroupExpanded(i)){
				expListView.collapseGroup(i);
			}
		}
	}
	
	public void displayCurrentPoints(){
		
		int points = countPoints();
		
		String msg = App.getContext().getString(R.string.currentPoints1) + Integer.toString(points) + " " + App.getContext().getString(R.string.currentPoints2); 
        
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        
        // The maximum shown next to the total is fixed at 100.
        squadronListener.setActionBarPoints(points, 100);
		
	}
	
	/**
	 * Sums each pilot's points plus the points of the upgrades held by the Pilot object itself,
	 * not the copies in upgrades. Example: a 20-point pilot with upgrades of 3 and 4 adds 27.
	 * Indexing pilots by the adapter's group count assumes that count equals pilots.size().
	 */
	public int countPoints (){
		
		int points = 0;
		
		for (int i = 0; i < squadAdapter.getGroupCount(); i++) {
			points += pilots.get(i).getPoints();
			for (int j=0; j< pilots.get(i).getUpgrades().size(); j++){
				points += pilots.get(i).getUpgrades().get(j).getPoints();
			}
		}
		
		return points;
	}
	
	/**
	 * Callbacks the host implements: change notification, usage counts, action bar updates and the
	 * List to load in onCreate.
	 */
	public static interface SquadronFragment {
		void notificarPilotos();
		int usados (int idcard);
		int navesUsadas(int ship);
		int navesUsadas(String ship);
		void setActionBarListName();
		void setActionBarPoints (int points,int maxPoints);
		List onGetList();
	}

	private SquadronFragment squadronListener;
	
	public void notificarPilotos() {
		squadronListener.notificarPilotos();
	}
	
	public ArrayList<Pilot> getSquad(){
		// Returns the field itself, so callers see and can change the live squad the adapter
		// shows.
		return pilots;
	}

	/**
	 * Counts by pilot ID alone; a squad with two pilots of ID 7 returns 2 for 7.
	 */
	public int usados(int idcard){
		int usados = 0;
		for (int i = 0; i < pilots.size(); i++){
			if (pilots.get(i).getID() == idcard){
				usados++;
			}
		}
		return usados;
	}
	
	public int navesUsadas (int ship){
		int usadas = 0;
		for (int i = 0; i < pilots.size(); i++){
			if (pilots.get(i).getShip() == ship){
				usadas++;
			}
		}
		return usadas;
	}
	
	/**
	 * Compares canonical ship names, so ships that map to the same canonical name are counted
	 * together.
	 */
	public int navesUsadas (String ship){
		int usadas = 0;
		for (int i = 0; i < pilots.size(); i++){
			if (App.getShipCanonical(pilots.get(i).getShip()).equals(ship)){
				usadas++;
			}
		}
		return usadas;
	}
	
	public void setSquadListener(SquadronFragment listener){
		this.squadronListener = listener;
	}
	
	/**
	 * Only stores the values; they are read in the next onCreateView.
	 */
	public void setListOptions (boolean _newList, String _fileName,String _importList){
		this.newList = _newList;
		this.fileName= _fileName;
		this.importList = _importList;
	}
	
	public void forceInsertDialog (final Pilot p , String message){
		
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(message);
		builder.setMessage(App.getContext().getString(R.string.msgForceInsert));
		builder.setPositiveButton(R.string.askYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Same dispatch as restrictAddPilot, without the collection checks, since the user
				// has chosen to add anyway.
				if(((p.getID()!=50)&&(p.getID()!=51))||(p.getFaction()!=1)){
						
					if(((p.getID()!=40)&&(p.getID()!=41))||(p.getFaction()!=2)){
								addPilot(p);
					} else {
						addMultisection (p);
					}
						
				} else {
					addMultisection (p);
				}
				levelDialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.askNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				levelDialog.dismiss();
			}
		});
		levelDialog = builder.create();
		levelDialog.show();
	}
	
	/**
	 * Empties both lists and binds a new adapter to them. Only subfaction is taken from the new
	 * List; faction, and so the colour set in onCreateView, keeps its old value.
	 */
	public void reset(List l){
		upgrades.clear();
		pilots.clear();
		subfaction = l.getFaction();
		newList = true;
		fileName = "";
		importList = "";
		squadAdapter = new SquadronExpandableAdapter(getActivity(), pilots, upgrades, expListView, FragmentSquadron.this);
		expListView.setAdapter(squadAdapter);
		expListView.setGroupIndicator(null);
	}
    
}
