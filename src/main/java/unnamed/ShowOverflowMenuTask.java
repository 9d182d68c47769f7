package unnamed;

import android.support.v7.widget.Toolbar;

/**
 * Opens the toolbar's overflow menu whenever this Runnable is run.
 */
public class ShowOverflowMenuTask implements Runnable
{
    final Toolbar toolbar;

    public ShowOverflowMenuTask(Toolbar toolbar1)
    {
          toolbar = toolbar1;
    }

    @Override
    public void run()
    {
        toolbar.showOverflowMenu();
    }
}
