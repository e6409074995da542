/*
 * Builds a rules screen of tappable rows, grouped into official documents, reference cards,
 * expansion rules, apps and other material, each group filled from string-array resources. Rows in
 * the document, expansion and app groups open a URL taken from a parallel array at the same index
 * through an ACTION_VIEW intent. Reference rows pass their index to showReferenceCard, which shows
 * one card image from assets in a dialog. Rows in the other group pass their index to
 * showDamageCore, whose PicAdapter loads a set of damage or obstacle images into a Gallery shown
 * in a dialog. Both dialogs choose an asset folder from the "language" preference.
 */
package es.alnerio.squadronbuilder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fragment keeping the row labels and URLs as string arrays read once per instance, plus the last
 * gallery and adapter that showDamageCore created.
 */
public class FragmentRules extends Fragment{
	
	/**
	 * Replaced by a new adapter on every showDamageCore call.
	 */
	private PicAdapter imgAdapt;
	private Gallery picGallery;
	
	/**
	 * These initialisers run when the instance is constructed, including when the no-argument
	 * constructor is used, so App.getContext() must already return a live context by then.
	 */
	private String[] arrayDocuments = App.getContext().getResources().getStringArray(R.array.arrayDocuments); 
	/**
	 * Indexed by the position of a row in arrayDocuments, so it needs at least as many entries as
	 * that array or the click handler throws ArrayIndexOutOfBoundsException.
	 */
	private String[] arrayURL = App.getContext().getResources().getStringArray(R.array.arrayURL);
	/**
	 * Parallel to arrayApps by index.
	 */
	private String[] arrayURLApps = App.getContext().getResources().getStringArray(R.array.arrayURLApps);
	/**
	 * Parallel to arrayExpansionRef by index.
	 */
	private String[] arrayURLExpansions = App.getContext().getResources().getStringArray(R.array.arrayURLExpansions);
	
	/**
	 * The position of each entry is the id passed to showReferenceCard, so the order must match
	 * the case numbers of its switch (0 to 34).
	 */
	private String[] arrayReference = App.getContext().getResources().getStringArray(R.array.arrayReference);
	/**
	 * The position of each entry selects a case of the PicAdapter switch (0 to 10).
	 */
	private String[] arrayOther = App.getContext().getResources().getStringArray(R.array.arrayOther);
	private String[] arrayApps = App.getContext().getResources().getStringArray(R.array.arrayApps);
	private String[] arrayExpansionRef = App.getContext().getResources().getStringArray(R.array.arrayExpansionRef);

	private ImageView picView;
	private final int PICKER = 1;
	private int currentPic = 0;
	
	public FragmentRules(){};
	
