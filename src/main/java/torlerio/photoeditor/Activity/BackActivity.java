/*
 * Exit screen that shows a grid of other apps next to a yes/no question. Tapping a cell opens that
 * app's link through ACTION_VIEW. Yes finishes this screen; No and Back start StartActivity again
 * and then finish. The grid and its tap handler both read StartActivity's three static lists, so
 * those lists must already be filled when this screen is created.
 */
package torlerio.photoeditor.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import torlerio.photoeditor.R;

import unnamed.MoreAppsAdapter;

/**
 * Exit screen, opened by StartActivity's Back once the app list has loaded: the more-apps grid
 * and the exit question. Yes closes the app; No or Back returns to the launch screen.
 */
public class BackActivity extends Activity implements View.OnClickListener {

    /**
     * Built from StartActivity's lists. Its taps go to the anonymous listener in initViews, not to
     * onClick.
     */
    private GridView grid_View;
    private Button yesButton;
    private Button noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        initViews();
    }

    private void initViews() {
        grid_View = (GridView) findViewById(R.id.back_grid_More_Apps);
        // StartActivity filled these static lists before it opened this screen.
        grid_View.setAdapter(new MoreAppsAdapter(this, StartActivity.moreAppLinks,
                StartActivity.moreAppIcons, StartActivity.moreAppNames));

        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same list, same order as the adapter's, so the position is the link's index.
                Uri uri = Uri.parse(StartActivity.moreAppLinks.get(position));
                // Any app that handles ACTION_VIEW for this Uri may answer, not only a store app.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // When no installed app can view the link, startActivity throws
                // ActivityNotFoundException. The toast then replaces a crash, and this screen
                // stays open.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(this);
        noButton = (Button) findViewById(R.id.btn_no);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener. Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_yes:
                // StartActivity opened this screen in a task of its own, so finishing it closes
                // the app.
                finish();
                break;
            case R.id.btn_no:
                openStartActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        openStartActivity();
    }

    /**
     * Starts StartActivity before finishing, so the user lands on a fresh launch screen instead of
     * this task simply ending.
     */
    private void openStartActivity() {
        startActivity(new Intent(BackActivity.this, StartActivity.class));
        finish();
    }
}
