package accessibility;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Performs an action on a view.
 */
public interface ActionPerformer {

    /**
     * Performs the command using the supplied view and argument.
     *
     * @param view     the view to perform the command on
     * @param argument additional arguments, or null
     * @return true if the action was performed
     */
    boolean perform(@NonNull View view, @Nullable ActionArgument argument);

    /**
     * Base for per-action arguments; onActionResult defaults to a no-op so subclasses override
     * only when a result matters.
     */
    public abstract class ActionArgument {
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void onActionResult(Bundle result) {
            // Default implementation does nothing.
        }
    }

    /**
     * Empty marker subclasses; the type alone selects the argument kind.
     */
    final class ActionOne extends ActionArgument {
    }

    final class ActionTwo extends ActionArgument {
    }

    final class ActionThree extends ActionArgument {
    }

    final class ActionFour extends ActionArgument {
    }

    final class ActionFive extends ActionArgument {
    }

    final class ActionSix extends ActionArgument {
    }

    final class ActionSeven extends ActionArgument {
    }
}
