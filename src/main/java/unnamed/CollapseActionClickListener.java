package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Collapses the toolbar's expanded action view on any click, whichever view was clicked.
 */
public class CollapseActionClickListener
    implements android.view.View.OnClickListener
{
    final Toolbar toolbar;

    public CollapseActionClickListener(Toolbar toolbar1)
    {
        super();
        toolbar = toolbar1;
    }

    @Override
    public void onClick(View view)
    {
        toolbar.collapseActionView();
    }
}