	/**
	 * Builds the fragment with an empty arguments bundle.
	 */
	public static FragmentRules newInstance(int faction) {
	    FragmentRules myFragment = new FragmentRules();

	    Bundle args = new Bundle();
	    myFragment.setArguments(args);

	    return myFragment;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each group below inflates one item_document row per array entry into its container; the
        // image is a PDF icon for official documents and an arrow elsewhere.
        View view = inflater.inflate(R.layout.fragment_rules, container, false);
        
        LinearLayout linearOfficial = (LinearLayout)view.findViewById(R.id.officialDocuments);
        LinearLayout linearReference = (LinearLayout)view.findViewById(R.id.linearReference);
        
        for (int i = 0; i < arrayDocuments.length; i++) {
		    // Inflated with a null root, so the row's root layout parameters from XML are not
		    // applied; the row is attached by addView afterwards.
		    View vi = inflater.inflate(R.layout.item_document, null);
		    TextView docName = (TextView)vi.findViewById(R.id.txtDocument);
		    ImageView docImage = (ImageView)vi.findViewById(R.id.imgWorld);

			docName.setText(arrayDocuments[i]);
			docImage.setImageResource(R.drawable.ic_pdf);
			docImage.setVisibility(ImageView.VISIBLE);
			// The row's view id stores its array index so the shared listener can read it back;
			// ids restart at 0 in each group, which is harmless because each listener reads only
			// its own array.
			vi.setId(i);
			vi.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {
		        	// For example the third document row has id 2 and opens arrayURL[2].
		        	String url = arrayURL[v.getId()];
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
		        }
		      });
			linearOfficial.addView(vi);
		}
        
        for (int i = 0; i < arrayReference.length; i++) {
		    View vi = inflater.inflate(R.layout.item_document, null);
		    TextView docName = (TextView)vi.findViewById(R.id.txtDocument);
		    ImageView docImage = (ImageView)vi.findViewById(R.id.imgWorld);

			docName.setText(arrayReference[i]);
			docImage.setImageResource(R.drawable.ic_arrow);
			docImage.setVisibility(ImageView.VISIBLE);
			vi.setId(i);
			vi.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {
		        	// The index is handed on as the card number, for example row 9 shows the boost
		        	// card.
		        	showReferenceCard(v.getId());
		        }
		      });
			linearReference.addView(vi);
		}
        
        TextView tvExpansionRules = (TextView)view.findViewById(R.id.sepReferenceExpansion);
        LinearLayout linearExpansionRules = (LinearLayout)view.findViewById(R.id.linearExpansionRules);
        
        // The expansion heading and container are shown only when the array has entries; with
        // none, both are set to GONE so no empty section appears.
        if (arrayExpansionRef.length!=0){
        	tvExpansionRules.setVisibility(TextView.VISIBLE);
        	linearExpansionRules.setVisibility(LinearLayout.VISIBLE);
        	for (int i = 0; i < arrayExpansionRef.length; i++) {
    		    View vi = inflater.inflate(R.layout.item_document, null);
    		    TextView docName = (TextView)vi.findViewById(R.id.txtDocument);
    		    ImageView docImage = (ImageView)vi.findViewById(R.id.imgWorld);

    			docName.setText(arrayExpansionRef[i]);
    			docImage.setImageResource(R.drawable.ic_arrow);
    			docImage.setVisibility(ImageView.VISIBLE);
    			vi.setId(i);
    			vi.setOnClickListener(new OnClickListener() {
    		        public void onClick(View v) {
    		        	String url = arrayURLExpansions[v.getId()];
    					Intent i = new Intent(Intent.ACTION_VIEW);
    					i.setData(Uri.parse(url));
    					startActivity(i);
    		        }
    		      });
    			linearExpansionRules.addView(vi);
    		}
        }else{
        	tvExpansionRules.setVisibility(TextView.GONE);
        	linearExpansionRules.setVisibility(LinearLayout.GONE);
        }
        
        LinearLayout linearApps = (LinearLayout)view.findViewById(R.id.linearApps);
        for (int i = 0; i < arrayApps.length; i++) {
		    View vi = inflater.inflate(R.layout.item_document, null);
		    TextView docName = (TextView)vi.findViewById(R.id.txtDocument);
		    ImageView docImage = (ImageView)vi.findViewById(R.id.imgWorld);

			docName.setText(arrayApps[i]);
			docImage.setImageResource(R.drawable.ic_arrow);
			docImage.setVisibility(ImageView.VISIBLE);
			vi.setId(i);
			vi.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {
		        	String url = arrayURLApps[v.getId()];
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
		        }
		      });
			linearApps.addView(vi);
		}
        
        LinearLayout linearOther = (LinearLayout)view.findViewById(R.id.linearOther);
        for (int i = 0; i < arrayOther.length; i++) {
		    View vi = inflater.inflate(R.layout.item_document, null);
		    TextView docName = (TextView)vi.findViewById(R.id.txtDocument);
		    ImageView docImage = (ImageView)vi.findViewById(R.id.imgWorld);

			docName.setText(arrayOther[i]);
			docImage.setImageResource(R.drawable.ic_arrow);
			docImage.setVisibility(ImageView.VISIBLE);
			vi.setId(i);
			vi.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {
		        	// The index selects which image set PicAdapter loads, for example row 6 shows
		        	// six asteroid images.
		        	showDamageCore(v.getId());
		        }
		      });
			linearOther.addView(vi);
		}
		
        return view;
    }

	/**
	 * Shows one reference card image in a dialog without a title; the image path is language
	 * folder + "/reference/" + file name.
	 */
	public void showReferenceCard(int id){
		final Dialog dialog = new Dialog(getActivity());
		// A window feature has to be requested before setContentView, so this order must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_dial);
		// A transparent window background leaves only the layout's own content visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView imgManeuverCard = (ImageView)dialog.findViewById(R.id.imgManeuverCard);
		Button closeButton = (Button)dialog.findViewById(R.id.dialogCloseButton);
		String card = "";
		
		// The key "language" defaults to "0", which matches no prefix below, so the folder stays
		// "cards-en".
		SharedPreferences appPreferences = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
		String idioma = appPreferences.getString("language", "0");
		String language = "cards-en";
				
		// Each prefix test is independent and the last match wins; codes starting with "ca" or
		// "es" select "cards-es" and every other value selects "cards-en".
		if (idioma.startsWith("en")){
			language = "cards-en";
		}
		if (idioma.startsWith("de")){
			language = "cards-en";
		}
		if (idioma.startsWith("fr")){
			language = "cards-en";
		}
		if (idioma.startsWith("pt")){
			language = "cards-en";
		}
		if (idioma.startsWith("it")){
			language = "cards-en";
		}
		if (idioma.startsWith("ca")){
			language = "cards-es";
		}
		if (idioma.startsWith("es")){
			language = "cards-es";
		}
		
		String cardtype = "/reference/";
		try{
			// Some cases use the specific image only for "cards-es" and the generic reference.jpg
			// otherwise, for example id 6 gives "cards-es/reference/reference_bombs6.jpg" in
			// Spanish and "cards-en/reference/reference.jpg" in English.
			switch(id){
			case 0: card = "reference_using_bombs.jpg";
				break;
			case 1: card = "reference_bombs1.jpg";
				break;
			case 2: card = "reference_bombs2.jpg";
				break;
			case 3: card = "reference_bombs3.jpg";
				break;
			case 4: card = "reference_bombs4.jpg";
				break;
			case 5: card = "reference_bombs5.jpg";
				break;
			case 6: if(language.equals("cards-es"))card = "reference_bombs6.jpg";else card = "reference.jpg";
				break;
			case 7: if(language.equals("cards-es"))card = "reference_bombs7.jpg";else card = "reference.jpg";
				break;
			case 8: card = "reference_bombs8.jpg";
				break;
			case 9: card = "reference_boost.jpg";
				break;
			case 10: card = "reference_cloak.jpg";
				break;
			case 11: card = "reference_decloak.jpg";
				break;
			case 12: card = "reference_iontoken.jpg";
				break;
			case 13: card = "reference_segnor.jpg";
				break;
			case 14: card = "reference_slam.jpg";
				break;
			case 15: card = "reference_reinforce.jpg";
				break;
			case 16: if(language.equals("cards-es"))card = "reference_upgrades.jpg";else card = "reference.jpg";
				break;
			case 17: if(language.equals("cards-es"))card = "reference_upgrades2.jpg";else card = "reference.jpg";
				break;
			case 18: card = "reference_titles.jpg";
				break;
			case 19: card = "reference_cluster_mines.jpg";
				break;
			case 20: card = "reference_mainturret.jpg";
				break;
			case 21: card = "reference_tractorbeam.jpg";
				break;
			case 22: card = "reference_dualcards.jpg";
				break;
			case 23: card = "reference_auxiliary_firing_arc.jpg";
				break;
			case 24: card = "reference_using_cargo.jpg";
				break;
			case 25: card = "reference_debris_cloud_tokens.jpg";
				break;
			case 26: card = "reference_condition_cards.jpg";
				break;
			case 27: card = "reference_illshowyouthedarkside.jpg";
				break;
			case 28: card = "reference_fanaticaldevotion.jpg";
				break;
			case 29: card = "reference_suppressivefire.jpg";
				break;
			case 30: card = "reference_adebttopay.jpg";
				break;
			case 31: card = "reference_shadowed.jpg";
				break;
			case 32: card = "reference_mimicked.jpg";
				break;
			case 33: card = "reference_tallonroll.jpg";
				break;
			case 34: if(language.equals("cards-es"))card = "reference_back.jpg";else card = "reference.jpg";
				break;

			// An id outside 0 to 34 shows a toast, but card stays empty and the load below still
			// runs with that path.
			default:
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();
			}
			// Any IOException from this load drops into a chain of fallbacks.
			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language+cardtype+card));
		}catch(IOException ioe){
			// First fallback keeps the file name and retries it under "cards-en".
			try{
				language = "cards-en";
				imgManeuverCard.setImageBitmap(App.getBitmapFromAsset(language+cardtype+card));
	    	}catch(IOException ioe2){
	    		try {
	    			// Last fallback shows the generic image from the "reference" folder and tells
	    			// the user with a toast; if that also fails the stack trace is printed and the
	    			// dialog opens with no image.
	    			imgManeuverCard.setImageBitmap(App.getBitmapFromAsset("reference/reference.jpg"));
	    			Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();
				}catch(IOException ioe3){ioe3.printStackTrace();}
	    	}		
		}
		
		// The listener captures the final dialog so the button can dismiss it.
		closeButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	dialog.dismiss();
	        }
	      });
		dialog.show();
	}
	
	/**
	 * Shows a dialog holding a Gallery whose images come from a new PicAdapter for the chosen set.
	 */
	public void showDamageCore(int damage){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_gallery);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Stored in fields, so each call replaces the gallery and adapter kept from the previous
		// dialog.
		picGallery = (Gallery)dialog.findViewById(R.id.gallery);
		Button closeButton = (Button)dialog.findViewById(R.id.dialogCloseButton);
		
		imgAdapt = new PicAdapter(getActivity(),damage);
		
		picGallery.setAdapter(imgAdapt);
	
		closeButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	dialog.dismiss();
	        }
	      });
		dialog.show();
	}
	
	/**
	 * Adapter that decodes every image of one set up front in its constructor and keeps the
	 * bitmaps in a list; the Gallery then only reads from that list.
	 */
	public class PicAdapter extends BaseAdapter{
		private Context galleryContext;
		private ArrayList<Bitmap> imageBitmaps;
		int defaultItemBackground;
		Bitmap placeholder;
		
		/**
		 * The damage argument selects the image set; the language folder is chosen as in
		 * showReferenceCard except that "it" maps to "cards-it" here.
		 */
		public PicAdapter(Context c, int damage){
			galleryContext = c;
			imageBitmaps = new ArrayList<Bitmap>();
			placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			
			SharedPreferences appPreferences = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE);
			String idioma = appPreferences.getString("language", "0");
			String language = "cards-en";
					
			if (idioma.startsWith("en")){
				language = "cards-en";
			}
			if (idioma.startsWith("de")){
				language = "cards-en";
			}
			if (idioma.startsWith("fr")){
				language = "cards-en";
			}
			if (idioma.startsWith("it")){
				language = "cards-it";
			}
			if (idioma.startsWith("pt")){
				language = "cards-en";
			}
			if (idioma.startsWith("ca")){
				language = "cards-es";
			}
			if (idioma.startsWith("es")){
				language = "cards-es";
			}
			
			imageBitmaps.clear();
			
			String cardtype = "/damage/";
			
			// Asset paths are language + "/damage/" + file name; drawables in cases 6 to 10 come
			// from resources and do not depend on language.
			try{
				switch(damage){
				// Loop bounds are exclusive, so this adds damage_core_1 to damage_core_14,
				// fourteen images.
				case 0: for(int i=1;i<15;i++){
							String card = "damage_core_"+i+".jpg";
							imageBitmaps.add(App.getBitmapFromAsset(language+cardtype+card));
							}
					break;
				case 1: 
					for(int i=1;i<15;i++){
						String card = "";
						// Outside "cards-es", positions 4, 6, 8, 9, 11 and 12 load
						// reversecoretfa.jpg instead of their own card, so the set still has
						// fourteen entries.
						if (!language.equals("cards-es"))
						switch (i){
							case 4: card = "reversecoretfa.jpg";
								break;
							case 6: card = "reversecoretfa.jpg";
								break;
							case 8: card = "reversecoretfa.jpg";
								break;
							case 9: card = "reversecoretfa.jpg";
								break;
							case 11: card = "reversecoretfa.jpg";
								break;
							case 12: card = "reversecoretfa.jpg";
								break;
							default:card = "damage_coretfa_"+i+".jpg";
								break;
							}
						else  card = "damage_coretfa_"+i+".jpg";
						
						imageBitmaps.add(App.getBitmapFromAsset(language+cardtype+card));
						}
					break;
				// Adds ten images, numbered 1 to 10.
				case 2: for(int i=1;i<11;i++){
					String card = "damage_gr75_"+i+".jpg";
					imageBitmaps.add(App.getBitmapFromAsset(language+cardtype+card));
					}
					break;
				// Cases 3, 4 and 5 load images only for "cards-es"; any other language shows a
				// toast and leaves the list empty, so the gallery has no items.
				case 3: if(language.equals("cards-es")){
						for(int i=1;i<15;i++){
							String card = "damage_tantive_"+i+".jpg";
							imageBitmaps.add(App.getBitmapFromAsset(language+cardtype+card));
							}
					}else Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();
					break;
				case 4: if (language.equals("cards-es")){
						// Adds twelve images, numbered 1 to 12.
						for(int i=1;i<13;i++){
							String card = "damage_gozanti_"+i+".jpg";
							imageBitmaps.add(App.getBitmapFromAsset(language+cardtype+card));
						}
					}else Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();
					break;
				case 5: if(language.equals("cards-es")){
						// Adds sixteen images, numbered 1 to 16.
						for(int i=1;i<17;i++){
							String card = "damage_raider_"+i+".jpg";
							imageBitmaps.add(App.getBitmapFromAsset(language+cardtype+card));
							}
					}else Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();
					break;
				// Cases 6 and 7 add six obstacle drawables each, cases 8 to 10 add three each.
				case 6:
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid_1b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid_2b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid_3b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid_4b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid_5b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid_6b));
					break;
				case 7:
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid2_1b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid2_2b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid2_3b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid2_4b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid2_5b));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_asteroid2_6b));
					break;
				case 8:
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_2));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_3));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_6));
					break;
				case 9:
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_1));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_4));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_5));
					break;
				case 10:
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_7));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_8));
					imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.obstacle_debris_9));
					break;
				default:
						Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();;
				}
			}catch(IOException ioe){
				Toast.makeText(App.getContext(), App.getContext().getString(R.string.noreference), Toast.LENGTH_SHORT).show();
			}
		
			TypedArray styleAttrs = galleryContext.obtainStyledAttributes(R.styleable.PicGallery);
			styleAttrs.recycle();
		}

		/**
		 * The Gallery sizes itself from this count, so an empty list shows no images.
		 */
		public int getCount() {
			return imageBitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item; the bitmap is read directly in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built for every position and convertView is not reused.
			ImageView imageView = new ImageView(galleryContext);
		    
			imageView.setImageBitmap(imageBitmaps.get(position));
			// Each image gets a fixed 524 by 810 pixel box, and FIT_CENTER scales the bitmap
			// inside it while keeping its aspect ratio.
			imageView.setLayoutParams(new Gallery.LayoutParams(524, 810));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imageView;
		}
	
    }
}
