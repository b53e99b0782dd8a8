/*
 * Runs one level: the constructor reads the level's digit map from the XML data, turns each cell
 * into a sprite backed by a Box2D body, and subscribes to the event bus for input, pause and
 * screen-change events. Each frame, act advances the actors and steps the physics world in 1/300 s
 * steps. It also points the enemies at the player and, once goldLeft reaches zero, activates the
 * hidden ladders and the banana. Box2D reports touches through beginContact and preSolve, which
 * update the pickup and capture counters. digLeft and digRight mark bricks as destroying, and
 * invoke later settles a dug brick by the hash key it was stored under. draw moves the camera and
 * returns to the start screen on death, and dispose drops the subscription and frees the world.
 */
package org.cytazo.games.loderunner.screen;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;
import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody;
import static org.cytazo.games.loderunner.screens.ScreenType.SETTINGS_SCREEN;
import static org.cytazo.games.loderunner.screens.ScreenType.STAGES_SCREEN;
import static org.cytazo.games.loderunner.screens.ScreenType.STAGE_COMPLETE_SCREEN;
import static org.cytazo.games.loderunner.screens.ScreenType.STAGE_START_SCREEN;
import static org.cytazo.games.loderunner.sprite.BrickSprite.BrickState.DESTROYING;
import static org.cytazo.games.loderunner.sprite.Runner.Action.NONE;
import static org.cytazo.games.loderunner.sprite.Runner.ActorMode.ACTIVE;
import static org.cytazo.games.loderunner.sprite.Runner.ActorMode.DEAD;
import static org.cytazo.games.loderunner.sprite.Runner.ActorMode.RESPAWN;
import static org.cytazo.games.loderunner.support.BodyChecks.isGold;
import static org.cytazo.games.loderunner.support.BodyChecks.isEnemy;
import static org.cytazo.games.loderunner.support.BodyChecks.isBanana;
import static org.cytazo.games.loderunner.support.BodyChecks.isNear;
import static org.cytazo.games.loderunner.support.BodyChecks.isPlayer;
import static org.cytazo.games.loderunner.support.BodyFactory.createBody;
import static org.cytazo.games.loderunner.support.BodyFactory.createRunnerBody;
import static org.cytazo.games.loderunner.support.BodyFactory.createFilter;
import static org.cytazo.games.loderunner.support.BodyFactory.createGold;
import static org.cytazo.games.loderunner.support.BodyFactory.createLadder;
import static org.cytazo.games.loderunner.support.GridUtils.columnToX;
import static org.cytazo.games.loderunner.support.GridUtils.rowToY;
import static org.cytazo.games.loderunner.support.ScreenMetrics.CELL_HEIGHT;
import static org.cytazo.games.loderunner.support.ScreenMetrics.CELL_WIDTH;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

import org.cytazo.bus.EventBus;
import org.cytazo.levels.LevelLoader;
import org.cytazo.levels.XmlDocument;
import org.cytazo.games.loderunner.events.DestroyBrickEvent;
import org.cytazo.games.loderunner.events.PauseEvent;
import org.cytazo.games.loderunner.events.ReplayEvent;
import org.cytazo.games.loderunner.events.OpenSettingsEvent;
import org.cytazo.games.loderunner.events.ExitEvent;
import org.cytazo.games.loderunner.listeners.IntCallback;
import org.cytazo.games.loderunner.sprite.BananaSprite;
import org.cytazo.games.loderunner.sprite.BrickSprite;
import org.cytazo.games.loderunner.sprite.BrickWallSprite;
import org.cytazo.games.loderunner.sprite.Bridge;
import org.cytazo.games.loderunner.sprite.EnemySprite;
import org.cytazo.games.loderunner.sprite.GoldSprite;
import org.cytazo.games.loderunner.sprite.Jedi;
import org.cytazo.games.loderunner.sprite.LadderSprite;
import org.cytazo.games.loderunner.sprite.PhysicsActor;
import org.cytazo.games.loderunner.sprite.SolidActor;
import org.cytazo.games.loderunner.sprite.StoneSprite;
import org.cytazo.games.loderunner.tile.ConcreteTile;
import org.cytazo.games.loderunner.tile.EmptyTile;
import org.cytazo.games.loderunner.sprite.tile.EnemyTile;
import org.cytazo.games.loderunner.tile.LadderTile;
import org.cytazo.games.loderunner.tile.RopeTile;
import org.cytazo.games.loderunner.tile.SolidTile;
import org.cytazo.games.loderunner.support.Assets;
import org.cytazo.games.loderunner.support.ScreenMetrics;
import org.cytazo.games.loderunner.support.Settings;
import org.cytazo.games.loderunner.support.SoundPlayer;
import org.cytazo.games.loderunner.screens.ScreenManager;

