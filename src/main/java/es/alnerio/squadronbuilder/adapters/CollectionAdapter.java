/*
 * Supplies list rows for Expansion items, one card per expansion, showing a background image
 * chosen by the expansion's id, its name and an owned count. The count is read from the
 * "collection" SharedPreferences file, keyed by the expansion id written as a decimal string. The
 * row's plus and minus buttons change the number in the row's text field and commit it back under
 * the same key. That preferences file is the state this adapter shares with any other code that
 * opens "collection". Rows are recycled, so every call to getView rebinds the image, the texts and
 * both button listeners for the current position.
 */
package es.alnerio.squadronbuilder.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentCollectionExpansions;
import es.alnerio.squadronbuilder.models.Expansion;

import java.util.ArrayList;

public class CollectionAdapter extends ArrayAdapter<Expansion> {
	/**
	 * Name of the SharedPreferences file; its keys are expansion ids as strings such as "7", and
	 * its values are owned counts.
	 */
	public static final String PREFS_NAME = "collection";
	
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list, the same reference passed
	 * to the superclass, so positions given to getView line up with the adapter's item count.
	 */
	private ArrayList<Expansion> expansions = new ArrayList<Expansion>();
	/**
	 * Used only to reach the host activity for SharedPreferences; getActivity is called on every
	 * row bind, so rows can only be built while the fragment has an activity.
	 */
	private FragmentCollectionExpansions fragmentCollection;
	
	public CollectionAdapter(Context context, int textViewResourceId,
			ArrayList<Expansion> items, FragmentCollectionExpansions fragmentCollection) {
		super(context, textViewResourceId, items);
		this.mContext = context;
		this.expansions = items;
		this.fragmentCollection = fragmentCollection;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as given; item_expansion_card is inflated only when there is
		// nothing to reuse.
		View v = convertView;
	
		if (v == null) {
			
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_expansion_card, null);
		}
	
		// Mode 0 is MODE_PRIVATE; a fresh editor is made on every bind and captured by both button
		// listeners of this row.
		final SharedPreferences collection = fragmentCollection.getActivity().getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor ed = collection.edit();
		
		// pos is a final copy of position for the anonymous listeners, which look the expansion up
		// again by pos at click time rather than holding e.
		final Expansion e = expansions.get(position);
		final int pos = position;
		
