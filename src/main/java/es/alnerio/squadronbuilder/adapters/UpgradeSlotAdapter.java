/*
 * Shows the upgrade cards a slot can take, one row per card with its cost, its name and a line on
 * how many copies remain, and opens a dialog with the card image when the picture is tapped. Three
 * integer lists arrive alongside the cards and getView reads efectivos and collection by the same
 * position as the card. The collection-only setting in shared preferences decides whether
 * exhausted cards explain why they are unavailable. The language setting picks the asset folder
 * for the card image, with English and then a generic per-type image as fallbacks.
 */
package es.alnerio.squadronbuilder.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.IOException;
import java.util.ArrayList;

class UpgradeSlotAdapter extends ArrayAdapter<UpgradeCard> {
    private final Context mContext;
    private final ArrayList<UpgradeCard> upgrades;
    /**
     * Indexed like upgrades: efectivos.get(i) and collection.get(i) describe upgrades.get(i), so
     * both must be at least as long as the card list.
     */
    private final ArrayList<Integer> efectivos;
    private final ArrayList<Integer> collection;
    private final ArrayList<Integer> usados;
    private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");

    public UpgradeSlotAdapter(Context context, int textViewResourceId, ArrayList<UpgradeCard> items, ArrayList<Integer> efectivos, ArrayList<Integer> usados,
                              ArrayList<Integer> collection) {
        super(context, textViewResourceId, items);
        this.mContext = context;
        this.upgrades = items;
        this.efectivos = efectivos;
        this.usados = usados;
        this.collection = collection;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No holder is used: the four child views are looked up on each bind, and every property
        // changed below is set again on every path, so a recycled row keeps nothing from its
        // previous card.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_upgrade_slot, null);
        }

        UpgradeCard m = upgrades.get(position);
        final String canonical = m.getCanonical();
        final int type = m.getType();

        TextView txtUpgradeCardCost = (TextView) convertView.findViewById(R.id.upgradeCardCost);
        ImageView txtUpgradeCardImg = (ImageView) convertView.findViewById(R.id.upgradeCardImage);
        TextView txtUpgradeCardName = (TextView) convertView.findViewById(R.id.upgradeCardName);
        TextView txtUpgradeCardInfo = (TextView) convertView.findViewById(R.id.upgradeCardInfo);

        txtUpgradeCardCost.setText(Integer.toString(m.getPoints()));
        txtUpgradeCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showUpgradeCard(canonical, type);
            }
        });
        txtUpgradeCardName.setText(m.getName());
        txtUpgradeCardName.setTypeface(fontAbility);
        txtUpgradeCardName.setTextColor(Color.DKGRAY);

        // Defaults to "0" when unset, so only a stored "1" turns on the collection messages.
        String effectives = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).getString("collectioncardsonly", "0");

        // Zero or fewer copies left turns the name red. With the setting on, a card absent from
        // the collection says so, and an owned but used-up card shows its counts, e.g. 0 left of 2
        // gives the shipsHave text, "0/2", then the not-available text. With the setting off the
        // info line is hidden.
        if (efectivos.get(position) <= 0) {
            txtUpgradeCardName.setTextColor(Color.RED);
            if (effectives.equals("1")) {
                // Cargamos efectivos de la colección
                if (collection.get(position) <= 0) {
                    txtUpgradeCardInfo.setText(App.getContext().getResources().getString(R.string.cardNotInCollection));
                    txtUpgradeCardInfo.setVisibility(View.VISIBLE);
                } else {

                    txtUpgradeCardInfo.setText(App.getContext().getResources().getString(R.string.shipsHave) + efectivos.get(position) + "/" + collection.get(position) + " " + App.getContext().getResources().getString(R.string.cardNotAvailable));
                    txtUpgradeCardInfo.setVisibility(View.VISIBLE);
                }
            } else {
                txtUpgradeCardInfo.setText("");
                txtUpgradeCardInfo.setVisibility(View.GONE);
            }
        } else {
            // With copies left the counts always show, whatever the setting, e.g. the shipsHave
            // text followed by "1/2".
            txtUpgradeCardInfo.setText(App.getContext().getResources().getString(R.string.shipsHave) + efectivos.get(position) + "/" + collection.get(position));
            txtUpgradeCardInfo.setVisibility(View.VISIBLE);
        }

        // For these three card IDs the spoiler text and a blue name replace whatever the
        // availability check set.
        switch (m.getID()) {
            case 321:
                txtUpgradeCardInfo.setText(App.getContext().getResources().getString(R.string.cardSpoiler));
                txtUpgradeCardInfo.setVisibility(View.VISIBLE);
                txtUpgradeCardName.setTextColor(Color.parseColor("#0000FF"));
                break;
            case 322:
                txtUpgradeCardInfo.setText(App.getContext().getResources().getString(R.string.cardSpoiler));
                txtUpgradeCardInfo.setVisibility(View.VISIBLE);
                txtUpgradeCardName.setTextColor(Color.parseColor("#0000FF"));
                break;
            case 332:
                txtUpgradeCardInfo.setText(App.getContext().getResources().getString(R.string.cardSpoiler));
                txtUpgradeCardInfo.setVisibility(View.VISIBLE);
                txtUpgradeCardName.setTextColor(Color.parseColor("#0000FF"));
                break;
        }

        // Applied after the switch so every row, spoiler or not, gets the same info styling and a
        // white background.
        txtUpgradeCardInfo.setTextColor(Color.GRAY);
        txtUpgradeCardInfo.setTypeface(fontAbility);
        convertView.setBackgroundColor(Color.WHITE);

        return convertView;
    }

    /**
     * Shows the card image in an untitled dialog whose window is transparent, so only the layout's
     * own content is visible; the close button dismisses it.
     */
    public void showUpgradeCard(final String canonical, int type) {
        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgUpgradeCard = (ImageView) dialog.findViewById(R.id.imgManeuverCard);
        Button closeButton = (Button) dialog.findViewById(R.id.dialogCloseButton);

        // Maps the language setting's prefix to an asset folder: Italian and Spanish/Catalan have
        // their own, and every other value, including the unset default "0", uses English.
        String idioma = App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).getString("language", "0");
        String language = "cards-en";

        if (idioma.startsWith("en")) language = "cards-en";
        if (idioma.startsWith("de")) language = "cards-en";
        if (idioma.startsWith("fr")) language = "cards-en";
        if (idioma.startsWith("pt")) language = "cards-en";
        if (idioma.startsWith("it")) language = "cards-it";
        if (idioma.startsWith("ca")) language = "cards-es";
        if (idioma.startsWith("es")) language = "cards-es";

        // The image path is folder/type/canonical.jpg, e.g. Spanish, type 3 and canonical "x" give
        // cards-es/3/x.jpg.
        final String cardtype = "/" + Integer.toString(type) + "/";
        String card = canonical;
        card += ".jpg";

        // Tries the localized image, then the English one, then the English generic image named
        // after the type (cards-en/3/3.jpg); if all three fail the stack trace is printed and the
        // dialog still opens without a picture.
        try {
            imgUpgradeCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
        } catch (IOException ex) {
            try {
                language = "cards-en";
                imgUpgradeCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
            } catch (IOException ex2) {
                card = Integer.toString(type);
                card += ".jpg";
                try {
                    imgUpgradeCard.setImageBitmap(App.getBitmapFromAsset(language + cardtype + card));
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
