/*
 * Shows either one faction's collection or the upgrade cards as an expandable list, and opens a
 * card image when a child row is tapped. newInstance stores the faction code in the arguments.
 * onCreateView reads it, fills the ships and pilots working lists from App, then builds the
 * parallel listDataHeader and listDataChild lists that CollectionAdapterCards displays. Code 0
 * means upgrades, grouped under names from the upgradeCardsById array; codes 1 to 3 mean factions,
 * grouped by ship. showCard builds an asset path from the language preference and falls back step
 * by step until an image loads or the view is hidden.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.CollectionAdapterCards;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentCollectionCards extends Fragment {
    public static final String PREFS_NAME = "individualcards";
    /**
     * Working list of group headers: Ship objects for factions, or name strings for upgrades. It
     * is typed as Object so both cases can share one field, and it is emptied once the header list
     * has been built.
     */
    private ArrayList<Object> ships;
    /**
     * Working list of children: Pilot objects for factions, or UpgradeCard objects for upgrades.
     * It is also emptied after grouping.
     */
    private ArrayList<Object> pilots;
    private ExpandableListView expListView;
    private CollectionAdapterCards cardsAdapter;
    /**
     * listDataChild.get(j) holds the children of listDataHeader.get(j). Both grouping methods add
     * exactly one child list per header, so the two lists always have the same length.
     */
    private ArrayList<Object> listDataHeader;
    private ArrayList<ArrayList<Object>> listDataChild;

    public static FragmentCollectionCards newInstance(int faction) {
        FragmentCollectionCards myFragment = new FragmentCollectionCards();

        Bundle args = new Bundle();
        args.putInt("faction", faction);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the initialized flag is written, and only on the first visit; no per-card values
        // are seeded here.
        SharedPreferences collection = getActivity().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor ed = collection.edit();
        if(!collection.contains("initialized")){
            ed.putBoolean("initialized",true);
            ed.commit();
        }

        View view = inflater.inflate(R.layout.fragment_collection_cards,
                container, false);
        // If the argument is missing, this defaults to 0, the upgrade view.
        final int faction = getArguments().getInt("faction", 0);

        ArrayList<Ship> tempShips = new ArrayList<>();
        ArrayList<Pilot> tempPilots;
        ArrayList<UpgradeCard> tempUpgrades;
        String[] tempUpgradesName;

        // The array is loaded for every faction, but only case 0 reads it.
        tempUpgradesName = App.getContext().getResources()
                .getStringArray(R.array.upgradeCardsById);
        tempShips = new ArrayList<>();

        ships = new ArrayList<>();
        pilots = new ArrayList<>();

        expListView = (ExpandableListView) view.findViewById(R.id.listCards);

        switch (faction) {
            case 0://upgrades
                tempUpgrades = App.getAllUpgradeCards();
                // The loop starts at index 1, so array element 0 never becomes a header and header
                // j comes from element j+1.
                for (int i = 1; i < tempUpgradesName.length; i++) {
                    String tempName = tempUpgradesName[i].toString();
                    ships.add(tempName);
                }
                for (int i = 0; i < tempUpgrades.size(); i++) {
                    pilots.add(tempUpgrades.get(i));
                }
                break;
            case 1:// empire
                tempShips = App.getAllShipsByFaction(1);
                tempPilots = App.getAllPilots(1);
                for (int i = 0; i < tempShips.size(); i++) {
                    ships.add(tempShips.get(i));
                }
                for (int i = 0; i < tempPilots.size(); i++) {
                    pilots.add(tempPilots.get(i));
                }
                break;
            case 2:// rebels
                tempShips = App.getAllShipsByFaction(2);
                tempPilots = App.getAllPilots(2);
                for (int i = 0; i < tempShips.size(); i++) {
                    ships.add(tempShips.get(i));
                }
                for (int i = 0; i < tempPilots.size(); i++) {
                    pilots.add(tempPilots.get(i));
                }
                break;
            case 3:// scum
                tempShips = App.getAllShipsByFaction(3);
                tempPilots = App.getAllPilots(3);
                for (int i = 0; i < tempShips.size(); i++) {
                    ships.add(tempShips.get(i));
                }
                for (int i = 0; i < tempPilots.size(); i++) {
                    pilots.add(tempPilots.get(i));
                }
                break;
            default:// falls back to scum
                tempShips = App.getAllShipsByFaction(3);
                tempPilots = App.getAllPilots(3);
                for (int i = 0; i < tempShips.size(); i++) {
                    ships.add(tempShips.get(i));
                }
                for (int i = 0; i < tempPilots.size(); i++) {
                    pilots.add(tempPilots.get(i));
                }
                break;
        }
        // The grouping method must match what the lists hold. The upgrade path casts children to
        // UpgradeCard; the ship path casts headers to Ship and children to Pilot.
        if(faction==0){
            prepareListDataUpgrades();
        }else {
            prepareListData();
        }

        final int fac = faction;
        cardsAdapter = new CollectionAdapterCards(getActivity(),
                listDataHeader, listDataChild, this, faction);

        expListView.setAdapter(cardsAdapter);
        expListView.setGroupIndicator(null);

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // For upgrades, the card type picks the image folder and faction 0 marks the card
                // as an upgrade. For pilots, the type is 0 and the pilot's own faction picks the
                // folder. Returning true marks the click as handled.
                if (fac == 0) {
                    UpgradeCard c = new UpgradeCard((UpgradeCard) cardsAdapter.getChild(groupPosition, childPosition));
                    showCard(c.getCanonical(), c.getType(), 0);
                } else {
                    Pilot p = new Pilot((Pilot) cardsAdapter.getChild(groupPosition, childPosition));
                    showCard(p.getCanonical(), 0, p.getFaction());
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Groups each pilot under the ship whose get_ID equals the pilot's getShip. This scans every
     * ship against every pilot. A pilot that matches no ship is left out, and a ship with no
     * pilots still gets an empty group.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new ArrayList<>();

        for (int i = 0; i < ships.size(); i++) {
            listDataHeader.add(ships.get(i));
        }

        ArrayList<Object> child;

        child = new ArrayList<>();

        for (int j = 0; j < ships.size(); j++) {
            child = new ArrayList<>();
            for (int i = 0; i < pilots.size(); i++) {
                Ship ship = (Ship) ships.get(j);
                Pilot pilot = new Pilot((Pilot) pilots.get(i));
                if (ship.get_ID() == pilot.getShip()) {
                    child.add(pilot);
                }
            }
            listDataChild.add(child);
        }
        ships.clear();
        pilots.clear();
    }

    /**
     * Header j collects the upgrade cards whose getType equals j + 1, matching the offset used
     * when the headers were read from the array. For example, header 0, built from array element
     * 1, holds type-1 cards. Cards of type 0, or of a type above the header count, fall into no
     * group.
     */
    private void prepareListDataUpgrades() {
        listDataHeader = new ArrayList<>();
        listDataChild = new ArrayList<>();

        for (int i = 0; i < ships.size(); i++) {
            listDataHeader.add(ships.get(i));
        }

        ArrayList<Object> child;

        child = new ArrayList<>();

        for (int j = 0; j < ships.size(); j++) {
            child = new ArrayList<>();
            for (int i = 0; i < pilots.size(); i++) {
                UpgradeCard upgradeCard = (UpgradeCard) pilots.get(i);
                if ((j + 1) == upgradeCard.getType()) {
                    child.add(upgradeCard);
                }
            }
            listDataChild.add(child);
        }
        ships.clear();
        pilots.clear();
    }

    /**
     * The image path is the language folder, then a folder named by the upgrade type number or by
     * the faction's canonical name, then the canonical name plus .jpg. For example, a language
     * starting with es, upgrade type 3 and canonical "x" give cards-es/3/x.jpg.
     */
    public void showCard(String canonical, int type, int faction) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        ImageView imgPilotCard = (ImageView) dialog
                .findViewById(R.id.imgManeuverCard);
        Button closeButton = (Button) dialog
                .findViewById(R.id.dialogCloseButton);
        String fac;

        if (faction == 0) {
            fac = Integer.toString(type);
        } else {
            fac = App.getFactionCanonical(faction);
        }

        String facanonical = fac;

        // If no language is stored, the default "0" is returned. It matches none of the prefixes
        // below, so the English folder is kept.
        String idioma = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).getString("language", "0");
        String language = "cards-en";
        // The prefixes are mutually exclusive, so at most one branch changes the folder. Only it
        // and es map to their own folders; the other listed languages use the English set.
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

        String cardtype = "/" + facanonical + "/";
        String card = canonical;
        card += ".jpg";
        // Three attempts are made in order: the chosen language folder, then the English folder,
        // then a card back named after the same faction or type folder. If all three throw
        // IOException, the image view is hidden.
        try {
            imgPilotCard.setVisibility(View.VISIBLE);
            imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype
                    + card));
        } catch (IOException e) {
            try {
                language = "cards-en";
                imgPilotCard.setVisibility(View.VISIBLE);
                imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype
                        + card));
            } catch (IOException e1) {
                try {
                    imgPilotCard.setVisibility(View.VISIBLE);
                    imgPilotCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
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
        dialog.show();
    }
}
