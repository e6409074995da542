/*
 * Feeds an Android expandable list in which each group row is a ship and each child row is one of
 * that ship's pilots, drawn as cards whose layout theme, collection counts and text colours come
 * from shared preferences. The ships and pilots lists are parallel: the ship at index i owns the
 * pilot list at index i, and getGroupView and getChildView read both by those positions. Tapping a
 * card's text, its image or a ship's movement icon opens one of three dialogs, and two of them
 * load card art from assets using a language folder with an English fallback. filterCollection and
 * filterData each rebuild both working lists from copies taken in the constructor, so every call
 * replaces the previous filter rather than narrowing it further.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentSquadron;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Esta clase facilita el manejo de varios items con titulo y subitems
 */

public class ShipExpandableAdapter extends BaseExpandableListAdapter {
    
    /**
     * Supplies the layout inflater for every row and is the owner context of every dialog this
     * adapter opens.
     */
    private Context _context;
	/**
	 * Working list the list view reads; the filters clear and refill it in place, so it stays the
	 * same object the caller passed in.
	 */
	private List<Ship> ships; // lista de naves
	/**
	 * Index i holds the pilots shown under ships.get(i); every add in the filters appends a pilot
	 * list together with its ship to keep that pairing.
	 */
	private ArrayList<ArrayList<Pilot>> pilots; // lista de pilotos
	/**
	 * Shallow copy of the starting ships, filled once in the constructor and only read afterwards;
	 * every filter rebuilds the working list from it.
	 */
	private List<Ship> originalShips = new ArrayList<Ship>();
	/**
	 * Holds the same inner pilot lists that pilots held at construction; the filters build new
	 * inner lists instead of editing these, so the unfiltered data survives any number of filter
	 * calls.
	 */
	private ArrayList<ArrayList<Pilot>> originalPilots = new ArrayList<ArrayList<Pilot>>();
	/**
	 * Asked how many copies of a pilot or ship the squadron already uses, which feeds the
	 * have/total labels.
	 */
	private FragmentSquadron.SquadronFragment fragmentSquadron;
	
