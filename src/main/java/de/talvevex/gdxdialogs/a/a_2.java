package de.talvevex.gdxdialogs.a;

import de.talvevex.gdxdialogs.a.a.d;
import de.talvevex.gdxdialogs.builder.e;
import de.talvevex.gdxdialogs.builder.f;

final class a_2 extends b_2 {

	public a_2() {
		super();

		// Maps each builder interface name to the class name registered for it.
		registerDialog(d.class.getName(), de.talvevex.gdxdialogs.a.a.a_2.class.getName());
		registerDialog(e.class.getName(), de.talvevex.gdxdialogs.a.a.b_2.class.getName());
		registerDialog(f.class.getName(), de.talvevex.gdxdialogs.a.a.c_2.class.getName());
	}
}
