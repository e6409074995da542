// Stand-in for aFileDialog's FileChooserLabels (ar.com.daidalos.afiledialog), which no registry
// here serves: a plain replacement written from the app's callers, with only the fields they set.
package ar.com.daidalos.afiledialog;

/**
 * Texts of the file chooser; each field keeps its default until a caller sets it.
 */
public class FileChooserLabels {
    public String labelAddButton = "Add";
    public String labelSelectButton = "Select";
    public String createFileDialogTitle = "New file";
    public String createFileDialogMessage = "File name";
    public String createFileDialogAcceptButton = "Accept";
    public String createFileDialogCancelButton = "Cancel";
    public String messageConfirmSelection = "Select this file?";
    public String messageConfirmCreation = "Create this file?";
    public String labelConfirmYesButton = "Yes";
    public String labelConfirmNoButton = "No";
}
