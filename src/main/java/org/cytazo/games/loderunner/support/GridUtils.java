/*
 * Converts between pixel coordinates and grid cells of a 17-row board whose row 0 is at the top,
 * and decrypts bundled data files.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GridUtils {
  public static float columnToX(int column) {
    // Returns the cell's center: column 3 with 40 px cells gives 3.5 * 40 = 140.
    return ((float)column + 0.5F) * ScreenMetrics.CELL_WIDTH;
  }

  public static int xToColumn(float x) {
    float screenCol = x / ScreenMetrics.CELL_WIDTH - 0.5F;
    // Inverse of columnToX, where rounding maps any x inside a cell to that column: 150 gives 3.75
    // - 0.5 = 3.25, which rounds to column 3.
    return Math.round(screenCol);
  }

  public static float rowToY(int row) {
    // Flips rows so that row 0 is the top row: row 0 with 40 px cells is y = 16.5 * 40 = 660.
    return (17F - (float)row - 0.5F) * ScreenMetrics.CELL_HEIGHT;
  }

  public static int yToRow(float y) {
    float screenRow = (float)17 - y / ScreenMetrics.CELL_HEIGHT - 0.5F;
    return Math.round(screenRow);
  }

  // Decrypts an internal AES file whose plain text is Base64; returns null on failure.
  public static String decrypt(String key, String file) {
    byte[] keyBytes = key.getBytes();
    byte[] encodedKey = new byte[16];
    // Takes the first 16 bytes of the key for AES; a shorter key leaves the remaining bytes
    // zero-filled.
    System.arraycopy(keyBytes, 0, encodedKey, 0, Math.min(keyBytes.length + 0, 16));
    SecretKeySpec keySpec = new SecretKeySpec(encodedKey, "AES");

    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      String initVector = "1234567812345678";
      byte[] iv = initVector.getBytes(kotlin.text.Charsets.UTF_8);
      cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
      FileHandle fileHandle = Gdx.files.internal(file);
      byte[] bytes = fileHandle.readBytes();
      byte[] decrypted = cipher.doFinal(bytes);
      String encoded = new String(decrypted); // base64, as ASCII
      // A wrong key usually fails padding in doFinal. That and malformed Base64 are both caught
      // below and yield null.
      byte[] decoded = Base64Coder.decode(encoded);
      String result = new String(decoded);
      return result;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }
}
