/*
 * Renders one row per Ship in a list where the user records how many of each ship they own. Each
 * row picks a background image from the ship's canonical string and shows the name and a count
 * read from App. The count field turns red when App reports a nonzero individual value for that
 * ship. The plus and minus buttons edit that value in the "individualships" SharedPreferences,
 * keyed by canonical string, then call notifyDataSetChanged so the visible rows are rebuilt from
 * App's counts.
 */
package es.alnerio.squadronbuilder.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentCollectionShips;
import es.alnerio.squadronbuilder.models.Ship;

import java.util.ArrayList;

public class CollectionAdapterShips extends ArrayAdapter<Ship> {

	/**
	 * This SharedPreferences file holds one int per ship canonical string and is opened in getView
	 * with mode 0, which keeps it private to the app.
	 */
	public final static String PREFS_NAME = "individualships";
	
	private Context mContext;
	/**
	 * After the constructor this refers to the same list given to the superclass, so
	 * ships.get(position) and getItem(position) read the same element.
	 */
	private ArrayList<Ship> ships = new ArrayList<Ship>();

	/**
	 * The fragment is used only to reach its activity for SharedPreferences, so getView needs the
	 * fragment attached to an activity.
	 */
	private FragmentCollectionShips fragmentCollection;
	
	public CollectionAdapterShips(Context context, int textViewResourceId, ArrayList<Ship> items, FragmentCollectionShips fragment) {
	       super(context, textViewResourceId, items);
	       this.mContext = context;
	       this.ships = items;
	       this.fragmentCollection = fragment;
	}
	   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
	    View v = convertView;
	    // pos is a final copy of the position for the click listeners below. They read
	    // ships.get(pos) when clicked, not when the row is built.
	    final int pos=position;
	   
	    // A recycled row keeps its old views and listeners. The image, name, count, background and
	    // both listeners are all reassigned below, so nothing from the previous ship remains.
	    if (v == null) {
	       LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       v = vi.inflate(R.layout.item_expansion_ship, null);
	    }
	    // The preferences and editor are fetched on each getView call, and both listeners of this
	    // row capture them.
	    final SharedPreferences collectionShip = fragmentCollection.getActivity().getSharedPreferences(PREFS_NAME, 0);
    	final SharedPreferences.Editor ed = collectionShip.edit();
	    
