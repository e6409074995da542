/*
 * Runs an expandable list in which each group is one pilot of the squadron and each child is one
 * upgrade slot of that pilot. The pilots and upgrades lists are parallel, both indexed by group
 * position. The views show stats, action icons, slot icons and card images, and their clicks open
 * dialogs to view a card, pick a card for a slot, choose a slot type, or force a card in past the
 * collection limits. A pick flows from selectUpgradeCard, through an optional confirm dialog, to
 * setUpgradeCardInSlot, then restrictAddUpgradeCard, and ends in addUpgradeCard or
 * forceInsertDialog. Most edits change the Pilot first, copy its upgrade list back into upgrades
 * at the same index, then notify this adapter and FragmentSquadron so that points and rows redraw.
 */
package es.alnerio.squadronbuilder.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentSquadron;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SquadronExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate views and build dialogs; resources and preferences are read through
	 * App.getContext() instead.
	 */
	private Context _context;
	/**
	 * Group data. upgrades.get(i) must be the slot list of pilots.get(i): the group count comes
	 * from this list and the child rows come from the other, so both must keep the same length and
	 * order.
	 */
	private List<Pilot> pilots;
	/**
	 * Child data per group. It is refreshed from Pilot.getUpgrades() after most edits, which keeps
	 * it aligned with the pilot it belongs to.
	 */
	private ArrayList<ArrayList<UpgradeCard>> upgrades;
	/**
	 * Rebuilt by each forceInsertDialog call.
	 */
	private AlertDialog.Builder builder;
	/**
	 * The dialog that forceInsertDialog shows last. Its button listeners dismiss whatever this
	 * field holds when they run.
	 */
	private AlertDialog levelDialog;
	/**
	 * The list this adapter feeds; collapseAllGroups and the re-expand after an edit act on it.
	 */
	private ExpandableListView mExpandableList;
	/**
	 * Receives the squad-level calls: uniqueness test, points display, pilot-change notice and
	 * copying a pilot.
	 */
	private FragmentSquadron fragmentSquadron;
	/**
	 * Shared choice list for both slot-type dialogs. Each dialog clears and refills it, and
	 * RanuraAdapter keeps this same list, so only the dialog opened last has its own choices.
	 */
	private ArrayList<UpgradeCard> Mejoras = new ArrayList<UpgradeCard>();
	/**
	 * The item listeners in both slot-type dialogs read this field when clicked, so they use the
	 * adapter built most recently.
	 */
	private RanuraAdapter radapter;
	/**
	 * Upgrade type names indexed by type number, read once when the adapter is built;
	 * RanuraAdapter uses them for the row labels.
	 */
	private final String[] nombreMejoras = App.getContext().getResources().getStringArray(R.array.upgradeCardsById);
	/**
	 * Loaded from assets once per adapter and reused for titles and stat numbers.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(),"fonts/kimberley bl.ttf");
	/**
	 * Used for ability text, slot names and expansion lists.
	 */
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(),"fonts/EurostileLTStd-Cn.otf");

	/**
	 * Keeps references to the caller's lists. The pilots and upgrades that this adapter edits are
	 * therefore the same objects the fragment holds.
	 */
	public SquadronExpandableAdapter(Context context, List<Pilot> pilots, ArrayList<ArrayList<UpgradeCard>> upgrades, ExpandableListView esto, FragmentSquadron fs) {
		this._context = context;
		this.pilots = pilots;
		this.upgrades = upgrades;
		this.mExpandableList = esto;
		fragmentSquadron = fs;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.upgrades.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions, which fits hasStableIds returning false.
		return childPosition;
	}

	/**
	 * Builds one slot row. Its visibility and click behavior depend on whether the slot holds a
	 * card or is empty, that is, whether its name is "".
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		// The theme preference is read only when a new row is inflated. A recycled row keeps the
		// layout it was first inflated with until a new one is needed.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			//Leemos las preferencias de apariencia
			SharedPreferences preferences = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
			String sbbgtheme = preferences.getString("sbbgtheme", "0");
			if (sbbgtheme.equals("0")) convertView = infalInflater.inflate(R.layout.item_squadupgrade, null);
			if (sbbgtheme.equals("1")) convertView = infalInflater.inflate(R.layout.item_squadupgrade_black, null);
		
		}
		
		// Children use no view holder, so every bind looks up the row views again.
		ImageView imgUpgradeSlotType = (ImageView) convertView.findViewById(R.id.imgUpgradeSlotType);
		TextView txtUpgradeSlotPoints = (TextView) convertView.findViewById(R.id.txtUpgradeSlotPoints);
		TextView txtUpgradeSlotName = (TextView) convertView.findViewById(R.id.txtUpgradeSlotName);
		ImageView imgUpgradeSlotCard = (ImageView) convertView.findViewById(R.id.imgUpgradeSlotCard);
		ImageView ability = (ImageView) convertView.findViewById(R.id.imgUpgradeSlotText);
		ImageView imgUpgradeSlotDelete = (ImageView) convertView.findViewById(R.id.imgUpgradeSlotDelete);

		App.setUpgradeImage(imgUpgradeSlotType, this.upgrades.get(groupPosition).get(childPosition).getType());

		txtUpgradeSlotPoints.setText(Integer.toString(this.upgrades.get(groupPosition).get(childPosition).getPoints()));
		// A card ID of 0 hides the points. The blank slot cards built in the slot-type dialogs
		// have ID 0.
		txtUpgradeSlotPoints.setVisibility(this.upgrades.get(groupPosition).get(childPosition).getID() == 0 ? View.GONE : View.VISIBLE);
		// An empty slot has no name, so it shows the type name from upgradeCardsById indexed by
		// the slot type. A slot of type 7, for example, shows entry 7 of that array.
		txtUpgradeSlotName.setText(this.upgrades.get(groupPosition).get(childPosition).getName().equals("") ? App.getContext().getResources().getStringArray(R.array.upgradeCardsById)[this.upgrades.get(groupPosition).get(childPosition).getType()] : this.upgrades.get(groupPosition).get(childPosition).getName());
		txtUpgradeSlotName.setTypeface(fontAbility);
		// Copied into finals for the thumbnail listener, which runs after this bind has returned.
		final String canonical = this.upgrades.get(groupPosition).get(childPosition).getCanonical();
		final int type = this.upgrades.get(groupPosition).get(childPosition).getType();

		// Passes faction 0 because upgrade images are looked up by type, not faction.
		App.setCardImage(imgUpgradeSlotCard, this.upgrades.get(groupPosition).get(childPosition).getCanonical(), 0, this.upgrades.get(groupPosition).get(childPosition).getType());
		imgUpgradeSlotCard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showUpgradeCard(canonical,type);
			}
		});
		// An empty slot hides the thumbnail, the text button and the delete icon. A tap on such a
		// row only opens the picker.
		imgUpgradeSlotCard.setVisibility(this.upgrades.get(groupPosition).get(childPosition).getName().equals("") ? View.GONE : View.VISIBLE);

		// This handler reads upgrades again at click time. It shows whatever card sits at these
		// positions then, not a copy made during bind.
		ability.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showUpgradeCard(groupPosition, childPosition);
			}
		});

		ability.setVisibility(this.upgrades.get(groupPosition).get(childPosition).getName().equals("") ? View.GONE : View.VISIBLE);

		imgUpgradeSlotDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteUpgrade(groupPosition, childPosition);
			}
		});

		imgUpgradeSlotDelete.setVisibility(this.upgrades.get(groupPosition).get(childPosition).getName().equals("") ? View.GONE : View.VISIBLE);
		// A tractorbeam on a pilot with the misthunter title gets INVISIBLE, not GONE. The row
		// keeps the icon's space but offers no way to delete that card.
		if (this.upgrades.get(groupPosition).get(childPosition).getCanonical().equals("tractorbeam") && pilots.get(groupPosition).hasTitle("misthunter")) {
			imgUpgradeSlotDelete.setVisibility(View.INVISIBLE);
		}
		
		// The whole row is one click target. An empty slot starts the picking flow and a filled
		// slot opens its text dialog.
		convertView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (upgrades.get(groupPosition).get(childPosition).getName().equals("")) {
					// Type 14 slots can be reshaped when this pilot or its linked partner carries
					// ordenancetubes. Pilot 50 and pilot 41 look at the next group. Pilots 60 and
					// 61 check only themselves. All others look at the previous group, if any.
					if (upgrades.get(groupPosition).get(childPosition).getType() == 14) {
						boolean ordenancetubes = false;
						// The loop stops once a match is found, because the condition tests
						// ordenancetubes == false.
						for (int i = 0; i < upgrades.get(groupPosition).size() && ordenancetubes == false; i++) {
							if (upgrades.get(groupPosition).get(i).getCanonical().equals("ordenancetubes")) ordenancetubes = true;
						}

						if (pilots.get(groupPosition).getID() != 61 && pilots.get(groupPosition).getID() != 60) {
							if (pilots.get(groupPosition).getID() != 50 && pilots.get(groupPosition).getID() != 41) {
								// groupPosition > 0 sits in the loop condition, so the first group
								// never reads index -1. For example, a pilot in group 3 with an ID
								// outside 41, 50, 60 and 61 scans group 2.
								for (int i = 0; groupPosition > 0 && i < upgrades.get(groupPosition - 1).size() && ordenancetubes == false; i++) {
									if (upgrades.get(groupPosition - 1).get(i).getCanonical().equals("ordenancetubes")) ordenancetubes = true;
								}
							} else { 
								// There is no bounds guard here. This branch relies on the partner
								// pilot being stored in the next group.
								for (int i = 0; i < upgrades.get(groupPosition + 1).size() && ordenancetubes == false; i++) {
									if (upgrades.get(groupPosition + 1).get(i).getCanonical().equals("ordenancetubes")) ordenancetubes = true;
								}
							}
						} 

						// With tubes found, the user first picks a new slot type, and that dialog
						// then opens the card picker itself.
						if (ordenancetubes) {
							mostrarDialogoOrdenanceTubes(groupPosition, childPosition);
						} else {
							selectUpgradeCard(groupPosition, childPosition);
						}
					} else {
						selectUpgradeCard(groupPosition, childPosition);
					}
				} else {
					showUpgradeCard(groupPosition, childPosition);
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The children come from the upgrades list, not from the pilot's own list.
		return this.upgrades.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.pilots.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Groups are counted from pilots, so upgrades must hold at least this many entries or
		// getChildrenCount fails.
		return this.pilots.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// A group's id is its position, so deleting a pilot shifts the ids of every group after
		// it.
		return groupPosition;
	}
	

	/**
	 * Builds a pilot header and caches its views in a GroupViewHolder stored as the view's tag. A
	 * recycled header only rebinds its data.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder v;
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This first inflation stays in use only when sbbgtheme is neither "0" nor "1".
			// Otherwise the theme lines below replace it.
			convertView = infalInflater.inflate(R.layout.item_squadpilot_new2, null);
			
			//Leemos las preferencias de apariencia
			SharedPreferences preferences = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
			String sbbgtheme = preferences.getString("sbbgtheme", "0");
			if (sbbgtheme.equals("0")) convertView = infalInflater.inflate(R.layout.item_squadpilot_new2, null);
			if (sbbgtheme.equals("1")) convertView = infalInflater.inflate(R.layout.item_squadpilot_black3, null);
		
			v = new GroupViewHolder();
			v.txtPilotShipUnique = (TextView) convertView.findViewById(R.id.txtShipUnique);
			v.txtPilotAbility = (TextView) convertView.findViewById(R.id.txtShipAbility);
			v.txtPilotSkill = (TextView) convertView.findViewById(R.id.txtSquadPilotSkill);
			v.txtPilotPrimary = (TextView) convertView.findViewById(R.id.txtSquadPilotPrimary);
			v.txtPilotAgility = (TextView) convertView.findViewById(R.id.txtSquadPilotAgility);
			v.txtPilotHull = (TextView) convertView.findViewById(R.id.txtSquadPilotHull);
			v.txtPilotShield = (TextView) convertView.findViewById(R.id.txtSquadPilotShield);
			v.imgPrimary = (ImageView) convertView.findViewById(R.id.imgSquadPilotPrimary);
			v.list_shipstats = (LinearLayout) convertView.findViewById(R.id.list_shipstats);
			v.imgShip = (ImageView) convertView.findViewById(R.id.imgSquadPilotShip);
			v.imgManeuver = (ImageView) convertView.findViewById(R.id.imgSquadPilotDial);
			v.txtPilotName = (TextView) convertView.findViewById(R.id.txtSquadPilotName);
			v.imgFocus = (ImageView) convertView.findViewById(R.id.imgSquadPilotFocus);
			v.imgEvade = (ImageView) convertView.findViewById(R.id.imgSquadPilotEvade);
			v.imgBarrel = (ImageView) convertView.findViewById(R.id.imgSquadPilotBarrel);
			v.imgTarget = (ImageView) convertView.findViewById(R.id.imgSquadPilotTarget);
			v.imgBoost = (ImageView) convertView.findViewById(R.id.imgSquadPilotBoost);
			v.imgSlam = (ImageView) convertView.findViewById(R.id.imgSquadPilotSlam);
			v.imgCloak = (ImageView) convertView.findViewById(R.id.imgSquadPilotCloak);
			v.imgRecover = (ImageView) convertView.findViewById(R.id.imgSquadPilotRecover);
			v.imgReinforce = (ImageView) convertView.findViewById(R.id.imgSquadPilotReinforce);
			v.imgAttackC = (ImageView) convertView.findViewById(R.id.imgSquadPilotAttackC);
			v.imgJam = (ImageView) convertView.findViewById(R.id.imgSquadPilotJam);
			v.imgMobileArc = (ImageView) convertView.findViewById(R.id.imgSquadPilotMobileArc);
			v.linearUpgrades = (LinearLayout) convertView.findViewById(R.id.pilot_upgrades);
			v.imgPilotCard = (ImageView) convertView.findViewById(R.id.imgPilot);
			v.txtTotalPoints = (TextView) convertView.findViewById(R.id.txtSquadPilotTotal);
			v.txtPilotPoints = (TextView) convertView.findViewById(R.id.txtSquadPilotPoints);
			v.txtPilotUpPoints = (TextView) convertView.findViewById(R.id.txtSquadPilotUpPoints);
			v.imgDelete = (ImageView) convertView.findViewById(R.id.imgSquadPilotDelete);
			v.imgCopy = (ImageView) convertView.findViewById(R.id.imgSquadPilotCopy);
			// Set only when the view is created. A recycled header keeps the value from its first
			// pilot, so the listeners below use groupPosition instead.
			v.position = groupPosition;
			convertView.setTag(v);
		} else {
			v = (GroupViewHolder)convertView.getTag();
		}
		
		// Builds the ship line: the ship name, plus the unique label when the fragment reports the
		// pilot's name as unique.
		StringBuilder shipB = new StringBuilder();
		shipB.append("");
		shipB.append(App.getShipName(this.pilots.get(groupPosition).getShip()));
		if (fragmentSquadron.isUniqueCard(this.pilots.get(groupPosition).getName()))
			shipB.append(", " + App.getContext().getString(R.string.pilotUnique));
		
		v.txtPilotShipUnique.setText(shipB);
		v.txtPilotAbility.setText(App.formatAbility(this.pilots.get(groupPosition).getAbility()));
		v.txtPilotAbility.setTypeface(fontAbility);
		v.txtPilotSkill.setText(Integer.toString(this.pilots.get(groupPosition).getPilotSkill()));
		v.txtPilotPrimary.setText(Integer.toString(this.pilots.get(groupPosition).getAttack()));

		// Chooses the primary stat color and icon by ship ID. Ships 17, 37 and 50 always get the
		// energy style. On ships 18 and 28, a pilot name ending in the aft string gets energy,
		// cr90corvettefore gets the 360 primary icon, and any other name gets the standard primary
		// icon.
		if (pilots.get(groupPosition).getShip() == 17 || pilots.get(groupPosition).getShip() == 18 || pilots.get(groupPosition).getShip() == 28 || pilots.get(groupPosition).getShip() == 37 || pilots.get(groupPosition).getShip() == 50) {
			if (pilots.get(groupPosition).getName().endsWith(App.getContext().getResources().getString(R.string.aft)) || pilots.get(groupPosition).getShip() == 17 || pilots.get(groupPosition).getShip() == 37 || pilots.get(groupPosition).getShip() == 50) {
				v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotEnergy));
				v.imgPrimary.setImageResource(R.drawable.stats_energy);
			} else {
				if (pilots.get(groupPosition).getCanonical().equals("cr90corvettefore")) {
					v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
					v.imgPrimary.setImageResource(R.drawable.stats_primary360);
				 } else {
					v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
					v.imgPrimary.setImageResource(R.drawable.stats_primary);
				 }
			}
		} else if (pilots.get(groupPosition).getShip() == 10 || pilots.get(groupPosition).getShip() == 19 || pilots.get(groupPosition).getShip() == 20 || pilots.get(groupPosition).getShip() == 29 || pilots.get(groupPosition).getShip() == 34) {
			v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
			v.imgPrimary.setImageResource(R.drawable.stats_primary360);
		} else if (pilots.get(groupPosition).getShip() == 32 || pilots.get(groupPosition).getShip() == 51) {
			v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
			v.imgPrimary.setImageResource(R.drawable.stats_primary180);
		} else if (pilots.get(groupPosition).getShip() == 4 || pilots.get(groupPosition).getShip() == 25 || pilots.get(groupPosition).getShip() == 41 || pilots.get(groupPosition).getShip() == 42) {
			v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
			v.imgPrimary.setImageResource(R.drawable.stats_primary_back);
		} else {
			v.txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
			v.imgPrimary.setImageResource(R.drawable.stats_primary);
		}

		v.txtPilotAgility.setText(Integer.toString(this.pilots.get(groupPosition).getAgility()));
		v.txtPilotHull.setText(Integer.toString(this.pilots.get(groupPosition).getHull()));
		v.txtPilotShield.setText(Integer.toString(this.pilots.get(groupPosition).getShield()));
		// The typefaces are set on every bind, so new and recycled headers look the same.
		v.txtPilotSkill.setTypeface(fontTitle);
		v.txtPilotPrimary.setTypeface(fontTitle);
		v.txtPilotAgility.setTypeface(fontTitle);
		v.txtPilotHull.setTypeface(fontTitle);
		v.txtPilotShield.setTypeface(fontTitle);
		App.setShipImage(v.imgShip, this.pilots.get(groupPosition).getShip());

		// A tap on the stats block opens the maneuver dial of this pilot's ship.
		v.list_shipstats.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showManeuverDial(pilots.get(groupPosition).getShip());
			}
		});

		v.txtPilotName.setText(this.pilots.get(groupPosition).getName());
		v.txtPilotName.setTypeface(fontTitle);
		// The total is the pilot's own points plus getUpPoints. A 20-point pilot with 7 upgrade
		// points shows 27, 20 and 7.
		v.txtTotalPoints.setText(Integer.toString(pilots.get(groupPosition).getPoints() + pilots.get(groupPosition).getUpPoints()));
		v.txtPilotPoints.setText(Integer.toString(pilots.get(groupPosition).getPoints()));				v.txtPilotUpPoints.setText(Integer.toString(pilots.get(groupPosition).getUpPoints()));

		// Each action icon is shown or removed from layout according to the matching Pilot flag.
		v.imgFocus.setVisibility(this.pilots.get(groupPosition).hasFocus() ? View.VISIBLE : View.GONE);
		v.imgEvade.setVisibility(this.pilots.get(groupPosition).hasEvade() ? View.VISIBLE : View.GONE);
		v.imgBarrel.setVisibility(this.pilots.get(groupPosition).hasBarrel() ? View.VISIBLE : View.GONE);
		v.imgTarget.setVisibility(this.pilots.get(groupPosition).hasTarget() ? View.VISIBLE : View.GONE);
		v.imgBoost.setVisibility(this.pilots.get(groupPosition).hasBoost() ? View.VISIBLE : View.GONE);
		v.imgSlam.setVisibility(this.pilots.get(groupPosition).hasSlam() ? View.VISIBLE : View.GONE);
		v.imgCloak.setVisibility(this.pilots.get(groupPosition).hasCloak() ? View.VISIBLE : View.GONE);
		v.imgRecover.setVisibility(this.pilots.get(groupPosition).hasRecover() ? View.VISIBLE : View.GONE);
		v.imgReinforce.setVisibility(this.pilots.get(groupPosition).hasReinforce() ? View.VISIBLE : View.GONE);
		v.imgAttackC.setVisibility(this.pilots.get(groupPosition).hasCoordinate() ? View.VISIBLE : View.GONE);
		v.imgJam.setVisibility(this.pilots.get(groupPosition).hasJam() ? View.VISIBLE : View.GONE);
		v.imgMobileArc.setVisibility(this.pilots.get(groupPosition).hasMobileArc() ? View.VISIBLE : View.GONE);
		// Cleared first because the holder's container may come from another pilot. Without this,
		// slot icons from earlier binds would pile up.
		v.linearUpgrades.removeAllViews();

		// Adds one type icon per slot in the pilot's own upgrade list, not from the upgrades list.
		for (int i = 0; i < this.pilots.get(groupPosition).getUpgrades().size(); i++) {
			View upgrade = View.inflate(this._context, R.layout.item_upgrade_icon, null);
			ImageView imgUpgradeSlot = (ImageView) upgrade.findViewById(R.id.imgUpgradeSlot);
			App.setUpgradeImage(imgUpgradeSlot, this.pilots.get(groupPosition).getUpgrades().get(i).getType());
			v.linearUpgrades.addView(imgUpgradeSlot);
		}

		// The thumbnail and the full card dialog both look the image up by canonical, faction and
		// ship.
		App.setCardImage(v.imgPilotCard, this.pilots.get(groupPosition).getCanonical(), this.pilots.get(groupPosition).getFaction(), this.pilots.get(groupPosition).getShip());
		v.imgPilotCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPilotCard(pilots.get(groupPosition).getCanonical(),pilots.get(groupPosition).getFaction(),pilots.get(groupPosition).getShip());
			}
		});

		v.imgDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Deletes this pilot and, for a linked pair, its partner too.
				deletePilot(groupPosition);
			}
		});

		v.imgCopy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hands a copy of this pilot to the fragment, which decides how to add it.
				copyPilot(groupPosition);
			}
		});

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because group and child ids are positions that change when pilots or slots move.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must be true for the row click listeners on child views to receive taps.
		return true;
	}
	
	/**
	 * Collapses every expanded group. Editing methods call it first; deleteUpgrade and
	 * setUpgradeCardInSlot then expand only the pilot they changed.
	 */
	public void collapseAllGroups() {
		for (int i = 0; i < getGroupCount(); i++ ) {
			if (mExpandableList.isGroupExpanded(i)) mExpandableList.collapseGroup(i);
		}
	}
	
	/**
	 * Removes a pilot and its slot list from both parallel lists, then tells the fragment and this
	 * adapter.
	 */
	public void deletePilot(int groupPosition) {
		collapseAllGroups();
		// Linked pilots are removed together with their partner
		if ((pilots.get(groupPosition).getID() == 40 || pilots.get(groupPosition).getID() == 41) && pilots.get(groupPosition).getFaction() == 2) {
			// For each pair the higher index is removed first so the lower index stays valid. With
			// ID 40 at position 5, remove(5) then remove(4) deletes both. Removing 4 first would
			// slide the pilot at 5 down and make remove(5) hit the next pilot.
			switch (pilots.get(groupPosition).getID()) {
				case 40 : {
					upgrades.remove(groupPosition);
					upgrades.remove(groupPosition - 1);
					pilots.remove(groupPosition);
					pilots.remove(groupPosition - 1);
					break;
				}
				case 41 : {
					// ID 41 has its partner after it, so +1 goes first for the same reason.
					upgrades.remove(groupPosition + 1);
					upgrades.remove(groupPosition);
					pilots.remove(groupPosition + 1);
					pilots.remove(groupPosition);
					break;
				}
			}
		} else if ((pilots.get(groupPosition).getID() == 50 || pilots.get(groupPosition).getID() == 51) && pilots.get(groupPosition).getFaction() == 1) {
			switch (pilots.get(groupPosition).getID()) {
				case 50 : {
					upgrades.remove(groupPosition + 1);
					upgrades.remove(groupPosition);
					pilots.remove(groupPosition + 1);
					pilots.remove(groupPosition);
					break;
				}
				case 51 : {
					upgrades.remove(groupPosition);
					upgrades.remove(groupPosition - 1);
					pilots.remove(groupPosition);
					pilots.remove(groupPosition - 1);
					break;
				}
			}
		} else {
			// Each list is checked separately, so an empty list is skipped instead of throwing.
			if (upgrades.size() > 0) upgrades.remove(groupPosition);
			if (pilots.size() > 0) pilots.remove(groupPosition);
		}
		// The fragment redraws points and hears of the pilot change before this adapter redraws
		// its rows.
		fragmentSquadron.displayCurrentPoints();
		fragmentSquadron.notificarPilotos();
		notifyDataSetChanged();
	}

	/**
	 * Empties one filled slot. The canonical name of the card chooses which extra slots are reset
	 * and whether the neighbouring pilot also loses its ordenancetubes state. An empty slot
	 * changes nothing but is still re-expanded.
	 */
	public void deleteUpgrade(int pilotPosition, int upgradePosition) {
		collapseAllGroups();
		if (!pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getName().equals("")) {
			// For tiex7 and tieshuttle, the slot reset after removal is the last one in the
			// pilot's list, not the slot that was clicked.
			if (pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical().equals("tiex7")) {
				pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
				pilots.get(pilotPosition).getUpgrades().get(pilots.get(pilotPosition).getUpgrades().size() - 1).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
				upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
			} else if (pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical().equals("tieshuttle")) {
				pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
				pilots.get(pilotPosition).getUpgrades().get(pilots.get(pilotPosition).getUpgrades().size() - 1).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
				upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
			} else if (pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical().equals("ordenancetubes")) {
				// IDs 61 and 39 change only this pilot. IDs 50 and 41 also clear the tubes of the
				// next pilot, and every other ID clears the tubes of the previous one. Each
				// changed neighbour has its list copied back into upgrades.
				if (pilots.get(pilotPosition).getID() == 61 || pilots.get(pilotPosition).getID() == 39) {
					pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
					pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
					upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
				} else if (pilots.get(pilotPosition).getID() == 50 ||  pilots.get(pilotPosition).getID() == 41) {
					pilots.get(pilotPosition + 1).removeOrdenanceTubes();
					upgrades.set(pilotPosition + 1, pilots.get(pilotPosition + 1).getUpgrades());
					pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
					pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
					upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
				} else {
					pilots.get(pilotPosition - 1).removeOrdenanceTubes();
					upgrades.set(pilotPosition - 1, pilots.get(pilotPosition - 1).getUpgrades());
					pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
					pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
					upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
				} 
			} else if (App.getShipType(pilots.get(pilotPosition).getShip()) == 9998) {
				if (pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getType() != 2 && pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getType() != 3) {
					pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
					pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
					upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
				} else {
					// For types 2 and 3, the neighbour rule matches the ordenancetubes branch
					// above, except that only ID 61 stays alone. The non-61 branches also clear
					// this pilot's own tubes.
					if (pilots.get(pilotPosition).getID() == 61) {
						pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
						pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
						upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
					} else if (pilots.get(pilotPosition).getID() == 50 || pilots.get(pilotPosition).getID() == 41) {
						pilots.get(pilotPosition + 1).removeOrdenanceTubes();
						upgrades.set(pilotPosition + 1, pilots.get(pilotPosition + 1).getUpgrades());
						pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
						pilots.get(pilotPosition).removeOrdenanceTubes();
						pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
						upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
					} else {
					    pilots.get(pilotPosition - 1).removeOrdenanceTubes();
						upgrades.set(pilotPosition - 1, pilots.get(pilotPosition - 1).getUpgrades());
						pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
						pilots.get(pilotPosition).removeOrdenanceTubes();
						pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
						upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
					} 
				}
			} else if (pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical().equals("vaksai")) {
				pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
				pilots.get(pilotPosition).getUpgrades().get(upgradePosition - 2).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
				upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
			} else if (pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical().equals("starvipermkii")) {
				pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
			} else {
				pilots.get(pilotPosition).removeUpgrade(pilots.get(pilotPosition).getUpgrades().get(upgradePosition).getCanonical(), upgradePosition);
				pilots.get(pilotPosition).getUpgrades().get(upgradePosition).reset(pilots.get(pilotPosition).getFaction(), pilots.get(pilotPosition).getShip());
				upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
			}
		}
		// Notifying before expandGroup makes sure the list holds the updated group when it is
		// opened again.
		notifyDataSetChanged();
		fragmentSquadron.displayCurrentPoints();
		mExpandableList.expandGroup(pilotPosition);
	}
	
	/**
	 * Collapses the list, builds a new Pilot from this one with the copy constructor, and passes
	 * it to the fragment to add.
	 */
	public void copyPilot(int groupPosition)
	{
		collapseAllGroups();
		Pilot p = new Pilot(this.pilots.get(groupPosition));
		fragmentSquadron.copyPilot(p);
		notifyDataSetChanged();
	}
	
	/**
	 * Shows the list of cards that fit this slot's type, faction, ship and ship type. For each
	 * card, coleccion, usados and efectivos hold counts in step with listUpgrades.
	 */
	public void selectUpgradeCard(int pilotPosition, int upgradePosition) {
		final Dialog dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_upgrades);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		ImageView imageUpgrade = (ImageView) dialog.findViewById(R.id.imageUpgrade);
		TextView txtTypeName = (TextView) dialog.findViewById(R.id.textTitulo);
		ListView list = (ListView) dialog.findViewById(R.id.listUpgradeCards);
		UpgradeCard m = this.pilots.get(pilotPosition).getUpgrades().get(upgradePosition);
		
		// The candidates are looked up from the slot in upgrades, while m, used for the title and
		// icon, comes from the pilot's own list.
		ArrayList<UpgradeCard> listUpgrades = App.getUpgradeList(upgrades.get(pilotPosition).get(upgradePosition).getType(), upgrades.get(pilotPosition).get(upgradePosition).getFaction(), upgrades.get(pilotPosition).get(upgradePosition).getShip(),App.getShipType(upgrades.get(pilotPosition).get(upgradePosition).getShip()));
		ArrayList<Integer> efectivos = new ArrayList<Integer>();
		ArrayList<Integer> usados = new ArrayList<Integer>();
		ArrayList<Integer> coleccion = new ArrayList<Integer>();
		
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String displayCollection = pref.getString("displayCollection", "0");																							
		// i moves forward only when a card is kept, so a removal does not skip the next card.
		int i=0;
		while (i < listUpgrades.size()) {
			if (displayCollection.equals("0")) {
				coleccion.add(App.checkEffective(listUpgrades.get(i).getID(), 0));
				usados.add(usados(listUpgrades.get(i).getID()));
				// efectivos is owned minus used. With 2 copies owned and 1 already in the squad,
				// the row gets 1.
				efectivos.add(coleccion.get(i) - usados.get(i));
				i++;
		
			} else {
				// With displayCollection not "0", cards owned 0 times are removed. For [A owned 0,
				// B owned 2], A goes and B is handled at i = 0, so the three count lists stay
				// index-aligned with listUpgrades.
				if (App.checkEffective(listUpgrades.get(i).getID(), 0) > 0) {
					coleccion.add(App.checkEffective(listUpgrades.get(i).getID(), 0));
					usados.add(usados(listUpgrades.get(i).getID()));
					efectivos.add(coleccion.get(i) - usados.get(i));
					i++;
				} else {
					listUpgrades.remove(i);
				}
			}
		}
		
		final UpgradeSlotAdapter adapter = new UpgradeSlotAdapter(this._context, R.id.listUpgradeCards, listUpgrades, efectivos, usados, coleccion);
		adapter.notifyDataSetChanged();

		txtTypeName.setText(App.getContext().getResources().getStringArray(R.array.upgradeCardsById)[m.getType()]);
		txtTypeName.setTypeface(fontTitle);
		
		// Picks the dialog icon for slot types 1 to 17. Any other type shows the type 1 image.
		switch (m.getType()) {
			case 1: imageUpgrade.setImageResource(R.drawable.up_ept);break;
			case 2: imageUpgrade.setImageResource(R.drawable.up_torpedoes);break;
			case 3: imageUpgrade.setImageResource(R.drawable.up_missiles);break;
			case 4: imageUpgrade.setImageResource(R.drawable.up_cannon);break;
			case 5: imageUpgrade.setImageResource(R.drawable.up_turret);break;
			case 6: imageUpgrade.setImageResource(R.drawable.up_bombs);break;
			case 7: imageUpgrade.setImageResource(R.drawable.up_system);break;
			case 8: imageUpgrade.setImageResource(R.drawable.up_astromech);break;
			case 9: imageUpgrade.setImageResource(R.drawable.up_modification);break;
			case 10: imageUpgrade.setImageResource(R.drawable.up_crew);break;
			case 11: imageUpgrade.setImageResource(R.drawable.up_title);break;
			case 12: imageUpgrade.setImageResource(R.drawable.up_team);break;
			case 13: imageUpgrade.setImageResource(R.drawable.up_cargo);break;
			case 14: imageUpgrade.setImageResource(R.drawable.up_hardpoint);break;
			case 15: imageUpgrade.setImageResource(R.drawable.up_illicits);break;
			case 16: imageUpgrade.setImageResource(R.drawable.up_salvagedastromech);break;
			case 17: imageUpgrade.setImageResource(R.drawable.up_tech);break;
			default: imageUpgrade.setImageResource(R.drawable.up_ept);break;
		}
		
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		list.setAdapter(adapter);
		// position indexes the filtered listUpgrades, which is the same list the adapter shows.
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UpgradeCard m = listUpgrades.get(position);
				SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
				String advanced = pref.getString("advanced", "0");
				// With the advanced preference "1", the card goes straight to the slot. Otherwise
				// a confirm dialog opens, and its cancel button reopens this picker.
				if (advanced.equals("1")) {
					setUpgradeCardInSlot(m, pilotPosition, upgradePosition);
				} else {
					showUpgradeCard(m, pilotPosition, upgradePosition);
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Shows the text of the card already in this slot. The confirm and cancel buttons are hidden,
	 * so this dialog only informs.
	 */
	public void showUpgradeCard(int pilotPosition, int upgradePosition) {
		String upgradeName = upgrades.get(pilotPosition).get(upgradePosition).getName();                                                         
		String upgradeDesc = upgrades.get(pilotPosition).get(upgradePosition).getDescription();
		String upgradeRange = upgrades.get(pilotPosition).get(upgradePosition).getRange();
		int upgradeAttack = upgrades.get(pilotPosition).get(upgradePosition).getAttack();
		final Dialog dialog;
	    dialog = new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_upgradecard);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView txtUpgradeName = (TextView) dialog.findViewById(R.id.txtUpgradeCardName);
		TextView txtUpgradeDesc = (TextView) dialog.findViewById(R.id.txtUprageCardDescp);
		TextView txtUpgradeAttack = (TextView) dialog.findViewById(R.id.txtUpgradeCardAttack);
		TextView txtUpgradeRange = (TextView) dialog.findViewById(R.id.txtUpgradeCardRange);
		TextView txtUpgradeWaves = (TextView) dialog.findViewById(R.id.txtUpgradeCardExpansions);
		txtUpgradeName.setText(upgradeName);
		txtUpgradeName.setTypeface(fontTitle);
		txtUpgradeDesc.setText(App.formatAbility(upgradeDesc), TextView.BufferType.SPANNABLE);
		txtUpgradeDesc.setTypeface(fontAbility);

		// An attack value of 9999 hides the attack line.
		if (upgradeAttack != 9999) {
			txtUpgradeAttack.setVisibility(View.VISIBLE);
			txtUpgradeAttack.setTypeface(fontTitle);
			txtUpgradeAttack.setText(App.getContext().getString(R.string.upgradeCardAttack) + " " + Integer.toString(upgradeAttack));
		} else {
			txtUpgradeAttack.setVisibility(View.GONE);
		}

		// A range string of "9999" hides the range line.
		if (!upgradeRange.equals("9999")) {
			txtUpgradeRange.setVisibility(View.VISIBLE);
			txtUpgradeRange.setTypeface(fontTitle);
			txtUpgradeRange.setText(App.getContext().getString(R.string.upgradeCardRange) + " " + upgradeRange);
		} else {
			txtUpgradeRange.setVisibility(View.GONE);
		};
		
		txtUpgradeWaves.setText("");
		// The expansion names are joined with " / " and the last three characters are cut off: "A
		// / B / " becomes "A / B".
		ArrayList<Expansion> expansions = App.getAllExpansions(upgrades.get(pilotPosition).get(upgradePosition).getID(), 0);
		
		for (int j = 0; j < expansions.size(); j++) {
			txtUpgradeWaves.setText(txtUpgradeWaves.getText() + App.getAllExpansions(upgrades.get(pilotPosition).get(upgradePosition).getID(), 0).get(j).getName() + " / ");
		}
		
		// With no expansion the text stays empty.
		if (txtUpgradeWaves.getText().length() != 0)
			txtUpgradeWaves.setText(txtUpgradeWaves.getText().toString().substring(0, txtUpgradeWaves.getText().toString().length() - 3));
		txtUpgradeWaves.setTypeface(fontAbility);
		
		Button dialogOk = (Button) dialog.findViewById(R.id.positiveButton);
		Button dialogCancel = (Button) dialog.findViewById(R.id.negativeButton);
		dialogOk.setVisibility(View.GONE);
		dialogCancel.setVisibility(View.GONE);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Previews a candidate card before it is placed. OK places it, Cancel reopens the picker for
	 * the same slot, and dialogButtonOK just closes.
	 */
	public void showUpgradeCard(final UpgradeCard m, final int pilotPosition, final int upgradePosition) {
		String upgradeName = m.getName();
		String upgradeDesc = m.getDescription();
		String upgradeRange = m.getRange();
		int upgradeAttack = m.getAttack();
		final Dialog dialog;
	    dialog = new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_upgradecard);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView txtUpgradeName = (TextView) dialog.findViewById(R.id.txtUpgradeCardName);
		TextView txtUpgradeDesc = (TextView) dialog.findViewById(R.id.txtUprageCardDescp);
		TextView txtUpgradeAttack = (TextView) dialog.findViewById(R.id.txtUpgradeCardAttack);
		TextView txtUpgradeRange = (TextView) dialog.findViewById(R.id.txtUpgradeCardRange);
		TextView txtUpgradeWaves = (TextView) dialog.findViewById(R.id.txtUpgradeCardExpansions);
		txtUpgradeName.setText(upgradeName);
		txtUpgradeName.setTypeface(fontTitle);
		txtUpgradeDesc.setText(App.formatAbility(upgradeDesc), TextView.BufferType.SPANNABLE);
		txtUpgradeDesc.setTypeface(fontAbility);
		// Both lines start hidden and are shown again below only when their value is not 9999.
		txtUpgradeAttack.setVisibility(View.GONE);
		txtUpgradeRange.setVisibility(View.GONE);
		
		if (upgradeAttack != 9999) {
			txtUpgradeAttack.setVisibility(View.VISIBLE);
			txtUpgradeAttack.setTypeface(fontTitle);
			txtUpgradeAttack.setText(App.getContext().getString(R.string.upgradeCardAttack) + " " + Integer.toString(upgradeAttack));
		} else {
			txtUpgradeAttack.setVisibility(View.GONE);
		}

		if (!upgradeRange.equals("9999")) {
			txtUpgradeRange.setVisibility(View.VISIBLE);
			txtUpgradeRange.setTypeface(fontTitle);
			txtUpgradeRange.setText(App.getContext().getString(R.string.upgradeCardRange) + " " + upgradeRange);
		} else {
			txtUpgradeRange.setVisibility(View.GONE);
		}
		
		txtUpgradeWaves.setText("");		
		txtUpgradeWaves.setText("");
		
		for (int j = 0; j < App.getAllExpansions(m.getID(), 0).size(); j++) {
			txtUpgradeWaves.setText(txtUpgradeWaves.getText() + App.getAllExpansions(m.getID(), 0).get(j).getName() + " / ");
		}
		
		// The same trailing " / " trim as above; with no expansion the text stays empty.
		if (txtUpgradeWaves.getText().length() != 0)
			txtUpgradeWaves.setText(txtUpgradeWaves.getText().toString().substring(0, txtUpgradeWaves.getText().toString().length() - 3));
		txtUpgradeWaves.setTypeface(fontAbility);
		Button dialogOk = (Button) dialog.findViewById(R.id.positiveButton);
		dialogOk.setTypeface(fontTitle);
		dialogOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setUpgradeCardInSlot(m, pilotPosition, upgradePosition);
				dialog.dismiss();
			}
		});
		
		Button dialogCancel = (Button) dialog.findViewById(R.id.negativeButton);
		dialogCancel.setTypeface(fontTitle);
		dialogCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectUpgradeCard(pilotPosition, upgradePosition);
			}
		});

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Places a card after the squad and pilot rules allow it. Each rule either calls
	 * restrictAddUpgradeCard, shows a Toast, or does nothing, and sets insertada to mark the card
	 * as handled. If no rule handles it, the card is placed at the end. Later checks that test
	 * !insertada are skipped once a rule has handled the card; the other checks run anyway.
	 */
	public void setUpgradeCardInSlot(final UpgradeCard upgrade, final int pilotPosition, final int upgradePosition) {	
		collapseAllGroups();
		final int posPiloto = pilotPosition;
		final int posMejora = upgradePosition;
		final UpgradeCard m = upgrade;
		
		// A unique card is refused when its name is already used anywhere in the squad. A limited
		// card is refused when it is already on this pilot or its linked partner.
		if (m.isUniqueCard() && hasCard(m.getName())) {
			Toast.makeText(this._context, App.getContext().getString(R.string.msgAlreadyUsed), Toast.LENGTH_LONG).show();
		} else if (hasLimited(m, posPiloto)) {
			Toast.makeText(this._context, App.getContext().getString(R.string.msgLimited), Toast.LENGTH_LONG).show();
		} else {
			boolean insertada = false;
			
			// For type 1 on a pilot with awingtestpilot, a duplicate canonical is marked handled
			// without being added, and any other card is added.
			if(m.getType() == 1 && pilots.get(posPiloto).hasEPT("awingtestpilot")) {  
				if (pilots.get(posPiloto).hasEPT(m.getCanonical())) {
				insertada = true;
				} else {
					restrictAddUpgradeCard(m, posPiloto, posMejora);
					insertada = true;
				}
				
			}
			
			// Changes the card object itself, before it is stored. A type 7 card on ship 3 with
			// tiex1 costs 4 less, and never less than 0: 3 becomes 0, 6 becomes 2. insertada is
			// not set, so a later rule or the final step still places it.
			if(m.getType() == 7 && pilots.get(posPiloto).getShip() == 3 && pilots.get(posPiloto).hasEPT("tiex1")) {
				if (m.getPoints() < 5) { 
					m.setPoints(0);
				} else {
					m.setPoints(m.getPoints() - 4);
				}
			}
			
			// For type 16 with the havoc title, only unique cards pass. A non-unique one shows the
			// Toast and is not placed.
			if(m.getType() == 16 && pilots.get(posPiloto).hasTitle("havoc") && !m.isUniqueCard()) {  
				Toast.makeText(this._context, App.getContext().getString(R.string.msgHavoc), Toast.LENGTH_LONG).show();
				insertada = true;
			}
			
			// Type 9 on ships other than 18 and 28 goes through the per-card checks below. On
			// ships 18 and 28 the card goes to the linked-pilot branch instead.
			if(m.getType() == 9) {
				if (pilots.get(posPiloto).getShip() != 18 && pilots.get(posPiloto).getShip() != 28) {
					// Requirements used in this chain: targetingcomputer needs no target action,
					// engineupgrade needs no boost, autothrusters needs boost, longrangescanners
					// needs both torpedoes and missiles, vectoredthrusters needs no barrel roll,
					// lightweightframe needs agility below 3, and pulsedrayshield needs exactly 1
					// shield. A duplicate canonical is marked handled without being added.
					if(pilots.get(posPiloto).hasEPT("royalguardtie")) {
						if (pilots.get(posPiloto).hasEPT(m.getCanonical())) {
							insertada = true;
						} else {
							if (m.getCanonical().equals("targetingcomputer")) {
								if (!pilots.get(posPiloto).hasTarget()) {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								} else {
									Toast.makeText(this._context, R.string.msgComputadora, Toast.LENGTH_LONG).show();
								}
								insertada = true;
							} else if (m.getCanonical().equals("engineupgrade")) {
								if (!pilots.get(posPiloto).hasBoost()) {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								} else {
									Toast.makeText(this._context, R.string.msgMotor, Toast.LENGTH_LONG).show();
								}
								insertada = true;
							} else if (m.getCanonical().equals("autothrusters")) {
								if (pilots.get(posPiloto).hasBoost()) {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								} else {
									Toast.makeText(this._context, R.string.msgAutothrusters, Toast.LENGTH_LONG).show();
								}
								insertada = true;
							} else if (m.getCanonical().equals("longrangescanners")) {
								if (pilots.get(posPiloto).hasTorpedoes() && pilots.get(posPiloto).hasMissiles()) {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								} else {
									Toast.makeText(this._context, R.string.msgScanners, Toast.LENGTH_LONG).show();
								}
								insertada = true;
							} else if (m.getCanonical().equals("vectoredthrusters")) {
								if (pilots.get(posPiloto).hasBarrel()) {
									Toast.makeText(this._context, R.string.msgBarrel, Toast.LENGTH_LONG).show();
								} else {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								}
								insertada = true;
							} else if (m.getCanonical().equals("lightweightframe")) {
								if (pilots.get(posPiloto).getAgility() < 3) {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								} else {
									Toast.makeText(this._context, R.string.msgLightweightFrame, Toast.LENGTH_LONG).show();
								}
								insertada = true;
							} else if (m.getCanonical().equals("pulsedrayshield")) {
								if (pilots.get(posPiloto).getShield() == 1) {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
								} else {
									Toast.makeText(this._context, App.getContext().getString(R.string.msgPulsedRayShield), Toast.LENGTH_LONG).show();
								}
								insertada = true;
							} else {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
								insertada = true;
							}
						}
					} else if (pilots.get(posPiloto).hasEPT("smugglingcompartment")) {
						// With smugglingcompartment, only cards of 3 points or less go on to the
						// same checks. A 4-point card shows the Toast and is not placed.
						if (m.getPoints() <= 3) {
							if (pilots.get(posPiloto).hasEPT(m.getCanonical())) {
								insertada = true;
							} else {
								if (m.getCanonical().equals("targetingcomputer")) {
									if (!pilots.get(posPiloto).hasTarget()) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, R.string.msgComputadora, Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else if (m.getCanonical().equals("engineupgrade")) {
									if (!pilots.get(posPiloto).hasBoost()) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, R.string.msgMotor, Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else if (m.getCanonical().equals("autothrusters")) {
									if (pilots.get(posPiloto).hasBoost()) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, R.string.msgAutothrusters, Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else if (m.getCanonical().equals("longrangescanners")) {
									if (pilots.get(posPiloto).hasTorpedoes() && pilots.get(posPiloto).hasMissiles()) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, R.string.msgScanners, Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else if (m.getCanonical().equals("vectoredthrusters")) {
									if (!pilots.get(posPiloto).hasBarrel()) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, R.string.msgBarrel, Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else if (m.getCanonical().equals("lightweightframe")) {
									if (pilots.get(posPiloto).getAgility() < 3) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, R.string.msgLightweightFrame, Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else if (m.getCanonical().equals("pulsedrayshield")) {
									if (pilots.get(posPiloto).getShield() == 1) {
										restrictAddUpgradeCard(m, posPiloto, posMejora);
									} else {
										Toast.makeText(this._context, App.getContext().getString(R.string.msgPulsedRayShield), Toast.LENGTH_LONG).show();
									}
									insertada = true;
								} else {
									restrictAddUpgradeCard(m, posPiloto, posMejora);
									insertada = true;
								}
							}
						} else {
							Toast.makeText(this._context, R.string.msgSmugglingCompartment, Toast.LENGTH_LONG).show();
							insertada = true;
						}
					} else if (pilots.get(posPiloto).hasEPT("vaksai")) {
						// With vaksai, a duplicate shows a Toast. Otherwise a card above 0 points
						// loses 1 and is placed, so 3 becomes 2. A 0-point card is left unhandled
						// and reaches the final step.
						if (pilots.get(posPiloto).hasEPT(m.getCanonical())) {
							Toast.makeText(this._context, App.getContext().getString(R.string.msgVaksai), Toast.LENGTH_LONG).show();
							insertada = true;
						} else {
							if(m.getPoints() > 0) {
								m.setPoints(m.getPoints() - 1);
								restrictAddUpgradeCard(m, posPiloto, posMejora);
								insertada = true;
							}
						}
					} else if (m.getCanonical().equals("targetingcomputer")) {
						if (!pilots.get(posPiloto).hasTarget()) {
							restrictAddUpgradeCard(m, posPiloto, posMejora);
						} else {
							Toast.makeText(this._context, R.string.msgComputadora, Toast.LENGTH_LONG).show();
						}
						insertada = true;
					} else if (m.getCanonical().equals("engineupgrade")) {
						if (!pilots.get(posPiloto).hasBoost()) {
							restrictAddUpgradeCard(m, posPiloto, posMejora);
						} else {
							Toast.makeText(this._context, R.string.msgMotor, Toast.LENGTH_LONG).show();
						}
						insertada = true;
					} else if (m.getCanonical().equals("autothrusters")) {
						if (pilots.get(posPiloto).hasBoost()) {
							restrictAddUpgradeCard(m, posPiloto, posMejora);
						} else {
							Toast.makeText(this._context, R.string.msgAutothrusters, Toast.LENGTH_LONG).show();
						}
						insertada = true;
					} else if (m.getCanonical().equals("longrangescanners")) {
						if (pilots.get(posPiloto).hasTorpedoes() && pilots.get(posPiloto).hasMissiles()) {
							restrictAddUpgradeCard(m, posPiloto, posMejora);
						} else {
							Toast.makeText(this._context, R.string.msgScanners, Toast.LENGTH_LONG).show();
						}
						insertada = true;
					} else if (m.getCanonical().equals("vectoredthrusters")) {
						if (!pilots.get(posPiloto).hasBarrel()) {
							restrictAddUpgradeCard(m, posPiloto, posMejora);
						} else {
							Toast.makeText(this._context, R.string.msgBarrel, Toast.LENGTH_LONG).show();
						}
						insertada = true;
					} else if (!m.getCanonical().equals("ordenancetubes")) {
						if (m.getCanonical().equals("lightweightframe")) {
							if (pilots.get(posPiloto).getAgility() < 3) {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
							} else {
								Toast.makeText(this._context, R.string.msgLightweightFrame, Toast.LENGTH_LONG).show();
							}
							insertada = true;
						} else if (m.getCanonical().equals("pulsedrayshield")) {
							if (pilots.get(posPiloto).getShield() == 1) {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
							} else {
								Toast.makeText(this._context, App.getContext().getString(R.string.msgPulsedRayShield), Toast.LENGTH_LONG).show();
							}
							insertada = true;
						}else {
							restrictAddUpgradeCard(m, posPiloto, posMejora);
							insertada = true;
						}
					}
				} else {
					// Linked pilots: add once per free modification slot on the partner pilot
					if (pilots.get(posPiloto).getID() == 50) {
						// Example: ID 50 at position 2 with two empty type 9 slots on pilot 3
						// calls restrictAddUpgradeCard twice for the same slot. With no empty slot
						// nothing is placed, but the card still counts as handled.
						for (int i = 0; i < pilots.get(posPiloto + 1).getUpgrades().size(); i++) {
							if (pilots.get(posPiloto + 1).getUpgrades().get(i).getType() == 9 && pilots.get(posPiloto + 1).getUpgrades().get(i).getCanonical().equals("")) {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
							}
						}
						insertada = true;
					} 
					
					if (pilots.get(posPiloto).getID() == 51) {
						for (int i = 0; i < pilots.get(posPiloto - 1).getUpgrades().size(); i++) {
							if (pilots.get(posPiloto - 1).getUpgrades().get(i).getType() == 9 && pilots.get(posPiloto - 1).getUpgrades().get(i).getCanonical().equals("")) {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
							}
						}
						insertada = true;
					} 
					
					if (pilots.get(posPiloto).getID() == 40) {
						for (int i = 0; i < pilots.get(posPiloto - 1).getUpgrades().size(); i++) {
							if (pilots.get(posPiloto - 1).getUpgrades().get(i).getType() == 9 && pilots.get(posPiloto - 1).getUpgrades().get(i).getCanonical().equals("")) {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
							}
						}
						insertada = true;
					} 
					
					if (pilots.get(posPiloto).getID() == 41) {
						for (int i = 0; i < pilots.get(posPiloto + 1).getUpgrades().size(); i++) {
							if (pilots.get(posPiloto + 1).getUpgrades().get(i).getType() == 9 && pilots.get(posPiloto + 1).getUpgrades().get(i).getCanonical().equals("")) {
								restrictAddUpgradeCard(m, posPiloto, posMejora);
							}
						}
						insertada = true;
					} 
				}
			}
			
			// The vaksai discount again, for cards that did not go through the type 9 chain. A
			// duplicate shows a Toast, and any other card above 0 loses 1 point and is placed by
			// the final step.
			if (pilots.get(posPiloto).hasEPT("vaksai") && !insertada) {
				if (pilots.get(posPiloto).hasEPT(m.getCanonical())) {
					Toast.makeText(this._context, App.getContext().getString(R.string.msgVaksai), Toast.LENGTH_LONG).show();
					insertada = true;
				} else {
					if(m.getPoints() > 0) {
						m.setPoints(m.getPoints() - 1);
					}
				}
			}
		
			// The navigator crew card is refused with a Toast on ship type 9998.
			if(m.getType() == 10 && m.getCanonical().equals("navigator") && App.getShipType(pilots.get(posPiloto).getShip()) == 9998) {//Epic Flagship
				Toast.makeText(this._context, R.string.msgEpicCrew, Toast.LENGTH_LONG).show();
				insertada = true;
			}
			
			// With tieshuttle, a crew card above 4 points is refused: a 5-point crew shows the
			// Toast, a 4-point crew passes.
			if(m.getType() == 10 && m.getPoints() > 4 && pilots.get(posPiloto).hasEPT("tieshuttle")) {//Tie Shuttle
				Toast.makeText(this._context, R.string.msgTieShuttle, Toast.LENGTH_LONG).show();
				insertada = true;
			}
			
			// r2d6 is placed only on a pilot with no EPT and pilot skill 3 or more. If either test
			// fails it is silently not placed.
			if (m.getCanonical().equals("r2d6")) {//R2-D6
				if (!pilots.get(posPiloto).hasEPT()) {
					if (pilots.get(posPiloto).getPilotSkill() > 2)
						restrictAddUpgradeCard(m, posPiloto, posMejora);
				}
				insertada = true;
			}
			
			// blackone needs skill above 6, royalguardtie above 4, virago above 3, and
			// millenniumfalcon a pilot without evade. Each failure is silent, and each check runs
			// whether or not an earlier rule handled the card.
			if (m.getCanonical().equals("blackone")) {//Black One
				if (pilots.get(posPiloto).getPilotSkill() > 6)
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				insertada = true;
			}
			
			if (m.getCanonical().equals("royalguardtie")) {//Royal Guard TIE
				if (pilots.get(posPiloto).getPilotSkill() > 4)
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				insertada = true;
			}
			
			if (m.getCanonical().equals("millenniumfalcon")) {//Millennium Falcon
				if (!pilots.get(posPiloto).hasEvade())
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				insertada = true;
			}
			
			// The Scyk title is placed by its slot-type dialog, once the user picks a type.
			if (m.getCanonical().equals("heavyscykinterceptor")) {//Heavy Scyk Interceptor
				mostrarDialogoScyk(m,posPiloto,posMejora);
				insertada = true;
			}
			
			if (m.getCanonical().equals("virago")) {//Virago
				if (pilots.get(posPiloto).getPilotSkill() >3)
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				insertada = true;
			}
			
			// A second starvipermkii on a pilot that already carries that title is refused with a
			// Toast.
			if (m.getCanonical().equals("starvipermkii") && pilots.get(posPiloto).hasTitle("starvipermkii")) {//Starviper MkII
				Toast.makeText(_context, App.getContext().getString(R.string.msgStarViperMKII), Toast.LENGTH_LONG).show();
				insertada = true;
			}
			
			// A second bombloadout is marked handled and is not added.
			if (m.getCanonical().equals("bombloadout") && pilots.get(posPiloto).hasEPT("bombloadout")) {
				insertada = true;
			}
			
			// These three crew cards need getDoubleHole(10) to be true; bombletgenerator needs
			// getDoubleHole(6) and unguidedrockets needs getDoubleHole(3). When it is false, a
			// Toast shows and nothing is placed.
			if (m.getCanonical().equals("emperorpalpatine") && !insertada) {
				if (pilots.get(posPiloto).getDoubleHole(10)) {
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				} else {
					Toast.makeText(_context, App.getContext().getString(R.string.msgDoubleCrew), Toast.LENGTH_LONG).show();
				}
				insertada = true;
			}
			
			if (m.getCanonical().equals("jabbathehutt") && !insertada) {
				if (pilots.get(posPiloto).getDoubleHole(10)) {
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				} else {
					Toast.makeText(_context, App.getContext().getString(R.string.msgDoubleCrew), Toast.LENGTH_LONG).show();
				}
				insertada = true;
			}
			
			if(m.getCanonical().equals("wookieecommandos") && !insertada) {
				if (pilots.get(posPiloto).getDoubleHole(10)) {
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				} else {
					Toast.makeText(_context, App.getContext().getString(R.string.msgDoubleCrew), Toast.LENGTH_LONG).show();
				}
				insertada = true;
			}

			if(m.getCanonical().equals("bombletgenerator") && !insertada) {
				if (pilots.get(posPiloto).getDoubleHole(6)) {
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				} else {
					Toast.makeText(_context, App.getContext().getString(R.string.msgDoubleBombs), Toast.LENGTH_LONG).show();
				}
				insertada = true;
			}

			if(m.getCanonical().equals("unguidedrockets") && !insertada) {
				if (pilots.get(posPiloto).getDoubleHole(3)) {
					restrictAddUpgradeCard(m, posPiloto, posMejora);
				} else {
					Toast.makeText(_context, App.getContext().getString(R.string.msgDoubleMissiles), Toast.LENGTH_LONG).show();
				}
				insertada = true;
			}

			// The default path: any card no rule handled goes through the collection check and is
			// placed.
			if(!insertada) {
				restrictAddUpgradeCard(m, posPiloto, posMejora);
			} 
		}
		// Runs even after a refusal, so the pilot collapsed at the start opens again.
		mExpandableList.expandGroup(posPiloto);
	}
	
	/**
	 * Writes the card into the pilot, copies the pilot's list back so both stay aligned, then
	 * redraws the rows and the points.
	 */
	public void addUpgradeCard(UpgradeCard upgrade, int pilotPosition, int upgradePosition) {	
		collapseAllGroups();
		pilots.get(pilotPosition).setUpgrade(upgrade, upgradePosition);
		upgrades.set(pilotPosition, pilots.get(pilotPosition).getUpgrades());
		notifyDataSetChanged();
		fragmentSquadron.displayCurrentPoints();
	}
	
	/**
	 * Returns true at the first pilot name or slot name equal to name. Names that start with "·
	 * Hera Syndulla" all count as the same card, and so do names that start with "· Chewbacca", so
	 * different versions of them clash.
	 */
	public boolean hasCard(String name) {
		boolean found = false;
		
		for (int i = 0; i < this.pilots.size() && !found; i++) {
			if (this.pilots.get(i).getName().equals(name) || (this.pilots.get(i).getName().startsWith("\u00b7 Hera Syndulla") && name.startsWith("\u00b7 Hera Syndulla")) || (this.pilots.get(i).getName().startsWith("\u00b7 Chewbacca") && name.startsWith("\u00b7 Chewbacca")))
				return true;
			
			for (int j = 0; j < this.upgrades.get(i).size() && !found; j++)
				if (this.upgrades.get(i).get(j).getName().equals(name) || (this.upgrades.get(i).get(j).getName().startsWith("\u00b7 Hera Syndulla") && name.startsWith("\u00b7 Hera Syndulla")) || (this.upgrades.get(i).get(j).getName().startsWith("\u00b7 Chewbacca") && name.startsWith("\u00b7 Chewbacca")))
					return true;	
		}
		
		return found;
	}
	
	/**
	 * Only cards marked limited are checked. It looks for the same name in this pilot's slots and,
	 * for linked pairs, in the partner's slots too.
	 */
	public boolean hasLimited(UpgradeCard upgrade, int pilotPosition) {
		boolean found = false;
		String cardName = upgrade.getName();
		
		if (upgrade.isLimitada()) {
			if ((pilots.get(pilotPosition).getID() == 40 || pilots.get(pilotPosition).getID() == 41) && pilots.get(pilotPosition).getFaction() == 2) {
				// Within this faction 2 branch the ID is 40 or 41: ID 41 also checks the next
				// group and ID 40 the previous group.
				if (pilots.get(pilotPosition).getID() == 41 || pilots.get(pilotPosition).getID() == 50) {
					for (int i = 0; i < upgrades.get(pilotPosition).size(); i++) {
						if (upgrades.get(pilotPosition).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
					for (int i = 0; i < upgrades.get(pilotPosition + 1).size(); i++) {
						if (upgrades.get(pilotPosition + 1).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
				} else {
					for (int i = 0; i < upgrades.get(pilotPosition).size(); i++) {
						if (upgrades.get(pilotPosition).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
					for (int i = 0; i < upgrades.get(pilotPosition - 1).size(); i++) {
						if (upgrades.get(pilotPosition - 1).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
				}
			} else if ((pilots.get(pilotPosition).getID() == 50 || pilots.get(pilotPosition).getID() == 51) && pilots.get(pilotPosition).getFaction() == 1) {
				// In faction 1, ID 50 also checks the next group and ID 51 the previous group.
				if (pilots.get(pilotPosition).getID() == 50) {
					for (int i = 0; i < upgrades.get(pilotPosition).size(); i++) {
						if (upgrades.get(pilotPosition).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
					for (int i = 0; i < upgrades.get(pilotPosition + 1).size(); i++) {
						if (upgrades.get(pilotPosition + 1).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
				} else {
					for (int i = 0; i < upgrades.get(pilotPosition).size(); i++) {
						if (upgrades.get(pilotPosition).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
					for (int i = 0; i < upgrades.get(pilotPosition - 1).size(); i++) {
						if (upgrades.get(pilotPosition - 1).get(i).getName().equals(cardName)) {
							found = true;
						}
				    }
				}		
			} else {
				for (int i = 0; i < upgrades.get(pilotPosition).size(); i++) {
					if (upgrades.get(pilotPosition).get(i).getName().equals(cardName)) {
						found = true;
					}
			    }
			}
		}
		return found;
	}
	
	/**
	 * With collectioncardsonly "1", the card is placed only when owned copies exceed used ones.
	 * With 2 owned and 2 used it asks to force with the no-more-copies message; with 0 owned, with
	 * the not-in-collection message.
	 */
	public void restrictAddUpgradeCard(UpgradeCard u, int posPilot, int posUpgrade) {
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String restrictcollection = pref.getString("collectioncardsonly", "0");
		if (restrictcollection.equals("1")) {
			int total = App.checkEffective(u.getID(), 0);
			if (total > 0) {
				if ((total - usados(u.getID())) > 0) {
					addUpgradeCard(u, posPilot, posUpgrade);
				} else {
					forceInsertDialog(u, posPilot, posUpgrade, App.getContext().getString(R.string.msgNoMoreCopies));
				}
			} else {
				forceInsertDialog(u, posPilot, posUpgrade, App.getContext().getString(R.string.msgNotInCollection));
			}
		} else {
			addUpgradeCard(u, posPilot, posUpgrade);
		}
	}
	
	/**
	 * Counts every slot in the squad that holds this card ID, read from the upgrades list.
	 */
	public int usados(int idcard) {
		int usados = 0;
		for (int i = 0; i < upgrades.size(); i++) {
			for (int j = 0; j < upgrades.get(i).size(); j++) {
				if (upgrades.get(i).get(j).getID() == idcard) usados += 1;
			}
		} 
		return usados;
	}
	
	/**
	 * Adds the pilots' own points and every slot's points from the upgrades list. It does not use
	 * the header's getUpPoints.
	 */
	public int countPoints() {
		int total = 0;
		for (int i = 0; i < pilots.size(); i++) {
			total = total + pilots.get(i).getPoints();
			for (int j = 0; j < upgrades.get(i).size(); j++) {
				total = total + upgrades.get(i).get(j).getPoints();
			}
		}
		return total;
	}
	
	/**
	 * Offers types 2, 3 and 14 for a slot opened up by ordenancetubes. The choices are blank cards
	 * with ID 0 and an empty name, carrying this pilot's ship and faction, so they show as empty
	 * slots.
	 */
	public void mostrarDialogoOrdenanceTubes(int position, int mejoraPos) {
		final int posPiloto = position;
		final int posMejora = mejoraPos;

		final Dialog dialog;
		dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lista_insertar_ranura);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Cleared first because the Scyk dialog fills the same list.
		Mejoras.clear();
		UpgradeCard torpedo = new UpgradeCard(0,false,false,"","",App.getContext().getResources().getString(R.string.descripcion),0,2,pilots.get(posPiloto).getShip(),pilots.get(posPiloto).getFaction(),9999,"9999");
		UpgradeCard misil = new UpgradeCard(0,false,false,"","",App.getContext().getResources().getString(R.string.descripcion),0,3,pilots.get(posPiloto).getShip(),pilots.get(posPiloto).getFaction(),9999,"9999");
		UpgradeCard hardpoint = new UpgradeCard(0,false,false,"","",App.getContext().getResources().getString(R.string.descripcion),0,14,pilots.get(posPiloto).getShip(),pilots.get(posPiloto).getFaction(),9999,"9999");
		
		Mejoras.add(torpedo);
		Mejoras.add(misil);
		Mejoras.add(hardpoint);
		
		radapter = new RanuraAdapter(this._context, R.id.listaTipos, Mejoras);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		TextView view = (TextView) dialog.findViewById(R.id.textTitulo);
		ListView list = (ListView) dialog.findViewById(R.id.listaTipos);

		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		list.setAdapter(radapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				collapseAllGroups();
				// The slot's type is changed, its list is copied back, and the picker reopens at
				// the same position so it lists cards of the new type.
				pilots.get(posPiloto).setOrdenanceTubes(posMejora, radapter.getItem(position));			
				upgrades.set(posPiloto, pilots.get(posPiloto).getUpgrades());
				selectUpgradeCard(posPiloto, posMejora);
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Shows one row per slot-type choice. Types 2, 3, 4 and 14 get their name from nombreMejoras
	 * and a matching image; any other type gets a blank dark grey label.
	 */
	private class RanuraAdapter extends ArrayAdapter<UpgradeCard> {
		private final ArrayList<UpgradeCard> mejoras2;

		public RanuraAdapter(Context context, int textViewResourceId, ArrayList<UpgradeCard> items) {
			super(context, textViewResourceId, items);
			mejoras2 = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_insertar_item, null);
			}

			UpgradeCard m = mejoras2.get(position);
			TextView nombre = (TextView) v.findViewById(R.id.name);
			ImageView tipo = (ImageView) v.findViewById(R.id.imageUpgrade);
			// Set on every bind because a recycled row may come from the default case, which turns
			// the text grey.
			nombre.setTextColor(Color.BLACK);

			switch (m.getType()) {
				case 2: nombre.setText(nombreMejoras[m.getType()]); tipo.setImageResource(R.drawable.mejora_gana_torpedo); break;
				case 3: nombre.setText(nombreMejoras[m.getType()]); tipo.setImageResource(R.drawable.mejora_gana_misiles);break;
				case 4: nombre.setText(nombreMejoras[m.getType()]); tipo.setImageResource(R.drawable.mejora_gana_canon); break;
				case 14: nombre.setText(nombreMejoras[m.getType()]); tipo.setImageResource(R.drawable.mejora_gana_hardpoint); break;
				default: nombre.setText(""); nombre.setTextColor(Color.DKGRAY);break;
			}

			// Set on every bind so each row has the same white background, whatever the dialog
			// theme.
			v.setBackgroundColor(Color.WHITE);
			return v;
		}
	}
	
	/**
	 * Offers types 2, 3 and 4 for the slot that the Scyk title opens. Picking one adds that slot
	 * and one hull before the title goes through the collection check.
	 */
	public void mostrarDialogoScyk(final UpgradeCard m, int position, int mejoraPos) {
		final int posPiloto = position;
		final int posMejora = mejoraPos;
		final Dialog dialog;
		dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lista_insertar_ranura);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Cleared first because the ordenancetubes dialog fills the same list.
		Mejoras.clear();

		UpgradeCard torpedo = new UpgradeCard(0,false,false,"","",App.getContext().getResources().getString(R.string.descripcion),0,2,pilots.get(posPiloto).getShip(),pilots.get(posPiloto).getFaction(),9999,"9999");
		UpgradeCard misil = new UpgradeCard(0,false,false,"","",App.getContext().getResources().getString(R.string.descripcion),0,3,pilots.get(posPiloto).getShip(),pilots.get(posPiloto).getFaction(),9999,"9999");
		UpgradeCard canon = new UpgradeCard(0,false,false,"","",App.getContext().getResources().getString(R.string.descripcion),0,4,pilots.get(posPiloto).getShip(),pilots.get(posPiloto).getFaction(),9999,"9999");
	
		Mejoras.add(torpedo);
		Mejoras.add(misil);
		Mejoras.add(canon);

		radapter = new RanuraAdapter(this._context, R.id.listaTipos, Mejoras);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		TextView view = (TextView) dialog.findViewById(R.id.textTitulo);
		ListView list = (ListView) dialog.findViewById(R.id.listaTipos);

		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		list.setAdapter(radapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The slot and the hull change go first, so the refresh that places the title
				// shows them; a declined force-insert dialog takes them back.
				pilots.get(posPiloto).setUpgradeCard(radapter.getItem(position));
				pilots.get(posPiloto).setHull(pilots.get(posPiloto).getHull()+1);
				restrictAddUpgradeCard(m, posPiloto, posMejora);
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Builds an asset path as language folder, "/maneuver/" and the ship's canonical name plus a
	 * per-ship suffix. Ship 24 gives "cards-en/maneuver/<canonical>sv.jpg". If the language folder
	 * fails it retries English, and if that also fails it hides the image, shows a Toast and never
	 * shows the dialog.
	 */
	public void showManeuverDial(int shipId) {
		final Dialog dialog;
		dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
		String canonical = App.getShipCanonical(shipId);
		
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
		// Only a language preference starting with "es" changes the folder. All other values, the
		// default "0" included, use cards-en.
		String idiomaPath = "cards-en";
		if (idioma.startsWith("en")) idiomaPath = "cards-en";
		if (idioma.startsWith("de")) idiomaPath = "cards-en";
		if (idioma.startsWith("fr")) idiomaPath = "cards-en";
		if (idioma.startsWith("pt")) idiomaPath = "cards-en";
		if (idioma.startsWith("it")) idiomaPath = "cards-en";
		if (idioma.startsWith("es")) idiomaPath = "cards-es";
		
		String dialpath = "/maneuver/";
		String canonicalout = canonical;
		switch(shipId) {
			case 24: canonicalout = canonicalout + "sv" + ".jpg"; break;
			case 25: canonicalout = canonicalout + "sv" + ".jpg";break;
			case 26: canonicalout = canonicalout + "sv" + ".jpg";break;
			case 27: canonicalout = canonicalout + "sv" + ".jpg";break;
			case 47: canonicalout = canonicalout + "sabine" + ".jpg"; break;
			case 54: canonicalout = canonicalout + "_rebel" + ".jpg"; break;
			default: canonicalout = canonicalout + ".jpg"; break;
		}

		try {
			imgManeuverCard.setVisibility(View.VISIBLE);
		    imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
			dialog.show();
		} catch (IOException e) {
			idiomaPath = "cards-en";
			try {
				imgManeuverCard.setVisibility(View.VISIBLE);
			    imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
				dialog.show();
			} catch (IOException ee) {
				imgManeuverCard.setVisibility(View.GONE);
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.nodial), Toast.LENGTH_SHORT).show();
			}
		}
		
		// Set after show() has been called; the button still responds, because the listener is
		// read when the button is tapped.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Shows a pilot name and its formatted ability text in a plain dialog that only closes.
	 */
	public void showAbility(String _pilotName, String _pilotAbility ) {
		final Dialog dialog;
		dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ability);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView txtAbilityPilotName = (TextView) dialog.findViewById(R.id.txtAbilityPilotName);
		TextView txtAbilityDescription = (TextView) dialog.findViewById(R.id.txtAbilityDescription);
		txtAbilityPilotName.setText(_pilotName);
		Spannable s = App.formatAbility(_pilotAbility);
		txtAbilityDescription.setText(s, TextView.BufferType.SPANNABLE);
		txtAbilityPilotName.setTypeface(fontTitle);
		txtAbilityDescription.setTypeface(fontAbility);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Looks up a pilot card image by language folder, faction folder and canonical name.
	 * Maarekstele in faction 1 on ship 13 adds "defender"; sabinewren and zeborrelios in faction 2
	 * on ship 47 add "tie". It falls back to English, then to "reverse/<faction>.jpg", and hides
	 * the image if that fails too.
	 */
	public void showPilotCard(String canonical, int faction, int ship) {
		final Dialog dialog;
		dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		ImageView imgPilotCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
		String facanonical = App.getFactionCanonical(faction);
		
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
		String idiomaPath = "cards-en";
		if (idioma.startsWith("en")) idiomaPath = "cards-en";
		if (idioma.startsWith("de")) idiomaPath = "cards-en";
		if (idioma.startsWith("fr")) idiomaPath = "cards-en";
		if (idioma.startsWith("pt")) idiomaPath = "cards-en";
		// Unlike the maneuver dial, Italian has its own cards-it folder here.
		if (idioma.startsWith("it")) idiomaPath = "cards-it";
		if (idioma.startsWith("es")) idiomaPath = "cards-es";
		
		String dialpath = "/"+ facanonical + "/";
		String canonicalout = "";
		canonicalout = canonical;
		if (canonicalout.equals("maarekstele") && faction == 1 && ship == 13)
			canonicalout = canonicalout + "defender";
		
		if (canonicalout.equals("sabinewren") && faction == 2 && ship == 47)
			canonicalout = canonicalout + "tie";
		
		if (canonical.equals("zeborrelios") && faction == 2 && ship == 47)
			canonicalout = canonicalout + "tie";
		
		canonicalout = canonicalout + ".jpg";
		
		try {
			imgPilotCard.setVisibility(View.VISIBLE);
		    imgPilotCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
		} catch (IOException e) {
			idiomaPath = "cards-en";
			try {
				imgPilotCard.setVisibility(View.VISIBLE);
			    imgPilotCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
			} catch (IOException ee) {
				try {
					imgPilotCard.setVisibility(View.VISIBLE);
					imgPilotCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
				} catch (IOException eee) {
					imgPilotCard.setVisibility(View.GONE);
					eee.printStackTrace();
				}	
			}
		}
				
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Looks up an upgrade image under the type's folder, for example "cards-es/7/<canonical>.jpg"
	 * for type 7. It falls back to English, then to the generic "cards-en/7/7.jpg". If all three
	 * fail the dialog still opens with no image.
	 */
	public void showUpgradeCard(String canonical, int type) {
		final Dialog dialog;
		dialog = new Dialog(this._context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		ImageView imgUpgradeCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
		
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = pref.getString("language", "0");
		String idiomaPath = "cards-en";
		if (idioma.startsWith("en")) idiomaPath = "cards-en";
		if (idioma.startsWith("de")) idiomaPath = "cards-en";
		if (idioma.startsWith("fr")) idiomaPath = "cards-en";
		if (idioma.startsWith("pt")) idiomaPath = "cards-en";
		if (idioma.startsWith("it")) idiomaPath = "cards-it";
		if (idioma.startsWith("es")) idiomaPath = "cards-es";
		
		String dialpath = "/"+ Integer.toString(type) + "/";
		String canonicalout = "";
		canonicalout = canonical;
		
		canonicalout = canonicalout + ".jpg";
		try {
		    imgUpgradeCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
		} catch (IOException e) {
			idiomaPath = "cards-en";
			try {
			    imgUpgradeCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
			} catch (IOException ee) {
				canonicalout = Integer.toString(type) + ".jpg";
				try {
				    imgUpgradeCard.setImageBitmap(App.getBitmapFromAsset(idiomaPath + dialpath + canonicalout));
				} catch (IOException eee) {
					eee.printStackTrace();
				}
			}
		}
				
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Asks whether to place the card even though the collection check refused it. "Yes" places it
	 * and "no" only closes the dialog.
	 */
	public void forceInsertDialog (final UpgradeCard u, final int posPilot, final int posUpgrade, String message) {
		this.builder = new AlertDialog.Builder(this._context);
		this.builder.setTitle(message);
		this.builder.setMessage(App.getContext().getString(R.string.msgForceInsert));
		this.builder.setPositiveButton(R.string.askYes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				addUpgradeCard(u, posPilot, posUpgrade);
				levelDialog.dismiss();
			}
		}); 
		
		this.builder.setNegativeButton(R.string.askNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				levelDialog.dismiss();
			}
		}); 
		levelDialog = this.builder.create();
		// A Scyk title left out, by "no" or by back, takes back the slot and the hull its dialog added
		levelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Uses != on the object reference, not equals. The slot's current object must
				// differ from u before the title is taken back.
				if (u.getCanonical().equals("heavyscykinterceptor") && pilots.get(posPilot).getUpgrades().get(posUpgrade) != u)
					pilots.get(posPilot).removeUpgrade(u.getCanonical(), posUpgrade);
			}
		});
		levelDialog.show();
	}
	
	/**
	 * Caches a header's views in the view's tag so that rebinding a recycled header skips
	 * findViewById. position is written only when the view is created.
	 */
	static class GroupViewHolder {
		TextView txtPilotShipUnique;
        TextView txtPilotAbility;
        TextView txtPilotSkill;
        TextView txtPilotPrimary;
        TextView txtPilotAgility;
        TextView txtPilotHull;
        TextView txtPilotShield;
        ImageView imgPrimary;
        LinearLayout  list_shipstats;
        ImageView imgShip;
        ImageView imgManeuver;
        TextView txtPilotName;
        ImageView imgFocus;
        ImageView imgEvade;
        ImageView imgBarrel;
        ImageView imgTarget;
        ImageView imgBoost;
        ImageView imgSlam;
        ImageView imgCloak;
        ImageView imgRecover;
        ImageView imgReinforce;
        ImageView imgAttackC;
        ImageView imgJam;
        ImageView imgMobileArc;
        LinearLayout  linearUpgrades;
        ImageView imgPilotCard;
        TextView txtTotalPoints; 
        TextView txtPilotPoints;
        TextView txtPilotUpPoints;
        ImageView imgDelete;
        ImageView imgCopy;
        int   position;
	}
}
