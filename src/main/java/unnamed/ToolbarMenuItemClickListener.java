package unnamed;

import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class ToolbarMenuItemClickListener implements ActionMenuView.OnMenuItemClickListener
{
    final Toolbar toolbar;

    public ToolbarMenuItemClickListener(Toolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        // Returns false when the toolbar has no listener, leaving the click unhandled; otherwise
        // the listener's own result is passed through.
        boolean ret = false;
        if (toolbar.mOnMenuItemClickListener != null)
            ret = toolbar.mOnMenuItemClickListener.onMenuItemClick(menuItem);
        return ret;
    }
}
