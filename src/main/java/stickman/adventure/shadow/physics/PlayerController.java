/*
 * Holds the single player's game, motion and life state and advances it each frame from stage
 * input and the physics body. update() first runs the branch for the current gameState. PLAYING
 * turns button presses and body velocity into MotionState changes and handles hurts, pipe entry,
 * climbing and falls, while ENDING, PIPE_EXIT and CLIMBING carry the player through pipes, level
 * loads and climbs until play resumes. update() then moves the camera by a timed shake, a stop at
 * the limits, a follow matched to the player's speed, or a steady scroll. The class never assigns
 * stage, body, max, camera, world or respawner itself, so these must be set before the methods
 * that read them run. pause() and resume() stop and restart the timer that scheduled tasks use,
 * and completeLevel() writes stars and unlocks to GameData.
 */
package stickman.adventure.shadow.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Random;

import stickman.adventure.shadow.actor.NewMax;
import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.actor.projectile.FlyAxe;
import stickman.adventure.shadow.event.AdEvent;
import stickman.adventure.shadow.world.BulletBody;
import stickman.adventure.shadow.world.CameraController;
import stickman.adventure.shadow.resource.WorldMapController;
import stickman.adventure.shadow.stage.NewLevelStage;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.util.NumberUtils;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.util.Task;

public final class PlayerController
{

  /**
   * Actor that shows the player: this class sends it blink, pipe, throw and small-max requests and
   * z-index changes, and act() forwards each frame's delta to it.
   */
  public NewMax max;


  private PlayerController()
  {
    tasks = new ArrayList<Task>();
  }

  private static PlayerController instance = null;
  /**
   * Creates the controller on the first call and returns that same object afterwards, so every
   * caller shares one set of player, camera and level state.
   */
  public static PlayerController getInstance()
  {
    if (instance == null)
    {
      instance = new PlayerController();
    }
    return instance;
  }

  /**
   * Zeroing both timers makes isInvincible() and isBlinking() false, and the player goes back to
   * idle facing right.
   */
  public void resetTimers() {
    this.invincibleTimer = 0;
    this.blinkTimer = 0;
    this.motionState = MotionState.IDLE_RIGHT;
  }

  /**
   * The camera follows only while body x is strictly inside (12.5, levelWidth - 12.5). For x = 20
   * the argument is (20 + 2) * 32 = 704, and the result divided by 32 becomes the world target.
   * Outside that band the camera shows the level's start or its end.
   */
  public void centerCamera()
  {
    if (body.getX() > 12.5f && body.getX()+12.5f < levelWidth)
    {
      // Floors the pixel position so the camera lands on a whole pixel; the world target is then
      // derived from that floored value rather than from the raw body x.
      float useX = com.badlogic.gdx.math.MathUtils.floor((body.getX()+2) * 32);
      camera.position.set(useX , camera.viewportHeight * 0.5f, 0f);
      camera.update();
      world.setTargetX(useX / 32);
    }
    else
    {
      // The clamp side is chosen from x alone: with levelWidth 100 and x = 95 the edge is 87.5, so
      // the camera sits at 87.5 * 32 = 2800.
      float edgeX = body.getX() > 12.5f ? levelWidth - 12.5f : 12.5f;
      world.setTargetX(edgeX);
      camera.position.set(edgeX * 32, camera.viewportHeight * 0.5f, 0f);
      camera.update();
    }
  }

  public NewLevelStage stage;
  public StateSnapshot respawner;
  /**
   * Level width in the same units as body.getX(); only centerCamera reads it, to find the
   * right-hand clamp.
   */
  public float levelWidth;
  /**
   * Coins collected through addCoin(); each coin is also added to PlayerManager's total.
   */
  public int coins = 0;
  /**
   * One of the MotionState ints; update() moves it between states and the query methods below read
   * it.
   */
  public int motionState = MotionState.IDLE_RIGHT;
  /**
   * One of the GameState ints and the first thing update() branches on; pause() and resume() swap
   * it out and back through savedState.
   */
  public int gameState = GameState.PLAYING;
  /**
   * One of the LifeState ints; isBig(), isPowered(), isAlive() and isFallen() each test it for a
   * single value.
   */
  public int lifeState = LifeState.ALIVE;
  public ArrayList<Task> tasks = new ArrayList<Task>();
  /**
   * This class only ever sets it to true, on each switch into a RUNNING state from idle, crouch or
   * a JUMPING state, but not on landing from a JUMP state.
   */
  public boolean justTurned = false;
  /**
   * Set to 15 by startInvincibility(); any positive value counts as invincible and makes
   * canControl() false.
   */
  public float invincibleTimer = 0;
  public float blinkTimer;
  /**
   * Name taken from the pipe sensor's To value when a pipe leads elsewhere; set back to null when
   * the player leaves a pipe in PIPE_EXIT.
   */
  public String targetLevel;

  /**
   * Timer that schedule() hands tasks to; pause() stops it, and resume() and resetLevelState()
   * start it again.
   */
  private Timer timer = new Timer();




  public boolean paused;
  public boolean frozen;

  /**
   * gameState captured by pause() and put back by resume().
   */
  private int savedState;


