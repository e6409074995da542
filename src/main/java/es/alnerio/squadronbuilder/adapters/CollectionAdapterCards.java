/*
 * Feeds an expandable list in one of two modes fixed by the type passed in. With type 0 the groups
 * are String headings and the children are UpgradeCard objects; with any other type the groups are
 * Ship and the children are Pilot. Each child row shows a quantity from App.checkEffective, turns
 * red when App.checkEffectiveIndividual returns nonzero, and has plus and minus buttons that write
 * to the "individualcards" preferences under App.getKeyCollection(type, id), then refresh the
 * list. Tapping a row passes a copy of the card to the fragment's showCard.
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
import es.alnerio.squadronbuilder.fragments.FragmentCollectionCards;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;

public class CollectionAdapterCards extends BaseExpandableListAdapter {

	/**
	 * Preferences file for per-card values, separate from the "collection" file used by
	 * CollectionAdapter.
	 */
	public static final String PREFS_NAME = "individualcards";

	private Context _context;
	private FragmentCollectionCards fragmentCollectionCards;
	private ArrayList<Object> ships;
	/**
	 * Parallel to ships: pilots.get(g) lists the children of group g, so both lists need the same
	 * length or the child lookups throw.
	 */
	private ArrayList<ArrayList<Object>> pilots;
	/**
	 * Decides the casts in getChildView, getGroupView and the row click, so the lists must hold
	 * the matching classes or a ClassCastException follows.
	 */
	private int type; 
	
	/**
	 * Both fonts are loaded from assets once per adapter instance, when it is constructed.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");

	public CollectionAdapterCards(Context context, ArrayList<Object> ships, ArrayList<ArrayList<Object>> pilots, FragmentCollectionCards fragmentCollectionCards, int t) {
		this._context = context;
		this.fragmentCollectionCards = fragmentCollectionCards;
		this.ships = ships;
		this.pilots = pilots;
		this.type=t;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the stored object itself; the row click makes its own copy.
		return pilots.get(groupPosition).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions within the group, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		

		// Opened on every bind; the editor is shared by this row's two button listeners.
		final SharedPreferences individual = fragmentCollectionCards.getActivity().getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor ed = individual.edit();

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_collection_cardpilot, null);
		}
		
		TextView tvPS = (TextView) convertView.findViewById(R.id.txtPilotCardSkill);
			
		TextView tvName = (TextView) convertView.findViewById(R.id.txtPilotCardName);
		
		final EditText editQuantity = (EditText) convertView.findViewById (R.id.etCardQty);
		ImageButton plus = (ImageButton) convertView.findViewById (R.id.btnPlus);
		ImageButton minus = (ImageButton) convertView.findViewById (R.id.btnMinus);
		// Final so the listeners can capture it; both branches below assign it.
		final int id;
				
		// type 0 lists upgrade cards, any other type lists pilots
		if (type == 0) {
			final UpgradeCard upgradeCard = (UpgradeCard) pilots.get(groupPosition).get(childPosition);
			tvPS.setVisibility(View.GONE);
			tvName.setText(upgradeCard.getName());
			
			// Upgrade cards pass 0 as the second argument where pilots pass their faction.
			final int qty = App.checkEffective(upgradeCard.getID(),0);
			editQuantity.setText(Integer.toString(qty));
			id = upgradeCard.getID();

		} else {
			final Pilot p  = (Pilot) pilots.get(groupPosition).get(childPosition);
			tvPS.setVisibility(View.VISIBLE);
			tvPS.setText(Integer.toString(p.getPilotSkill()));
			tvName.setText(p.getName());
			
			final int qty = App.checkEffective(p.getID(),p.getFaction());
			editQuantity.setText(Integer.toString(qty));
			id = p.getID();
		}
		
		// The highlight appears for any nonzero individual value, positive or negative, and is
		// reset otherwise, which also clears it on recycled rows.
		if (App.checkEffectiveIndividual(type, id) != 0) {
			editQuantity.setBackgroundResource(R.drawable.layout_bg_red);
		} else
			editQuantity.setBackgroundResource(R.drawable.layout_bg);
		
		plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int numero = Integer.parseInt("0" + editQuantity.getText().toString());
				numero++;
				editQuantity.setText(Integer.toString(numero));
				// 9999 serves as the missing-key default: with no stored value the first press
				// stores 1; otherwise the stored value becomes App.checkEffectiveIndividual(type,
				// id) plus one, for example 2 becomes 3.
				if(individual.getInt(App.getKeyCollection(type, id), 9999)==9999)
					ed.putInt(App.getKeyCollection(type, id), 1);
				else
					ed.putInt(App.getKeyCollection(type, id), App.checkEffectiveIndividual(type, id)+1);
				ed.commit();
				// Rebinds all rows, so the quantity and the red highlight are recomputed from App
				// rather than kept from the text set above.
				notifyDataSetChanged();
			}
		});

		minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int numero = Integer.parseInt("0" + editQuantity.getText().toString());
				// Allowed only while the shown quantity is above 0; with no stored value yet the
				// first press stores -1.
				if (numero > 0) {
					numero--;
					editQuantity.setText(Integer.toString(numero));
					if(individual.getInt(App.getKeyCollection(type, id), 9999)==9999)
						ed.putInt(App.getKeyCollection(type, id), -1);
					else
						ed.putInt(App.getKeyCollection(type, id), App.checkEffectiveIndividual(type, id)-1);
					ed.commit();
					notifyDataSetChanged();
				}

			}
		});
		tvPS.setTypeface(fontTitle);
		tvName.setTypeface(fontAbility);

		// The whole row opens the card: an upgrade passes its own type with faction 0, while a
		// pilot passes type 0 with its faction.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type == 0) {
					UpgradeCard c = new UpgradeCard((UpgradeCard) pilots.get(groupPosition).get(childPosition));
					fragmentCollectionCards.showCard(c.getCanonical(),c.getType(),0);
				} else {
					Pilot p = new Pilot((Pilot) pilots.get(groupPosition).get(childPosition));
					fragmentCollectionCards.showCard(p.getCanonical(), 0, p.getFaction());
				}
			}
		});
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return pilots.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ships.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.ships.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_collection_cardship, null);
		}
		TextView tvShipName = (TextView) convertView.findViewById(R.id.txtShipName);
		
		// Group items are plain strings in upgrade mode and Ship objects otherwise.
		if (type == 0) {
			String upgradeCard = (String) ships.get(groupPosition);
			tvShipName.setText(upgradeCard);
		} else {
			Ship ship = (Ship) ships.get(groupPosition);
			tvShipName.setText(ship.getName());
			
		}
		tvShipName.setTypeface(fontTitle);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because both group and child ids are positions, not ids tied to the items.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
