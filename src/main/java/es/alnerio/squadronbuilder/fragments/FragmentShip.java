/*
 * Shows the detail screen for one ship of one faction: a row for each pilot of that ship (card
 * thumbnail, name, owned copies, expansion names, pilot skill and cost), the ship's maneuver card
 * image, and a row for each expansion that contains the ship. The faction and ship ids reach the
 * fields either from the argument bundle set by newInstance or from the state written by
 * onSaveInstanceState, and onCreateView and the click handlers read them from there. Taps on rows
 * go to the host through the PilotCardFragment listener, which must be set with
 * setPilotCardListener first. Taps on images open full-size card dialogs built by showPilotCard
 * and showManeuverDial. Card images are found by building asset paths from the language
 * preference, falling back to the English folder and then to other images when a file is missing.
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

/**
 * Fragment whose own state is the two ids, the host listener and the title font; the whole view
 * tree is rebuilt from these in onCreateView.
 */
public class FragmentShip extends Fragment {
    
    /**
     * Name of the SharedPreferences file checked in onCreateView; a pilot row shows its
     * owned-copies label only when this file contains the "initialized" key.
     */
    public static final String PREFS_NAME = "collection";

	/**
	 * Host callback for row taps; it starts null and is assigned only through
	 * setPilotCardListener, so it must be set before the user taps a pilot or expansion row.
	 */
	private PilotCardFragment pilotCardListener;
	
    /**
     * Loaded from the app assets when the instance is constructed, so App.getContext() must
     * already return a usable context at that point; it is applied to each pilot name.
     */
    private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");

	/**
	 * Faction and ship ids for this screen: filled in onCreateView from saved state or arguments,
	 * written back in onSaveInstanceState, and read later by the click handlers.
	 */
	private int faction = 0;

	private int ship = 0;

    /**
     * Stores the ids in the argument bundle rather than in fields so that Android can recreate the
     * fragment with the same arguments; onCreateView reads them back with 0 as the default.
     */
    public static FragmentShip newInstance(int faction, int ship) {
    	FragmentShip myFragment = new FragmentShip();

        Bundle args = new Bundle();
        args.putInt("faction", faction);
        args.putInt("ship", ship);
        myFragment.setArguments(args);

        return myFragment;
    }
    
