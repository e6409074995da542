package es.alnerio.squadronbuilder.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserDialog;
import ar.com.daidalos.afiledialog.FileChooserDialog.OnFileSelectedListener;
import ar.com.daidalos.afiledialog.FileChooserLabels;

import com.google.zxing.WriterException;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.activities.SquadronBuilder;
import es.alnerio.squadronbuilder.adapters.SquadsAdapter;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;
import es.alnerio.squadronbuilder.utils.PDFCreator;
import es.alnerio.squadronbuilder.utils.PredicateLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimerTask;

import org.json.JSONException;

import static es.alnerio.squadronbuilder.models.List.ListDateASC;
import static es.alnerio.squadronbuilder.models.List.ListDateDESC;
import static es.alnerio.squadronbuilder.models.List.ListDrawsASC;
import static es.alnerio.squadronbuilder.models.List.ListLossesASC;
import static es.alnerio.squadronbuilder.models.List.ListNameASC;
import static es.alnerio.squadronbuilder.models.List.ListNameDESC;
import static es.alnerio.squadronbuilder.models.List.ListPointsASC;
import static es.alnerio.squadronbuilder.models.List.ListPointsDESC;
import static es.alnerio.squadronbuilder.models.List.ListWinsASC;

/**
 * Fragment holding the list screen. onCreate may start LoadViewTask to preload list data,
 * onCreateView finds the views and builds a first adapter, and onResume builds a new adapter each
 * time the fragment comes back to the foreground. Dialog methods are public so the adapter can
 * open them for a row.
 */
