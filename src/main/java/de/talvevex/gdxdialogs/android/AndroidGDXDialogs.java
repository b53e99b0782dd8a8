/*
 * Subclass of GDXDialogs whose constructor makes three registerDialog calls, each pairing the name
 * of one class with the name of another, so the superclass holds these three name pairs from
 * construction on.
 */
package de.talvevex.gdxdialogs.android;

import de.talvevex.gdxdialogs.core.GDXDialogs;
import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.builder.e;
import de.talvevex.gdxdialogs.builder.f;

public final class AndroidGDXDialogs extends GDXDialogs {

	public AndroidGDXDialogs() {
		super();

		// Maps each builder interface name to the class name registered for it.
		registerDialog(GDXButtonDialog.class.getName(), de.talvevex.gdxdialogs.android.dialogs.AndroidGDXButtonDialog.class.getName());
		registerDialog(e.class.getName(), de.talvevex.gdxdialogs.a.a.b_2.class.getName());
		registerDialog(f.class.getName(), de.talvevex.gdxdialogs.a.a.c_2.class.getName());
	}
}