    @Override	
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.fragment_ship, container, false);

		TextView txtPilots = (TextView) view.findViewById(R.id.txtHeadPilots);
		LinearLayout pilotsLayout = (LinearLayout) view.findViewById(R.id.layoutPilots);
		LinearLayout expansionsLayout = (LinearLayout) view.findViewById(R.id.layoutExpansions);
		TextView txtAvailablePilots = (TextView) view.findViewById(R.id.txtAvailablePilots);
		
		// Saved state takes priority over the arguments, so values written by onSaveInstanceState
		// survive recreation. Both branches must assign the fields, because all code below this if
		// reads the fields; the locals exist only inside their block.
		if (savedInstanceState != null) {
			int faction = savedInstanceState.getInt("faction");
			int ship = savedInstanceState.getInt("ship");
			
			this.faction = savedInstanceState.getInt("faction");
			this.ship = savedInstanceState.getInt("ship");
		} else {
			int faction = getArguments().getInt("faction", 0);
			int ship = getArguments().getInt("ship", 0);
			
			this.faction = faction;
			this.ship = ship;
		}
		
		// Pilots are looked up by both faction and ship, but expansions are looked up by ship
		// only, so the expansion list does not depend on faction.
		ArrayList<Pilot> pilots = new ArrayList<Pilot>();
		pilots = App.getAllPilots(faction, ship);
		ArrayList<Expansion> expansions = new ArrayList<Expansion>();
		expansions = App.getAllExpansionsByShip(ship);
		
		//VISUAL ///////////////////////////////////////////////////////////////////////////////
		
		txtPilots.setVisibility(View.VISIBLE);
		
		// With no pilots, the "available pilots" message takes the place of the empty pilot
		// container.
		if (pilots.size() == 0) {
			txtAvailablePilots.setVisibility(View.VISIBLE);
			pilotsLayout.setVisibility(View.GONE);
		} else {
			txtAvailablePilots.setVisibility(View.GONE);
			pilotsLayout.setVisibility(View.VISIBLE);
		}
		
		for (int i=0; i<pilots.size(); i++) {
 		   	// Each pilot gets its own inflated row, which is appended to pilotsLayout at the end
 		   	// of the iteration.
 		   	View vi = inflater.inflate(R.layout.item_libraryship, null);
 		   	
		    ImageView imgShip = (ImageView)vi.findViewById(R.id.imgLibrary);
		    TextView txtShip = (TextView)vi.findViewById(R.id.txtLibrary);
		    TextView txtCopies = (TextView)vi.findViewById(R.id.txtLibraryCopies);
		    TextView txtCollection = (TextView)vi.findViewById(R.id.txtLibraryCollection);
		    TextView txtWaves = (TextView)vi.findViewById(R.id.txtLibraryWaves);
		    TextView txtPS = (TextView)vi.findViewById(R.id.txtPS);
		    TextView txtCost = (TextView)vi.findViewById(R.id.txtCost);

		    // Asignar imagenes a Factions
		    String facanonical = App.getFactionCanonical(faction);
			// Later if statements override earlier ones and the default is cards-en, so a missing
			// preference ("0") or an unlisted code stays in English. For example, "es_ES" and "ca"
			// give cards-es and "it" gives cards-it here, whereas the maneuver-card code below
			// maps "it" to cards-en and leaves "ca" in English.
			SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
			String idioma = pref.getString("language", "0");
	        String language = "cards-en";
			if (idioma.startsWith("en")) language = "cards-en";
			if (idioma.startsWith("de")) language = "cards-en";
			if (idioma.startsWith("fr")) language = "cards-en";
			if (idioma.startsWith("pt")) language = "cards-en";
			if (idioma.startsWith("it")) language = "cards-it";
			if (idioma.startsWith("ca")) language = "cards-es";
			if (idioma.startsWith("es")) language = "cards-es";
	        
	        String cardsfolder = "/";
	        String cardtype = cardsfolder + facanonical + "/";
	        String card = pilots.get(i).getCanonical();
	        
	        // Some pilots have more than one card in the same folder, told apart by a suffix. For
	        // example, "maarekstele" in faction 1 on ship 13 becomes "maareksteledefender.jpg",
	        // and "sabinewren" or "zeborrelios" in faction 2 on ship 47 get "tie". The Maarek test
	        // reads the pilot's own ship, while the other two tests read the screen's ship field.
	        if (card.equals("maarekstele") && faction==1 && pilots.get(i).getShip()==13) {
	            card = card + "defender";
	        } else {
	            if (card.equals("sabinewren") && faction==2 && ship==47) {
		            card = card + "tie";
	            } else {
	        		if ( card.equals("zeborrelios") && faction==2 && ship==47) {
	        			card = card + "tie";
	        		}
	            }
	        }
	        card = card + ".jpg";

		    // The thumbnail is chosen by App.setCardImage from the pilot's canonical, faction and
		    // ship, not from the path built above.
		    App.setCardImage(imgShip, pilots.get(i).getCanonical(), faction, pilots.get(i).getShip());

		    // Hidden in every pilot row on this screen.
		    txtCollection.setVisibility(View.GONE);
		          	
	        // Copied into final locals because the anonymous listener can only capture final
	        // variables; each iteration captures the values of its own pilot.
	        final String canonical = pilots.get(i).getCanonical();
	        final int fact = pilots.get(i).getFaction();
	        final int shipid = pilots.get(i).getShip();
	        // Asset path of the form cards-en/<faction folder>/<card>.jpg. When the thumbnail is
	        // tapped, showPilotCard builds the same kind of path itself from canonical, fact and
	        // shipid.
	        final String url = language + cardtype + card ;
	        
			imgShip.setOnClickListener(new View.OnClickListener() {
 			    @Override
 			    public void onClick(View view) {
		 		   	showPilotCard (canonical, fact, shipid);
				}
			});
		          	
 		   	txtShip.setText(pilots.get(i).getName());
 		   	txtShip.setTypeface(fontTitle);
 		    
 		   	// numero de copias
            SharedPreferences collectionFile = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The copies label needs the collection file to be marked as initialized; otherwise
            // the label is hidden instead of showing a count.
            if (collectionFile.contains("initialized")) {
	 		   	int totalCopias = App.checkEffective(pilots.get(i).getID(), pilots.get(i).getFaction());
	 		   	txtCopies.setVisibility(View.VISIBLE);
	 		   	txtCopies.setText(App.getContext().getString(R.string.shipsHave) + totalCopias);
            } else {
            	txtCopies.setVisibility(View.GONE);
            }

 		   	// set expansions 
			txtWaves.setText("");
 		   	// Appends each expansion name followed by " / ", reading the list from
 		   	// App.getAllExpansions for the pilot's id and faction.
 		   	for( int j=0; j<App.getAllExpansions(pilots.get(i).getID(), pilots.get(i).getFaction()).size(); j++) {
 		   		txtWaves.setText(txtWaves.getText() + App.getAllExpansions(pilots.get(i).getID(), pilots.get(i).getFaction()).get(j).getName() + " / ");
 		   	}
 		   	
 		   	// cut last " / "
 		   	if (txtWaves.getText().toString().length() != 0) {
 		   		// Removes the trailing separator by cutting the last 3 characters, so "Core / Wave
 		   		// 1 / " becomes "Core / Wave 1". The length check skips this when nothing was
 		   		// appended, so substring is never given a negative end.
 		   		txtWaves.setText(txtWaves.getText().toString().substring(0, txtWaves.getText().toString().length()-3));
 		   	}
 		   
            // PS
            Spanned text = Html.fromHtml(App.getContext().getString(R.string.libraryPS) + "<b>" + Integer.toString(pilots.get(i).getPilotSkill()) + "</b>");
 		    // The localized label is followed by the number wrapped in <b>, and Html.fromHtml
 		    // turns the tag into bold styling; the cost label below is built the same way.
 		    txtPS.setText(text);
 		   
            // COSTE
            Spanned text2 = Html.fromHtml(App.getContext().getString(R.string.libraryCost) + "<b>" + Integer.toString(pilots.get(i).getPoints()) + "</b>");
 		    txtCost.setText(text2);
 		   
	 		// The pilot id is stored as the row's view id so the shared click handler can read it
	 		// back with view.getId() instead of capturing it. The faction passed to the host is
	 		// the screen's field, not the pilot's own faction.
	 		vi.setId(pilots.get(i).getID());
			vi.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			    	pilotCardListener.onPilotCardSelected(faction, view.getId());
				}
			});
 		   	
 		   	pilotsLayout.addView(vi);
		}
		
		//
		// STATS
		//
		ImageView imgStats = (ImageView) view.findViewById(R.id.imgStats);
		TextView txtAvailable = (TextView) view.findViewById(R.id.txtAvailable);
        
		// The maneuver card path is made of the language folder, "/maneuver/", the ship canonical
		// and a per-ship suffix.
		String shipcanonical = App.getShipCanonical(ship);
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
        String language = "cards-en";
		if (idioma.startsWith("en")) language = "cards-en";
		if (idioma.startsWith("de")) language = "cards-en";
		if (idioma.startsWith("fr")) language = "cards-en";
		if (idioma.startsWith("it")) language = "cards-en";
		if (idioma.startsWith("pt")) language = "cards-en";
		if (idioma.startsWith("es")) language = "cards-es";
        
        String cardtype = "/maneuver/";
        String card = shipcanonical;

    	// Ships 24 to 27 use an "sv" suffix, ship 47 uses "sabine" and ship 54 uses "_rebel";
    	// every other ship uses the bare canonical. For example, ship 54 in Spanish gives
    	// cards-es/maneuver/<canonical>_rebel.jpg.
    	switch (ship) {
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
                card +=  "sabine" + ".jpg";
    			break;
    		case 54:
    			card = card + "_rebel" + ".jpg";
    			break;
    		default:
    			card = card + ".jpg";
    			break;
    	}
        
		// Tries the localized image first, then the English folder. If both throw IOException, the
		// image is hidden, the txtAvailable message is shown instead, and no click listener is
		// attached.
		try {
			imgStats.setVisibility(View.VISIBLE);
            txtAvailable.setVisibility(View.GONE);
			imgStats.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));

			imgStats.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// Opens the dialog for the screen's ship field; showManeuverDial rebuilds the
					// same path instead of reusing this bitmap.
					showManeuverDial(ship);
				}
			});
		} catch (IOException e1) {
			try {
				language = "cards-en";
				imgStats.setVisibility(View.VISIBLE);
	            txtAvailable.setVisibility(View.GONE);
				imgStats.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));

				imgStats.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						showManeuverDial(ship);
					}
				});
			} catch (IOException e2) {
				imgStats.setVisibility(View.GONE);
	            txtAvailable.setVisibility(View.VISIBLE);
    		}
		}	
		
		for (int i=0; i<expansions.size(); i++) {
 		   	// Expansion rows are built the same way as pilot rows and appended to
 		   	// expansionsLayout.
 		   	View vi = inflater.inflate(R.layout.item_expansion, null);
 		   	
		    ImageView imgExp = (ImageView)vi.findViewById(R.id.imgExpansion);
		    TextView txtExpansion = (TextView)vi.findViewById(R.id.txtExpansion);
		    TextView txtCopies = (TextView)vi.findViewById(R.id.txtCopies);
		    
 	        // Maps each known expansion id to its icon drawable. Unknown ids fall to the default,
 	        // which makes the icon INVISIBLE so the row keeps its layout space.
 	        switch (expansions.get(i).getId()) {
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
		    }
            
 	        txtExpansion.setText(expansions.get(i).getName());
 	        txtCopies.setVisibility(View.VISIBLE);
 	        // The copies count comes from App.getShipQty for this expansion and the screen's ship.
 	        // It is always shown, unlike the pilot label, which depends on the "initialized" flag.
 	        txtCopies.setText(App.getContext().getString(R.string.libraryCopies) + Integer.toString(App.getShipQty(expansions.get(i).getId(), ship)));
 	        
 	        // Uses the same id approach as the pilot rows: the expansion id becomes the view id,
 	        // which is passed to onWaveSelected.
 	        vi.setId(expansions.get(i).getId());
 	        vi.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			    	
			    	pilotCardListener.onWaveSelected(view.getId());
				}
			});
		          	
 		   	expansionsLayout.addView(vi);
		}
        
        return view;
    }
    
    /**
     * Keeps a single listener, and a later call replaces the earlier one. The host must call this
     * before any row is tapped.
     */
    public void setPilotCardListener(PilotCardFragment listener) {
		this.pilotCardListener = listener;
	}
	
	/**
	 * Contract the host implements: onPilotCardSelected receives the screen's faction and the
	 * tapped pilot id, and onWaveSelected receives the tapped expansion id.
	 */
	public interface PilotCardFragment {
		public void onPilotCardSelected(int faction, int pilot);
		
		public void onWaveSelected(int wave);
	}
	
    /**
     * Shows a full-size card from a ready-made asset path. If that file cannot be read, the
     * faction's card back at reverse/<facanonical>.jpg is used instead. If that also fails, the
     * error is only printed and the dialog is still shown without an image.
     */
    public void showCard(final String facanonical, final String url) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        // Android requires the title feature to be requested before setContentView.
        // ColorDrawable(0) is fully transparent, so only the layout contents are visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
 
        // set the custom dialog components - image and button
        ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
        Button dialogCloseButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
 
		try {
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(url));
		} catch (IOException e1) {
        	try {
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
			} catch (IOException e) {
				e.printStackTrace();
			}
 		}
        
        // if button is clicked, close the custom dialog
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();    	
    }
    
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // These are the keys onCreateView reads back when savedInstanceState is non-null.
	    savedInstanceState.putInt("faction", faction);
	    savedInstanceState.putInt("ship", ship);
	    
	    // Always call the superclass so it can save the view hierarchy state
	    super.onSaveInstanceState(savedInstanceState);
	}
    
    /**
     * Unlike showCard, this dialog is shown only when a maneuver image loads. When both the
     * localized and English files are missing, the user gets the nodial toast and no dialog
     * appears.
     */
    public void showManeuverDial(final int shipid) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        // set the custom dialog components - image and button
        ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
        Button dialogCloseButton = (Button) dialog.findViewById(R.id.dialogCloseButton);

		// Uses the same language rules and per-ship suffixes as the stats image in onCreateView,
		// so both point at the same file for a given ship.
		String shipcanonical = App.getShipCanonical(shipid);
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
        String language = "cards-en";
		if (idioma.startsWith("en")) language = "cards-en";
		if (idioma.startsWith("de")) language = "cards-en";
		if (idioma.startsWith("fr")) language = "cards-en";
		if (idioma.startsWith("it")) language = "cards-en";
		if (idioma.startsWith("pt")) language = "cards-en";
		if (idioma.startsWith("es")) language = "cards-es";
        
        String cardtype = "/maneuver/";
        String card = shipcanonical;

    	switch (shipid) {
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
		} catch (IOException e1) {
			try {
				language = "cards-en";
				imgManeuverCard.setVisibility(View.VISIBLE);
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
		        dialog.show();
			} catch (IOException e2) {
				imgManeuverCard.setVisibility(View.GONE);
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.nodial), Toast.LENGTH_SHORT).show();

    		}
		}

        // Attached after show() in the success branches; the button cannot be tapped before this
        // method returns on the UI thread.
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    } 
    
    /**
     * Builds the pilot card path and tries three sources in order: the localized folder, the
     * English folder, then the faction card back. If all three fail, the image is hidden but the
     * dialog is still shown.
     */
    public void showPilotCard(final String canonical, final int faction, final int ship) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        // set the custom dialog components - image and button
        ImageView imgPilotCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
        Button dialogCloseButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
        
        // Asignar imagenes a Factions
        String facanonical = App.getFactionCanonical(faction);
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
        // "ca" is not listed here, so Catalan falls back to cards-en, unlike the pilot row code,
        // which maps it to cards-es.
        String language = "cards-en";
		if (idioma.startsWith("en")) language = "cards-en";
		if (idioma.startsWith("de")) language = "cards-en";
		if (idioma.startsWith("fr")) language = "cards-en";
		if (idioma.startsWith("pt")) language = "cards-en";
		if (idioma.startsWith("it")) language = "cards-it";
		if (idioma.startsWith("es")) language = "cards-es";
        
        String cardsfolder = "/";
        String cardtype = cardsfolder + facanonical + "/";
        String card = canonical;
        
        // Uses the same suffix rules as the row code, but here all three tests use the ship
        // argument. For example, canonical "sabinewren" with faction 2 and ship 47 gives
        // "sabinewrentie.jpg" under the faction folder.
        if (card.equals("maarekstele") && faction==1 && ship==13) {
            card = card + "defender";
        } else {
            if (card.equals("sabinewren") && faction==2 && ship==47) {
	            card = card + "tie";
            } else {
        		if ( canonical.equals("zeborrelios") && faction==2 && ship==47) {
        			card = card + "tie";
        		}
            }
        }
        
        card = card + ".jpg";

		try {
			imgPilotCard.setVisibility(View.VISIBLE);
			imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
		} catch (IOException e1) {
			try {
				language = "cards-en";
				imgPilotCard.setVisibility(View.VISIBLE);
				imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
			} catch (IOException e2) {
	        	try {
	    			imgPilotCard.setVisibility(View.VISIBLE);			
					// The card back depends only on the faction canonical, so every pilot of a
					// faction falls back to the same image.
					imgPilotCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
				} catch (IOException e) {
	    			imgPilotCard.setVisibility(View.GONE);			
				}
			}
		}        

        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();    	
    } 
    
}