public class FragmentLists extends Fragment {
	private ListView lvSquads;
	private ProgressDialog progressDialog;
	/**
	 * btnBackup is hidden in onCreateView, and nothing in this class makes it visible again.
	 * btnSort opens sortDialog, and the four faction buttons each write a faction code to the
	 * preferences.
	 */
	private ImageView btnRebel, btnEmpire, btnScum, btnAll, btnBackup, btnSort, imgEmpty;
	private TextView txtEmpty;
	private SquadsAdapter adapter;
	/**
	 * Shared by notesDialog and deleteDialog; each of them builds a new AlertDialog from this
	 * builder.
	 */
	private AlertDialog.Builder builder;
	/**
	 * The AlertDialog that was created last by notesDialog or deleteDialog. Their button handlers
	 * dismiss it through this field, so it refers to the dialog that is currently showing.
	 */
	private AlertDialog levelDialog;
	/**
	 * Both fonts are loaded from the app's assets when the fragment object is constructed, through
	 * App.getContext(), so App's context must be ready before a FragmentLists is created.
	 * previewDialog uses them for the list title, pilot names, points and upgrade names.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	/**
	 * The items returned by App.getLists(filtro). They are handed to each new SquadsAdapter, which
	 * does the faction and text filtering on them.
	 */
	private ArrayList<List> Squads;
	/**
	 * modo records the print option chosen in printDialog (0, 1 or 2), and onFileSelectedListener
	 * reads it to pick the PDF mode. filtro is not reassigned in this class, so App.getLists
	 * always gets 0, and checkEmpty shows the noSavedSquads text.
	 */
	private int modo = 0, filtro = 0, sortFilter = 0;
	/**
	 * The list to be printed. printList sets it before it opens printDialog, and both the
	 * temp-file option and the file chooser callbacks read its file name.
	 */
	private List listaPrintable = null;
	private EditText searchBox;
	private LinearLayout searchLinear;
	// Variables to save the 2 filters, faction and list type
	private String query = "";
	/**
	 * The same preference file is opened again in previewCards and getCardString to read the
	 * "language" key.
	 */
	private final SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Activity.MODE_PRIVATE);
	/**
	 * "0" means every faction is shown; the faction buttons store "1", "2" or "3". The value is
	 * parsed with Integer.parseInt wherever it is used.
	 */
	private String filterFaction = pref.getString("filterFaction", "0");
	/**
	 * Holds the sort index as a decimal string. "-1" means no sort has been chosen yet: when
	 * onCreateView sees it and there are lists, it sorts by name and stores "0".
	 */
	private String filterLists = pref.getString("filterLists", "-1");
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
	 * carrying this code.
	 */
	private static int MY_PERMISSIONS_REQUEST_WRITE_FILE = 1;
	/**
	 * The root view of this fragment, kept as the anchor for the permission Snackbars.
	 */
	private View mView;

	/**
	 * Creates the fragment with a search string. The string is put into the same Bundle object
	 * after setArguments, and onCreate reads it back with getArguments(). An empty string means no
	 * search is run.
	 */
	public static FragmentLists newInstance(String query) {
		FragmentLists myFragment = new FragmentLists();

		Bundle args = new Bundle();
		myFragment.setArguments(args);
		args.putString("query", query);

		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the app's chosen language before any view or string resource is loaded.
		App.setLanguage();
		// We get the string to search
		query = getArguments().getString("query");

		// If we have lists we must check if they are loaded to
		// load them if are not.
		if (App.getListsSize() != 0 && !App.isLoaded()) {
			// Preloading starts only when there are lists and App reports them as not loaded, so
			// the progress dialog is not shown on later creations once loading has finished.
			LoadViewTask lvt = new LoadViewTask();
			lvt.execute();
		}
	}

	// Update the filter for lists choosen by the user.
	public void updateFilterLists(String filter) {
		// commit() writes the preference synchronously before the field is updated, so the stored
		// value and filterLists stay equal. getSort parses this string, so it must be an integer.
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("filterLists", filter);
		ed.commit();
		filterLists = filter;
	}

	// Update the filter for faction choosen by the user.
	public void updateFilterFaction(String filter) {
		// Stores the faction code the same way as updateFilterLists. For example, the rebel button
		// stores "2" and the all button stores "0".
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("filterFaction", filter);
		ed.commit();
		filterFaction = filter;
	}

	/**
	 * Inflates the layout and looks up the views, builds the adapter when App has lists, wires the
	 * buttons and runs the search from the arguments. If App has no lists, adapter is not set
	 * here, and every button handler checks for null before it uses the adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is also kept in mView, so the Snackbars in the permission methods have a view
		// to attach to.
		final View view = inflater.inflate(R.layout.fragment_lists, container, false);
		
		mView = view;

		imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
		txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);

		lvSquads = (ListView) view.findViewById(R.id.lvSquads);

		btnRebel = (ImageView) view.findViewById(R.id.btnRebelSquads);
		btnEmpire = (ImageView) view.findViewById(R.id.btnEmpireSquads);
		btnScum = (ImageView) view.findViewById(R.id.btnScumSquads);
		btnAll = (ImageView) view.findViewById(R.id.btnAllSquads);
		btnBackup = (ImageView) view.findViewById(R.id.imgBackup);
		btnSort = (ImageView) view.findViewById(R.id.imgSort);

		searchLinear = (LinearLayout) view.findViewById(R.id.searchLinear);
		searchBox = (EditText) view.findViewById(R.id.searchBox);

		Squads = new ArrayList<List>();
		// The empty ArrayList created on the previous line is replaced at once by the list from
		// App.
		Squads = App.getLists(filtro);
		// With no saved lists, the placeholder image and text are shown and the ListView is
		// hidden; no adapter is created on this path.
		if (Squads.size() == 0) {
			imgEmpty.setVisibility(View.VISIBLE);
			txtEmpty.setVisibility(View.VISIBLE);
			lvSquads.setVisibility(View.GONE);
		} else {
			imgEmpty.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.GONE);
			lvSquads.setVisibility(View.VISIBLE);
			lvSquads.setTextFilterEnabled(true);
			// The adapter is given the ListView and this fragment as well as the data. It is
			// attached to lvSquads only later, inside sort().
			adapter = new SquadsAdapter(getActivity(), R.layout.item_list, Squads, lvSquads, this);

			// If we don't have load it before, set the default sort.
			if (filterLists.equals("-1")) {
				// Sorts by name and stores "0", so the next line sorts by index 0 (name ascending)
				// as well and attaches the adapter to the ListView.
				adapter.sort(List.ListNameASC);
				updateFilterLists("0");
			}

			// This call is what attaches the adapter to lvSquads, through setAdapter inside
			// sort().
			sort(getSort());
		}

		/*
		 * We create the listeners for the buttons rebel, empire, scum, all,
		 * backup and sort
		 */
		btnRebel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					searchBox.setText("");
					// Each faction button clears the search text, stores the faction code, lets
					// the adapter filter by that code, and then filterLists re-sorts, refreshes
					// and updates the empty state. Empire uses 1, rebel 2 and scum 3.
					updateFilterFaction("2");
					adapter.filterFaction(2);
					// filterFaction was updated just before, so this passes the code that was
					// stored on the line above.
					filterLists(Integer.parseInt(filterFaction));
				}
			}
		});

		btnEmpire.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					searchBox.setText("");
					updateFilterFaction("1");
					adapter.filterFaction(1);
					filterLists(Integer.parseInt(filterFaction));
				}
			}
		});

		btnScum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					searchBox.setText("");
					updateFilterFaction("3");
					adapter.filterFaction(3);
					filterLists(Integer.parseInt(filterFaction));
				}
			}
		});

		btnAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					searchBox.setText("");
					updateFilterFaction("0");
					// Code 0 removes the faction filter in the adapter. This button then re-sorts
					// and updates the empty view itself rather than going through filterLists.
					adapter.filterFaction(0);
					// Re-sorting also attaches the adapter again and keeps the current scroll
					// position.
					sort(getSort());
					checkEmpty();
				}
			}
		});

		// The view is hidden, but its listener is still set. When clicked, it opens backupDialog
		// only when an adapter exists and App holds at least one list.
		btnBackup.setVisibility(View.GONE);
		btnBackup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					// App.getListsSize counts every saved list, not only the ones left after the
					// faction filter.
					if (App.getListsSize() == 0) {
						Toast.makeText(getActivity(), R.string.noSavedSquads, Toast.LENGTH_LONG).show();
					} else {
						backupDialog();
					}
				} else {
					Toast.makeText(getActivity(), R.string.noSavedSquads, Toast.LENGTH_LONG).show();
				}
			}
		});

		btnSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					// Sorting is offered only when the adapter shows at least one item, after the
					// faction and text filters.
					if (adapter.isEmpty()) {
						Toast.makeText(getActivity(), R.string.noSavedSquads, Toast.LENGTH_LONG).show();
					} else {
						sortDialog();
					}
				} else {
					Toast.makeText(getActivity(), R.string.noSavedSquads, Toast.LENGTH_LONG).show();
				}
			}
		});

		// The search views are hidden here; the only search run from this method is the one driven
		// by the query argument.
		searchBox.setVisibility(View.GONE);
		searchLinear.setVisibility(View.GONE);

		// We call the function buscar()
		if (!query.equals("")) {
			// The search text is passed as given, without lowercasing, and buscar(String) then
			// re-sorts.
			buscar(query);
		}

		return view;
	}

	/**
	 * Each resume reads the filters again, asks App for the lists again and replaces the adapter,
	 * so the rows match App's current data after returning from another screen. The order is
	 * faction filter, then sort and refresh, then search, then empty check.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Get the faction filter and the list filter saved
		filterFaction = pref.getString("filterFaction", "0");
		// Reads both stored values back into the fields, because onDestroy or another instance may
		// have written them since the fields were set.
		filterLists = pref.getString("filterLists", "-1");

		// When this comes back empty, the adapter from an earlier pass is left unchanged, and only
		// the placeholder views are switched on.
		Squads = App.getLists(filtro);
		if (Squads.size() == 0) {
			// We show an image and a text if there's no lists to show
			imgEmpty.setVisibility(View.VISIBLE);
			txtEmpty.setVisibility(View.VISIBLE);
			lvSquads.setVisibility(View.GONE);
		} else {
			imgEmpty.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.GONE);
			lvSquads.setVisibility(View.VISIBLE);
			lvSquads.setTextFilterEnabled(true);
			// A new adapter every time, so filtering on it always starts from the full list
			// returned by App.getLists.
			adapter = new SquadsAdapter(getActivity(), R.layout.item_list, Squads, lvSquads, this);

			// Apply the faction and list filter to the adapter and to the lists.
			adapter.filterFaction(Integer.parseInt(filterFaction));
			// Sorts by the stored index, attaches the adapter and refreshes it. The faction filter
			// was already applied to the adapter on the line above.
			filterLists(Integer.parseInt(filterFaction));

			// We call the function buscar()
			if (!query.equals("")) {
				buscar(query);
			}

			// Runs after the search too, so a search that matches nothing also shows the
			// placeholder.
			checkEmpty();
		}
	}

	// This function sort the list by the criteria you choose
	public void filterLists(int faction) {
		// Called after a faction change. It sorts by the stored index, calls App.deleteCache,
		// notifies the adapter and switches between the list and the placeholder. It needs a
		// non-null adapter.
		sort(getSort());
		App.deleteCache(getActivity());
		adapter.notifyDataSetChanged();
		checkEmpty();
	}

	/**
	 * Opens SquadronBuilder for an existing list. newList is false, and the faction and file name
	 * are passed, so that activity works on the saved file rather than on a new list.
	 */
	public void loadList(List l) {
		Intent i = new Intent(App.getContext(), SquadronBuilder.class);
		i.putExtra("newList", false);
		i.putExtra("faction", l.getFaction());
		i.putExtra("fileName", l.getFileName());
		startActivity(i);
	}

	// Get the list in Text format without notes.
	public String getPlainList(List l) {
		// Builds one block per pilot: "[total] Ship: Name (points)", one tabbed line per named
		// upgrade, then a blank line; the list's "[points/limit]" goes at the end. For example, a
		// pilot at 20 points with upgrades at 3 and 2 gets the prefix "[25] ". On a JSONException
		// a toast is shown and the text built so far is returned, which is empty when App.getList
		// itself fails.
		String lista = "";
		try {
			// The full list is read again by file name through App, so the pilots and upgrades
			// come from saved data and not from the row item.
			List list = App.getList(l.getFileName());
			for (int i = 0; i < list.getPilots().size(); i++) {
				String pilot;
				pilot = App.getShipName(list.getPilots().get(i).getShip()) + ": ";
				pilot += list.getPilots().get(i).getName() + " (" + list.getPilots().get(i).getPoints() + ")" + "\n";
				int points = list.getPilots().get(i).getPoints();
				int upgradepoints = 0;
				for (int j = 0; j < list.getPilots().get(i).getUpgrades().size(); j++) {
					// Upgrades with an empty name are left out of both the text and the upgrade
					// sum.
					if (!list.getPilots().get(i).getUpgrades().get(j).getName().equals("")) {
						pilot += "\t " + list.getPilots().get(i).getUpgrades().get(j).getName() + " (" + list.getPilots().get(i).getUpgrades().get(j).getPoints() + ")" + "\n";
						upgradepoints += list.getPilots().get(i).getUpgrades().get(j).getPoints();
					}
				}
				pilot += "\n";
				// The bracketed total is added at the front, after the upgrades are counted, so
				// the total matches the upgrade lines listed under the pilot.
				lista += "[" + Integer.toString(points + upgradepoints) + "] " + pilot;
			}
			// The list's own points and limit are printed as given, not summed from the pilot
			// blocks.
			lista += "\n\n" + "[" + list.getPoints() + "/" + list.getLimit() + "]";
		} catch (JSONException e) {
			Toast.makeText(getActivity(), App.getContext().getString(R.string.listnotfound), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return lista;
	}

	// Share the list in plain text to another apps
	public void sharePlainList(final List l, boolean notes) {
		// Builds the share text without per-pilot totals, adds a footer such as "-- <total label>
		// ------- 45/100p. --", and then opens the system share chooser.
		try {
			String lista = "";
			List list = App.getList(l.getFileName());
			// A list that could not be found or has no pilots is not shared, and no message is
			// shown.
			if (list != null && list.getPilots().size() != 0) {
				for (int i = 0; i < list.getPilots().size(); i++) {
					lista += App.getShipName(list.getPilots().get(i).getShip()) + ": " + list.getPilots().get(i).getName() + " (" + list.getPilots().get(i).getPoints() + ")"
							+ "\n";
					for (int j = 0; j < list.getPilots().get(i).getUpgrades().size(); j++) {
						if (!list.getPilots().get(i).getUpgrades().get(j).getName().equals("")) {
							lista += "\t " + list.getPilots().get(i).getUpgrades().get(j).getName() + " (" + list.getPilots().get(i).getUpgrades().get(j).getPoints() + ")" + "\n";
						}
					}
				}

				lista += "-- " + App.getContext().getString(R.string.liststotal) + " ------- " + Integer.toString(list.getPoints()) + "/" + Integer.toString(list.getLimit()) + "p. --";
				// Notes are added only when the caller asked for them and the description is not
				// empty.
				if (notes) {
					if (!list.getDescription().toString().equals("")) {
						lista += "\n\n" + App.getContext().getString(R.string.listTxtNotes) + "\n\n" + list.getDescription() + "\n";
					}
				}

				// ACTION_SEND with a text/plain type and an empty subject, so the user picks the
				// target app from the chooser.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, lista);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.share_list_via)));
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(), App.getContext().getString(R.string.listnotfound), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	// Dialog to ask whether to attach the notes of the list when sharing it
	public void notesDialog(final List l) {
		// Asks whether to include the notes. Yes shares with notes and No shares without them, and
		// both then dismiss levelDialog, which refers to this dialog because it is assigned just
		// below, before show().
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.attachNotes);
		builder.setMessage(R.string.attachNotesMessage);

		builder.setPositiveButton(R.string.askYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sharePlainList(l, true);
				levelDialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.askNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sharePlainList(l, false);
				levelDialog.dismiss();
			}
		});

		levelDialog = builder.create();
		levelDialog.show();
	}

	// Dialog to choose the type of the XWS export you want to create
	public void exportDialog(final List l) {
		// The file name is captured now so the item handler can still use it after this method has
		// returned.
		final Dialog dialog = new Dialog(getActivity());
		final String fileName = l.getFileName();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_export);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set up button
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// The ListView id comes from the shared dialog_export layout, which printDialog and
		// backupDialog also use.
		ListView list = (ListView) dialog.findViewById(R.id.listUpgradeCards);

		String[] values = App.getContext().getResources().getStringArray(R.array.exportOptions);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, values);

		App.deleteCache(getActivity());
		adapter.notifyDataSetChanged();
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Position 0 calls App.exportXWSFile and position 1 calls App.exportXWSString;
				// both receive the position as well. Other positions do nothing, and the dialog
				// stays open until the OK button is pressed.
				if (pos == 0) {
					App.exportXWSFile(fileName, pos);
					dialog.dismiss();
				}
				if (pos == 1) {
					App.exportXWSString(fileName, pos);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	// Dialog to choose the type of the PDF you want to print
	public void printDialog(final List l) {
		// Offers the entries of printOptions. Option 0 writes straight to a fixed temp file;
		// options 1 and 2 open a file chooser and let onFileSelectedListener build the PDF. modo
		// is set before the chooser opens so that the callback can read it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_export);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set up text
		ImageView dialogImage = (ImageView) dialog.findViewById(R.id.imageUpgrade);
		TextView title = (TextView) dialog.findViewById(R.id.textTitulo);
		dialogImage.setImageResource(R.drawable.ic_print);
		title.setText(App.getContext().getResources().getString(R.string.ic_print));

		// set up button
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		ListView list = (ListView) dialog.findViewById(R.id.listUpgradeCards);

		String[] values = App.getContext().getResources().getStringArray(R.array.printOptions);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, values);

		App.deleteCache(getActivity());
		adapter.notifyDataSetChanged();
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Writes to XWingSB/temp.pdf on external storage without asking, with mode "0".
				// This reads listaPrintable rather than l, so printDialog has to be reached
				// through printList.
				if (pos == 0) {
					modo = 0;
					String[] args = { "", "", "" };// path to read, path to
													// write, mode
					File file = new File(Environment.getExternalStorageDirectory() + "/XWingSB/temp.pdf");
					Toast.makeText(getActivity(), App.getContext().getString(R.string.printStart), Toast.LENGTH_LONG).show();
					args[0] = listaPrintable.getFileName();
					args[1] = file.toString();
					args[2] = "0";
					PDFCreator pdf = new PDFCreator();
					// The argument order is: list file name to read, output path, mode string.
					pdf.main(args);

					dialog.dismiss();
				}
				if (pos == 1) {
					modo = 1;
					// The chooser may create new files, so the user can type a new file name as
					// well as pick an existing PDF.
					final FileChooserDialog dialog2 = new FileChooserDialog(getActivity());
					dialog2.setCanCreateFiles(true);
					dialog2.addListener(onFileSelectedListener);
					// Starts in the same XWingSB folder that option 0 writes to.
					dialog2.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
					dialog2.setTitle(App.getContext().getString(R.string.printTitle));
					// The chooser is given this regular expression for file names, with lowercase
					// and uppercase pdf endings as the two alternatives.
					dialog2.setFilter(".*pdf|.*PDF");
					// Every chooser button, title and confirmation message is set from the app's
					// own strings, so the dialog follows the app language.
					FileChooserLabels labels = new FileChooserLabels();
					labels.createFileDialogAcceptButton = App.getContext().getString(R.string.printAccept);
					labels.createFileDialogCancelButton = App.getContext().getString(R.string.printCancel);
					labels.createFileDialogMessage = App.getContext().getString(R.string.printMessage);
					labels.createFileDialogTitle = App.getContext().getString(R.string.printTitle);
					labels.labelAddButton = App.getContext().getString(R.string.printButton);
					labels.labelSelectButton = App.getContext().getString(R.string.printSelect);
					labels.messageConfirmCreation = App.getContext().getString(R.string.printOKCreation);
					labels.messageConfirmSelection = App.getContext().getString(R.string.printOKSelect);
					labels.labelConfirmYesButton = App.getContext().getString(R.string.printYes);
					labels.labelConfirmNoButton = App.getContext().getString(R.string.printNo);
					dialog2.setLabels(labels);
					dialog2.show();

					dialog.dismiss();
					dialog.dismiss();
				}
				// Same chooser as option 1; only modo differs, and the callback turns it into mode
				// "2".
				if (pos == 2) {
					modo = 2;
					final FileChooserDialog dialog2 = new FileChooserDialog(getActivity());
					dialog2.setCanCreateFiles(true);
					dialog2.addListener(onFileSelectedListener);
					dialog2.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
					dialog2.setTitle(App.getContext().getString(R.string.printTitle));
					dialog2.setFilter(".*pdf|.*PDF");
					FileChooserLabels labels = new FileChooserLabels();
					labels.createFileDialogAcceptButton = App.getContext().getString(R.string.printAccept);
					labels.createFileDialogCancelButton = App.getContext().getString(R.string.printCancel);
					labels.createFileDialogMessage = App.getContext().getString(R.string.printMessage);
					labels.createFileDialogTitle = App.getContext().getString(R.string.printTitle);
					labels.labelAddButton = App.getContext().getString(R.string.printButton);
					labels.labelSelectButton = App.getContext().getString(R.string.printSelect);
					labels.messageConfirmCreation = App.getContext().getString(R.string.printOKCreation);
					labels.messageConfirmSelection = App.getContext().getString(R.string.printOKSelect);
					labels.labelConfirmYesButton = App.getContext().getString(R.string.printYes);
					labels.labelConfirmNoButton = App.getContext().getString(R.string.printNo);
					dialog2.setLabels(labels);
					dialog2.show();

					dialog.dismiss();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	// Set the list to print and show the print dialog
	public void printList(List l) {
		// Stores the list before the dialog opens, because both the temp-file print and the file
		// chooser callback read listaPrintable rather than a parameter.
		listaPrintable = l;
		printDialog(listaPrintable);
	}

	// Dialog to choose the type of the backup file you want to create
	public void backupDialog() {
		// Uses the export layout with the backup title and icon, and offers the exportOptions
		// entries. The chosen position goes to requestWritePermission, which exports at once when
		// write access is already granted and otherwise asks for it; the dialog closes in both
		// cases.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_export);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set up button
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// Set up text
		ImageView imageUpgrade = (ImageView) dialog.findViewById(R.id.imageUpgrade);
		TextView txtTypeName = (TextView) dialog.findViewById(R.id.textTitulo);
		final ListView list = (ListView) dialog.findViewById(R.id.listUpgradeCards);

		txtTypeName.setText(App.getContext().getString(R.string.ic_backup));
		imageUpgrade.setImageResource(R.drawable.ic_backup);

		// The same option array as exportDialog, so backup positions follow that array's order.
		String[] values = App.getContext().getResources().getStringArray(R.array.exportOptions);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, values);

		App.deleteCache(getActivity());
		adapter.notifyDataSetChanged();
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				requestWritePermission(pos);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Dialog to select the sort type
	public void sortDialog() {
		// Lists the entries of sortOptions, and a tap passes its position to updateSort. The order
		// of that array must match the case numbers in sort and updateSort, where 0 sorts by name
		// ascending and 8 by date descending.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_sort);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set up button
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// Set up text
		ImageView imageUpgrade = (ImageView) dialog.findViewById(R.id.imageSort);
		TextView txtTypeName = (TextView) dialog.findViewById(R.id.textTitulo);
		final ListView list = (ListView) dialog.findViewById(R.id.listUpgradeCards);

		txtTypeName.setText(App.getContext().getString(R.string.ic_sort));
		imageUpgrade.setImageResource(R.drawable.ic_sort);

		String[] values = App.getContext().getResources().getStringArray(R.array.sortOptions);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, values);

		App.deleteCache(getActivity());
		adapter.notifyDataSetChanged();
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// updateSort stores the position as the new sort index before the dialog closes.
				updateSort(pos);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Dialog to confirm the delete of a list (-1 asks about all of them)
	public void deleteDialog(final int position) {
		// The position is an index into the adapter's current items, after the faction filter, the
		// search and the sort, not into App's full list.
		final int pos = position;
		builder = new AlertDialog.Builder(getActivity());

		// -1 selects the delete-all title; any other value selects the single-list title.
		if (pos == -1) {
			builder.setTitle(R.string.askDeleteAll);
		} else {
			builder.setTitle(R.string.askDeleteList);
		}

		builder.setPositiveButton(R.string.askDelete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (pos != -1) {
					// The item is read before anything is removed, so its file name can be passed
					// to both App.deleteList and adapter.removeList.
					List lista = adapter.getItem(pos);
					App.deleteList(lista.getFileName());
					adapter.removeList(lista.getFileName());
					adapter.remove(adapter.getItem(pos));
					sort(getSort());
					checkEmpty();
				}
				// Re-sorting attaches the adapter again and keeps the scroll position, and
				// checkEmpty shows the placeholder if nothing is left.
				sort(getSort());
				checkEmpty();
				levelDialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.askCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				levelDialog.dismiss();
			}
		});

		levelDialog = builder.create();
		levelDialog.show();
	}

	// Dialog to show you the list you want to see with the images of
	// the cards
	public void previewCards(int pos) {
		// Shows the card images of a list full screen. Each pilot image tries three sources in
		// turn: the path from getCardString, then cards-en/<faction folder>/<canonical>.jpg, then
		// a faction card back under reverse/. Upgrades try getCardString, then
		// cards-en/<type>/<canonical>.jpg, then a generic <type>.jpg in the language folder, then
		// the same generic image in cards-en. A tap on an image found by either of the first two
		// steps opens showCard.
		final Dialog dialog = new Dialog(getActivity());
		List l = null;
		try {
			// pos is an adapter position, as in previewDialog and statsDialog; the full list is
			// then loaded by its file name.
			l = App.getList(adapter.getItem(pos).getFileName());
		} catch (JSONException e) {
			Toast.makeText(getActivity(), App.getContext().getString(R.string.listnotfound), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		if (l != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_previewcards);
			// The window is stretched to fill the screen, unlike the other dialogs here, which get
			// a transparent background.
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

			LinearLayout ln = (LinearLayout) dialog.findViewById(R.id.linearLayout1);

			for (int i = 0; i < l.getPilots().size(); i++) {
				LayoutInflater infalInflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vi = infalInflater.inflate(R.layout.item_previewcards, null);

				LinearLayout lp = (LinearLayout) vi.findViewById(R.id.linearPilot);
				ImageView t = (ImageView) vi.findViewById(R.id.imgPilot);

				try {
					// Pilots pass their faction as the card type and their ship number as _type;
					// getCardString uses these to choose the folder.
					final String cardpilot = getCardString(l.getPilots().get(i).getCanonical(), l.getPilots().get(i).getFaction(), l.getPilots().get(i).getShip());
					final String facanonical = l.getPilots().get(i).getCanonical();
					// Loading an asset that is not there throws IOException, which moves on to the
					// next path in the fallback chain.
					t.setImageBitmap(App.getBitmapFromAsset(cardpilot));
					t.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showCard(facanonical, cardpilot);
						}
					});
				} catch (IOException e) {
					// Second try: always the cards-en folder with a faction folder. For example, a
					// rebel pilot (faction 2) with canonical name abc gives
					// "cards-en/rebel/abc.jpg".
					try {
						final String cardpilot = l.getPilots().get(i).getCanonical();
						String cardtype;
						switch (l.getPilots().get(i).getFaction()) {
							case 1:
								cardtype = "/imperial/";
								break;
							case 2:
								cardtype = "/rebel/";
								break;
							case 3:
								cardtype = "/scum/";
								break;
							default:
								cardtype = "/reverse/";
								break;
						}
						final String finalPath = "cards-en" + cardtype + cardpilot + ".jpg";
						t.setImageBitmap(App.getBitmapFromAsset("cards-en" + cardtype + cardpilot + ".jpg"));
						t.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								showCard(cardpilot, finalPath);
							}
						});
					} catch (IOException e2) {
						// Last resort: a card back chosen by faction; faction codes outside 1 to 3
						// also get rebel.jpg. No click listener is set on this path.
						String cardpilot;
						switch (l.getPilots().get(i).getFaction()) {
							case 1:
								cardpilot = "imperial.jpg";
								break;
							case 2:
								cardpilot = "rebel.jpg";
								break;
							case 3:
								cardpilot = "scum.jpg";
								break;
							default:
								cardpilot = "rebel.jpg";
								break;
						}
						try {
							// If even the card back is missing, the ImageView stays empty and the
							// stack trace is printed.
							t.setImageBitmap(App.getBitmapFromAsset("reverse/" + cardpilot));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}

				PredicateLayout predicate = (PredicateLayout) vi.findViewById(R.id.predicate_layout);

				// Only upgrades with a name get an image; empty slots are skipped.
				for (int j = 0; j < l.getPilots().get(i).getUpgrades().size(); j++) {
					if (!l.getPilots().get(i).getUpgrades().get(j).getName().equals("")) {
						ImageView x = new ImageView(getActivity());
						try {
							// Card type 0 makes getCardString use the upgrade's type number as the
							// folder, so type 4 gives "<language>/4/<canonical>.jpg".
							final String card = getCardString(l.getPilots().get(i).getUpgrades().get(j).getCanonical(), 0, l.getPilots().get(i).getUpgrades().get(j).getType());
							final String facanonical = l.getPilots().get(i).getUpgrades().get(j).getCanonical();
							x.setImageBitmap(App.getBitmapFromAsset(card));
							x.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									showCard(facanonical, card);
								}
							});
						} catch (IOException e) {
							try {
								final String facanonical = l.getPilots().get(i).getUpgrades().get(j).getCanonical();
								// Second try for upgrades, always in cards-en. For example, type 4
								// and canonical name abc give "cards-en/4/abc.jpg".
								final String card = "cards-en/" + l.getPilots().get(i).getUpgrades().get(j).getType() + "/" + facanonical + ".jpg";
								x.setImageBitmap(App.getBitmapFromAsset(card));
								x.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										showCard(facanonical, card);
									}
								});
							} catch (IOException e2) {
								// Generic slot image named after the type. For type 4 with a
								// language starting with "es" the first path is
								// "cards-es/4/4.jpg", and the fallback below is
								// "cards-en/4/4.jpg".
								String card = Integer.toString(l.getPilots().get(i).getUpgrades().get(j).getType()) + ".jpg";
								String language = "cards-en";
								SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Activity.MODE_PRIVATE);
								// Same language mapping as getCardString: "it" goes to cards-it,
								// "ca" and "es" to cards-es, and every other value, including the
								// default "0", to cards-en.
								String idioma = pref.getString("language", "0");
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
								if (idioma.startsWith("ca")) {
									language = "cards-es";
								}
								if (idioma.startsWith("es")) {
									language = "cards-es";
								}
								try {
									x.setImageBitmap(App.getBitmapFromAsset(language + "/" + l.getPilots().get(i).getUpgrades().get(j).getType() + "/" + card));
								} catch (IOException e1) {
									try {
										// English is the last folder tried; if that image is
										// missing too, the ImageView is left empty.
										language = "cards-en";
										x.setImageBitmap(App.getBitmapFromAsset(language + "/" + l.getPilots().get(i).getUpgrades().get(j).getType() + "/" + card));
									} catch (IOException e3) {
										e3.printStackTrace();
									}
								}
							}
						}
						predicate.addView(x, new ViewGroup.LayoutParams(2, 0));
					}
				}

				ln.addView(lp);
			}

			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// Dialog to preview the card of the pilot or upgrade you clicked on the
	// function previewCards(int pos).
	public void showCard(String facanonical, String card) {
		// Shows one card image in a small dialog. It first tries the given asset path, then
		// reverse/<facanonical>.jpg, and if both are missing the image stays empty and the stack
		// trace is printed.
		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView imgManeuverCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);

		try {
			// card is a full asset path such as the ones built in previewCards, not a bare name.
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(card));
		} catch (IOException e) {
			try {
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset("reverse/" + facanonical + ".jpg"));
			} catch (IOException e1) {
				e1.printStackTrace();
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

	// Returns the path of the card
	public String getCardString(String canonical, int _cardtype, int _type) {
		// Builds an asset path "<language folder><type folder><name>.jpg". The "language"
		// preference chooses the folder, cardtype 0 uses "/<_type>/", 1 to 3 use the faction
		// folders, and any other value uses "/reverse/". For example, canonical abc, cardtype 2
		// and language "es_ES" give "cards-es/rebel/abc.jpg".
		String idioma = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Activity.MODE_PRIVATE).getString("language", "0");
		// English is the default. The prefix tests below check two-letter codes that are all
		// different, so no more than one of them can match and their order does not matter.
		String language = "cards-en";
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
		if (idioma.startsWith("ca")) {
			language = "cards-es";
		}
		if (idioma.startsWith("es")) {
			language = "cards-es";
		}

		String cardtype;
		// For upgrades the caller passes 0 here and the upgrade type as _type, so upgrade type 7
		// gives the folder "/7/".
		switch (_cardtype) {
			case 0:
				cardtype = "/" + Integer.toString(_type) + "/";
				break;
			case 1:
				cardtype = "/imperial/";
				break;
			case 2:
				cardtype = "/rebel/";
				break;
			case 3:
				cardtype = "/scum/";
				break;
			default:
				cardtype = "/reverse/";
				break;
		}
		// The file name starts as the canonical name. The checks below add a suffix only for one
		// canonical name together with one card type and one _type value; for pilots _type is the
		// ship number, so the same pilot on another ship keeps the plain name.
		String card = canonical;
		// Appends "defender" for this name only when cardtype is 1 and _type is 13.
		if (canonical.equals("maarekstele") && _cardtype == 1 && _type == 13) {
			card += "defender";
		}
		if (card.equals("sabinewren") && _cardtype == 2 && _type == 47) {
			card += "tie";
		}
		if (canonical.equals("zeborrelios") && _cardtype == 2 && _type == 47) {
			card += "tie";
		}
		// For example, language "it" with cardtype 3 and canonical abc gives
		// "cards-it/scum/abc.jpg".
		card = language + cardtype + card + ".jpg";
		return card;
	}

	// Dialog to preview the list you want to see in a visible mode
	public void previewDialog(int pos) {
		// Fills the preview layout with the title, points, one row per pilot with stats, action
		// icons and upgrades, then the notes, the damage deck and the chosen obstacles. Sections
		// with no data are hidden.
		final Dialog dialog = new Dialog(getActivity());
		List l = null;
		try {
			// A JSONException shows a toast and leaves l null, so no dialog is shown.
			l = App.getList(adapter.getItem(pos).getFileName());
		} catch (JSONException e) {
			Toast.makeText(getActivity(), App.getContext().getString(R.string.listnotfound), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		if (l != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_preview);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// set up button
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			// Set up text
			TextView title = (TextView) dialog.findViewById(R.id.txtListTitle);
			TextView points = (TextView) dialog.findViewById(R.id.txtPoints);
			LinearLayout listPilots = (LinearLayout) dialog.findViewById(R.id.listPilots);

			// Damage deck
			TextView titleDeck = (TextView) dialog.findViewById(R.id.txtDeck);
			TextView deck = (TextView) dialog.findViewById(R.id.txtDamageDeck);

			// Notes of the list
			TextView titleNotes = (TextView) dialog.findViewById(R.id.txtTitleNotes);
			TextView notes = (TextView) dialog.findViewById(R.id.txtNotes);

			// Obstacles
			TextView titleObstacles = (TextView) dialog.findViewById(R.id.txtObtacles);
			TableLayout tableObstacles = (TableLayout) dialog.findViewById(R.id.tableObstacles);

			ImageButton asteroid1 = (ImageButton) dialog.findViewById(R.id.obs_ast_1b);
			ImageButton asteroid2 = (ImageButton) dialog.findViewById(R.id.obs_ast_2b);
			ImageButton asteroid3 = (ImageButton) dialog.findViewById(R.id.obs_ast_3b);
			ImageButton asteroid4 = (ImageButton) dialog.findViewById(R.id.obs_ast_4b);
			ImageButton asteroid5 = (ImageButton) dialog.findViewById(R.id.obs_ast_5b);
			ImageButton asteroid6 = (ImageButton) dialog.findViewById(R.id.obs_ast_6b);

			ImageButton debris1 = (ImageButton) dialog.findViewById(R.id.obs_debris_1);
			ImageButton debris2 = (ImageButton) dialog.findViewById(R.id.obs_debris_2);
			ImageButton debris3 = (ImageButton) dialog.findViewById(R.id.obs_debris_3);
			ImageButton debris4 = (ImageButton) dialog.findViewById(R.id.obs_debris_4);
			ImageButton debris5 = (ImageButton) dialog.findViewById(R.id.obs_debris_5);
			ImageButton debris6 = (ImageButton) dialog.findViewById(R.id.obs_debris_6);

			ImageButton asteroid2_1 = (ImageButton) dialog.findViewById(R.id.obs_ast2_1b);
			ImageButton asteroid2_2 = (ImageButton) dialog.findViewById(R.id.obs_ast2_2b);
			ImageButton asteroid2_3 = (ImageButton) dialog.findViewById(R.id.obs_ast2_3b);
			ImageButton asteroid2_4 = (ImageButton) dialog.findViewById(R.id.obs_ast2_4b);
			ImageButton asteroid2_5 = (ImageButton) dialog.findViewById(R.id.obs_ast2_5b);
			ImageButton asteroid2_6 = (ImageButton) dialog.findViewById(R.id.obs_ast2_6b);

			// All 18 obstacle buttons start hidden; the obstacle loop further down shows only the
			// ones named in the list.
			asteroid1.setVisibility(View.GONE);
			asteroid2.setVisibility(View.GONE);
			asteroid3.setVisibility(View.GONE);
			asteroid4.setVisibility(View.GONE);
			asteroid5.setVisibility(View.GONE);
			asteroid6.setVisibility(View.GONE);

			debris1.setVisibility(View.GONE);
			debris2.setVisibility(View.GONE);
			debris3.setVisibility(View.GONE);
			debris4.setVisibility(View.GONE);
			debris5.setVisibility(View.GONE);
			debris6.setVisibility(View.GONE);

			asteroid2_1.setVisibility(View.GONE);
			asteroid2_2.setVisibility(View.GONE);
			asteroid2_3.setVisibility(View.GONE);
			asteroid2_4.setVisibility(View.GONE);
			asteroid2_5.setVisibility(View.GONE);
			asteroid2_6.setVisibility(View.GONE);

			title.setText(l.getTitle().toString());
			title.setTypeface(fontTitle);

			// Shown as "[points/limit]", for example "[98/100]".
			points.setText("[" + Integer.toString(l.getPoints()) + "/" + Integer.toString(l.getLimit()) + "]");
			points.setTypeface(fontAbility);

			for (int i = 0; i < l.getPilots().size(); i++) {
				// upgrades is the sum of the named upgrades' points; total comes from the pilot's
				// getTotalPoints. The row shows both numbers, and total is not computed from
				// upgrades here.
				int total = 0, upgrades = 0;

				LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vi = infalInflater.inflate(R.layout.item_pilotpreview, null);

				ImageView imgShip = (ImageView) vi.findViewById(R.id.imgShip);
				TextView txtShip = (TextView) vi.findViewById(R.id.txtShipName);
				TextView txtTotalPoints = (TextView) vi.findViewById(R.id.txtShipTotal);

				/*
				 * Get all the stats to show to the user in the preview dialog
				 */
				TextView txtPilotSkill = (TextView) vi.findViewById(R.id.txtSquadPilotSkill);
				TextView txtPilotPrimary = (TextView) vi.findViewById(R.id.txtSquadPilotPrimary);
				TextView txtPilotAgility = (TextView) vi.findViewById(R.id.txtSquadPilotAgility);
				TextView txtPilotHull = (TextView) vi.findViewById(R.id.txtSquadPilotHull);
				TextView txtPilotShield = (TextView) vi.findViewById(R.id.txtSquadPilotShield);

				ImageView imgPrimary = (ImageView) vi.findViewById(R.id.imgSquadPilotPrimary);
				ImageView imgFocus = (ImageView) vi.findViewById(R.id.imgSquadPilotFocus);
				ImageView imgEvade = (ImageView) vi.findViewById(R.id.imgSquadPilotEvade);
				ImageView imgBarrel = (ImageView) vi.findViewById(R.id.imgSquadPilotBarrel);
				ImageView imgTarget = (ImageView) vi.findViewById(R.id.imgSquadPilotTarget);
				ImageView imgBoost = (ImageView) vi.findViewById(R.id.imgSquadPilotBoost);
				ImageView imgSlam = (ImageView) vi.findViewById(R.id.imgSquadPilotSlam);
				ImageView imgCloak = (ImageView) vi.findViewById(R.id.imgSquadPilotCloak);
				ImageView imgRecover = (ImageView) vi.findViewById(R.id.imgSquadPilotRecover);
				ImageView imgReinforce = (ImageView) vi.findViewById(R.id.imgSquadPilotReinforce);
				ImageView imgAttackC = (ImageView) vi.findViewById(R.id.imgSquadPilotAttackC);
				ImageView imgJam = (ImageView) vi.findViewById(R.id.imgSquadPilotJam);
				ImageView imgMobileArc = (ImageView) vi.findViewById(R.id.imgSquadPilotMobileArc);

				TextView txtPilotName = (TextView) vi.findViewById(R.id.txtPilotName);
				TextView txtPilotPoints = (TextView) vi.findViewById(R.id.txtPilotPoints);
				TextView txtUpgradeTotal = (TextView) vi.findViewById(R.id.txtUpgradeTotal);

				LinearLayout linearUpgrades = (LinearLayout) vi.findViewById(R.id.layoutUpgrades);
				App.setShipImage(imgShip, l.getPilots().get(i).getShip());
				txtPilotName.setText(l.getPilots().get(i).getName());
				txtPilotName.setTypeface(fontTitle);
				txtShip.setVisibility(View.GONE);
				txtPilotPoints.setText(Integer.toString(l.getPilots().get(i).getPoints()));
				// total starts at 0 for each pilot, so this is just that pilot's getTotalPoints.
				total += l.getPilots().get(i).getTotalPoints();

				txtPilotSkill.setText(Integer.toString(l.getPilots().get(i).getPilotSkill()));
				txtPilotPrimary.setText(Integer.toString(l.getPilots().get(i).getAttack()));
				// The primary attack icon and text color depend on the ship number. This first
				// group of five ship numbers uses the energy style when the ship is 17, 37 or 50,
				// or when the pilot name ends with the localized aft string.
				if (l.getPilots().get(i).getShip() == 17 || l.getPilots().get(i).getShip() == 18 ||
						l.getPilots().get(i).getShip() == 28 || l.getPilots().get(i).getShip() == 37 ||
						l.getPilots().get(i).getShip() == 50) {
					// Ship 18 or 28 uses the energy style only when the name ends with the aft
					// string. Otherwise the canonical name "cr90corvettefore" gets the 360 icon,
					// and any other pilot gets the standard icon.
					if (l.getPilots().get(i).getName().endsWith(App.getContext().getString(R.string.aft))
							|| l.getPilots().get(i).getShip() == 17 || l.getPilots().get(i).getShip() == 37 || l.getPilots().get(i).getShip() == 50) {
						txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotEnergy));
						imgPrimary.setImageResource(R.drawable.stats_energy);
					} else if (l.getPilots().get(i).getCanonical().equals("cr90corvettefore")) {
						txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
						imgPrimary.setImageResource(R.drawable.stats_primary360);
					} else {
						txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
						imgPrimary.setImageResource(R.drawable.stats_primary);
					}
				} else if (l.getPilots().get(i).getShip() == 10 || l.getPilots().get(i).getShip() == 19 ||
						l.getPilots().get(i).getShip() == 20 || l.getPilots().get(i).getShip() == 29 ||
						l.getPilots().get(i).getShip() == 34) {
					// The next three groups of ship numbers get the 360, 180 and back-arc icons in
					// turn; any ship number in none of the groups gets the standard primary icon.
					txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
					imgPrimary.setImageResource(R.drawable.stats_primary360);
				} else if (l.getPilots().get(i).getShip() == 32 || l.getPilots().get(i).getShip() == 51) {
					txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
					imgPrimary.setImageResource(R.drawable.stats_primary180);
				} else if (l.getPilots().get(i).getShip() == 4 || l.getPilots().get(i).getShip() == 25 ||
						l.getPilots().get(i).getShip() == 41 || l.getPilots().get(i).getShip() == 42) {
					txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
					imgPrimary.setImageResource(R.drawable.stats_primary_back);
				} else {
					txtPilotPrimary.setTextColor(ContextCompat.getColor(App.getContext(), R.color.PilotPrimary));
					imgPrimary.setImageResource(R.drawable.stats_primary);
				}
				txtPilotAgility.setText(Integer.toString(l.getPilots().get(i).getAgility()));
				txtPilotHull.setText(Integer.toString(l.getPilots().get(i).getHull()));
				txtPilotShield.setText(Integer.toString(l.getPilots().get(i).getShield()));

				// Each action icon is shown only when the pilot's matching has* method returns
				// true; GONE removes it from the row layout.
				imgFocus.setVisibility(l.getPilots().get(i).hasFocus() ? View.VISIBLE : View.GONE);
				imgEvade.setVisibility(l.getPilots().get(i).hasEvade() ? View.VISIBLE : View.GONE);
				imgBarrel.setVisibility(l.getPilots().get(i).hasBarrel() ? View.VISIBLE : View.GONE);
				imgTarget.setVisibility(l.getPilots().get(i).hasTarget() ? View.VISIBLE : View.GONE);
				imgBoost.setVisibility(l.getPilots().get(i).hasBoost() ? View.VISIBLE : View.GONE);
				imgSlam.setVisibility(l.getPilots().get(i).hasSlam() ? View.VISIBLE : View.GONE);
				imgCloak.setVisibility(l.getPilots().get(i).hasCloak() ? View.VISIBLE : View.GONE);
				imgRecover.setVisibility(l.getPilots().get(i).hasRecover() ? View.VISIBLE : View.GONE);
				imgReinforce.setVisibility(l.getPilots().get(i).hasReinforce() ? View.VISIBLE : View.GONE);
				imgAttackC.setVisibility(l.getPilots().get(i).hasCoordinate() ? View.VISIBLE : View.GONE);
				imgJam.setVisibility(l.getPilots().get(i).hasJam() ? View.VISIBLE : View.GONE);
				imgMobileArc.setVisibility(l.getPilots().get(i).hasMobileArc() ? View.VISIBLE : View.GONE);

				for (int j = 0; j < l.getPilots().get(i).getUpgrades().size(); j++) {
					// Empty upgrade slots are skipped, so they add no row and no points.
					if (!l.getPilots().get(i).getUpgrades().get(j).getName().equals("")) {
						LayoutInflater infalInflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View vi2 = infalInflater2.inflate(R.layout.item_previewupgrade, null);

						ImageView imgUpgrade = (ImageView) vi2.findViewById(R.id.imgUpgradeSlotType);
						TextView txtUpgradeName = (TextView) vi2.findViewById(R.id.txtUpgradeSlotName);
						TextView txtUpgradePoints = (TextView) vi2.findViewById(R.id.txtUpgradeSlotPoints);

						upgrades += l.getPilots().get(i).getUpgrades().get(j).getPoints();

						// Chooses the slot icon by upgrade type, from 1 to 17. Any other type
						// falls back to the same icon as type 1.
						switch (l.getPilots().get(i).getUpgrades().get(j).getType()) {
							case 1:
								imgUpgrade.setImageResource(R.drawable.up_ept);
								break;
							case 2:
								imgUpgrade.setImageResource(R.drawable.up_torpedoes);
								break;
							case 3:
								imgUpgrade.setImageResource(R.drawable.up_missiles);
								break;
							case 4:
								imgUpgrade.setImageResource(R.drawable.up_cannon);
								break;
							case 5:
								imgUpgrade.setImageResource(R.drawable.up_turret);
								break;
							case 6:
								imgUpgrade.setImageResource(R.drawable.up_bombs);
								break;
							case 7:
								imgUpgrade.setImageResource(R.drawable.up_system);
								break;
							case 8:
								imgUpgrade.setImageResource(R.drawable.up_astromech);
								break;
							case 9:
								imgUpgrade.setImageResource(R.drawable.up_modification);
								break;
							case 10:
								imgUpgrade.setImageResource(R.drawable.up_crew);
								break;
							case 11:
								imgUpgrade.setImageResource(R.drawable.up_title);
								break;
							case 12:
								imgUpgrade.setImageResource(R.drawable.up_team);
								break;
							case 13:
								imgUpgrade.setImageResource(R.drawable.up_cargo);
								break;
							case 14:
								imgUpgrade.setImageResource(R.drawable.up_hardpoint);
								break;
							case 15:
								imgUpgrade.setImageResource(R.drawable.up_illicits);
								break;
							case 16:
								imgUpgrade.setImageResource(R.drawable.up_salvagedastromech);
								break;
							case 17:
								imgUpgrade.setImageResource(R.drawable.up_tech);
								break;
							default:
								imgUpgrade.setImageResource(R.drawable.up_ept);
								break;
						}

						txtUpgradeName.setText(l.getPilots().get(i).getUpgrades().get(j).getName());
						txtUpgradeName.setTypeface(fontAbility);
						txtUpgradePoints.setText(Integer.toString(l.getPilots().get(i).getUpgrades().get(j).getPoints()));

						linearUpgrades.addView(vi2);
					}
				}

				// Both totals are set after the upgrade loop, so upgrades holds the sum of every
				// named upgrade.
				txtUpgradeTotal.setText(Integer.toString(upgrades));
				txtTotalPoints.setText(Integer.toString(total));

				listPilots.addView(vi);
			}

			// Notes appear only when the description is non-null and not empty; otherwise their
			// title and text are hidden and the text is cleared.
			if (l.getDescription() != null && !l.getDescription().equals("")) {
				titleNotes.setVisibility(View.VISIBLE);
				notes.setVisibility(View.VISIBLE);
				notes.setText(l.getDescription());
			} else {
				titleNotes.setVisibility(View.GONE);
				notes.setVisibility(View.GONE);
				notes.setText("");
			}

			// "core" and "core2" pick entries 0 and 1 of arrayOther together with their own icons.
			// Any other non-empty value hides the deck section, just like an empty one does.
			if (l.getDamageDeck() != null && !l.getDamageDeck().equals("")) {
				titleDeck.setVisibility(View.VISIBLE);
				deck.setVisibility(View.VISIBLE);

				String[] decks = App.getContext().getResources().getStringArray(R.array.arrayOther);

				switch (l.getDamageDeck()) {
					case "core":
						deck.setText(decks[0]);
						deck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.damage_core, 0, 0, 0);
						break;
					case "core2":
						deck.setText(decks[1]);
						deck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.damage_coretfa, 0, 0, 0);
						break;
					default:
						deck.setText("");
						titleDeck.setVisibility(View.GONE);
						deck.setVisibility(View.GONE);
						break;
				}
			} else {
				titleDeck.setVisibility(View.GONE);
				deck.setVisibility(View.GONE);
			}

			// Each known obstacle id shows and selects one button. For example, "yt2400-debris-1"
			// shows debris5. Unknown ids are ignored, and with no obstacles the title and the
			// table are hidden.
			if (l.getObstacles().size() > 0) {
				titleObstacles.setVisibility(View.VISIBLE);
				tableObstacles.setVisibility(View.VISIBLE);
				for (int i = 0; i < l.getObstacles().size(); i++) {
					switch (l.getObstacles().get(i)) {
						case "core-asteroid-0":
							asteroid1.setSelected(true);
							asteroid1.setVisibility(View.VISIBLE);
							break;
						case "core-asteroid-1":
							asteroid2.setSelected(true);
							asteroid2.setVisibility(View.VISIBLE);
							break;
						case "core-asteroid-2":
							asteroid3.setSelected(true);
							asteroid3.setVisibility(View.VISIBLE);
							break;
						case "core-asteroid-3":
							asteroid4.setSelected(true);
							asteroid4.setVisibility(View.VISIBLE);
							break;
						case "core-asteroid-4":
							asteroid5.setSelected(true);
							asteroid5.setVisibility(View.VISIBLE);
							break;
						case "core-asteroid-5":
							asteroid6.setSelected(true);
							asteroid6.setVisibility(View.VISIBLE);
							break;
						case "vt49decimator-debris-0":
							debris1.setSelected(true);
							debris1.setVisibility(View.VISIBLE);
							break;
						case "vt49decimator-debris-1":
							debris2.setSelected(true);
							debris2.setVisibility(View.VISIBLE);
							break;
						case "vt49decimator-debris-2":
							debris3.setSelected(true);
							debris3.setVisibility(View.VISIBLE);
							break;
						case "yt2400-debris-0":
							debris4.setSelected(true);
							debris4.setVisibility(View.VISIBLE);
							break;
						case "yt2400-debris-1":
							debris5.setSelected(true);
							debris5.setVisibility(View.VISIBLE);
							break;
						case "yt2400-debris-2":
							debris6.setSelected(true);
							debris6.setVisibility(View.VISIBLE);
							break;
						case "core2-asteroid-0":
							asteroid2_1.setSelected(true);
							asteroid2_1.setVisibility(View.VISIBLE);
							break;
						case "core2-asteroid-1":
							asteroid2_2.setSelected(true);
							asteroid2_2.setVisibility(View.VISIBLE);
							break;
						case "core2-asteroid-2":
							asteroid2_3.setSelected(true);
							asteroid2_3.setVisibility(View.VISIBLE);
							break;
						case "core2-asteroid-3":
							asteroid2_4.setSelected(true);
							asteroid2_4.setVisibility(View.VISIBLE);
							break;
						case "core2-asteroid-4":
							asteroid2_5.setSelected(true);
							asteroid2_5.setVisibility(View.VISIBLE);
							break;
						case "core2-asteroid-5":
							asteroid2_6.setSelected(true);
							asteroid2_6.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
				}
			} else {
				titleObstacles.setVisibility(View.GONE);
				tableObstacles.setVisibility(View.GONE);
			}

			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// Dialog to save the stats of the list
	public void statsDialog(int pos) {
		// Edits the win, draw and loss counts of the list at an adapter position. The fields start
		// from the saved list, the plus and minus buttons change the text, and saving writes the
		// counts through App.saveStats and copies them into the adapter item, so the row updates
		// without a reload. The dialog stays open after saving.
		final Dialog dialog = new Dialog(getActivity());
		List l = null;
		// Captured for the save handler, which updates the adapter item at this same position.
		final int position = pos;
		try {
			l = App.getList(adapter.getItem(pos).getFileName());
		} catch (JSONException e) {
			Toast.makeText(getActivity(), App.getContext().getString(R.string.listnotfound), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		if (l != null) {
			final String fileName = l.getFileName();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_stats);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// set up button
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			// Set up text
			final EditText etWins = (EditText) dialog.findViewById(R.id.editNumberWins);
			final EditText etDraws = (EditText) dialog.findViewById(R.id.editNumberDraws);
			final EditText etLosses = (EditText) dialog.findViewById(R.id.editNumberLosses);
			ImageView minusWins = (ImageView) dialog.findViewById(R.id.btnMinusWins);
			ImageView minusDraws = (ImageView) dialog.findViewById(R.id.btnMinusDraws);
			ImageView minusLosses = (ImageView) dialog.findViewById(R.id.btnMinusLosses);
			ImageView plusWins = (ImageView) dialog.findViewById(R.id.btnPlusWins);
			ImageView plusDraws = (ImageView) dialog.findViewById(R.id.btnPlusDraws);
			ImageView plusLosses = (ImageView) dialog.findViewById(R.id.btnPlusLosses);
			Button btnSaveStats = (Button) dialog.findViewById(R.id.btnSaveStats);

			etWins.setText(Integer.toString(l.getWins()));
			etDraws.setText(Integer.toString(l.getDraws()));
			etLosses.setText(Integer.toString(l.getLosses()));

			minusWins.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts never go below 0 through these buttons. An empty field counts as 0
					// here and when saving.
					if (Integer.parseInt("0" + etWins.getText().toString()) > 0) {
						// Prefixing "0" lets an empty field parse as 0; for example "7" becomes
						// "07" and parses as 7.
						int numero = Integer.parseInt("0" + etWins.getText().toString());
						numero -= 1;
						etWins.setText(Integer.toString(numero));
					}
				}
			});

			minusDraws.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same floor at 0 as the wins counter.
					if (Integer.parseInt("0" + etDraws.getText().toString()) > 0) {
						int numero = Integer.parseInt("0" + etDraws.getText().toString());
						numero -= 1;
						etDraws.setText(Integer.toString(numero));
					}
				}
			});

			minusLosses.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Integer.parseInt("0" + etLosses.getText().toString()) > 0) {
						int numero = Integer.parseInt("0" + etLosses.getText().toString());
						numero -= 1;
						etLosses.setText(Integer.toString(numero));
					}
				}
			});

			plusWins.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Increments start from 0 when the field is empty, so "" becomes "1".
					int numero = Integer.parseInt("0" + etWins.getText().toString());
					numero += 1;
					etWins.setText(Integer.toString(numero));
				}
			});

			plusDraws.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int numero = Integer.parseInt("0" + etDraws.getText().toString());
					numero += 1;
					etDraws.setText(Integer.toString(numero));
				}
			});

			plusLosses.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int numero = Integer.parseInt("0" + etLosses.getText().toString());
					numero += 1;
					etLosses.setText(Integer.toString(numero));
				}
			});

			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btnSaveStats.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toast appears before the write; the dialog is not closed afterwards.
					Toast.makeText(getActivity(), App.getContext().getString(R.string.listsaving), Toast.LENGTH_SHORT).show();
					// The counts are written to the saved file, by the file name taken from the
					// loaded list.
					App.saveStats(fileName, Integer.parseInt("0" + etWins.getText().toString()), Integer.parseInt("0" + etDraws.getText().toString()),
							Integer.parseInt("0" + etLosses.getText().toString()));
					// The adapter's item is updated as well, so the row shows the new counts after
					// notifyDataSetChanged without reading the file again.
					adapter.getItem(position).setWins(Integer.parseInt("0" + etWins.getText().toString()));
					adapter.getItem(position).setDraws(Integer.parseInt("0" + etDraws.getText().toString()));
					adapter.getItem(position).setLosses(Integer.parseInt("0" + etLosses.getText().toString()));
					// The first visible row and its top offset are saved here and restored after
					// the refresh, so the list does not jump.
					int index = lvSquads.getFirstVisiblePosition();
					int i = 0;
					View vista = lvSquads.getChildAt(0);
					if (vista != null)
						i = vista.getTop();
					App.deleteCache(getActivity());
					adapter.notifyDataSetChanged();
					lvSquads.setSelectionFromTop(index, i);
				}
			});

			dialog.show();
		}
	}

	// Show or hide the list for faction if there's no lists
	private void checkEmpty() {
		// Needs a non-null adapter; every caller reaches it only after an adapter exists. Since
		// filtro is always 0 in this class, the empty text is noSavedSquads.
		if (adapter.isEmpty()) {
			imgEmpty.setVisibility(View.VISIBLE);
			txtEmpty.setVisibility(View.VISIBLE);
			lvSquads.setVisibility(View.GONE);
			if (filtro == 0) {
				txtEmpty.setText(App.getContext().getString(R.string.noSavedSquads));
			} else {
				txtEmpty.setText(App.getContext().getString(R.string.noSavedSquadsFaction));
			}
		} else {
			imgEmpty.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.GONE);
			lvSquads.setVisibility(View.VISIBLE);
		}
	}

	// Return the choosen sorted filter
	public int getSort() {
		// For example, "3" gives 3, which sort maps to ListPointsDESC. A stored "-1" would reach
		// the default case in sort and sort by name ascending.
		return Integer.parseInt(filterLists);
	}

	// Sort the list
	public void sort(int _sortFilter) {
		// Sort the array
		switch (_sortFilter) {
			// Indexes 0 to 8 map to the List comparators in this order, and any other index sorts
			// by name ascending. sortOptions and the stored filterLists value both use these
			// numbers.
			case 0:
				adapter.sort(ListNameASC);
				break;
			case 1:
				adapter.sort(ListNameDESC);
				break;
			case 2:
				adapter.sort(ListPointsASC);
				break;
			case 3:
				adapter.sort(ListPointsDESC);
				break;
			case 4:
				adapter.sort(ListWinsASC);
				break;
			case 5:
				adapter.sort(ListDrawsASC);
				break;
			case 6:
				adapter.sort(ListLossesASC);
				break;
			case 7:
				adapter.sort(ListDateASC);
				break;
			case 8:
				adapter.sort(ListDateDESC);
				break;
			default:
				adapter.sort(ListNameASC);
				break;
		}
		// 0 is the fallback top offset when the ListView has no child view yet.
		int i = 0;
		int index = lvSquads.getFirstVisiblePosition();
		View v = lvSquads.getChildAt(0);
		int top = (v == null) ? i : v.getTop();
		// setAdapter is called after the position has been captured, so setSelectionFromTop below
		// can put back the row and offset the user was viewing.
		lvSquads.setAdapter(adapter);
		App.deleteCache(getActivity());
		adapter.notifyDataSetChanged();
		// For example, if row 12 was first visible 8 pixels above the top edge, the view returns
		// to row 12 at offset -8.
		lvSquads.setSelectionFromTop(index, top);
	}

	// Update the sort
	public void updateSort(int _sortFilter) {
		// Sort the array
		switch (_sortFilter) {
			// Sorts with the chosen comparator, then stores the index and calls sort(getSort()),
			// which applies the same comparator again and also attaches the adapter and keeps the
			// scroll position.
			case 0:
				adapter.sort(ListNameASC);
				break;
			case 1:
				adapter.sort(ListNameDESC);
				break;
			case 2:
				adapter.sort(ListPointsASC);
				break;
			case 3:
				adapter.sort(ListPointsDESC);
				break;
			case 4:
				adapter.sort(ListWinsASC);
				break;
			case 5:
				adapter.sort(ListDrawsASC);
				break;
			case 6:
				adapter.sort(ListLossesASC);
				break;
			case 7:
				adapter.sort(ListDateASC);
				break;
			case 8:
				adapter.sort(ListDateDESC);
				break;
			default:
				adapter.sort(ListNameASC);
				break;
		}

		sortFilter = _sortFilter;
		// The new index is saved to preferences, so onResume and later sorts use it; for example,
		// position 8 stores "8".
		updateFilterLists(Integer.toString(_sortFilter));
		sort(getSort());
	}

	// Runs the search from the searchbox on the UI thread
	private class MyTimerTask extends TimerTask {
		/**
		 * Runs on a Timer thread, so it posts buscar() to the UI thread, because filtering and
		 * sorting change views. getActivity() has to be non-null when it runs.
		 */
		@Override
		public void run() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					buscar();
				}
			});
		}
	}

	// We search all the lists matching the string. We use the adapter you're
	// showing the fragment (if is showing all of them it will search all of
	// them, if
	// it's filtered by faction only will search by the faction lists)
	public void buscar() {
		// Does nothing until an adapter exists. The text is lowercased with the default locale
		// before it is passed to the adapter's filter.
		if (adapter != null) {
			String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
			adapter.filter(text);
			sort(getSort());
		}
	}

	// Search lists using a given string
	public void buscar(String text) {
		// Unlike buscar(), this passes the text exactly as given, without lowercasing.
		if (adapter != null) {
			adapter.filter(text);
			sort(getSort());
		}
	}

	// Generate the QR code from the JSON list
	public void showQR(String json) {
		// A null bitmap and a WriterException both end in the same qrError toast; only a bitmap
		// that was built opens the dialog.
		try {
			Bitmap matrix = App.JSONToQR(json);
			if (matrix != null) {
				qrDialog(matrix);
			} else {
				Toast.makeText(getActivity(), App.getContext().getString(R.string.qrError), Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			Toast.makeText(getActivity(), App.getContext().getString(R.string.qrError), Toast.LENGTH_SHORT).show();
		}
	}

	// We show in a dialog the QR code generated with the JSON file of the list
	// you selected
	public void qrDialog(Bitmap qrcode) {
		// Shows the QR bitmap in a full-screen dialog with a transparent background; the OK button
		// closes it.
		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_qrcode);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		ImageView image = (ImageView) dialog.findViewById(R.id.qrcodeimage);
		image.setImageBitmap(qrcode);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// FileChooserDialog implements interface OnFileSelectedListener
	private OnFileSelectedListener onFileSelectedListener = new OnFileSelectedListener() {
		// Called when the user picks an existing file. The list in listaPrintable is written to
		// the picked path with the mode that modo holds, and the chooser is hidden before the PDF
		// is generated.
		@Override
		public void onFileSelected(Dialog source, File file) {
			String[] args = { "", "", "" };// path to read, path to write, mode
			// When the name doesn't end in ".pdf", in any case, ".pdf" is appended, so "a" becomes
			// "a.pdf". The mode follows modo: 1 or 2 pass through, and anything else becomes "0".
			if (file.toString().toLowerCase().endsWith(".pdf")) {
				Toast.makeText(getActivity(), App.getContext().getString(R.string.printStart), Toast.LENGTH_LONG).show();
				// hide() keeps the chooser object but takes it off the screen before PDFCreator
				// runs.
				source.hide();
				args[0] = listaPrintable.getFileName();
				args[1] = file.toString();
				if (modo == 1) {
					args[2] = "1";
				} else if (modo == 2) {
					args[2] = "2";
				} else {
					args[2] = "0";
				}
				PDFCreator pdf = new PDFCreator();
				pdf.main(args);
			} else {
				Toast.makeText(getActivity(), App.getContext().getString(R.string.printStart), Toast.LENGTH_LONG).show();
				source.hide();
				args[0] = listaPrintable.getFileName();
				args[1] = file.toString() + ".pdf";
				if (modo == 1) {
					args[2] = "1";
				} else if (modo == 2) {
					args[2] = "2";
				} else {
					args[2] = "0";
				}
				PDFCreator pdf = new PDFCreator();
				pdf.main(args);
			}
		}

		// Called when the user types a new file name in the chosen folder. The path is folder +
		// "/" + name, with ".pdf" added when the name does not already end in it, in any case.
		@Override
		public void onFileSelected(Dialog source, File folder, String name) {
			String[] args = { "", "", "" };// path to read, path to write, mode
			if (name.toString().toLowerCase().endsWith(".pdf")) {
				Toast.makeText(getActivity(), App.getContext().getString(R.string.printStart), Toast.LENGTH_LONG).show();
				source.hide();
				args[0] = listaPrintable.getFileName();
				// For example, folder "/storage/XWingSB" and name "list.PDF" give
				// "/storage/XWingSB/list.PDF".
				args[1] = folder + "/" + name.toString();
				if (modo == 1) {
					args[2] = "1";
				} else if (modo == 2) {
					args[2] = "2";
				} else {
					args[2] = "0";
				}
				PDFCreator pdf = new PDFCreator();
				pdf.main(args);
			} else {
				Toast.makeText(getActivity(), App.getContext().getString(R.string.printStart), Toast.LENGTH_LONG).show();
				source.hide();
				args[0] = listaPrintable.getFileName();
				// For example, name "list" in that folder gives "/storage/XWingSB/list.pdf".
				args[1] = folder + "/" + name.toString() + ".pdf";
				if (modo == 1) {
					args[2] = "1";
				} else if (modo == 2) {
					args[2] = "2";
				} else {
					args[2] = "0";
				}
				PDFCreator pdf = new PDFCreator();
				pdf.main(args);
			}
		}
	};

	// This task is used to load all the squads unloaded in cache to speed up
	// the listings. It is started from onCreate when the lists are not loaded.
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Progress is shown on a horizontal bar whose maximum is the number of saved lists.
			// The dialog cannot be cancelled, so the user waits for the preload to finish.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(App.getContext().getString(R.string.loadingLists));
			progressDialog.setMessage(App.getContext().getString(R.string.loadingListsMessage));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			// One step per list, matching the i + 1 values published in doInBackground.
			progressDialog.setMax(App.getListsSize());
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		/*
		 * The code to be executed in a background thread. It can even call
		 * publishProgress(int) to notify the user the progress This method is
		 * not run in UI thread, so you are not allowed to touch any UI
		 * components in it
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Walks over App.lists by index; each list with a faction other than 0 gets its pilots
			// preloaded from its JSON file.
			synchronized (this) {// Getting lock on this object
				for (int i = 0; i < App.getListsSize(); i++) {
					try {
						// Lists with faction 0 are skipped, but they still advance the progress
						// bar.
						if (App.lists.get(i).getFaction() != 0) {
							// The JSON is read from the list's file and handed to
							// App.preLoadPilots together with the list object.
							App.preLoadPilots(App.lists.get(i), App.loadJSONFromFile(App.lists.get(i).getFileName()));
						}

						// we update progress bar
						publishProgress(i + 1);
					} catch (JSONException e) {
						// A failing list is logged and skipped, and no progress is published for
						// it, so the bar may stop short of its maximum.
						App.setLoaded(false);
						e.printStackTrace();
					}
				}
				// Set after the loop ends, so onCreate will not start this task again.
				App.setLoaded(true);
				return null;
			}
		}

		/*
		 * This function receives progress updates from the background thread
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread with the value passed to publishProgress; for 5 lists the bar
			// goes 1, 2, 3, 4, 5.
			progressDialog.setProgress(values[0]);
		}

		/*
		 * once the background process completes, this method will be called
		 */
		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// The adapter exists only if onCreateView found lists, so the refresh is skipped when
			// there is none.
			if (null != adapter) {
				App.deleteCache(getActivity());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Handle permission checks.
	 */
	public void requestWritePermission(int type) {
		// If Android M we have to get permission from the user
		if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Write permission has not been granted.
			requestPermission();
		} else {
			// Permission is already available, export the backup.
			App.exportBackupXWSFile(type);
		}
	}

	/**
	 * If the system says an explanation should be shown, an indefinite Snackbar appears and its
	 * action button asks for the permission; otherwise the request is made at once. Both requests
	 * use the fragment's requestPermissions, so the result comes back to this fragment's
	 * onRequestPermissionsResult.
	 */
	private void requestPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Provide an additional rationale to the user. This would happen if
			// the user denied the
			// request previously, but didn't check the "Don't ask again"
			// checkbox.
			Snackbar.make(mView, R.string.permWriteDesc_squadron, Snackbar.LENGTH_INDEFINITE).setAction(R.string.askRestoreOk, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Request the permission
					requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST_WRITE_FILE);
				}
			}).show();
		} else {
			// Request the permission. The result will be received in
			// onRequestPermissionResult().
			requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_WRITE_FILE);
		}
	}

	/**
	 * Handles only MY_PERMISSIONS_REQUEST_WRITE_FILE and shows one Snackbar for granted and
	 * another for refused. The backup type is not kept, so after a grant the export runs when the
	 * user picks a backup type again and requestWritePermission finds the permission granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_FILE) {
			// Request for write permission.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Exactly one result is expected, because only the write permission was requested.
				Snackbar.make(mView, R.string.permWriteDesc_squadron, Snackbar.LENGTH_SHORT).show();
			} else {
				Snackbar.make(mView, R.string.permReadDesc_squadron, Snackbar.LENGTH_SHORT).show();
			}
		} else {
			// Other request codes go to the base Fragment.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Resets both stored filters to "0" before the fragment is destroyed, so the next instance
	 * starts with every faction shown and sorted by name, and the "-1" first-sort branch in
	 * onCreateView does not run.
	 */
	@Override
	public void onDestroy() {
		updateFilterFaction("0");
		updateFilterLists("0");
		super.onDestroy();
	}
}
