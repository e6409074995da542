/*
 * Runs the squad-building screen. onCreate decides from the launch intent, or from saved state,
 * whether to start an empty List, read one by file name or convert imported text. It then applies
 * a theme for the faction and puts a pilot fragment in the menu frame and a squadron fragment in
 * the main frame. The pilot fragment reports picks back through this activity, which passes them
 * to the squadron fragment, and count queries from either fragment are answered the same way. The
 * list l is shared state: the action bar, the edit dialog and the three save methods all read or
 * write it. The save methods turn l and the fragment's squad into a JSON file in the app data
 * directory, and they read dialog fields that only editDialog assigns, so that dialog must have
 * been opened first.
 */
package es.alnerio.squadronbuilder.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.fragments.FragmentPilotos;
import es.alnerio.squadronbuilder.fragments.FragmentSquadron;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment callback interfaces, so the two fragments reach each other only through
 * this activity.
 */
@SuppressLint("NewApi")
public class SquadronBuilder extends AppCompatActivity implements FragmentPilotos.PilotsFragment,
		FragmentSquadron.SquadronFragment {

	/**
	 * A final alias of the activity, used by the save toasts and by the edit dialog, which is
	 * built with it.
	 */
	final Context			context			= this;
	/**
	 * missingDialog and notesDialog share this builder and levelDialog. Each call replaces both,
	 * and a button handler dismisses whichever dialog levelDialog holds when it is clicked.
	 */
	private AlertDialog.Builder	builder;
	private AlertDialog		levelDialog;
	private View			view;
	/**
	 * editDialog points these at the dialog's fields. They stay null until the dialog has been
	 * opened once, and the save methods read them without a null check.
	 */
	EditText				etName;
	EditText				etNotes;
	EditText				etPoints;
	private FragmentManager	fragmentManager;
	private FragmentPilotos	fragmentPilotos;
	private FragmentSquadron fragmentSquadron;
	/**
	 * onCreate overwrites this from the intent extra, whose default there is false, so a launch
	 * without the extra loads an existing list.
	 */
	private boolean			newList			= true;
	/**
	 * Faction code. 1, 2 and 3 select the matching theme and bar colour, while 0 and any other
	 * value fall back to the defaults. Importing a list can change it in onCreate.
	 */
	private int				faction			= 0;
	private int				subfaction		= 0;
	/**
	 * File name of the stored list. It is empty until the first save, which gives it a random UUID
	 * followed by .xws.
	 */
	private String			fileName		= "";
	/**
	 * Raw text of an imported list. A non-empty value makes onCreate parse l through App.loadList,
	 * and makes the next save of an existing list call App.putList instead of App.updateList.
	 */
	private String			importList		= "";
	/**
	 * The list being edited. The save methods fill it from the dialog and the squad, and onGetList
	 * hands this same object to the fragments.
	 */
	private List			l;
	/**
	 * Save icon in the custom bar. setupActionBar assigns it again and hides it each time the bar
	 * is built.
	 */
	private ImageView		saveSquad;
	RadioGroup				radioDamageDeck;
	/**
	 * Eighteen obstacle toggles in the edit dialog, six in each group. A button's selected flag is
	 * its whole state, which countAsteroids and getObstacles read.
	 */
	ImageButton				asteroid1, asteroid2, asteroid3, asteroid4, asteroid5, asteroid6, debris1, debris2,
			debris3, debris4, debris5, debris6,asteroid2_1
			, asteroid2_2,asteroid2_3,asteroid2_4,asteroid2_5,asteroid2_6;
	RadioButton				radioDeck1, radioDeck2;
	/**
	 * Edit area of the custom bar. The back handlers show it again after popping a fragment.
	 */
	private RelativeLayout	info;
	ActionBarDrawerToggle	mDrawerToggle;
	private FrameLayout		frameMenu, frameMain;
	/**
	 * Start offset for the next slide animation used below API 11, so each zero-length animation
	 * continues from where the previous one ended.
	 */
	private float			lastTranslate	= 0.0f;
	DrawerLayout			mDrawerLayout;
	private TextView		listName, listPoints;

	/**
	 * Inflates the squadron layout into container without attaching it, keeps the result in view
	 * and returns that view.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_squadron, container, false);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate, and only on the devices that isMenuWorkaroundRequired
		// selects.
		if (isMenuWorkaroundRequired()) {
			forceOverflowMenu();
		}

		super.onCreate(savedInstanceState);

		// A missing extra gives false, 0 or null, so fileName and importList can be null from here
		// on.
		newList = getIntent().getBooleanExtra("newList", false);
		faction = getIntent().getIntExtra("faction", 0);
		subfaction = getIntent().getIntExtra("subfaction", 0);
		fileName = getIntent().getStringExtra("fileName");
		importList = getIntent().getStringExtra("importList");
		// A recreated builder goes on with the list it had, as onSaveInstanceState wrote it.
		if (savedInstanceState != null) {
			newList = savedInstanceState.getBoolean("newList");
			faction = savedInstanceState.getInt("faction");
			subfaction = savedInstanceState.getInt("subfaction");
			fileName = savedInstanceState.getString("fileName");
			importList = savedInstanceState.getString("importList");
		}

		// Chooses where l comes from. On a JSON parse error either branch falls back to an empty
		// List rather than leaving l unset.
		if( !newList ) {            //SI SE CARGA UNA LISTA EXISTENTE
			if( importList != null && !importList.equals("") ) {      //SI ES IMPORTADA, LA TRANSFORMA A UN JSON COMPATIBLE
				try {
					// The imported text is passed to App.loadList under a fresh random .xws name.
					// The faction is then taken from the parsed list, so the theme and both
					// fragments below follow the import.
					l = new List(App.loadList(UUID.randomUUID().toString()+".xws", importList));
					this.faction = l.getFaction();
				} catch (JSONException e) {
					e.printStackTrace();
					l = new List();
				}
			} else {
				try {
					// An existing list is read back by file name through App.getList.
					l = new List(App.getList(fileName));
				} catch (JSONException e) {
					e.printStackTrace();
					l = new List();
				}
			}
		} else { //SI ES UNA LISTA NUEVA, CREA UNA LISTA VACIA
			l = new List();
		}

		// setTheme has to come before setContentView; otherwise the inflated layout would not use
		// the faction theme.
		switch(faction) {	// Poner el tema de la CATEGORIA 1 = EMPIRE, 2 = REBELS, 3 = SCUM
			case 0:
				setTheme(R.style.AppThemeSquadron);
				break;
			case 1:
				setTheme(R.style.AppThemeSquadronEmpire);
				break;
			case 2:
				setTheme(R.style.AppThemeSquadronRebel);
				break;
			case 3:
				setTheme(R.style.AppThemeSquadronScum);
				break;
			default:
				setTheme(R.style.AppThemeSquadron);
				break;
		}

		App.setLanguage();

		setContentView(R.layout.activity_squadron);

		// drawer_layout may be missing from the layout in use. A null mDrawerLayout then means
		// there is no drawer, and the drawer calls below and in the handlers check for that.
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		frameMain = (FrameLayout)findViewById(R.id.fragment_main);
		frameMenu = (FrameLayout)findViewById(R.id.fragment_menu);

		fragmentManager = getSupportFragmentManager();  		//Fragments
		// The pilot fragment is always created anew with the current faction, even when the
		// squadron fragment is taken back.
		fragmentPilotos = FragmentPilotos.newInstance(faction);
		// The squadron fragment gets the same load parameters as the activity, so it can rebuild
		// the squad from the same source. Both fragments are created from the faction value after
		// any change made by an import. After a configuration change the retained squadron
		// fragment is taken back instead, with the squad as it was being built.
		if (getLastNonConfigurationInstance() != null)
			fragmentSquadron = (FragmentSquadron) fragmentManager.findFragmentById(R.id.fragment_main);
		else
			fragmentSquadron = FragmentSquadron.newInstance(faction, subfaction, newList, fileName, importList);

		// Both fragments get this activity as their listener, and onResume sets the squadron
		// listener again.
		fragmentPilotos.setPilotListener(this);	//Asignar Listeners
		fragmentSquadron.setSquadListener(this);
		fragmentPilotos.setSquadListener(this);

		// Both fragments are put in with replace, which keeps a squadron fragment taken back and
		// drops any other one restored in the frame. Each commit is asynchronous, so neither
		// fragment's views exist yet when onCreate returns.
		fragmentManager.beginTransaction().replace(R.id.fragment_main, fragmentSquadron).commit();
		fragmentManager.beginTransaction().replace(R.id.fragment_menu, fragmentPilotos).commit();

		if(mDrawerLayout != null) {
			//mostrar drawer solo si el layout lo incluye
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Ties the drawer to the action bar home icon. Through onDrawerSlide it also moves the
			// main frame along with the drawer.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
				@Override
				public void onDrawerClosed(View view) {
					// From API 11 on, invalidateOptionsMenu rebuilds the menu for the closed
					// state, and older versions skip that call. In both cases the title is reset
					// and the indicator follows the back stack again.
					if (Build.VERSION.SDK_INT >= 11) {
						super.onDrawerClosed(view);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						syncActionBarArrowState();
						invalidateOptionsMenu(); // Actualizar las opciones del menú.
					} else {
						super.onDrawerClosed(view);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						syncActionBarArrowState();
					}
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					// Opening the drawer always shows the drawer indicator, whatever the back
					// stack holds.
					if (Build.VERSION.SDK_INT >= 11) {
						super.onDrawerOpened(drawerView);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						mDrawerToggle.setDrawerIndicatorEnabled(true);
						invalidateOptionsMenu(); // Actualizar las opciones del menú.
					} else {
						super.onDrawerOpened(drawerView);
						getSupportActionBar().setTitle(getString(R.string.app_name));
						mDrawerToggle.setDrawerIndicatorEnabled(true);
					}
				}

				@SuppressLint("NewApi")
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

					// Shifts the main frame by the visible part of the menu width. A 300 px menu
					// at slideOffset 0.5 gives 150 px, and at 1.0 the full 300 px.
					float moveFactor = (frameMenu.getWidth() * slideOffset);

					if (Build.VERSION.SDK_INT >= 11) {
						frameMain.setTranslationX(moveFactor);
					} else {
						// Below API 11 there is no setTranslationX. A zero-length animation that
						// keeps its end state moves the frame from lastTranslate to moveFactor,
						// and lastTranslate then records the new start.
						TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
						anim.setDuration(0);
						anim.setFillAfter(true);
						frameMain.startAnimation(anim);

						lastTranslate = moveFactor;
					}
				}
			};

			getSupportActionBar().setIcon(R.drawable.ic_launcher);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			// The toggle listens for drawer events. The back stack listener keeps the indicator
			// and the custom bar in step with fragment pops, and onDestroy removes it.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener);

		} else {
			// Without a drawer the home button has nothing to open, so it is switched off.
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}

		// Builds the custom bar last, once the theme and l are in place, because it reads the name
		// and points from l.
		setupActionBar();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(mDrawerLayout != null) {
			// Calling syncState after restoring state makes the indicator match whether the drawer
			// was left open.
			mDrawerToggle.syncState();
		}
		// The squad's views exist by now; after a restart its points may differ from the saved
		// ones.
		if (savedInstanceState != null)
			setActionBarPoints(fragmentSquadron.countPoints(), l.getLimit());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(mDrawerLayout != null) {
			// The toggle takes the home press only while the drawer indicator shows. Otherwise
			// home pops one fragment if the back stack has any.
			if (mDrawerToggle.isDrawerIndicatorEnabled() && mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}

			if (item.getItemId() == android.R.id.home && getSupportFragmentManager().popBackStackImmediate()) {
				return true;
			}
			// The menu entries are handled only on layouts with a drawer; without one, every item
			// goes straight to the superclass.
			switch (item.getItemId()) {
				case R.id.resumeMissing:
					resumeMissing();
					return true;
				case R.id.nueva_lista:
					newList();
					return true;
				case R.id.salir:
					finish();
					return true;
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(mDrawerLayout != null) {
			// Passes the configuration change on so the toggle can update its indicator.
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Returns true only below KitKat, above Gingerbread MR1, and when the manufacturer or the
	 * device string matches one of the two values. Those devices get the forced overflow menu and
	 * the MENU key handling in onKeyDown and onKeyUp.
	 */
	public static boolean isMenuWorkaroundRequired() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// No need to force the menu
			return false;
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
		  	&& ("LGE".equalsIgnoreCase(Build.MANUFACTURER)
			|| "E6710".equalsIgnoreCase(Build.DEVICE))) {
			return true;
		}

		return false;
	}

	/**
	 * Sets ViewConfiguration's private sHasPermanentMenuKey flag to false through reflection, so
	 * the action bar treats the device as having no menu key. A missing field or denied access is
	 * only logged.
	 */
	private void forceOverflowMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (IllegalAccessException | NoSuchFieldException ex) {
			Log.w("MENU_TAG", "Failed to force overflow menu.");
		}
	}

	@Override
	public void onResume() {
		// Aplicamos el idioma configurado
		App.setLanguage();
		// Registers this activity as the squadron listener again on every resume, so the fragment
		// reports to the activity that is now showing.
		if(fragmentSquadron != null) {
			fragmentSquadron.setSquadListener(this);
		}
		super.onResume();
	}

	@Override
	public void setActionBarListName() {
		// listName exists only after setupActionBar has run.
		listName.setText(l.getTitle());
	}

	@Override
	public void setActionBarPoints(int points, int limit) {
		if(l==null) {
			listPoints.setText("["+Integer.toString(points)+"/"+Integer.toString(100)+"]");
		} else {
			listPoints.setText("["+Integer.toString(points)+"/"+Integer.toString(l.getLimit())+"]");
		}
	}

	@Override
	public void setupActionBar() {

		// Inflates a fresh custom bar on every call, so each call replaces the views held in info,
		// saveSquad, listName and listPoints.
		LayoutInflater inflator = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflator.inflate(R.layout.actionbar_squadron, null);

		info = (RelativeLayout) customActionBarView.findViewById(R.id.editSquadronLayout);
		RelativeLayout background = (RelativeLayout) customActionBarView.findViewById(R.id.layoutBackground);
		listName = (TextView) customActionBarView.findViewById(R.id.listName);
		listPoints = (TextView) customActionBarView.findViewById(R.id.listPoints);
		ImageView editSquad = (ImageView) customActionBarView.findViewById(R.id.edit_squadron);
		ImageView backMain = (ImageView) customActionBarView.findViewById(R.id.back_main);
		saveSquad = (ImageView) customActionBarView.findViewById(R.id.save_squadron);
		ImageView shareSquad = (ImageView) customActionBarView.findViewById(R.id.share_squadron);

		ActionBar actionBar = getSupportActionBar();
		// Only the custom view is shown: the mask covers custom, home and title, and of those only
		// custom is set.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
									ActionBar.DISPLAY_SHOW_CUSTOM
								  | ActionBar.DISPLAY_SHOW_HOME
								  | ActionBar.DISPLAY_SHOW_TITLE);

		actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
																				ActionBar.LayoutParams.MATCH_PARENT));

		// Faction 0 and unknown values get the same colour as faction 1.
		switch(faction){
			case 0:
				background.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.FactionEmpire));
				break;
			case 1://EMPIRE
				background.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.FactionEmpire));
				break;
			case 2://REBELS
				background.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.FactionRebels));
				break;
			case 3://SCUM
				background.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.FactionScum));
				break;
			default:
				background.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.FactionEmpire));
				break;
		}

		saveSquad.setVisibility(View.GONE);
		info.setVisibility(View.VISIBLE);
		setActionBarListName();
		// These are the points stored in l, not a recount of the squad; onPostCreate recounts
		// after a restart.
		setActionBarPoints(l.getPoints(), l.getLimit());

		//ACCIONES DEL BOTON PARA COMPARTIR LISTA EN TEXTO POR EMAIL,BLUETOOTH,...
		shareSquad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Shares the squad the squadron fragment holds right now, not the saved copy
					// in l.
					notesDialog(fragmentSquadron.getSquad());
			}
		});

		//ACCIONES DEL BOTON PARA EDITAR LISTA
		editSquad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					editDialog();
			}
		});

		//ACCIONES DEL BOTON PARA GUARDAR LISTA
		saveSquad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaving), Toast.LENGTH_SHORT).show();
					guardarLista();
				} catch (IOException e) {
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});

		//ACCIONES DEL BOTON PARA VOLVER ATRAS EN EL STACK DE FRAGMENTOS
		backMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing pushed, back starts the two-press exit. Otherwise one fragment is
				// popped and the bar is rebuilt.
				if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
					exitBy2Click();
				} else {
					fragmentManager.popBackStack();
					setupActionBar();
					// info and saveSquad are the fields, so these calls reach the bar just
					// rebuilt.
					info.setVisibility(View.VISIBLE);
					saveSquad.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Resets the screen to an empty list of the current faction. It clears the state fields, the
	 * bar and any dialog fields that exist, then gives a new List to the squadron fragment and
	 * asks the pilot fragment to refresh. The dialog fields are checked for null because
	 * editDialog may never have run.
	 */
	public void newList() {
		newList = true;
		fileName = "";
		importList = "";
		listName.setText("");
		listPoints.setText("[0/100]");
		if(etName != null) etName.setText("");
		if(etNotes != null) etNotes.setText("");
		if(etPoints != null) etPoints.setText("");
		// initAsteroids needs all eighteen buttons; asteroid1 being set shows the dialog was
		// built.
		if(asteroid1 != null)initAsteroids();
		if(radioDeck1 != null) radioDeck1.setSelected(false);
		if(radioDeck2 != null) radioDeck2.setSelected(false);
		l = null;
		l = new List();
		l.setFaction(faction);
		fragmentSquadron.reset(l);
		fragmentPilotos.notificarPilotos();
	}

	public void resumeMissing() {
		// Counts each pilot and upgrade canonical name in a copy of the squad, compares each count
		// with App.checkEffective and lists the shortfall. For example, three copies of a pilot
		// where checkEffective returns 2 add the line Name (1). The text goes to missingDialog
		// even when it is empty.
		ArrayList<Pilot> squad = new ArrayList<>(fragmentSquadron.getSquad());
		Map<String,Integer> pilots = new HashMap<>();
		Map<String,Integer> upgrades = new HashMap<>();
		Map<String,Integer> effectivePilots = new HashMap<>();
		Map<String,Integer> effectiveUpgrades = new HashMap<>();
		for (int i = 0; i < squad.size(); i++) {

			//COLOCAR PILOTOS EN UNA LISTA DE PILOTOS POSEIDOS
			if(!pilots.containsKey(squad.get(i).getCanonical())){
				//SI NO HAY EN EL MAPA DE PILOTOS NI UNO LO INICIALIZA
				pilots.put(squad.get(i).getCanonical(),1);
			} else {
				//SI EXISTE EN EL MAPE DE PILOTOS LO SUMA 1
				pilots.put(squad.get(i).getCanonical(),pilots.get(squad.get(i).getCanonical())+1);
			}

			//COLOCAR MEJORAS EN UNA LISTA DE MEJORAS POSEIDAS
			for (int j = 0; j < squad.get(i).getUpgrades().size(); j++) {			//NO LEER PILOTO QUE NO TENGA MEJORAS
					if(!"".equals(squad.get(i).getUpgrades().get(j).getCanonical())) {    // SI EL CANONICAL ES "" NO HAY MEJORAS Y NO DEBE LEER
					if (!upgrades.containsKey(squad.get(i).getUpgrades().get(j).getCanonical())) {
						//SI NO HAY EN EL MAPA DE LA MEJORA NI UNA LA INICIALIZABA
						upgrades.put(squad.get(i).getUpgrades().get(j).getCanonical(), 1);
					} else {
						//SI EXISTE LA MEJORA EN EL MAPA LE SUMA 1
						upgrades.put(squad.get(i).getUpgrades().get(j).getCanonical()
								, upgrades.get(squad.get(i).getUpgrades().get(j).getCanonical()) + 1);
					}
				}
			}
		}
		//SACAR POR LOG STRINGS CON LAS LISTAS DE PILOTOS Y MEJORAS POSEIDAS
		String lista = pilots.toString();
		String mejoras = upgrades.toString();
		Log.d("PILOTOS",lista);
		Log.d("MEJORAS",mejoras);


        //COMPROBACIÓN DE SI ESTÁ INCOMPLETO EL BANCO DE PILOTOS
		  lista="";
		  // Every lookup uses the faction of squad.get(0). The map sizes are non-zero only when
		  // the squad has a pilot, so get(0) never runs on an empty squad.
		  if(pilots.size() != 0 ) {	//SI HAY PILOTOS EN LA LISTA
			  for (String s: pilots.keySet()) {
				  // Pilot lookups pass the faction twice, and upgrade lookups below pass 0 and
				  // then the faction.
				  if(pilots.get(s) > App.checkEffective(s,squad.get(0).getFaction(),squad.get(0).getFaction())){
					  lista = lista.concat(App.getPilotByCanonical(squad.get(0).getFaction(),s).getName() + " ("
                              + (pilots.get(s)-App.checkEffective(s, squad.get(0).getFaction(), squad.get(0).getFaction())) +") \n");
				  }
			  }
		  }


        //COMPROBACIÓN DE SI ESTÁ INCOMPLETO EL BANCO DE MEJORAS
		  if(upgrades.size() != 0 ) {
			  // The blank lines before the upgrade part are added even when no pilot line was
			  // written.
			  lista=lista.concat("\n\n");
			  for (String s: upgrades.keySet()){
				  if(upgrades.get(s)>App.checkEffective(s,0,squad.get(0).getFaction())){
					  lista = lista.concat(App.getUpgradeCardByCanonical(s, squad.get(0).getFaction()).getName() + " ("
                              + (upgrades.get(s) - App.checkEffective(s, 0, squad.get(0).getFaction())) +") \n");
				  }
			  }
			  Log.d("TODO",lista);
		  }
		missingDialog(lista);
	}

	@Override
	public void onPilotSelected(Pilot p) {
			// A pilot picked in the menu fragment goes straight to the squadron fragment.
			fragmentSquadron.setPilot(p); //El fragmento de escuadron
	}

	@Override
	protected void onDestroy() {
		// Removes the back stack listener that onCreate adds when a drawer exists.
		getSupportFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
		super.onDestroy();
	}

	/**
	 * Synchronize the state of the drawer indicator/affordance with the fragment back stack.
	 */
	private void syncActionBarArrowState() {
		// The drawer indicator shows only while the back stack is empty; with a fragment pushed,
		// the toggle shows the up arrow instead.
		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		mDrawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
	}

	/**
	 * After each back stack change the indicator follows the stack, and when the stack becomes
	 * empty the custom bar is rebuilt.
	 */
	private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener =
			new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					syncActionBarArrowState();
					if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
						setupActionBar();
					}
				}
			};

	/**
	 * Static, so all instances share the exit flag, and volatile because the Timer thread clears
	 * it.
	 */
	private static volatile boolean isExit = false;

	/**
	 * The first press sets isExit and shows a toast, and a second press within 2000 ms finishes
	 * the activity. If the drawer is open, the first press only closes it and does not set the
	 * flag. Each press that sets the flag starts a new Timer whose task clears it after 2000 ms.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			if(mDrawerLayout !=null) {
				if(mDrawerLayout.isDrawerOpen(findViewById(R.id.fragment_menu))) {
					mDrawerLayout.closeDrawers();
				} else {
					isExit = true;
					Toast.makeText(this, R.string.exitSB, Toast.LENGTH_SHORT).show();
					Timer tExit = new Timer();
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;// cancelamos la variable
						}
					}, 2000);// dos segundo despues inicializmos la variable
				}
			} else {
				isExit = true;
				Toast.makeText(this, R.string.exitSB, Toast.LENGTH_SHORT).show();
				Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;// cancelamos la variable
					}
				}, 2000);// dos segundo despues inicializmos la variable
			}
		} else {
			finish();
		}
	}

	/* TECLAS ATRAS Y MENU */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is always handled here and returns false. MENU depends on the brand and on
		// isMenuWorkaroundRequired, and every other key goes to the superclass.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
				exitBy2Click();
			} else {
				fragmentManager.popBackStack();
				// This uses the info and saveSquad fields that setupActionBar assigns.
				info.setVisibility(View.VISIBLE);
				saveSquad.setVisibility(View.GONE);
			}
		} else if ( (keyCode == KeyEvent.KEYCODE_MENU)
				&& "LGE".equalsIgnoreCase(Build.BRAND) ) {
			// On that brand the first operand is true only when the workaround applies; otherwise
			// super.onKeyDown decides.
			result = ((keyCode == KeyEvent.KEYCODE_MENU) && isMenuWorkaroundRequired())
					|| super.onKeyDown(keyCode, event);
		} else if( (keyCode == KeyEvent.KEYCODE_MENU)
				&& isMenuWorkaroundRequired() ) {
			// Takes the MENU press so that onKeyUp can open the overflow menu itself.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fragment_squadron, menu);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		boolean result;
		// On the devices isMenuWorkaroundRequired selects, the options menu opens when the key is
		// released.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && isMenuWorkaroundRequired()) {
			openOptionsMenu();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/* FUNCIONES PARA EL GUARDAR DE LISTA */
	// Guardar listas en el almacenamiento interno
	public void guardarLista() throws IOException {

		// An empty squad, an empty name or an empty points limit stops the save with a toast, and
		// nothing is written.
		if (fragmentSquadron.getSquad().isEmpty()) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyList), Toast.LENGTH_LONG).show();
		} else if (etName.getText().toString().equals("")) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyName), Toast.LENGTH_LONG).show();
		} else if (etPoints.getText().toString().equals("")) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyLimit), Toast.LENGTH_LONG).show();
		} else {
			// Both branches start by copying the fragment's squad into l.
			l.setPilots(fragmentSquadron.getSquad());
			// CASO LISTA NUEVA
			if (l.getFileName().equals("")) {
				UUID uuid = UUID.randomUUID();
				newList = false;
				fileName = uuid.toString() + ".xws";
				l.setFileName(fileName);
				l.setTitle(etName.getText().toString());
				l.setFaction(faction);
				l.setDescription(etNotes.getText().toString());
				l.setLimit(Integer.parseInt(etPoints.getText().toString()));
				l.setObstacles(getObstacles());
				// Only the two deck buttons map to values. With neither checked the deck is stored
				// empty, which later leaves damagedeck out of the JSON.
				switch (radioDamageDeck.getCheckedRadioButtonId()) {
					case R.id.deckCore:
						l.setDamageDeck("core");
						break;
					case R.id.deckCore2:
						l.setDamageDeck("core2");
						break;
					default:
						l.setDamageDeck("");
						break;
				}
				l.setWins(0);
				l.setDraws(0);
				l.setLosses(0);

				// A JSONException while the object is built is only printed, so a partly built
				// object still goes to the file below.
				JSONObject object = new JSONObject();
				try {
					object.put("name", l.getTitle());
					object.put("faction", App.getFactionCanonical(l.getFaction()));
					if (l.getDamageDeck() != null && !l.getDamageDeck().equals(""))
						object.put("damagedeck", l.getDamageDeck());
					object.put("limit", l.getLimit());
					JSONArray jsonArrayObstacles = new JSONArray();
					ArrayList<String> obstacles = l.getObstacles();
					for (int i = 0; i < obstacles.size(); i++) {
						jsonArrayObstacles.put(obstacles.get(i));
					}
					if (jsonArrayObstacles.length() > 0)
						object.put("obstacles", jsonArrayObstacles);
					object.put("description", l.getDescription());
					JSONArray jsonArrayPilots = new JSONArray();                   //ADD PILOTOS

					ArrayList<Pilot> pilots = l.getPilots();
					int points = 0;
					// points adds up every pilot and filled upgrade for the whole list.
					// pilotpoints starts at 0 for each pilot and is stored on that pilot.
					for (int j = 0; j < pilots.size(); j++) {
						int pilotpoints = 0;
						JSONObject piloto = new JSONObject();
						piloto.put("name", pilots.get(j).getCanonical());
						piloto.put("ship", App.getShipCanonical(pilots.get(j).getShip()));
						points = points + pilots.get(j).getPoints();
						pilotpoints = pilotpoints + pilots.get(j).getPoints();
						ArrayList<UpgradeCard> upgrades = pilots.get(j).getUpgrades();
						JSONObject hueco = new JSONObject();
						// Goes through upgrade types 1 to 17 in order. Each type that has cards
						// becomes a key taken from the canonicalUpgrades array at index k, holding
						// the canonical names. For example, two type-3 cards become one entry
						// under canonicalUpgrades[3] with both names. Cards with an empty name are
						// skipped and add no points.
						for (int k = 1; k <= 17; k++) {
							JSONArray upgradeCards = new JSONArray();
							for (int n = 0; n < upgrades.size(); n++) {
								if (upgrades.get(n).getType() == k && !upgrades.get(n).getName().equals("")) {
									points = points + upgrades.get(n).getPoints();
									pilotpoints = pilotpoints + upgrades.get(n).getPoints();
									upgradeCards.put(upgrades.get(n).getCanonical());
								}
							}
							if (upgradeCards.length() != 0) {
								// accumulate turns a repeated key into an array instead of
								// overwriting it, in case two indexes of canonicalUpgrades share a
								// name.
								hueco.accumulate(App.getContext().getResources().getStringArray(R.array.canonicalUpgrades)[k], upgradeCards);
							}
						}
						// A pilot with no filled upgrade gets no upgrades key at all.
						if (hueco.length() != 0) {
							piloto.put("upgrades", hueco);
						}
						piloto.put("points", pilotpoints);
						jsonArrayPilots.put(piloto);
					}
					// The total goes back into l, so the bar and App.putList get the same figure
					// as the file.
					l.setPoints(points);
					object.put("points", l.getPoints());
					object.put("pilots", jsonArrayPilots);
					object.put("version", "0.2.2");
					JSONObject info = new JSONObject();
					JSONObject vendor = new JSONObject();
					info.put("builder", "X-Wing Squdron Builder for Android");
					info.put("builder_link", "https://play.google.com/store/apps/details?id=es.alnerio.squadronbuilder");
					vendor.put("xwsbandroid", info);
					object.put("vendor", vendor);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Writes to the package's data directory. If the package lookup fails, dataPath
				// stays the bare package name and the file path becomes relative.
				PackageManager m = App.getContext().getPackageManager();
				String dataPath = App.getContext().getPackageName();
				try {
					PackageInfo p = m.getPackageInfo(dataPath, 0);
					dataPath = p.applicationInfo.dataDir;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("DIRECTORY", "Error Package name not found ", e);
				}

				// The FileWriter is opened before the try, so an IOException on open reaches the
				// caller at once; one on write closes the file first.
				FileWriter file = new FileWriter(dataPath + "/" + l.getFileName());
				try {
					// toString(1) indents the JSON by one space. It can throw JSONException, which
					// shows the not-saved toast instead.
					file.write(object.toString(1));
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaved), Toast.LENGTH_LONG).show();
					// These updates run only after a successful write. The activity and the
					// squadron fragment switch to this file, so later saves take the existing-list
					// branch.
					newList = false;
					fileName = l.getFileName();
					importList = "";
					fragmentSquadron.setListOptions(newList,fileName,importList);
					setActionBarListName();
					setActionBarPoints(l.getPoints(),l.getLimit());
					App.putList(l);
				} catch (JSONException e) {
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					file.close();
					throw e;
				}

				// The flush and close after the try also run after a JSONException, because that
				// catch does not rethrow.
				file.flush();
				file.close();

			} else { // CASO LISTA EXISTENTE
				// Rewrites the same file with the dialog values. Wins, draws and losses are kept
				// from l and written to the file, which the new-list branch leaves out.
				l.setTitle(etName.getText().toString());
				l.setFaction(faction);
				l.setDescription(etNotes.getText().toString());
				l.setLimit(Integer.parseInt(etPoints.getText().toString()));
				l.setObstacles(getObstacles());
				switch (radioDamageDeck.getCheckedRadioButtonId()) {
					case R.id.deckCore:
						l.setDamageDeck("core");
						break;
					case R.id.deckCore2:
						l.setDamageDeck("core2");
						break;
					default:
						l.setDamageDeck("");
						break;
				}

				JSONObject object = new JSONObject();
				try {
					object.put("name", l.getTitle());
					object.put("faction", App.getFactionCanonical(l.getFaction()));
					object.put("limit", l.getLimit());
					if (l.getDamageDeck() != null && !l.getDamageDeck().equals(""))
						object.put("damagedeck", l.getDamageDeck());
					object.put("wins", l.getWins());
					object.put("draws", l.getDraws());
					object.put("losses", l.getLosses());
					JSONArray jsonArrayObstacles = new JSONArray();
					ArrayList<String> obstacles = l.getObstacles();
					for (int i = 0; i < obstacles.size(); i++) {
						jsonArrayObstacles.put(obstacles.get(i));
					}
					if (jsonArrayObstacles.length() > 0)
						object.put("obstacles", jsonArrayObstacles);
					object.put("description", l.getDescription());
					JSONArray jsonArrayPilots = new JSONArray();

					ArrayList<Pilot> pilots = l.getPilots();
					int points = 0;
					for (int j = 0; j < pilots.size(); j++) {
						int pilotpoints = 0;
						JSONObject piloto = new JSONObject();
						piloto.put("name", pilots.get(j).getCanonical());
						piloto.put("ship", App.getShipCanonical(pilots.get(j).getShip()));
						points = points + pilots.get(j).getPoints();
						pilotpoints = pilotpoints + pilots.get(j).getPoints();
						ArrayList<UpgradeCard> upgrades = pilots.get(j).getUpgrades();
						JSONObject hueco = new JSONObject();
						for (int k = 1; k <= 17; k++) {
							JSONArray upgradeCards = new JSONArray();
							for (int n = 0; n < upgrades.size(); n++) {
								if (upgrades.get(n).getType() == k && !upgrades.get(n).getName().equals("")) {
									points = points + upgrades.get(n).getPoints();
									pilotpoints = pilotpoints + upgrades.get(n).getPoints();
									upgradeCards.put(upgrades.get(n).getCanonical());
								}
							}
							if (upgradeCards.length() != 0) {
								hueco.accumulate(App.getContext().getResources().getStringArray(R.array.canonicalUpgrades)[k], upgradeCards);
							}
						}
						if (hueco.length() != 0) {
							piloto.put("upgrades", hueco);
						}
						piloto.put("points", pilotpoints);
						jsonArrayPilots.put(piloto);
					}
					l.setPoints(points);
					object.put("points", l.getPoints());
					object.put("pilots", jsonArrayPilots);
					object.put("version", "0.2.2");
					JSONObject info = new JSONObject();
					JSONObject vendor = new JSONObject();
					info.put("builder", "X-Wing Squdron Builder for Android");
					info.put("builder_link", "https://play.google.com/store/apps/details?id=es.alnerio.squadronbuilder");
					vendor.put("xwsbandroid", info);
					object.put("vendor", vendor);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				PackageManager m = App.getContext().getPackageManager();
				String dataPath = App.getContext().getPackageName();
				try {
					PackageInfo p = m.getPackageInfo(dataPath, 0);
					dataPath = p.applicationInfo.dataDir;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("DIRECTORY", "Error Package name not found ", e);
				}

				FileWriter file = new FileWriter(dataPath + "/" + l.getFileName());
				try {
					file.write(object.toString(1));
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaved), Toast.LENGTH_LONG).show();
					newList = false;
					fileName = l.getFileName();
					fragmentSquadron.setListOptions(newList,fileName,importList);
					setActionBarListName();
					setActionBarPoints(l.getPoints(), l.getLimit());
					// A list that came from an import is added to App with putList, and importList
					// is cleared so the next save updates it instead. Any other list is updated.
					if (importList != null) {
						if (!importList.equals("")) {
							App.putList(l);
							importList = "";
						} else {
							App.updateList(l);
						}
					} else if (newList) {
						App.putList(l);
					} else {
						App.updateList(l);
					}
					// Called again so the fragment also sees importList after it may have been
					// cleared above.
					fragmentSquadron.setListOptions(newList, fileName, importList);
				} catch (JSONException e) {
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					file.close();
					throw e;
				}

				file.flush();
				file.close();
			}
		}
	}

	// Guardar listas en el almacenamiento interno
	public void guardarListaComoNueva() throws IOException {

		// Builds the copy with new List(l). l is reassigned only after the new file has been
		// written.
		List listaNueva = new List(l);

		if (fragmentSquadron.getSquad().isEmpty()) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyList), Toast.LENGTH_LONG).show();
		} else if (etName.getText().toString().equals("")) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyName), Toast.LENGTH_LONG).show();
		} else if (etPoints.getText().toString().equals("")) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyLimit), Toast.LENGTH_LONG).show();
		} else {
			// Always uses a fresh UUID name, so this method writes nothing to the old file, and
			// the new name becomes the one the screen edits.
			listaNueva.setPilots(fragmentSquadron.getSquad());
			UUID uuid = UUID.randomUUID();
			newList = false;
			fileName = uuid.toString() + ".xws";
			listaNueva.setFileName(fileName);
			listaNueva.setTitle(etName.getText().toString());
			listaNueva.setFaction(faction);
			listaNueva.setDescription(etNotes.getText().toString());
			listaNueva.setLimit(Integer.parseInt(etPoints.getText().toString()));
			listaNueva.setObstacles(getObstacles());
			switch (radioDamageDeck.getCheckedRadioButtonId()) {
				case R.id.deckCore:
					listaNueva.setDamageDeck("core");
					break;
				case R.id.deckCore2:
					listaNueva.setDamageDeck("core2");
					break;
				default:
					listaNueva.setDamageDeck("");
					break;
			}
			listaNueva.setWins(0);
			listaNueva.setDraws(0);
			listaNueva.setLosses(0);

			JSONObject object = new JSONObject();
			try {
				object.put("name", listaNueva.getTitle());
				object.put("faction", App.getFactionCanonical(listaNueva.getFaction()));
				object.put("limit", listaNueva.getLimit());
				JSONArray jsonArrayObstacles = new JSONArray();
				ArrayList<String> obstacles = listaNueva.getObstacles();
				for (int i = 0; i < obstacles.size(); i++) {
					jsonArrayObstacles.put(obstacles.get(i));
				}
				// This object puts description before damagedeck and never writes wins, draws or
				// losses, although they are set to 0 above.
				if (jsonArrayObstacles.length() > 0) object.put("obstacles", jsonArrayObstacles);
				object.put("description", listaNueva.getDescription());
				if (listaNueva.getDamageDeck() != null && !listaNueva.getDamageDeck().equals(""))
					object.put("damagedeck", listaNueva.getDamageDeck());
				JSONArray jsonArrayPilots = new JSONArray();

				ArrayList<Pilot> pilots = listaNueva.getPilots();
				int points = 0;
				for (int j = 0; j < pilots.size(); j++) {
					int pilotpoints = 0;
					JSONObject piloto = new JSONObject();
					piloto.put("name", pilots.get(j).getCanonical());
					piloto.put("ship", App.getShipCanonical(pilots.get(j).getShip()));
					points = points + pilots.get(j).getPoints();
					pilotpoints = pilotpoints + pilots.get(j).getPoints();
					ArrayList<UpgradeCard> upgrades = pilots.get(j).getUpgrades();
					JSONObject hueco = new JSONObject();
					for (int k = 1; k <= 17; k++) {
						JSONArray upgradeCards = new JSONArray();
						for (int n = 0; n < upgrades.size(); n++) {
							if (upgrades.get(n).getType() == k && !upgrades.get(n).getName().equals("")) {
								points = points + upgrades.get(n).getPoints();
								pilotpoints = pilotpoints + upgrades.get(n).getPoints();
								upgradeCards.put(upgrades.get(n).getCanonical());
							}
						}
						if (upgradeCards.length() != 0) {
							hueco.accumulate(App.getContext().getResources().getStringArray(R.array.canonicalUpgrades)[k], upgradeCards);
						}
					}
					if (hueco.length() != 0) {
						piloto.put("upgrades", hueco);
					}
					piloto.put("points", pilotpoints);
					jsonArrayPilots.put(piloto);
				}
				listaNueva.setPoints(points);
				object.put("points", listaNueva.getPoints());
				object.put("pilots", jsonArrayPilots);
				object.put("version", "0.2.2");
				JSONObject info = new JSONObject();
				JSONObject vendor = new JSONObject();
				info.put("builder", "X-Wing Squdron Builder for Android");
				info.put("builder_link", "https://play.google.com/store/apps/details?id=es.alnerio.squadronbuilder");
				vendor.put("xwsbandroid", info);
				object.put("vendor", vendor);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PackageManager m = App.getContext().getPackageManager();
			String dataPath = App.getContext().getPackageName();
			try {
				PackageInfo p = m.getPackageInfo(dataPath, 0);
				dataPath = p.applicationInfo.dataDir;
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("DIRECTORY", "Error Package name not found ", e);
			}

			FileWriter file = new FileWriter(dataPath + "/" + listaNueva.getFileName());
			try {
				file.write(object.toString(1));
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaved), Toast.LENGTH_LONG).show();
				newList = false;
				fileName = listaNueva.getFileName();
				importList = "";
				fragmentSquadron.setListOptions(newList,fileName,importList);
				// l becomes a copy of the saved list, so later plain saves take the existing-list
				// branch for the new file.
				l = new List(listaNueva);
				setActionBarListName();
				setActionBarPoints(listaNueva.getPoints(), listaNueva.getLimit());
				App.putList(l);
			} catch (JSONException e) {
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} catch (IOException e) {
				file.close();
				throw e;
			}

			file.flush();
			file.close();

		}
	}

	// Guardar listas en el almacenamiento interno
	public void saveStandardBuild(String name) throws IOException {

		// Writes a reduced file to the standard subfolder, with name, faction, pilots and their
		// upgrades, version and vendor. It has no points, limit, obstacles or notes. The name
		// argument becomes the title, and the points field is not checked. l, the bar and App's
		// lists are left alone, but newList and fileName still change.
		List listaNueva = new List(l);

		if (fragmentSquadron.getSquad().isEmpty()) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyList), Toast.LENGTH_LONG).show();
		} else if (etName.getText().toString().equals("")) {
			Toast.makeText(context, App.getContext().getString(R.string.emptyName), Toast.LENGTH_LONG).show();
		} else {
			listaNueva.setPilots(fragmentSquadron.getSquad());
			UUID uuid = UUID.randomUUID();
			newList = false;
			fileName = uuid.toString() + ".xws";
			listaNueva.setFileName(fileName);
			listaNueva.setTitle(name);
			listaNueva.setFaction(faction);

			JSONObject object = new JSONObject();
			try {
				object.put("name", listaNueva.getTitle());
				object.put("faction", App.getFactionCanonical(listaNueva.getFaction()));
				JSONArray jsonArrayPilots = new JSONArray();

				ArrayList<Pilot> pilots = listaNueva.getPilots();
				for (int j = 0; j < pilots.size(); j++) {
					JSONObject piloto = new JSONObject();
					piloto.put("name", pilots.get(j).getCanonical());
					piloto.put("ship", App.getShipCanonical(pilots.get(j).getShip()));
					ArrayList<UpgradeCard> upgrades = pilots.get(j).getUpgrades();
					JSONObject hueco = new JSONObject();
					for (int k = 1; k <= 17; k++) {
						JSONArray upgradeCards = new JSONArray();
						for (int n = 0; n < upgrades.size(); n++) {
							if (upgrades.get(n).getType() == k && !upgrades.get(n).getName().equals("")) {
								upgradeCards.put(upgrades.get(n).getCanonical());
							}
						}
						if (upgradeCards.length() != 0) {
							hueco.accumulate(App.getContext().getResources().getStringArray(R.array.canonicalUpgrades)[k], upgradeCards);
						}
					}
					if (hueco.length() != 0) {
						piloto.put("upgrades", hueco);
					}
					jsonArrayPilots.put(piloto);
				}
				object.put("pilots", jsonArrayPilots);
				object.put("version", "0.2.2");
				JSONObject info = new JSONObject();
				JSONObject vendor = new JSONObject();
				info.put("builder", "X-Wing Squdron Builder for Android");
				info.put("builder_link", "https://play.google.com/store/apps/details?id=es.alnerio.squadronbuilder");
				vendor.put("xwsbandroid", info);
				object.put("vendor", vendor);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PackageManager m = App.getContext().getPackageManager();
			String dataPath = App.getContext().getPackageName();
			try {
				PackageInfo p = m.getPackageInfo(dataPath, 0);
				dataPath = p.applicationInfo.dataDir;
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("DIRECTORY", "Error Package name not found ", e);
			}

			// FileWriter does not create folders, so if the standard subfolder is missing an
			// IOException reaches the caller.
			FileWriter file = new FileWriter(dataPath + "/standard/" + listaNueva.getFileName());
			try {
				file.write(object.toString(1));
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaved), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} catch (IOException e) {
				file.close();
				throw e;
			}

			file.flush();
			file.close();

		}
	}

	/* Funciones para Dialog de edicion lista */
	// Definicion del dialogo para editar ajustes de lista
	public void editDialog() {

		// Builds the settings dialog fresh on each call and points the shared fields at its views,
		// so the save methods read whichever dialog was opened last.
		Dialog dialog = new Dialog(context);
		// Copies the current squad into l first, so the saves started from this dialog see the
		// same pilots.
		l.setPilots(fragmentSquadron.getSquad());

		if (l != null) {

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_edit);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			Button btnSaveList = (Button) dialog.findViewById(R.id.btnSaveList);
			Button btnSaveAsList = (Button) dialog.findViewById(R.id.btnSaveAsList);
			etName = (EditText) dialog.findViewById(R.id.etListName);
			etNotes = (EditText) dialog.findViewById(R.id.etNotes);
			etPoints = (EditText) dialog.findViewById(R.id.etPoints);
			radioDamageDeck = (RadioGroup) dialog.findViewById(R.id.radioDeck);
			radioDeck1 = (RadioButton) dialog.findViewById(R.id.deckCore);
			radioDeck2 = (RadioButton) dialog.findViewById(R.id.deckCore2);
			radioDeck1.setHighlightColor(Color.BLACK);
			radioDeck2.setHighlightColor(Color.BLACK);
			asteroid1 = (ImageButton) dialog.findViewById(R.id.obs_ast_1b);
			asteroid2 = (ImageButton) dialog.findViewById(R.id.obs_ast_2b);
			asteroid3 = (ImageButton) dialog.findViewById(R.id.obs_ast_3b);
			asteroid4 = (ImageButton) dialog.findViewById(R.id.obs_ast_4b);
			asteroid5 = (ImageButton) dialog.findViewById(R.id.obs_ast_5b);
			asteroid6 = (ImageButton) dialog.findViewById(R.id.obs_ast_6b);
			debris1 = (ImageButton) dialog.findViewById(R.id.obs_debris_1);
			debris2 = (ImageButton) dialog.findViewById(R.id.obs_debris_2);
			debris3 = (ImageButton) dialog.findViewById(R.id.obs_debris_3);
			debris4 = (ImageButton) dialog.findViewById(R.id.obs_debris_4);
			debris5 = (ImageButton) dialog.findViewById(R.id.obs_debris_5);
			debris6 = (ImageButton) dialog.findViewById(R.id.obs_debris_6);
			asteroid2_1=(ImageButton) dialog.findViewById(R.id.obs_ast2_1b);
			asteroid2_2=(ImageButton) dialog.findViewById(R.id.obs_ast2_2b);
			asteroid2_3=(ImageButton) dialog.findViewById(R.id.obs_ast2_3b);
			asteroid2_4=(ImageButton) dialog.findViewById(R.id.obs_ast2_4b);
			asteroid2_5=(ImageButton) dialog.findViewById(R.id.obs_ast2_5b);
			asteroid2_6=(ImageButton) dialog.findViewById(R.id.obs_ast2_6b);

			// Every obstacle button is cleared and given its click handler before the selection
			// stored in l is applied.
			initAsteroids();

			etName.setText(l.getTitle());
			etNotes.setText(l.getDescription());
			etPoints.setText(Integer.toString(l.getLimit()));

			// A stored deck other than the two known values checks core, and no deck clears the
			// group.
			if (l.getDamageDeck() != null && !l.getDamageDeck().equals("")) {
				switch(l.getDamageDeck()){
					case "core":
						radioDamageDeck.check(R.id.deckCore);
						break;
					case "core2":
						radioDamageDeck.check(R.id.deckCore2);
						break;
					default:
						radioDamageDeck.check(R.id.deckCore);
						break;
				}
			} else {
				radioDamageDeck.clearCheck();
			}

			// Each stored obstacle name selects its button, and unknown names are ignored. This is
			// the reverse of the mapping in getObstacles.
			for (int i = 0; i < l.getObstacles().size(); i++) {
				switch (l.getObstacles().get(i)) {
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

			// Picking a deck writes it to l at once; the save methods set it again from the group.
			radioDamageDeck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.deckCore) {
						l.setDamageDeck("core");
					}
					else if (checkedId == R.id.deckCore2) {
						l.setDamageDeck("core2");
					}
				}
			});

			// Save and Save as leave the dialog open, so the user can save again or close it with
			// OK.
			btnSaveList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaving), Toast.LENGTH_SHORT).show();
					try {
						guardarLista();
					} catch (IOException e) {
						Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});

			btnSaveAsList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(App.getContext(), App.getContext().getString(R.string.listsaving), Toast.LENGTH_SHORT).show();
					try {
						guardarListaComoNueva();
					} catch (IOException e) {
						Toast.makeText(App.getContext(), App.getContext().getString(R.string.listnotsaved), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});

			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dialog is an effectively final local, which lets this listener capture it.
					dialog.dismiss();
				}
			});

			dialog.show();

		}
	}

	/**
	 * The cap is three selected obstacles, counted over all eighteen buttons together.
	 */
	public boolean islimitAsteroids(){
		if(countAsteroids() >=3){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts the selected buttons in all three groups. It throws NullPointerException if
	 * editDialog has not assigned the buttons yet.
	 */
	public int countAsteroids(){
		int count = 0;
		if(asteroid1.isSelected()){
			count=count+1;
		}
		if(asteroid2.isSelected()){
			count=count+1;
		}
		if(asteroid3.isSelected()){
			count=count+1;
		}
		if(asteroid4.isSelected()){
			count=count+1;
		}
		if(asteroid5.isSelected()){
			count=count+1;
		}
		if(asteroid6.isSelected()){
			count=count+1;
		}
		if(debris1.isSelected()){
			count=count+1;
		}
		if(debris2.isSelected()){
			count=count+1;
		}
		if(debris3.isSelected()){
			count=count+1;
		}
		if(debris4.isSelected()){
			count=count+1;
		}
		if(debris5.isSelected()){
			count=count+1;
		}
		if(debris6.isSelected()){
			count=count+1;
		}
		if(asteroid2_1.isSelected()){
            count=count+1;
        }
		if(asteroid2_2.isSelected()){
            count=count+1;
        }
		if(asteroid2_3.isSelected()){
            count=count+1;
        }
		if(asteroid2_4.isSelected()){
            count=count+1;
        }
		if(asteroid2_5.isSelected()){
            count=count+1;
        }
		if(asteroid2_6.isSelected()){
            count=count+1;
        }

		return count;
	}

	/**
	 * Clears every selection and gives each button the same toggle handler. Both editDialog and
	 * newList call it.
	 */
	public void initAsteroids(){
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
		asteroid1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		asteroid2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		asteroid3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		asteroid4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		asteroid5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		asteroid6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		debris1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		debris2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		debris3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		debris4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		debris5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		debris6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setObstaclesState(v);
			}
		});
		asteroid2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setObstaclesState(v);
            }
        });
		asteroid2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setObstaclesState(v);
            }
        });
		asteroid2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setObstaclesState(v);
            }
        });
		asteroid2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setObstaclesState(v);
            }
        });
		asteroid2_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setObstaclesState(v);
            }
        });
		asteroid2_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setObstaclesState(v);
            }
        });
	}

	/**
	 * Deselecting is always allowed, but selecting is refused with a toast once three are chosen.
	 * With three chosen, a fourth tap only shows the toast, while tapping one of the three frees a
	 * slot.
	 */
	public void setObstaclesState(View v){
		if(v.isSelected()){
			v.setSelected(false);
		}else if(islimitAsteroids()){
			Toast.makeText(App.getContext(),App.getContext().getResources().getString(R.string.limitObstacles),Toast.LENGTH_SHORT).show();
		} else {
			v.setSelected(true);
		}
	}

	/**
	 * Names come out in a fixed order: core asteroids 0 to 5, the two debris groups, then the
	 * core2 asteroids.
	 */
	public ArrayList<String> getObstacles() {
		ArrayList<String> obstacles = new ArrayList<String>();

		if (asteroid1.isSelected())
			obstacles.add("core-asteroid-0");
		if (asteroid2.isSelected())
			obstacles.add("core-asteroid-1");
		if (asteroid3.isSelected())
			obstacles.add("core-asteroid-2");
		if (asteroid4.isSelected())
			obstacles.add("core-asteroid-3");
		if (asteroid5.isSelected())
			obstacles.add("core-asteroid-4");
		if (asteroid6.isSelected())
			obstacles.add("core-asteroid-5");
		if (debris1.isSelected())
			obstacles.add("vt49decimator-debris-0");
		if (debris2.isSelected())
			obstacles.add("vt49decimator-debris-1");
		if (debris3.isSelected())
			obstacles.add("vt49decimator-debris-2");
		if (debris4.isSelected())
			obstacles.add("yt2400-debris-0");
		if (debris5.isSelected())
			obstacles.add("yt2400-debris-1");
		if (debris6.isSelected())
			obstacles.add("yt2400-debris-2");
		if (asteroid2_1.isSelected())
            obstacles.add("core2-asteroid-0");
        if (asteroid2_2.isSelected())
            obstacles.add("core2-asteroid-1");
        if (asteroid2_3.isSelected())
            obstacles.add("core2-asteroid-2");
        if (asteroid2_4.isSelected())
            obstacles.add("core2-asteroid-3");
        if (asteroid2_5.isSelected())
            obstacles.add("core2-asteroid-4");
        if (asteroid2_6.isSelected())
            obstacles.add("core2-asteroid-5");

		return obstacles;
	}

	@Override
	public List onGetList() {
		return l;
	}

	@Override
	public int navesUsadas(int ship) {
		// The squadron fragment holds the usage counts; the pilot fragment reaches them through
		// this activity.
		return fragmentSquadron.navesUsadas(ship);
	}

	@Override
	public int navesUsadas(String ship) {
		return fragmentSquadron.navesUsadas(ship);
	}

	@Override
	public int usados(int idcard) {
		return fragmentSquadron.usados(idcard);
	}

	@Override
	public void notificarPilotos() {
		fragmentPilotos.notificarPilotos();
	}

	/*Funcion para multi-Dialog de las funciones del boton "Share" */

	//Dialogo de lista Incompleta
	public void missingDialog(final String list) {
		// The positive button shares the missing-card text through the system chooser. levelDialog
		// is assigned before the dialog is shown, so both handlers can dismiss it.
		this.builder = new AlertDialog.Builder(this);
		this.builder.setTitle(R.string.missingCards);
		this.builder.setMessage(list);
		this.builder.setPositiveButton(R.string.missingShare, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, list);
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.share_list_via)));
				levelDialog.dismiss();
			}
		});

		this.builder.setNegativeButton(R.string.askNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				levelDialog.dismiss();
			}
		});
		levelDialog = this.builder.create();
		levelDialog.show();
	}

	//Dialogo para anadir notas o no a las listas compartidas en texto
	public void notesDialog(final ArrayList<Pilot> pilots) {
		// Yes shares the list with notes and No shares it without them, and both dismiss the
		// dialog afterwards.
		this.builder = new AlertDialog.Builder(this);
		this.builder.setTitle(R.string.attachNotes);
		this.builder.setMessage(R.string.attachNotesMessage);

		this.builder.setPositiveButton(R.string.askYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sharePlainList(pilots, true);
				levelDialog.dismiss();
			}
		});

		this.builder.setNegativeButton(R.string.askNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sharePlainList(pilots, false);
				levelDialog.dismiss();
			}
		});

		levelDialog = this.builder.create();
		levelDialog.show();
	}

	//Compartir una lista en texto plano por bluetooth, email, etc...
	public void sharePlainList(ArrayList<Pilot> pilots, boolean notes) {
		// Builds one "ship: pilot (points)" line per pilot, with tab-indented named upgrades, then
		// a total line. For example, a 20-point pilot with upgrades of 3 and 2 gives a total of
		// 25. Notes come from etNotes, so they are added only after editDialog has run, when asked
		// for and when not empty.
		String lista = "";
		int puntos = 0;
		if (pilots.size() != 0) {
			for (int i = 0; i < pilots.size(); i++) {
				lista = lista + App.getShipName(pilots.get(i).getShip()) + ": " + pilots.get(i).getName() + " (" + pilots.get(i).getPoints() + ")" + "\n";
				puntos = puntos + pilots.get(i).getPoints();
				for (int j = 0; j < pilots.get(i).getUpgrades().size(); j++) {
					if (!pilots.get(i).getUpgrades().get(j).getName().equals("")) {
						lista = lista + "\t " + pilots.get(i).getUpgrades().get(j).getName() + " (" + pilots.get(i).getUpgrades().get(j).getPoints() + ")" + "\n";
						puntos = puntos + pilots.get(i).getUpgrades().get(j).getPoints();
					}
				}
			}
			// The total counts only the upgrades that were printed, since empty-name cards are
			// skipped above.
			lista = lista + "-- " + App.getContext().getString(R.string.liststotal) + " ------- " + Integer.toString(puntos) + "p. --";
			Log.v("PUNTOS", lista);
			if (notes && (etNotes != null && !etNotes.getText().toString().equals(""))) {
				lista = lista + "\n\n" + App.getContext().getString(R.string.listTxtNotes) + "\n\n";
				lista = lista + etNotes.getText().toString();
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, lista);
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.share_list_via)));
		} else {
			Toast.makeText(App.getContext(), App.getContext().getString(R.string.emptyList), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// Saves the tag of the fragment in the main frame under the key framgentRight, along with
		// the load parameters. onCreate reads back everything except the tag.
		savedInstanceState.putString("framgentRight", fragmentManager.findFragmentById(R.id.fragment_main).getTag());
		savedInstanceState.putInt("faction", faction);
		savedInstanceState.putInt("subfaction", subfaction);
		savedInstanceState.putString("fileName", fileName);
		savedInstanceState.putBoolean("newList", newList);
		savedInstanceState.putString("importList", importList);

		super.onSaveInstanceState(savedInstanceState);

	}

}
