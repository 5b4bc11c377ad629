/*
 * Shows a text field and a button; pressing the button sends the typed text back to the caller
 * under the "tag" extra with result code 21, then closes.
 */
package com.calnelor.mrskin.sticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnelor.mrskin.R;

public class InputTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_test_layout);
        // Declared final so the anonymous click listener below can read it.
        final EditText et = (EditText) findViewById(R.id.et_test);
        Button btn = (Button) findViewById(R.id.btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so an empty field sends an empty string.
                String content = et.getText().toString();
                Intent data = new Intent();
                data.putExtra("tag", content);
                setResult(21, data);
                finish();
            }
        });
    }
}
