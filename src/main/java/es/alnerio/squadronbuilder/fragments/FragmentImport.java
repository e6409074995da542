/*
 * Brings squadron lists into the app in three ways: by loading or pasting XWS text into a text
 * field, checking it and handing it to the squadron builder screen; by restoring a backup file
 * that replaces all saved lists; or by loading a collection file. Each button sets the shared mode
 * field before it opens a file chooser. The one file-selected listener reads that field and either
 * fills the text field or opens a confirmation dialog. Confirming checks write permission, then
 * either starts LoadViewTask, which writes each list in the backup to its own file, or hands the
 * file to App.loadCollection.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserDialog;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.activities.SquadronBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImport extends Fragment {

    /**
     * Request code handed to requestPermissions, so a permission result can be matched to this
     * request.
     */
    private static int MY_PERMISSIONS_REQUEST_WRITE_FILE = 1;

    private Button btnValidate;
    private Button btnImport;
    private Button btnClear;
    private Button btnRestore;
    private Button btnLoadFile;
    private Button btnImportCollection;
	private ScrollView scrollView;
    private EditText edit;
	private View view;

    /**
     * Created in LoadViewTask.onPreExecute, then updated and dismissed by the same task; it stays
     * null until a restore starts.
     */
    private ProgressDialog progressDialog;
    private AlertDialog.Builder builder;
    /**
     * Holds the confirmation dialog most recently built by restoreDialog. Its button callbacks
     * dismiss it through this field, so the field must be assigned before the dialog can be
     * clicked.
     */
    private AlertDialog levelDialog;
	
	// 0: load into text field, 1: restore backup, 2: import collection
    private int mode = 0;

	public static FragmentImport newInstance() {
		FragmentImport myFragment = new FragmentImport();

		return myFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout and wires every button. It also sets the activity window's soft
		// input mode to hidden, so the keyboard stays closed when the fragment appears.
		view = inflater.inflate(R.layout.fragment_import, container, false);

	    scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
	    btnValidate = (Button) view.findViewById(R.id.btnValidate);
	    btnImport = (Button) view.findViewById(R.id.btnImport);
	    btnClear = (Button) view.findViewById(R.id.btnClear);
	    btnRestore = (Button) view.findViewById(R.id.btnImportBackup);
        btnLoadFile = (Button) view.findViewById(R.id.btnFromFile);
        btnImportCollection = (Button) view.findViewById(R.id.btnImportCollection);
        edit = (EditText) view.findViewById(R.id.etList);
        scrollView.fullScroll(View.FOCUS_UP);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btnLoadFile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mode 0 makes the shared listener put the file's text into the field instead of
                // asking to restore. No filter is set, so any file can be picked, and a name
                // without .xws gets the suffix added before loading.
                mode = 0;
                FileChooserDialog dialog = new FileChooserDialog(getActivity());
                dialog.addListener(onFileSelectedListener);
                dialog.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
                dialog.show();
            }
        });

        // Validate JSON text
	    btnValidate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(edit != null) {
                    // Both checks must pass: the text must be well-formed JSON and must have XWS
                    // structure. On success the validate button is turned off and import is turned
                    // on.
                    if (validate(edit.getText().toString())) {
                        btnValidate.setEnabled(false);
                        btnImport.setEnabled(true);
                        Toast.makeText(getActivity(), App.getContext().getString(R.string.jsonvalid), Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(getActivity(), App.getContext().getString(R.string.jsonnotvalid), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Import JSON text
	    btnImport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(getActivity(), App.getContext().getString(R.string.importing), Toast.LENGTH_SHORT).show();
                // The text is passed on as it is, without being parsed here. A JSONException from
                // importList is shown as a list-not-found toast.
                String importJSON = edit.getText().toString();

                try {
					importList(importJSON);
				} catch (JSONException e) {
                    Toast.makeText(getActivity(), App.getContext().getString(R.string.listnotfound), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
            }
        });

        // Import collection from XWS file
        btnImportCollection.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mode 2 sends the selected file to the collection branch in restoreDialog and
                // requestWritePermission. The regex has one branch for each case, so the chooser
                // lists names ending in xws or XWS.
                mode = 2;
                FileChooserDialog dialog = new FileChooserDialog(getActivity());
                dialog.addListener(onFileSelectedListener);
                dialog.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
                dialog.setTitle(App.getContext().getString(R.string.btnExportSquads));
                dialog.setFilter(".*xws|.*XWS");
                dialog.show();
            }
        });


        // Restore backup of lists
        btnRestore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // Uses the same chooser setup as the collection button, but mode 1 leads to a full
                // replacement of the saved lists.
                mode = 1;
                FileChooserDialog dialog = new FileChooserDialog(getActivity());
                dialog.addListener(onFileSelectedListener);
                dialog.loadFolder(Environment.getExternalStorageDirectory() + "/XWingSB/");
                dialog.setTitle(App.getContext().getString(R.string.btnExportSquads));
                dialog.setFilter(".*xws|.*XWS");
                dialog.show();
			}
        });

        // Clean everything
        btnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-enables validate and disables import, so new text must pass validation before
				// the import button is usable again.
				edit.setText("");
				btnValidate.setEnabled(true);
				btnImport.setEnabled(false);
			}
        });
	    
	    view.setClickable(true);

	    return view;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        // Sets the app language in onCreate, before onCreateView inflates the views, so strings
        // loaded afterwards use it.
        App.setLanguage();
	}

    /**
     * Both callbacks append ".xws" when the name lacks it in any case, so a file chosen as
     * "list.XWS" is read as it is. Mode 0 fills the text field, and any other mode asks for
     * confirmation first.
     */
    private FileChooserDialog.OnFileSelectedListener onFileSelectedListener = new FileChooserDialog.OnFileSelectedListener() {
        public void onFileSelected(Dialog source, File file) {
            if (file.toString().toLowerCase().endsWith(".xws")) {
                // The chooser is hidden first in both branches, before the text is loaded or the
                // confirmation dialog opens.
                source.hide();
                if (mode == 0)
                    edit.setText(App.loadJSONFromFile(file));
                else
                    restoreDialog(mode, file);
            }
            else {
                source.hide();
                if (mode == 0)
                    edit.setText(App.loadJSONFromFile(file.toString() + ".xws"));
                else
                    restoreDialog(mode, new File(file.toString() + ".xws"));
            }
        }
        // Builds the path from the folder and the name with a slash between them; otherwise it
        // takes the same steps as the overload above.
        public void onFileSelected(Dialog source, File folder, String name) {
            if (name.toString().toLowerCase().endsWith(".xws")) {
                source.hide();
                if (mode == 0)
                    edit.setText(App.loadJSONFromFile(folder + "/" + name.toString()));
                else
                    restoreDialog(mode, new File(folder + "/" + name.toString()));
            }
            else {
                source.hide();
                if (mode == 0)
                    edit.setText(App.loadJSONFromFile(folder + "/" + name.toString() + ".xws"));
                else
                    restoreDialog(mode, new File(folder + "/" + name.toString() + ".xws"));
            }
        }
    };

    /**
     * Validate JSON text
     * @param   str     JSON as String
     * @return  True    if JSON is valid XWS
     */
    public boolean validate(String str) {
        // The check short-circuits, so isXWSValid is never called on text that is not valid JSON.
        return App.isJSONValid(str) && App.isXWSValid(str);
    }

    /**
     * Import XWS to List
     * @param   list            JSON List as String
     * @throws  JSONException   Exception reading XWS
     */
    public void importList(String list) throws JSONException {
		// Import List
        Intent intent = new Intent(App.getContext(), SquadronBuilder.class);
        // The text travels under the importList key with newList set to false; nothing here waits
        // for a result from the started activity.
        intent.putExtra("newList", false);
        intent.putExtra("importList", list);
        startActivity(intent);
	}

    /*
     * Ask for confirmation before restoring from the chosen file
     */
    public void restoreDialog(final int mode, final File file) {
        // build a dialog
        builder = new AlertDialog.Builder(getActivity());
        // Copies the parameter into the field it shadows. The button callbacks below use the final
        // parameter, not the field.
        this.mode = mode;

        // Only modes 1 and 2 get a title. Any other mode shows an untitled dialog, and its OK
        // button only dismisses it.
        if (mode == 1)
            builder.setTitle(R.string.askRestore);
        else if (mode == 2)
            builder.setTitle(R.string.askRestoreCollection);

        // set up the ok button
        builder.setPositiveButton(R.string.askRestoreOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both branches make the same call; requestWritePermission chooses the action from
                // the mode.
                if (mode == 1) {
                    requestWritePermission(mode, file);
                }
                else if (mode == 2) {
                    requestWritePermission(mode, file);
                }

                // Dismisses through the field, which by then holds the dialog created at the end
                // of this method.
                levelDialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.askCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                levelDialog.dismiss();
            }
        });

        // create and show the alert dialog
        levelDialog = builder.create();
        levelDialog.show();
    }

    public void requestWritePermission(int mode, File file) {
        // Without permission, the request is made and this call ends. The file is not kept, so
        // after granting the user has to choose it again.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
        else {
            switch (mode) {
                case 1:
                    // All existing lists are deleted before the task starts, so a restore replaces
                    // the saved lists rather than merging with them. A file that does not hold a
                    // JSON array is refused first, and the old lists stay.
                    try {
                        new JSONArray(App.loadJSONFromFile(file));
                        App.deleteAllLists();
                        new LoadViewTask().execute(file);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), App.getContext().getString(R.string.importError), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    try {
                        // Unlike case 1, this path deletes no lists and starts no task. A
                        // JSONException from loadCollection becomes a toast.
                        App.loadCollection(file);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), App.getContext().getString(R.string.importError), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void requestPermission() {
        // When Android reports that a rationale should be shown, the request waits behind an
        // indefinite snackbar whose OK action asks for permission. Otherwise the system prompt
        // appears at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            Snackbar.make(view, R.string.permWriteDesc_squadron, Snackbar.LENGTH_INDEFINITE).setAction(R.string.askRestoreOk, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_FILE);
                }
            }).show();
        else
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_FILE);
    }

    // Load squadrons
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Set by execute(File) before the task starts. The result field holds the whole file text
         * read in onPreExecute, and failed records a write error for onPostExecute.
         */
        File file;
        String result = "";
        boolean failed = false;

        /**
         * Stores the file, then calls the no-argument execute, so doInBackground reads the fields
         * instead of taking arguments. The file must be set before super.execute, because
         * onPreExecute uses it.
         */
        protected void execute(File file) {
            this.file = file;
            super.execute();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(App.getContext().getString(R.string.ic_import));
            progressDialog.setMessage(App.getContext().getString(R.string.importing));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);

            // Reads the file from storage
            result = "";

            // The file is read here, in onPreExecute on the main thread, before the background
            // work begins, so doInBackground only parses result. Parsing here as well sets the
            // progress maximum to the number of lists: for an array of 3 lists the bar runs to 3.
            // Any read or parse error is swallowed, which can leave result partial or empty and
            // the maximum unset.
            if (file != null && file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
                    int current;
                    while ((current = reader.read()) != -1) {
                        // Decodes UTF-8 and appends one char at a time until read returns -1.
                        result = result + String.valueOf((char) current);
                    }

                    JSONArray jsonArray = new JSONArray(result);
                    progressDialog.setMax(jsonArray.length());
                } catch (Exception e) {
                }
                finally {
                    if (fis != null)
                        try {
                            fis.close();
                        } catch (IOException ignored) {
                        }
                }
            }
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            synchronized(this) {
                // An empty result means nothing was read. In that case no files are written, the
                // lists are not reloaded, and the dialog simply closes.
                if (result != null && !result.equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject = jsonArray.getJSONObject(i);
                            // Each list goes to its own file in the package folder under a random
                            // UUID name, so it does not collide with files already there.
                            // toString(1) indents by one space.
                            FileWriter writer = new FileWriter(App.getPackageFolder() + "/" + UUID.randomUUID() + ".xws");
                            writer.write(jsonObject.toString(1));
                            writer.flush();
                            writer.close();
                            // Progress counts finished files: after the second of three lists, the
                            // bar shows 2 of 3.
                            publishProgress(i + 1);
                        }
                    } catch (Exception e) {
                        failed = true;
                    }

                    // The lists are reloaded even when writing stopped partway, so whatever files
                    // were already written still get loaded, and the error is shown at the end.
                    try {
                        App.initLists();
                        App.finishLoad();
                        App.setLoaded(true);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread with the count sent by publishProgress.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog closes in every case. The error toast appears only when writing failed,
            // not when onPreExecute could not read the file.
            progressDialog.dismiss();
            if (failed)
                Toast.makeText(getActivity(), App.getContext().getString(R.string.importError), Toast.LENGTH_LONG).show();
        }
    }
}
