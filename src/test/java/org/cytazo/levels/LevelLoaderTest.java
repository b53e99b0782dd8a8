/*
 * Checks that the levels file loads through the asset manager into 36 numbered levels, each map
 * parsing to 448 digits. A file not in the encrypted form must be refused. It also checks how
 * parseDigits treats digits, empty text, other characters and null.
 */
package org.cytazo.levels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.utils.XmlReader;

import org.cytazo.games.loderunner.Ui;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.GridUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

    @Test
    public void levelsFileLoadedThroughTheAssetManager() {
        Ui.launch();
        XmlDocument doc = Assets.getManager().get(Assets.getDataPath(), XmlDocument.class);
        assertEquals(36, doc.elements.size);
        assertEquals(36, LevelLoader.getLevelCount());
        for (int i = 0; i < doc.elements.size; i++) {
            XmlReader.Element level = doc.elements.get(i);
            assertEquals(i + 1, level.getInt("number"));
            // Elements must be numbered from 1 in file order, and every map must give 448 values.
            assertEquals(448, LevelLoader.parseDigits(level.get("map")).length);
        }

        String notEncrypted = "data/i18n/strings.properties";
        // decrypt gives null for a plain file, and loading that file through XmlDocumentLoader
        // throws a RuntimeException.
        assertNull(GridUtils.decrypt("Have you ever seen the rain?", notEncrypted));
        XmlDocumentLoader loader = new XmlDocumentLoader(new InternalFileHandleResolver());
        assertThrows(RuntimeException.class, () -> loader.load(Assets.getManager(), notEncrypted, null, null));
    }

    @Test
    public void parseDigitsOneIntPerCharacter() {
        // Each character becomes its own int, so "307" gives three values, not 307. Any non-digit
        // throws NumberFormatException.
        assertArrayEquals(new int[]{3, 0, 7}, LevelLoader.parseDigits("307"));
        assertArrayEquals(new int[0], LevelLoader.parseDigits(""));
        assertThrows(NumberFormatException.class, () -> LevelLoader.parseDigits("3a"));
        assertThrows(NullPointerException.class, () -> LevelLoader.parseDigits(null));
    }
}