	/**
	 * Both typefaces are loaded from assets when each adapter instance is created and then reused
	 * for every row and dialog.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	
    /**
     * The copies must be taken here, before any filter runs, because both filters begin by calling
     * clear() on ships and pilots, which are the caller's own list objects.
     */
    public ShipExpandableAdapter(Context context, List<Ship> ships, ArrayList<ArrayList<Pilot>> pilots, FragmentSquadron.SquadronFragment fragment) {
        this._context = context;
        this.ships = ships;
        this.pilots = pilots;
        this.originalShips.addAll(this.ships);
        this.originalPilots.addAll(this.pilots);
        this.fragmentSquadron = fragment;
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
    	return this.pilots.get(groupPosition).get(childPosititon);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false: after filtering, the
     * same position can hold a different pilot.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

        /**
         * Binds one pilot card. Because convertView may be a recycled row left over from another
         * pilot, each view whose state varies is reset here: name colour, collection label
         * visibility, the upgrade icon strip and both click listeners.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                        
            // Only a freshly inflated row picks its layout from the theme: "0" gets the light card
            // layout and "1" the black one.
            if(convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // cojo la preferencia para cargar las imagenes segun el tema elegido
            	SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
            	String sbbgtheme = pref.getString("sbbgtheme", "0");
            	if (sbbgtheme.equals("0")) convertView = infalInflater.inflate(R.layout.item_cardpilot, null);
            	if (sbbgtheme.equals("1")) convertView = infalInflater.inflate(R.layout.item_cardpilot_black, null);
            }
            
            ImageView imgAbility = (ImageView) convertView.findViewById(R.id.imgPilotCardAbility);
            TextView txtCard = (TextView) convertView.findViewById(R.id.txtPilotCardAbility);
            TextView txtPilotSkill = (TextView) convertView.findViewById(R.id.txtPilotCardSkill);
            TextView txtPilotName = (TextView) convertView.findViewById(R.id.txtPilotCardName);
            TextView txtPilotCollection = (TextView) convertView.findViewById(R.id.txtPilotCardCollection);
            
            // The skill number uses the title font and the name uses the ability font, both taken
            // from the shared typeface fields.
            txtPilotSkill.setText(Integer.toString(pilots.get(groupPosition).get(childPosition).getPilotSkill()));
            txtPilotSkill.setTypeface(fontTitle);
            
            txtPilotName.setText(pilots.get(groupPosition).get(childPosition).getName());
            txtPilotName.setTypeface(fontAbility);
            
            // cargo las preferencias de la coleccion
            SharedPreferences collection = App.getContext().getSharedPreferences("collection", Context.MODE_PRIVATE);
    		boolean initialized = collection.getBoolean("initialized", false);
    		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
            String effectives = pref.getString("collectioncardsonly", "0");
            String sbbgtheme = pref.getString("sbbgtheme", "0");
            SharedPreferences show = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
	    	String displayCollection = show.getString("displayCollection", "0");
    		
            // segun el tema elegido pongo texto negro o blanco
            if (sbbgtheme.equals("0")) txtPilotName.setTextColor(Color.BLACK);
    		if (sbbgtheme.equals("1")) txtPilotName.setTextColor(Color.WHITE);
    		
    		// si he marcado la opcion de mostrar efectivos en todas las cartas...
            if (initialized) {
            	if (effectives.equals("1")) {
            		txtPilotCollection.setVisibility(View.VISIBLE); 
            		// compruebo que tengo la carta, y en que cantidad - marco en rojo si no la tengo para que quede claro
        			int total = App.checkEffective(pilots.get(groupPosition).get(childPosition).getID(), pilots.get(groupPosition).get(childPosition).getFaction());
        			if (total == 0) txtPilotName.setTextColor(Color.RED);
        			// miro cuantas he usado
        			int usados = fragmentSquadron.usados(pilots.get(groupPosition).get(childPosition).getID());
        			// Shows remaining over owned: with total 3 and usados 1 the label reads the
        			// shipsHave string followed by 2/3.
        			txtPilotCollection.setText(App.getContext().getString(R.string.shipsHave) + Integer.toString(total - usados) + "/" + total);
        			// pongo el tema negro o blanco
        			if (sbbgtheme.equals("0")) txtPilotCollection.setTextColor(Color.BLACK);
        			if (sbbgtheme.equals("1")) txtPilotCollection.setTextColor(Color.WHITE);
        			// si me he quedado sin copias, pongo el texto en rojo
            		if ((total-usados) <= 0) txtPilotCollection.setTextColor(Color.RED);
            	} else {
            		// no mostrar cantidades en coleccion
            		txtPilotCollection.setVisibility(View.GONE); 
            	}
        	} else {
    			// no mostrar cantidades en coleccion
    			txtPilotCollection.setVisibility(View.GONE); 
    		}
            
            // checkSpoiler runs last among the name colour steps, so whenever it returns something
            // other than -1 it replaces both the theme colour and the red set for unowned pilots.
            if (checkSpoiler(pilots.get(groupPosition).get(childPosition).getFaction(), pilots.get(groupPosition).get(childPosition).getID()) != -1) {
            	txtPilotName.setTextColor(checkSpoiler(pilots.get(groupPosition).get(childPosition).getFaction(), pilots.get(groupPosition).get(childPosition).getID()));
            }
            
            TextView txtPoints = (TextView) convertView.findViewById(R.id.txtPilotCardPoints);
            txtPoints.setText(Integer.toString(pilots.get(groupPosition).get(childPosition).getPoints()));
            
            // pongo el numero por delante de la imagen de la nave
            txtPoints.bringToFront();
            
            // dibujo los slots de upgrades
            // borro los views existentes en el layout
            LinearLayout linearUpgrades = (LinearLayout)convertView.findViewById(R.id.linearPilotCardUpgrades);
            // Clearing first matters for recycled rows, which would otherwise keep the previous
            // pilot's icons and append these after them.
            linearUpgrades.removeAllViewsInLayout();
            
            // con el switch, miro que iconos de slot corresponde dibujar
            for (int i=0; i<pilots.get(groupPosition).get(childPosition).getUpgrades().size(); i++) {
            	// Each icon is a separately inflated view that is added to the strip only after
            	// its drawable is set.
            	View vi = View.inflate(_context, R.layout.item_upgrade_icon, null);
            	ImageView imgUpgradeSlot = (ImageView) vi.findViewById(R.id.imgUpgradeSlot);
            	switch (pilots.get(groupPosition).get(childPosition).getUpgrades().get(i).getType()) {
	            	case 1:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_ept);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 2:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_torpedoes);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 3:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_missiles);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 4:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_cannon);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 5:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_turret);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 6:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_bombs);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 7:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_system);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 8:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_astromech);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 9:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_modification);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 10:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_crew);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 11:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_title);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 12:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_team);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 13:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_cargo);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 14:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_hardpoint);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 15:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_illicits);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 16:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_salvagedastromech);
	            		linearUpgrades.addView(vi);
	            	break;
	            	case 17:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_tech);
	            		linearUpgrades.addView(vi);
	            	break;
	            	default:
	            		imgUpgradeSlot.setImageResource(R.drawable.up_ept);
	            		linearUpgrades.addView(vi);
	            	break;	
            	}        	            	
            }
            
            // The text label and the card image get fresh listeners on every bind, capturing this
            // row's final positions so that a recycled row opens the dialog for the pilot it now
            // shows.
            txtCard.setText("Text");
            txtCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	// muestro la habilidad
                	showAbility (pilots.get(groupPosition).get(childPosition).getName(), pilots.get(groupPosition).get(childPosition).getAbility());
                	}
                	});
            
            // The canonical name, faction and ship passed here are the same three values that
            // showPilotCard uses to build the full-size card path.
            App.setCardImage(imgAbility, pilots.get(groupPosition).get(childPosition).getCanonical(), pilots.get(groupPosition).get(childPosition).getFaction(), pilots.get(groupPosition).get(childPosition).getShip());
            imgAbility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	// muestro la carta del piloto
                	showPilotCard (pilots.get(groupPosition).get(childPosition).getCanonical(), pilots.get(groupPosition).get(childPosition).getFaction(), pilots.get(groupPosition).get(childPosition).getShip());
                	}
                	});
            
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
        	return this.pilots.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.ships.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.ships.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Binds one ship header: image, name, owned/used count and the movement icon that opens
         * the maneuver dial.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            
                        // Read once and made final so that the click listener below opens the dial
                        // of the ship this row is bound to now, not of whatever row it was
                        // recycled from.
                        final int shipId = this.ships.get(groupPosition).get_ID();
            
            if (convertView == null) {
            	LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // cojo la preferencia para cargar las imagenes segun el tema elegido
             	SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
             	String sbbgtheme = pref.getString("sbbgtheme", "0");
             	if (sbbgtheme.equals("0")) convertView = infalInflater.inflate(R.layout.item_cardship, null);
             	if (sbbgtheme.equals("1")) convertView = infalInflater.inflate(R.layout.item_cardship_black, null);
            }
                 	
                ImageView imgShip = (ImageView) convertView.findViewById(R.id.imgShipCard);
                TextView txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                TextView txtShipCollection = (TextView) convertView.findViewById(R.id.txtShipCollection);
                ImageView imgMovement = (ImageView) convertView.findViewById(R.id.imgMovement);
                
                // The ship picture is chosen from the ship id alone.
                App.setShipImage(imgShip, this.ships.get(groupPosition).get_ID());
                txtShipName.setText(this.ships.get(groupPosition).getName());
                txtShipName.setTypeface(fontTitle);
                
                // cargo la coleccion y pinto segun lo que haya
       			SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
       			String effectives = pref.getString("collectioncardsonly", "0");
       			String sbbgtheme = pref.getString("sbbgtheme", "0");

       			// si tengo activada la opcion de mostrar las cantidades de carta...
       			if (effectives.equals("1")) {
       				txtShipCollection.setVisibility(View.VISIBLE); 
       				// compruebo que tengo la carta, y en que cantidad
       				int total;
       				
       				// Si es un TIE normal, tendre que mirar la coleccion tambien en TIE Sabine
       				if (ships.get(groupPosition).getCanonical().equals("tiefighter")) {
       					// Example: 3 copies recorded under id 1 and 1 under id 47 give a total of
       					// 4.
       					total = App.checkShips(1) + App.checkShips(47);
       				} else {
       					total = App.checkShips(ships.get(groupPosition).get_ID());
       				}
       				
       				// compruebo cuantas he usado
       				int usadas = fragmentSquadron.navesUsadas(ships.get(groupPosition).getCanonical());
       				txtShipCollection.setText(App.getContext().getString(R.string.shipsHave) + Integer.toString(total - fragmentSquadron.navesUsadas(ships.get(groupPosition).get_ID())) + "/" + Integer.toString(total));
       				// si tengo el tema negro se veran blancas
           			if (sbbgtheme.equals("0")) txtShipCollection.setTextColor(Color.BLACK);
           			if (sbbgtheme.equals("1")) txtShipCollection.setTextColor(Color.WHITE);
           			if ((total-usadas) <= 0) txtShipCollection.setTextColor(Color.RED);
           		} else {
           			// ocultar el textview
           			txtShipCollection.setVisibility(View.GONE); 
           		}
            
                imgMovement.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        showManeuverDial(shipId);
                    }
                });
            

          return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        
        
        /**
         * Opens a title-less dialog with a transparent window background showing the pilot name
         * and the ability text styled by App.formatAbility; the OK button only dismisses it.
         */
        public void showAbility(String _pilotName, String _pilotAbility) {
        	// Mostrar el dialog final
            final Dialog dialog = new Dialog(_context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ability);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txtAbilityPilotName = (TextView) dialog.findViewById(R.id.txtAbilityPilotName);
            TextView txtAbilityDescription = (TextView) dialog.findViewById(R.id.txtAbilityDescription);
            
            txtAbilityPilotName.setText(_pilotName);
            Spannable s = App.formatAbility(_pilotAbility);
            txtAbilityDescription.setText(s,TextView.BufferType.SPANNABLE);
            
            txtAbilityPilotName.setTypeface(fontTitle);
            txtAbilityDescription.setTypeface(fontAbility);
            
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
    		dialogButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    			});
    		
