package com.pelbelix.service.dsbridge.utils;

import android.view.ViewTreeObserver;

/**
 * Forwards each global layout pass and logs exceptions so they do not escape into layout.
 */
class AndroidBug5497Workaround$1 implements ViewTreeObserver.OnGlobalLayoutListener
{
    AndroidBug5497Workaround workaround;
    
    @Override
    public void onGlobalLayout()
    {
        try
        {
            workaround.adjustLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
