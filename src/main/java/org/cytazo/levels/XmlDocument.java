/*
 * Holds the parsed XML elements; the final field can still be null when parsing failed.
 */
package org.cytazo.levels;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

public final class XmlDocument {

    public final Array<XmlReader.Element> elements;

    public XmlDocument(Array<XmlReader.Element> elements) {
        this.elements = elements;
    }
}
