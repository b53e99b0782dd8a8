package de.talvevex.gdxdialogs.a.a;

public interface d {

	/**
	 * Each call returns d, so the builder calls can be chained.
	 */
	d setMessage(CharSequence message);

	d addButton(CharSequence text);

	d setClickListener(de.talvevex.gdxdialogs.a.b.a_2 listener);

	d setCancelable(boolean cancelable);

	d build();

	d show();

}
