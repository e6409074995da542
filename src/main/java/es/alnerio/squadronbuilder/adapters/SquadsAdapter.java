/*
 * Feeds a ListView with saved squad lists, one card per list showing its title, date, points
 * against limit, pilot names, a win/draw/loss pie chart, faction logo and colours, plus action
 * buttons that pass the list or its row position to FragmentLists. Two collections are kept:
 * lists, the rows currently shown, and originalLists, a snapshot of every list taken at
 * construction. filterFaction and filter rebuild lists from originalLists, while removeList prunes
 * only the snapshot, so a removal reaches the visible rows when a filter next runs. Text search
 * goes from list titles down to pilot names and then upgrade names.
 */
package es.alnerio.squadronbuilder.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.fragments.FragmentLists;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;
import es.alnerio.squadronbuilder.utils.MyValueFormatter;

import java.util.ArrayList;
import java.util.Locale;

public class SquadsAdapter extends ArrayAdapter<List> {
    private final Context mContext;
    private FragmentLists fragmentLists;
    /**
     * The same ArrayList handed to the superclass constructor, so clearing and refilling it
     * changes the rows the adapter shows; the positions given to the buttons index into it.
     */
    private ArrayList<List> lists = new ArrayList<>();
    /**
     * Snapshot that the filters read from and never write to; only removeList shrinks it.
     */
    private ArrayList<List> originalLists = new ArrayList<>();

    /**
     * Caches a row's child views in the row's tag so a recycled view skips every findViewById
     * lookup.
     */
    static class ViewHolder {
        int position;
        LinearLayout list_content;
        CardView card_view;
        LinearLayout list_wrapper;
        LinearLayout list_info;
        HorizontalScrollView list_icons;
        TextView txtName;
        TextView txtDate;
        TextView txtPoints;
        TextView txtPilots;
        PieChart mChart;
        ImageView btnPreview;
        ImageView btnPreviewCards;
        ImageView btnLoad;
        ImageView btnExport;
        ImageView btnShare;
        ImageView btnPrint;
        ImageView btnQrcode;
        ImageView btnStats;
        ImageView btnDelete;
        ImageView imgFaction;
        Typeface tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/EurostileLTStd-Cn.otf");
    }