  /**
   * Returns the player to normal play after a level load or pipe exit: it sets PLAYING, drops any
   * running shake, restarts level music, restarts the timer and clears every held input.
   */
  public void resetLevelState() {
    this.gameState = GameState.PLAYING;
    this.shakeEffect = null;

    // A null anywhere in the stage, level or settings chain lands in the catch, so a level without
    // music settings still resets and only the music step is skipped.
    try
    {
      String path = stage.getLevel().settings.music;
      if (path != null && !path.equals(""))
      {
        SoundManager.getInstance().playMusic(
            path, true);
      }
    } catch (NullPointerException ex)
    {
      System.out.println("play NullPointerException : " + ex);
    }

    this.timer.start();
    // Releasing all four directions and the HUD buttons keeps a button that was held before the
    // reset from moving the player afterwards.
    stage.leftReleased();
    stage.downReleased();
    stage.rightReleased();
    stage.jumpReleased();
    if (stage.getHUDStage() != null) {
      stage.getHUDStage().releaseButtons();
    }
  }

  /**
   * Saves gameState before overwriting it. While it is PAUSED, update() matches none of its
   * game-state branches, though the camera code after them still runs.
   */
  public void pause() {
    this.savedState = this.gameState;
    this.gameState = GameState.PAUSED;
    this.timer.stop();
    SoundManager.getInstance().setPaused(true);


  }

  /**
   * Restores the gameState saved by the most recent pause(), then resumes sound and the task
   * timer.
   */
  public void resume()
  {
    this.gameState = this.savedState;
    SoundManager.getInstance().setPaused(false);
    this.timer.start();


  }


  /**
   * Sets the invincibility countdown to 15, clears blinking, and replaces the level music with the
   * invincible track.
   */
  public void startInvincibility()
  {
    this.invincibleTimer = 15;
    this.blinkTimer = 0;
    max.startBlinkEffect();
    SoundManager.getInstance().stopMusic();
    SoundManager.getInstance().playMusic("audio/music/invincible.mp3", false);
  }

  public boolean isInvincible()
  {
    return this.invincibleTimer > 0;
  }

  /**
   * True only when the player is neither invincible nor blinking and the stage does not report
   * that it is stopped.
   */
  public boolean canControl()
  {
    return !isInvincible() && !isBlinking() && !stage.isStop();
  }

  public boolean isBlinking() {
    return this.blinkTimer > 0;
  }

  public void addCoin()
  {
    this.coins += 1;
    PlayerManager.getInstance().addCoins(1);
  }


  /**
   * Counts update() calls spent in CLIMBING, not seconds; it is reset to 0 when a climb starts.
   */
  private int climbTimer;

