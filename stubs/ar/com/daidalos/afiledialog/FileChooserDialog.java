// Stand-in for aFileDialog's FileChooserDialog (ar.com.daidalos.afiledialog), which no registry
// here serves: a plain replacement written from the app's callers, with only the members they call.
package ar.com.daidalos.afiledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A dialog listing the folders and files of one folder: ".." and folders navigate, files that
 * match the filter are chosen. With file creation on, the add button asks for a name. The
 * listeners are called and the dialog stays open; callers hide it themselves. The confirmation
 * texts of the labels are kept, but this chooser asks no confirmation.
 */
public class FileChooserDialog extends Dialog {

    public interface OnFileSelectedListener {
        void onFileSelected(Dialog source, File file);

        void onFileSelected(Dialog source, File folder, String name);
    }

    private final ArrayList<OnFileSelectedListener> listeners = new ArrayList<>();
    private final LinearLayout list;
    private final Button addButton;
    private File folder;
    private String filter;
    private FileChooserLabels labels = new FileChooserLabels();

    public FileChooserDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addButton = new Button(context);
        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askName();
            }
        });
        root.addView(addButton);
        setContentView(root);
    }

    public void addListener(OnFileSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * A folder that does not exist opens at its nearest existing parent.
     */
    public void loadFolder(String path) {
        folder = new File(path);
        while (!folder.isDirectory() && folder.getParentFile() != null)
            folder = folder.getParentFile();
        refresh();
    }

    /**
     * Files are listed only when their whole name matches the regular expression; folders always.
     */
    public void setFilter(String regex) {
        filter = regex;
        refresh();
    }

    public void setCanCreateFiles(boolean canCreate) {
        addButton.setVisibility(canCreate ? View.VISIBLE : View.GONE);
    }

    public void setLabels(FileChooserLabels labels) {
        this.labels = labels;
        refresh();
    }

    private void refresh() {
        addButton.setText(labels.labelAddButton);
        list.removeAllViews();
        if (folder == null)
            return;
        addRow(folder.getAbsolutePath(), null);
        if (folder.getParentFile() != null)
            addRow("..", folder.getParentFile());
        File[] files = folder.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory())
                addRow(f.getName() + "/", f);
        }
        for (File f : files) {
            if (f.isFile() && (filter == null || f.getName().matches(filter)))
                addRow(f.getName(), f);
        }
    }

    /**
     * A row for a folder opens it, one for a file chooses it, and one with no file is a heading.
     */
    private void addRow(String text, final File file) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(18);
        row.setPadding(24, 20, 24, 20);
        if (file != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.isDirectory()) {
                        folder = file;
                        refresh();
                    } else {
                        for (OnFileSelectedListener l : new ArrayList<>(listeners))
                            l.onFileSelected(FileChooserDialog.this, file);
                    }
                }
            });
        }
        list.addView(row);
    }

    private void askName() {
        final EditText name = new EditText(getContext());
        name.setSingleLine(true);
        new AlertDialog.Builder(getContext())
                .setTitle(labels.createFileDialogTitle)
                .setMessage(labels.createFileDialogMessage)
                .setView(name)
                .setPositiveButton(labels.createFileDialogAcceptButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = name.getText().toString().trim();
                        if (text.length() > 0) {
                            for (OnFileSelectedListener l : new ArrayList<>(listeners))
                                l.onFileSelected(FileChooserDialog.this, folder, text);
                        }
                    }
                })
                .setNegativeButton(labels.createFileDialogCancelButton, null)
                .show();
    }
}
