/*
 * Feeds a navigation menu shown as an expandable list: the parent list supplies one header title
 * per group, and the children list supplies, per group, the rows shown under that header. Groups 0
 * to 9 get an icon header and no child binding, groups 10 to 12 list Ship objects, group 13 lists
 * upgrade names as strings and group 14 lists Expansion objects, so both lists must be built in
 * that order and with those element types. Each bound child row stores an id in its own view id
 * and reports taps to the FragmentMenu.SwitchFragment listener given at construction; ship rows
 * also open a maneuver dial dialog. Owned-copy counts come from the "collection" shared
 * preferences and appear only once that file holds an "initialized" key, while the app's language
 * preference picks the upgrade row order and the card image folders.
 */
package es.alnerio.squadronbuilder.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentMenu;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Ship;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate group headers and as the Dialog context for every dialog built here, while
	 * child rows are inflated through App.getContext() instead.
	 */
	private Context _context;
	/**
	 * Header titles, one per group; its size is the group count, and its indexes line up with the
	 * outer list of children.
	 */
	private List<String> parent;
	/**
	 * Per-group child lists indexed by the same group position as parent. The element type each
	 * inner list must hold depends on the group (see getChildView), and a group with no rows still
	 * needs an empty inner list because getChildrenCount calls size() on it.
	 */
	private ArrayList<ArrayList<Object>> children;
	/**
	 * Called from the click handlers attached in getChildView, so it has to be set before any
	 * child row is tapped.
	 */
	private FragmentMenu.SwitchFragment switchListener;
	/**
	 * Shared preferences file with the owned-copy data: the key "initialized" marks it as set up,
	 * and each expansion id written as a decimal string keys that expansion's owned count.
	 */
	public static final String PREFS_NAME = "collection";


	/**
	 * Keeps the given lists by reference, so later edits to them reach the screen when the list
	 * view asks the adapter again, for example after notifyDataSetChanged.
	 */
	public MenuExpandableAdapter(Context context, List<String> parent,
			ArrayList<ArrayList<Object>> children, FragmentMenu.SwitchFragment _switchListener) {
		this._context = context;
		this.parent = parent;
		this.children = children;
		switchListener = _switchListener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the raw element, a Ship, String or Expansion depending on the group; an
		// out-of-range position throws from List.get.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the child position, unique inside one group but repeated across groups,
		// which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// convertView is a row handed back for reuse and may last have shown a child of another
		// group, so each of the five group branches below sets the visibility of every sub-view it
		// relies on instead of trusting what the recycled row still shows.
		View rowView = convertView;
		ViewHolder v;
		// Opened on every bind; mode 0 is Context.MODE_PRIVATE. Here only its "initialized" key
		// and, for expansions, the per-id counts are read.
		SharedPreferences collectionFile = App.getContext().getSharedPreferences(PREFS_NAME, 0);
		
		// First use of this row: inflate item_ship and cache its sub-views in a ViewHolder stored
		// as the tag, so later binds of the same row skip the findViewById lookups.
		if(rowView == null){
			
			LayoutInflater vi = (LayoutInflater) App.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 rowView = vi.inflate(R.layout.item_ship, null);
			 
			v = new ViewHolder();
			v.imgShip             = (ImageView)rowView.findViewById(R.id.imgShip);
			v.txtShip             = (TextView)rowView.findViewById(R.id.txtShip);
			v.txtCopies             = (TextView)rowView.findViewById(R.id.txtCopies);
			v.txtWaves 			  = (TextView)rowView.findViewById(R.id.txtWaves);
			v.dial                = (ImageView)rowView.findViewById(R.id.imgMovement);
			v.txtRecount          = (TextView)rowView.findViewById(R.id.txtRecount);
			v.txtRecountMissed    = (TextView)rowView.findViewById(R.id.txtRecountMissed);
			v.txtRecountSpoilers  = (TextView)rowView.findViewById(R.id.txtRecountSpoilers);	
			// These positions are written only here, when the row is inflated, and are not
			// refreshed when the row is rebound to another child.
			v.groupPosition 	  = groupPosition;
			v.childPosition 	  = childPosition;

			rowView.setTag(v);
		}		
		else{
			// Reused row: its tag is the ViewHolder set when it was inflated above.
			v = (ViewHolder)rowView.getTag();
		}
	
		// The group position decides what kind of object the child list holds and how the row is
		// laid out; a group with no case here gets the row back unchanged.
		switch (groupPosition) {
			//SCUM ships
			case 12:   
				Ship scum = new Ship();
				// Group 12 must hold Ship objects; any other element type throws
				// ClassCastException at this cast.
				scum = (Ship) children.get(groupPosition).get(childPosition);
				// Ship rows show the image and dial and hide the wave label and the three recount
				// labels that upgrade or expansion rows may have left visible.
				v.txtWaves.setVisibility(View.GONE);  
				v.imgShip.setVisibility(View.VISIBLE);
				v.txtRecount.setVisibility(View.GONE);  
    			v.txtRecountMissed.setVisibility(View.GONE);  
    			v.txtRecountSpoilers.setVisibility(View.GONE);  
    		    v.txtShip.setText(scum.getName());  
    		    // The copy count is shown only after the collection file has been initialized;
    		    // before that the label is hidden rather than left with text from an earlier bind.
    		    if (collectionFile.contains("initialized")){ 
    		    	int collectionCount = App.checkShips(scum.get_ID());
    			    v.txtCopies.setVisibility(View.VISIBLE);  
    			    // The label is the shipsHave string with the count appended directly, so a
    			    // count of 2 adds "2" with no separator inserted here.
    			    v.txtCopies.setText(App.getContext().getString(R.string.shipsHave)+collectionCount);  
    	        } else { 
    	        	v.txtCopies.setVisibility(View.GONE); 
    	        }
    		    
    		    //Scum ships image
				switch (scum.get_ID()) {
		            case 21:
		            	v.imgShip.setImageResource(R.drawable.nave_ig2000);
		            	break;
		            case 22:
		            	v.imgShip.setImageResource(R.drawable.nave_m3a);
		            	break;
		            case 23:
		            	v.imgShip.setImageResource(R.drawable.nave_starviper);
		            	break;
		            case 24:
		            	v.imgShip.setImageResource(R.drawable.nave_z95scum);
		            	break;
		            case 25:
		            	v.imgShip.setImageResource(R.drawable.nave_firespray31);
		            	break;
		            case 26:
		            	v.imgShip.setImageResource(R.drawable.nave_ywing);
		            	break;
		            case 27:
		            	v.imgShip.setImageResource(R.drawable.nave_hwk);
		            	break;
		            case 31:
		            	v.imgShip.setImageResource(R.drawable.nave_kihraxz);
		            	break;
		            case 32:
		            	v.imgShip.setImageResource(R.drawable.nave_yv666);
		            	break;
		            case 34:
		            	v.imgShip.setImageResource(R.drawable.nave_jumpmaster5000);
		            	break;
		            case 36:
		            	v.imgShip.setImageResource(R.drawable.nave_g1astarfighter);
		            	break;
		            case 43:
		            	v.imgShip.setImageResource(R.drawable.nave_protectorate);
		            	break;
		            case 44:
		            	v.imgShip.setImageResource(R.drawable.nave_shadowcaster);
		            	break;
		            case 46:
		            	v.imgShip.setImageResource(R.drawable.nave_quadjumper);
		            	break;
		            case 50:
		            	v.imgShip.setImageResource(R.drawable.nave_croccruiser);
		            	break;
		            case 52:
		            	v.imgShip.setImageResource(R.drawable.nave_scurrgh6bomber);
		            	break;
		            default:
		            	v.imgShip.setImageResource(R.drawable.nave_firespray31);
		            	break;	
		            
				}  	
		    		    
	  		    // The ship id is stored as the row's view id so the listener can read it back from
	  		    // the clicked view instead of holding the Ship object.
	  		    rowView.setId(scum.get_ID()); 
		        // A new listener is attached on every bind, replacing the one from the child this
		        // row showed before. Group 12 rows pass 3 as the first argument, followed by the
		        // ship id.
		        rowView.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		            	switchListener.onShipSelected(3,v.getId());	
		            }
		        });
		        
		        // The dial icon carries the same ship id, read back on click to choose which
		        // maneuver card the dialog loads.
		        v.dial.setId(scum.get_ID()); 
			    v.dial.setVisibility(View.VISIBLE);  
		        v.dial.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View dialView) {
		        		showManeuverDial(dialView.getId());
		        	}
		        });    		
			break;
			
			//Empire ships
			case 11: 
				Ship empire = new Ship();
				// Group 11 runs the same steps as group 12 with its own id-to-image table and its
				// own default picture.
				empire = (Ship) children.get(groupPosition).get(childPosition);    	
				
				v.txtWaves.setVisibility(View.GONE);
				v.imgShip.setVisibility(View.VISIBLE);
				v.txtRecount.setVisibility(View.GONE);  
		    	v.txtRecountMissed.setVisibility(View.GONE); 
	    		v.txtRecountSpoilers.setVisibility(View.GONE); 
				v.txtShip.setText(empire.getName());  
				if (collectionFile.contains("initialized")){ 
					int collectionCount = App.checkShips(empire.get_ID());
				    v.txtCopies.setVisibility(View.VISIBLE);  
					v.txtCopies.setText(App.getContext().getString(R.string.shipsHave)+collectionCount);  
				} else { 
					v.txtCopies.setVisibility(View.GONE); 
				}
	    		
	            //Empire ships image
				switch (empire.get_ID()) {
		            case 1:
		            	v.imgShip.setImageResource(R.drawable.nave_cazatie);
		            	break;
		            case 2:
		            	v.imgShip.setImageResource(R.drawable.nave_interceptortie);
		            	break;
		            case 3:
		            	v.imgShip.setImageResource(R.drawable.nave_advanced);
		            	break;
		            case 4:
		            	v.imgShip.setImageResource(R.drawable.nave_firespray31);
		            	break;
		            case 5:
		            	v.imgShip.setImageResource(R.drawable.nave_tiebomber);
		            	break;
		            case 6:
		            	v.imgShip.setImageResource(R.drawable.nave_lambda);
		            	break;
		            case 13:
		            	v.imgShip.setImageResource(R.drawable.nave_tiedefender);
		            	break;
		            case 14:
		            	v.imgShip.setImageResource(R.drawable.nave_tiephantom);
		            	break;
		            case 19:
		            	v.imgShip.setImageResource(R.drawable.nave_decimator);
		            	break;
		            case 28:
		            	v.imgShip.setImageResource(R.drawable.nave_raider);
		            	break;
		            case 30:
		            	v.imgShip.setImageResource(R.drawable.nave_tiepunisher);
		            	break;
		            case 33:
		            	v.imgShip.setImageResource(R.drawable.nave_tieadvancedp);
		            	break;
		            case 37:
		            	v.imgShip.setImageResource(R.drawable.nave_imperialac);
		            	break;
		            case 39:
		            	v.imgShip.setImageResource(R.drawable.nave_tiefofighter);
		            	break;
		            case 42:
		            	v.imgShip.setImageResource(R.drawable.nave_tiesffighter);
		            	break;
		            case 45:
		            	v.imgShip.setImageResource(R.drawable.nave_upsilonclassshuttle);
		            	break;
		            case 49:
		            	v.imgShip.setImageResource(R.drawable.nave_tiestriker);
		            	break;
		            case 53:
		            	v.imgShip.setImageResource(R.drawable.nave_tieaggressor);
		            	break;
		            default:
		            	v.imgShip.setImageResource(R.drawable.nave_cazatie);
		            	break;	           
				}  	

				// Same id-on-view scheme as group 12, so the click handler needs nothing but the
				// tapped view.
				rowView.setId(empire.get_ID());
		        rowView.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		            	// Group 11 rows pass 1 as the first argument.
		            	switchListener.onShipSelected(1,v.getId());			    		            	
		            }
		        });
		        
		        v.dial.setId(empire.get_ID()); 
				v.dial.setVisibility(View.VISIBLE);  
		        v.dial.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View dialView) {
		            	showManeuverDial(dialView.getId());
		            }
		        });
			break;
			//Rebel ships
			case 10:  
				Ship rebel = new Ship();
				// Group 10 repeats the same steps with its own image table and default picture.
				rebel = (Ship) children.get(groupPosition).get(childPosition);  	
				v.txtWaves.setVisibility(View.GONE);
				v.imgShip.setVisibility(View.VISIBLE);
				v.txtRecount.setVisibility(View.GONE);  
		    	v.txtRecountMissed.setVisibility(View.GONE); 
	    		v.txtRecountSpoilers.setVisibility(View.GONE); 
				v.txtShip.setText(rebel.getName());  
				if (collectionFile.contains("initialized")){ 
					int collectionCount = App.checkShips(rebel.get_ID());
				    v.txtCopies.setVisibility(View.VISIBLE);  
					v.txtCopies.setText(App.getContext().getString(R.string.shipsHave)+collectionCount);  
				} else { 
					v.txtCopies.setVisibility(View.GONE); 
				}
	    		
	            //Rebel ships image
				switch (rebel.get_ID()) {
		            case 7:
		            	v.imgShip.setImageResource(R.drawable.nave_xwing);
		            	break;
		            case 8:
		            	v.imgShip.setImageResource(R.drawable.nave_ywing);
		            	break;
		            case 9:
		            	v.imgShip.setImageResource(R.drawable.nave_awing);
		            	break;
		            case 10:
		            	v.imgShip.setImageResource(R.drawable.nave_yt1300);
		            	break;
		            case 11:
		            	v.imgShip.setImageResource(R.drawable.nave_bwing);
		            	break;
		            case 12:
		            	v.imgShip.setImageResource(R.drawable.nave_hwk);
		            	break;
		            case 15:
		            	v.imgShip.setImageResource(R.drawable.nave_ewing);
		            	break;
		            case 16:
		            	v.imgShip.setImageResource(R.drawable.nave_z95);
		            	break;
		            case 17:
		            	v.imgShip.setImageResource(R.drawable.nave_transport);
		            	break;
		            case 18:
		            	v.imgShip.setImageResource(R.drawable.nave_cr90);
		            	break;
		            case 20:
		            	v.imgShip.setImageResource(R.drawable.nave_yt2400);
		            	break;
		            case 29:
		            	v.imgShip.setImageResource(R.drawable.nave_kwing);
		            	break;
		            case 35:
		            	v.imgShip.setImageResource(R.drawable.nave_vcx100);
		            	break;
		            case 38:
		            	v.imgShip.setImageResource(R.drawable.nave_xwingt70);
		            	break;
		            case 40:
		            	v.imgShip.setImageResource(R.drawable.nave_attackshuttle);
		            	break;
		            case 41:
		            	v.imgShip.setImageResource(R.drawable.nave_arc170);
		            	break;
		            case 47:
		            	v.imgShip.setImageResource(R.drawable.nave_sabinestiefighter);
		            	break;
		            case 48:
		            	v.imgShip.setImageResource(R.drawable.nave_uwing);
		            	break;
		            case 51:
		            	v.imgShip.setImageResource(R.drawable.nave_auzituckgunship);
		            	break;
		            case 54:
		            	v.imgShip.setImageResource(R.drawable.nave_scurrgh6bomber);
		            	break;
		            default:
		            	v.imgShip.setImageResource(R.drawable.nave_xwing);
		            	break;	 	
				}  	    		    
	  		    rowView.setId(rebel.get_ID()); 
		        rowView.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		            	// Group 10 rows pass 2; the three ship groups differ only in this number,
		            	// their image table and their default picture.
		            	switchListener.onShipSelected(2,v.getId());	            	
		            }
		        });
		        
		        v.dial.setId(rebel.get_ID()); 
			    v.dial.setVisibility(View.VISIBLE);  
		        v.dial.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View dialView) {
		        		showManeuverDial(dialView.getId());
		        	}
		        });
			break;
			//Upgrades
			case 13:	
									
				// Group 13 holds plain strings, each shown directly as the row title.
				String upgrade = (String) children.get(groupPosition).get(childPosition);  
				// Upgrade rows hide the copy count and dial and show the recount label, which is
				// filled with a card count after the switch below.
				v.txtCopies.setVisibility(View.GONE);   
				v.txtWaves.setVisibility(View.GONE);
				v.imgShip.setVisibility(View.VISIBLE);
				v.txtRecount.setVisibility(View.VISIBLE);  
		    	v.txtRecountMissed.setVisibility(View.GONE);    
	    		v.txtRecountSpoilers.setVisibility(View.GONE); 
	    		v.dial.setVisibility(View.GONE);   	    		
    		    v.txtShip.setText(upgrade);       	 		    
    		    
    		   	// Reads the language preference with "0" as the default; only values starting with
    		   	// "es" or "ca" take the first table, and every other value, including the default,
    		   	// takes the second.
    		   	String idioma = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).getString("language", "0");
				if ( (idioma.startsWith("es")) || (idioma.startsWith("ca")) ) {
    				// childPosition + 1 turns the row's place in the list into an upgrade type id
    				// that is stored as the row's view id. The order differs per language: the
    				// second row (childPosition 1) is type 16 in this table but type 6 in the
    				// other, so the strings in group 13 must be ordered to match the selected
    				// table.
    				switch (childPosition+1) {
    				    case 1:	
    		 		    	v.imgShip.setImageResource(R.drawable.up_astromech);	
    		 		    	rowView.setId(8); 
    		    			break;
    		    		case 2:	
    		    			v.imgShip.setImageResource(R.drawable.up_salvagedastromech);	
    		 		    	rowView.setId(16); 
    		    			break;	
    		    		case 3:	  	
    		    			v.imgShip.setImageResource(R.drawable.up_bombs);		
    		 		    	rowView.setId(6); 
    		    			break;	
    		    		case 4:	   
    		    			v.imgShip.setImageResource(R.drawable.up_cannon);	
    		 		    	rowView.setId(4); 
    		    			break;
    		    		case 5:	
    		 		    	v.imgShip.setImageResource(R.drawable.up_cargo);	
    		 		    	rowView.setId(13); 
    		    			break;
    		    		case 6:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_team);	
    		 		    	rowView.setId(12); 
    		    			break;	
    		    		case 7:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_hardpoint);	
    		 		    	rowView.setId(14);		    			    			
    		    			break;	
    		    		case 8:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_illicits);	
    		 		    	rowView.setId(15); 
    		    			break;	
    		    		case 9:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_missiles);	
    		 		    	rowView.setId(3); 
    		    			break;	
    		    		case 10:	
    		 		    	v.imgShip.setImageResource(R.drawable.up_modification);	
    		 		    	rowView.setId(9);  				
    		    			break;						
    		    		case 11:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_system);	
    		 		    	rowView.setId(7);  
    		    			break;
    		    		case 12:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_ept);	
    		 		    	rowView.setId(1);  
    		    			break;	   
    					case 13:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_tech);	
    		 		    	rowView.setId(17);  
    					    break;	
    					case 14:	   
   		 		    		v.imgShip.setImageResource(R.drawable.up_title);	
   		 		    		rowView.setId(11);  
    		    			break;		
    		    		case 15:	
    		 		    	v.imgShip.setImageResource(R.drawable.up_torpedoes);	
    		 		    	rowView.setId(2);	 		    		
    		    			break;	     
    		    		case 16:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_turret);	
    		 		    	rowView.setId(5);
    		    			break;	
    		    		case 17:	   
    		 		    	v.imgShip.setImageResource(R.drawable.up_crew);	
    		 		    	rowView.setId(10);
    		    			break;	
    		    		// A position past 17 gets the default image but no setId call, so the row
    		    		// keeps whatever id it already carried, and both the count and the click
    		    		// below use that id.
    		    		default:
    		            	v.imgShip.setImageResource(R.drawable.up_ept);
    		            	break;
    		    		}
    		    	
    			} else {
    				// Second table: the same 17 type ids in a different row order.
    				switch (childPosition+1) {
	    			    case 1:	
			 		    	v.imgShip.setImageResource(R.drawable.up_astromech);	
			 		    	rowView.setId(8); 
			    			break;	
			    		case 2:	   
			    			v.imgShip.setImageResource(R.drawable.up_bombs);		
			 		    	rowView.setId(6);
			    			break;	
			    		case 3:	   
			    			v.imgShip.setImageResource(R.drawable.up_cannon);	
			 		    	rowView.setId(4); 
			    			break;	
			    		case 4:	
			    			v.imgShip.setImageResource(R.drawable.up_cargo);	
			 		    	rowView.setId(13); 
			    			break;
			    		case 5:	   
			    			v.imgShip.setImageResource(R.drawable.up_crew);	
			 		    	rowView.setId(10); 
			    			break;		
			    		case 6:	   
			    			v.imgShip.setImageResource(R.drawable.up_ept);	
			 		    	rowView.setId(1);  
	    		    			break;		    			
			    		case 7:	   
			    			v.imgShip.setImageResource(R.drawable.up_hardpoint);	
			 		    	rowView.setId(14);		    			    			
			    			break;	
			    		case 8:	   
			    			v.imgShip.setImageResource(R.drawable.up_illicits);	
			 		    	rowView.setId(15); 
			    			break;
			    		case 9:	   
			    			v.imgShip.setImageResource(R.drawable.up_missiles);	
			 		    	rowView.setId(3); 
			    			break;
			    		case 10:	   
			    			v.imgShip.setImageResource(R.drawable.up_modification);	
			 		    	rowView.setId(9);  
			    			break;
		    			case 11:	   
		    				v.imgShip.setImageResource(R.drawable.up_salvagedastromech);		
		    				rowView.setId(16);  
    		    			break;			    			
			    		case 12:	   
		 		    		v.imgShip.setImageResource(R.drawable.up_system);	
		 		    		rowView.setId(7); 
			    			break;
			    		case 13:	   
		 		    		v.imgShip.setImageResource(R.drawable.up_team);	
		 		    		rowView.setId(12); 
			    			break;
			    		case 14:	   
			 		    	v.imgShip.setImageResource(R.drawable.up_tech);	
			 		    	rowView.setId(17);  
	    		    		break;	  
			    		case 15:	   
		 		    		v.imgShip.setImageResource(R.drawable.up_title);	
		 		    		rowView.setId(11);  
		 		    		break;
			    		case 16:	
			    			v.imgShip.setImageResource(R.drawable.up_torpedoes);	
		    		 		rowView.setId(2);
			    			break;
			    		case 17:	   
		    		 		v.imgShip.setImageResource(R.drawable.up_turret);	
		    		 		rowView.setId(5);                  
			    			break;
			    		default:
		 		            v.imgShip.setImageResource(R.drawable.up_ept);  
			    			break;		    
	    		    	}  	
    			}
    			//Upgrade card count for this type
    			v.txtRecount.setText(Integer.toString(App.countUpgradeCardsByType(rowView.getId())));	    		    		    	
		        // The click reports only the type id; unlike ship rows, no first argument is
		        // passed.
		        rowView.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {			            	
		            	switchListener.onUpgradeSelected(v.getId());	            						
					}
		        });
			break;			

			//Expansions
			case 14:
				Expansion expansions = new Expansion();
				// Group 14 holds Expansion objects; any other type throws ClassCastException at
				// this cast.
				expansions = (Expansion) children.get(groupPosition).get(childPosition); 
	    		// Expansion rows hide the recount labels and dial and show the wave label in their
	    		// place.
	    		v.txtRecount.setVisibility(View.GONE);  
    			v.txtRecountMissed.setVisibility(View.GONE);   
	    		v.txtRecountSpoilers.setVisibility(View.GONE); 
	    		v.dial.setVisibility(View.GONE);  
	    		v.txtWaves.setVisibility(View.VISIBLE);
	    		v.txtWaves.setText(expansions.getWave()); 	
	    		if (collectionFile.contains("initialized")){ 
			    	v.txtCopies.setVisibility(View.VISIBLE);  
			    	// Unlike ship rows, the count is read straight from the collection file under
			    	// the expansion id written as a string, defaulting to 0; for example,
			    	// expansion id 7 reads key "7" and shows the shipsHave text followed by that
			    	// number.
			    	v.txtCopies.setText(App.getContext().getString(R.string.shipsHave)+Integer.toString(collectionFile.getInt(Integer.toString(expansions.getId()), 0)));   
		        } else { 
		        	v.txtCopies.setVisibility(View.GONE); 
		        }
	    		v.txtShip.setText(expansions.getName());
	    		// Each known id makes the image visible again, which matters because the default
	    		// case sets it INVISIBLE on a row that may be reused later.
	    		switch (expansions.getId()) {
	    		case 1:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_core);
	    			break;
	    		case 2:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_advanced);
	    			break;
	    		case 3:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_fighter);
	    			break;
	    		case 4:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_xwing);
	    			break;
	    		case 5:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_ywing);
	    			break;
	    		case 6:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_awing);
	    			break;
	    		case 7:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_yt1300);
	    			break;
	    		case 8:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_slave);
	    			break;
	    		case 9:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_interceptor);
	    			break;
	    		case 10:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_bwing);
	    			break;
	    		case 11:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_hwk);
	    			break;
	    		case 12:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_lambda);
	    			break;
	    		case 13:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_bomber);
	    			break;
	    		case 14:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_ewing);
	    			break;
	    		case 15:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_defender);
	    			break;
	    		case 16:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_phantom);
	    			break;
	    		case 17:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_z95);
	    			break;
	    		case 18:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_decimator);
	    			break;
	    		case 19:
	    			v.imgShip.setVisibility(View.VISIBLE);
	    			v.imgShip.setImageResource(R.drawable.exp_yt2400);
	    			break;
				case 20:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_agressor);
					break;
				case 21:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_m3a);
					break;
				case 22:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_mostwanted);
					break;
				case 23:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_starviper);
					break;
				case 24:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_imperialaces);
					break;
				case 25:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_rebelaces);
					break;
				case 26:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_transport);
					break;
				case 27:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_tantive);
					break;
				case 28:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_imperialraider);
					break;
				case 29:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_kwing);
					break;
				case 30:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_punisher);
					break;
				case 31:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_kihraxz);
					break;
				case 32:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_houndstooth);
					break;
				case 33:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_ghost);
					break;
				case 34:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_inquisitor);
					break;
				case 35:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_misthunter);
					break;
				case 36:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_punishingone);
					break;
				case 37:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_imperialac);
					break;
				case 38:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_core2);
					break;
				case 39:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_xwingt70);
					break;
				case 40:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_tiefofighter);
					break;
				case 41:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_imperialveterans);
					break;
				case 42:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_heroesoftheresistance);
					break;
				case 43:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_arc170);
					break;
				case 44:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_tiesffighter);
					break;
				case 45:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_protectorate);
					break;
				case 46:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_shadowcaster);
					break;
				case 47:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_sabinestiefighter);
					break;
				case 48:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_upsilonclassshuttle);
					break;
			    case 49:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_quadjumper);
					break;
			    case 50:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_uwing);
					break;
			    case 51:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_tiestriker);
					break;
			    case 52:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_croccruiser);
					break;
			    case 53:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_auzituckgunship);
					break;
			    case 54:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_scurrgh6bomber);
					break;
				case 55:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_tieaggressor);
					break;
				case 56:
					v.imgShip.setVisibility(View.VISIBLE);
					v.imgShip.setImageResource(R.drawable.exp_gunsforhire);
					break;
	    		default:
	    			// INVISIBLE rather than GONE keeps the image's space, so rows for unknown ids
	    			// keep the same layout as the others.
	    			v.imgShip.setVisibility(View.INVISIBLE);
					break;
	    		}
	    		// The row id is the expansion id, which is what onWaveSelected receives on click.
	    		rowView.setId(expansions.getId());
		        rowView.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	switchListener.onWaveSelected(v.getId());		            	
		            }
		        });
			break;		
			// Other groups bind nothing, so a reused row keeps whatever content it last showed.
			default:
				break;
	   }
		return rowView;
     }    

		@Override
		public int getChildrenCount(int groupPosition) {
			// Throws if children has no inner list at this index; an empty inner list just shows
			// nothing when the group is expanded.
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// The header list alone sets the group count, so children must hold at least as many
			// inner lists for getChildrenCount not to throw.
			return this.parent.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// The position is the group id, so ids change if headers are inserted or removed.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			// Same recycling scheme as the child rows, but with item_separator and
			// ViewHolderGroup, inflated through _context.
			View rowView = convertView;
			ViewHolderGroup v;
			
			if(rowView == null){
				LayoutInflater vi = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 rowView = vi.inflate(R.layout.item_separator, null);
				
				 v = new ViewHolderGroup();
				 v.imgSeparator       = (ImageView)rowView.findViewById(R.id.imgSep);
				 v.txtSeparator       = (TextView)rowView.findViewById(R.id.separator);
				 v.imgDisclosure      = (ImageView)rowView.findViewById(R.id.ic_disclosure);
				 v.groupPosition 	  = groupPosition;
	
				 rowView.setTag(v);
			}		
			else{
				v = (ViewHolderGroup)rowView.getTag();
			}
			// Hidden first so that every header starts with no indicator before the case below
			// decides.
			v.imgDisclosure.setVisibility(View.GONE);	

			//Disclosure section
			switch (groupPosition) {
				// Groups 0 to 9 are single menu items with an icon and no indicator; groups 10 to
				// 14, the ones with child rows bound in getChildView, show the disclosure
				// indicator.
				case 0:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_home);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
				case 1:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_search);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
				case 2:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_squads);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
				case 3:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_load);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;	
				case 4:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_import);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
                case 5:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_collection);
					 v.imgDisclosure.setVisibility(View.GONE);
                break;                 
				case 6:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_rules);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;				
				case 7:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_alarm);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
				case 8:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_settings);	
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
				case 9:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.ic_about);	
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
				case 10:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.logo_rebel);	
					 v.imgDisclosure.setVisibility(View.VISIBLE);
				break;
				case 11:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.logo_empire);	
					 v.imgDisclosure.setVisibility(View.VISIBLE);
				break;
				case 12:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.logo_scum);	
					 v.imgDisclosure.setVisibility(View.VISIBLE);
				break;
				case 13:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.up_ept);	
					 v.imgDisclosure.setVisibility(View.VISIBLE);
				break;
				case 14:
					 v.imgSeparator.setVisibility(View.VISIBLE);
					 v.imgSeparator.setImageResource(R.drawable.exp_core2);	
					 v.imgDisclosure.setVisibility(View.VISIBLE);
				break;
				default:
					 // Positions past 14 hide the icon as well as the indicator and show only the
					 // title.
					 v.imgSeparator.setVisibility(View.GONE);
					 v.imgDisclosure.setVisibility(View.GONE);
				break;
			}

			// this.parent is required here: inside this method the ViewGroup parameter named
			// parent hides the title list field.
			v.txtSeparator.setText(this.parent.get(groupPosition));
			// The group position becomes the header's view id.
			rowView.setId(groupPosition);

			return rowView;
		}
		
		//Pilot ability dialog
	    public void showAbility (String _pilotName, String _pilotAbility){ 
	    	// Builds a new dialog on each call and shows it with the pilot's name and formatted
	    	// ability text.
	    	final Dialog dialog = new Dialog(_context); 
	    	// requestWindowFeature has to run before setContentView; Android rejects a window
	    	// feature request once content has been added.
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.dialog_ability);
	    	// The transparent window background leaves only the drawing of the dialog_ability
	    	// layout itself visible.
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	       
	    	TextView txtAbilityPilotName = (TextView) dialog.findViewById(R.id.txtAbilityPilotName);
	        TextView txtAbilityDescription = (TextView) dialog.findViewById(R.id.txtAbilityDescription);
	        txtAbilityPilotName.setText(_pilotName);
	       
	        // App.formatAbility turns the raw ability text into a Spannable, set with
	        // BufferType.SPANNABLE so its spans stay in place.
	        Spannable s = App.formatAbility(_pilotAbility);    	   
	        txtAbilityDescription.setText(s, TextView.BufferType.SPANNABLE );
	       
	        // The typefaces come from the fields loaded when the adapter was constructed.
	        txtAbilityPilotName.setTypeface(fontTitle);
	        txtAbilityDescription.setTypeface(fontAbility);
	       
	        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	        // OK only dismisses; nothing is returned to the caller.
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    		public void onClick(View v) {
	    			dialog.dismiss();
	    		}
	    	});
	        
	        dialog.show(); 
	    }
	    
	    //Large maneuver dial
	    public void showManeuverDial (int shipId){ 
	    	// Each call builds a new dialog on the dialog_dial layout, with the same feature and
	    	// background steps as showAbility, and shows it only once a card image has loaded.
	    	final Dialog dialog = new Dialog(_context); 
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.dialog_dial);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    	
	        ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);	       
	        Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);	       
	        
	        //Set ship dial
	        String shipCanonical = App.getShipCanonical(shipId);
	        
	        // Maps the language preference to an asset folder: only "es" and "ca" prefixes give
	        // cards-es, and every other value, including "it" and the default "0", leaves
	        // cards-en.
	        String idioma = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).getString("language", "0");  
			String languageCard = "cards-en";
			if (idioma.startsWith("en")) languageCard = "cards-en";
			if (idioma.startsWith("de")) languageCard = "cards-en";
			if (idioma.startsWith("fr")) languageCard = "cards-en";
			if (idioma.startsWith("pt")) languageCard = "cards-en";
			if (idioma.startsWith("it")) languageCard = "cards-en";
			if (idioma.startsWith("ca")) languageCard = "cards-es";
			if (idioma.startsWith("es")) languageCard = "cards-es";
			String cardLanguage = languageCard;

			// The asset path is folder + "/maneuver/" + image name; for example, if
			// getShipCanonical returns C for ship 24 and Spanish is selected, the path is
			// cards-es/maneuver/Csv.jpg.
			String cardFormat =  "/"+"maneuver"+"/";				
	        String cardImage = shipCanonical;
	        
			// Ship ids 24 to 27 add "sv", id 54 adds "_rebel" and id 47 adds "sabine" to the
			// canonical name before ".jpg"; every other id uses the canonical name as it is.
			switch (shipId) {
				case 24:
					cardImage = cardImage + "sv";
					cardImage = cardImage + ".jpg";			
					break;
				case 25:
					cardImage = cardImage + "sv";
					cardImage = cardImage + ".jpg";			
					break;
				case 26:
					cardImage = cardImage + "sv";
					cardImage = cardImage + ".jpg";			
					break;
				case 27:
					cardImage = cardImage + "sv";
					cardImage = cardImage + ".jpg";			
					break;
				case 54:
					cardImage = cardImage + "_rebel";
					cardImage = cardImage + ".jpg";			
					break;
				case 47:
					cardImage = cardImage + "sabine";
					cardImage = cardImage + ".jpg";			
					break;
				default:
					cardImage = cardImage + ".jpg";			
			}	        
	        try {
	            imgManeuverCard.setVisibility(View.VISIBLE);
	            // dialog.show sits inside the try, so the dialog opens only when this load
	            // succeeds.
	            imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(cardLanguage + cardFormat + cardImage));
	            dialog.show(); 
	           
	        	} catch (IOException e1) {
               	// An IOException from the language folder leads to a retry in cards-en; when the
               	// folder already was cards-en, this retry loads the same path again.
               	try { 
               		cardLanguage = "cards-en";
	                imgManeuverCard.setVisibility(View.VISIBLE);
	                imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(cardLanguage + cardFormat + cardImage));
	                dialog.show(); 
	                
	               	} catch (IOException e) {	   
	               		// When neither folder yields the card, the image is hidden, a short toast
	               		// shows the nodial text and the dialog is never shown.
	               		imgManeuverCard.setVisibility(View.GONE);	
	               		Toast.makeText(App.getContext(), App.getContext().getString(R.string.nodial), Toast.LENGTH_SHORT).show();
	               	}  	
	        	} 	         	         	        
	        // Attached after show is called; taps are handled later on the UI thread, so the
	        // listener is in place before any can arrive.
	        closeButton.setOnClickListener(new View.OnClickListener() {
	        	@Override
	            public void onClick(View v) {
	        		dialog.dismiss();
	            }
	        });	     
	    } 
	    
	    //Large pilot card
	    public void showPilotCard (String pilotCanonical, int factionId){ 
	    	// Shows a pilot card in the same dialog_dial layout, using its maneuver image view to
	    	// hold the card.
	    	final Dialog dialog = new Dialog(_context); 
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.dialog_dial);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    	
	        ImageView imgPilotCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);	       
	        Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);	       
	        
	        //Set pilot card
	        String facCanonical = App.getFactionCanonical(factionId);
	        
	        // Same language mapping as the maneuver dial, except that an "it" prefix here selects
	        // cards-it.
	        String idioma = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).getString("language", "0");  
			String languageCard = "cards-en";
			if (idioma.startsWith("en")) languageCard = "cards-en";
			if (idioma.startsWith("de")) languageCard = "cards-en";
			if (idioma.startsWith("fr")) languageCard = "cards-en";
			if (idioma.startsWith("pt")) languageCard = "cards-en";
			if (idioma.startsWith("it")) languageCard = "cards-it";
			if (idioma.startsWith("ca")) languageCard = "cards-es";
			if (idioma.startsWith("es")) languageCard = "cards-es";
			String cardLanguage = languageCard;

			// The asset path is folder + "/" + faction canonical + "/" + pilot name + ".jpg"; for
			// example, faction canonical F and pilot P with Italian selected give
			// cards-it/F/P.jpg.
			String cardFormat =  "/"+facCanonical+"/";				
	        String cardImage = pilotCanonical;	        
			cardImage = cardImage + ".jpg";			
			
	        // Three tries in order: the language folder, then cards-en, then the faction's card
	        // back at reverse/F.jpg. Only when all three throw is the image hidden and the stack
	        // trace printed.
	        try {
	            imgPilotCard.setVisibility(View.VISIBLE);
	            imgPilotCard.setImageBitmap(App.getBitmapFromAsset(cardLanguage + cardFormat + cardImage));
	           
	        	} catch (IOException e1) {
               	try { 
               		cardLanguage = "cards-en";
               		imgPilotCard.setVisibility(View.VISIBLE);
               		imgPilotCard.setImageBitmap(App.getBitmapFromAsset(cardLanguage + cardFormat + cardImage));
	               	} catch (IOException e) {	   
	               		
	               		try {
	               			imgPilotCard.setVisibility(View.VISIBLE);
		            		imgPilotCard.setImageBitmap(App.getBitmapFromAsset("reverse/"+facCanonical+".jpg"));
		            	} catch (IOException e2) {
		            		imgPilotCard.setVisibility(View.GONE);	            			            		
		           			e2.printStackTrace();
		           		}
	               	}  	
	        	} 	         	         	        
	        closeButton.setOnClickListener(new View.OnClickListener() {
	        	@Override
	            public void onClick(View v) {
	        		dialog.dismiss();
	            }
	        });
	        // Unlike the maneuver dial, this dialog is always shown, even when every image failed
	        // and only the close button is left.
	        dialog.show(); 
	    } 
	    
	    @Override
	    public boolean hasStableIds() {
	        // False because child ids are positions and repeat from one group to another.
	        return false;
	    }
	
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        // Every child of every group reports as selectable.
	        return true;
	    }  

	    //Color for the given faction and id; -1 when no color applies
	    public int checkSpoiler(int faction, int id) {
	    	// White is the starting value, and it is what any faction other than 0 and 3 gets
	    	// back, whatever the id.
	    	int color = Color.WHITE; 	
			
	    	// For faction 0, the "sbbgtheme" preference decides the color: theme "0" (also the default
	    	// when unset) gives black. Theme "1" and any other value keep white.
	    	if (faction == 0) {
	    		// Reads the same app-wide preferences file that holds the language setting.
	    		SharedPreferences prefs = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
	    		String sbbgtheme = prefs.getString("sbbgtheme", "0");
	    		if (sbbgtheme.equals("0")) {
		    		color = Color.BLACK;
	    		} else if (sbbgtheme.equals("1")){
	    		}
	    	} else if (faction == 3) { //Scum
		        // For faction 3, only ids 65, 70, 71 and 72 give blue; all other values keep
		        // white.
		        switch (id){
		            case 65: color = Color.BLUE;  	
		            	break;
		            case 70: color = Color.BLUE;
		            	break;     
		            case 71: color = Color.BLUE;  	
		            	break;
		            case 72: color = Color.BLUE; 
		            	break;
		            default:
		            	break;
		        }  
	    	}
	        return color;
	    }  	         
		     
	//Getting fonts    
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(),"fonts/kimberley bl.ttf");    
	/**
	 * Both typefaces are field initializers, so they load from assets each time an adapter is
	 * constructed, before the constructor body runs, which needs App.getContext() to be usable at
	 * that point.
	 */
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(),"fonts/EurostileLTStd-Cn.otf");
    //********************* View Holder for Ships Expandable Adapter *****************************/    
    static class ViewHolder{
    	/**
    	 * Sub-views of one item_ship row, found once at inflation and reached again through the
    	 * row's tag on every later bind.
    	 */
    	ImageView imgShip;
    	TextView txtShip;
    	TextView txtCopies;
    	TextView txtWaves;
    	ImageView dial;
    	TextView txtRecount;
    	TextView txtRecountMissed;
    	TextView txtRecountSpoilers;
    	int groupPosition;
    	int childPosition;
     }    

    //********************* View Holder Expandable Adapter for Group Separator *****************************/    
    static class ViewHolderGroup{
    	/**
    	 * Sub-views of one item_separator header, found once at inflation and reached again
    	 * through the header's tag.
    	 */
    	ImageView imgSeparator;
    	TextView txtSeparator;
    	ImageView imgDisclosure;
    	int groupPosition;
    }            	    		   	
}