  /**
   * Runs once per frame: first the branch for the current gameState, then exactly one camera
   * branch. The motion part reads the stage's button states and the body's velocity, and treats an
   * |vx| below 0.1 as stopped.
   */
  public void update(float delta) {



    if (gameState == GameState.PLAYING)
    {
      // canJump() itself requires the jump button, so an idle player jumps only when it is
      // pressed. The running states also test isJumpPressed().
      if (motionState == MotionState.IDLE_LEFT)
      {
        if (body.canJump())
        {
          motionState = MotionState.JUMP_LEFT;
          SoundManager.getInstance().playSound("audio/jump.wav", 1);
        }
        else if (stage.isLeftPressed())
        {
          justTurned = true;
          motionState = MotionState.RUNNING_LEFT;
        }
        else if (stage.isRightPressed())
        {
          motionState = MotionState.IDLE_RIGHT;
        }
        else if (stage.isDownPressed())
        {
          motionState = MotionState.CROUCH_LEFT;
          body.crouch();
        }
      }
      else if (motionState == MotionState.RUNNING_LEFT)
      {
        // While running left, releasing left goes back to IDLE_LEFT only after vx has risen above
        // -0.1, so the state stays RUNNING_LEFT while the body slows.
        if (stage.isJumpPressed() && body.canJump())
        {
          motionState = MotionState.JUMP_LEFT;
          SoundManager.getInstance().playSound("audio/jump.wav", 1);
        }
        else if (stage.isRightPressed())
        {
          // Pressing the opposite way while running left enters JUMPING_RIGHT, which
          // isFacingLeft() still counts as facing left; RUNNING_RIGHT with left pressed mirrors
          // this into JUMPING_LEFT.
          motionState = MotionState.JUMPING_RIGHT;
        }
        else if (stage.isDownPressed())
        {
          motionState = MotionState.CROUCH_LEFT;
          body.crouch();
        }
        else if (!stage.isLeftPressed() && body.getVelocityX() > -0.1f)
        {
          motionState = MotionState.IDLE_LEFT;
        }
      }
      else if (motionState == MotionState.IDLE_RIGHT)
      {
        if (body.canJump())
        {
          motionState = MotionState.JUMP_RIGHT;
          SoundManager.getInstance().playSound("audio/jump.wav", 1);
        }
        else if (stage.isLeftPressed())
        {
          motionState = MotionState.IDLE_LEFT;
        }
        else if (stage.isRightPressed())
        {
          justTurned = true;
          motionState = MotionState.RUNNING_RIGHT;
        }
        else if (stage.isDownPressed())
        {
          motionState = MotionState.CROUCH_RIGHT;
          body.crouch();
        }
      }
      else if (motionState == MotionState.RUNNING_RIGHT)
      {
        if (stage.isJumpPressed() && body.canJump())
        {
          motionState = MotionState.JUMP_RIGHT;
          SoundManager.getInstance().playSound("audio/jump.wav", 1);
        }
        else if (stage.isLeftPressed())
        {
          motionState = MotionState.JUMPING_LEFT;
        }
        else if (stage.isDownPressed())
        {
          motionState = MotionState.CROUCH_RIGHT;
          body.crouch();
        }
        else if (!stage.isRightPressed() && body.getVelocityX() < 0.1f)
        {
          motionState = MotionState.IDLE_RIGHT;
        }
      }
      else if (motionState == MotionState.JUMPING_LEFT)
      {
        // In JUMPING_LEFT the jump button starts a jump without calling canJump(). Holding left
        // returns to IDLE_LEFT once vx is negative, and with no input the state returns there when
        // vx is in [0, 0.1).
        if (stage.isJumpPressed())
        {
          motionState = MotionState.JUMP_LEFT;
          SoundManager.getInstance().playSound("audio/jump.wav", 1);
        }
        else if (stage.isLeftPressed())
        {

          if (body.getVelocityX() < 0)
          {
            motionState = MotionState.IDLE_LEFT;
          }
        }
        else if (stage.isRightPressed())
        {
          justTurned = true;
          motionState = MotionState.RUNNING_RIGHT;
        }
        else if (body.getVelocityX() < 0.1f && body.getVelocityX() >= 0)
        {
          motionState = MotionState.IDLE_LEFT;
        }

      }
      else if (motionState == MotionState.JUMPING_RIGHT)
      {
        // Mirror of JUMPING_LEFT: holding right returns to IDLE_RIGHT once vx is positive, and
        // with no input a vx in (-0.1, 0] returns there.
        if (stage.isJumpPressed())
        {
          motionState = MotionState.JUMP_RIGHT;
          SoundManager.getInstance().playSound("audio/jump.wav", 1);
        }
        else if (stage.isRightPressed())
        {
          if (body.getVelocityX() > 0)
          {
            motionState = MotionState.IDLE_RIGHT;
          }
        }
        else if (stage.isLeftPressed())
        {
          justTurned = true;
          motionState = MotionState.RUNNING_LEFT;
        }
        else if (body.getVelocityX() > -0.1f && body.getVelocityX() <= 0)
        {
          motionState = MotionState.IDLE_RIGHT;
        }
      }
      else if (motionState == MotionState.CROUCH_LEFT)
      {
        // Letting go of down ends the crouch: a body still moving left faster than 0.1 resumes
        // running left, otherwise it idles, and standUp() runs on both paths.
        if (!stage.isDownPressed()) {
          if (body.getVelocityX() > -0.1f )
          {
            motionState = MotionState.IDLE_LEFT;
          }
          else
          {
            justTurned = true;
            motionState = MotionState.RUNNING_LEFT;
          }
          body.standUp();
        }
      }
      else if (motionState == MotionState.CROUCH_RIGHT)
      {
        if (!stage.isDownPressed()) {
          if (body.getVelocityX() < 0.1f )
          {
            motionState = MotionState.IDLE_RIGHT;
          }
          else
          {
            justTurned = true;
            motionState = MotionState.RUNNING_RIGHT;
          }
          body.standUp();
        }
      }
      else if (motionState == MotionState.JUMP_LEFT ||
          motionState == MotionState.JUMP_RIGHT)
      {
        // A jump ends only when the body touches the ground; until then the JUMP state holds,
        // whatever the buttons do.
        if (body.isOnGround())
        {
          stage.jumpReleased();

          // The next state comes from vx: in JUMP_LEFT, vx = 0.05 gives IDLE_LEFT and vx = -0.5
          // gives RUNNING_LEFT. A vx of exactly 0.1 or -0.1 matches no branch, so the JUMP state
          // stays until a later frame.
          float dx = body.getVelocityX();
          if (dx > -0.1f && dx < 0.1f && motionState == MotionState.JUMP_LEFT)
          {
            motionState = MotionState.IDLE_LEFT;
          }
          else if (dx < 0.1f && dx > -0.1f && motionState == MotionState.JUMP_RIGHT)
          {
            motionState = MotionState.IDLE_RIGHT;
          }
          else if (dx < -0.1f)
          {
            motionState = MotionState.RUNNING_LEFT;
          }
          else if (dx > 0.1f)
          {
            motionState = MotionState.RUNNING_RIGHT;
          }
        }
      }

      if (this.body.hurt)
      {
        // && binds tighter than ||, so this reads (not big and not powered) or in water. Water
        // kills even a big or powered player; on land such a player drops to ALIVE instead.
        if (!isBig() && !isPowered() || this.body.inWater) {
          // remember where the player died, using the physics position when standing on a moving platform
          if (this.body.isOnGround())
          {
            if (this.body.platformContact.getPlatform() != null && this.body.platformContact.getPlatform().isMoving())
            {
              this.respawner.applyPosition(this.body.getBody().getPosition());
            }
            else
            {
              this.respawner.applyPosition(this.body.position);
            }
          }
          else
          {
            this.respawner.applyPosition(this.body.position);
          }
          this.body.kill();
          this.lifeState = LifeState.DEAD;
          stage.playerFall();
          SoundManager.getInstance().playSound("audio/die.mp3", 1);
        }
        else
        {
          SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
          max.requestSmallMaxAnimation();
          this.lifeState = LifeState.ALIVE;
        }


        // The fatal and non-fatal hurt paths both log a failure event, and the reason depends only
        // on inWater.
        if (this.body.inWater)
        {
          AdEvent.logFail(stage.getLevel().index, "Fall into water", stage.getHUDStage().getLevelProgressPercentage());
        }
        else
        {
          System.out.println("onMaxDie");
          AdEvent.logFail(stage.getLevel().index, "Hurt by enemy", stage.getHUDStage().getLevelProgressPercentage());
        }

        // finishHurt() runs on both paths, after the checks above have read hurt and inWater.
        this.body.finishHurt();
      }
      else if (this.body.inPipe)
      {
        // The sensor's Dir is the direction the pipe must be entered from, and To is where it
        // leads. pipeTarget keeps To for the ENDING branch.
        PipeSensor sensor = this.body.pipe.sensor;
        String direction = sensor.get("Dir");
        String enterDirection = null;
        pipeTarget = sensor.get("To");

        // work out from which side the player is entering the pipe
        if (pipeTarget != null)
        {
          // An END target switches to ENDING at once, whatever the entry direction.
          if (pipeTarget.equals("END"))
          {
            gameState = GameState.ENDING;
            enterDirection = "END";
          }
          else if (this.body.pipeTimer >= this.body.pipeDuration &&
              this.body.getX() > sensor.getBodyLeft() &&
              this.body.getX() < sensor.getBodyRight())
          {
            // After pipeDuration inside the sensor's horizontal span, the entry counts as DOWN,
            // and the in-pipe effect is centred on the sensor at (left + right) / 2 * 32.
            max.startInPipeEffect((this.body.pipe.sensor.getBodyRight() + this.body.pipe.sensor.getBodyLeft()) * 0.5f * 32,
                max.getY());
            enterDirection = "DOWN";
          }
          else
          {
            // Otherwise, falling at or below the sensor top means DOWN; failing that, the pressed
            // direction is used, with right checked first; with nothing pressed the entry is UP.
            enterDirection = this.body.getVelocityY() < 0 && this.body.getY() <= sensor.getBodyTop() ? "DOWN"
                : stage.isRightPressed() ? "RIGHT" : stage.isLeftPressed() ? "LEFT" : "UP";
          }
        }

        // enterDirection is non-null whenever pipeTarget is, because each branch above assigns it.
        // Travel starts only when it equals Dir, and an END target gets here only if Dir is END as
        // well.
        if (pipeTarget != null && enterDirection.equals(direction))
        {
          // UP and DOWN launch the body vertically at 1.5. RIGHT and LEFT first move it to 0.6
          // body heights above the sensor bottom, then launch it sideways at 1.5 and set the
          // matching running state.
          this.body.resetPipeState();

          if (direction.equals("UP"))
          {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
            this.body.getBody().setLinearVelocity( 0, 1.5f);
          }
          else if (direction.equals("DOWN"))
          {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
            this.body.getBody().setLinearVelocity( 0, -1.5f);
          }
          else if (direction.equals("RIGHT"))
          {
            this.body. getBody().setTransform( this.body.getX(),
                sensor.getBodyBottom() + this.body.getHeight() * 0.6f, 0);
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
            this.body.getBody().setLinearVelocity(1.5f, 0);
            motionState = MotionState.RUNNING_RIGHT;
            this.body.state = BulletBody.State.NORMAL;
          }
          else if (direction.equals("LEFT"))
          {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
            this.body.getBody().setTransform( this.body.getX(),
                sensor.getBodyBottom() + this.body.getHeight() * 0.6f, 0);
            this.body.getBody().setLinearVelocity(-1.5f, 0);
            motionState = MotionState.RUNNING_LEFT;
            this.body.state = BulletBody.State.NORMAL;
          }
          // ENDING hands control to the branch below, which waits until the body passes the
          // sensor's far edge before loading the target.
          gameState = GameState.ENDING;
          max.setZIndexBelowPipe();
        }
      }
      else if (this.body.climbTarget != null)
      {
        // This chain picks only one branch, so a climb target wins over the fall checks below.
        this.body.resetPipeState();
        this.body.startClimb();
        motionState = MotionState.CLIMB_PIPE;
        gameState = GameState.CLIMBING;
        climbTimer = 0;
      }
      else if (this.body.getY() < -4.0f)
      {
        // This is checked before the -1.0 test, so a body already below -4.0 goes straight to
        // DYING, and lifeState is set to ALIVE here, not DEAD.
        this.body.dropDead();
        gameState = GameState.DYING;
        lifeState = LifeState.ALIVE;
      }
      else if (this.body.getY() < -1.0f && this.body.isAirborne() &&
          lifeState != LifeState.DEAD)
      {
        // Fires once, because it sets lifeState to DEAD, which the condition excludes on later
        // frames. The fall position is saved to respawner before the body is deactivated.
        AdEvent.logFail(stage.getLevel().index, "Fall from platform", stage.getHUDStage().getLevelProgressPercentage());
        this.respawner.applyPosition(this.body.position);
        SoundManager.getInstance().playSound("audio/die.mp3", 1);
        this.body.active = false;
        this.body.state = BulletBody.State.FALLING;
        this.lifeState = LifeState.DEAD;
        stage.playerFall();
      }
    }
    else if (gameState == GameState.ENDING)
    {
      max.setZIndex(0);
      // For an END pipe, once the body is grounded the player fades to transparent over one second
      // while walking right at 1.5. pipeTarget is cleared so this runs only once.
      if (this.pipeTarget != null && this.pipeTarget.equals("END") &&
          this.body.isOnGround()) {
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction action = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        action.setAlpha(0.0f);
        action.setDuration(1.0f);
        max.addAction(action);
        this.body.resetPipeState();
        this.body.getBody().setLinearVelocity(1.5f, 0);
        motionState = MotionState.RUNNING_RIGHT;
        this.body.state = BulletBody.State.NORMAL;
        this.pipeTarget = null;
      }
      // Leaving the sensor's box in the direction of travel, for example moving down past its
      // bottom or right past its right edge, finishes the pipe. body.pipe must be set while in
      // this state.
      if ((this.body.getVelocityY() < 0 && this.body.getY() < this.body.pipe.sensor.getBodyBottom()) ||
          (this.body.getVelocityY() > 0 && this.body.getY() > this.body.pipe.sensor.getBodyTop()) ||
          (this.body.getVelocityX() < 0 && this.body.getX() < this.body.pipe.sensor.getBodyLeft()) ||
          (this.body.getVelocityX() > 0 && this.body.getX() > this.body.pipe.sensor.getBodyRight()))
      {
        String target = this.body.pipe.sensor.get("To");
        String path = this.body.pipe.sensor.get("mapPath");
        // The body is stopped and moved to the origin before the level is completed or reloaded.
        this.body.getBody().setLinearVelocity(0f, 0f);
        this.body.getBody().setTransform(0f, 0f, 0f);
        if (target != null && target.equals("END"))
        {
          completeLevel();
        }
        else if (target != null)
        {

          // A comma list picks one entry at random, with both ends inclusive: To = "3,5" splits
          // into two names, and random(0, 1) picks either.
          if (target.contains(","))
          {
            String[] list = target.split("\\,");
            target = list[com.badlogic.gdx.math.MathUtils.random(0, list.length - 1)];
            this.targetLevel = target;
          }
          else
          {
            this.targetLevel = target;
          }

          // stage.load() gets the current index, read before clear() and reset(), plus the
          // sensor's mapPath.
          int index = getLevelIndex();
          stage.clear();
          world.reset();
          stage.load(index, path);
        }
        max.stopInPipeEffect();
      }
    }
    else if (gameState == GameState.PIPE_EXIT)
    {
      // Same edge test as ENDING, but with half the body's height or width added, so the whole
      // body must clear the sensor before resetLevelState() resumes play.
      max.setZIndex(0);
      if ((this.body.getVelocityY() < 0 && this.body.getY() + this.body.getHeight() * 0.5f < this.body.pipe.sensor.getBodyBottom()) ||
          (this.body.getVelocityY() > 0 && this.body.getY() - this.body.getHeight() * 0.5f > this.body.pipe.sensor.getBodyTop()) ||
          (this.body.getVelocityX() < 0 && this.body.getX() + this.body.getWidth() * 0.5f < this.body.pipe.sensor.getBodyLeft()) ||
          (this.body.getVelocityX() > 0 && this.body.getX() - this.body.getWidth() * 0.5f > this.body.pipe.sensor.getBodyRight()))
      {
        this.body.getBody().setLinearVelocity(0f, 0f);
        this.targetLevel = null;
        this.body.finishPipeExit();
        this.body.inPipe = false;
        max.setZIndexAbovePipe();
        resetLevelState();
      }
    }
    else if (gameState == GameState.CLIMBING)
    {
      // Each call adds 1, so input is ignored for the first 20 frames; after that, left or right
      // lets go of the pipe and jumps that way.
      this.climbTimer += 1;
      if (climbTimer >= 20.0f)
      {
        if (stage.isLeftPressed())
        {
          this.body.releaseClimb();
          this.motionState = MotionState.JUMP_LEFT;
          this.gameState = GameState.PLAYING;
        }
        else if (stage.isRightPressed())
        {
          this.body.releaseClimb();
          this.motionState = MotionState.JUMP_RIGHT;
          this.gameState = GameState.PLAYING;
        }
      }
      // Above y = 15 the climb ends whatever the input, and the player ends up facing left.
      if (this.body.getY() > 15.0f)
      {
        this.body.releaseClimb();
        this.motionState = MotionState.IDLE_LEFT;
        this.gameState = GameState.PLAYING;
      }
    }
    else if (gameState == GameState.COMPLETING)
    {
      // This is called on every update while COMPLETING, not just once.
      AssetLocator.getInstance().playLevelComplete(stage.getLevel().index);
    }


    // startShake() sets offset to 2 and minValue to 0, and each frame adds delta to minValue and
    // takes it from offset, so after t the test is t <= 2 - t. The camera jitters until t = 1,
    // then the next branch recentres it until offset reaches 0 at t = 2.
    if (this.shakeEffect != null && shakeEffect.offset > 0 && shakeEffect.minValue <= shakeEffect.offset)
    {
      // shake the camera around its saved position in a random direction
      float rotation = 0;
      // A random angle from 0 to 720 degrees, folded to 0-360 and turned into radians, gives a
      // displacement of length maxValue (2) in a random direction.
      rotation = com.badlogic.gdx.math.MathUtils.random(0f, 720.0f);
      rotation %= 360;
      rotation *= com.badlogic.gdx.math.MathUtils.degreesToRadians;
      float distance = shakeEffect.maxValue;
      float dx = com.badlogic.gdx.math.MathUtils.sin(rotation) * distance;
      float dy = com.badlogic.gdx.math.MathUtils.cos(rotation) * distance;
      // The camera goes back to the saved position before each translate, so offsets from
      // successive frames do not add up.
      camera.position.x = shakeOffset.x;
      camera.position.y = shakeOffset.y;
      camera.update();
      camera.translate( dx, dy);
      camera.update();
      shakeEffect.minValue += delta;
      shakeEffect.offset -= delta;
    }
    else if (this.shakeEffect != null && shakeEffect.offset > 0)
    {
      centerCamera();
      shakeEffect.offset -= delta;
    }

    else if (camera.position.x + this.camera.viewportWidth * 0.5f >= cameraLimit ||
        (camera.position.x < this.camera.viewportWidth * 0.51f && body.getFacingX() < 0) ||
        body.state == BulletBody.State.DEAD ||
        lifeState == LifeState.DEAD ||
        body.getY() < -1.0f)
    {
      // The camera stops when its right edge reaches cameraLimit, or when its centre is below 0.51
      // view widths while the body faces left, or once the player has died or dropped below y =
      // -1. This branch only zeroes velocity and does not move the camera.
      this.velocity.x = 0f;
    }
    else if (smoothFollow)
    {
      // Gap between the world focus and the body, scaled by 32 like camera positions; it is
      // positive when the focus is to the right.
      float distance = 32.0f * (world.focus.position.x - body.getX());
      if (body.getMoveSpeed() > 0.001f)
      {
        // Speed tiers by gap: over 200 the camera stops; over 120 it uses max(0.8 * speed, 1);
        // over 40 it uses max(0.9 * speed, 2); closer it uses 1.2 * speed. Speed 1 at a gap of 150
        // gives 1, and speed 3 at a gap of 100 gives 2.7. Leftward tiers mirror this with min and
        // negative floors.
        if (distance > 200.0f)
        {
          this.velocity.x = 0f;
        }
        else if (distance > 120.00001f)
        {
          this.velocity.x = Math.max(body.getMoveSpeed() * 0.8f, 1.0f);
        }
        else if (distance > 40.0f)
        {
          this.velocity.x = Math.max(body.getMoveSpeed() * 0.9f, 2.0f);
        }
        else
        {
          this.velocity.x = Math.abs(body.getMoveSpeed()) < 0.01f ? 0.0f : body.getMoveSpeed() * 1.2f;
        }
      }
      else if (body.getMoveSpeed() < -0.001f)
      {
        if (distance < -200.0f)
        {
          this.velocity.x = 0;
        }
        else if (distance < -120.00001f)
        {
          this.velocity.x = Math.min(body.getMoveSpeed() * 0.8f, -1.0f);
        }
        else if (distance < -40.0f)
        {
          this.velocity.x = Math.min(body.getMoveSpeed() * 0.9f, -2.0f);
        }
        else
        {
          this.velocity.x = Math.abs(body.getMoveSpeed()) < 0.01f ? 0.0f : body.getMoveSpeed() * 1.2f;
        }
      }
      else
      {
        this.velocity.x = 0f;
      }

      // move the camera in whole pixels and carry the fraction over to the next frame
      float apply = 32.0f * (this.velocity.x * delta);
      // At vx = 2 and delta = 1/60, apply is 1.067: the camera moves 1 pixel and 0.067 goes to
      // subPixelRemainder. After about 16 frames the remainder passes 1 and one extra pixel is
      // added.
      float d = com.badlogic.gdx.math.MathUtils.floor(Math.abs(apply));
      float sign = this.velocity.x <= 0 ? -1 : 1;
      apply = d * sign;
      subPixelRemainder += (((32.0f * (this.velocity.x * delta)) - apply));
      if (Math.abs(subPixelRemainder) > 1.0f)
      {
        // Once |remainder| exceeds 1 its floor is at least 1, so the product has the remainder's
        // sign and factor is +1 or -1; at most one extra pixel is moved per frame.
        int factor = (com.badlogic.gdx.math.MathUtils.floor(Math.abs(subPixelRemainder)) * subPixelRemainder) > 0 ? 1 : -1;
        apply += factor;
        subPixelRemainder -= factor;
      }
      camera.position.x += apply;
      camera.update();
      // world.pan() receives the same whole-pixel step divided by 32.
      world.pan(apply / 32.0f);
      // 800 * 0.5 = 400 is subtracted from camera.position.x before it is passed to the parallax
      // background.
      stage.updateParallaxBackground(apply, camera.position.x - (800 * 0.5f));
    }
    else
    {
      // Without smoothFollow the camera scrolls right at a constant 2, using the same whole-pixel
      // stepping as above.
      this.velocity.set(2.0f, 0f);

      float apply = 32.0f * (this.velocity.x * delta);
      float d = com.badlogic.gdx.math.MathUtils.floor(Math.abs(apply));
      float sign = this.velocity.x <= 0 ? -1 : 1;
      apply = d * sign;
      subPixelRemainder += ((32.0f * (this.velocity.x * delta)) - apply);
      if (Math.abs(subPixelRemainder) > 1.0f)
      {
        int factor = (com.badlogic.gdx.math.MathUtils.floor(Math.abs(subPixelRemainder)) * subPixelRemainder) > 0 ? 1 : -1;
        apply += factor;
        subPixelRemainder -= factor;
      }
      camera.position.x += apply;
      camera.update();
      world.pan(apply / 32.0f);
      stage.updateParallaxBackground(apply, camera.position.x - (800 * 0.5f));
    }
  }

