/*
 * Hosts the main screen: a content frame (fragment_main) and a navigation drawer frame
 * (fragment_menu), with fragments swapped into the content frame as the fragments report
 * selections back to this activity. Each selection method replaces the content fragment, records
 * the screen name in currentFragment and the ids it was opened with, and closes the drawer.
 * onSaveInstanceState stores these values and onCreate replays the same methods to rebuild the
 * screen. A back stack listener shows the drawer icon only while nothing is stacked, and the
 * action bar search view routes queries to the lists or search fragment.
 */
package es.alnerio.squadronbuilder.activities;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.fragments.FragmentAbout;
import es.alnerio.squadronbuilder.fragments.FragmentCollection;
import es.alnerio.squadronbuilder.fragments.FragmentCollectionCards;
import es.alnerio.squadronbuilder.fragments.FragmentCollectionExpansions;
import es.alnerio.squadronbuilder.fragments.FragmentCollectionShips;
import es.alnerio.squadronbuilder.fragments.FragmentExport;
import es.alnerio.squadronbuilder.fragments.FragmentImport;
import es.alnerio.squadronbuilder.fragments.FragmentLists;
import es.alnerio.squadronbuilder.fragments.FragmentMain;
import es.alnerio.squadronbuilder.fragments.FragmentMenu;
import es.alnerio.squadronbuilder.fragments.FragmentPilotCard;
import es.alnerio.squadronbuilder.fragments.FragmentPilotos;
import es.alnerio.squadronbuilder.fragments.FragmentRules;
import es.alnerio.squadronbuilder.fragments.FragmentSearch;
import es.alnerio.squadronbuilder.fragments.FragmentShip;
import es.alnerio.squadronbuilder.fragments.FragmentSquadron;
import es.alnerio.squadronbuilder.fragments.FragmentTimer;
import es.alnerio.squadronbuilder.fragments.FragmentUpgradeCard;
import es.alnerio.squadronbuilder.fragments.FragmentUpgrades;
import es.alnerio.squadronbuilder.fragments.FragmentWave;
import es.alnerio.squadronbuilder.models.Pilot;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the callback interfaces of the fragments it shows, so each fragment reports its
 * clicks here and this activity decides what replaces it; fragments get this reference through
 * their set...Listener methods right after they are created.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements FragmentCollection.CollectionFragmentMenu,
        FragmentCollectionExpansions.CollectionFragment, FragmentCollectionShips.CollectionShipFragment,
        FragmentMain.ButtonsFragment, FragmentMenu.SwitchFragment, FragmentPilotCard.PilotsCardFragment,
        FragmentPilotos.PilotsFragment, FragmentSearch.SearchFragment, FragmentShip.PilotCardFragment,
        FragmentUpgradeCard.UpgradeCardFragment, FragmentUpgrades.UpgradeFragment, FragmentWave.WaveFragment {
    private View view;
    final Context context = this;
    private FragmentMain fragmentMain;
    private FragmentMenu fragmentMenu;
    private FragmentLists fragmentLists;
    private FragmentSearch fragmentSearch;
    private FragmentShip fragmentShip;
    private FragmentSquadron fragmentSquadron;
    private SearchView mSearchView;
    private FrameLayout frameMain;
    private FrameLayout frameMenu;
    private SharedPreferences pref;
    private FragmentManager fragmentManager;
    /**
     * Null when the layout has no drawer_layout view; drawer calls check this first, because
     * mDrawerToggle is only built when it is present.
     */
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Last X offset applied by the pre-API-11 slide animation, so the next zero-length animation
     * starts where the previous one left the content frame.
     */
    private float lastTranslate = 0.0f;
    /**
     * Ids from the most recent selections; the selection methods write them and
     * onSaveInstanceState stores them, so onCreate can call the same methods again with the same
     * arguments.
     */
    private int faction = 0;
    private int ship = 0;
    private int pilot = 0;
    private int type = 0;
    private int card = 0;
    private int wave = 0;
    /**
     * Logical name of the screen in the content frame, which can differ from the fragment tag (for
     * example "ship" while the tag is "mainship", "upgrade" while the tag is "upgrades"); it
     * decides where search queries go and which parent screen is rebuilt under a card after a
     * restart.
     */
    private String currentFragment = "";
    /**
     * Lowercased text of the search box, kept so onResume can put it back while the search view is
     * expanded; it is cleared when the view collapses.
     */
    private String savedQuery = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_main, container, false);
        return view;
    }

    // OnBackStackChangedListener
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Called on every push or pop, so the drawer icon turns into an up arrow as soon as
            // anything is stacked and back into the drawer icon when the stack empties.
            syncActionBarArrowState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Force overflow menu:
        if (isMenuWorkaroundRequired()) {
            // Runs before super.onCreate and setContentView, so the changed menu-key setting is in
            // place before the action bar or any menu is built.
            forceOverflowMenu();
        }

        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, since views take their theme at inflation
        // time.
        this.setTheme(R.style.AppTheme);

        // Called before any layout or fragment is created here, so everything built below comes
        // after it.
        App.setLanguage();

        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        frameMain = (FrameLayout) findViewById(R.id.fragment_main);
        frameMenu = (FrameLayout) findViewById(R.id.fragment_menu);
        fragmentManager = getSupportFragmentManager();

        // On recreation, framgentRight holds the tag of the fragment that was in the content frame
        // and is matched against the tags the selection methods use; for a tag no branch lists,
        // such as "search" or "pilotcard", no branch below creates a content fragment.
        if (savedInstanceState != null) {
            String fragmentRight = savedInstanceState.getString("framgentRight",
                    "main");

            // The drawer fragment is recreated in every restore so it holds a fresh reference to
            // this activity as its listener.
            fragmentMenu = new FragmentMenu();
            fragmentMenu.setSwitchListener(this);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_menu, fragmentMenu, "menu")
                    .commit();

            // "main" rebuilds only the main fragment; "mainship", "upgrades" and "wave" reopen
            // their screens with the saved ids.
            if (fragmentRight.equals("main")) {
                fragmentMain = new FragmentMain();
                fragmentMain.setButtonsListener(this);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main, fragmentMain, "main")
                        .commit();
            }
            if (fragmentRight.equals("mainship")) {
                onShipSelected(savedInstanceState.getInt("faction"),
                        savedInstanceState.getInt("ship"));
            }
            // Cards are restored as their parent screen plus the card pushed on top: if
            // currentFragment was "ship", onShipSelected sets it to "ship" again and the pilot
            // card is stacked under "mainship"; otherwise the wave screen is rebuilt, after which
            // onPilotCardSelected sets currentFragment to "pilotcard".
            if (fragmentRight.equals("pilot")) {
                if (savedInstanceState.getString("currentFragment").equals(
                        "ship"))
                    onShipSelected(savedInstanceState.getInt("faction"),
                            savedInstanceState.getInt("ship"));
                else
                    onWaveSelected(savedInstanceState.getInt("wave"));
                onPilotCardSelected(savedInstanceState.getInt("faction"),
                        savedInstanceState.getInt("pilot"));
            }
            if (fragmentRight.equals("upgrades")) {
                onUpgradeSelected(savedInstanceState.getInt("type"));
            }
            // Same pattern for upgrade cards: with currentFragment "upgrade" the upgrade list of
            // the saved type is rebuilt under the card, otherwise the saved wave is.
            if (fragmentRight.equals("upgradecard")) {
                if (savedInstanceState.getString("currentFragment").equals(
                        "upgrade"))
                    onUpgradeSelected(savedInstanceState.getInt("type"));
                else
                    onWaveSelected(savedInstanceState.getInt("wave"));
                onUpgradeCardSelected(savedInstanceState.getInt("card"));
            }
            if (fragmentRight.equals("wave")) {
                onWaveSelected(savedInstanceState.getInt("wave"));
            }
        } else {
            // First launch shows the main content and the drawer, neither on the back stack.
            fragmentMain = new FragmentMain();
            fragmentMenu = new FragmentMenu();

            // Setting listeners before the commits is enough because commit only queues the
            // transactions, which attach the fragments later on the main thread.
            fragmentMain.setButtonsListener(this);
            fragmentMenu.setSwitchListener(this);

            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_main, fragmentMain, "main").commit();

            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_menu, fragmentMenu, "menu").commit();
        }

        // Without a drawer_layout view no toggle is built, and the later drawer calls are skipped
        // by the same null check.
        if (mDrawerLayout != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The toggle subclass adds title resets, icon syncing and sliding of the content frame
            // to the standard drawer behaviour.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View view) {
                    // Both branches do the same work; only API 11 and up also calls
                    // invalidateOptionsMenu so the action bar menu is rebuilt.
                    if (Build.VERSION.SDK_INT >= 11) {
                        super.onDrawerClosed(view);

                        // The title returns to the app name and the indicator is recomputed from
                        // the back stack, undoing the forced drawer icon set in onDrawerOpened.
                        getSupportActionBar().setTitle(getString(R.string.app_name));
                        // Sincronización necesaria después de usar el listener
                        // DrawerToggle
                        syncActionBarArrowState();
                        invalidateOptionsMenu();
                    } else {
                        super.onDrawerClosed(view);

                        getSupportActionBar().setTitle(getString(R.string.app_name));
                        // Sincronización necesaria después de usar el listener
                        // DrawerToggle
                        syncActionBarArrowState();
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    if (Build.VERSION.SDK_INT >= 11) {

                        super.onDrawerOpened(drawerView);

                        getSupportActionBar().setTitle(getString(R.string.app_name));
                        // While the drawer is open the drawer icon is forced on even if fragments
                        // are stacked; onDrawerClosed restores the back stack rule.
                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                        invalidateOptionsMenu();
                    } else {
                        super.onDrawerOpened(drawerView);

                        getSupportActionBar().setTitle(getString(R.string.app_name));

                        mDrawerToggle.setDrawerIndicatorEnabled(true);
                    }
                }

                @SuppressLint("NewApi")
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // The content frame moves by the same fraction of the drawer width as the
                    // drawer is open; with a 300 px drawer at slideOffset 0.5 it moves 150 px, and
                    // at 1.0 the full 300 px.
                    float moveFactor = (frameMenu.getWidth() * slideOffset);

                    if (Build.VERSION.SDK_INT >= 11) {
                        // API 11 and up can move the view directly with setTranslationX.
                        frameMain.setTranslationX(moveFactor);
                    } else {
                        // Older versions use a zero-length TranslateAnimation that keeps its end
                        // state, going from the previous offset to the new one, so the frame
                        // appears to follow the drawer.
                        TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                        anim.setDuration(0);
                        anim.setFillAfter(true);
                        frameMain.startAnimation(anim);

                        lastTranslate = moveFactor;
                    }
                }
            };

            // These flags make the home area the button that ActionBarDrawerToggle reacts to in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // Registered only when a drawer exists, because syncActionBarArrowState uses
            // mDrawerToggle.
            fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener);
        }

        // Runs last, so its display options replace the title flags set above: the custom view is
        // shown and the title and home areas are hidden.
        setupMainActionBar();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sincronizar el DrawerToggle después que onRestoreInstanceState haya
        // ocurrido
        if (mDrawerLayout != null) {
            // syncState makes the icon match whether the drawer is open once state restoration is
            // done.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toggle gets the click only while its indicator shows; when fragments are stacked the
        // indicator is off, so the home button pops the top entry at once, and only if nothing was
        // popped does the event go to super.
        if (mDrawerLayout != null) {
            // Pass the event to ActionBarDrawerToggle, if it returns
            // true, then it has handled the app icon touch event
            if (mDrawerToggle.isDrawerIndicatorEnabled()
                    && mDrawerToggle.onOptionsItemSelected(item)) {
                handled = true;

            } else if (item.getItemId() == android.R.id.home
                    && getSupportFragmentManager().popBackStackImmediate()) {
                {
                    handled = true;
                }
            } else {
                // Handle your other action bar items...
                handled = super.onOptionsItemSelected(item);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told of rotations and other configuration changes so its icon stays in
        // step.
        if (mDrawerLayout != null) {
            // Pass any configuration change to the drawer toggle
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        // The back stack listener is removed before destruction so this activity stops receiving
        // back stack callbacks.
        getSupportFragmentManager().removeOnBackStackChangedListener(
                mOnBackStackChangedListener);
        super.onDestroy();
    }

    /*
     * Show/Hide hamburguer icon
     */
    private void syncActionBarArrowState() {
        // Indicator shows only with an empty back stack; one pushed pilot card gives a count of 1
        // and therefore an up arrow.
        int backStackEntryCount = getSupportFragmentManager()
                .getBackStackEntryCount();
        mDrawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
    }

    @Override
    public void onResume() {
        pref = getSharedPreferences("es.alnerio.squadronbuilder_preferences", 0);
        pref.getString("language", "0");

        // Reapplied on every resume, which includes coming back from Settings, before the drawer
        // is rebuilt.
        App.setLanguage();
        // The drawer is rebuilt so its names and upgrade-type order follow a language changed in
        // Settings.
        refreshMenu();

        // Restore the saved query if the SearchView is expanded
        if (mSearchView != null && !mSearchView.isIconified()) {
            // Passing true resubmits the query, so the lists or search fragment filters again with
            // the saved text.
            mSearchView.setQuery(savedQuery, true);
        }

        super.onResume();

    }

    /**
     * Class-level flag shared by all instances; the Timer thread clears it, and volatile makes
     * that write visible to the UI thread that reads it.
     */
    private static volatile boolean isExit = false;

    /**
     * Back with an empty stack: the first press closes an open drawer, or else arms isExit and
     * shows a toast; a second press within 2000 ms finishes the activity, after which the timer
     * task would have disarmed it. A press that only closes the drawer does not arm the flag.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            if (mDrawerLayout != null) {
                if (mDrawerLayout.isDrawerOpen(findViewById(R.id.fragment_menu)) == true) {
                    mDrawerLayout.closeDrawers();
                } else {
                    isExit = true;// Ready for exiting
                    Toast.makeText(this, R.string.exitSB, Toast.LENGTH_SHORT).show();
                    // Each arming creates its own Timer whose single task resets the flag after
                    // 2000 ms.
                    tExit = new Timer();
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000); // If in 2 secs user does not touch
                    // screen, will cancel exit
                }
            } else {
                isExit = true;// Ready for exiting
                Toast.makeText(this, R.string.exitSB, Toast.LENGTH_SHORT).show();
                tExit = new Timer();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000); // If in 2 secs user does not touch screen, will cancel
                // exit
            }
        } else {
            // Reached only while armed, within about two seconds of the press that armed it.
            finish();// Exiting by calling finish()
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit with double back pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With stacked fragments Back pops one entry instead of counting toward exit.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                exitBy2Click();
            } else {
                fragmentManager.popBackStack();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU
                && "LGE".equalsIgnoreCase(Build.BRAND)) {
            // For any other key, the event counts as consumed when it is the menu key on a device
            // that needs the workaround; otherwise super decides.
            return ((keyCode == KeyEvent.KEYCODE_MENU && isMenuWorkaroundRequired()) || super
                    .onKeyDown(keyCode, event)) ? true : false;
        } else {
            return ((keyCode == KeyEvent.KEYCODE_MENU && isMenuWorkaroundRequired()) || super
                    .onKeyDown(keyCode, event)) ? true : false;
        }
        // Back handling ends here with false, whether it popped an entry or armed the exit.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The tag of the content fragment picks the restore branch in onCreate; the ints are all
        // stored, so values from earlier screens are saved too.
        savedInstanceState.putString("framgentRight", fragmentManager
                .findFragmentById(R.id.fragment_main).getTag());
        savedInstanceState.putString("currentFragment", currentFragment);
        savedInstanceState.putInt("faction", faction);
        savedInstanceState.putInt("ship", ship);
        savedInstanceState.putInt("type", type);
        savedInstanceState.putInt("card", card);
        savedInstanceState.putInt("wave", wave);
        savedInstanceState.putInt("pilot", pilot);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item's action view gets the activity's searchable info, a maximum width of
        // Integer.MAX_VALUE so it can fill the bar, and starts iconified.
        getMenuInflater().inflate(R.menu.fragment_main, menu);
        SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(this.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconified(true);

        // Kept so onResume can refill the query.
        mSearchView = searchView;

        // Inicialización de ActionView y ActionListener
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView2 = searchView;
        // The text listener is attached only while the search view is expanded and removed on
        // collapse, so queries are routed only during a search.
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {

                        searchView2
                                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                    @Override
                                    public boolean onQueryTextChange(
                                            String newText) {
                                        // Routing by currentFragment: on the lists screen the
                                        // existing lists fragment is filtered, or a new one is
                                        // made with the query; on the search screen the search
                                        // fragment is filtered or recreated; from any other screen
                                        // a search fragment is pushed. Typing "x" on the main
                                        // screen pushes a search fragment for "x" and sets
                                        // currentFragment to "search", so typing "xw" then calls
                                        // buscar("xw") on it.
                                        savedQuery = newText.toString()
                                                .toLowerCase(Locale.getDefault());
                                        if (currentFragment.equals("lists")) {
                                            if (fragmentLists != null) {
                                                fragmentLists
                                                        .buscar(newText
                                                                .toString()
                                                                .toLowerCase(
                                                                        Locale.getDefault()));
                                            } else {
                                                onListsSelected(newText
                                                        .toString().toLowerCase(
                                                                Locale.getDefault()));
                                            }

                                        } else {
                                            if (currentFragment.equals("search")) {
                                                if (fragmentSearch != null) {
                                                    fragmentSearch
                                                            .buscar(newText
                                                                    .toString()
                                                                    .toLowerCase(
                                                                            Locale.getDefault()));
                                                } else {
                                                    onSearchSelected(newText
                                                            .toString()
                                                            .toLowerCase(Locale.getDefault()));
                                                }

                                            } else {
                                                onSearchSelected(newText
                                                        .toString().toLowerCase(
                                                                Locale.getDefault()));
                                            }
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean onQueryTextSubmit(
                                            String query) {
                                        // Submit follows the same routing as text changes, with
                                        // the same lowercasing by the default locale.
                                        savedQuery = query.toString()
                                                .toLowerCase(Locale.getDefault());
                                        if (currentFragment.equals("lists")) {
                                            if (fragmentLists != null) {
                                                fragmentLists.buscar(query
                                                        .toString().toLowerCase(
                                                                Locale.getDefault()));
                                            } else {
                                                onListsSelected(query.toString()
                                                        .toLowerCase(Locale.getDefault()));
                                            }

                                        } else {
                                            if (currentFragment.equals("search")) {
                                                if (fragmentSearch != null) {
                                                    fragmentSearch
                                                            .buscar(query
                                                                    .toString()
                                                                    .toLowerCase(
                                                                            Locale.getDefault()));
                                                } else {
                                                    onSearchSelected(query
                                                            .toString()
                                                            .toLowerCase(Locale.getDefault()));
                                                }

                                            } else {
                                                onSearchSelected(query
                                                        .toString().toLowerCase(
                                                                Locale.getDefault()));
                                            }
                                        }
                                        return true;
                                    }
                                });
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Collapsing from search pops the pushed search fragment and clears
                        // currentFragment, so the next query pushes a fresh one.
                        if (currentFragment.equals("search")) {
                            if (fragmentManager.getBackStackEntryCount() > 0)
                                fragmentManager.popBackStack();
                            // fragmentSearch is dropped so a later query creates a new search
                            // fragment rather than filtering the popped one.
                            fragmentSearch = null;
                            currentFragment = "";
                        } else {
                            if (currentFragment.equals("lists")) {
                                // Submitting an empty query while the listener is still attached
                                // clears the lists filter; the listener is removed only
                                // afterwards.
                                searchView2.setQuery("", true);
                            }
                        }
                        savedQuery = "";
                        searchView2.setOnQueryTextListener(null);
                        return true;
                    }
                });

        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not from the scanner, and such
        // results also end in the qrDecode toast; null contents mean the scan produced no text.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);
        if (scanResult != null) {
            // handle scan result
            String contents = scanResult.getContents();
            if (contents != null) {
                // The scanned text is handed to SquadronBuilder as importList, with newList false.
                Intent i = new Intent(App.getContext(), SquadronBuilder.class);
                i.putExtra("newList", false);
                i.putExtra("importList", contents);
                startActivity(i);
            } else {
                Toast.makeText(this,
                        App.getContext().getString(R.string.qrDecode),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this,
                    App.getContext().getString(R.string.qrDecode),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Variable para el FIX LG menu
    private static final String MENU_TAG = "MENU_TAG";

    /**
     * Determines if the menu workaround is required on current device (LG
     * devices or E6710)
     */
    public static boolean isMenuWorkaroundRequired() {
        // True only for API levels 11 through 18 (above GINGERBREAD_MR1 = 10, below KITKAT = 19)
        // on devices whose manufacturer or device string matches one of the two listed values.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && ("LGE".equalsIgnoreCase(Build.MANUFACTURER) || "E6710"
                .equalsIgnoreCase(Build.DEVICE));
    }

    /**
     * Forces "hardware menu" mode, for LG devices.
     */
    private void forceOverflowMenu() {
        try {
            // Reflection sets the private flag sHasPermanentMenuKey of ViewConfiguration to false,
            // so the action bar treats the device as having no hardware menu key and shows an
            // overflow button; if the field is absent or inaccessible, only a warning is logged.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Log.w(MENU_TAG, "Failed to force overflow menu.");
        }
    }

    @Override
    public void onHomeSelected() {
        // Resets the action bar, main content and drawer to their starting state and sets
        // currentFragment to "main".
        setupMainActionBar();
        fragmentMain = new FragmentMain();
        fragmentMenu = new FragmentMenu();

        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentMain, "main")
                .commit();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_menu, fragmentMenu, "menu")
                .commit();
        // Listeners are attached after commit is called, which still precedes attachment, since
        // the queued transactions run only after this method returns on the main thread.
        fragmentMain.setButtonsListener(this);
        fragmentMenu.setSwitchListener(this);
        currentFragment = "main";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onSearchSelected() {
        // From the drawer, the search screen replaces the content without a back stack entry and
        // starts with an empty query.
        fragmentSearch = FragmentSearch.newInstance("");
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentSearch, "search")
                .commit();
        fragmentSearch.setSearchListener(this);
        currentFragment = "search";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    public void onSearchSelected(String query) {
        // From the search box, the search screen is pushed under the name "search", so Back and
        // collapsing the search view return to the previous screen.
        fragmentSearch = FragmentSearch.newInstance(query);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentSearch, "search")
                .addToBackStack("search").commit();
        fragmentSearch.setSearchListener(this);
        currentFragment = "search";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onRulesSelected() {
        // Rules and the round timer replace the content frame with no back stack entry and need no
        // listener.
        FragmentRules fragmentRules = new FragmentRules();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentRules, "rules")
                .commit();
        currentFragment = "rules";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onTimerSelected() {
        FragmentTimer fragmentTimer = new FragmentTimer();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentTimer, "roundTimer")
                .commit();
        currentFragment = "roundTimer";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();

    }

    @Override
    public void onSettingsSelected() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
        Intent i = new Intent(this, Settings.class);
        startActivity(i);
    }

    @Override
    public void onListsSelected() {

        // Pops only the top entry; popBackStack is queued, and it runs before the replace
        // committed next because queued actions execute in order.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        fragmentLists = FragmentLists.newInstance("");
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentLists, "lists").commit();
        currentFragment = "lists";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    public void onListsSelected(String query) {
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        // Same as onListsSelected() except that the lists fragment starts filtered by the query
        // from the search box.
        fragmentLists = FragmentLists.newInstance(query);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentLists, "lists").commit();
        currentFragment = "lists";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onExportSelected() {
        // Export, import, collection and about follow this pattern: drop one stacked entry, then
        // replace the content without stacking.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        FragmentExport fragmentExport = FragmentExport.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentExport, "export")
                .commit();
        currentFragment = "export";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onImportSelected() {
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        FragmentImport fragmentImport = FragmentImport.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentImport, "import")
                .commit();
        currentFragment = "import";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onCollectionSelected() {
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        FragmentCollection fragmentCollection = FragmentCollection.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_main, fragmentCollection, "collection")
                .commit();
        // The collection screen reports edit choices back through onEditCollection.
        fragmentCollection.setCollectionListener(this);
        currentFragment = "collection";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onEditCollection(int type) {
        // Each edit type pushes its editor under the back stack name "collection" and tints the up
        // arrow black: 0 opens FragmentCollectionExpansions, 1 FragmentCollectionShips, and 2, 3,
        // 4, 5 open FragmentCollectionCards with arguments 2, 1, 3 and 0; 6 resets the collection
        // instead of opening a screen, and other values do nothing.
        switch (type) {
            case 0:
                FragmentCollectionExpansions fragmentExpansions = FragmentCollectionExpansions.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main,
                                fragmentExpansions, "expansionsEdit")
                        .addToBackStack("collection").commit();
                fragmentExpansions.setCollectionListener(this);

                // Once the push runs, the back stack listener turns the drawer indicator off and
                // this tinted arrow is what shows.
                Drawable upArrow1 = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow1.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow1);

                break;
            case 1:
                FragmentCollectionShips fragmentCollectionShips = FragmentCollectionShips.newInstance();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main,
                                fragmentCollectionShips, "shipsEdit")
                        .addToBackStack("collection").commit();
                fragmentCollectionShips.setCollectionShipListener(this);

                Drawable upArrow2 = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow2.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow2);

                break;
            case 2:
                FragmentCollectionCards fragmentCards2 = FragmentCollectionCards.newInstance(2);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main,
                                fragmentCards2, "cardsEdit")
                        .addToBackStack("collection").commit();

                Drawable upArrow3 = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow3.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow3);

                break;
            case 3:
                FragmentCollectionCards fragmentCards1 = FragmentCollectionCards.newInstance(1);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main,
                                fragmentCards1, "cardsEdit")
                        .addToBackStack("collection").commit();

                Drawable upArrow4 = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow4.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow4);

                break;
            case 4:
                FragmentCollectionCards fragmentCards3 = FragmentCollectionCards.newInstance(3);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main, fragmentCards3, "cardsEdit")
                        .addToBackStack("collection").commit();

                Drawable upArrow5 = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow5.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow5);

                break;
            case 5:
                FragmentCollectionCards fragmentCards0 = FragmentCollectionCards.newInstance(0);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main, fragmentCards0, "cardsEdit")
                        .addToBackStack("collection").commit();

                Drawable upArrow6 = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow6.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow6);

                break;
            case 6:
                App.resetCollection();
                // Actualiza menu desplegable
                refreshMenu();
                Toast.makeText(App.getContext(), App.getContext().getString(R.string.collectionResetFinished), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAboutSelected() {
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        FragmentAbout fragmentAbout = FragmentAbout.newInstance();
        fragmentManager.beginTransaction().replace(R.id.fragment_main, fragmentAbout, "about").commit();
        currentFragment = "about";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void refreshMenu() {
        // A new drawer fragment replaces the old one rather than updating it; this activity does
        // this on each resume and after a collection reset.
        fragmentMenu = new FragmentMenu();
        fragmentMenu.setSwitchListener(this);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_menu, fragmentMenu, "menu").commit();

    }

    @Override
    public void onShipSelected(int faction, int ship) {
        // Pops one entry, then shows the ship screen unstacked; faction and ship are saved for a
        // restart, and currentFragment becomes "ship", which onPilotCardSelected checks.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        fragmentShip = FragmentShip.newInstance(faction, ship);
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_main, fragmentShip, "mainship")
                .commit();
        fragmentShip.setPilotCardListener(this);
        this.ship = ship;
        this.faction = faction;
        currentFragment = "ship";

        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onPilotCardSelected(int faction, int pilotId) {
        FragmentPilotCard fragmentPilotCard;

        // From a ship, and from any screen other than search, the card is pushed with tag "pilot"
        // under "mainship"; from search it gets tag "pilotcard" under "search", a tag the restore
        // code in onCreate has no branch for.
        if (currentFragment.equals("ship")) {
            fragmentPilotCard = FragmentPilotCard.newInstance(faction, pilotId);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_main, fragmentPilotCard, "pilot")
                    .addToBackStack("mainship").commit();
        } else if (currentFragment.equals("search")) {
            fragmentPilotCard = FragmentPilotCard.newInstance(faction, pilotId);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_main, fragmentPilotCard, "pilotcard")
                    .addToBackStack("search").commit();
        } else {
            fragmentPilotCard = FragmentPilotCard.newInstance(faction, pilotId);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_main, fragmentPilotCard, "pilot")
                    .addToBackStack("mainship").commit();
        }

        fragmentPilotCard.setPilotCardListener(this);

        // Pilot card screens use a gray up arrow, whereas collection and upgrade card screens use
        // black.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.Gray), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Saved for restore: these are the faction and pilot id that onCreate passes back to this
        // method.
        this.faction = faction;
        this.pilot = pilotId;
        // From a ship the state stays "ship", so a restart rebuilds the ship under the card; from
        // anywhere else it becomes "pilotcard".
        if (!currentFragment.equals("ship"))
            currentFragment = "pilotcard";

    }

    @Override
    public void onUpgradeSelected(int type) {
        // Shows the upgrade list for the given type without stacking, and keeps type for
        // restoration.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        FragmentUpgrades fragmentUpgrade = FragmentUpgrades.newInstance(type);
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_main, fragmentUpgrade, "upgrades")
                .commit();
        fragmentUpgrade.setUpgradeListener(this);
        this.type = type;
        currentFragment = "upgrade";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onUpgradeCardSelected(int id) {
        // The upgrade card is pushed under "upgrade", so Back returns to the list or wave screen
        // beneath it.
        FragmentUpgradeCard fragmentUpgradeCard = FragmentUpgradeCard
                .newInstance(id);
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_main, fragmentUpgradeCard, "upgradecard")
                .addToBackStack("upgrade").commit();
        fragmentUpgradeCard.setUpgradeCardListener(this);

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Saved so onCreate can reopen this card with the same id.
        this.card = id;
        // From the upgrade list the state stays "upgrade", so a restart rebuilds the list under
        // the card.
        if (!currentFragment.equals("upgrade"))
            currentFragment = "upgradecard";
    }

    @Override
    public void onWaveSelected(int id) {
        // The wave screen replaces the content unstacked; id is kept in wave so cards opened from
        // it can be rebuilt over it after a restart.
        if (fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        FragmentWave fragmentWave = FragmentWave.newInstance(id);
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_main, fragmentWave, "wave").commit();
        fragmentWave.setWaveListener(this);
        this.wave = id;
        currentFragment = "wave";
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onFactionSelected(int faction, int subfaction, boolean newList, String fileName) {
        // Squadron editing happens in SquadronBuilder; the extras carry faction, subfaction,
        // whether the list is new and the file to open.
        Intent i = new Intent(this, SquadronBuilder.class);
        i.putExtra("faction", faction);
        i.putExtra("subfaction", subfaction);
        i.putExtra("newList", newList);
        i.putExtra("fileName", fileName);
        startActivity(i);
    }

    /**
     * Switches the action bar to the squadron layout, whose back_main button returns to the main
     * screen through onHomeSelected.
     */
    @Override
    public void setupActionBar() {
        // Inflate your custom layout
        final View customActionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_squadron, null);

        // Get References of Views for later use if required.
        TextView listName = (TextView) customActionBarView.findViewById(R.id.listName);
        TextView listPoints = (TextView) customActionBarView.findViewById(R.id.listPoints);
        ImageView editSquad = (ImageView) customActionBarView.findViewById(R.id.edit_squadron);
        ImageView backMain = (ImageView) customActionBarView.findViewById(R.id.back_main);
        // setDisplayOptions changes only the bits in its mask: DISPLAY_SHOW_CUSTOM is turned on
        // while the title and home bits are turned off, so the inflated layout fills the bar
        // alone.
        final ActionBar actionBar = getSupportActionBar();

        // Set up your ActionBar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));

        // Listeners
        backMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHomeSelected();
            }
        });

    }

    public void setupMainActionBar() {
        // Inflate your custom layout
        final View customActionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_main, null);

        // Get References of Views for later use if required.
        ImageView logo = (ImageView) customActionBarView.findViewById(R.id.ic_applogo);
        ImageView rebels = (ImageView) customActionBarView.findViewById(R.id.ic_addRebel);
        ImageView empire = (ImageView) customActionBarView.findViewById(R.id.ic_addEmpire);
        ImageView scum = (ImageView) customActionBarView.findViewById(R.id.ic_addScum);

        // Same display options as setupActionBar, so this layout takes the place of the squadron
        // one.
        final ActionBar actionBar = getSupportActionBar();

        // Set up your ActionBar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));

        // Listeners
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHomeSelected();
            }
        });
        // The three faction buttons start a new empty list in SquadronBuilder, passing faction 2,
        // 1 and 3 for the views ic_addRebel, ic_addEmpire and ic_addScum, each with subfaction 0
        // and an empty file name.
        rebels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFactionSelected(2, 0, true, "");
            }
        });
        empire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFactionSelected(1, 0, true, "");
            }
        });
        scum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFactionSelected(3, 0, true, "");
            }
        });


    }

    public void onPilotSelected(Pilot p) {
        fragmentSquadron.setPilot(p);
    }

    public void openAppInMarket(String app) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a store details URI from the given package id; when no app handles it, the
        // ActivityNotFoundException becomes a toast.
        intent.setData(Uri.parse("market://details?id=" + app));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "There are no market places installed.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void openTwitterAccount(String account) {
        // Appends the account name to the profile address; when no app can open it, a toast is
        // shown.
        String url = "https://twitter.com/" + account;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this,
                    "There are no twitter clients installed. Visit @example_handle.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void openDonation() {
        // Opens the donation page in whatever app handles ACTION_VIEW for web addresses.
        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID"));

        startActivity(browserIntent);

    }

    @Override
    public void sendMail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to email apps, and the recipient, subject
        // and greeting are filled in.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@app.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "X-Wing SquadronBuilder for Android Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi! ");
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void initiateScan() {
        // Starts the scanner through IntentIntegrator; its result comes back in onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan();

    }

}
