/*
 * Builds the end-of-stage summary: a star rating, rows with the counts of deaths, gold and score,
 * Next and Replay buttons on either side, and a back button at the top left. show does all the
 * work: it reads the stats from gameSettings, puts them into labels, records the stage with its
 * star count and then clears the stats. render draws and updates the scene2d Stage. hide asks
 * ScreenManager to dispose this screen, which clears the input processor and frees the stage and
 * font.
 */
package org.cytazo.games.loderunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.audio.Sound;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.FontFactory;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.support.TextureFactory;

public final class StageCompleteScreen extends BaseScreen {

	private Stage stage;

	private Table table = new Table();

	private BitmapFont font;

	/**
	 * One layout unit is a seventeenth of the screen height, e.g. 68 on a screen 1156 pixels high;
	 * each stat icon is one unit square.
	 */
	private final float unitSize = Gdx.graphics.getHeight() / 17f;

	private final String tag = StageCompleteScreen.class.getSimpleName();

	@Override
	public void dispose() {
		// The input processor is cleared first so that no further touches reach the stage once it
		// has been freed.
		Gdx.input.setInputProcessor(null);

		if (stage != null)
			stage.dispose();

		if (font != null)
			font.dispose();
	}

	@Override
	public void hide() {
		ScreenManager.getInstance().disposeScreen(ScreenType.STAGE_COMPLETE_SCREEN);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (stage != null)
			stage.draw();

		if (stage != null)
			stage.act(delta);
	}

	@Override
	public void show() {
		super.show();

		stage = new Stage();

		font = FontFactory
				.createFont(24, Color.WHITE);

		Gdx.input.setInputProcessor(stage);

		table.setFillParent(true);

		if (stage != null)
			stage.addActor(table);

		// Every stage earns one star, plus one each for stage 14, for at least 5 deaths and for a
		// score above 0; e.g. stage 3 with 2 deaths and score 10 gives 2.
		int count = 1;
		if (gameSettings.getStage() == 14)
			count += 1;

		if (gameSettings.getDeaths() >= 5)
			count += 1;

		if (gameSettings.getScore() > 0)
			count += 1;

		TextureRegion textureRegion;

		// Counts 2 and 3 have their own textures; 1 and any other count show one star.
		switch (count) {
		case 2:
			textureRegion = TextureFactory.getRegion("two_stars");
			break;

		case 3:
			textureRegion = TextureFactory.getRegion("three_stars");
			break;
		case 1:
		default:
			textureRegion = TextureFactory.getRegion("one_star");
			break;
		}

		Image stars = new Image(textureRegion);
		// The star image spans all three columns used by the stat rows below it.
		table.add(stars).width(unitSize * 4.5f).height(unitSize * 1.5f)
				.spaceBottom(padding).colspan(3).row();

		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);

		TextureRegion stormtrooper = TextureFactory.getRegion("stormtrooper");
		Image stormtrooperImage = new Image(stormtrooper);
		// Each stat row has three cells: the icon, a " x " label and the value read from
		// gameSettings.
		table.add(stormtrooperImage).size(unitSize).space(padding);
		table.add(new Label(" x ", labelStyle)).space(padding);
		table.add(new Label(String.valueOf(gameSettings.getDeaths()), labelStyle)).space(padding).row();

		TextureRegion gold = TextureFactory.getRegion("gold");
		Image goldImage = new Image(gold);
		table.add(goldImage).size(unitSize).space(padding);
		table.add(new Label(" x ", labelStyle)).space(padding);
		table.add(new Label(String.valueOf(gameSettings.getGold()), labelStyle)).space(padding).row();

		TextureRegion banana = TextureFactory.getRegion("banana");
		Image bananaImage = new Image(banana);
		table.add(bananaImage).size(unitSize).space(padding);
		table.add(new Label(" x ", labelStyle)).space(padding);
		table.add(new Label(String.valueOf(gameSettings.getScore()), labelStyle)).space(padding).row();

		// The count labels above must be built before the resets below clear the values; stats
		// are collected and saved before the reset.
		gameSettings.recordStage(count);
		gameSettings.resetScore();
		gameSettings.resetGold();
		gameSettings.resetDeaths();

		// button
		float width = (this.width - table.getPrefWidth()) / 2f - 6 * padding;
		float height = ScreenMetrics.BUTTON_SIZE;

		Drawable buttonUp = TextureFactory.getUiNinePatchDrawable("button_up");
		Drawable buttonDown = TextureFactory.getUiNinePatchDrawable("button_down");

		TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle(
				buttonUp,
				buttonDown,
				buttonDown, font);

		TextButton nextText = new TextButton("Next", tbs);
		nextText.addListener(new StageCompleteNextListener(this));

		TextButton replayText = new TextButton("Replay", tbs);
		replayText.addListener(new StageCompleteReplayListener());

		replayText.setWidth(width);
		nextText.setWidth(width);

		replayText.setHeight(height);
		nextText.setHeight(height);

		// Next sits 3 paddings in from the right edge and Replay 3 in from the left, both centred
		// vertically.
		nextText.setPosition(this.width - padding * 3 - nextText.getWidth(),
				(this.height - height) / 2);
		if (stage != null)
			stage.addActor(nextText);

		replayText.setPosition(padding * 3, (this.height - height) / 2);
		if (stage != null)
			stage.addActor(replayText);

		// The back button is 32 density units square and sits against the top edge.
		float imageSize = 32f * Gdx.graphics.getDensity();

		Drawable backUp = TextureFactory.getUiRegionDrawable("back_up");
		Drawable backDown = TextureFactory.getUiRegionDrawable("back_down");

		ImageButton button = new ImageButton(backUp, backDown);
		button.setSize(imageSize, imageSize);
		button.setPosition(padding, this.height - imageSize);
		button.addListener(new StageCompleteBackListener());
		if (stage != null)
			stage.addActor(button);

		SoundPlayer.playSound((Sound) Assets.getManager().get(Assets.getSounds()[2]));
	}
}