/**
 * Builds one level from the levels XML into a 17 x 30 tile grid and a Box2D world. It handles
 * contacts and digging, and counts gold, bananas and caught enemies for the completion screen.
 */
public class LevelStage extends Stage implements ContactListener, Jedi.DigListener, IntCallback {
    private static final String TAG = LevelStage.class.getSimpleName();
    private Jedi player;
    /**
     * World width of the 30-column grid; draw keeps the camera centre a quarter viewport inside
     * it.
     */
    private final float cameraLimit = 30f * CELL_WIDTH;
    /**
     * Time not yet simulated; act adds each frame's delta and removes 1/300 s per world step.
     */
    private float stepAccumulator = 0f;
    /**
     * Gold still on the map: incremented per gold cell while building and decremented only when
     * the player touches gold; zero or below unlocks the hidden bodies and the exit check in act.
     */
    private int goldLeft = 0;
    private int goldCollected = 0;
    /**
     * Raised in invoke when a finished brick has more than one listener; act stores it in
     * settings.deaths.
     */
    private int enemiesCaught = 0;
    private int bananaCount = 0;
    /**
     * Counts only diggable bricks (tile 4), not stone; beginContact and preSolve let enemies take
     * gold only while it exceeds 28.
     */
    private int brickCount = 0;
    private SoundPlayer soundPlayer = SoundPlayer.INSTANCE;
    private OrthographicCamera camera;
    /**
     * Holds a LevelState constant; act does nothing unless it is RUNNING.
     */
    private int state;
    /**
     * Made in the constructor and released in dispose, so the handler stops reaching this stage.
     */
    private rx.Subscription subscription;
    /**
     * 16 rows by 28 columns of tile digits, row-major and without the stone border; map cell (row,
     * col) sits at row * 28 + col.
     */
    private int[] levelMap;
    /**
     * Indexed [row][column] over the bordered 17 x 30 board and written only while building, one
     * actor per cell; plain ladders (tile 3) get no entry, so isFree sees those cells as empty.
     */
    private PhysicsActor[][] grid;
    /**
     * Holds stone and diggable bricks alike; digBrick searches it and each enemy receives it when
     * created.
     */
    private Array<SolidActor> bricks;
    private Array<BrickWallSprite> bars;
    private Array<EnemySprite> enemies;
    /**
     * Bricks being destroyed, keyed by hashCode so invoke can find and remove them; every enemy's
     * bricks field is pointed at this map on each dig.
     */
    private ObjectMap<Integer, BrickSprite> pendingBricks;
    private Array<LadderSprite> ladders;
    private Array<Bridge> bridges;
    /**
     * Bodies kept inactive until all gold is collected (tile-1 ladders and the banana); act
     * activates them once and empties the list.
     */
    private Array<PhysicsActor> hiddenBodies;
    /**
     * Used only to choose the banana's cell.
     */
    private Array<Vector2> goldPositions;
    private World world;

