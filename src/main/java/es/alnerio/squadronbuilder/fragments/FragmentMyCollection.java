/*
 * Shows the user's collection as an expandable list of header objects with cards grouped under
 * them, and displays a single card image in a dialog. onCreateView marks the collection
 * preferences as initialized and builds the header and child lists with prepareListData from the
 * ships and pilots fields. It then hands those lists, together with this fragment, to
 * CollectionAdapterMyCollection. Both prepare methods read ships and pilots as input and clear
 * them afterwards, so those lists must be refilled before each rebuild.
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
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.adapters.CollectionAdapterMyCollection;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentMyCollection extends Fragment {
    private	ExpandableListView	expListView;
    private	CollectionAdapterMyCollection	cardsAdapter;
    private	ArrayList<Object>	listDataHeader;
    private	ArrayList<ArrayList<Object>>	listDataChild;
    private	ArrayList<Object>	ships;
    private ArrayList<Object>	pilots;
    public static final String	PREFS_NAME = "individualcards";
    private TextView numPilots;
    private TextView numUpgrades;
    private TextView numSmall;
    private TextView numLarge;
    private TextView numHuge;

    public static FragmentMyCollection newInstance()
    {
        FragmentMyCollection	myFragment = new FragmentMyCollection();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SharedPreferences colecciones = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = colecciones.edit();
        // The initialized flag is written only the first time, so later views leave the
        // preferences file unchanged. commit writes synchronously.
        if (!colecciones.contains("initialized"))
        {
            ed.putBoolean("initialized", true);
            ed.commit();
        }
        View		view = inflater.inflate(R.layout.fragment_collection_resume, container, false);
        App.getContext().getResources().getStringArray(R.array.upgradeCardsById);
        ships = new ArrayList<Object>();
        pilots = new ArrayList<Object>();

        prepareListData();

        numPilots = (TextView) view.findViewById(R.id.numPilots);
        numUpgrades = (TextView) view.findViewById(R.id.numUpgrades);
        numSmall = (TextView) view.findViewById(R.id.numSmall);
        numLarge = (TextView) view.findViewById(R.id.numLarge);
        numHuge = (TextView) view.findViewById(R.id.numHuge);

        expListView = (ExpandableListView) view.findViewById(R.id.listCards);

        cardsAdapter = new CollectionAdapterMyCollection(getActivity(), listDataHeader, listDataChild, this, 0);
        expListView.setAdapter(cardsAdapter);
        expListView.setGroupIndicator(null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across configuration changes. onCreateView
        // still runs for each new view and rebuilds the lists.
        setRetainInstance(true);
    }

    /**
     * Pairs each ship with new Pilot objects built from the pilots whose getShip equals that
     * ship's get_ID, giving one child list per header in ship order. For example, ships [A with id
     * 5] and pilots [p1 on 5, p2 on 7] give headers [A] and children [[new Pilot from p1]], and p2
     * is dropped. A ship with no matching pilots gets an empty list.
     */
    private void prepareListData()
    {
        listDataHeader = new ArrayList<Object>();
        listDataChild = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> child;
        Pilot p;
        Ship s;

        for (int i = 0; i < ships.size(); i++)
        {
            listDataHeader.add(ships.get(i));
        }
        for (int j = 0; j < ships.size(); j++)
        {
            child = new ArrayList<Object>();
            for (int i = 0; i < pilots.size(); i++)
            {
                s = (Ship) ships.get(j);
                p = new Pilot((Pilot) pilots.get(i));
                if (s.get_ID() == p.getShip())
                {
                    child.add(p);
                }
            }
            listDataChild.add(child);
        }
        // Clearing empties only these input lists. Headers and children keep their own references
        // to the objects.
        ships.clear();
        pilots.clear();
    }

    /**
     * Uses the same layout, but here pilots must hold UpgradeCard objects. Header j takes the
     * cards whose getType is j + 1, so the first header pairs with type 1. Any other element type
     * makes the cast throw.
     */
    private void prepareListDataUpgrades()
    {
        listDataHeader = new ArrayList<Object>();
        listDataChild = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> child;
        UpgradeCard u;

        for (int i = 0; i < ships.size(); i++)
        {
            listDataHeader.add(ships.get(i));
        }

        for (int j = 0; j < ships.size(); j++)
        {
            child = new ArrayList<Object>();
            for (int i = 0; i < pilots.size(); i++)
            {
                u = (UpgradeCard) pilots.get(i);
                if (j + 1 == u.getType())
                {
                    child.add(u);
                }
            }
            listDataChild.add(child);
        }
        ships.clear();
        pilots.clear();
    }

    public void showCard(String canonical, int type, int faction)
    {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView imgPilotCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
        Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);
        String fac;
        // With faction 0 the folder is the card type as a decimal number; otherwise it is the
        // faction's canonical name from App.
        if (faction == 0)
        {
            fac = Integer.toString(type);
        }
        else
        {
            fac = App.getFactionCanonical(faction);
        }
        String facanonical = fac;
        SharedPreferences	prefs = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
        String idioma = prefs.getString("language", "0");

        // Unlike showManeuverDial, this maps it to cards-it and has no ca case, so only es gives
        // cards-es.
        String language = "cards-en";
        if (idioma.startsWith("en"))
        {
            language = "cards-en";
        }
        if (idioma.startsWith("de"))
        {
            language = "cards-en";
        }
        if (idioma.startsWith("fr"))
        {
            language = "cards-en";
        }
        if (idioma.startsWith("pt"))
        {
            language = "cards-en";
        }
        if (idioma.startsWith("it"))
        {
            language = "cards-it";
        }
        if (idioma.startsWith("es"))
        {
            language = "cards-es";
        }
        // The path is language/folder/canonical.jpg. For example, faction 0, type 3, card c and
        // language es give cards-es/3/c.jpg.
        String cardtype = "/" + facanonical + "/";
        String card = canonical;

        card = card + ".jpg";

        try
        {
            imgPilotCard.setVisibility(View.VISIBLE);
            imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
        }
        catch (IOException e1)
        {
            // The second attempt keeps the same folder and file name but switches to cards-en.
            try
            {
                language = "cards-en";
                imgPilotCard.setVisibility(View.VISIBLE);
                imgPilotCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
            }
            catch (IOException e)
            {
                try
                {
                    // fall back to the card's reverse side
                    imgPilotCard.setVisibility(View.VISIBLE);
                    imgPilotCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
                }
                catch (IOException f)
                {
                    // When even the reverse image cannot be read, the image is hidden, but the
                    // dialog below still opens showing only its close button.
                    imgPilotCard.setVisibility(View.GONE);
                    f.printStackTrace();
                }
            }
        }
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The dialog is shown after all loading attempts, whatever their outcome.
        dialog.show();

    }
}
