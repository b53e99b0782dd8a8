// Replacement for gdx-dialogs (not served): the Android button dialog. It shows an AlertDialog
// with the message and up to three buttons (the first is the positive one, then negative, then
// neutral) and reports the pressed button's index on the game's thread.
package de.talvevex.gdxdialogs.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidGDXButtonDialog implements GDXButtonDialog {
    private static final int[] WHICH = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL};

    private final Activity activity = (Activity) Gdx.app;
    private final List<CharSequence> buttons = new ArrayList<>();
    private CharSequence message;
    private boolean cancelable = true;
    private ButtonClickListener listener;
    private AlertDialog dialog;

    @Override
    public GDXButtonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    public GDXButtonDialog addButton(CharSequence text) {
        if (buttons.size() == WHICH.length) {
            throw new IllegalStateException("at most " + WHICH.length + " buttons");
        }
        buttons.add(text);
        return this;
    }

    @Override
    public GDXButtonDialog setClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public GDXButtonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public GDXButtonDialog build() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(cancelable);
                dialog = builder.create();
                for (int i = 0; i < buttons.size(); i++) {
                    final int index = i;
                    dialog.setButton(WHICH[i], buttons.get(i), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            if (listener != null) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.click(index);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        return this;
    }

    @Override
    public GDXButtonDialog show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        return this;
    }
}
