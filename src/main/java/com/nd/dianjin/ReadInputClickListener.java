/*
 * Click handler that shows the text of the field given at construction as a short toast.
 */
package com.nd.dianjin;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ReadInputClickListener implements android.view.View.OnClickListener {
    final DianJinDemo activity;
    private final EditText input;

    ReadInputClickListener(DianJinDemo dianJinDemo, EditText edittext) {
        super();
        activity = dianJinDemo;
        input = edittext;
    }

    public final void onClick(View view) {
        // The text is read at click time, so the toast shows what is typed then; an empty field
        // gives an empty toast.
        Toast.makeText(activity, input.getText().toString(), Toast.LENGTH_SHORT).show();
    }
}
