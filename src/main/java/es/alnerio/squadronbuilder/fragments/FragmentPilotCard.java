/*
 * Shows one pilot card for a given faction and pilot id, and lists the expansions that contain it.
 * newInstance stores both values in the fragment arguments. onCreateView reads them back, fetches
 * the Pilot and its expansions from App, and fills in the name, ability, stats, cost and
 * primary-weapon icon. It then adds one icon per upgrade slot and one row per expansion. Tapping
 * an expansion row passes that expansion's id to the listener registered through
 * setPilotCardListener.
 */
package es.alnerio.squadronbuilder.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;

/**
 * Every view is built in onCreateView from the arguments, so the fragment keeps no pilot data in
 * fields.
 */
public class FragmentPilotCard extends Fragment {

	/**
	 * Only setPilotCardListener assigns this, and nothing saves it with the arguments. A recreated
	 * fragment has it null until the host sets it again, and it must be set before any expansion
	 * row is tapped.
	 */
	private PilotsCardFragment pilotCardListener;
    /**
     * Field initializers run each time the fragment is constructed, so App.getContext() must
     * already return a usable context at that point. The font is used for the pilot name and all
     * five stat numbers.
     */
    private Typeface fontTitle= Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
    /**
     * Used only for the ability text, which is laid out with the spans App.formatAbility produces.
     */
    private Typeface fontAbility= Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	
	/**
	 * The keys "faction" and "id" must match the ones onCreateView reads. Passing values through
	 * arguments rather than constructor fields lets them survive the fragment being recreated.
	 */
	public static FragmentPilotCard newInstance(int faction, int pilotId) {
		FragmentPilotCard myFragment = new FragmentPilotCard();

        Bundle args = new Bundle();
        args.putInt("faction", faction);
        args.putInt("id", pilotId);
        myFragment.setArguments(args);

        return myFragment;
    }
	
	
	/**
	 * Everything below runs again each time the view is recreated, so icons and rows are added to
	 * freshly inflated layouts and never pile up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_pilotcard, container, false);
		
		// A missing key falls back to 0 for both faction and id, and that pair is then passed to
		// the lookups unchanged.
		int faction = getArguments().getInt("faction", 0);
        int cardId = getArguments().getInt("id", 0);
        Pilot pilotCard;
        
        // The result is used without a null check (getCanonical is called a few lines down), so
        // the lookup must find a pilot for this faction and id.
        pilotCard = App.getPilotById(faction, cardId);
        // The arguments here are (cardId, faction), the reverse of the order used for getPilotById
        // just above.
        ArrayList<Expansion> expansions = App.getAllExpansions(cardId, faction);

		ImageView imgCard = (ImageView) view.findViewById(R.id.imgCard);
		// The card image is chosen from the pilot's canonical name, the faction and the ship id.
		App.setCardImage(imgCard, pilotCard.getCanonical(), faction, pilotCard.getShip());

        TextView name = (TextView) view.findViewById(R.id.pilotName);
        TextView desc = (TextView) view.findViewById(R.id.pilotAbility);
        name.setTypeface(fontTitle);
        desc.setTypeface(fontAbility);

		TextView ps = (TextView) view.findViewById(R.id.txtPilotCardPS);
		TextView primary = (TextView) view.findViewById(R.id.txtPilotCardPrimary);
		TextView agility = (TextView) view.findViewById(R.id.txtPilotCardAgility);
		TextView hull = (TextView) view.findViewById(R.id.txtPilotCardHull);
		TextView shield = (TextView) view.findViewById(R.id.txtPilotCardShield);
		ImageView iconPrimary = (ImageView) view.findViewById(R.id.imgPilotCardPrimary);
		TextView cost = (TextView) view.findViewById(R.id.pilotCost);
		LinearLayout linearUpgrades = (LinearLayout) view.findViewById(R.id.linearPilotCardUpgrades);
		LinearLayout pilotExpansions = (LinearLayout) view.findViewById(R.id.linearPilotExpansions);

		// Tarjeta de piloto
        name.setText(pilotCard.getName());
        // desc.setText passes BufferType.SPANNABLE so the formatting spans are kept in the
        // TextView.
        Spannable ability = App.formatAbility(pilotCard.getAbility());
        desc.setText(ability, TextView.BufferType.SPANNABLE);
        // Integer.toString is required because TextView.setText(int) treats an int as a string
        // resource id, not as text to show.
        ps.setText(Integer.toString(pilotCard.getPilotSkill()));
        primary.setText(Integer.toString(pilotCard.getAttack()));
        agility.setText(Integer.toString(pilotCard.getAgility()));
        hull.setText(Integer.toString(pilotCard.getHull()));
        shield.setText(Integer.toString(pilotCard.getShield()));

        ps.setTypeface(fontTitle);
        primary.setTypeface(fontTitle);
        agility.setTypeface(fontTitle);
        hull.setTypeface(fontTitle);
        shield.setTypeface(fontTitle);

        // Ship ids 17, 18, 28, 37 and 50 form one group with its own icon rules; all other ids go
        // to the else chain. For example, ship 18 with a name ending in the aft string gets the
        // energy colour and icon, and ship 18 with any other name gets the primary colour.
        if (pilotCard.getShip() == 17 || pilotCard.getShip() == 18 || pilotCard.getShip() == 28 || pilotCard.getShip() == 37 || pilotCard.getShip() == 50) {
            // Secciones de popa y naves 17, 37 y 50 muestran energía
            if (pilotCard.getName().endsWith(App.getContext().getString(R.string.aft)) || pilotCard.getShip() == 17 || pilotCard.getShip() == 37 || pilotCard.getShip() == 50) {
                // The attack value itself is still shown; only its colour and icon change to mark
                // it as energy.
                primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotEnergy));
                iconPrimary.setImageResource(R.drawable.stats_energy);
            } else {
                // This is reached only for ships 18 and 28 when the name lacks the aft suffix.
                // Only the canonical "cr90corvettefore" gets the 360 icon here, and every other
                // pilot falls through to the standard primary icon.
                if (pilotCard.getCanonical().equals("cr90corvettefore")) {
                    primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
                    iconPrimary.setImageResource(R.drawable.stats_primary360);
                } else {
                    primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
                    iconPrimary.setImageResource(R.drawable.stats_primary);
                }
            }
        } else {
            // Checks run in order and the first match wins: 10, 19, 20, 29, 34 get the 360 icon;
            // 32, 51 get the 180 icon; 4, 25, 41, 42 get the rear icon; any other id gets the
            // standard icon. For example, ship 25 fails the first two tests and gets
            // stats_primary_back.
            if (pilotCard.getShip() == 10 || pilotCard.getShip() == 19  || pilotCard.getShip() == 20 || pilotCard.getShip() == 29  || pilotCard.getShip() == 34) {
                // Every branch sets the text colour explicitly, so the stat never keeps the energy
                // colour from the layout or an earlier state.
                primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
                iconPrimary.setImageResource(R.drawable.stats_primary360);
            } else {
                if (pilotCard.getShip() == 32  ||  pilotCard.getShip() == 51) {
                    primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
                    iconPrimary.setImageResource(R.drawable.stats_primary180);
                } else {
                    if (pilotCard.getShip() == 4 || pilotCard.getShip() == 25  ||  pilotCard.getShip() == 41 || pilotCard.getShip() == 42)  {
                        primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
                        iconPrimary.setImageResource(R.drawable.stats_primary_back);
                    } else {
                        primary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
                        iconPrimary.setImageResource(R.drawable.stats_primary);
                    }
                }
            }
        }

        // Ranuras de mejora
        ArrayList<UpgradeCard> upgrades = pilotCard.getUpgrades();
        // One icon is added per entry in the order getUpgrades returns. Duplicate slot types give
        // repeated icons, and an empty list leaves the row empty.
        for(int i=0; i<upgrades.size(); i++) {
            // Each slot gets its own inflated view, because one View instance can only be added to
            // a parent once.
            View upgradeView = View.inflate(getActivity(), R.layout.item_upgrade_icon, null);
            ImageView imgUpgradeSlot = (ImageView) upgradeView.findViewById(R.id.imgUpgradeSlot);
            // Slot types 1 through 17 each map to one drawable, and every case adds the view.
            switch (upgrades.get(i).getType()) {
                case 1:
                    imgUpgradeSlot.setImageResource(R.drawable.up_ept);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 2:
                    imgUpgradeSlot.setImageResource(R.drawable.up_torpedoes);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 3:
                    imgUpgradeSlot.setImageResource(R.drawable.up_missiles);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 4:
                    imgUpgradeSlot.setImageResource(R.drawable.up_cannon);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 5:
                    imgUpgradeSlot.setImageResource(R.drawable.up_turret);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 6:
                    imgUpgradeSlot.setImageResource(R.drawable.up_bombs);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 7:
                    imgUpgradeSlot.setImageResource(R.drawable.up_system);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 8:
                    imgUpgradeSlot.setImageResource(R.drawable.up_astromech);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 9:
                    imgUpgradeSlot.setImageResource(R.drawable.up_modification);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 10:
                    imgUpgradeSlot.setImageResource(R.drawable.up_crew);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 11:
                    imgUpgradeSlot.setImageResource(R.drawable.up_title);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 12:
                    imgUpgradeSlot.setImageResource(R.drawable.up_team);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 13:
                    imgUpgradeSlot.setImageResource(R.drawable.up_cargo);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 14:
                    imgUpgradeSlot.setImageResource(R.drawable.up_hardpoint);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 15:
                    imgUpgradeSlot.setImageResource(R.drawable.up_illicits);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 16:
                    imgUpgradeSlot.setImageResource(R.drawable.up_salvagedastromech);
                    linearUpgrades.addView(upgradeView);
                    break;
                case 17:
                    imgUpgradeSlot.setImageResource(R.drawable.up_tech);
                    linearUpgrades.addView(upgradeView);
                    break;
                // Any type outside 1–17, including 0, still adds an icon and shows the same
                // drawable as type 1.
                default:
                    imgUpgradeSlot.setImageResource(R.drawable.up_ept);
                    linearUpgrades.addView(upgradeView);
                    break;
            }
        }

        // Coste
        cost.setText(Integer.toString(pilotCard.getPoints()));

		// Expansiones
		for(int i=0; i<expansions.size(); i++) {
	    	// The inflater passed to onCreateView is reused for each expansion row. The row is
	    	// inflated without a parent and attached later by addView.
	    	View expansionView = inflater.inflate(R.layout.item_expansion, null);
	    	ImageView imgExp = (ImageView) expansionView.findViewById(R.id.imgExpansion);
	    	TextView txtExpansion = (TextView) expansionView.findViewById(R.id.txtExpansion);
	    	TextView txtCopies = (TextView) expansionView.findViewById(R.id.txtCopies); 

	    	// Expansion ids 1 through 56 each make the image visible and set one drawable.
	    	switch(expansions.get(i).getId()) {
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
			// An unknown id uses INVISIBLE, not GONE, so the empty image still takes up its space
			// and the name and copies text stay aligned with the other rows.
			default:
				imgExp.setVisibility(View.INVISIBLE);
				break;
		    }
			// The name is set whatever the id, so rows with an unknown id still show text.
			txtExpansion.setText(expansions.get(i).getName());
				
			txtCopies.setVisibility(View.VISIBLE);
			// The label is the string resource followed directly by the number, with nothing added
			// in between. For 2 copies this gives the resource text immediately followed by "2".
			txtCopies.setText(App.getContext().getString(R.string.libraryCopies) + Integer.toString(expansions.get(i).getCopies()));
			
			// The expansion id is stored as the row's view id so the shared click logic can
			// recover it from v.getId() without capturing the loop index. Two rows with the same
			// expansion id get the same view id.
			expansionView.setId(expansions.get(i).getId());
			expansionView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The value passed as the wave is the expansion id set on the row above.
					pilotCardListener.onWaveSelected(v.getId());
				}
			});
			// Rows appear in the order App.getAllExpansions returned them. An empty list leaves
			// the container without rows.
			pilotExpansions.addView(expansionView);
	    }
				
		return view;
	}
	

	/**
	 * The host calls this after creating the fragment. Only the most recent listener is kept, and
	 * it is the only one notified of expansion taps.
	 */
	public void setPilotCardListener(PilotsCardFragment listener) {
		pilotCardListener = listener;
	}	
	
	/*
	 * Interfaz para notificar de la selección de oleada
	 */
	public interface PilotsCardFragment {
		/**
		 * Receives the id of the tapped expansion row, which is the value returned by
		 * Expansion.getId for that row.
		 */
		void onWaveSelected(int wave);
	}

}
