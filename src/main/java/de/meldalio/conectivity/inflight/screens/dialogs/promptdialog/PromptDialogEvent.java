package de.meldalio.conectivity.inflight.screens.dialogs.promptdialog;

/**
 * Posted on the default EventBus when a button of a PromptDialog is pressed. The tag is the one
 * the dialog was shown with.
 */
public class PromptDialogEvent {

    public enum Button {
        POSITIVE,
        NEGATIVE
    }

    /**
     * Null when the dialog was built with a null tag, so compare as constant.equals(getTag()).
     */
    private final String tag;
    private final Button button;

    public PromptDialogEvent(String tag, Button button) {
        this.tag = tag;
        this.button = button;
    }

    public String getTag() {
        return tag;
    }

    public Button getButton() {
        return button;
    }
}