    /**
     * textViewResourceId only reaches the superclass, because getView inflates item_list itself.
     * originalLists copies the elements present at this moment, so lists added to items later are
     * missing from the snapshot.
     */
    public SquadsAdapter(Context context, int textViewResourceId, ArrayList<List> items, ListView lv, FragmentLists fragmentLists) {
        super(context, textViewResourceId, items);

        this.mContext = context;
        this.lists = items;
        originalLists.addAll(lists);
        this.fragmentLists = fragmentLists;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A view and its holder are built only when no recycled view is offered; otherwise the
        // holder stored in the tag is reused as is.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list, null);

            holder = new ViewHolder();
            holder.list_content = (LinearLayout) convertView.findViewById(R.id.list_content);
            holder.card_view = (CardView) convertView.findViewById(R.id.card_view);
            holder.list_wrapper = (LinearLayout) convertView.findViewById(R.id.list_wrapper);
            holder.list_info = (LinearLayout) convertView.findViewById(R.id.list_info);
            holder.list_icons = (HorizontalScrollView) convertView.findViewById(R.id.list_icons);
            holder.txtName = (TextView) convertView.findViewById(R.id.listName);
            holder.txtDate = (TextView) convertView.findViewById(R.id.listDate);
            holder.txtPoints = (TextView) convertView.findViewById(R.id.listPoints);
            holder.txtPilots = (TextView) convertView.findViewById(R.id.previewPilots);
            holder.mChart = (PieChart) convertView.findViewById(R.id.chart);
            holder.btnPreview = (ImageView) convertView.findViewById(R.id.imgPreview);
            holder.btnPreviewCards = (ImageView) convertView.findViewById(R.id.imgPreviewCards);
            holder.btnLoad = (ImageView) convertView.findViewById(R.id.imgLoad);
            holder.btnExport = (ImageView) convertView.findViewById(R.id.imgExport);
            holder.btnShare = (ImageView) convertView.findViewById(R.id.imgShare);
            holder.btnPrint = (ImageView) convertView.findViewById(R.id.imgPrint);
            holder.btnQrcode = (ImageView) convertView.findViewById(R.id.imgQrcode);
            holder.btnStats = (ImageView) convertView.findViewById(R.id.imgStats);
            holder.btnDelete = (ImageView) convertView.findViewById(R.id.imgDeleteList);
            holder.imgFaction = (ImageView) convertView.findViewById(R.id.imgFaction);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry hides the row's controls rather than failing.
        final List l = lists.get(position);
        // Every control is made visible again first, because a recycled view may come from a null
        // row whose controls were set to GONE.
        if (l != null) {
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtDate.setVisibility(View.VISIBLE);
            holder.txtPoints.setVisibility(View.VISIBLE);
            holder.mChart.setVisibility(View.VISIBLE);
            holder.btnPreview.setVisibility(View.VISIBLE);
            holder.btnPreviewCards.setVisibility(View.VISIBLE);
            holder.btnLoad.setVisibility(View.VISIBLE);
            holder.btnExport.setVisibility(View.VISIBLE);
            holder.btnShare.setVisibility(View.VISIBLE);
            holder.btnPrint.setVisibility(View.VISIBLE);
            holder.btnStats.setVisibility(View.VISIBLE);
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnQrcode.setVisibility(View.VISIBLE);
            holder.txtPilots.setVisibility(View.VISIBLE);
            holder.imgFaction.setVisibility(View.VISIBLE);

            holder.txtName.setText(l.getTitle());
            holder.txtDate.setText(App.getListDateFormatted(l.getDate()));
            // Shows points against the squad limit, e.g. 95 and 100 give "[95/100]".
            holder.txtPoints.setText("[" + String.valueOf(l.getPoints()) + "/" + String.valueOf(l.getLimit()) + "]");

            if (l.getPilots().size() == 0) {
                holder.txtPilots.setText("");
            }

            StringBuilder pilotos = new StringBuilder();
            pilotos.append("");

            // Joins pilot names with " / " and adds no separator after the last, e.g. A, B, C give
            // "A / B / C"; no pilots give an empty string.
            for (int i = 0; i < l.getPilots().size(); i++) {
                if (i == l.getPilots().size() - 1) {
                    pilotos.append(l.getPilots().get(i).getName());
                } else {
                    pilotos.append(l.getPilots().get(i).getName() + " / ");
                }

            }

            holder.txtPilots.setText(pilotos);

            // The chart is a bare pie that takes no touches and has no hole, legend, slice labels
            // or description, and its data is rebuilt from the list's record on every bind;
            // invalidate forces the redraw.
            holder.mChart.setPadding(0, 0, 0, 0);
            holder.mChart.setExtraOffsets(0, 0, 0, 0);
            holder.mChart.setHoleRadius(0f);
            holder.mChart.setTransparentCircleRadius(0f);
            holder.mChart.getLegend().setEnabled(false);
            holder.mChart.setTouchEnabled(false);
            holder.mChart.setDrawSliceText(false);
            holder.mChart.setDescription("");
            holder.mChart.setData(generatePieData(l.getWins(), l.getDraws(), l.getLosses()));
            holder.mChart.invalidate();

            // Preview, card preview, stats and delete pass the row position, which indexes the
            // currently filtered lists; load, export, share, print and QR capture the List object
            // itself.
            holder.btnPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.previewDialog(position);
                }
            });
            holder.btnPreviewCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.previewCards(position);
                }
            });
            holder.btnLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.loadList(l);
                }
            });
            holder.btnExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.exportDialog(l);
                }
            });
            // The share button opens the notes dialog for this list.
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.notesDialog(l);
                }
            });
            holder.btnPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.printList(l);
                }
            });
            holder.btnQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QR content is the JSON read back from the list's saved file when the
                    // button is clicked, not the object in memory.
                    fragmentLists.showQR(App.loadJSONFromFile(l.getFileName()));
                }
            });
            holder.btnStats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.statsDialog(position);
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentLists.deleteDialog(position);
                }
            });

            // Factions 1, 2 and 3 each set header, body and icon-strip colours and a logo. Any
            // other value only hides the logo with INVISIBLE, which keeps its space, and leaves
            // the backgrounds as the layout or the recycled view had them.
            switch (l.getFaction()) {
                case 1:
                    holder.txtDate.setBackgroundResource(R.color.listsEmpire);
                    holder.txtName.setBackgroundResource(R.color.listsEmpire);
                    holder.list_info.setBackgroundResource(R.color.listsEmpireSec);
                    holder.imgFaction.setImageResource(R.drawable.logo_empire);
                    holder.imgFaction.setVisibility(View.VISIBLE);
                    holder.txtPilots.setBackgroundResource(R.color.listsEmpireSec);
                    holder.list_icons.setBackgroundResource(R.color.listsEmpireSec);
                    break;
                case 2:
                    holder.txtDate.setBackgroundResource(R.color.PilotPrimary);
                    holder.txtName.setBackgroundResource(R.color.PilotPrimary);
                    holder.list_info.setBackgroundResource(R.color.IndianRed);
                    holder.imgFaction.setImageResource(R.drawable.logo_rebel);
                    holder.imgFaction.setVisibility(View.VISIBLE);
                    holder.txtPilots.setBackgroundResource(R.color.IndianRed);
                    holder.list_icons.setBackgroundResource(R.color.IndianRed);
                    break;
                case 3:
                    holder.txtDate.setBackgroundResource(R.color.listsScum);
                    holder.txtName.setBackgroundResource(R.color.listsScum);
                    holder.list_info.setBackgroundResource(R.color.listsScumSecondary);
                    holder.imgFaction.setImageResource(R.drawable.logo_scum);
                    holder.imgFaction.setVisibility(View.VISIBLE);
                    holder.txtPilots.setBackgroundResource(R.color.listsScumSecondary);
                    holder.list_icons.setBackgroundResource(R.color.listsScumSecondary);
                    break;
                default:
                    holder.imgFaction.setVisibility(View.INVISIBLE);
                    break;
            }

        } else {
            // Only the individual controls disappear; list_content, card_view, list_wrapper,
            // list_info and list_icons keep their visibility.
            holder.txtName.setVisibility(View.GONE);
            holder.txtDate.setVisibility(View.GONE);
            holder.txtPoints.setVisibility(View.GONE);
            holder.mChart.setVisibility(View.GONE);
            holder.btnPreview.setVisibility(View.GONE);
            holder.btnPreviewCards.setVisibility(View.GONE);
            holder.btnLoad.setVisibility(View.GONE);
            holder.btnExport.setVisibility(View.GONE);
            holder.btnShare.setVisibility(View.GONE);
            holder.btnPrint.setVisibility(View.GONE);
            holder.btnQrcode.setVisibility(View.GONE);
            holder.btnStats.setVisibility(View.GONE);
            holder.btnDelete.setVisibility(View.GONE);
            holder.imgFaction.setVisibility(View.GONE);
            holder.txtPilots.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Faction 0 restores every list; any other value keeps, in snapshot order, the lists whose
     * getFaction equals it. No change notification is sent from here.
     */
    public void filterFaction(int faction) {
        lists.clear();

        if (faction == 0) {
            lists.addAll(originalLists);
        } else {
            for (List l : originalLists) {
                if (l.getFaction() == faction) {
                    lists.add(l);
                }
            }
        }
    }

    /**
     * Query and candidates are lower-cased with the default locale so matching ignores case.
     * Queries shorter than three characters restore the full set: "xw" shows everything, while
     * "x-w" keeps lists whose title, any pilot name or any upgrade name contains it. name must not
     * be null, and a text filter replaces any faction filter since both start from originalLists.
     */
    public void filter(String name) {
        String charText = name.toLowerCase(Locale.getDefault());
        lists.clear();
        if (charText.length() < 3) {
            lists.addAll(originalLists);
        } else {
            for (List l : originalLists) {
                if (l.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || searchInList(charText, l)) {
                    lists.add(l);
                }
            }
        }
    }

    public boolean filterByShip(int ID) {
        return false;
    }

    public boolean filterByPilot(String pilot) {
        return false;
    }

    public boolean filterByUpgradeCard(String UpgradeCardID) {
        return false;
    }

    /**
     * Returns true at the first pilot whose name contains charText or who carries a matching
     * upgrade; charText must already be lower-cased, as filter supplies it.
     */
    public boolean searchInList(String charText, List l) {
        for (int i = 0; i < l.getPilots().size(); i++) {
            if (l.getPilots().get(i).getName().toLowerCase(Locale.getDefault()).contains(charText) || searchInPilot(charText, l.getPilots().get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks each upgrade name of one pilot; a pilot with no upgrades gives false.
     */
    public boolean searchInPilot(String charText, Pilot pilot) {
        for (int k = 0; k < pilot.getUpgrades().size(); k++) {
            if (pilot.getUpgrades().get(k).getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Font for the pie slice values, loaded once per adapter, so App's context must be available
     * when the adapter is created.
     */
    Typeface tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/kimberley bl.ttf");

    /**
     * Builds three slices in fixed order, W at x-index 0, D at 1 and L at 2, each sized by its
     * count; e.g. 3 wins, 0 draws and 1 loss give slices of three quarters and one quarter, with
     * the draw slice empty.
     */
    protected PieData generatePieData(int wins, int draws, int losses) {

        ArrayList<Entry> entries1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("W");
        xVals.add("D");
        xVals.add("L");

        entries1.add(new Entry(wins, 0));
        entries1.add(new Entry(draws, 1));
        entries1.add(new Entry(losses, 2));

        PieDataSet ds1 = new PieDataSet(entries1, "");
        ds1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        ds1.setSliceSpace(0f);
        ds1.setValueTextColor(Color.BLACK);
        ds1.setValueTextSize(12f);

        PieData d = new PieData(xVals, ds1);
        d.setValueTypeface(tf);
        d.setValueFormatter(new MyValueFormatter());
        return d;

    }

    /**
     * Drops the first snapshot entry whose file name equals filename and stops at once, so later
     * duplicates stay and a name with no match changes nothing; lists is left as it is.
     */
    public void removeList(String filename) {
        boolean deleted = false;

        for (int i = 0; i < originalLists.size() && !deleted; i++) {
            if (originalLists.get(i).getFileName().equals(filename)) {
                originalLists.remove(i);
                deleted = true;
            }
        }
    }
}
