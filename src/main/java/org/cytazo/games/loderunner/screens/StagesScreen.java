/*
 * Builds the paged level-select grid once, in the constructor, and shows it through a
 * PagedMenuStage with a row of page dots above it. Each page is a Table of up to 6 columns by 5
 * rows of StageButtons, and the pages are placed side by side so the scroller can slide between
 * them. render draws the dots with the current page highlighted, then updates and draws the
 * scroller. show hands input to the scroller and starts the music.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import java.util.Map;
import org.cytazo.levels.LevelLoader;
import org.cytazo.games.loderunner.screen.PagedMenuStage;
import org.cytazo.games.loderunner.support.FontFactory;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class StagesScreen extends BaseScreen {

    private final int columns = 6;
    private final int rows = 5;

    private final PagedMenuStage stageScroller = new PagedMenuStage();

    private final SpriteBatch batch = new SpriteBatch();

    private final TextureRegion naviPassiveRegion = TextureFactory.getRegion("naviPassive");
    private final TextureRegion naviActiveRegion = TextureFactory.getRegion("naviActive");

    private final float margin = 10 * Gdx.graphics.getDensity();
    private final float spacing = 8 * Gdx.graphics.getDensity();

    private final BitmapFont font = FontFactory.createFont(12, Color.WHITE);

    private final String tag = StagesScreen.class.getSimpleName();

    public StagesScreen() {
        int levelCount = LevelLoader.getLevelCount();
        Map<String, Integer> stageStars = Settings.getInstance().getStages();
        // Each recorded stage unlocks the next one, e.g. 40 levels with 3 records give 4 open
        // stages. Once every level has a record, all of them are open.
        int availableStages = (stageStars.size() < levelCount) ? (stageStars.size() + 1) : levelCount;

        // Rounds the page count up, e.g. 40 levels over 30 cells: 40/30 is 1, which is below 1.33,
        // so there are 2 pages.
        int pageCount = levelCount / (columns * rows);
        if (pageCount < (float) levelCount / (columns * rows))
            pageCount += 1;

        int backHeight = Gdx.graphics.getHeight() > 720 ? 90 : 50;
        // Button side length: the screen height left after the spacing, five cap heights, the back
        // area and the margin, split over the 5 rows.
        float height = (Gdx.graphics.getHeight() - 6 * spacing - 5 * font.getCapHeight()
                        - backHeight * Gdx.graphics.getDensity() - margin) / rows;

        int stageIndex = 1;
        for (int index = 1; index <= pageCount; index++) {
            Table page = new Table();

            for (int y = 1; y <= rows; y++) {
                for (int x = 1; x <= columns; x++) {
                    if (stageIndex <= levelCount) {
                        String currentStageNumber = "stage_num_" + stageIndex;
                        // Stars are looked up by the key "stage_num_" plus the stage number; a
                        // stage with no record shows 0 stars.
                        Integer stars = stageStars.get(currentStageNumber) == null ? 0 : stageStars.get(currentStageNumber);
                        // Stages 1 up to availableStages are open.
                        StageData stageData = new StageData(stageIndex, stageIndex < availableStages + 1, stars);
                        StageButton stageButton = new StageButton(height, height, stageData, font);
                        page.add(stageButton).pad(spacing);
                    }

                    // The index advances even past the last level, so the trailing cells on the
                    // last page stay empty.
                    stageIndex += 1;
                }

                page.row();
            }
            page.setWidth(width);
            page.setHeight(this.height - 6 * spacing - margin);

            // pages are laid out side by side, one page width apart
            Actor actor = page;
            // The child count is taken before the page is added, so the first page sits at x 0 and
            // the second one page width to its right.
            actor.setX((float) stageScroller.pages.getChildren().size * stageScroller.pageWidth);
            actor.setY(50 * Gdx.graphics.getDensity());
            stageScroller.pages.addActor(actor);
        }
    }

    @Override
    public void dispose() {
        stageScroller.dispose();
        font.dispose();
        batch.dispose();
    }

    @Override
    public void hide() {
        ScreenManager.getInstance().disposeScreen(ScreenType.STAGES_SCREEN);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        batch.begin();

        int pageCount = stageScroller.getPageCount();

        for (int index = 1; index <= pageCount; index++) {
            // The dots are spaced margin+spacing apart, with an offset that centres the row; the
            // dot for the scroller's current page uses the active texture.
            float leftMargin = 0.5f * (width - stageScroller.getPageCount() * (margin + spacing));
            if (index == stageScroller.currentPageIndex())
                batch.draw(naviActiveRegion, leftMargin + index * (margin + spacing), height - margin - spacing, margin, margin);
            else
                batch.draw(naviPassiveRegion, leftMargin + index * (margin + spacing), height - margin - spacing, margin, margin);
        }

        batch.end();
        stageScroller.act(delta);
        stageScroller.draw();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stageScroller);

        SoundPlayer.playMusic();
    }
}
