/*
 * Shows the collection home screen: five totals (pilot cards, upgrade cards, and small, large and
 * huge ships) above a seven-entry menu. Each total walks the full lists from App and adds up what
 * App.checkEffective or App.checkShips returns for each item. Tapping menu entries 0 to 5 passes
 * the position straight to the host through CollectionFragmentMenu.onEditCollection. Entry 6, the
 * reset entry, first asks for confirmation; only then does it call the host with 6 and recompute
 * the totals. setCollectionListener must be called before the user can tap the menu.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.CollectionAdapterMenu;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;

public class FragmentCollection extends Fragment {
    public static final String PREFS_NAME = "collection";
    private ListView lvMenu;
    /**
     * Holds the menu labels in display order. Their indices are the positions passed to the
     * listener, so reordering the adds in onCreateView changes what each position means to the
     * host.
     */
    private ArrayList<String> listMenu = new ArrayList<>();
    private CollectionAdapterMenu adapter;
    private CollectionFragmentMenu collectionListener;
    private TextView numPilots;
    private TextView numUpgrades;
    private TextView numSmall;
    private TextView numLarge;
    private TextView numHuge;
    private AlertDialog.Builder builder;
    private AlertDialog levelDialog;

    public static FragmentCollection newInstance() {
        FragmentCollection myFragment = new FragmentCollection();
        return myFragment;
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container,
                false);
        numPilots = (TextView)view.findViewById(R.id.numPilots);
        numUpgrades = (TextView)view.findViewById(R.id.numUpgrades);
        numSmall = (TextView)view.findViewById(R.id.numSmall);
        numLarge = (TextView)view.findViewById(R.id.numLarge);
        numHuge = (TextView)view.findViewById(R.id.numHuge);

        // The totals are recomputed each time the view is created, so returning to this screen
        // after editing the collection shows current numbers.
        numPilots.setText(Integer.toString(countPilotCards()));
        numUpgrades.setText(Integer.toString(countUpgradeCards()));
        numSmall.setText(Integer.toString(countSmallShips()));
        numLarge.setText(Integer.toString(countLargeShips()));
        numHuge.setText(Integer.toString(countHugeShips()));

        lvMenu = (ListView) view.findViewById(R.id.lvCollectionMenu);
        // The list is a field, and onCreateView can run again on the same instance, for example
        // when returning from the back stack. Without this clear, a second copy of the seven
        // labels would be appended.
        listMenu.clear();
        listMenu.add(App.getContext().getString(R.string.collectionExpansion));
        listMenu.add(App.getContext().getString(R.string.collectionShips));
        listMenu.add(App.getContext().getString(R.string.collectionRebels));
        listMenu.add(App.getContext().getString(R.string.collectionEmpire));
        listMenu.add(App.getContext().getString(R.string.collectionScum));
        listMenu.add(App.getContext().getString(R.string.collectionUpgradeCards));
        // This label is added seventh, so it sits at index 6, the position the click handler
        // treats as reset.
        listMenu.add(App.getContext().getString(R.string.collectionReset));



        adapter = new CollectionAdapterMenu(getActivity(), R.layout.item_collection_menu, listMenu, this);
        lvMenu.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {

                // Position 6 is the reset entry, so it goes through a confirmation dialog instead
                // of straight to the listener.
                if(position==6){
                    deleteDialog(position);
                }else{
                    collectionListener.onEditCollection(position);
                }
            }
        });




        return view;
    }

    /**
     * Builds and shows a two-button confirmation dialog. levelDialog is assigned before show so
     * that both button handlers can dismiss it through the field.
     */
    public void deleteDialog(int position){
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.askResetCollection);

        builder.setPositiveButton(R.string.askDelete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host performs the reset first. The totals below are recomputed
                        // afterwards, so they reflect the emptied collection rather than the old
                        // counts.
                        collectionListener.onEditCollection(6);

                        numPilots.setText(Integer.toString(countPilotCards()));
                        numUpgrades.setText(Integer.toString(countUpgradeCards()));
                        numSmall.setText(Integer.toString(countSmallShips()));
                        numLarge.setText(Integer.toString(countLargeShips()));
                        numHuge.setText(Integer.toString(countHugeShips()));
                        levelDialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.askCancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        levelDialog.dismiss();
                    }
                });

        levelDialog = builder.create();

        levelDialog.show();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        App.setLanguage();
    }

    public void setCollectionListener(CollectionFragmentMenu listener) {
        this.collectionListener = listener;
    }


    /**
     * Host callback contract: onEditCollection receives a menu position from 0 to 6. refreshMenu
     * is declared here but not called from this class.
     */
    public interface CollectionFragmentMenu{
        void onEditCollection(int position);
        void refreshMenu();
    }


    /**
     * Walks factions 1, 2 and 3 in turn, checking each pilot's id together with its faction
     * number. For example, three empire pilots returning 1, 0 and 2 and no other pilots give a
     * total of 3. Empty lists add nothing.
     */
    public int countPilotCards(){
        int sum = 0;
        ArrayList<Pilot> empire = App.getAllPilots(1);
        ArrayList<Pilot> rebel = App.getAllPilots(2);
        ArrayList<Pilot> scum = App.getAllPilots(3);
        for(int i=0;i<empire.size();i++){
            sum+=App.checkEffective(empire.get(i).getID(),1);
        }
        for(int i=0;i<rebel.size();i++){
            sum+=App.checkEffective(rebel.get(i).getID(),2);
        }
        for(int i=0;i<scum.size();i++){
            sum+=App.checkEffective(scum.get(i).getID(),3);
        }
        return sum;
    }

    public int countUpgradeCards(){
        int sum = 0;
        ArrayList<UpgradeCard> upgrades = App.getAllUpgradeCards();
        for(int i=0;i<upgrades.size();i++){
            // Upgrade cards are checked with faction code 0, the same code FragmentCollectionCards
            // uses for its upgrade list.
            sum+=App.checkEffective(upgrades.get(i).getID(),0);
        }
        return sum;
    }

    public int countSmallShips(){
        int sum = 0;
        ArrayList<Ship> ships = App.getAllShips();
        for(int i=0;i<ships.size();i++){
            // Ship types 0, 3 and 4 all count as small. The methods below count type 1 as large
            // and type 2 as huge, so any other type value is counted nowhere.
            if((ships.get(i).getType()==0) || (ships.get(i).getType()==3) || (ships.get(i).getType()==4)) {
                sum += App.checkShips(ships.get(i).get_ID());
            }
        }
        return sum;
    }

    public int countLargeShips(){
        int sum = 0;
        ArrayList<Ship> ships = App.getAllShips();
        for(int i=0;i<ships.size();i++){
            if((ships.get(i).getType()==1)) {
                sum += App.checkShips(ships.get(i).get_ID());
            }
        }
        return sum;
    }

    public int countHugeShips(){
        int sum = 0;
        ArrayList<Ship> ships = App.getAllShips();
        for(int i=0;i<ships.size();i++){
            if((ships.get(i).getType()==2)) {
                sum += App.checkShips(ships.get(i).get_ID());
            }
        }
        return sum;
    }
}
