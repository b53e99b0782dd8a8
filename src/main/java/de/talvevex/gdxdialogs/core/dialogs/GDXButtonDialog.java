/*
 * Contract for a dialog that carries a message, text buttons, a click listener and a cancelable
 * flag; every call returns a GDXButtonDialog, so setup, build and show can form one chain.
 */
package de.talvevex.gdxdialogs.core.dialogs;

public interface GDXButtonDialog {

	/**
	 * Each call returns the dialog, so the builder calls can be chained.
	 */
	GDXButtonDialog setMessage(CharSequence message);

	GDXButtonDialog addButton(CharSequence text);

	GDXButtonDialog setClickListener(de.talvevex.gdxdialogs.core.listener.ButtonClickListener listener);

	GDXButtonDialog setCancelable(boolean cancelable);

	GDXButtonDialog build();

	GDXButtonDialog show();

}