    public LevelStage(int levelNum) {
        // Any throwable from loading or building, including the parse failure below, is rethrown
        // unchanged through sneakyThrow; only an IOException is swallowed, and then the camera and
        // the event handler are still set up.
        try {
            try {
                XmlDocument doc =
                        Assets.getManager().
                                get(Assets.getDataPath());
                Array<XmlReader.Element> elements = doc.elements;
                // A document without elements stops construction here; the outer catch rethrows
                // this exception.
                if (elements == null) {
                    throw new Exception("can't parse levels");
                }
                // 448 = 16 map rows x 28 map columns. If several elements share the level number,
                // the last one wins; if none does, the array stays all zeros, which buildTile
                // ignores.
                int[] arr = new int[448];
                for (XmlReader.Element child : elements) {
                    if (child.getInt("number") == levelNum) {
                        String levelString = child.get("map");
                        int[] map = LevelLoader.parseDigits(levelString);
                        // The parsed map must hold at least 448 digits, or arraycopy throws; extra
                        // digits are dropped.
                        System.arraycopy(map, 0, arr, 0, 448);
                    }
                }
                levelMap = arr;

                grid = new PhysicsActor[17][30];
                bricks = new Array<SolidActor>();
                bars = new Array<BrickWallSprite>();
                enemies = new Array<EnemySprite>();
                pendingBricks = new ObjectMap<Integer, BrickSprite>();
                ladders = new Array<LadderSprite>();
                bridges = new Array<Bridge>();
                hiddenBodies = new Array<PhysicsActor>();
                goldPositions = new Array<Vector2>();
                // Gravity comes from ScreenMetrics; the second argument lets resting bodies sleep.
                world = new World(new Vector2(0f, ScreenMetrics.GRAVITY), true);
                // Contacts from every world.step are routed to beginContact, endContact, preSolve
                // and postSolve below.
                world.setContactListener(this);
                // 17 x 30 grid: the bottom row and both side columns are stone, the rest comes from the 16 x 28 map
                for (int y = 0; y < 17; y++) {
                    for (int x = 0; x < 30; x++) {
                        if (y == 16 || x == 0 || x == 29) {
                            buildTile(5, y, x);
                        } else {
                            // The border shifts columns by one: y = 0, x = 1 reads index 0, and y
                            // = 15, x = 28 reads 15 * 28 + 27 = 447, the last map cell.
                            int idx = y * 28 + x - 1;
                            int tile = levelMap[idx];
                            buildTile(tile, y, x);
                        }
                    }
                }
                // Seeded from the clock, so the banana can land on a different gold cell from run
                // to run; the map needs at least one gold tile (8) for nextInt to have a range.
                RandomXS128 random = new RandomXS128(System.currentTimeMillis());
                int index = random.nextInt(goldPositions.size);
                Vector2 pos = goldPositions.get(index);
                // Static body on the chosen gold position, two units narrower and ten shorter than
                // a cell.
                Body body = createBody(world,
                        pos.x, pos.y,
                        CELL_WIDTH - 2f,
                        CELL_HEIGHT - 10f,
                        StaticBody,
                        new ConcreteTile(CELL_WIDTH, CELL_HEIGHT),
                        createFilter((short) 64, (short) 5)
                );
                BananaSprite banana = new BananaSprite(body);
                // An inactive body takes no part in contacts; act switches this one on together
                // with the hidden ladders when goldLeft reaches zero.
                banana.getBody().setActive(false);
                addActor(banana);
                hiddenBodies.add(banana);
                // Scene2d draws actors in the order they were added, so after all tiles come the
                // enemies, then the player, then the bars; bar tiles (6) are not added in
                // buildTile and join here last, over the player.
                for (EnemySprite e : enemies) addActor(e);
                addActor(player);
                for (BrickWallSprite b : bars) addActor(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Centred on half the viewport, so world x 0 sits at the left screen edge until draw
            // moves the camera.
            camera = new OrthographicCamera(ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
            camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0f);
            camera.update();
            getViewport().setCamera(camera);
            state = LevelState.RUNNING;
            rx.Observable<Object> observable = EventBus.getSubject();
            // Maps bus events to player input, pausing and screen changes; any other event type is
            // ignored.
            rx.functions.Action1<Object> handler = new rx.functions.Action1<Object>() {
                @Override
                public final void call(Object obj) {
                    if (obj instanceof DestroyBrickEvent) {
                        // Dig requests go to the player, not straight to this stage's digLeft or
                        // digRight.
                        if (((DestroyBrickEvent) obj).left) {
                            player.digLeft();
                        } else {
                            player.digRight();
                        }
                    } else if (obj instanceof ControlsStage.Direction) {
                        player.setAction((ControlsStage.Direction) obj);
                    } else if (obj instanceof PauseEvent) {
                        // Pausing sets every enemy to RESPAWN and resuming sets every enemy to
                        // ACTIVE, whatever mode each had before; act stops advancing while state
                        // is PAUSED.
                        if (((PauseEvent) obj).pause) {
                            state = LevelState.PAUSED;
                            for (EnemySprite enemy : enemies) {
                                enemy.setMode(RESPAWN);
                            }
                        } else {
                            state = LevelState.RUNNING;
                            for (EnemySprite enemySprite : enemies) {
                                enemySprite.setMode(ACTIVE);
                            }
                        }
                    } else if (obj instanceof ReplayEvent) {
                        // Screen switches are posted with postRunnable, so they run on the
                        // rendering thread before the next frame instead of inside this callback.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScreenManager.getInstance().showScreen(STAGE_START_SCREEN);
                            }
                        });
                    } else if (obj instanceof ExitEvent) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScreenManager.getInstance().showScreen(STAGES_SCREEN);
                            }
                        });
                    } else if (obj instanceof OpenSettingsEvent) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public final void run() {
                                ScreenManager.getInstance().showScreen(SETTINGS_SCREEN);
                            }
                        });
                    }
                }
            };
            // Until dispose unsubscribes, every bus event reaches this handler.
            subscription = observable.subscribe(handler);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the actor and body for one tile digit at grid row y, column x and records it in the
     * lists and the grid; digit 0 and digits above 9 build nothing. Cells are built row by row
     * from the top, so the enemy count used for respawn points follows the order in which enemies
     * appear in the map.
     */
    private void buildTile(int tile, int y, int x) {
        switch (tile) {
            case 1: {
                // ladder that only appears once all gold is collected
                LadderSprite hiddenLadder = createLadder(world, columnToX(x), rowToY(y));
                // The inactive body does not collide, but it stays in ladders and the grid; act
                // activates it through hiddenBodies.
                hiddenLadder.getBody().setActive(false);
                addActor(hiddenLadder);
                ladders.add(hiddenLadder);
                hiddenBodies.add(hiddenLadder);
                grid[y][x] = hiddenLadder;
                break;
            }
            case 2: {
                // Bridge body filling the whole cell, built with a RopeTile.
                Body bridgeBody = createBody(
                        world,
                        columnToX(x),
                        rowToY(y),
                        CELL_WIDTH,
                        CELL_HEIGHT,
                        StaticBody,
                        new RopeTile(CELL_WIDTH, CELL_HEIGHT),
                        createFilter((short) 2, (short) 4));

                Bridge bridge = new Bridge(bridgeBody);
                addActor(bridge);
                bridges.add(bridge);
                grid[y][x] = bridge;
                break;
            }
            case 3: {
                // Plain ladders are not stored in grid, so isFree treats their cells as open.
                LadderSprite ladder = createLadder(world, columnToX(x), rowToY(y));
                addActor(ladder);
                ladders.add(ladder);
                break;
            }
            case 4: {
                Body b = createBody(
                        world,
                        columnToX(x),
                        rowToY(y),
                        CELL_WIDTH,
                        CELL_HEIGHT,
                        StaticBody,
                        new LadderTile(CELL_WIDTH, CELL_HEIGHT),
                        createFilter((short) 4, (short) -1));
                // Its tile coordinates let digBrick find it, and it is the only tile counted in
                // brickCount.
                BrickSprite brick = new BrickSprite(b);
                brick.setTile(x, y);
                addActor(brick);
                bricks.add(brick);
                grid[y][x] = brick;
                brickCount++;
                break;
            }
            case 5: {
                Body body = createBody(
                        world,
                        columnToX(x),
                        rowToY(y),
                        CELL_WIDTH,
                        CELL_HEIGHT,
                        StaticBody,
                        new EmptyTile(CELL_WIDTH, CELL_HEIGHT),
                        createFilter((short) 4, (short) -1));
                // Stone from the map or the border shares the bricks list, but isFree treats
                // StoneSprite cells as blocking and brickCount leaves them out.
                StoneSprite tileSprite = new StoneSprite(body);
                tileSprite.setTile(x, y);
                addActor(tileSprite);
                bricks.add(tileSprite);
                grid[y][x] = tileSprite;
                break;
            }
            case 6: {
                Body barBody = createBody(
                        world,
                        columnToX(x),
                        rowToY(y),
                        CELL_WIDTH,
                        CELL_HEIGHT,
                        StaticBody,
                        new LadderTile(CELL_WIDTH, CELL_HEIGHT),
                        createFilter((short) 128, (short) 4));

                // Stored in grid and bars only; the constructor adds bars to the stage after the
                // player.
                BrickWallSprite bar = new BrickWallSprite(barBody);
                bars.add(bar);
                grid[y][x] = bar;
                break;
            }
            case 7: {
                // The enemy body is half a cell wide and one unit shorter than a cell.
                Body enemyBody = createRunnerBody(world, columnToX(x), rowToY(y),
                        CELL_WIDTH / 2f, CELL_HEIGHT - 1f, DynamicBody,
                        new EnemyTile(CELL_WIDTH, CELL_HEIGHT - 2f),
                        createFilter((short) 8, (short) 33));
                EnemySprite character = new EnemySprite(enemyBody, levelMap, ladders, bridges, bricks);
                enemies.add(character);
                // count is this enemy's 1-based place in map order: the 2nd and 3rd enemies use
                // their own scans below, and all others use the default scan.
                int count = enemies.size;
                Vector2 position = null;
                // respawn point: first map cell that is neither brick (4) nor stone (5),
                // scanned row by row over a column range chosen by the enemy count
                for (int row = 0; row < levelMap.length - 1 && position == null; row++) {
                    switch (count) {
                        case 2:
                            // Second enemy: map columns 14 to 26, left to right.
                            for (int i = 14; i < 27; i++) {
                                int pos = row * 28 + i;
                                if (levelMap[pos] != 4 && levelMap[pos] != 5) {
                                    // ++i turns the map column into the bordered grid column (grid
                                    // x = map column + 1): a match at map column 14 in row 0 gives
                                    // columnToX(15), rowToY(0). The increment does not disturb the
                                    // scan because break follows.
                                    position = new Vector2(columnToX(++i), rowToY(row));
                                    break;
                                }
                            }
                            break;
                        case 3:
                            // Third enemy: map columns 26 down to 1, right to left.
                            for (int i = 26; i > 0; i--) {
                                int pos = row * 28 + i;
                                if (levelMap[pos] != 4 && levelMap[pos] != 5) {
                                    position = new Vector2(columnToX(++i), rowToY(row));
                                    break;
                                }
                            }
                            break;
                        default:
                            // First, fourth and later enemies: map columns 2 to 26, left to right,
                            // so all of them get the same first qualifying cell.
                            for (int i = 2; i < 27; i++) {
                                int pos = row * 28 + i;
                                if (levelMap[pos] != 4 && levelMap[pos] != 5) {
                                    position = new Vector2(columnToX(++i), rowToY(row));
                                    break;
                                }
                            }
                            break;
                    }
                }
                if (position == null) {
                    position = new Vector2(0f, 0f);
                }
                // The enemy keeps this respawn point, while grid keeps its starting cell.
                character.respawnPosition = position;
                grid[y][x] = character;
                break;
            }
            case 8: {
                GoldSprite actor = createGold(world, columnToX(x), rowToY(y));
                addActor(actor);
                grid[y][x] = actor;
                goldPositions.add(actor.getPosition());
                // Only the player's pickups in beginContact bring goldLeft back down.
                goldLeft++;
                break;
            }
            case 9: {
                Body jediBody = createRunnerBody(world, columnToX(x), rowToY(y),
                        CELL_WIDTH / 2f, CELL_HEIGHT - 1f, DynamicBody,
                        new SolidTile(CELL_WIDTH, CELL_HEIGHT - 2f),
                        createFilter((short) 1, (short) 104));
                // The player gets the same map and lists as the enemies, except the bricks list.
                player = new Jedi(jediBody, levelMap, ladders, bridges);
                player.destroyer = this;
                // Focus is set before the constructor adds the player to the stage; with several
                // tile-9 cells, the last one replaces player.
                setKeyboardFocus(player);
                grid[y][x] = player;
                break;
            }
            default:
                break;
        }
    }

    /**
     * True when cell (x, y) lets a dig go ahead: rows below 0 count as blocked, empty cells and
     * any actor other than stone or brick count as free, and a brick counts as free only while
     * DESTROYING. Classes are compared exactly, so subclasses of StoneSprite or BrickSprite fall
     * through to true; x and the upper row bound are not checked.
     */
    private boolean isFree(int x, int y) {
        if (y < 0) return false;
        if (grid[y][x] == null) return true;
        if (grid[y][x].getClass() == StoneSprite.class) return false;
        if (grid[y][x].getClass() == BrickSprite.class) {
            if (((BrickSprite) grid[y][x]).state == DESTROYING) return true;
            return false;
        }
        return true;
    }

    /**
     * Marks the diggable brick at tile (x, y) as DESTROYING, adds this stage to it as an
     * IntCallback and parks it in pendingBricks under its hashCode. Only the first match is used;
     * if none matches, nothing changes and no sound plays.
     */
    private void digBrick(int x, int y) {
        for (SolidActor s : bricks) {
            if (s instanceof BrickSprite &&
                    ((BrickSprite) s).getTile().x == x &&
                    ((BrickSprite) s).getTile().y == y) {
                BrickSprite brick = ((BrickSprite) s);
                brick.setState(DESTROYING);
                brick.add(this);
                pendingBricks.put(brick.hashCode(), brick);
                // Each enemy's bricks field is repointed at the shared pendingBricks map on every
                // dig.
                for (EnemySprite e : enemies) {
                    e.bricks = pendingBricks;
                }
                SoundPlayer.playSound((Sound) Assets.getManager().get(Assets.getSounds()[1]));
                return;
            }
        }
    }

    @Override
    public final void digLeft() {
        // Tile coordinates are truncated to int; the target is one column left and one row down.
        int x = (int) (player.getTile().x - 1);
        int y = (int) (player.getTile().y + 1);
        // Example: with the player on tile (5, 10), this checks that grid[10][4] is free and then
        // digs the brick at (4, 11).
        if (isFree(x, y - 1)) {
            digBrick(x, y);
        }
    }

    @Override
    public final void invoke(int key) {
        // Receives a key that digBrick stored; the lookup result is used as found, so the key must
        // still be in pendingBricks.
        BrickSprite sprite = pendingBricks.get(key);

        // If the player's body is within the isNear limits of the brick (0.7 and 0.1 as passed),
        // the player dies; otherwise a brick with more than one listener counts as a caught enemy.
        if (isNear(player.getBody(), sprite.getBody(), 0.7f, 0.1f)) {
            player.setMode(DEAD);
            SoundPlayer.playDeathSound();
        } else if (sprite.listeners.size() > 1) {
            enemiesCaught++;
        }
        // Removed whichever branch ran.
        pendingBricks.remove(key);
    }

    @Override
    public void act(float delta) {
        // While paused, or once the player is no longer alive, nothing advances, not even physics.
        if (state != LevelState.RUNNING) return;
        if (!player.alive) return;
        super.act(delta);

        boolean stageCompleted = false;
        // Exit check: with all gold taken, climbing above ScreenMetrics.HEIGHT stores the counters
        // in Settings and opens the completion screen, and physics is skipped this frame.
        if (goldLeft <= 0) {
            if (player.getPosition().y > ScreenMetrics.HEIGHT) {
                Settings settings = Settings.getInstance();
                settings.score = bananaCount;
                settings.gold = goldCollected;
                settings.deaths = enemiesCaught;
                ScreenManager.getInstance().showScreen(STAGE_COMPLETE_SCREEN);
                stageCompleted = true;
            }
        }
        if (!stageCompleted) {
            stepAccumulator += delta;
            // The loop runs while the remainder is at least this frame's delta, so a remainder
            // just under delta carries over. At 60 fps (delta ≈ 0.0167), the first frame steps
            // once and leaves 0.0133; the next frame starts at 0.03 and steps about four or five
            // times. In steady state this averages about delta * 300 steps per frame.
            while (stepAccumulator >= delta) {
                world.step(1 / 300f, 8, 3);
                stepAccumulator -= 1 / 300f;
            }
            // Each enemy's target gets the player's coordinates copied into its own vector,
            // allocated once, so it never aliases the player's position.
            for (EnemySprite enemy : enemies) {
                Vector2 position = player.getPosition();
                if (enemy.target == null) {
                    enemy.target = new Vector2();
                }
                enemy.target.x = position.x;
                enemy.target.y = position.y;
            }
            // Runs after world.step, outside the contact callbacks where Box2D forbids changing a
            // body's active state, and only once because the list is then cleared.
            if (goldLeft <= 0 && hiddenBodies.size > 0) {
                for (PhysicsActor ladder : hiddenBodies) {
                    ladder.getBody().setActive(true);
                }
                hiddenBodies.clear();
                SoundPlayer.playSound((Sound) Assets.getManager().get(Assets.getSounds()[2]));
            }
        }
    }

    @Override
    public final void digRight() {
        // Mirror of digLeft one column to the right: a player at (5, 10) checks grid[10][6] and
        // then digs (6, 11).
        int x = (int) (player.getTile().x + 1);
        int y = (int) (player.getTile().y + 1);
        if (isFree(x, y - 1)) {
            digBrick(x, y);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        // Fixture order in a Box2D contact is arbitrary, so each rule is tested with bodies A and
        // B both ways. The four pickup rules are exclusive, and enemy touches are examined only
        // when none of them matches.
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        if (isPlayer(bodyA) && isGold(bodyB)) {
            SoundPlayer.playPickupSound();
            // goldLeft and goldCollected move together here, so their sum stays equal to the
            // number of gold tiles built.
            bodyB.setUserData(null);
            goldLeft--;
            goldCollected++;
        } else if (isPlayer(bodyB) && isGold(bodyA)) {
            SoundPlayer.playPickupSound();
            bodyA.setUserData(null);
            goldLeft--;
            goldCollected++;
        } else if (isPlayer(bodyA) && isBanana(bodyB)) {
            SoundPlayer.playPickupSound();
            bodyB.setUserData(null);
            // Banana pickups only raise bananaCount, which act reports as the score.
            bananaCount++;
        } else if (isPlayer(bodyB) && isBanana(bodyA)) {
            SoundPlayer.playPickupSound();
            bodyA.setUserData(null);
            bananaCount++;
        } else {
            // an enemy picks up gold only on larger levels while there is more gold left than enemies
            if (brickCount > 28 && goldLeft > enemies.size && isEnemy(bodyA) && isGold(bodyB)) {
                for (EnemySprite enemy : enemies) {
                    // Enemies are matched to the body by hashCode; a matching enemy that
                    // isRecentlyAttached takes nothing, and the checks below still run.
                    if (bodyA.hashCode() == enemy.getBody().hashCode() && !enemy.isRecentlyAttached()) {
                        enemy.setAttached(true);
                        if (bodyA.isActive()) bodyB.setUserData(null);
                        return;
                    }
                }
            }
            if (brickCount > 28 && goldLeft > enemies.size && isEnemy(bodyB) && isGold(bodyA)) {
                for (EnemySprite enemy : enemies) {
                    if (bodyB.hashCode() == enemy.getBody().hashCode() && !enemy.isRecentlyAttached()) {
                        enemy.setAttached(true);
                        bodyA.setUserData(null);
                        return;
                    }
                }
            }
            // A touch with a non-static enemy while the player is alive starts the dying sequence,
            // plays the death sound and freezes every enemy with movable = false and Action NONE.
            if (isPlayer(bodyA) && isEnemy(bodyB) && bodyB.getType() != StaticBody && player.alive) {
                player.startDying();
                SoundPlayer.playDeathSound();
                for (EnemySprite e : enemies) {
                    e.movable = false;
                    e.setAction(NONE);
                }
            }
            if (isPlayer(bodyB) && isEnemy(bodyA) && bodyA.getType() != StaticBody && player.alive) {
                player.startDying();
                SoundPlayer.playDeathSound();
                for (EnemySprite e : enemies) {
                    e.movable = false;
                    e.setAction(NONE);
                }
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Box2D calls this on every step while the fixtures touch and re-enables the contact each
        // step, so the test repeats each time. Example: with brickCount 20 the inner condition is
        // false, so every enemy passes through gold.
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // enemies pass through gold unless they are able to pick it up
        if (isEnemy(bodyA) && isGold(bodyB)) {
            for (EnemySprite enemy : enemies) {
                if (bodyA.hashCode() == enemy.getBody().hashCode()
                        && !(brickCount > 28 && goldLeft > enemies.size && !enemy.isRecentlyAttached())) {
                    contact.setEnabled(false);
                    return;
                }
            }
        }
        if (isEnemy(bodyB) && isGold(bodyA)) {
            for (EnemySprite enemy : enemies) {
                if (bodyB.hashCode() == enemy.getBody().hashCode()
                        && !(brickCount > 28 && goldLeft > enemies.size && !enemy.isRecentlyAttached())) {
                    contact.setEnabled(false);
                    return;
                }
            }
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * Stage cleanup runs first, then the unsubscribe so no more events reach this stage, then the
     * lists; the Box2D world is freed last, which destroys the bodies the sprites still hold.
     */
    @Override
    public void dispose() {
        super.dispose();
        subscription.unsubscribe();
        bricks.clear();
        bars.clear();
        enemies.clear();
        ladders.clear();
        bridges.clear();
        hiddenBodies.clear();
        goldPositions.clear();
        grid = null;
        pendingBricks.clear();
        world.dispose();
    }

    @Override
    public void draw() {
        // The camera moves after drawing, so each new position shows from the next frame on.
        super.draw();
        // Horizontal follow with clamping: with viewport width W, the centre stays between W/4 and
        // cameraLimit − W/4, and the vertical position never changes.
        float v = player.getPosition().x;
        if (v > cameraLimit - camera.viewportWidth * 0.25f) {
            v = cameraLimit - camera.viewportWidth * 0.25f;
        } else if (v < camera.viewportWidth * 0.25f) {
            v = camera.viewportWidth * 0.25f;
        }
        camera.position.set(v, camera.position.y, 0f);
        camera.update();
        // A dead player sends the game straight to the start screen, called directly rather than
        // posted like the bus handler's switches.
        if (player.getMode() == DEAD) {
            ScreenManager.getInstance().showScreen(STAGE_START_SCREEN);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked and does nothing at run time, so the
        // original throwable propagates unchanged; the RuntimeException return type only lets the
        // caller write throw, and nothing is ever returned.
        throw (T) thrown;
    }

    /**
     * Int codes for state; only RUNNING lets act advance the level.
     */
    private static final class LevelState {
        static final int PAUSED = 1;
        static final int RUNNING = 2;
    }
}
