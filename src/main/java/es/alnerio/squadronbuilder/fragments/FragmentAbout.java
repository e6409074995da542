/*
 * Builds the static about screen. onCreateView inflates the layout, then gives each heading the
 * title typeface and each body block the ability typeface, each at its own scaled-pixel size, and
 * fills the body blocks from string resources or inline HTML. Both typefaces load when the
 * fragment object is constructed, so App.getContext() must already be usable at that point.
 * onCreate marks the fragment retained and calls App.setLanguage. The framework always runs
 * onCreate before onCreateView, so whatever that call sets is in place before any string resource
 * is read.
 */
package es.alnerio.squadronbuilder.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;

public class FragmentAbout extends Fragment {

    /**
     * This is a field initializer, so each new instance reads the font asset again. A retained
     * instance keeps these fields across configuration changes instead of reloading them.
     */
    private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(),
            "fonts/kimberley bl.ttf");
    private Typeface fontAbility = Typeface.createFromAsset(App.getContext().getAssets(),
            "fonts/EurostileLTStd-Cn.otf");
    public static String FRAGMENT_ABOUT_TAG = "about";


    /**
     * Takes no arguments and sets no Bundle, because all content comes from resources and the
     * constants below.
     */
    public static FragmentAbout newInstance() {
        FragmentAbout myFragment = new FragmentAbout();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container,
                false);

        TextView title = (TextView) view.findViewById(R.id.aboutTitle);
        TextView love = (TextView) view.findViewById(R.id.aboutLove);
        TextView info_title = (TextView) view.findViewById(R.id.aboutInfo);
        TextView info_content = (TextView) view.findViewById(R.id.aboutInfoContent);
        TextView thanks_title = (TextView) view.findViewById(R.id.aboutThanks);
        TextView thanks_content = (TextView) view.findViewById(R.id.aboutThanksContent);
        TextView disclaimer_title = (TextView) view.findViewById(R.id.aboutDisclaimer);
        TextView disclaimer_content = (TextView) view.findViewById(R.id.aboutDisclaimerContent);
        TextView copy_title = (TextView) view.findViewById(R.id.aboutCopy);
        TextView copy_content = (TextView) view.findViewById(R.id.aboutCopyContent);


        // The main heading is 20sp, a step above the 18sp section headings. Body blocks use 16sp
        // and the tagline uses 14sp.
        title.setTypeface(fontTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

        love.setTypeface(fontAbility);
        love.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // Unlike the other body blocks, this line goes through App.formatAbility rather than
        // Html.fromHtml, so its resource is not parsed as HTML here.
        love.setText(App.formatAbility(App.getContext().getString(R.string.about_love)));

        info_title.setTypeface(fontTitle);
        info_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        info_content.setTypeface(fontAbility);
        info_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // Html.fromHtml turns the tags stored in the string resource into styled spans, so bold
        // text and paragraph breaks survive in the TextView.
        Spanned info = Html.fromHtml(App.getContext().getString(R.string.about_info_content));
        info_content.setText(info);

        thanks_title.setTypeface(fontTitle);
        thanks_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        thanks_content.setTypeface(fontAbility);
        thanks_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // The acknowledgements are hard-coded HTML rather than a resource, so this text stays the
        // same whatever the language setting. Each p block becomes a paragraph and each b block is
        // shown in bold.
        Spanned thanks_text = Html.fromHtml("<p><b>Ludus in Tabula</b>, our playground :) (Badajoz, Spain)</p>" +
                "<p><b>fansite.example</b></p>" +
                "<p><b>Escuadrón Pícaro forum</b></p>" +
                "<p>Thanks to <b>Pedro Navarro</b> who brought all <b>scanned cards</b> from his own collection (in spanish)" +
                " to this app. To all his friends who never stop doing suggestions to improve this App. Huge contribution, thanks.</p>" +
                "<p>Thanks to <b>Jordi Puig</b> who translated this APP into <b>Català</b>. For his dedication and interest.</p>" +
                "<p>Thanks to <b>Markus Weber</b> who translated this APP into <b>German</b>. For his dedication and interest.</p>" +
                "<p>Thanks to <b>Pierre Laurent</b> who translated this APP into <b>French</b>. For his dedication and interest.</p>" +
                "<p>Thanks to <b>Rui Costa</b> who translated this APP into <b>Portuguese</b>. For his dedication and interest.</p>" +
                "<p>Thanks to <b>Marco Bianchi</b> who translated this APP into <b>Italian</b> and" +
                " who brought all <b>scanned cards</b> from his own collection (in italian) to this app. For his dedication and interest.</p>" +
                "<p>Thanks to all <b>DONATORS</b>, for your huge effort to support this APP.</p>" +
                "<p>Thanks to <b>YOU</b> for use this APP!</p>");
        thanks_content.setText(thanks_text);

        disclaimer_title.setTypeface(fontTitle);
        disclaimer_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        disclaimer_content.setTypeface(fontAbility);
        disclaimer_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        Spanned disclaimer = Html.fromHtml(App.getContext().getResources().getString(R.string.about_disclaimer_content));
        disclaimer_content.setText(disclaimer);

        copy_title.setTypeface(fontTitle);
        copy_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        // Only styling is applied here. No text is set, so this view shows whatever text the
        // layout itself defines.
        copy_content.setTypeface(fontAbility);
        copy_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        // The retain flag is already set in onCreate, so setting it again here changes nothing.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setRetainInstance(true);

        App.setLanguage();
    }

}