  /**
   * Tasks run on the same timer that pause() and resume() call stop() and start() on.
   */
  public void schedule(Task task)
  {
    // The task is also kept in tasks, which the constructor starts empty.
    tasks.add(task);
    task.schedule(timer);
  }

  /**
   * While the boots have not timed out, this adds a speedboots item only if the player holds none;
   * once they have timed out, it adds 18 to the boots timer instead.
   */
  public void applySpeedBoots()
  {
    if (! max.isSpeedBootsTimeOut())
    {
      if (PlayerManager.getInstance().getItemCount("speedboots") == 0)
      {
        PlayerManager.getInstance().addItem("speedboots");
      }
    }
    else
    {
      max.addSpeedBootsTimer(18);
    }
  }

  public void act(float delta)
  {

    max.act(delta);
  }

  /**
   * While blinkTimer is positive, canControl() returns false.
   */
  public void startBlink(float duration)
  {
    this.blinkTimer = duration;
    max.startBlinkEffect();

  }

  /**
   * True only for LifeState.INVINCIBLE; hurt handling treats this the same as POWERED.
   */
  public boolean isBig()
  {
    return this.lifeState == LifeState.INVINCIBLE;
  }


  public boolean isAlive()
  {
    return this.lifeState == LifeState.ALIVE;
  }

