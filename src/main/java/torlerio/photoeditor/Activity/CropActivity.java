/*
 * Crop step before DSLR editing. The picked photo's Uri arrives as a string extra, and
 * decodePicture loads it at reduced size into a TouchImageView inside a square frame. On Next, the
 * frame is redrawn through that view's matrix into EditorState.sourceBitmap, DSLR_Edit_Activity
 * starts, and this screen finishes. decodePicture is static so PIP can reuse it. captureView needs
 * a laid-out frame and a crop view that holds a drawable.
 */
package torlerio.photoeditor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import torlerio.photoeditor.DSLR_Edit.DSLR_Edit_Activity;
import torlerio.photoeditor.R;
import torlerio.photoeditor.View.TouchImageView;

import unnamed.EditorState;

/**
 * Crops the photo picked for DSLR to a square: the user pans and zooms it inside the square frame,
 * and Next keeps what the frame shows.
 */
public class CropActivity extends Activity implements View.OnClickListener {

    private ImageView backButton, nextButton;
    private FrameLayout cropFrame;
    private TouchImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // MainActivity passes the picked photo's Uri as a string under "image_Uri".
        Bitmap picture = decodePicture(this, Uri.parse(getIntent().getStringExtra("image_Uri")));
        // A null bitmap ends the screen before initViews runs, so the buttons never work without a
        // picture.
        if (picture == null) {
            Toast.makeText(this, "Unable to open this picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
        cropImage.setImageBitmap(picture);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.Crop_Back);
        backButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.Crop_Next);
        nextButton.setOnClickListener(this);

        cropFrame = (FrameLayout) findViewById(R.id.crop_frame);
        cropImage = (TouchImageView) findViewById(R.id.iv_Crop);
    }

    /**
     * Decodes the picture scaled down by a power of two to about the screen's size, since a camera
     * photo at full size can fill the memory. The stream is opened twice: once for the size alone,
     * once for the pixels. Gives null when the picture can't be read. PIP reads its photo so too.
     */
    public static Bitmap decodePicture(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled. No pixels are
            // allocated, and the call returns null.
            BitmapFactory.decodeStream(in, null, options);
            // This stream has been read from, so the pixel decode below opens a new one.
            in.close();

            // Halves the size while the longer side stays at least the screen's longer side.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int pictureSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // Example: with a screen side of 1920 and a picture side of 4000, 4000/2 = 2000 >=
            // 1920 gives 2; then 4000/4 = 1000 < 1920 stops the loop. The sample size is 2, for a
            // 2000 px long side. A picture less than twice the screen's size keeps 1.
            while (pictureSide / (sampleSize * 2) >= screenSide) {
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            // The loop only produces powers of two, which BitmapFactory applies exactly.
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Crop_Back:
                finish();
                break;
            case R.id.Crop_Next:
                // The square as the user left it, panned and zoomed, is what DSLR edits.
                EditorState.sourceBitmap = captureView(cropFrame);
                // EditorState.sourceBitmap must be set before DSLR_Edit_Activity starts, since
                // that screen takes its picture from it.
                startActivity(new Intent(CropActivity.this, DSLR_Edit_Activity.class));
                // Back from DSLR goes past the crop, to MainActivity.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the frame's black and, through the crop view's matrix, the photo into a bitmap of the
     * frame's size; the view itself would draw with the Grid's rounded corners. The frame must have
     * been laid out.
     */
    private Bitmap captureView(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Black fills any part of the square that the panned or shrunk photo leaves uncovered.
        c.drawColor(Color.BLACK);
        // The image matrix maps the drawable's coordinates to the view's. Applying it here repeats
        // the user's pan and zoom.
        c.concat(cropImage.getImageMatrix());
        // Drawing the drawable directly skips TouchImageView.onDraw, which is where the rounded
        // clip is applied.
        cropImage.getDrawable().draw(c);
        return bmp;
    }
}
