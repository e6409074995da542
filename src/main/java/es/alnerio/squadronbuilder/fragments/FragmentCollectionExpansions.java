/*
 * Lists every expansion from App using a CollectionAdapter, which also receives this fragment,
 * with a save button below. On the first visit it seeds the collection preferences with 0 under
 * keys "0" to "n-1", one per expansion index, and sets the initialized flag so later visits keep
 * the stored values. The save button shows a toast and, when a listener has been set, asks it to
 * refresh the menu.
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
import es.alnerio.squadronbuilder.adapters.CollectionAdapter;
import es.alnerio.squadronbuilder.models.Expansion;

import java.util.ArrayList;

public class FragmentCollectionExpansions extends Fragment {
    /**
     * This is the same preferences file name as FragmentCollection.PREFS_NAME, so both screens
     * share one store.
     */
    public static final String PREFS_NAME = "collection";
    private ListView lvCollection;
    private CollectionAdapter adapter;
    private ImageButton saveCollection;
    private CollectionFragment collectionListener;

    public static FragmentCollectionExpansions newInstance() {
        FragmentCollectionExpansions myFragment = new FragmentCollectionExpansions();
        return myFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        ArrayList<Expansion> item_list = new ArrayList<>();

        item_list = App.getAllExpansions();

        SharedPreferences collection = getActivity().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor ed = collection.edit();
        // The keys are list positions rather than expansion ids, so they line up with the order
        // App.getAllExpansions returns. commit writes synchronously, so the seeded values are
        // stored before the adapter is built.
        if(!collection.contains("initialized")){
            ed.putBoolean("initialized",true);
            for(int i=0;i<item_list.size();i++){
                ed.putInt(Integer.toString(i), 0);
            }
            ed.commit();
        }

        View view = inflater.inflate(R.layout.fragment_collection_expansions,
                container, false);
        lvCollection = (ListView) view.findViewById(R.id.cards_container);
        saveCollection = (ImageButton) view.findViewById(R.id.btnSave);
        lvCollection.setTextFilterEnabled(true);

        adapter = new CollectionAdapter(getActivity(),
                R.layout.item_list, item_list, this);
        lvCollection.setAdapter(adapter);


        saveCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), App.getContext()
                        .getString(R.string.collectionSaved), Toast.LENGTH_SHORT)
                        .show();
                // The listener is optional; without one, the button only shows the toast.
                if(collectionListener!=null) {
                    collectionListener.refreshMenu();
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        App.setLanguage();
    }




    public void setCollectionListener(CollectionFragment listener) {
        this.collectionListener = listener;
    }

    /**
     * The host implements this to rebuild its menu after the save button is pressed.
     */
    public interface CollectionFragment{
        void refreshMenu();
    }
}
