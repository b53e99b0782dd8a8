/*
 * Hosts a horizontally paged menu: a group of screen-wide pages the player swipes between, plus a
 * back button and a sound toggle pinned to the top corners. Touches go to a GestureDetector and
 * then to the stage. Pans move scrollOffset directly, while flings and releases choose a target
 * page through scrollToPage. Each act call shifts the pages by -scrollOffset, culls them to the
 * visible window and eases scrollOffset toward targetOffset, snapping once it crosses it.
 * pageIndex is one-based, while scrollToPage takes a zero-based index.
 */
package org.cytazo.games.loderunner.screen;

import kotlin.jvm.internal.Intrinsics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.cytazo.games.loderunner.screens.ScreenManager;
import org.cytazo.games.loderunner.screens.ScreenType;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class PagedMenuStage extends Stage {

    public final Group pages;
    public final int pageWidth;
    private final int stageHeight;

    private enum ScrollDirection {
        NONE, RIGHT, LEFT
    }

    // Minimal horizontal fling velocity that switches the page
    private final int flingThreshold;
    /**
     * Offset of the page being animated to; it is set only as pageWidth times a clamped index, so
     * it lands on a page boundary.
     */
    private int targetOffset;
    private final int scrollSpeed;
    /**
     * Distance in pixels the pages are shifted left; 0 shows the first page.
     */
    private float scrollOffset;
    // How far panning may go past the last page
    private final int overscroll;
    /**
     * One-based page the menu last settled on; starts at 1 and changes only when act snaps onto a
     * target.
     */
    private int pageIndex;
    private final GestureDetector gestureDetector;
    private Actor focusedActor;
    /**
     * Fixed when a target is chosen; act compares it with the offset's side of the target to
     * detect an overshoot.
     */
    private ScrollDirection scrollDirection;
    private final Rectangle cullingArea;

    public PagedMenuStage() {
        super();
        flingThreshold = 1000;
        overscroll = 500;
        pageIndex = 1;
        cullingArea = new Rectangle();
        pages = new Group();
        pageWidth = Gdx.graphics.getWidth();
        stageHeight = Gdx.graphics.getHeight();
        scrollDirection = ScrollDirection.NONE;

        // Pixels per second, so a full page takes 0.8 s: an 800 px wide screen scrolls at 1000
        // px/s.
        scrollSpeed = Gdx.graphics.getWidth() * 1000 / 800;

        final float backButtonSize = 32 * Gdx.graphics.getDensity();
        final float buttonMargin = 16 * Gdx.graphics.getDensity();
        ImageButton backBtn = new ImageButton(
                TextureFactory.INSTANCE.getUiRegionDrawable("back_up"),
                TextureFactory.INSTANCE.getUiRegionDrawable("back_down"));
        backBtn.setSize(backButtonSize, backButtonSize);
        backBtn.setPosition(buttonMargin, getHeight() - backButtonSize);
        backBtn.addListener(new BackClickListener());
        addActor(backBtn);

        final float soundBtnSize = 32 * Gdx.graphics.getDensity();
        final Drawable soundOff = TextureFactory.INSTANCE.getUiRegionDrawable("sound_off");
        final ImageButton soundBtn = new ImageButton(TextureFactory.INSTANCE
            .getUiRegionDrawable("sound_on"), soundOff, soundOff);
        // Checked means muted, which shows the sound_off drawable.
        soundBtn.setChecked(!Settings.getInstance().isSoundOn());
        soundBtn.setSize(soundBtnSize, soundBtnSize);
        soundBtn.addListener(new SoundClickListener(soundBtn));
        soundBtn.setPosition(getWidth() - soundBtn.getWidth() - buttonMargin,
                getHeight() - soundBtn.getHeight());
        addActor(soundBtn);

        addActor(pages);

        GestureDetector.GestureListener g = new GestureDetector.GestureAdapter() {
            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                // Once the offset lies beyond the last page plus overscroll, further pan events
                // are not applied.
                if (scrollOffset > (pages.getChildren().size - 1) * pageWidth + overscroll) {
                    return false;
                }

                // Dragging left gives a negative deltaX and raises the offset, revealing later
                // pages.
                scrollOffset -= deltaX;
                clearTouchFocus();

                return true;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                if (Math.abs(velocityX) > flingThreshold) {
                    // On page 2 (pageIndex 2), a rightward fling targets zero-based index 0 (page
                    // 1) and a leftward one index 2 (page 3).
                    scrollToPage(velocityX > 0 ? pageIndex - 2 : pageIndex);
                }
                clearTouchFocus();
                return true;
            }
        };
        gestureDetector = new GestureDetector(g);
    }

    // One-based index of the page nearest to the current scroll offset
    public int currentPageIndex() {
        // Example: with pageWidth 800 and offset 1300, 1.625 rounds to 2, giving page 3 before
        // clamping to the page count.
        int pageIdx = Math.round(scrollOffset / pageWidth) + 1;
        if (pageIdx > pages.getChildren().size)
            pageIdx = pages.getChildren().size;
        else if (pageIdx <= 0)
            pageIdx = 1;
        return pageIdx;
    }

    // Takes a zero-based page index and clamps it to the existing pages
    public void scrollToPage(int pageIndex) {
        if (pageIndex < 0)
            pageIndex = 0;
        if (pageIndex > getPageCount() - 1)
            pageIndex = getPageCount() - 1;
        targetOffset = pageWidth * pageIndex;

        // An offset already equal to the target counts as LEFT; act then leaves it alone because
        // neither comparison holds.
        if (scrollOffset < targetOffset)
            scrollDirection = ScrollDirection.RIGHT;
        else
            scrollDirection = ScrollDirection.LEFT;
    }

    public void act(float delta)
    {
        super.act(delta);

        // Moves the pages every frame from scrollOffset, which the pan handler and the animation
        // below both change.
        pages.setX(-scrollOffset);
        final int horizontalMargin = 50;
        // The culling window spans the visible page inset 50 px on each side; -pages.getX() equals
        // scrollOffset.
        cullingArea.set(-pages.getX() + horizontalMargin, pages.getY(), pageWidth
            - 2 * horizontalMargin, stageHeight);
        pages.setCullingArea(cullingArea);

        // While the finger pans, the target follows the nearest page, so a release without a fling
        // settles there.
        if (gestureDetector.isPanning()) {
            scrollToPage(currentPageIndex() - 1);
        }
        else if (scrollOffset < targetOffset) {
            // Being below the target while heading left means the last step overshot, so it snaps
            // and records the page.
            if (Intrinsics.areEqual(scrollDirection, ScrollDirection.LEFT)) {
                scrollOffset = targetOffset;
                pageIndex = currentPageIndex();
            }
            else {
                scrollOffset += scrollSpeed * delta;
            }
        }
        else if (scrollOffset > targetOffset) {
            // Mirror case: it overshot while heading right, so it snaps and records the page.
            if (Intrinsics.areEqual(scrollDirection, ScrollDirection.RIGHT)) {
                scrollOffset = targetOffset;
                pageIndex = currentPageIndex();
            }
            else {
                scrollOffset -= scrollSpeed * delta;
            }
        }
    }

    public int getPageCount() { return pages.getChildren().size; }

    public void clearTouchFocus() {
        if (focusedActor != null) {
            // Any exception from cancelTouchFocus is ignored, and the field is cleared either way.
            try {
                cancelTouchFocus();
            } catch (Exception ignored) {}

            focusedActor = null;
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        return super.keyDown(keyCode);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touch-downs from any finger but the first reach neither the detector nor the actors.
        if (pointer != 0)
            return false;
        // The detector is fed whether or not an actor then handles the touch.
        gestureDetector.touchDown(x, y, pointer, button);
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        gestureDetector.touchDragged(x, y, pointer);
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        gestureDetector.touchUp(x, y, pointer, button);
        return super.touchUp(x, y, pointer, button);
    }

    private class BackClickListener extends ClickListener {
        public void clicked(InputEvent event, float x, float y) {
            ScreenManager.getInstance().showScreen(ScreenType.MAIN_MENU);
        }
    }

    private class SoundClickListener extends ClickListener {
        final ImageButton button;

        SoundClickListener(ImageButton button) {
            super();
            this.button = button;
        }

        public void clicked(InputEvent event, float x, float y) {
            // Sound is on exactly when the button is unchecked, matching how the constructor set
            // its initial state.
            SoundPlayer.setSoundOn(!button.isChecked());
        }
    }
}
