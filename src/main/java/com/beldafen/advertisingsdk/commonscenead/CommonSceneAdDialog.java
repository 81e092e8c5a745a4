/*
 * Dialog for scene ads that cannot show themselves; a touch outside it cancels it.
 */
package com.beldafen.advertisingsdk.commonscenead;

import android.app.Activity;
import android.app.Dialog;

/**
 * The dialog a scene ad that cannot show itself is placed in.
 */
public class CommonSceneAdDialog extends Dialog {
    public CommonSceneAdDialog(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(true);
    }
}
