/*
 * Shows a preference screen built from the settings XML resource, calling App.setLanguage after
 * the base onCreate and before the preferences are added.
 */
package es.alnerio.squadronbuilder.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import es.alnerio.squadronbuilder.R;

public class Settings extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		App.setLanguage();
		addPreferencesFromResource(R.xml.settings);	
	}


}