  public boolean isPowered()
  {
    return this.lifeState == LifeState.POWERED;
  }

  public boolean isFallen()
  {
    return this.lifeState == LifeState.DEAD;
  }


  public boolean isClimbing()
  {
    return this.motionState == MotionState.CLIMB_PIPE;
  }

  public boolean isJumping()
  {
    // Matches only FALLING and HIDDEN, not any JUMP or JUMPING state.
    return this.motionState == MotionState.FALLING || this.motionState == MotionState.HIDDEN;
  }

  public boolean isFlying()
  {
    // Also requires a nonzero spinSpeed on the body.
    return isJumping() && body.spinSpeed != 0;
  }



  public boolean isExitingPipe()
  {
    return this.gameState == GameState.ENDING && this.body.getVelocityY() < 0;
  }



  public int getLevelIndex()
  {
    return stage != null ? stage.getLevel().index : -1;
  }

  public int getTimeScale()
  {
    stage.getLevel();
    return TimeScale.current();
  }

  /**
   * Runs at most once per completion: a second call while COMPLETING, or any call while PAUSED,
   * returns before touching saved data.
   */
  public void completeLevel()
  {
    if (gameState == GameState.COMPLETING || gameState == GameState.PAUSED)
    {
      return;
    }
    gameState = GameState.COMPLETING;


    GameData data = GameData.getInstance();
    // Always records 3 stars for the level, replacing any earlier value in levelStarMap.
    Integer stars = 3;
    Integer levelIndex = stage.getLevel().index;
    data.data.levelStarMap.put(String.valueOf(levelIndex), String.valueOf(stars));

    // Raises userLevel only when it is numeric and lower: userLevel "4" and level 6 give "6",
    // while a non-numeric value is left as it is.
    if (NumberUtils.isNumeric(data.data.userLevel)
        && Integer.parseInt(data.data.userLevel) < levelIndex) {
      data.data.userLevel = String.valueOf(levelIndex);
      AssetLocator.getInstance().saveUserLevel(levelIndex);
    }

    // Unlocks the next index (level 6 unlocks 7) in GameData and on the world map, and skips both
    // if it is already listed.
    int unlockLevel = levelIndex + 1;
    if (!data.data.unlockLevels.contains(String.valueOf(unlockLevel)))
    {
      data.unlockLevel(unlockLevel);
      WorldMapController.getInstance().unlockLevel(unlockLevel);
      System.out.println("unlock:" + unlockLevel);
    }

    // GameData is saved once, after all the changes above.
    data.save();
  }



