/*
 * Searches the backend for channels matching the trimmed text of the toolbar field and shows them
 * through Adapter_Channel, which drives the progress, empty and failure views of the content root.
 * A search starts from the keyboard's search action or from the search menu item, and an empty
 * field only shows a toast.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenlaren.live_cricket_match_2020.R;
import com.fenlaren.live_cricket_match_2020.adapters.Adapter_Channel;
import com.fenlaren.live_cricket_match_2020.rests.RestApp_Adapter;

/**
 * Finds channels by the words typed in the toolbar.
 */
public class Search_Activity extends AppCompatActivity {

    EditText Search_Text;
    Adapter_Channel adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // The whole content view is handed over so the adapter finds recycler_view, progress_bar,
        // no_item and the failure views in this layout; no_channel is the text shown when a search
        // finds nothing.
        adapter = new Adapter_Channel(findViewById(android.R.id.content), R.string.no_channel);
        Search_Text = findViewById(R.id.search_text);
        Search_Text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false, so the field keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            search();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search() {
        // Trimming makes a field of only spaces count as empty.
        String words = Search_Text.getText().toString().trim();
        if (words.isEmpty()) {
            Toast.makeText(this, R.string.search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each search builds a new API and a new call. Passing search itself as the retry reads
        // the field again, so a retry after editing searches the new text.
        adapter.load(RestApp_Adapter.createAPI().getSearchResults(words), this::search);
    }
}