	    // With a null list the row is returned as inflated or recycled, with no content set.
	    if (ships != null) {
	    	
	    	ImageView bg = (ImageView)v.findViewById(R.id.card_bg);
	        TextView shipName = (TextView)v.findViewById(R.id.expansionName);
	        final EditText editQuantity = (EditText)v.findViewById(R.id.editNumber);
	        final ImageButton plus = (ImageButton)v.findViewById(R.id.btnPlus);
	        final ImageButton minus = (ImageButton)v.findViewById(R.id.btnMinus);
	       
	        // The background is chosen by exact match on the canonical string. Each case decodes a
	        // new bitmap from a drawable, requested at 200 by 200, every time the row is drawn,
	        // whether recycled or not. Most drawables are named ship_ followed by the canonical
	        // string.
	        switch (ships.get(position).getCanonical()) {
	        	case "starviper":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_starviper, 200, 200));
		            break;
	        	case "tiepunisher":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiepunisher, 200, 200));
		            break;
	        	case "lambdaclassshuttle":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_lambdaclassshuttle, 200, 200));
		            break;
	        	case "tieinterceptor":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tieinterceptor, 200, 200));
		            break;
	        	case "arc170":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_arc170, 200, 200));
		            break;
	        	case "z95headhunter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_z95headhunter, 200, 200));
		            break;
	        	case "hwk290":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_hwk290, 200, 200));
		            break;
	        	// Here the canonical string and the drawable name differ, and this ship uses
	        	// ship_shadowcaster.
	        	case "lancerclasspursuitdraft":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_shadowcaster, 200, 200));
		            break;
	        	case "tiesffighter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiesffighter, 200, 200));
		            break;
	        	case "t70xwing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_t70xwing, 200, 200));
		            break;
	        	case "vcx100":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_vcx100, 200, 200));
		            break;
	        	// The drawable is ship_protectorate, which is shorter than the canonical string.
	        	case "protectoratestarfighter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_protectorate, 200, 200));
		            break;
	        	case "yt1300":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_yt1300, 200, 200));
		            break;
	        	case "yt2400":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_yt2400, 200, 200));
		            break;
	        	case "tiefofighter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiefofighter, 200, 200));
		            break;
	        	case "tieaggressor":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tieaggressor, 200, 200));
		            break;
	        	case "tieadvanced":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tieadvanced, 200, 200));
		            break;
	        	case "scurrgh6bomber":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_scurrgh6bomber, 200, 200));
		            break;
	        	case "imperialassaultcarrier":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_imperialassaultcarrier, 200, 200));
		            break;
	        	case "awing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_awing, 200, 200));
		            break;
	        	case "bwing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_bwing, 200, 200));
		            break;
	        	case "ewing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_ewing, 200, 200));
		            break;
	        	case "kwing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_kwing, 200, 200));
		            break;
	        	// The canonical string ends in sabine, but the drawable is ship_sabinestiefighter.
	        	case "tiefightersabine":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_sabinestiefighter, 200, 200));
		            break;
	        	case "uwing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_uwing, 200, 200));
		            break;
	        	case "xwing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_xwing, 200, 200));
		            break;
	        	case "yv666":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_yv666, 200, 200));
		            break;
	        	case "ywing":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_ywing, 200, 200));
		            break;
	        	case "kihraxzfighter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_kihraxzfighter, 200, 200));
		            break;
	        	case "tieadvancedprototype":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tieadvancedprototype, 200, 200));
		            break;
	        	case "aggressor":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_aggressor, 200, 200));
		            break;
	        	case "m3ainterceptor":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_m3ainterceptor, 200, 200));
		            break;
	        	case "tiestriker":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiestriker, 200, 200));
		            break;
	        	case "auzituckgunship":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_auzituckgunship, 200, 200));
		            break;
	        	case "firespray31":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_firespray31, 200, 200));
		            break;
	        	case "croccruiser":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_croccruiser, 200, 200));
		            break;
	        	case "attackshuttle":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_attackshuttle, 200, 200));
		            break;
	        	case "vt49decimator":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_vt49decimator, 200, 200));
		            break;
	        	case "upsilonclassshuttle":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_upsilonclassshuttle, 200, 200));
		            break;
	        	case "g1astarfighter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_g1astarfighter, 200, 200));
		            break;
	        	case "tiefighter":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiefighter, 200, 200));
		            break;
	        	case "tiedefender":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiedefender, 200, 200));
		            break;
	        	case "gr75mediumtransport":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_gr75mediumtransport, 200, 200));
		            break;
	        	case "tiebomber":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiebomber, 200, 200));
		            break;
	        	case "tiephantom":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_tiephantom, 200, 200));
		            break;
	        	case "quadjumper":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_quadjumper, 200, 200));
		            break;
	        	case "cr90corvette":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_cr90corvette, 200, 200));
		            break;
	        	case "raiderclasscorvette":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_raiderclasscorvette, 200, 200));
		            break;
	        	case "jumpmaster5000":
	        		bg.setImageBitmap(
    			App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_jumpmaster5000, 200, 200));
		            break;
		        // Any canonical string without a case gets the same image as the xwing case, so a
		        // newly listed ship still shows a background.
		        default:
		        	bg.setImageBitmap(
		    		App.decodeSampledBitmapFromResource(App.getContext().getResources(), R.drawable.ship_xwing, 200, 200));
		            break;
		    }
	        shipName.setText(ships.get(position).getName());
	        
	        int qty;
	        // The count for tiefighter is the sum of App.checkShips for ids 1 and 47, so 2 and 1
	        // show as 3. Every other ship shows App.checkShips of its own id.
	        if(ships.get(position).getCanonical().equals("tiefighter")){
	        	qty=App.checkShips(1)+App.checkShips(47);
	        }
	        else{
	        	qty=App.checkShips(ships.get(position).get_ID());
	        }
	        // The buttons below never read App's count; they parse this text.
	        editQuantity.setText(Integer.toString(qty));
	        
	        // Here the individual value is looked up by the ship's id, while the buttons below
	        // look it up by canonical string.
	        if(App.checkShipsIndividual(ships.get(position).get_ID())!=0){
				editQuantity.setBackgroundResource(R.drawable.layout_bg_red);
			}
			else{
				editQuantity.setBackgroundResource(R.drawable.layout_bg);
			}
	        
	        plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The quantity is parsed back from the text field; an emptied field counts
					// as 0.
					int numero = Integer.parseInt("0" + editQuantity.getText().toString());
					numero=numero+1;
					editQuantity.setText(Integer.toString(numero));
					// 9999 is the default that means no stored key. The lookup key comes from
					// App.getShipCanonical of the id, while the writes below use the ship's own
					// canonical string.
					if(collectionShip.getInt(App.getShipCanonical(ships.get(pos).get_ID()), 9999)==9999){
						// The first press with no stored key writes 1 outright rather than adding
						// to an existing value.
						ed.putInt(ships.get(pos).getCanonical(), 1);
					}
					else{
						// Otherwise the new value is App.checkShipsIndividual for the canonical
						// string plus one, so if it reports 2 the key becomes 3.
						ed.putInt(ships.get(pos).getCanonical(), App.checkShipsIndividual(ships.get(pos).getCanonical())+1);
					}
					// commit writes synchronously, so the new value is stored before
					// notifyDataSetChanged rebuilds the rows from App.
					ed.commit();
					notifyDataSetChanged();
				}
	        });
	        
	        minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int numero = Integer.parseInt("0" + editQuantity.getText().toString());
					// At a shown count of 0 minus does nothing, which keeps the displayed count at
					// 0 or above.
					if(numero>0){
						numero=numero-1;
						editQuantity.setText(Integer.toString(numero));
						// Minus has no 9999 check and always writes App.checkShipsIndividual for
						// the canonical string minus one. If that reports 0, the key becomes -1
						// and the row turns red.
						ed.putInt(ships.get(pos).getCanonical(), App.checkShipsIndividual(ships.get(pos).getCanonical())-1);
						ed.commit();
						notifyDataSetChanged();
					}
				}
	        });
	    }
	   
	    // The returned view is the recycled or newly inflated row, now filled for this position.
	    return v;
	}
}