  public BulletBody body;

  public boolean smoothFollow;
  public boolean lockCamera;
  public com.badlogic.gdx.graphics.OrthographicCamera camera;
  public CameraController world;


  /**
   * Throws an axe only for a powered player in PLAYING. ActorQueue limits throws: a throw needs
   * the queue below capacity and not paused, and each throw pauses it until more than maxDelay ms
   * have passed since startMillis.
   */
  public void spawnAxe()
  {
    if (null != max && isPowered() && gameState == GameState.PLAYING)
    {
      ActorQueue queue = ActorQueue.getInstance();
      // The pause is lifted only here, when spawnAxe() is called again after the delay.
      long delta = System.currentTimeMillis() - queue.startMillis;
      if (delta > queue.maxDelay) {
        queue.paused = false;
      }
      boolean isSpawned = false;
      if (queue.actors.size() < queue.capacity && !queue.paused) {

        // The axe starts 0.6 above the body and 0.8 body widths in front of it, on the side that
        // isFacingLeft() gives.
        float x = getInstance().body.getX();
        float y = getInstance().body.getY() + 0.6f;
        float width = getInstance().body.getWidth();
        if (getInstance().isFacingLeft()) {
          x = x - width * 0.8f;
        } else {
          x = x + width * 0.8f;
        }
        FlyAxe item = new FlyAxe(x, y);
        float dx = queue.throwSpeed;

        boolean turn;

        turn = getInstance().isFacingLeft();
        if (!turn) {
          // Horizontal speed is throwSpeed plus the player's current vx, with the sign chosen by
          // isFacingLeft().
          item.body.getBody().setLinearVelocity( dx + getInstance().body.getVelocityX(), 0);
          // The axe spins at -20 when thrown right and at +20 when thrown left, and flipX mirrors
          // the sprite for left throws.
          item.body.getBody().setAngularVelocity( -20f);
        } else {
          item.body.getBody().setLinearVelocity( -1 * dx + getInstance().body.getVelocityX(), 0);
          item.body.getBody().setAngularVelocity( 20f);
        }
        item.flipX = turn;
        queue.actors.add(item);
        isSpawned = true;
        SoundManager.getInstance().playSound("audio/shot.mp3", 1);
        queue.paused = true;
        queue.startMillis = System.currentTimeMillis();
      }
      if (isSpawned) {
        max.requestThrowAxe();
      }
    }

  }

