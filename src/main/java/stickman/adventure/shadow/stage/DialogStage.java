/*
 * Base for modal panels: a transparent, input-taking stage with an 800x480 stretch viewport, plus
 * a result, an int value and a close listener that subclasses and callers can fill. back() closes
 * it and then calls the listener.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Modal panel over the stage below it, laid out in its own 800x480 space. It is transparent and
 * takes input. Closing it (back) pops it and then tells the listener.
 */
public class DialogStage extends StackStage {

    public enum RESULT {
        NONE,
        YES,
        NO
    }

    public interface DialogListener {
        void onClose();
    }

    /**
     * Stays NONE unless setResult is called.
     */
    private RESULT result = RESULT.NONE;
    private int value;
    private DialogListener dialogListener;

    /**
     * pos is where the dialog was opened from (may be null). The panels lay themselves out in the
     * 800x480 space, so it does not move them.
     */
    public DialogStage(Vector2 pos) {
        super(new StretchViewport(800, 480));
        setAttribute(SS_TRANSPARENT | SS_HANDLE_INPUT);
    }

    public RESULT getResult() {
        return result;
    }

    public void setResult(RESULT result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Only detaches the actor from its parent; nothing is disposed.
     */
    public void removeActor(Actor actor) {
        actor.remove();
    }

    @Override
    public void back() {
        // The listener runs after this dialog is already off the stack, so a stage it opens goes
        // on top of what was below.
        super.back();
        if (dialogListener != null) {
            dialogListener.onClose();
        }
    }
}
