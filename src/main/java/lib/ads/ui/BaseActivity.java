package lib.ads.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: the Toolbar's up arrow acts like the back key.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Goes through onBackPressed, so a screen's own back handling also runs for the up arrow.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true tells the framework the up action was handled.
        return true;
    }
}