  /**
   * Non-null only after startShake(), and resetLevelState() sets it back to null. startShake()
   * also fills shakeOffset, so update() reads shakeOffset only after it has been set.
   */
  public RandomDrift shakeEffect;
  public Vector2 shakeOffset;

  /**
   * Reuses the effect and offset objects, restarts the countdown at 2 with amplitude 2, and saves
   * the current camera position as the point to shake around.
   */
  public void startShake()
  {
    if (this.shakeEffect == null)
    {
      this.shakeEffect = new RandomDrift();
    }
    if (this.shakeOffset == null)
    {
      this.shakeOffset = new Vector2();
    }
    shakeOffset.set(camera.position.x, camera.position.y);
    this.shakeEffect.random = new Random();
    this.shakeEffect.maxValue = 2;
    this.shakeEffect.offset = 2;
    this.shakeEffect.minValue = 0;
    SoundManager.getInstance().playSound("audio/crash.mp3", 1);
  }

  /**
   * JUMPING_RIGHT and FALLING count as facing left, while JUMPING_LEFT, HIDDEN, SPINNING and
   * CLIMB_PIPE count as facing right.
   */
  public boolean isFacingLeft()
  {
    return this.motionState == MotionState.IDLE_LEFT ||
        this.motionState == MotionState.RUNNING_LEFT ||
        this.motionState == MotionState.JUMP_LEFT ||
        this.motionState == MotionState.CROUCH_LEFT ||
        this.motionState == MotionState.JUMPING_RIGHT ||
        this.motionState == MotionState.FALLING;
  }



