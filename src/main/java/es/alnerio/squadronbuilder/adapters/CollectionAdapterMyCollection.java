/*
 * Backs an expandable list in one of two modes chosen by type. With type 0, groups are strings and
 * children are UpgradeCard; otherwise groups are Ship and children are Pilot. ships and pilots run
 * in parallel, so group i's children are pilots.get(i). Each child row shows a count from
 * App.checkEffective, and its plus and minus buttons edit a per-card value in the
 * "individualcards" SharedPreferences under App.getKeyCollection(type, id). After each edit
 * notifyDataSetChanged redraws the rows, and tapping a row asks the fragment to show that card.
 */
package es.alnerio.squadronbuilder.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentMyCollection;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;

public class CollectionAdapterMyCollection extends BaseExpandableListAdapter{
	
	/**
	 * This is the name of the SharedPreferences file, opened in getChildView with mode 0, which
	 * keeps it private to the app.
	 */
	public final static String PREFS_NAME = "individualcards";
	private Context _context;

    private ArrayList<Object> ships;
	/**
	 * pilots must have one inner list per entry of ships, or getChildrenCount and getChild fail
	 * for that group.
	 */
	private ArrayList<ArrayList<Object>> pilots;
	private FragmentMyCollection fragmentCollectionCards;
	/**
	 * type 0 selects the upgrade-card mode, and any other value selects the ship and pilot mode.
	 * It is used both for casting and as part of the preference key.
	 */
	private int type;
	/**
	 * Both fonts are loaded from assets once, when the adapter is created, and reused for every
	 * row.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	
	public CollectionAdapterMyCollection(Context context, ArrayList<Object> ships, ArrayList<ArrayList<Object>> pilots, FragmentMyCollection fragment2, int type) {
		this._context=context;
		this.fragmentCollectionCards = fragment2;
		this.ships=ships;
		this.pilots=pilots;
		this.type=type;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.pilots.get(groupPosition).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The preferences and editor are fetched on every getChildView call, and the row's two
		// button listeners capture them.
		final SharedPreferences individual = fragmentCollectionCards.getActivity().getSharedPreferences(PREFS_NAME, 0);
    	final SharedPreferences.Editor ed = individual.edit();
		
	    if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.item_collection_cardpilot, null);
	    }
	   
	    int id;
	    TextView tvPS = (TextView) convertView.findViewById(R.id.txtPilotCardSkill);
	    TextView tvName = (TextView) convertView.findViewById(R.id.txtPilotCardName);
	    final EditText editQuantity = (EditText) convertView.findViewById(R.id.etCardQty);
	    final ImageButton plus = (ImageButton) convertView.findViewById(R.id.btnPlus);
	    final ImageButton minus = (ImageButton) convertView.findViewById(R.id.btnMinus);

	    if(type==0){
		    // In mode 0 the child must be an UpgradeCard, otherwise this cast throws.
		    UpgradeCard upgradeCard = (UpgradeCard) this.pilots.get(groupPosition).get(childPosition);
		    tvPS.setVisibility(View.GONE);
		    tvName.setText(upgradeCard.getName());
		    id=upgradeCard.getID();
		    int qty;
		    // Upgrade cards are counted with faction 0, while pilots below pass their own faction.
		    qty=App.checkEffective(upgradeCard.getID(), 0);
		    editQuantity.setText(Integer.toString(qty));
	    }
	    else{
		    Pilot p = (Pilot) this.pilots.get(groupPosition).get(childPosition);
		    tvPS.setVisibility(View.VISIBLE);
		    tvPS.setText(Integer.toString(p.getPilotSkill()));
		    tvName.setText(p.getName());
		    id=p.getID();
		    int qty;
		    qty=App.checkEffective(p.getID(), p.getFaction());
		    editQuantity.setText(Integer.toString(qty));
	    }
	    // A red background flags a card whose individual value is nonzero, for example +1 or -2.
	    if(App.checkEffectiveIndividual(type, id)!=0){
			editQuantity.setBackgroundResource(R.drawable.layout_bg_red);
		}
		else{
			editQuantity.setBackgroundResource(R.drawable.layout_bg);
		}
	    // id is copied into a final so the listeners can use it. The listeners capture the id of
	    // the card this row showed when it was built.
	    final int i=id;
	    
	    plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The displayed quantity is parsed back from the text field; an emptied field
				// counts as 0.
				int numero = Integer.parseInt("0" + editQuantity.getText().toString());
				// The buttons work from the displayed text, not from App's count.
				numero=numero+1;
				editQuantity.setText(Integer.toString(numero));
				// 9999 means no individual adjustment has been stored yet
				if(individual.getInt(App.getKeyCollection(type, i), 9999)==9999){
					// The first press with no stored key writes 1 outright.
					ed.putInt(App.getKeyCollection(type, i), 1);
				}
				else{
					// Otherwise the new value is App.checkEffectiveIndividual plus one, so if it
					// reports 2 the key becomes 3.
					ed.putInt(App.getKeyCollection(type, i), App.checkEffectiveIndividual(type, i)+1);
				}
				// commit writes synchronously, so the value is stored before notifyDataSetChanged
				// redraws the rows.
				ed.commit();
				notifyDataSetChanged();
			}
	    });
	    
	    minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int numero = Integer.parseInt("0" + editQuantity.getText().toString());
				// At a shown count of 0 minus does nothing. The stored value can still be
				// negative: with no stored key, a shown 2 becomes 1 and -1 is written.
				if(numero>0){
					numero=numero-1;
					editQuantity.setText(Integer.toString(numero));
					if(individual.getInt(App.getKeyCollection(type, i), 9999)==9999){
						ed.putInt(App.getKeyCollection(type, i), -1);
					}
					else{
						// As with plus, the new value is relative to what
						// App.checkEffectiveIndividual reports, so if it reports 0 the key becomes
						// -1.
						ed.putInt(App.getKeyCollection(type, i), App.checkEffectiveIndividual(type, i)-1);
					}
					ed.commit();
					notifyDataSetChanged();
				}
			}
	    });
	    
	    tvPS.setTypeface(fontTitle);
	    tvName.setTypeface(fontAbility);
	    
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type==0){
					// The card is copied before its canonical string and type are passed to
					// showCard with faction 0. Pilots below pass type 0 and their faction instead.
					UpgradeCard c = new UpgradeCard((UpgradeCard) pilots.get(groupPosition).get(childPosition));
					fragmentCollectionCards.showCard(c.getCanonical(),c.getType(),0); 
				}
				else{
					Pilot p = new Pilot((Pilot) pilots.get(groupPosition).get(childPosition));
					fragmentCollectionCards.showCard(p.getCanonical(),0,p.getFaction());
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the matching inner list of pilots.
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
		// Group ids are just positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {		
		if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.item_collection_cardship, null);
	    }
	   
	    TextView tvShipName = (TextView) convertView.findViewById(R.id.txtShipName);
	    if(type==0){
	    	// In mode 0 each group is a plain string used directly as the header text.
	    	String upgradeCard = (String) this.ships.get(groupPosition);
	    	tvShipName.setText(upgradeCard);
	    }
	    else{
	    	// In any other mode each group must be a Ship, and its name is shown.
	    	Ship ship = (Ship) this.ships.get(groupPosition);
	    	tvShipName.setText(ship.getName());
	    }
	    tvShipName.setTypeface(fontTitle);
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
}
