/*
 * Lets the user export either every saved squad list or the collection to a ".xws" file chosen in
 * a file dialog. Each button stores its choice in mode and opens the dialog, and the shared
 * listener completes the file name and passes mode and file to requestWritePermission. When write
 * permission is missing, that method only asks for it, so the user has to pick the file again
 * afterwards. Squad export runs in LoadViewTask, which reloads each list from its own file, builds
 * one JSON array of all lists and writes it while a progress dialog counts the lists. Collection
 * export is handed to App.exportBackupCollection on the calling thread.
 */
package es.alnerio.squadronbuilder.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserDialog;
import ar.com.daidalos.afiledialog.FileChooserLabels;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentExport extends Fragment {

	private Button btnSquads, btnCollection;
	/**
	 * Set to 1 by the squads button and 2 by the collection button, and read later by the file
	 * listener, so the last button pressed decides what is exported; any other value makes
	 * requestWritePermission do nothing once permission is granted.
	 */
	private int mode = 0;
	private View view;
	/**
	 * Request code sent with the permission request so its result can be matched to this request.
	 */
	private static int MY_PERMISSIONS_REQUEST_WRITE_FILE = 1;
	/**
	 * Kept on the fragment but owned by LoadViewTask: it is created in onPreExecute, advanced in
	 * onProgressUpdate and dismissed in onPostExecute.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Handles both ways the dialog can finish: picking an existing file, or typing a new name
	 * inside a folder.
	 */
	private FileChooserDialog.OnFileSelectedListener onFileSelectedListener = new FileChooserDialog.OnFileSelectedListener() {
        public void onFileSelected(Dialog source, File file) {
        	// Any chosen name that does not already end in ".xws", in any case, gets the extension
        	// appended, so "squads" becomes "squads.xws" and "squads.XWS" is written as it is.
        	if (file.toString().toLowerCase().endsWith(".xws")) {
        		source.hide();
        		requestWritePermission(mode, file);
			} else {
				source.hide();
				requestWritePermission(mode, new File(file.toString() + ".xws"));
			}
        }
        // A new name is joined to its folder with "/", so "squads" typed in ".../XWingSB" becomes
        // ".../XWingSB/squads.xws".
        public void onFileSelected(Dialog source, File folder, String name) {
        	if (name.toString().toLowerCase().endsWith(".xws")) {
        		source.hide();
        		requestWritePermission(mode, new File(folder + "/" + name.toString()));
			} else {
				source.hide();
				requestWritePermission(mode, new File(folder + "/" + name.toString() + ".xws"));
			}
        }
    };
	
	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one has
	 * to stay.
	 */
	public FragmentExport(){};
	
	public static FragmentExport newInstance(){
		FragmentExport myFragment = new FragmentExport();
	    return myFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_export, container, false);
		
		btnSquads = (Button) view.findViewById(R.id.btnExportSquads);
		btnCollection = (Button) view.findViewById(R.id.btnExportCollection);
		
		btnSquads.setOnClickListener(new View.OnClickListener(){
	 		@Override
	 		public void onClick(View v){
	 			
	 			// Must be set before the dialog opens, because the listener reads mode only once a
	 			// file is chosen.
	 			mode = 1;
	 			
	 			FileChooserDialog dialog2 = new FileChooserDialog(getActivity());
	 	        dialog2.setCanCreateFiles(true);
	        	dialog2.addListener(onFileSelectedListener);
	        	// Both dialogs start in the "XWingSB" folder under external storage.
	        	dialog2.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
	        	dialog2.setTitle(App.getContext().getString(R.string.btnExportSquads));
	        	// Regular expression matched against file names: only names ending in lower-case
	        	// "xws" or upper-case "XWS" are listed.
	        	dialog2.setFilter(".*xws|.*XWS");
	        	
	        	FileChooserLabels labels = new FileChooserLabels();
	        	labels.createFileDialogAcceptButton = App.getContext().getString(R.string.printAccept);
	        	labels.createFileDialogCancelButton = App.getContext().getString(R.string.printCancel);
	        	labels.createFileDialogMessage = App.getContext().getString(R.string.printMessage);
	        	labels.createFileDialogTitle = App.getContext().getString(R.string.exportTitleSquads);
	        	labels.labelAddButton = App.getContext().getString(R.string.printButton);
	        	labels.labelSelectButton = App.getContext().getString(R.string.printSelect);
	        	labels.messageConfirmCreation = App.getContext().getString(R.string.printOKCreation);
	        	labels.messageConfirmSelection = App.getContext().getString(R.string.printOKSelect);
	        	labels.labelConfirmYesButton = App.getContext().getString(R.string.printYes);
	        	labels.labelConfirmNoButton = App.getContext().getString(R.string.printNo);
	 			
	        	dialog2.setLabels(labels);
	        	
	        	dialog2.show();

	        	
	 		}
	 	});
		
		btnCollection.setOnClickListener(new View.OnClickListener(){
	 		@Override
	 		public void onClick(View v){
	 			
	 			// Apart from setting mode to 2, this dialog is built the same way as the squads
	 			// dialog above.
	 			mode = 2;
	 			
	 			FileChooserDialog dialog2 = new FileChooserDialog(getActivity());
	 	        dialog2.setCanCreateFiles(true);
	        	dialog2.addListener(onFileSelectedListener);
	        	dialog2.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
	        	dialog2.setTitle(App.getContext().getString(R.string.btnExportSquads));
	        	dialog2.setFilter(".*xws|.*XWS");
	        	
	        	FileChooserLabels labels = new FileChooserLabels();
	        	labels.createFileDialogAcceptButton = App.getContext().getString(R.string.printAccept);
	        	labels.createFileDialogCancelButton = App.getContext().getString(R.string.printCancel);
	        	labels.createFileDialogMessage = App.getContext().getString(R.string.printMessage);
	        	labels.createFileDialogTitle = App.getContext().getString(R.string.exportTitleSquads);
	        	labels.labelAddButton = App.getContext().getString(R.string.printButton);
	        	labels.labelSelectButton = App.getContext().getString(R.string.printSelect);
	        	labels.messageConfirmCreation = App.getContext().getString(R.string.printOKCreation);
	        	labels.messageConfirmSelection = App.getContext().getString(R.string.printOKSelect);
	        	labels.labelConfirmYesButton = App.getContext().getString(R.string.printYes);
	        	labels.labelConfirmNoButton = App.getContext().getString(R.string.printNo);
	 			
	        	dialog2.setLabels(labels);
	        	
	        	dialog2.show();

	        	
	 		}
	 	});
		
		// A clickable root view takes the touches itself, so they do not reach views lying under
		// the fragment.
		view.setClickable(true);

	    return view; 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, which comes before onCreateView, so the language is set before the
		// layout and its strings are loaded.
		App.setLanguage();
	}
	
	/**
	 * Routes the export by type once WRITE_EXTERNAL_STORAGE is granted. Type 1 builds and writes
	 * the file in the background through LoadViewTask, while type 2 runs on the calling thread and
	 * reports a NumberFormatException or JSONException as a short error toast.
	 */
	public void requestWritePermission(int type, File file){
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
				// Only the request is made here; the export is not started again when permission
				// is later granted.
				requestPermission();
		} else {
			switch(type){
			case 1:
				new LoadViewTask().execute(type, file);
				break;
			case 2:
				try {
					App.exportBackupCollection(type, file);
				} catch (NumberFormatException e) {
					Toast.makeText(getActivity(), App.getContext().getString(R.string.exportError), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(getActivity(), App.getContext().getString(R.string.exportError), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			}
			

		}
	}
	
	/**
	 * Shows an indefinite Snackbar first when the system says a rationale is due, and its action
	 * makes the request; otherwise the request is made right away.
	 */
	private void requestPermission(){
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Snackbar.make(view, R.string.permWriteDesc_squadron,
					Snackbar.LENGTH_INDEFINITE).setAction(R.string.askRestoreOk, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(getActivity(),
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									MY_PERMISSIONS_REQUEST_WRITE_FILE);
						}
					}).show();
		} else {
			// No explanation needed, we can request the permission.
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_WRITE_FILE);
		}
	}
	
	/**
	 * Builds the squad export off the UI thread. Because the type and file are stored in fields by
	 * the custom execute, doInBackground reads those fields and not its empty varargs.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		
		File file;
		int type = 0;
		
		protected void execute(int type, File file){
			this.file = file;
			this.type = type;
			// An AsyncTask can run only once, so each export creates a new LoadViewTask.
			super.execute();
		}
	
		//Before running code in separate thread
		@Override
		protected void onPreExecute() {
			
			//Create a progress bar to display while the lists are exported
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(App.getContext().getString(R.string.titleExport));
			progressDialog.setMessage(App.getContext().getString(R.string.exporting));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			// The maximum equals the number of lists, and doInBackground publishes i+1 after each
			// one, so with 3 lists the bar reads 1, 2 and then 3 of 3.
			progressDialog.setMax(App.getListsSize());
			progressDialog.setProgress(0);
			progressDialog.show();
		}
	
		//The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			synchronized (this) {
				JSONObject jobLista, piloto, hueco;
				JSONArray jsonLists, upgrade, jsonPilots, jsonObstacles;
				List squad;
				ArrayList<UpgradeCard> upgrades;
				int pilotpoints = 0;
				
				jsonLists = new JSONArray();
				
				//Recorrer cada fichero una a una del directorio
				for (int i = 0; i < App.getListsSize(); i++) {
					
					// The entry in App.lists is used only for its file name; the next step reloads
					// the full list from that file.
					squad = App.lists.get(i);
					
					try {
						
						// If loading throws a JSONException, the outer catch skips this list, but
						// its progress step is still published.
						squad = new List(App.loadList(squad.getFileName(), App.loadJSONFromFile(squad.getFileName())));
						
						jobLista = new JSONObject();
						
						if (squad != null){
						
							try {
								
								//Principales
								jobLista.put("name", squad.getTitle());
								jobLista.put("faction", App.getFactionCanonical(squad.getFaction()));
								jobLista.put("points", squad.getPoints());
								jobLista.put("limit", squad.getLimit());
								
								//Obstacles
								jsonObstacles = new JSONArray();
								// The "obstacles" key is written only when at least one obstacle
								// exists.
								ArrayList<String> obstacles = squad.getObstacles();
								for (int n = 0; n < obstacles.size(); n++) {
									jsonObstacles.put(obstacles.get(n));
								}
								if (jsonObstacles.length() > 0){
									jobLista.put("obstacles", jsonObstacles);
								}
								
								//Description
								jobLista.put("description", squad.getDescription());
								
								//Pilotos
								jsonPilots = new JSONArray();
								ArrayList<Pilot> pilots = squad.getPilots();
								for (int j = 0; j < pilots.size(); j++){
									
									// Reset for each pilot, so its "points" value is its own cost
									// plus the upgrades exported below it.
									pilotpoints = 0;
									
									//Canonical Name
									piloto = new JSONObject();
									piloto.put("name", pilots.get(j).getCanonical());
									piloto.put("ship", App.getShipCanonical(pilots.get(j).getShip()));
									pilotpoints += pilots.get(j).getPoints();
									
									//Upgrades, grouped by upgrade type
									upgrades = pilots.get(j).getUpgrades();
									hueco = new JSONObject();
									

									// Walks upgrade types 1 to 17 and uses each type as an index
									// into the canonicalUpgrades array for the key, so index 0 is
									// never used. Upgrades with an empty name, or with a type
									// outside 1 to 17, are neither exported nor counted. For
									// example, a 20-point pilot with two type-3 upgrades costing 2
									// and 4 gets one array under the type-3 key and 26 points.
									for (int n = 1; n <= 17; n++){
										upgrade = new JSONArray();
										for (int k = 0; k < upgrades.size(); k++){
											if ((upgrades.get(k).getType() == n) && !upgrades.get(k).getName().equals("")){
												pilotpoints += upgrades.get(k).getPoints();
												upgrade.put(upgrades.get(k).getCanonical());
											}
										}
										if (upgrade.length() != 0){
											// Each type is visited once per pilot, so every key
											// added here is new for this pilot.
											hueco.accumulate(App.getContext().getResources().getStringArray(R.array.canonicalUpgrades)[n], upgrade);
										}
									}
									
									// Pilots with no exported upgrades get no "upgrades" key at
									// all.
									if (hueco.length() != 0){
										piloto.put("upgrades", hueco);
									}
									piloto.put("points", pilotpoints);
									jsonPilots.put(piloto);
									
								}
								jobLista.put("pilots", jsonPilots);
								
								//Damage Deck
								if (squad.getDamageDeck() != null && !squad.getDamageDeck().equals(""))
									jobLista.put("damagedeck", squad.getDamageDeck());
								
								//Ratings
								jobLista.put("wins", squad.getWins());
								jobLista.put("draws", squad.getDraws());
								jobLista.put("losses", squad.getLosses());
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							catch (Exception e) {
								try {
									e.printStackTrace();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
							
							try {
								jsonLists.put(jobLista);
							} catch (Exception e) {
								try {
									e.printStackTrace();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					publishProgress(i+1);
					
				}
				
				// An existing file is deleted before writing; both branches then write the same
				// content the same way.
				if (file.exists()){
					  file.delete();
					  try {
						  FileOutputStream mOutput = new FileOutputStream(file, false);
						  try {
							  // Indents one space per nesting level; the bytes come from the
							  // platform's default charset.
							  mOutput.write(jsonLists.toString(1).getBytes());
							  mOutput.flush();
						  } catch (JSONException e) {
							  e.printStackTrace();
							  mOutput.flush();
						  } finally {
							  mOutput.close();
						  }
					  } catch (IOException e) {
						  // Toasts must be shown from the UI thread
						  getActivity().runOnUiThread(new Runnable() {
							  @Override
							  public void run() {
								  Toast.makeText(getActivity(), getContext().getString(R.string.msgWriteSD), Toast.LENGTH_LONG).show();
							  }
						  });
						  e.printStackTrace();
					  }
				  } else {
					  try {
						  FileOutputStream mOutput = new FileOutputStream(file, false);
						  try {
							  mOutput.write(jsonLists.toString(1).getBytes());
							  mOutput.flush();
						  } catch (JSONException e) {
							  e.printStackTrace();
							  mOutput.flush();
						  } finally {
							  mOutput.close();
						  }
					  } catch (IOException e) {
						  // Toasts must be shown from the UI thread
						  getActivity().runOnUiThread(new Runnable() {
							  @Override
							  public void run() {
								  Toast.makeText(getActivity(), getContext().getString(R.string.msgWriteSD), Toast.LENGTH_LONG).show();
							  }
						  });
						  e.printStackTrace();
					  }
				  }
				
				// The task returns no result; onPostExecute only needs to know that the work has
				// finished.
				return null;
			}
		}
				
		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the count of lists handled so far, i+1 in doInBackground.
			progressDialog.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Dismissed once the background work ends, whether or not the write succeeded.
			progressDialog.dismiss();
		}
	}
}
