/*
 * Generates bitmap fonts from one shared FreeType generator held in a Kotlin not-null delegate.
 * createFont scales the requested size by screen density and limits the glyph set to Cyrillic and
 * Latin letters, digits and punctuation. It then asks the generator for the font, so the generator
 * must be stored in the delegate before any font is made.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public final class FontFactory {
  public static kotlin.properties.ReadWriteProperty<Object, Object> holder;

  public static BitmapFont createFont(final float size, final Color color) {
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    // The size is scaled by density and truncated to whole pixels: 14.5 at density 2 becomes 29.
    parameter.size = (int)(Gdx.graphics.getDensity() * size);
    parameter.color = color;
    // Only these glyphs are rendered, and any other character has no glyph in the font.
    parameter.characters = "абвгдежзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>";
    FreeTypeFontGenerator generator = getGenerator();
    BitmapFont font = generator.generateFont(parameter);
    return font;
  }

  public static FreeTypeFontGenerator getGenerator() {
    // Throws IllegalStateException if no generator has been stored yet.
    return (FreeTypeFontGenerator) holder.getValue(null, delegatedProperties[0]);
  }

  private FontFactory() {
    INSTANCE = this;
    holder = kotlin.properties.Delegates.INSTANCE.notNull();
  }

  static {
    new FontFactory();
  }

  public static FontFactory INSTANCE;
  public static final kotlin.reflect.KProperty[] delegatedProperties = {
      (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FontFactory.class), "fontGenerator",
          "getFontGenerator()Lcom/badlogic/gdx/graphics/g2d/freetype/FreeTypeFontGenerator;")),
  };
}
