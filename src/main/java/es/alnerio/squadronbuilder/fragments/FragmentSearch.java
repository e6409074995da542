/*
 * Shows search results for the app's cards in six sections: rebel, empire and scum pilots, upgrade
 * cards, ships and expansions. The query arrives through the arguments bundle built by newInstance
 * and is read in onCreate. onCreateView finds the views, resets every list and section, and runs
 * buscar if the query is non-empty. buscar fills the lists from App's static search methods and
 * inflates one row per result. Each row's view id holds the record id, so a tap hands the record
 * to the listener set through setSearchListener. buscar relies on onCreateView having run first,
 * because it uses the views and the inflater stored there.
 */
package es.alnerio.squadronbuilder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentSearch extends Fragment {
	
	/**
	 * Results of the last search, one list per section; buscar replaces each list with what the
	 * matching App search returns, and they are emptied whenever the view is rebuilt or the query
	 * is too short.
	 */
	private ArrayList<Ship> ships = new ArrayList<Ship>();
	/**
	 * Pilot results for faction code 1, the same code that is passed back in onPilotCardSelected.
	 */
	private ArrayList<Pilot> empire =  new ArrayList<Pilot>();
	/**
	 * Pilot results for faction code 2.
	 */
	private ArrayList<Pilot> rebels = new ArrayList<Pilot>();
	/**
	 * Pilot results for faction code 3.
	 */
	private ArrayList<Pilot> scum = new ArrayList<Pilot>();
	private ArrayList<Expansion> exp = new ArrayList<Expansion>();
	private ArrayList<UpgradeCard> upgrades = new ArrayList<UpgradeCard>();
	private EditText search;
	private LinearLayout searchLinear;
	/**
	 * Containers that receive one inflated row per result; each is paired with the separator
	 * TextView of the same section declared below.
	 */
	private LinearLayout linearRebel, linearEmpire, linearScum, linearUpgrade, linearShip, linearExpansions;
	/**
	 * The image and text pair is shown in place of results as a hint, a not-found message or a
	 * prompt to type more.
	 */
	private ImageView imgInfo;
	private TextView txtInfo;
	private TextView sepRebel, sepEmpire, sepScum, sepUpgrades, sepShips, sepExpansions;
	/**
	 * Stored by onCreateView so buscar can inflate result rows; it stays null until the view has
	 * been created.
	 */
	private LayoutInflater inflater;
	/**
	 * Receives every row tap; the click handlers call it without a null check, so it must be set
	 * before the user can tap a result.
	 */
	private SearchFragment searchListener;
	/**
	 * Starts empty, is replaced in onCreate by the "query" argument and is only read by
	 * onCreateView to decide whether to search.
	 */
	private String query = "";
	
    /**
     * Create a new instance of FragmentSearch
     */
    public static FragmentSearch newInstance(String query) {
    	// The query goes into the arguments bundle rather than a field, because Android keeps a
    	// fragment's arguments when it recreates the fragment through the no-argument constructor.
    	FragmentSearch myFragment = new FragmentSearch();
        
    	Bundle args = new Bundle();
    	args.putString("query", query);
    	myFragment.setArguments(args);
    	
        return myFragment;
    }    

    /**
     * Android needs this public no-argument constructor to recreate the fragment; a fragment built
     * this way without newInstance has no arguments, and onCreate would fail on them.
     */
    public FragmentSearch() {
	}
    
    /**
     * Callbacks for taps on result rows. Pilot callbacks get faction code 1, 2 or 3 plus the pilot
     * id, ship callbacks get the faction from App.getShipFaction, and upgrade and expansion
     * callbacks get only the id.
     */
    public interface SearchFragment {
        public void onPilotCardSelected(int faction, int id);
        public void onShipSelected(int faction, int id);
        public void onUpgradeCardSelected(int id);
        public void onWaveSelected(int id);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Reads the query saved by newInstance; a null value here would make the equals check in
    	// onCreateView throw.
    	query = getArguments().getString("query");
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  	  
		// Kept for buscar, which inflates rows outside this method.
		this.inflater = inflater;
		
  	  View view = inflater.inflate(R.layout.fragment_search, container, false);
  	  search = (EditText) view.findViewById(R.id.searchBox);
  	  searchLinear = (LinearLayout) view.findViewById(R.id.searchLinear);
  	  sepRebel = (TextView) view.findViewById(R.id.sepRebels);
  	  sepEmpire = (TextView) view.findViewById(R.id.sepEmpire);
  	  sepScum = (TextView) view.findViewById(R.id.sepScum);
  	  sepUpgrades = (TextView) view.findViewById(R.id.sepUpgrades);
  	  sepShips = (TextView) view.findViewById(R.id.sepShips);
  	  sepExpansions = (TextView) view.findViewById(R.id.sepExpansions);
  	  
  	  linearRebel = (LinearLayout) view.findViewById(R.id.rebelCards);
  	  linearEmpire = (LinearLayout) view.findViewById(R.id.empireCards);
  	  linearScum = (LinearLayout) view.findViewById(R.id.scumCards);
  	  linearUpgrade = (LinearLayout) view.findViewById(R.id.upgradeCards);
  	  linearShip = (LinearLayout) view.findViewById(R.id.ships);
  	  linearExpansions = (LinearLayout) view.findViewById(R.id.expansions);
  	  
  	  imgInfo = (ImageView) view.findViewById(R.id.imgSearchInfo);
  	  txtInfo = (TextView) view.findViewById(R.id.txtSearchInfo);
  	  
  		// Fields outlive the view, so results and rows from an earlier view are wiped before any
  		// search runs on the new one.
  		ships.clear();
	    empire.clear();
	    rebels.clear();
	    scum.clear();
	    upgrades.clear();
	    exp.clear();
	    
	    linearRebel.removeAllViews();
  	  	linearEmpire.removeAllViews();
  	  	linearScum.removeAllViews();
  	  	linearUpgrade.removeAllViews();
  	  	linearShip.removeAllViews();
  	  	linearExpansions.removeAllViews();
  	  	  	  
		// All sections start hidden and only the start tip shows; buscar reveals a section only
		// when its list has results.
		sepRebel.setVisibility(View.GONE);
		linearRebel.setVisibility(View.GONE);
		sepEmpire.setVisibility(View.GONE);
		linearEmpire.setVisibility(View.GONE);
		sepScum.setVisibility(View.GONE);
		linearScum.setVisibility(View.GONE);
		sepUpgrades.setVisibility(View.GONE);
		linearUpgrade.setVisibility(View.GONE);
		sepShips.setVisibility(View.GONE);
		linearShip.setVisibility(View.GONE);
		sepExpansions.setVisibility(View.GONE);
		
		imgInfo.setVisibility(View.VISIBLE);
		txtInfo.setVisibility(View.VISIBLE);
		txtInfo.setText(App.getContext().getResources().getString(R.string.tipstart));
		  	    
		// The fragment's own search box and its container are hidden, so a search starts only from
		// the constructor argument or a direct call to buscar.
		search.setVisibility(View.GONE);
		searchLinear.setVisibility(View.GONE);
		
		// An empty query leaves the start tip in place; any other query runs at once, and buscar
		// itself shows the type-more prompt if it is shorter than three characters.
		if (!query.equals("")) {
			buscar(query);
		}
  	  
  	    return view;
  	}
	
	/**
	 * Must be called before any result row can be tapped, since every row's click handler calls
	 * this listener.
	 */
	public void setSearchListener(SearchFragment listener) {
		this.searchListener = listener;
    }
	  
	/**
	 * Runs one search and rebuilds every section. Queries of three characters or more are
	 * searched, and each section is filled, shown or hidden on its own; if all six come back
	 * empty, the not-found message shows instead. Shorter queries clear everything and show the
	 * search tip. Each call first removes the rows of the previous search, so calling it
	 * repeatedly does not stack results.
	 */
	public void buscar(String query) {
		
		// The length is checked before the query is normalized, so "ab'" passes with length 3 but
		// is searched as "ab".
		if (query.length() >= 3) {
				
	    //muestra los resultados de la búsqueda.
	    //llena el arraylist con los resultados
		
			imgInfo.setVisibility(View.GONE);
	  	  	txtInfo.setVisibility(View.GONE);
	  	  	txtInfo.setText("");
	  	  	
		    ships.clear();
		    empire.clear();
		    rebels.clear();
		    scum.clear();
		    upgrades.clear();
		    exp.clear();
		    
		    // Each search gets the same normalized text: lowercased with the device locale and
		    // with every apostrophe removed, so a typed "Han's" reaches all six searches as
		    // "hans".
		    ships = App.searchShips(query.toString().toLowerCase(Locale.getDefault()).replace("\'", ""));
			// Faction codes 1, 2 and 3 pick empire, rebel and scum pilots, matching the codes sent
			// back by the click handlers below.
			empire = App.searchPilot(1, query.toString().toLowerCase(Locale.getDefault()).replace("\'", ""));
			rebels = App.searchPilot(2, query.toString().toLowerCase(Locale.getDefault()).replace("\'", ""));
			scum = App.searchPilot(3, query.toString().toLowerCase(Locale.getDefault()).replace("\'", ""));
			upgrades = App.searchUpgrade(query.toString().toLowerCase(Locale.getDefault()).replace("\'", ""));
			exp = App.searchExpansion(query.toString().toLowerCase(Locale.getDefault()).replace("\'", ""));
			
			// Rows from the previous search are removed before any section is refilled, so each
			// section shows only the current results.
			linearRebel.removeAllViews();
	  	  	linearEmpire.removeAllViews();
	  	  	linearScum.removeAllViews();
	  	  	linearUpgrade.removeAllViews();
	  	  	linearShip.removeAllViews();
	  	  	linearExpansions.removeAllViews();
	  	    
		    // The not-found message appears only when all six lists are empty; if even one has a
		    // hit, the results show and the others are hidden one by one below.
		    if (ships.size() <= 0 && empire.size() <= 0 && rebels.size() <= 0 && scum.size() <= 0 && upgrades.size() <= 0 && exp.size() <= 0) {
	  	    	imgInfo.setVisibility(View.VISIBLE);
	  	  		txtInfo.setVisibility(View.VISIBLE);
	  	  		txtInfo.setText(App.getContext().getResources().getString(R.string.notfound));
	    			
	  	  		linearRebel.removeAllViews();
	  	  		linearEmpire.removeAllViews();
	  	  		linearScum.removeAllViews();
	  	  		linearUpgrade.removeAllViews();
	  	  		linearShip.removeAllViews();
	  	  		linearExpansions.removeAllViews();
	  	  		
	  	  		sepRebel.setVisibility(View.GONE);
	  	  		linearRebel.setVisibility(View.GONE);
	  	  		sepEmpire.setVisibility(View.GONE);
	  	  		linearEmpire.setVisibility(View.GONE);
	  	  		sepScum.setVisibility(View.GONE);
	  	  		linearScum.setVisibility(View.GONE);
	  	  		sepUpgrades.setVisibility(View.GONE);
	  	  		linearUpgrade.setVisibility(View.GONE);
	  	  		sepShips.setVisibility(View.GONE);
	  	  		linearShip.setVisibility(View.GONE);
	  	  		sepExpansions.setVisibility(View.GONE);
	  	  		linearExpansions.setVisibility(View.GONE);
		    } else {
		    	// Rebel section: one library row per pilot, with ship image, name, pilot skill and
		    	// cost.
		    	if (rebels.size() > 0) {
		    		for(int i=0; i<rebels.size(); i++) {     
		    			// Inflated without a parent, so the row gets its layout params from
		    			// linearRebel when it is added.
		    			View vi = inflater.inflate(R.layout.item_library, null);
		    			
			  	        ImageView imgShip 	= (ImageView) vi.findViewById(R.id.imgLibrary);
			  	        TextView txtShip 	= (TextView) vi.findViewById(R.id.txtLibrary);
			  	        TextView txtPS 		= (TextView) vi.findViewById(R.id.txtPS);
			  	        TextView txtCost	= (TextView) vi.findViewById(R.id.txtCost);
			  	        
			  	        // The image is picked from the pilot's ship value, not from the pilot id.
			  	        App.setShipImage(imgShip, rebels.get(i).getShip());	
			  	        
			  	        txtShip.setText(rebels.get(i).getName());
			  	        Spanned text;
			  	        
			  	        // The localized label is followed by the value in bold, so a pilot skill
			  	        // of 5 is shown as the label then a bold 5.
			  	        text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryPS) + "<b>" + Integer.toString(rebels.get(i).getPilotSkill()) + "</b>");
			  	        txtPS.setText(text);
			    		    
			  	        text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryCost) + "<b>" + Integer.toString(rebels.get(i).getPoints()) + "</b>");
			  	        txtCost.setText(text);
			  	        
			  	        // The pilot id is stored as the view id, which is how the shared click
			  	        // handler knows which pilot was tapped without keeping the loop index.
			  	        vi.setId(rebels.get(i).getID());    	        
			  	        
				        vi.setOnClickListener(new OnClickListener() { 
							public void onClick(View v) { 
								// Faction code 2 is sent back, the same code used to fetch this
								// list.
								searchListener.onPilotCardSelected(2, v.getId());
							} 
					    });
				        
				        linearRebel.addView(vi);
		    		}
		    		
		    		// Separator and container are shown together, so a section never shows a
		    		// heading without rows.
		    		sepRebel.setVisibility(View.VISIBLE);
					linearRebel.setVisibility(View.VISIBLE);
					
		    	} else {
					// An empty section is hidden along with its heading and emptied.
					sepRebel.setVisibility(View.GONE);
					linearRebel.setVisibility(View.GONE);
					linearRebel.removeAllViews();
		    	}
		    	
		    	// Empire section, built the same way as the rebel one, with faction code 1 on tap.
		    	if (empire.size() > 0) {
		    		for(int i=0; i<empire.size(); i++) {        
		    			View vi = inflater.inflate(R.layout.item_library, null);
		    			
			  	        ImageView imgShip 	= (ImageView) vi.findViewById(R.id.imgLibrary);
			  	        TextView txtShip 	= (TextView) vi.findViewById(R.id.txtLibrary);
			  	        TextView txtPS 		= (TextView) vi.findViewById(R.id.txtPS);
			  	        TextView txtCost	= (TextView) vi.findViewById(R.id.txtCost);
			  	        
			  	        App.setShipImage(imgShip, empire.get(i).getShip());
			  	        
			  	        txtShip.setText(empire.get(i).getName());
			  	        Spanned text;
			  	        
			  	        text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryPS) + "<b>" + Integer.toString(empire.get(i).getPilotSkill()) + "</b>");
			  	        txtPS.setText(text);
			    		    
			  	        text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryCost) + "<b>" + Integer.toString(empire.get(i).getPoints()) + "</b>");
			  	        txtCost.setText(text);
			  	        
			  	        vi.setId(empire.get(i).getID());    	        
			  	        
				        vi.setOnClickListener(new OnClickListener() { 
							public void onClick(View v) { 
								// Faction code 1, matching the searchPilot call that filled this
								// list.
								searchListener.onPilotCardSelected(1, v.getId());
							} 
					    });	
				        
				        linearEmpire.addView(vi);
		    		}  
		    		
		    		sepEmpire.setVisibility(View.VISIBLE);
					linearEmpire.setVisibility(View.VISIBLE);
					
		    	} else {
					sepEmpire.setVisibility(View.GONE);
					linearEmpire.setVisibility(View.GONE);
					linearEmpire.removeAllViews();
		    	}
		    	
		    	// Scum section, built the same way, with faction code 3 on tap.
		    	if (scum.size() > 0) {
		    		for(int i=0; i<scum.size(); i++) {        
		    			View vi = inflater.inflate(R.layout.item_library, null);
		    			
			  	        ImageView imgShip 	= (ImageView) vi.findViewById(R.id.imgLibrary);
			  	        TextView txtShip 	= (TextView) vi.findViewById(R.id.txtLibrary);
			  	        TextView txtPS 		= (TextView) vi.findViewById(R.id.txtPS);
			  	        TextView txtCost	= (TextView) vi.findViewById(R.id.txtCost);
			  	        
			  	        App.setShipImage(imgShip, scum.get(i).getShip());  		
			  	        
			  	        txtShip.setText(scum.get(i).getName());
			  	        Spanned text;
			  	        
			  	        text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryPS) + "<b>" + Integer.toString(scum.get(i).getPilotSkill()) + "</b>");
			  	        txtPS.setText(text);
			    		    
			  	        text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryCost) + "<b>" + Integer.toString(scum.get(i).getPoints()) + "</b>");
			  	        txtCost.setText(text);
			  	        
			  	        vi.setId(scum.get(i).getID());    	        
			  	       
				        vi.setOnClickListener(new OnClickListener() { 
							public void onClick(View v) { 
								// Faction code 3, matching the searchPilot call that filled this
								// list.
								searchListener.onPilotCardSelected(3, v.getId());
							} 
					    });	
				        
				        linearScum.addView(vi);
		    		}      	
		    		
		    		sepScum.setVisibility(View.VISIBLE);
					linearScum.setVisibility(View.VISIBLE);
					
		    	} else {
					sepScum.setVisibility(View.GONE);
					linearScum.setVisibility(View.GONE);
					linearScum.removeAllViews();
		    	}
		    	
		    	// Upgrade section: uses a different row layout, showing the type icon, name, cost,
		    	// a count from App.checkEffective and the expansions the card comes in.
		    	if (upgrades.size() > 0) {
		    		for(int i=0; i<upgrades.size(); i++) {              	
		    			View vi = inflater.inflate(R.layout.item_upgrade, null);
		    			
		    			ImageView imgUpgrade = (ImageView) vi.findViewById(R.id.imgUpgrade);
			  			TextView txtUpgrade = (TextView) vi.findViewById(R.id.txtUpgrade);
			  			TextView txtCost = (TextView) vi.findViewById(R.id.txtUpgradeCost);
			  			TextView txtCopies = (TextView) vi.findViewById(R.id.txtUpgradeCopies);
			  			TextView txtCollection = (TextView) vi.findViewById(R.id.txtUpgradeCollection);
			  			TextView txtWave = (TextView) vi.findViewById(R.id.txtUpgradeWaves);
			  			
			  			// The copies field in this row layout is not used by search results and
			  			// stays hidden.
			  			txtCopies.setVisibility(View.GONE);
			  			// Shows the localized label followed by the number App.checkEffective
			  			// returns for this card id with 0 as the second argument.
			  			txtCollection.setText(App.getContext().getText(R.string.shipsHave) + " " + Integer.toString(App.checkEffective(upgrades.get(i).getID(), 0)));
			  			  			
			  			// Reset before the loop appends to it, since the loop builds the text from
			  			// the current contents.
			  			txtWave.setText("");
			  			
			  			// Expansions for this card, joined into one line: two expansions A and B
			  			// give "A / B / " before the trim below.
			  			ArrayList<Expansion> expansions = App.getAllExpansions(upgrades.get(i).getID(), 0);
			  			
			  			for (int j = 0; j < expansions.size(); j++) {
			  				txtWave.setText(txtWave.getText() + expansions.get(j).getName() + " / ");
			  			}
			  			
			  			// Drops the trailing three characters " / " left by the loop above, so "A
			  			// / B / " becomes "A / B". An upgrade with no expansion keeps the empty text.
			  			if (txtWave.getText().length() != 0)
			  				txtWave.setText(txtWave.getText().toString().substring(0, txtWave.getText().toString().length() - 3));
			  			
			  			// The icon is picked by upgrade type code 1 to 17; any other code falls
			  			// back to the same icon as code 1.
			  			switch (upgrades.get(i).getType()) {
			  	        case 1: //ept
			  	        	imgUpgrade.setImageResource(R.drawable.up_ept);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 2: //torpedoes
			  	        	imgUpgrade.setImageResource(R.drawable.up_torpedoes);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 3: //Missiles
			  	        	imgUpgrade.setImageResource(R.drawable.up_missiles);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 4: //cannon
			  	        	imgUpgrade.setImageResource(R.drawable.up_cannon);	
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 5: //turret
			  	        	imgUpgrade.setImageResource(R.drawable.up_turret);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 6: //bomb
			  	        	imgUpgrade.setImageResource(R.drawable.up_bombs);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 7: //system
			  	        	imgUpgrade.setImageResource(R.drawable.up_system);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 8: //astromech
			  	        	imgUpgrade.setImageResource(R.drawable.up_astromech);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 9: //modification
			  	        	imgUpgrade.setImageResource(R.drawable.up_modification);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 10: //crew
			  	        	imgUpgrade.setImageResource(R.drawable.up_crew);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 11: //title
			  	        	imgUpgrade.setImageResource(R.drawable.up_title);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        case 12: //team
			  	        	imgUpgrade.setImageResource(R.drawable.up_team);
			  	        	vi.setId(upgrades.get(i).getID());
			  	            break;
			  			case 13: //cargo
			  	            imgUpgrade.setImageResource(R.drawable.up_cargo);
			  	            vi.setId(upgrades.get(i).getID());
			  	            break;
			  			case 14: //Hardpoint
			  				imgUpgrade.setImageResource(R.drawable.up_hardpoint);
			  	            vi.setId(upgrades.get(i).getID());
			  	            break;
			  			case 15: //Illicits
			  				imgUpgrade.setImageResource(R.drawable.up_illicits);
			  	            vi.setId(upgrades.get(i).getID());
			  	            break;
			  			case 16: //Salvaged Astromech
			  				imgUpgrade.setImageResource(R.drawable.up_salvagedastromech);
			  	            vi.setId(upgrades.get(i).getID());
			  	            break;
			  			case 17: //tech
			  				imgUpgrade.setImageResource(R.drawable.up_tech);
			  	            vi.setId(upgrades.get(i).getID());
			  	            break;
			  	        default: 
			  	        	imgUpgrade.setImageResource(R.drawable.up_ept);
			  	        	vi.setId(upgrades.get(i).getID());
			  	        	break;
			  			}
			  			
			  			// The name and cost are filled after the icon; the cost uses the same
			  			// bold-value format as the pilot rows.
			  			txtUpgrade.setText(upgrades.get(i).getName());
					    
			  			Spanned text;		
					    text = Html.fromHtml(App.getContext().getResources().getString(R.string.libraryCost) + "<b>" + Integer.toString(upgrades.get(i).getPoints()) + "</b>");
					    txtCost.setText(text);
					    
					    // The card id becomes the view id, which the click handler reads back.
					    vi.setId(upgrades.get(i).getID());    	        
				        
				        vi.setOnClickListener(new OnClickListener() { 
							public void onClick(View v) { 
								// Upgrades have no faction code, so only the card id is sent.
								searchListener.onUpgradeCardSelected(v.getId());
								//Upgrade seleccionada listener.
							} 
					    });		
				        
				        linearUpgrade.addView(vi);
		    		}
		    		
		    		// Shown only when at least one upgrade matched.
		    		sepUpgrades.setVisibility(View.VISIBLE);
					linearUpgrade.setVisibility(View.VISIBLE);
					
		    	} else {
					sepUpgrades.setVisibility(View.GONE);
					linearUpgrade.setVisibility(View.GONE);
					linearUpgrade.removeAllViews();
		    	}
		    	
		    	// Ship section: reuses the pilot row layout, with the ship id for the image and as
		    	// the view id.
		    	if (ships.size() > 0) {
		    		for(int i=0; i<ships.size(); i++) {        
		    			View vi = inflater.inflate(R.layout.item_library, null);
		    			
			  	        ImageView imgShip 	= (ImageView) vi.findViewById(R.id.imgLibrary);
			  	        TextView txtShip 	= (TextView) vi.findViewById(R.id.txtLibrary);
			  	        TextView txtPS 		= (TextView) vi.findViewById(R.id.txtPS);
			  	        TextView txtCost	= (TextView) vi.findViewById(R.id.txtCost);
			  	        
			  	        App.setShipImage(imgShip, ships.get(i).get_ID());	
			  	        
			  	        txtShip.setText(ships.get(i).getName());
			  	        Spanned text;
			  	        
			  	        // Pilot skill and cost have no meaning for a ship, so both fields of the
			  	        // shared layout are emptied.
			  	        text = Html.fromHtml("");
			  	        txtPS.setText(text);
			    		    
			  	        text = Html.fromHtml("");
			  	        txtCost.setText(text);
			  	        
			  	        vi.setId(ships.get(i).get_ID());    	        
			  	        
				        vi.setOnClickListener(new OnClickListener() { 
							public void onClick(View v) { 
								// A ship row does not know its faction, so it is looked up from
								// the ship id at tap time through App.getShipFaction.
								searchListener.onShipSelected(App.getShipFaction(v.getId()), v.getId());
							} 
					    });
				        
				        linearShip.addView(vi);
		    		}
		    		
		    		// Shown only when at least one ship matched.
		    		sepShips.setVisibility(View.VISIBLE);
		    		linearShip.setVisibility(View.VISIBLE);
					
		    	} else {
					sepShips.setVisibility(View.GONE);
					linearShip.setVisibility(View.GONE);
					linearShip.removeAllViews();
		    	}
		    	
		    	// Expansion section: each row shows a cover image, the name and the wave text.
		    	if (exp.size() > 0) { 
		    		for(int i=0; i<exp.size(); i++) {
		    			View vi = inflater.inflate(R.layout.item_expansion, null);

			  	        ImageView imgExp 	= (ImageView) vi.findViewById(R.id.imgExpansion);
			  	        TextView txtExp 	= (TextView) vi.findViewById(R.id.txtExpansion);
			  	        // The wave text goes into the view with id txtCopies in the expansion row
			  	        // layout.
			  	        TextView txtWave 	= (TextView) vi.findViewById(R.id.txtCopies);
			  	        
			  	        // The cover is picked by expansion id 1 to 56. Every known id makes the
			  	        // image visible again, and any other id hides it with INVISIBLE, which
			  	        // keeps its space so names stay aligned.
			  	        switch (exp.get(i).getId()) {
				        case 1: //core
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_core);
				            break;
				        case 2: //Advanced
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_advanced);
				            break;
				        case 3: //Fighter
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_fighter);
				            break;
				        case 4: //X-Wing
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_xwing);
				            break;
				        case 5: //Y-Wing
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_ywing);
				            break;
				        case 6: //A-Wing
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_awing);
				            break;
				        case 7: //YT-1300
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_yt1300);
				            break;
				        case 8: //Slave I
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_slave);
				            break;
				        case 9: //TIE Interceptor
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_interceptor);
				            break;
				        case 10: //B-Wing
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_bwing);
				            break;
				        case 11: //HWK-290
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_hwk);
				            break;
				        case 12: //Lambda-class shuttle
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_lambda);
				            break;
				        case 13: //TIE Bomber
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_bomber);
				            break;
				        case 14: //E-Wing
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_ewing);
				            break;
				        case 15: //TIE Defender
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_defender);
				            break;
				        case 16: //TIE Phantom
				            imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_phantom);
				            break;
				        case 17: //Z-95 Headhunter
					        imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_z95);
					        break;
					    case 18: //VT-49
					    	imgExp.setVisibility(View.VISIBLE);
					    	imgExp.setImageResource(R.drawable.exp_decimator);
					        break;
					    case 19: //YT-2400
					    	imgExp.setVisibility(View.VISIBLE);
					    	imgExp.setImageResource(R.drawable.exp_yt2400);
					        break;
					    case 20: //Aggressor
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_agressor);
					        break;
					    case 21: //M3-A Interceptor
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_m3a);
					        break;
					    case 22: //Most Wanted
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_mostwanted);
					        break;
					    case 23: //StarViper
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_starviper);
					        break;
					    case 24: //Imperial Aces
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_imperialaces);
					        break;
					    case 25: //Rebel Aces
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_rebelaces);
					        break;
					    case 26: //Transport Expansion
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_transport);
					        break;
						case 27: //Tantive IV
							imgExp.setVisibility(View.VISIBLE);
						    imgExp.setImageResource(R.drawable.exp_tantive);
						    break;
				        case 28: //Imperial Raider
			        		imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_imperialraider);
					        break;
					    case 29: //K-Wing
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_kwing);
					        break;
					    case 30: //TIE Punisher
					    	imgExp.setVisibility(View.VISIBLE);
					    	imgExp.setImageResource(R.drawable.exp_punisher);
					        break;
				        case 31: //Kihraxz Fighter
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
					    case 34: //TIE Advanced Prototype
				        	imgExp.setVisibility(View.VISIBLE);
				            imgExp.setImageResource(R.drawable.exp_inquisitor);
				            break;
					    case 35: //Mist Hunter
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
					    case 39: //X-Wing T-70 Expansion Pack
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_xwingt70);
					        break;
					    case 40: //TIE/FO Fighter
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_tiefofighter);
					        break;
					    case 41: //Imperial veterans Expansion Pack
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_imperialveterans);
					        break;
					    case 42:
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_heroesoftheresistance);
					        break;
					    case 43: //ARC-170 Expansion Pack
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_arc170);
					        break;
					    case 44: //TIE/sf Fighter Expansion Pack
					    	imgExp.setVisibility(View.VISIBLE);
					        imgExp.setImageResource(R.drawable.exp_tiesffighter);
					        break;
				        case 45: //Protectorate Starfighter
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_protectorate);
				        	break;
				        case 46: //Shadowcaster
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_shadowcaster);
				        	break;
				        case 47: //Sabine's TIE Fighter
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_sabinestiefighter);
				        	break;
				        case 48: //Y-Class Shuttle
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_upsilonclassshuttle);
				        	break;
				        case 49: //Quadjumper
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_quadjumper);
				        	break;
				        case 50: //U-Wing
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_uwing);
				        	break;
				        case 51: //TIE Striker
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_tiestriker);
				        	break;
				        case 52: //C-ROC Cruiser
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_croccruiser);
				        	break;
				        case 53: //Auzit-ck Gunship
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_auzituckgunship);
				        	break;
				        case 54: //Scurrg H-6 Bomber
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_scurrgh6bomber);
				        	break;
				        case 55: //TIE Aggressor
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_tieaggressor);
				        	break;
				        case 56: //Guns-For-Hire
				        	imgExp.setVisibility(View.VISIBLE);
				        	imgExp.setImageResource(R.drawable.exp_gunsforhire);
				        	break;
					    default: 
					    	imgExp.setVisibility(View.INVISIBLE);
					        break;
				        }
			  	        
			  	        txtExp.setText(exp.get(i).getName()); 
			  	        txtWave.setText(exp.get(i).getWave());

			  	        // The expansion id is stored as the view id for the click handler.
			  	        vi.setId(exp.get(i).getId());    	        
			  	        
				        vi.setOnClickListener(new OnClickListener() { 
							public void onClick(View v) { 
								// Expansions are reported through onWaveSelected, with the
								// expansion id.
								searchListener.onWaveSelected(v.getId());
							} 
					    });		        
					        
				        linearExpansions.addView(vi);
		  	        }
		    		
		    		// Shown only when at least one expansion matched.
		    		sepExpansions.setVisibility(View.VISIBLE);
		    		linearExpansions.setVisibility(View.VISIBLE);
		    	} else {
					sepExpansions.setVisibility(View.GONE);
					linearExpansions.setVisibility(View.GONE);
					linearExpansions.removeAllViews();
		    	}
		    }
		} else {
			// Too short a query shows the search tip, which differs from the start tip set in
			// onCreateView, and discards every result from a previous search.
			imgInfo.setVisibility(View.VISIBLE);
			txtInfo.setVisibility(View.VISIBLE);
  	  		txtInfo.setText(App.getContext().getResources().getString(R.string.tipsearch));

			// The lists, rows and sections are cleared so that earlier results do not stay on
			// screen under the tip.
			ships.clear();
			empire.clear();
		    rebels.clear();
		    scum.clear();
		    upgrades.clear();
		    exp.clear();

		    linearRebel.removeAllViews();
	  	  	linearEmpire.removeAllViews();
	  	  	linearScum.removeAllViews();
	  	  	linearUpgrade.removeAllViews();
	  	  	linearShip.removeAllViews();
	  	  	linearExpansions.removeAllViews();
	  	  	  
			sepRebel.setVisibility(View.GONE);
			linearRebel.setVisibility(View.GONE);
			sepEmpire.setVisibility(View.GONE);
			linearEmpire.setVisibility(View.GONE);
			sepScum.setVisibility(View.GONE);
			linearScum.setVisibility(View.GONE);
			sepUpgrades.setVisibility(View.GONE);
			linearUpgrade.setVisibility(View.GONE);
			sepShips.setVisibility(View.GONE);
			linearShip.setVisibility(View.GONE);
			sepExpansions.setVisibility(View.GONE);
			linearExpansions.setVisibility(View.GONE);
		}
	}
}
