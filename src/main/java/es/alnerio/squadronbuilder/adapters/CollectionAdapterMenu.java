/*
 * Feeds a menu list where each row shows the string at its position, plus a fixed icon for
 * positions 0 through 6; rows from position 7 on show text only.
 */
package es.alnerio.squadronbuilder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.fragments.FragmentCollection;

import java.util.ArrayList;

public class CollectionAdapterMenu extends ArrayAdapter<String> {

	public final static String PREFS_NAME = "collection";
	/**
	 * This is the same list object passed to the superclass, and getView reads it by position.
	 */
	private ArrayList<String> menuItem = new ArrayList<String>();
	private Context mContext;
	
	public CollectionAdapterMenu(Context context, int textViewResourceId, ArrayList<String> items, FragmentCollection fragmentCollection) {
	       super(context, textViewResourceId, items);
	       this.mContext = context;
	       this.menuItem = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   
	    // A recycled row is reused as it is, so only its text and icon are reset below.
	    View v = convertView;
	   
	    if (v == null) {
	       LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       // The row is inflated with no parent, so the layout file's root layout parameters are
	       // not applied.
	       v = vi.inflate(R.layout.item_collection_menu, null);
	    }
	   
	    final ImageView imgButton = (ImageView) v.findViewById(R.id.imgButton);
	    TextView tvName = (TextView) v.findViewById(R.id.txtButtonName);
	   
	    
	    tvName.setText(menuItem.get(position));

	        // The icon depends only on the position, not on the text, so reordering or inserting
	        // menu strings changes which entry gets which icon.
	        switch (position) {
	        case 0:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.exp_core);
	            break;
	        case 1:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.ship_xwing);
	            break;
	        case 2:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.logo_rebel);
	            break;
	        case 3:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.logo_empire);
	            break;
	        case 4:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.logo_scum);
	            break;
	        case 5:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.up_ept);
	            break;
	        case 6:
	            imgButton.setVisibility(View.VISIBLE);
	            imgButton.setImageResource(R.drawable.ic_reset);
	            break;
	        // A recycled row may come from positions 0 to 6 with a visible icon, so it is hidden
	        // here. For the same reason each case above sets VISIBLE, since the row may have been
	        // hidden before.
	        default:
	            imgButton.setVisibility(View.GONE);
	            break;
	    }

	    return v;
	};
}