    		dialog.show();
        }
        
        /**
         * Builds the asset path language folder + "/maneuver/" + file name and shows the dial
         * image; if neither the chosen language nor English has the file, the dialog is never
         * shown and a short toast appears instead.
         */
        public void showManeuverDial (int shipID) {
            final Dialog dialog = new Dialog(_context);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.dialog_dial);
    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
    		
    		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
    		
    		// cojo el nombre canónico de la nave y la carpeta correspondiente asi como el prefijo de la carta
			String canonical = App.getShipCanonical(shipID);
			
	   		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
	   		// The default "0" matches none of the prefixes and so keeps cards-en; in this method
	   		// only an "es" prefix selects a different folder.
	   		String idioma = pref.getString("language", "0");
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
				if (idioma.startsWith("es")) {
					language = "cards-es";
				}
					
			// cardtype fixes the subfolder, so a full path has the form cards-es/maneuver/
			// followed by the file name built below.
			String cardtype;
			cardtype = "/maneuver/";

    		// empieza la casuistica de cada nave
    		switch (shipID) {
    			// Ships 24 to 27 share the sv suffix; for a canonical name c, ship 24 loads c +
    			// "sv.jpg" from the maneuver folder.
    			case 24:
    				canonical += "sv" + ".jpg";
    			break;
    			case 25:
    				canonical += "sv" + ".jpg";
    			break;
    			case 26:
    				canonical += "sv" + ".jpg";
    			break;
    			case 27:
    				canonical += "sv" + ".jpg";
    			break;
    			case 54:
    				canonical += "_rebel" + ".jpg";
    			break;
    			case 47: // Sabine TIE Fighter
    				canonical += "sabine" + ".jpg";
    			break;	
    			
    			default:
    				// los dials normalitos no llevan nada mas el nombre del dial
    				canonical += ".jpg";
    			break;
    		}
    		
    		// show() sits inside each try so the dialog appears only after an image has actually
    		// loaded.
    		try {
				imgManeuverCard.setVisibility(View.VISIBLE);
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + canonical));
				dialog.show();
			} catch (IOException e) {
				// si no se puede, intentare cargar la carta en ingles
				try {
					// Retries with the English folder and the same file name before giving up.
					language = "cards-en";
					imgManeuverCard.setVisibility(View.VISIBLE);
					imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + canonical));
					dialog.show();
				} catch (IOException e2) {
					imgManeuverCard.setVisibility(View.GONE);
	        		Toast.makeText(App.getContext(), App.getContext().getString(R.string.nodial), Toast.LENGTH_SHORT).show();
				}
			}
						
    		closeButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
	    		dialog.dismiss();
    		}
    		});
        }
        
        /**
         * Shows the full pilot card from language folder/faction folder/canonical.jpg, falling
         * back first to English and then to the faction's card back; unlike the dial, this dialog
         * is always shown, with the image hidden if all three loads fail.
         */
        public void showPilotCard (String canonical, int faction, int ship) {
            final Dialog dialog = new Dialog(_context);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.dialog_dial);
    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		ImageView imgPilotCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
    		
    		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
    		
    		// cojo el nombre canónico de la faccion para la carpeta correspondiente
			String facanonical = App.getFactionCanonical(faction);
			
	   		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
	   		// Here "it" selects cards-it and "es" selects cards-es; every other value, including
	   		// the default "0", uses cards-en.
	   		String idioma = pref.getString("language", "0");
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
					language = "cards-it";
				}
				if (idioma.startsWith("es")) {
					language = "cards-es";
				}
					
			// los pilotos estan en una carpeta un poco diferente
			String cardtype = "/" + facanonical + "/";			
			
			
			// Some pilots have a separate card file per faction and ship; for example sabinewren
			// in faction 2 on ship 47 loads sabinewrentie.jpg instead of sabinewren.jpg.
			if (canonical.equals("maarekstele") && (faction == 1) && (ship == 13)) canonical += "defender";
			if (canonical.equals("sabinewren") && (faction == 2) && (ship == 47)) canonical += "tie";
			if (canonical.equals("zeborrelios") && (faction == 2) && (ship == 47)) canonical += "tie";
			
			// The extension is appended only after the suffix checks, so those checks compare
			// against the bare canonical name.
			canonical += ".jpg";
    		
    		try {
				imgPilotCard.setVisibility(View.VISIBLE);
				imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + canonical));
				
			} catch (IOException e) {
				// si no se puede, intentare cargar la carta en ingles
				try {
					language = "cards-en";
					imgPilotCard.setVisibility(View.VISIBLE);
					imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + canonical));
					
				} catch (IOException e2) {
					// y si no encuentro la carta, pongo el reverso de la facción
					try {
						imgPilotCard.setVisibility(View.VISIBLE);
						// The card back path has no language folder: "reverse/" + the faction's
						// canonical name + ".jpg".
						imgPilotCard.setImageBitmap(App.getBitmapFromAsset ("reverse/" + facanonical + ".jpg"));
					} catch (IOException e3) {
						imgPilotCard.setVisibility(View.GONE);
					}
				}
			}
    		
    		closeButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
	    		dialog.dismiss();
    		}
    		});
    		
    		dialog.show();

        }
        
        // comprueba los spoilers
        public int checkSpoiler (int faction, int id) {
        	// -1 means no override, and getChildView applies the result as the name colour only
        	// when it differs from -1. Faction 0 gets black under theme "0" and no override under
        	// theme "1", so the white set from the theme stays; faction 3 ids 65, 70, 71 and 72
        	// get blue; every other case returns -1.
        	int retorno = -1;
        	// en la faccion 0, depende del tema
        	if (faction == 0) {
        		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
            	String sbbgtheme = pref.getString("sbbgtheme", "0");
            	if (sbbgtheme.equals("0")) retorno = Color.BLACK;
            	if (sbbgtheme.equals("1")) retorno = -1;
        	} else if (faction == 3) {
        		switch (id) {
        		case 65:
        			retorno = Color.BLUE;
        			break;
        		case 70:
        			retorno = Color.BLUE;
        			break;
        		case 71:
        			retorno = Color.BLUE;
        			break;
        		case 72:
        			retorno = Color.BLUE;
        			break;
        		default:
        			break;
        		}
        	}
        	return retorno;
        }
        

        /**
         * A non-zero filtro keeps only ships with at least one owned copy and, within them, only
         * pilots with at least one owned copy; an owned ship with no owned pilots is dropped too,
         * while filtro 0 restores everything. Example: an owned ship whose three pilots have
         * counts 1, 0 and 2 keeps two pilots.
         */
        public void filterCollection(int filtro){
    		// Clearing first and rebuilding from the originals means this call replaces any
    		// earlier filter, including one set by filterData.
    		ships.clear();
    		pilots.clear();
                                                    		
    		if (filtro != 0) {
    			List<Ship> newShips = new ArrayList<Ship>();
    			for (int i=0; i<originalShips.size(); i++){
    				ArrayList<Pilot> newPilots = new ArrayList<Pilot>();
    					// cuento cuantos copias de nave tengo
    					int total = App.checkShips(originalShips.get(i).get_ID());
    					if (total > 0) {
    						// el modelo existe
    						for (Pilot pilot : originalPilots.get(i)) {
    							// busco si el piloto esta en la coleccion
    			    			int total2 = App.checkEffective(pilot.getID(), pilot.getFaction());
    			    			if (total2 > 0) {
    			    				// el piloto existe
    			    				newPilots.add(pilot);
    			    			}
    						}
    						
    						// Adding the pilot list and its ship in the same step keeps the two
    						// working lists index-aligned.
    						if (newPilots.size() > 0){
    							this.pilots.add(newPilots);
    							newShips.add(originalShips.get(i));
    						}
    					}
    			}
    			
    			if (newShips.size() > 0){
    				this.ships.addAll(newShips);
    			}
    		} else {
    			this.ships.addAll(originalShips);
    			this.pilots.addAll(originalPilots);
    		}
    	}

    	
    	/**
    	 * Matches pilots, not ships: a ship row survives only if at least one of its pilots
    	 * matches, and it then lists just the matching pilots.
    	 */
    	public void filterData(String query) {
    		// NFD splits each accented letter into a base letter plus combining marks, which the
    		// regex then strips; for example "Wédge" becomes "wedge" after lowercasing.
    		query = Normalizer.normalize(query, Normalizer.Form.NFD);
    		query = query.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    		query = query.toLowerCase(Locale.getDefault());
    		ships.clear();
    		pilots.clear();
    		
    		// An empty query, including one made only of combining marks that the previous step
    		// removed, restores the full lists.
    		if (!query.equals("")){
    			List<Ship> newShips = new ArrayList<Ship>();
    			for (int i=0; i<originalShips.size(); i++){
    				ArrayList<Pilot> newPilots = new ArrayList<Pilot>();
    					for (Pilot pilot : originalPilots.get(i)) {
    						String name = pilot.getName();
    						name = Normalizer.normalize(name, Normalizer.Form.NFD);
    				    	name = name.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    						// The name is compared without accents and in lowercase, while the
    						// canonical name is compared exactly as stored, with no normalisation.
    						if (name.toLowerCase(Locale.getDefault()).contains(query) || pilot.getCanonical().contains(query)){
    							newPilots.add(pilot);
    						}
    					}
    					if (newPilots.size() > 0){
    						this.pilots.add(newPilots);
    						newShips.add(originalShips.get(i));
    					}
    			}
    			
    			if (newShips.size() > 0){
    				this.ships.addAll(newShips);
    			}
    		} else {
    			this.ships.addAll(originalShips);
    			this.pilots.addAll(originalPilots);
    		}
    	}
    
        
}
