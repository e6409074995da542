/*
 * Lists every ship from App.getAllShips() through a CollectionAdapterShips, which also receives
 * this fragment. The first time the view is built, the shared preferences file "individualships"
 * is seeded with a count of 0 for each ship. The save button writes nothing itself. It shows a
 * toast and, if a host has registered through setCollectionShipListener, asks that host to refresh
 * its menu.
 */
package es.alnerio.squadronbuilder.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.CollectionAdapterShips;
import es.alnerio.squadronbuilder.models.Ship;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class FragmentCollectionShips extends Fragment {

    private ListView lvShips;
    private CollectionAdapterShips adapter;
    private ImageButton saveCollection;
    private CollectionShipFragment collectionListener;

    /**
     * Name of the shared preferences file that holds one int per ship, keyed by the ship's
     * canonical string.
     */
    public static final String PREFS_NAME = "individualships";


    public static FragmentCollectionShips newInstance() {
        FragmentCollectionShips myFragment = new FragmentCollectionShips();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ArrayList<Ship> items = new ArrayList<>();

        items = App.getAllShips();

        SharedPreferences collection = getActivity().getSharedPreferences(PREFS_NAME,0);
        SharedPreferences.Editor ed = collection.edit();

        // The "initialized" flag makes seeding run once, so counts already stored are not reset to
        // 0 on later visits.
        if (!collection.contains("initialized")) {
            ed.putBoolean("initialized", true);
            for (int i = 0; i < items.size(); i++) {
                // The key is the ship's canonical value as a string and the value starts at 0.
                ed.putInt(items.get(i).getCanonical().toString(), 0);
            }
            // commit writes synchronously, so the keys exist before the adapter below is built.
            ed.commit();
        }

        // The expansions layout is reused here, so it must contain the cards_container list and
        // the btnSave button.
        View view = inflater.inflate(R.layout.fragment_collection_expansions, container, false);
        lvShips = (ListView) view.findViewById(R.id.cards_container);
        saveCollection = (ImageButton) view.findViewById(R.id.btnSave);
        lvShips.setTextFilterEnabled(true);


        adapter = new CollectionAdapterShips(getActivity(), R.layout.item_list, items, this);
        lvShips.setAdapter(adapter);

        saveCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), App.getContext().getString(R.string.collectionSaved), Toast.LENGTH_SHORT).show();
                // Skipped when no listener was set, so the toast still appears but no menu refresh
                // happens.
                if (collectionListener != null) collectionListener.refreshMenu();
            }
        });

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setLanguage();
    }


    public void setCollectionShipListener(CollectionShipFragment listener) {
        collectionListener = listener;
    }

    /**
     * Implemented by the host so it can rebuild its menu after the save button is pressed.
     */
    public interface CollectionShipFragment {
        void refreshMenu();
    }


}
