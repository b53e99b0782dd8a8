/*
 * On create, sets up the shared font generator and asset manager, and queues each member of Assets
 * whose Asset annotation asks for loading. It then restores the saved stage from preferences and
 * hands control to ScreenManager with the splash screen. Screen callbacks are forwarded to the
 * GameHost: disposing a screen triggers an interstitial, a screen change reports its name, and
 * menu mode toggles the banner. dispose releases the asset manager and font generator before the
 * Game teardown.
 */
package org.cytazo.games.loderunner;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.Method;

import net.dermetfan.gdx.assets.AnnotationAssetManager;
import net.dermetfan.gdx.assets.AnnotationAssetManager.Asset;

import org.cytazo.levels.XmlDocument;
import org.cytazo.levels.XmlDocumentLoader;
import org.cytazo.games.loderunner.screens.ScreenManager;
import org.cytazo.games.loderunner.screens.ScreenType;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.FontFactory;
import org.cytazo.games.loderunner.support.Settings;

public class LodeRunnerGame extends Game implements ScreenManager.ScreenListener {

	private static final String TAG = LodeRunnerGame.class.getSimpleName();

	private GameHost host;

	public LodeRunnerGame(GameHost host) {
		this.host = host;
	}

	@Override
	public final void onScreenDisposed() {
		host.showInterstitial();
	}

	@Override
	public final void onScreenChanged(String screenName) {
		host.showScreen(screenName);
	}

	@Override
	public final void setMenuMode(boolean menuMode) {
		host.setBannerVisible(menuMode);
	}

	@Override
	public void create() {
		// The font generator and asset manager are stored before anything is queued, since the
		// following steps read the manager back through Assets.getManager.
		FontFactory.holder.setValue(null, FontFactory.delegatedProperties[0], new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Bold.ttf")));
		Assets.holder.setValue(null, Assets.delegatedProperties[0], new AnnotationAssetManager(new InternalFileHandleResolver()));
		// The XmlDocument loader is registered before queuing, so XmlDocument-typed assets have a
		// loader when the manager loads them.
		Assets.getManager().setLoader(XmlDocument.class, new XmlDocumentLoader(new InternalFileHandleResolver()));
		AnnotationAssetManager manager = Assets.getManager();
		// queue the annotated members of Assets whose annotation asks for loading
		for (Method method : ClassReflection.getDeclaredMethods(Assets.class)) {
			if (method.isAnnotationPresent(Asset.class)
					&& method.getDeclaredAnnotation(Asset.class).getAnnotation(Asset.class).load()) {
				// Methods that take parameters or return primitives are rejected with an exception
				// instead of being queued, which aborts create.
				if (method.getParameterTypes().length != 0) {
					throw new IllegalArgumentException(method.getName()
							+ " takes parameters. Methods that take parameters are not supported.");
				}
				if (method.getReturnType().isPrimitive()) {
					throw new IllegalArgumentException(method.getName() + " returns " + method.getReturnType()
							+ ". Methods that return primitives are not supported.");
				}
				manager.load(method, null);
			}
		}
		for (Field field : ClassReflection.getDeclaredFields(Assets.class)) {
			if (field.isAnnotationPresent(Asset.class)
					&& field.getDeclaredAnnotation(Asset.class).getAnnotation(Asset.class).load()) {
				manager.load(field, null);
			}
		}

		Settings settings = Settings.getInstance();
		// Falls back to stage 1 when no value is saved under "stage".
		settings.stage = settings.prefs.getInteger("stage", 1);
		settings.stages = settings.loadStages(settings.stage);
		ScreenManager screenManager = ScreenManager.getInstance();
		// The running ApplicationListener is this game, so both casts hand ScreenManager this same
		// instance, once as Game and once as listener. Both are set before the splash screen is
		// shown.
		screenManager.game = (Game) Gdx.app.getApplicationListener();
		screenManager.listener = (ScreenManager.ScreenListener) screenManager.game;
		ScreenManager.getInstance().showScreen(ScreenType.SPLASH);
	}

	@Override
	public void dispose() {
		// The asset manager and generator are released before Game's own dispose runs.
		Assets.getManager().dispose();
		FontFactory.getGenerator().dispose();
		super.dispose();
	}
}
