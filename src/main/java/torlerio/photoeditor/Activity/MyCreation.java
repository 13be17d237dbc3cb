/*
 * Gallery of saved creations. loadCreations lists the PNG files in the creation folder, sorts them
 * newest first, and gives them to CreationAdapter; with no files it shows the empty text instead
 * of the grid. getCreationFolder is the one place that names the folder, and CommonEditActivity
 * writes to the same folder. The list is read only in onCreate, so a file saved later appears only
 * when the screen is created again.
 */
package torlerio.photoeditor.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import torlerio.photoeditor.R;

/**
 * Shows the pictures saved by the common editor, newest first.
 */
public class MyCreation extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private GridView creationGrid;
    private TextView emptyText;

    /**
     * Filled by loadCreations and shared by reference with the adapter, so positions match between
     * the two.
     */
    private ArrayList<File> creations;

    /**
     * The app's own folder under the device's Pictures. CommonEditActivity saves into it and this
     * screen reads it, so both take it from here.
     */
    public static File getCreationFolder() {
        // Only names the folder. The save's mkdirs creates it; nothing here does.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoEditor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        initViews();
        loadCreations();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.creation_Back);
        backButton.setOnClickListener(this);

        creationGrid = (GridView) findViewById(R.id.gv_Creation);
        emptyText = (TextView) findViewById(R.id.tv_NoCreation);
    }

    private void loadCreations() {
        creations = new ArrayList<File>();

        // listFiles gives null while the folder does not exist, i.e. before the first save.
        File[] files = getCreationFolder().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Lower-casing first lets a name ending in .PNG match as well.
                return name.toLowerCase().endsWith(".png");
            }
        });
        if (files != null) {
            for (File file : files) {
                creations.add(file);
            }
        }

        // Newest first. Saves close together can share a lastModified, so the name, which holds
        // the save time in millis, decides between them.
        Collections.sort(creations, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.lastModified() != b.lastModified()) {
                    // The larger lastModified sorts first. Comparing instead of subtracting keeps
                    // the long difference out of the int result.
                    return a.lastModified() > b.lastModified() ? -1 : 1;
                }
                // Reversed name order puts Creation_1234567890200.png before
                // Creation_1234567890100.png, because digit strings of equal length compare like
                // numbers.
                return b.getName().compareTo(a.getName());
            }
        });

        // Only one of the grid and the empty text is visible, and the adapter is only set when
        // there is something to show.
        if (creations.isEmpty()) {
            creationGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            creationGrid.setVisibility(View.VISIBLE);
            creationGrid.setAdapter(new CreationAdapter(this, creations));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creation_Back:
                finish();
                break;
        }
    }

    /**
     * One cell per saved file, loaded through Picasso so large pictures come in scaled down.
     */
    class CreationAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<File> files;

        CreationAdapter(Context context, ArrayList<File> files) {
            this.context = context;
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its inflated layout; only its picture is loaded again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false);
            }
            ImageView creationImage = (ImageView) convertView.findViewById(R.id.iv_Creation);

            // Picasso decodes off the main thread at 200 x 200 px, center-cropped to fill the
            // cell. A new request into the same ImageView cancels the earlier one, so a recycled
            // cell doesn't show a stale picture.
            Picasso.with(context).load(files.get(position)).resize(200, 200).centerCrop()
                    .into(creationImage);

            return convertView;
        }
    }
}