		// For a null entry the row is returned without being filled or wired, so a recycled view
		// keeps whatever content and listeners it had before.
		if (e != null) {
			ImageView bg = (ImageView) v.findViewById(R.id.card_bg);
			TextView expansionName = (TextView) v.findViewById(R.id.expansionName);
			final EditText editQuantity = (EditText) v.findViewById (R.id.editNumber);
			ImageButton plus = (ImageButton) v.findViewById (R.id.btnPlus);
			ImageButton minus = (ImageButton) v.findViewById (R.id.btnMinus);
			// Picks the background drawable by expansion id, covering ids 1 through 56, and
			// decodes it with 200 and 200 passed as the requested size; the decode runs on every
			// bind, recycled rows included.
			switch(expansions.get(position).getId()) {
			case 1:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_core, 200, 200));
				break;
			case 2:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_advanced, 200, 200));
				break;
			case 3:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_fighter, 200, 200));
				break;
			case 4:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_xwing, 200, 200));
				break;
			case 5:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_ywing, 200, 200));
				break;
			case 6:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_awing, 200, 200));
				break;
			case 7:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_yt1300, 200, 200));
				break;
			case 8:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_slave, 200, 200));
				break;
			case 9:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_interceptor, 200, 200));
				break;
			case 10:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_bwing, 200, 200));
				break;
			case 11:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_hwk, 200, 200));
				break;
			case 12:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_lambda, 200, 200));
				break;
			case 13:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_bomber, 200, 200));
				break;
			case 14:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_ewing, 200, 200));
				break;
			case 15:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_defender, 200, 200));
				break;
			case 16:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_phantom, 200, 200));
				break;
			case 17:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_z95, 200, 200));
				break;
			case 18:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_decimator, 200, 200));
				break;
			case 19:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_yt2400, 200, 200));
				break;
			case 20:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_agressor, 200, 200));
				break;
			case 21:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_m3a, 200, 200));
				break;
			case 22:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_mostwanted, 200, 200));
				break;
			case 23:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_starviper, 200, 200));
				break;
			case 24:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_imperialaces, 200, 200));
				break;
			case 25:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_rebelaces, 200, 200));
				break;
			case 26:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_transport, 200, 200));
				break;
			case 27:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_tantive, 200, 200));
				break;
			case 28:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_imperialraider, 200, 200));
				break;
			case 29:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_kwing, 200, 200));
				break;
			case 30:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_punisher, 200, 200));
				break;
			case 31:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_kihraxz, 200, 200));
				break;
			case 32:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_houndstooth, 200, 200));
				break;
			case 33:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_ghost, 200, 200));
				break;
			case 34:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_inquisitor, 200, 200));
				break;
			case 35:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_misthunter, 200, 200));
				break;
			case 36:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_punishingone, 200, 200));
				break;
			case 37:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_imperialac, 200, 200));
				break;
			case 38:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_core2, 200, 200));
				break;
			case 39:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_xwingt70, 200, 200));
				break;
			case 40:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_tiefofighter, 200, 200));
				break;
			case 41:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_imperialveterans, 200, 200));
				break;
			case 42:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_heroesoftheresistance, 200, 200));
				break;
			case 43:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_arc170, 200, 200));
				break;
			case 44:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_tiesffighter, 200, 200));
				break;
			case 45:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_protectorate, 200, 200));
				break;
			case 46:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_shadowcaster, 200, 200));
				break;
			case 47:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_sabinestiefighter, 200, 200));
				break;
			case 48:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_upsilonclassshuttle, 200, 200));
				break;
			case 49:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_quadjumper, 200, 200));
				break;
			case 50:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_uwing, 200, 200));
				break;
			case 51:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_tiestriker, 200, 200));
				break;
			case 52:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_croccruiser, 200, 200));
				break;
			case 53:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_auzituckgunship, 200, 200));
				break;
			case 54:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_scurrgh6bomber, 200, 200));
				break;
			case 55:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_tieaggressor, 200, 200));
				break;
			case 56:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_gunsforhire, 200, 200));
				break;
			// Any id outside 1 to 56, including 0 or a negative id, gets the same image as id 1.
			default:
				bg.setImageBitmap(App.decodeSampledBitmapFromResource(App.getContext().getResources(),R.drawable.exp_core, 200, 200));
			break;
			}
			
			// Name and count are read by position from the list, the same entry as e.
			expansionName.setText(expansions.get(position).getName());
			// getInt defaults to 0, so an expansion never touched shows 0; for example, id 7 with
			// 2 stored under key "7" shows "2".
			editQuantity.setText(Integer.toString(collection.getInt(Integer.toString(expansions.get(position).getId()),0)));
			// Setting new listeners on each bind replaces those left on a recycled row, so the
			// buttons act on the current position.
			plus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The count is taken from the text field, not from preferences; an emptied
					// field counts as 0.
					int numero = Integer.parseInt("0" + editQuantity.getText().toString());
					// Worked example: the field shows "3", the parsed text is "03", giving 3, and
					// the value stored becomes 4. parseInt throws NumberFormatException if the
					// field holds anything other than digits.
					numero++;
					editQuantity.setText(Integer.toString(numero));
					// Writes under the same id-string key that the display reads, so the next bind
					// of this row shows the stored value.
					ed.putInt(Integer.toString(expansions.get(pos).getId()), numero);
					// commit writes synchronously before returning, so the count is on disk by the
					// time the click handler ends.
					ed.commit();
				}
			});
			
			minus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same parsing as the plus button: the text field, not the preferences, is the
					// source of the current count.
					int numero = Integer.parseInt("0" + editQuantity.getText().toString());
					// The count never goes below 0; at 0 a press changes nothing and writes
					// nothing.
					if (numero > 0) {
						numero--;
						editQuantity.setText(Integer.toString(numero));
						ed.putInt(Integer.toString(expansions.get(pos).getId()), numero);
						ed.commit();
					}
					
				}
			});
		}
		// The row is returned whether or not e was null.
		return v;
	}
}
