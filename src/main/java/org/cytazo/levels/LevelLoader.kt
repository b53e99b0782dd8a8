/*
 * Parses level XML obtained from GridUtils.decrypt, and converts digit strings to int arrays;
 * loadLevels also records the level count.
 */
package org.cytazo.levels

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.XmlReader
import org.cytazo.games.loderunner.support.GridUtils
import java.io.IOException

object LevelLoader {
    /**
     * Zero until loadLevels runs, then the number of level elements from the most recent load.
     */
    @JvmStatic var levelCount = 0
        private set

    @JvmStatic @Throws(IOException::class)
    fun loadLevels(prefix: String?): Array<XmlReader.Element> {
        val root = XmlReader().parse(GridUtils.decrypt("Have you ever seen the rain?", prefix))
        val array = root.getChildrenByName("level")
        levelCount = array.size
        return array
    }

    // Splits a string of digits into one int per character.
    @JvmStatic fun parseDigits(digits: String?): IntArray {
        val numbers = (digits as String).toCharArray()
        val parsedNumbers = IntArray(numbers.size)
        // Each char becomes one int, so "305" gives [3, 0, 5]; a non-digit char throws
        // NumberFormatException.
        for (i in numbers.indices) parsedNumbers[i] = Integer.parseInt(numbers[i].toString())
        return parsedNumbers
    }
}