  public boolean isIdleLeft()
  {
    return this.motionState == MotionState.IDLE_LEFT;
  }

  public boolean isIdleRight()
  {
    return this.motionState == MotionState.IDLE_RIGHT;
  }

  public boolean isRunningLeft()
  {
    return this.motionState == MotionState.RUNNING_LEFT;
  }

  public boolean isRunningRight()
  {
    return this.motionState == MotionState.RUNNING_RIGHT;
  }

  public boolean isJumpingLeft()
  {
    return this.motionState == MotionState.JUMPING_LEFT;
  }

  public boolean isJumpingRight()
  {
    return this.motionState == MotionState.JUMPING_RIGHT;
  }

  public boolean isCrouchingLeft()
  {
    return this.motionState == MotionState.CROUCH_LEFT;
  }

  public boolean isCrouchingRight()
  {
    return this.motionState == MotionState.CROUCH_RIGHT;
  }

  public boolean isJumpStartLeft()
  {
    return this.motionState == MotionState.JUMP_LEFT;
  }

  public boolean isJumpStartRight()
  {
    return this.motionState == MotionState.JUMP_RIGHT;
  }

  /**
   * Right-hand bound in camera pixels; update() stops camera motion when the view's right edge,
   * position.x + viewportWidth / 2, reaches it.
   */
  public float cameraLimit;


  /**
   * Int constants for motionState, numbered 1 to 14 in the static block; their distinct values let
   * update() compare them with ==.
   */
  public static final class MotionState
  {
    public static final int RUNNING_LEFT;
    public static final int IDLE_LEFT;
    public static final int JUMPING_LEFT;
    public static final int CROUCH_LEFT;
    public static final int JUMP_LEFT;
    public static final int FALLING;
    public static final int RUNNING_RIGHT;
    public static final int IDLE_RIGHT;
    public static final int JUMPING_RIGHT;
    public static final int CROUCH_RIGHT;
    public static final int JUMP_RIGHT;
    public static final int HIDDEN;
    public static final int SPINNING;
    public static final int CLIMB_PIPE;

    protected MotionState()
    {
    }

    static
    {
      RUNNING_LEFT = 1;
      IDLE_LEFT = 2;
      JUMPING_LEFT = 3;
      CROUCH_LEFT = 4;
      JUMP_LEFT = 5;
      FALLING = 6;

      RUNNING_RIGHT = 7;
      IDLE_RIGHT = 8;
      JUMPING_RIGHT = 9;
      CROUCH_RIGHT = 10;
      JUMP_RIGHT = 11;
      HIDDEN = 12;
      SPINNING = 13;

      CLIMB_PIPE = 14;

      STATES = new int[] {
          RUNNING_LEFT,
          IDLE_LEFT,
          JUMPING_LEFT,
          CROUCH_LEFT,
          JUMP_LEFT,
          FALLING,
          RUNNING_RIGHT,
          IDLE_RIGHT,
          JUMPING_RIGHT,
          CROUCH_RIGHT,
          JUMP_RIGHT,
          HIDDEN,
          SPINNING,
          CLIMB_PIPE
      };
    }

    private static final int[] STATES;
  }

  /**
   * Int constants 1 to 7 for gameState, compared with == like MotionState.
   */
  public static final class GameState
  {
    public static final int ENDING;
    public static final int PIPE_EXIT;
    public static final int CLIMBING;
    public static final int DYING;
    public static final int COMPLETING;
    public static final int PAUSED;
    public static final int PLAYING;

    protected GameState()
    {
    }

    static
    {
      ENDING = 1;
      PIPE_EXIT = 2;
      CLIMBING = 3;
      DYING = 4;
      COMPLETING = 5;
      PAUSED = 6;
      PLAYING = 7;
      STATES = new int[] {
          ENDING,
          PIPE_EXIT,
          CLIMBING,
          DYING,
          COMPLETING,
          PAUSED,
          PLAYING
      };
    }

    private static final int[] STATES;
  }

  /**
   * Int constants 1 to 4 for lifeState.
   */
  public static final class LifeState
  {
    public static final int ALIVE;
    public static final int INVINCIBLE;
    public static final int POWERED;
    public static final int DEAD;

    protected LifeState()
    {
    }

    static
    {
      ALIVE = 1;
      INVINCIBLE = 2;
      POWERED = 3;
      DEAD = 4;
      STATES = new int[] {
          ALIVE,
          INVINCIBLE,
          POWERED,
          DEAD
      };
    }

    private static final int[] STATES;
  }

  /**
   * The To value of the last pipe entered; the ENDING branch compares it with END and clears it
   * once the fade starts.
   */
  private String pipeTarget;
  /**
   * Fraction of a pixel of camera motion carried between frames; at the end of each frame it lies
   * within one pixel of zero.
   */
  private float subPixelRemainder;
  /**
   * Camera speed, which update() turns into pixels as 32 * velocity * delta; only x is used.
   */
  public Vector2 velocity;
}
