package com.prilaren.whatsappbeautycam.activity;

import app.dialogs.ShortcutTutorialDialog;

/**
 * The listener the home screen hands to the shortcut dialog.
 */
public class MainActivityCallback implements ShortcutTutorialDialog.ShortcutDialogListener {
}
