/*
 * Builds the home screen and turns taps on its faction images and menu rows into calls on a
 * ButtonsFragment host. Each handler only forwards to the listener stored by setButtonsListener,
 * so the fragment keeps no other state and leaves what each action does to the host. The listener
 * must be set before the user can tap anything.
 */
package es.alnerio.squadronbuilder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.alnerio.squadronbuilder.R;

public class FragmentMain extends Fragment {

	/**
	 * Receives every click from the views built in onCreateView. It stays null until
	 * setButtonsListener runs, and the click handlers use it without a check.
	 */
	private ButtonsFragment switchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		final ImageView factionEmpire = (ImageView) view.findViewById(R.id.imgEmpire);
		final ImageView factionRebels = (ImageView) view.findViewById(R.id.imgRebels);
		final ImageView factionScum = (ImageView) view.findViewById(R.id.imgScum);
		final ImageView factionResistance = (ImageView) view.findViewById(R.id.imgResistance);
		final ImageView factionOrder = (ImageView) view.findViewById(R.id.imgFirstOrder);

		final LinearLayout load = (LinearLayout) view.findViewById(R.id.linearMainLoad);
		final LinearLayout qr = (LinearLayout) view.findViewById(R.id.linearMainQR);
        final LinearLayout rate = (LinearLayout) view.findViewById(R.id.linearRate);
        final LinearLayout twitter = (LinearLayout) view.findViewById(R.id.linearTwitter);
        final LinearLayout mail = (LinearLayout) view.findViewById(R.id.linearMail);
        final LinearLayout donate = (LinearLayout) view.findViewById(R.id.linearDonate);
        final TextView version = (TextView) view.findViewById(R.id.txtVersion);

		// The Resistance and First Order images are hidden and get no click listener, so only the
		// three faction images below can start a list.
		factionResistance.setVisibility(View.GONE);
		factionOrder.setVisibility(View.GONE);
		// Each faction tap asks for a new list (newList true) with subfaction 0 and an empty file
		// name. The ids 1, 2 and 3 match the ones FragmentMenu passes to App.getAllShipsByFaction
		// for its empire, rebels and scum groups.
		factionEmpire.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                switchListener.onFactionSelected(1, 0, true, "");
			}
		});
		factionRebels.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                switchListener.onFactionSelected(2, 0, true, "");
			}
		});
		factionScum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                switchListener.onFactionSelected(3, 0, true, "");
			}
		});

		//Element click
		load.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                switchListener.onListsSelected();
			}
		});

		qr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                switchListener.initiateScan();
			}
		});
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The package name passed is the one this code's own package uses.
                switchListener.openAppInMarket("es.alnerio.squadronbuilder");
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchListener.openTwitterAccount("example_account");
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchListener.sendMail();
            }
        });
        donate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchListener.openDonation();
            }
        });

        // The version label is fixed text rather than read from the package info, so changing the
        // shown version means changing this literal.
        version.setText("WAVE XI (3.3.8)");

		return view;
	}

	/**
	 * Replaces the stored listener. Handlers read the field at click time, so a later call also
	 * redirects clicks from views already built.
	 */
	public void setButtonsListener(ButtonsFragment listener) {
		this.switchListener = listener;
	}

    /**
     * Callbacks the hosting activity implements. The fragment calls exactly one of them per tapped
     * element and passes no other state.
     */
    public interface ButtonsFragment {
			public void onFactionSelected(int faction, int subfaction, boolean newList, String fileName);
            public void onListsSelected();
            public void initiateScan();
            public void openAppInMarket(String data);
            public void openTwitterAccount(String data);
            public void sendMail();
            public void openDonation();
    }

}
