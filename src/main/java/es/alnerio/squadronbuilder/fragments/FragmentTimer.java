/*
 * The button handlers, the CountDownTimer callbacks and show() share three fields: remaining,
 * endTime and running. show() is the only method that writes the display and the button label, so
 * every change to those fields is followed by a call to it. onCreate restores the fields before
 * onCreateView, which resumes a countdown that was running, and onSaveInstanceState stores them
 * again. onDestroyView cancels the timer while leaving running set, so a re-created view picks the
 * count up again.
 */
package es.alnerio.squadronbuilder.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;

/**
 * Round timer: counts down from the minutes in the field, shown as mm:ss, with start/pause and
 * reset, and a toast when the time is up. A running countdown is kept as the moment it ends, so
 * it goes on while the screen is re-created.
 */
public class FragmentTimer extends Fragment {

    /**
     * Loaded through the application context when the fragment object is built, so it does not
     * need an attached activity.
     */
    private Typeface fontTitle = Typeface.createFromAsset(App.getContext().getAssets(),
            "fonts/kimberley bl.ttf");

    private EditText minutes;
    private TextView display;
    private Button btnStart;
    private CountDownTimer countDown;
    /**
     * Milliseconds left; -1 while no countdown runs or is paused, so the display follows the
     * minutes field, and 0 once a countdown has ended, until minutes are typed.
     */
    private long remaining = -1;
    /**
     * SystemClock.elapsedRealtime() at which a running countdown ends.
     */
    private long endTime;
    /**
     * True from start until a pause, reset or finish; onCreateView uses it to resume.
     */
    private boolean running;

    /**
     * Fragments are re-created through a public no-argument constructor.
     */
    public FragmentTimer(){};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setLanguage();
        if (savedInstanceState != null) {
            // -1 is the default, so a bundle without the key behaves like a fresh timer.
            remaining = savedInstanceState.getLong("remaining", -1);
            endTime = savedInstanceState.getLong("endTime");
            running = savedInstanceState.getBoolean("running");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);

        minutes = (EditText) view.findViewById(R.id.timerMinutes);
        display = (TextView) view.findViewById(R.id.timerDisplay);
        btnStart = (Button) view.findViewById(R.id.btnTimerStart);
        Button btnReset = (Button) view.findViewById(R.id.btnTimerReset);
        display.setTypeface(fontTitle);

        minutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the minutes after a countdown has finished returns the display to
                // following the field; during a pause remaining is positive and is kept.
                if (remaining == 0)
                    remaining = -1;
                show();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    countDown.cancel();
                    // The time left is clamped at 0 in case the end has already passed.
                    remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
                    running = false;
                    show();
                } else {
                    // A finished or reset countdown starts again from the minutes in the field.
                    if (remaining <= 0)
                        remaining = minutesSet() * 60000L;
                    // With an empty or zero field nothing starts.
                    if (remaining > 0) {
                        endTime = SystemClock.elapsedRealtime() + remaining;
                        running = true;
                        startCountDown();
                    }
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDown != null)
                    countDown.cancel();
                running = false;
                remaining = -1;
                show();
            }
        });

        // A countdown restored from saved state resumes against the stored endTime, so time that
        // passed while the view was gone still counts.
        if (running)
            startCountDown();
        show();

        view.setClickable(true);
        return view;
    }

    private void startCountDown() {
        // The duration is recomputed from endTime on every start, so a resumed count uses the time
        // actually left.
        countDown = new CountDownTimer(endTime - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                show();
            }

            @Override
            public void onFinish() {
                remaining = 0;
                running = false;
                show();
                Toast.makeText(getActivity(), App.getContext().getString(R.string.timerEnd), Toast.LENGTH_LONG).show();
            }
        }.start();
    }

    private int minutesSet() {
        String text = minutes.getText().toString();
        // An empty field counts as 0 minutes.
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    /**
     * Whole seconds are rounded up, so a countdown shows 00:00 only when it is over.
     */
    private void show() {
        // Example: 61001 ms becomes 62 s and shows 01:02, while 500 ms shows 00:01.
        long ms = remaining < 0 ? minutesSet() * 60000L : remaining;
        long seconds = (ms + 999) / 1000;
        display.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
        btnStart.setText(running ? R.string.timerPause : R.string.timerStart);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("remaining", remaining);
        outState.putLong("endTime", endTime);
        outState.putBoolean("running", running);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks that would write to the views being destroyed.
        if (countDown != null)
            countDown.cancel();
    }
}
