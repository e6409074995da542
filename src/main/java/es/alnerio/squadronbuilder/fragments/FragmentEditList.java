/*
 * Builds the form for one squadron list: name, notes, point limit, damage deck and eighteen
 * obstacle toggle buttons. The form is filled with defaults, from a saved list, or from imported
 * text. onCreate reads the newList, fileName and importList arguments that newInstance stores.
 * onCreateView inflates the layout, clears the obstacles with initAsteroids, then picks a fill
 * path from those arguments. Each obstacle choice lives only in its button's selected state, which
 * getObstacles turns back into string ids using the same id-to-button pairing the fill code uses.
 * The host reads the entries through getName, getNotes, getLimit and getObstacles, which work only
 * after onCreateView has run.
 */
package es.alnerio.squadronbuilder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.List;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class FragmentEditList extends Fragment {

    /**
     * Text inputs for the list title, free-text notes and the point limit read back by getLimit.
     */
    EditText etName, etNotes, etPoints;

    /**
     * Damage deck choice: deckCore for "core", deckCore2 for "core2", or nothing checked when the
     * list has no deck.
     */
    RadioGroup radioDamageDeck;

    /**
     * Eighteen toggle buttons in three groups of six: the "core-asteroid-0..5" group, the debris
     * group (three "vt49decimator" and three "yt2400" ids), and the "core2-asteroid-0..5" group.
     */
    ImageButton asteroid1, asteroid2, asteroid3, asteroid4, asteroid5, asteroid6,
            debris1, debris2, debris3, debris4, debris5, debris6,
            asteroid2_1, asteroid2_2, asteroid2_3, asteroid2_4, asteroid2_5, asteroid2_6;

    /**
     * Defaults here are overwritten in onCreate from the arguments bundle.
     */
    boolean newList = true;
    String fileName = "";
    String importList = "";

    @SuppressWarnings("deprecation")
    public static FragmentEditList newInstance(boolean newList, String fileName, String importList) {
        FragmentEditList myFragment = new FragmentEditList();

        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        args.putBoolean("newList", newList);
        args.putString("importList", importList);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance always sets "newList", so the false default applies only if the fragment is
        // created without these arguments.
        newList = getArguments().getBoolean("newList", false);
        fileName = getArguments().getString("fileName");
        importList = getArguments().getString("importList");

        // Runs before the view is inflated, so layout strings resolve in the language App selects.
        App.setLanguage();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_editsquadron, container, false);

        etName = (EditText) view.findViewById(R.id.etListName);
        etNotes = (EditText) view.findViewById(R.id.etNotes);
        etPoints = (EditText) view.findViewById(R.id.etPoints);

        radioDamageDeck = (RadioGroup) view.findViewById(R.id.radioDeck);


        asteroid1 = (ImageButton) view.findViewById(R.id.obs_ast_1b);
        asteroid2 = (ImageButton) view.findViewById(R.id.obs_ast_2b);
        asteroid3 = (ImageButton) view.findViewById(R.id.obs_ast_3b);
        asteroid4 = (ImageButton) view.findViewById(R.id.obs_ast_4b);
        asteroid5 = (ImageButton) view.findViewById(R.id.obs_ast_5b);
        asteroid6 = (ImageButton) view.findViewById(R.id.obs_ast_6b);

        debris1 = (ImageButton) view.findViewById(R.id.obs_debris_1);
        debris2 = (ImageButton) view.findViewById(R.id.obs_debris_2);
        debris3 = (ImageButton) view.findViewById(R.id.obs_debris_3);
        debris4 = (ImageButton) view.findViewById(R.id.obs_debris_4);
        debris5 = (ImageButton) view.findViewById(R.id.obs_debris_5);
        debris6 = (ImageButton) view.findViewById(R.id.obs_debris_6);

        asteroid2_1 = (ImageButton) view.findViewById(R.id.obs_ast2_1b);
        asteroid2_2 = (ImageButton) view.findViewById(R.id.obs_ast2_2b);
        asteroid2_3 = (ImageButton) view.findViewById(R.id.obs_ast2_3b);
        asteroid2_4 = (ImageButton) view.findViewById(R.id.obs_ast2_4b);
        asteroid2_5 = (ImageButton) view.findViewById(R.id.obs_ast2_5b);
        asteroid2_6 = (ImageButton) view.findViewById(R.id.obs_ast2_6b);

        // Must run before any fill branch below, because it clears every selection and the
        // branches only ever set buttons to selected.
        initAsteroids();

        List mList;

        // Three paths follow: import text when non-empty, otherwise the saved file named by
        // fileName, and for a new list only the default limit of 100.
        if (!newList) {

            if (importList != null && !importList.equals("")) {

                mList = null;

                if (importList != null && !importList.equals("")) {

                    try {
                        // The import text is parsed under a freshly generated random name ending
                        // in ".xws", so each import gets a distinct name.
                        mList = new List(App.loadList(UUID.randomUUID().toString() + ".xws", importList));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure mList stays null and the form falls through to the
                        // else branch, showing only the default limit of 100.
                        mList = null;
                    }

                }

                if (mList != null) {

                    etName.setText(mList.getTitle());
                    etNotes.setText(mList.getDescription());
                    // An imported list fills the limit field from getPoints, while a saved list
                    // below uses getLimit.
                    etPoints.setText(Integer.toString(mList.getPoints()));

                    // A null or empty deck clears the radio group. Any non-empty value other than
                    // "core2", including an unknown one, checks deckCore.
                    if (mList.getDamageDeck() == null || mList.getDamageDeck().equals("")) {
                        radioDamageDeck.clearCheck();
                    } else {
                        switch (mList.getDamageDeck()) {
                            case "core":
                                radioDamageDeck.check(R.id.deckCore);
                                break;
                            case "core2":
                                radioDamageDeck.check(R.id.deckCore2);
                                break;
                            default:
                                radioDamageDeck.check(R.id.deckCore);
                        }
                    }

                    // Each known obstacle id selects its matching button. Unknown ids match no
                    // case and are ignored, and a repeated id just selects the same button again.
                    // The id-to-button pairing must stay identical to getObstacles so that a
                    // loaded list saves back unchanged.
                    for (int i = 0; i < mList.getObstacles().size(); i++) {

                        switch (mList.getObstacles().get(i)) {
                            case "vt49decimator-debris-0":
                                debris1.setSelected(true);
                                break;
                            case "vt49decimator-debris-1":
                                debris2.setSelected(true);
                                break;
                            case "vt49decimator-debris-2":
                                debris3.setSelected(true);
                                break;
                            case "yt2400-debris-0":
                                debris4.setSelected(true);
                                break;
                            case "yt2400-debris-1":
                                debris5.setSelected(true);
                                break;
                            case "yt2400-debris-2":
                                debris6.setSelected(true);
                                break;
                            case "core-asteroid-0":
                                asteroid1.setSelected(true);
                                break;
                            case "core-asteroid-1":
                                asteroid2.setSelected(true);
                                break;
                            case "core-asteroid-2":
                                asteroid3.setSelected(true);
                                break;
                            case "core-asteroid-3":
                                asteroid4.setSelected(true);
                                break;
                            case "core-asteroid-4":
                                asteroid5.setSelected(true);
                                break;
                            case "core-asteroid-5":
                                asteroid6.setSelected(true);
                                break;
                            case "core2-asteroid-0":
                                asteroid2_1.setSelected(true);
                                break;
                            case "core2-asteroid-1":
                                asteroid2_2.setSelected(true);
                                break;
                            case "core2-asteroid-2":
                                asteroid2_3.setSelected(true);
                                break;
                            case "core2-asteroid-3":
                                asteroid2_4.setSelected(true);
                                break;
                            case "core2-asteroid-4":
                                asteroid2_5.setSelected(true);
                                break;
                            case "core2-asteroid-5":
                                asteroid2_6.setSelected(true);
                                break;
                        }

                    }

                } else {
                    // Import text that fails to parse leaves an empty form with the default limit.
                    etPoints.setText(Integer.toString(100));
                }

            } else {

                try {
                    // Loads the stored list named by fileName and builds a List from it.
                    mList = new List(App.getList(fileName));

                    etName.setText(mList.getTitle());
                    etNotes.setText(mList.getDescription());

                    // A stored limit of 0 is treated as unset and shown as 100. For example, limit
                    // 0 shows "100" and limit 150 shows "150".
                    if (mList.getLimit() == 0) {
                        etPoints.setText(Integer.toString(100));
                    } else {
                        etPoints.setText(Integer.toString(mList.getLimit()));
                    }

                    if (mList.getDamageDeck() == null || mList.getDamageDeck().equals("")) {
                        radioDamageDeck.clearCheck();
                    } else {

                        switch (mList.getDamageDeck()) {
                            case "core":
                                radioDamageDeck.check(R.id.deckCore);
                                break;
                            case "core2":
                                radioDamageDeck.check(R.id.deckCore2);
                                break;
                            default:
                                radioDamageDeck.check(R.id.deckCore);
                        }
                    }

                    for (int i = 0; i < mList.getObstacles().size(); i++) {

                        // Same id-to-button pairing as the import branch above.
                        switch (mList.getObstacles().get(i)) {
                            case "vt49decimator-debris-0":
                                debris1.setSelected(true);
                                break;
                            case "vt49decimator-debris-1":
                                debris2.setSelected(true);
                                break;
                            case "vt49decimator-debris-2":
                                debris3.setSelected(true);
                                break;
                            case "yt2400-debris-0":
                                debris4.setSelected(true);
                                break;
                            case "yt2400-debris-1":
                                debris5.setSelected(true);
                                break;
                            case "yt2400-debris-2":
                                debris6.setSelected(true);
                                break;
                            case "core-asteroid-0":
                                asteroid1.setSelected(true);
                                break;
                            case "core-asteroid-1":
                                asteroid2.setSelected(true);
                                break;
                            case "core-asteroid-2":
                                asteroid3.setSelected(true);
                                break;
                            case "core-asteroid-3":
                                asteroid4.setSelected(true);
                                break;
                            case "core-asteroid-4":
                                asteroid5.setSelected(true);
                                break;
                            case "core-asteroid-5":
                                asteroid6.setSelected(true);
                                break;
                            case "core2-asteroid-0":
                                asteroid2_1.setSelected(true);
                                break;
                            case "core2-asteroid-1":
                                asteroid2_2.setSelected(true);
                                break;
                            case "core2-asteroid-2":
                                asteroid2_3.setSelected(true);
                                break;
                            case "core2-asteroid-3":
                                asteroid2_4.setSelected(true);
                                break;
                            case "core2-asteroid-4":
                                asteroid2_5.setSelected(true);
                                break;
                            case "core2-asteroid-5":
                                asteroid2_6.setSelected(true);
                                break;
                        }

                    }
                } catch (JSONException e) {
                    // Fields set before the exception keep their values, and the rest stay at
                    // their layout defaults. The points field may then stay empty, which getLimit
                    // reads as 100.
                    e.printStackTrace();
                }
            }
        } else {
            // A new list starts with an empty name, empty notes, no obstacles and a limit of 100.
            etPoints.setText(Integer.toString(100));
        }

        return view;

    }

    /**
     * Returns whatever is typed in the name field, possibly empty. It throws if onCreateView has
     * not yet set the field.
     */
    public String getName() {
        return etName.getText().toString();
    }


    public String getNotes() {
        return etNotes.getText().toString();
    }

    /**
     * An empty field yields 100, otherwise the text is parsed. For example, "80" gives 80 and ""
     * gives 100. Non-numeric text, such as an imported value the user edited, makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getLimit() {
        if (etPoints.getText().toString() != null && !etPoints.getText().toString().equals(""))
            return Integer.parseInt(etPoints.getText().toString());
        else return 100;

    }

    /**
     * Clears all eighteen selections and gives each button a click handler that flips its selected
     * state. Because selection is the only record of chosen obstacles, this must run before the
     * fill code sets any of them.
     */
    public void initAsteroids() {

        asteroid1.setSelected(false);
        asteroid2.setSelected(false);
        asteroid3.setSelected(false);
        asteroid4.setSelected(false);
        asteroid5.setSelected(false);
        asteroid6.setSelected(false);

        debris1.setSelected(false);
        debris2.setSelected(false);
        debris3.setSelected(false);
        debris4.setSelected(false);
        debris5.setSelected(false);
        debris6.setSelected(false);

        asteroid2_1.setSelected(false);
        asteroid2_2.setSelected(false);
        asteroid2_3.setSelected(false);
        asteroid2_4.setSelected(false);
        asteroid2_5.setSelected(false);
        asteroid2_6.setSelected(false);

        // Every handler below does the same thing: a click on a selected button deselects it, and
        // a click on an unselected one selects it. There is no limit on how many can be selected
        // at once.
        asteroid1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        // The debris buttons toggle in the same way; debris1 to debris3 map to the "vt49decimator"
        // ids.
        debris1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        debris2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        debris3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        // debris4 to debris6 map to the "yt2400-debris-0..2" ids.
        debris4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        debris5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        debris6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        // The second asteroid group toggles in the same way and maps to the "core2-asteroid-0..5"
        // ids.
        asteroid2_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid2_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid2_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid2_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid2_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });

        asteroid2_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
            }
        });
    }

    /**
     * Rebuilds the obstacle id list from the buttons' selected states in a fixed order: first core
     * asteroids, then debris, then core2 asteroids. For example, if asteroid3 and debris4 are
     * selected, the result is ["core-asteroid-2", "yt2400-debris-0"]. With nothing selected it
     * returns an empty list, never null.
     */
    public ArrayList<String> getObstacles() {

        ArrayList<String> mObstacles = new ArrayList<>();

        if (asteroid1.isSelected()) mObstacles.add("core-asteroid-0");
        if (asteroid2.isSelected()) mObstacles.add("core-asteroid-1");
        if (asteroid3.isSelected()) mObstacles.add("core-asteroid-2");
        if (asteroid4.isSelected()) mObstacles.add("core-asteroid-3");
        if (asteroid5.isSelected()) mObstacles.add("core-asteroid-4");
        if (asteroid6.isSelected()) mObstacles.add("core-asteroid-5");

        if (debris1.isSelected()) mObstacles.add("vt49decimator-debris-0");
        if (debris2.isSelected()) mObstacles.add("vt49decimator-debris-1");
        if (debris3.isSelected()) mObstacles.add("vt49decimator-debris-2");
        if (debris4.isSelected()) mObstacles.add("yt2400-debris-0");
        if (debris5.isSelected()) mObstacles.add("yt2400-debris-1");
        if (debris6.isSelected()) mObstacles.add("yt2400-debris-2");

        if (asteroid2_1.isSelected()) mObstacles.add("core2-asteroid-0");
        if (asteroid2_2.isSelected()) mObstacles.add("core2-asteroid-1");
        if (asteroid2_3.isSelected()) mObstacles.add("core2-asteroid-2");
        if (asteroid2_4.isSelected()) mObstacles.add("core2-asteroid-3");
        if (asteroid2_5.isSelected()) mObstacles.add("core2-asteroid-4");
        if (asteroid2_6.isSelected()) mObstacles.add("core2-asteroid-5");

        return mObstacles;
    }

    /**
     * Callbacks a host can implement to save the list and to set the action bar's list name,
     * points and layout.
     */
    public interface EditFragment {
        void onSaveSelected();

        void setActionBarListName(String name);

        void setActionBarPoints(int points);

        void setupActionBar();
    }

}
