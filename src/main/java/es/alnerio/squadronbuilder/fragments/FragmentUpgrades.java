/*
 * Lists every upgrade card of one type, with one row per card. Each row shows a thumbnail, the
 * name, the owned copy count once the collection has been initialized, the expansion names joined
 * with " / " and the cost. Thumbnails use the same language-then-English-then-generic asset
 * fallback as the detail view. Tapping a thumbnail opens a dialog with the full image, and tapping
 * a row passes the card id to the listener set through setUpgradeListener. A card whose name
 * equals the previous card's name is not added, so consecutive cards with the same name show up
 * once.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentUpgrades extends Fragment{
	
	/**
	 * Name of the preferences file holding the collection; its "initialized" key decides whether
	 * copy counts are shown.
	 */
	public static final String PREFS_NAME = "collection";
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	
	public static FragmentUpgrades newInstance(int type) {
		FragmentUpgrades myFragment = new FragmentUpgrades();

	    Bundle args = new Bundle();
	    args.putInt("type", type);
	    myFragment.setArguments(args);

	    return myFragment;
	}
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);		
		App.setLanguage();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
		LinearLayout upgradeLayout = (LinearLayout) view.findViewById(R.id.layoutUpgradeCards);
		
		// get upgrades
		int type = getArguments().getInt("type", 0);
		// The type comes from the factory's "type" argument and defaults to 0 if it is missing.
		ArrayList<UpgradeCard> upgrades = App.getAllUpgradesByType(type);
		
			for(int i =0;i<upgrades.size(); i++) {
				
				View vi = inflater.inflate(R.layout.item_upgrade, null);
								
				ImageView imgUpgrade = (ImageView)  vi.findViewById(R.id.imgUpgrade);
				TextView txtUpgrade = (TextView) vi.findViewById(R.id.txtUpgrade);
				TextView txtUpgradeCopies = (TextView) vi.findViewById(R.id.txtUpgradeCopies);
				TextView txtUpgradeCollection = (TextView) vi.findViewById(R.id.txtUpgradeCollection);
				TextView txtUpgradeWaves = (TextView) vi.findViewById(R.id.txtUpgradeWaves);
				TextView txtCost = (TextView) vi.findViewById(R.id.txtUpgradeCost);
				
				// obtenemos el idioma de las preferencias
				SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
				// The preference is read again for every row, but it gives the same folder each
				// time.
				String idioma = pref.getString("language", "0");
				
				String language = "cards-en";
				
				if(idioma.startsWith("en")) {language = "cards-en";}
				if(idioma.startsWith("de")) {language = "cards-en";}
				if(idioma.startsWith("fr")) {language = "cards-en";}
				if(idioma.startsWith("pt")) {language = "cards-en";}
				if(idioma.startsWith("it")) {language = "cards-it";}
				if(idioma.startsWith("es")) {language = "cards-es";}
				
				String cardtype = "/" + Integer.toString(upgrades.get(i).getType())+ "/";
				
				String card = upgrades.get(i).getCanonical();
				card =card + ".jpg";		
				// Same three-step fallback as the detail view: the localized path, then the
				// English path, then "cards-en/<type>/<type>.jpg". The thumbnail is hidden if all
				// three fail.
				try
				{
					imgUpgrade.setVisibility(View.VISIBLE);
					imgUpgrade.setImageBitmap(App.getBitmapFromAsset(language + cardtype+ card));
				} catch (IOException e)
				{
					try
					{
						language = "cards-en";
						imgUpgrade.setVisibility(View.VISIBLE);
						imgUpgrade.setImageBitmap(App.getBitmapFromAsset(language + cardtype+ card));
						
					} catch (IOException e1) {
						
						card = Integer.toString(upgrades.get(i).getType()) +".jpg";
						try {
							imgUpgrade.setVisibility(View.VISIBLE);
							imgUpgrade.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
						}catch (IOException e2) {
							imgUpgrade.setVisibility(View.GONE);
						}
					}
				}

				// Final copies captured by the click listener. carta is the path of the last
				// attempt made, so if every attempt failed it is the generic path, and showCard
				// then falls back to "<type>.jpg" at the asset root.
				final int tipo = upgrades.get(i).getType();				
				final String carta = language + cardtype+ card;
				
				imgUpgrade.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						showCard(tipo, carta);
					}
				});
				
				// The row id carries the card ID, which the row click handler reads back.
				vi.setId(upgrades.get(i).getID());
				txtUpgrade.setText(upgrades.get(i).getName());
				
				txtUpgrade.setTypeface(fontAbility);
				
				SharedPreferences collectionFile = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				// se actualizan los contadores
				if(collectionFile.contains("initialized")) {
					// The count is shown only after the collection file has been marked
					// initialized; otherwise the view is hidden.
					int totalCopias = App.checkEffective(upgrades.get(i).getID(), 0);
					txtUpgradeCopies.setVisibility(View.VISIBLE);
					txtUpgradeCopies.setText(App.getContext().getString(R.string.shipsHave) + totalCopias);
				} else
				{
					txtUpgradeCopies.setVisibility(View.GONE);
				}
				
				txtUpgradeCollection.setVisibility(View.GONE);
				
				// olas 
				txtUpgradeWaves.setText("");
				// The expansion list is fetched again on every loop test and body. For two
				// expansions "A" and "B" the text becomes "A / B / " before the trailing separator
				// is stripped.
				for (int j = 0; j < App.getAllExpansions(upgrades.get(i).getID(), 0).size(); j++) 
				{			
					txtUpgradeWaves.setText(txtUpgradeWaves.getText() + App.getAllExpansions(upgrades.get(i).getID(), 0).get(j).getName() + " / ") ;
				}
				// Strips the trailing " / " separator. With no expansions the text stays empty.
				if (txtUpgradeWaves.getText().length() != 0)
					txtUpgradeWaves.setText(txtUpgradeWaves.getText().toString().substring(0, txtUpgradeWaves.getText().toString().length() - 3));
				
				// Cost label followed by the points in bold, e.g. label + "<b>4</b>".
				Spanned text = Html.fromHtml(App.getContext().getString(R.string.libraryCost) + "<b>" + Integer.toString(upgrades.get(i).getPoints()) + "</b>");
				txtCost.setText(text);
					
				// notifica la carta seleccionada
				vi.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						upgradeListener.onUpgradeCardSelected(arg0.getId());
					}
				});
				
				// Only the previous card in list order is compared, so a duplicate name is dropped
				// only when it directly follows the same name. The first card of such a run is the
				// one kept, and the skipped rows are built but never attached.
				if (i == 0){ 
					upgradeLayout.addView(vi);
				} else {
					if(!(upgrades.get(i).getName().equals(upgrades.get(i-1).getName()))) {
						upgradeLayout.addView(vi);	 
				    }
				}							
			}    		  				
		
		view.setClickable(true);
		container.setClickable(true);
		return view;
	}	
	
	/**
	 * Opens an untitled dialog with a transparent background showing the card image. It tries the
	 * given asset path first, then "<type>.jpg" at the asset root. If both fail, the stack trace
	 * is printed and the dialog still opens, with no image set by this method. The close button
	 * dismisses it.
	 */
	public void showCard(int type, String card) {	
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		ImageView imgManeuverCard =(ImageView)dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);			
        
		try
		{
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(card));
		} catch (IOException e)
		{
			String s = Integer.toString(type) + ".jpg";
			try
			{
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(s));
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}	
		
		closeButton.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View v) {
		                dialog.dismiss();
		         }
		});
		dialog.show();
	}
	
	/**
	 * Receiver for row taps; it stays null until setUpgradeListener is called.
	 */
	private UpgradeFragment upgradeListener;
	
	/**
	 * Callback that receives the ID of the upgrade card whose row was tapped.
	 */
	public interface UpgradeFragment {
		public void onUpgradeCardSelected(int id);
	}
	
	/**
	 * Must be called before the user taps a row, because the row click handler uses this field
	 * without checking it.
	 */
	public void setUpgradeListener(UpgradeFragment listener) {
		this.upgradeListener = listener;
	}

}
