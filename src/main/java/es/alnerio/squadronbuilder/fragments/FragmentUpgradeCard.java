/*
 * Shows the full detail of one upgrade card. It reads the card id from the fragment arguments and
 * looks up the card and the expansions it comes in. It loads the card image from assets, falling
 * back from the chosen language to English and then to a generic picture for the card's type. It
 * fills in the name, type, ability text, attack, range and cost, then adds one row per expansion
 * with an icon, its name and the number of copies. Tapping an expansion row passes that
 * expansion's id to the listener, which must be set through setUpgradeCardListener before any row
 * is tapped.
 */
package es.alnerio.squadronbuilder.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentUpgradeCard extends Fragment{
	
	
	/**
	 * Both typefaces are loaded from assets when the fragment is constructed, so App.getContext()
	 * must already be usable whenever an instance is created, including when the system recreates
	 * the fragment.
	 */
	private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");
	private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
	
	
	/**
	 * The id goes into the argument bundle under "id" rather than a field, so it survives the
	 * fragment being recreated; onCreateView reads it back with a default of 0.
	 */
	public static FragmentUpgradeCard newInstance(int upgradeCard) {
		FragmentUpgradeCard myFragment = new FragmentUpgradeCard();

	    Bundle args = new Bundle();
	    args.putInt("id", upgradeCard);
	    myFragment.setArguments(args);

	    return myFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_upgradecard, container, false);
		
		// Get upgrade card by Id
		int cardId = getArguments().getInt("id", 0);
		// The card is used below with no null check, so the lookup must find a card for this id.
		UpgradeCard upgradeCard = App.getUpgradeCardById(cardId);
		// This list drives the expansion rows built at the end of the method; an empty list simply
		// adds no rows.
		ArrayList<Expansion> expansions = App.getAllExpansions(cardId, 0);
		ImageView imgCard = (ImageView) view.findViewById(R.id.imgCard);
		TextView name = (TextView) view.findViewById(R.id.upgradeName);
		TextView type = (TextView) view.findViewById(R.id.upgradeType);
		TextView desc = (TextView) view.findViewById(R.id.UpgradeDescp);
		TextView attack = (TextView) view.findViewById(R.id.upgradeAttack);
		TextView range = (TextView) view.findViewById(R.id.upgradeRange);
		TextView cost = (TextView) view.findViewById(R.id.UpgradeCost);
		LinearLayout upgradeExpansions = (LinearLayout) view.findViewById(R.id.linearUpgradeExpansions);
			
		// obtenemos el idioma de las preferencias
		SharedPreferences pref = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		// The default "0" matches none of the prefixes below, so an unset preference leaves
		// language as "cards-en".
		String idioma = pref.getString("language", "0");
		
		// Maps the language preference to an asset folder by prefix: only "it" and "es" have their
		// own folders, while "en", "de", "fr", "pt" and anything else use "cards-en". For example
		// "es_ES" gives "cards-es". The checks are separate ifs, but the prefixes differ, so at
		// most one can match.
		String language = "cards-en";
		
		if(idioma.startsWith("en")) {language = "cards-en";}
		if(idioma.startsWith("de")) {language = "cards-en";}
		if(idioma.startsWith("fr")) {language = "cards-en";}
		if(idioma.startsWith("pt")) {language = "cards-en";}
		if(idioma.startsWith("it")) {language = "cards-it";}
		if(idioma.startsWith("es")) {language = "cards-es";}
		
		// Folder segment named after the numeric type, e.g. type 3 gives "/3/".
		String cardtype = "/" + Integer.toString(upgradeCard.getType())+ "/";
		
		String card = upgradeCard.getCanonical();
		card =card + ".jpg";		
		// Up to three asset paths are tried in order. With language "cards-es", type 3 and
		// canonical "foo", they are "cards-es/3/foo.jpg", then "cards-en/3/foo.jpg", then the
		// generic "cards-en/3/3.jpg". The image is hidden only if all three throw. Each attempt
		// sets VISIBLE first, and a failed load leaves it that way until the final catch.
		try
		{
			imgCard.setVisibility(View.VISIBLE);
			imgCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype+ card));
		} catch (IOException e)
		{
			try
			{
				language = "cards-en";
				imgCard.setVisibility(View.VISIBLE);
				imgCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype+ card));
				
			} catch (IOException e1) {
				
				// Language was already switched to "cards-en" by the second attempt, so the
				// generic image is always looked up in the English folder.
				card = Integer.toString(upgradeCard.getType()) +".jpg";
				try {
					imgCard.setVisibility(View.VISIBLE);
					imgCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
				}catch (IOException e2) {
					imgCard.setVisibility(View.GONE);
				}
			}
		}	
		
		name.setText(upgradeCard.getName());
		
		// The numeric type is used directly as an index into the upgradeCardsById string array, so
		// every type must be a valid index there.
		type.setText(App.getContext().getResources().getStringArray(R.array.upgradeCardsById)[upgradeCard.getType()]);
		
		// Set fonts
		name.setTypeface(fontTitle);
		type.setTypeface(fontTitle);
		// formatAbility returns styled text, and BufferType.SPANNABLE keeps those spans when it is
		// set on the view.
		Spannable ability = App.formatAbility(upgradeCard.getDescription());
		desc.setText(ability, TextView.BufferType.SPANNABLE);
		desc.setTypeface(fontAbility);
		
		// Check attack - 9999 means none.
		if(upgradeCard.getAttack() == 9999){
			// No attack for this card.
			attack.setVisibility(View.GONE);
		} else {
			// Builds the label, two tabs and the value in bold red as HTML, e.g. attack 3 becomes
			// label + "\t\t<b><font color='red'>3</font></b>".
			attack.setVisibility(View.VISIBLE);
			// formats the html.
			Spanned textAttack = Html.fromHtml(App.getContext().getResources().getString(R.string.upgradeCardAttack) +  "\t\t<b><font color='red'>"+ Integer.toString(upgradeCard.getAttack())+"</font></b>");
			attack.setText(textAttack);
		}
		
		// Check range - 9999 means none.
		if(upgradeCard.getRange().equals("9999")){
			range.setVisibility(View.GONE);
		} else {
			// Range is kept as a string and inserted into the HTML as it is, e.g. "1-3" is shown
			// in bold after the label. The "9999" check above means getRange must not return null.
			range.setVisibility(View.VISIBLE);
			// formats the html.
			Spanned textRange = Html.fromHtml(App.getContext().getResources().getString(R.string.upgradeCardRange) + " \t\t<b>" + upgradeCard.getRange() + "</b>");
			range.setText(textRange);
		}
		
		attack.setTypeface(fontAbility);
		range.setTypeface(fontAbility);
		
		cost.setText(Integer.toString(upgradeCard.getPoints()));	
		
		 // expansions
		for (int i = 0; i < expansions.size(); i++) {
			// Inflated with no parent and attached to upgradeExpansions only at the end of the
			// loop.
			View expansionView = inflater.inflate(R.layout.item_expansion, null);
			ImageView imgExp = (ImageView)  expansionView.findViewById(R.id.imgExpansion);
			TextView txtExpansion = (TextView) expansionView.findViewById(R.id.txtExpansion);
			TextView txtCopies = (TextView) expansionView.findViewById(R.id.txtCopies);
			
			// Expansion ids 1 to 56 each map to one icon drawable. Any other id makes the icon
			// INVISIBLE rather than GONE, so it still takes up its space in the row.
			switch (expansions.get(i).getId()) 
			{
			    case 1: 
			    	imgExp.setVisibility(View.VISIBLE);
				    imgExp.setImageResource(R.drawable.exp_core);
			    	break;   
			    case 2: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_advanced);
			    	break; 
			    case 3: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_fighter);
			    	break; 
			    case 4: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_xwing);
			    	break; 
			    case 5: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_ywing);
			    	break; 
			    case 6: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_awing);
			    	break; 
			    case 7: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_yt1300);
			    	break; 
			    case 8: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_slave);
			    	break; 
			    case 9: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_interceptor);
			    	break; 
			    case 10: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_bwing);
			    	break; 
			    case 11: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_hwk);
			    	break; 
			    case 12: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_lambda);
			    	break; 
			    case 13: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_bomber);
			    	break; 
			    case 14: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_ewing);
			    	break; 
			    case 15: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_defender);
			    	break; 
			    case 16: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_phantom);
			    	break; 
			    case 17: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_z95);
			    	break; 
			    case 18: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_decimator);
			    	break; 
			    case 19: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_yt2400);
			    	break; 
			    case 20: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_agressor);
			    	break; 
			    case 21: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_m3a);
			    	break; 
			    case 22: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_mostwanted);
			    	break; 
			    case 23: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_starviper);
			    	break; 
			    case 24: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_imperialaces);
			    	break; 
			    case 25: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_rebelaces);
			    	break; 
			    case 26: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_transport);
			    	break;
			    case 27: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_tantive);
			    	break;
			    case 28: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_imperialraider);
			    	break;
			    case 29: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_kwing);
			    	break;	
			    case 30: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_punisher);
			    	break;	
			    case 31: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_kihraxz);
			    	break;	
			    case 32: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_houndstooth);
			    	break;	
			    case 33: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_ghost);
			    	break;
			    case 34: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_inquisitor);
			    	break;
			    case 35: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_misthunter);
			    	break;
			    case 36: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_punishingone);
			    	break;
			    case 37: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_imperialac);
			    	break;
			    case 38: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_core2);
			    	break;
			    case 39: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_xwingt70);
			    	break;
			    case 40: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_tiefofighter);
			    	break;
			    case 41: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_imperialveterans);
			    	break;
			    case 42: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_heroesoftheresistance);
			    	break;
			    case 43: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_arc170);
			    	break; 
			    case 44: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_tiesffighter);
			    	break; 
			    case 45: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_protectorate);
			    	break;
			    case 46: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_shadowcaster);
			    	break;
			    case 47: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_sabinestiefighter);
			    	break; 
			    case 48: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_upsilonclassshuttle);
			    	break;
			    case 49: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_quadjumper);
			    	break;
			    case 50: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_uwing);
			    	break;
			    case 51: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_tiestriker);
			    	break;
			    case 52: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_croccruiser);
			    	break; 
			    case 53: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_auzituckgunship);
			    	break;
			    case 54: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_scurrgh6bomber);
			    	break;
			    case 55: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_tieaggressor);
			    	break;
			    case 56: 
			    	imgExp.setVisibility(View.VISIBLE);
					imgExp.setImageResource(R.drawable.exp_gunsforhire);
			    	break;
			    default:
			    	imgExp.setVisibility(View.INVISIBLE);
			}

			// texto
			txtExpansion.setText(expansions.get(i).getName());
			txtCopies.setVisibility(View.VISIBLE);
			// The copy count is appended directly after the label string, e.g. label + "2".
			txtCopies.setText(App.getContext().getResources().getString(R.string.libraryCopies) + Integer.toString(expansions.get(i).getCopies()));
			
			// The row's view id carries the expansion id, which the click handler reads back with
			// v.getId().
			expansionView.setId(expansions.get(i).getId());					

			expansionView.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener field is read when the tap happens, not when the row is
						// built, so it only needs to be set before the first tap.
						upgradeCardListener.onWaveSelected(v.getId());
					}
			});
			
			upgradeExpansions.addView(expansionView);
		}    		  				
				
		// A clickable view consumes touches, so taps on this view are not passed to views
		// underneath. This assumes container is non-null.
		view.setClickable(true);
		container.setClickable(true);
		return view;
	}	
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);		
		// onCreate runs before onCreateView, so whatever setLanguage sets is already in place when
		// the view and its resource strings are built.
		App.setLanguage();
	}

	/**
	 * Receiver for expansion-row taps; it stays null until setUpgradeCardListener is called.
	 */
	private UpgradeCardFragment upgradeCardListener;
	
	/**
	 * Callback that receives the id of the expansion row the user tapped.
	 */
	public interface UpgradeCardFragment {
		public void onWaveSelected(int id);
	}
	
	/**
	 * Must be called before the user taps an expansion row, because the click handler uses this
	 * field without checking it.
	 */
	public void setUpgradeCardListener(UpgradeCardFragment listener) {
		this.upgradeCardListener = listener;
	}

}
