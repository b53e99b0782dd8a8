/*
 * Looks up texture regions in the game and UI atlases held by the asset manager and wraps them as
 * animations or scene2d drawables. Every lookup switches the region's texture to linear filtering
 * before returning it. Atlas regions share page textures, so that change applies to every region
 * on the same page.
 */
package org.cytazo.games.loderunner.support;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public final class TextureFactory {
  public static final Animation createAnimation(final String name, final Animation.PlayMode playMode) {
    TextureAtlas atlas = Assets.getManager().get(Assets.getGameAtlas());
    // Returns every region with this name, one per frame; if no region matches, the array is
    // empty.
    Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(name);

    Iterator<TextureAtlas.AtlasRegion> iterator = regions.iterator();

    while(iterator.hasNext()) {
      TextureAtlas.AtlasRegion region = iterator.next();
      Texture texture = region.getTexture();
      texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    // Each frame lasts 0.1 s, so an 8-frame animation takes 0.8 s per cycle.
    return new Animation(0.1F, regions, playMode);
  }

  public static final TextureRegion getRegion(final String name) {
    TextureAtlas atlas = Assets.getManager().get(Assets.getGameAtlas());
    TextureAtlas.AtlasRegion region = atlas.findRegion(name);
    // findRegion returns null for an unknown name, so a missing region throws NullPointerException
    // here.
    Texture texture = region.getTexture();
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    return region;
  }

  public static final TextureRegion getUiRegion(final String name) {
    TextureAtlas atlas = Assets.getManager().get(Assets.getUiAtlas());
    TextureAtlas.AtlasRegion region = atlas.findRegion(name);
    Texture texture = region.getTexture();
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    return region;
  }

  public static Drawable getUiRegionDrawable(final String name) {
    TextureRegion region = getUiRegion(name);
    return new TextureRegionDrawable(region);
  }

  public static Drawable getUiNinePatchDrawable(final String name) {
    // Keeps 6 px on each edge unscaled while the middle stretches to fill the drawable.
    NinePatch patch = new NinePatch(getUiRegion(name), 6, 6, 6, 6);
    return new NinePatchDrawable(patch);
  }


  private TextureFactory() {
    INSTANCE = this;
  }

  static {
    new TextureFactory();
  }

  public static TextureFactory INSTANCE;
}
